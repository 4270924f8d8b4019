/*
 * Connects EvaluateClassActivity to ButterKnife: bind hands target, finder and source to a new
 * EvaluateClassActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EvaluateClassActivity_ViewBinder implements ViewBinder<EvaluateClassActivity> {
  @Override
  public Unbinder bind(Finder finder, EvaluateClassActivity target, Object source) {
    return new EvaluateClassActivity_ViewBinding<>(target, finder, source);
  }
}
