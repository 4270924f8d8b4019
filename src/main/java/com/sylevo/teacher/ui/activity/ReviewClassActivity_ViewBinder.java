/*
 * Connects ReviewClassActivity to ButterKnife: bind hands target, finder and source to a new
 * ReviewClassActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReviewClassActivity_ViewBinder implements ViewBinder<ReviewClassActivity> {
  @Override
  public Unbinder bind(Finder finder, ReviewClassActivity target, Object source) {
    return new ReviewClassActivity_ViewBinding<>(target, finder, source);
  }
}
