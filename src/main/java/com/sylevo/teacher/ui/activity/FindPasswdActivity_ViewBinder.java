/*
 * Connects FindPasswdActivity to ButterKnife: bind hands target, finder and source to a new
 * FindPasswdActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindPasswdActivity_ViewBinder implements ViewBinder<FindPasswdActivity> {
  @Override
  public Unbinder bind(Finder finder, FindPasswdActivity target, Object source) {
    return new FindPasswdActivity_ViewBinding<>(target, finder, source);
  }
}
