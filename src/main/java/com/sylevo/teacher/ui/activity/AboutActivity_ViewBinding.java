/*
 * ButterKnife binding for AboutActivity. The constructor first lets the base binding bind its own
 * fields, then looks up five views in the source by ID and assigns them to the activity. unbind
 * runs the base unbind and then nulls the same five fields. findRequiredViewAsType throws if an ID
 * is missing or the view has another type, using the quoted field name in the message.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AboutActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // The layout view with this ID must be an ImageView, or the lookup throws.
        target.ivTwoDimensionCode = Utils.findRequiredViewAsType(source, R.id.iv_two_dimension_code, "field 'ivTwoDimensionCode'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, and the fields are cleared through
        // that local.
        AboutActivity aboutActivity = (AboutActivity) this.target;
        super.unbind();
        aboutActivity.toolbarActionbar = null;
        aboutActivity.ivLogo = null;
        aboutActivity.tvVersion = null;
        aboutActivity.ivTwoDimensionCode = null;
        aboutActivity.tvToolbarTitle = null;
    }
}
