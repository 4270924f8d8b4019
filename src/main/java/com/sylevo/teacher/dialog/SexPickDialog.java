/*
 * Full-width dialog for choosing between two sex options, with a close button. onCreate inflates
 * the layout, stretches the window to the screen width and routes taps on the three views to
 * onClick. onClick passes MAN (1) or WOMAN (2) to the listener registered through
 * setOnSureClickListener. If no listener is set, either choice just cancels. The close button
 * always cancels.
 */
package com.sylevo.teacher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.util.ScreenUtils;

public class SexPickDialog extends Dialog implements View.OnClickListener {
    private TextView man;
    private TextView woman;
    private ImageButton close;
    /**
     * Unassigned, so it stays 0, a value neither choice code uses.
     */
    public static int ERROR;
    public static int MAN = 1;
    public static int WOMAN = 2;
    private Context mContext;
    private OnSureClickListener mOnSureClickListener;

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.mOnSureClickListener = onSureClickListener;
    }

    public SexPickDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_select);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Overrides the theme width with the screen width; setAttributes below applies the change.
        attributes.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(attributes);
        // initView must follow setContentView so that findViewById can find the views.
        initView();
    }

    private void initView() {
        man = (TextView) findViewById(R.id.man);
        woman = (TextView) findViewById(R.id.woman);
        close = (ImageButton) findViewById(R.id.iv_close);
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With a listener set, the dialog stays visible after a choice; closing it is left to the
        // listener.
        if (view.getId() == R.id.man) {
            if (mOnSureClickListener != null) {
                mOnSureClickListener.onClick(this, MAN);
            } else {
                cancel();
            }
        } else if (view.getId() == R.id.woman) {
            if (mOnSureClickListener != null) {
                mOnSureClickListener.onClick(this, WOMAN);
            } else {
                cancel();
            }
        } else if (view.getId() == R.id.iv_close) {
            cancel();
        }
    }

    /**
     * Called with the dialog and the choice code, MAN (1) or WOMAN (2).
     */
    public interface OnSureClickListener {
        void onClick(SexPickDialog dialog, int choice);
    }
}
