/*
 * Implements Butter Knife's ViewBinder for HomeMessageFragment: bind passes finder, target and
 * source to a new HomeMessageFragment_ViewBinding and returns it.
 */
package com.sylevo.teacher.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeMessageFragment_ViewBinder implements ViewBinder<HomeMessageFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeMessageFragment target, Object source) {
    return new HomeMessageFragment_ViewBinding<>(target, finder, source);
  }
}
