/*
 * Connects an AddView holder to the add-certificate frame inside a given root view and later
 * releases it; the constructor fills the field, and unbind, allowed once, nulls it.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

/**
 * Binds the add tile of TeacherEnterActivity's certificate grid (its nested AddView holder).
 */
public class TeacherEnterActivity$AddView_ViewBinding implements Unbinder {
  private TeacherEnterActivity.AddView target;

  @UiThread
  public TeacherEnterActivity$AddView_ViewBinding(TeacherEnterActivity.AddView target, View source) {
    this.target = target;

    // The frame is required: if the root has no view with this id, ButterKnife throws here rather
    // than leaving the field null.
    target.fl_add_cer = Utils.findRequiredViewAsType(source, R.id.frame_add_certificate, "field 'fl_add_cer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherEnterActivity.AddView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_add_cer = null;
  }
}
