/*
 * Connects ReplayEvaluateActivity to ButterKnife: bind hands target, finder and source to a new
 * ReplayEvaluateActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.order.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReplayEvaluateActivity_ViewBinder implements ViewBinder<ReplayEvaluateActivity> {
  @Override
  public Unbinder bind(Finder finder, ReplayEvaluateActivity target, Object source) {
    return new ReplayEvaluateActivity_ViewBinding<>(target, finder, source);
  }
}
