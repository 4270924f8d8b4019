/*
 * Lets ButterKnife bind a WebViewShowActivity: bind reorders its arguments to target, finder,
 * source and returns a new WebViewShowActivity_ViewBinding as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewShowActivity_ViewBinder implements ViewBinder<WebViewShowActivity> {
  @Override
  public Unbinder bind(Finder finder, WebViewShowActivity target, Object source) {
    return new WebViewShowActivity_ViewBinding<>(target, finder, source);
  }
}
