/*
 * Connects ToSeeEvaluateActivity to ButterKnife: bind hands target, finder and source to a new
 * ToSeeEvaluateActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ToSeeEvaluateActivity_ViewBinder implements ViewBinder<ToSeeEvaluateActivity> {
  @Override
  public Unbinder bind(Finder finder, ToSeeEvaluateActivity target, Object source) {
    return new ToSeeEvaluateActivity_ViewBinding<>(target, finder, source);
  }
}
