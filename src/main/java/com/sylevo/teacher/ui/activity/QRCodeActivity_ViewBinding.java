package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class QRCodeActivity_ViewBinding<T extends QRCodeActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Held only so unbind can remove the listener set in the constructor.
     */
    private View ivTopBackView;
    private View tvDownView;

    @UiThread
    public QRCodeActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // Fetched as a plain View so one object both fills ivTopBack after the cast and receives
        // the click listener; the description names both uses for the failure message.
        view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'toDoBack'");
        target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        ivTopBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toDoBack(p0);
            }
        });
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.iconHead = Utils.findRequiredViewAsType(source, R.id.icon_head, "field 'iconHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", RelativeLayout.class);
        target.rlQrcode = Utils.findRequiredViewAsType(source, R.id.rl_qrcode, "field 'rlQrcode'", RelativeLayout.class);
        // Same pattern as the back icon: the download text gets its field and a debounced
        // listener, so a quick double tap does not write the image file twice.
        view = Utils.findRequiredView(source, R.id.tv_down, "field 'tvDown' and method 'downQRCode'");
        target.tvDown = Utils.castView(view, R.id.tv_down, "field 'tvDown'", TextView.class);
        tvDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downQRCode(p0);
            }
        });
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.roundHead = Utils.findRequiredViewAsType(source, R.id.round_head, "field 'roundHead'", ImageView.class);
        target.netError = Utils.findRequiredViewAsType(source, R.id.net_error, "field 'netError'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind(), so the fields below can still be
        // cleared on the activity.
        T target = this.target;
        super.unbind();

        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.iconHead = null;
        target.tvName = null;
        target.tvInfo = null;
        target.ivQrcode = null;
        target.rlQrcode = null;
        target.tvDown = null;
        target.ivQrCode = null;
        target.roundHead = null;
        target.netError = null;
        target.mToolbar = null;

        // Detaching both listeners stops later taps from reaching an activity whose view fields
        // are already null.
        ivTopBackView.setOnClickListener(null);
        ivTopBackView = null;
        tvDownView.setOnClickListener(null);
        tvDownView = null;
    }
}
