/*
 * Connects RegisterConfirmActivity to ButterKnife: bind hands target, finder and source to a new
 * RegisterConfirmActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterConfirmActivity_ViewBinder implements ViewBinder<RegisterConfirmActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterConfirmActivity target, Object source) {
    return new RegisterConfirmActivity_ViewBinding<>(target, finder, source);
  }
}
