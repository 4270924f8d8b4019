/*
 * Connects BaseActivity to ButterKnife: bind hands target, finder and source to a new
 * BaseActivity_ViewBinding, returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseActivity_ViewBinder implements ViewBinder<BaseActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseActivity target, Object source) {
    return new BaseActivity_ViewBinding<>(target, finder, source);
  }
}
