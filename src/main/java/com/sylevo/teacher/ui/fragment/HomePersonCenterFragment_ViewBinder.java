/*
 * Lets ButterKnife bind a HomePersonCenterFragment: every bind call creates a separate
 * HomePersonCenterFragment_ViewBinding from target, finder and source, returned as the Unbinder.
 */
package com.sylevo.teacher.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePersonCenterFragment_ViewBinder implements ViewBinder<HomePersonCenterFragment> {
  @Override
  public Unbinder bind(Finder finder, HomePersonCenterFragment target, Object source) {
    return new HomePersonCenterFragment_ViewBinding<>(target, finder, source);
  }
}
