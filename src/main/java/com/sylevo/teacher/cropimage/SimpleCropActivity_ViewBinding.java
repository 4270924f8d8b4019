/*
 * Connects SimpleCropActivity's fields to its layout. The constructor first lets the base binding
 * bind BaseActivity's views, then looks up each of the three views by id in source and assigns
 * them to the activity's fields. unbind undoes this by setting the same three fields back to null.
 */
package com.sylevo.teacher.cropimage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

/**
 * Binds SimpleCropActivity's picture frame and its two buttons; unbind() clears them.
 */
public class SimpleCropActivity_ViewBinding<T extends SimpleCropActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Binding touches views, so it runs on the UI thread.
   */
  @UiThread
  public SimpleCropActivity_ViewBinding(T target, View source) {
    super(target, source);

    // The quoted field name serves to describe the binding when the view is missing or has another
    // type.
    target.ivCropImage = Utils.findRequiredViewAsType(source, R.id.iv_crop_image, "field 'ivCropImage'", ImageView.class);
    target.tvCropCancel = Utils.findRequiredViewAsType(source, R.id.tv_crop_cancel, "field 'tvCropCancel'", TextView.class);
    target.tvCropConfirm = Utils.findRequiredViewAsType(source, R.id.tv_crop_confirm, "field 'tvCropConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind, so the fields are cleared on this
    // activity whatever the base does with its own reference.
    T target = this.target;
    super.unbind();

    target.ivCropImage = null;
    target.tvCropCancel = null;
    target.tvCropConfirm = null;
  }
}
