/*
 * Connects ImageDisplayActivity's eight view fields to the views of its layout by id, after the
 * base class has done its own binding. unbind clears the same eight fields once the base class has
 * unbound.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class ImageDisplayActivity_ViewBinding<T extends ImageDisplayActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ImageDisplayActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
    target.rvImageDisplay = Utils.findRequiredViewAsType(source, R.id.rv_image_display, "field 'rvImageDisplay'", RecyclerView.class);
    target.no_click_rl = Utils.findRequiredViewAsType(source, R.id.no_click_rl, "field 'no_click_rl'", RelativeLayout.class);
    target.imagedisplay_ll = Utils.findRequiredViewAsType(source, R.id.imagedisplay_ll, "field 'imagedisplay_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the nulling below does not depend on
    // what the base class does to this.target.
    T target = this.target;
    super.unbind();

    // After these assignments the activity holds no view references, so any use of them after
    // unbinding gets null.
    target.mToolbar = null;
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.tvImageCount = null;
    target.rvImageDisplay = null;
    target.no_click_rl = null;
    target.imagedisplay_ll = null;
  }
}
