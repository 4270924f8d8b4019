/*
 * Connects AfterClassReviewsActivity to ButterKnife: bind hands target, finder and source to a new
 * AfterClassReviewsActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AfterClassReviewsActivity_ViewBinder implements ViewBinder<AfterClassReviewsActivity> {
  @Override
  public Unbinder bind(Finder finder, AfterClassReviewsActivity target, Object source) {
    return new AfterClassReviewsActivity_ViewBinding<>(target, finder, source);
  }
}
