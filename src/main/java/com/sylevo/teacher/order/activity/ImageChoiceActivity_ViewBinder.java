/*
 * Connects ImageChoiceActivity to ButterKnife: bind hands target, finder and source to a new
 * ImageChoiceActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.order.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageChoiceActivity_ViewBinder implements ViewBinder<ImageChoiceActivity> {
  @Override
  public Unbinder bind(Finder finder, ImageChoiceActivity target, Object source) {
    return new ImageChoiceActivity_ViewBinding<>(target, finder, source);
  }
}
