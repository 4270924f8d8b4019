/*
 * Connects SimpleCropActivity to ButterKnife: bind hands target, finder and source to a new
 * SimpleCropActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.cropimage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimpleCropActivity_ViewBinder implements ViewBinder<SimpleCropActivity> {
  @Override
  public Unbinder bind(Finder finder, SimpleCropActivity target, Object source) {
    return new SimpleCropActivity_ViewBinding<>(target, finder, source);
  }
}
