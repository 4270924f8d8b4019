/*
 * Binds WebViewShowActivity's back icon, title, right-hand text and toolbar on top of the parent's
 * lookups, and clears those four fields in unbind after the parent has released its part.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class WebViewShowActivity_ViewBinding<T extends WebViewShowActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public WebViewShowActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    // The layout must contain a Toolbar with id toolbar_actionbar, or binding fails when the
    // screen opens.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Runs before the local fields are nulled; the local copy taken above keeps target usable.
    super.unbind();

    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.mToolbar = null;
  }
}
