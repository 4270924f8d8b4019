/*
 * Binds a HomeMainFragment by passing target, finder and source to a new
 * HomeMainFragment_ViewBinding, returned to the caller as its Unbinder.
 */
package com.sylevo.teacher.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeMainFragment_ViewBinder implements ViewBinder<HomeMainFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeMainFragment target, Object source) {
    return new HomeMainFragment_ViewBinding<>(target, finder, source);
  }
}
