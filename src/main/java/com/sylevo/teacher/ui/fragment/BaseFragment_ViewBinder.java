/*
 * Binds a BaseFragment by passing target, finder and source to a new BaseFragment_ViewBinding,
 * which the caller keeps as its Unbinder.
 */
package com.sylevo.teacher.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseFragment_ViewBinder implements ViewBinder<BaseFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseFragment target, Object source) {
    return new BaseFragment_ViewBinding<>(target, finder, source);
  }
}
