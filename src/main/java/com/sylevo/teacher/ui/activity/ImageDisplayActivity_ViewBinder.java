/*
 * Connects ImageDisplayActivity to ButterKnife: bind hands target, finder and source to a new
 * ImageDisplayActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageDisplayActivity_ViewBinder implements ViewBinder<ImageDisplayActivity> {
  @Override
  public Unbinder bind(Finder finder, ImageDisplayActivity target, Object source) {
    return new ImageDisplayActivity_ViewBinding<>(target, finder, source);
  }
}
