/*
 * Binds a HomeScheduleFragment by handing target, finder and source, in that order, to a new
 * HomeScheduleFragment_ViewBinding returned as the Unbinder.
 */
package com.sylevo.teacher.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeScheduleFragment_ViewBinder implements ViewBinder<HomeScheduleFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeScheduleFragment target, Object source) {
    return new HomeScheduleFragment_ViewBinding<>(target, finder, source);
  }
}
