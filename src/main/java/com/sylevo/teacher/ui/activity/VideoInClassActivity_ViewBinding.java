/*
 * Binds VideoInClassActivity's four views after the parent binding has done its lookups, and
 * clears them again in unbind after the parent has released its part. The constructor and unbind
 * must name the same four fields.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class VideoInClassActivity_ViewBinding<T extends VideoInClassActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public VideoInClassActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Fails at bind time if the layout lacks tv_re_class or the view is not a TextView, so a
    // missing view is caught when the screen opens rather than later.
    target.tvReClass = Utils.findRequiredViewAsType(source, R.id.tv_re_class, "field 'tvReClass'", TextView.class);
    target.tvDirectFinishClass = Utils.findRequiredViewAsType(source, R.id.tv_direct_finish_class, "field 'tvDirectFinishClass'", TextView.class);
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so the four fields can still be cleared afterward.
    T target = this.target;
    super.unbind();

    target.tvReClass = null;
    target.tvDirectFinishClass = null;
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
  }
}
