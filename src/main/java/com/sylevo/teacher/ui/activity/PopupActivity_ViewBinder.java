/*
 * Connects PopupActivity to ButterKnife: bind hands target, finder and source to a new
 * PopupActivity_ViewBinding, returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopupActivity_ViewBinder implements ViewBinder<PopupActivity> {
  @Override
  public Unbinder bind(Finder finder, PopupActivity target, Object source) {
    return new PopupActivity_ViewBinding<>(target, finder, source);
  }
}
