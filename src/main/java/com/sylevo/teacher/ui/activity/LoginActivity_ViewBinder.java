/*
 * Connects LoginActivity to ButterKnife: bind hands target, finder and source to a new
 * LoginActivity_ViewBinding, returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginActivity_ViewBinding<>(target, finder, source);
  }
}
