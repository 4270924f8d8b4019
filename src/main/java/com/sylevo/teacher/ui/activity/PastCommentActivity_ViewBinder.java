/*
 * Connects PastCommentActivity to ButterKnife: bind hands target, finder and source to a new
 * PastCommentActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PastCommentActivity_ViewBinder implements ViewBinder<PastCommentActivity> {
  @Override
  public Unbinder bind(Finder finder, PastCommentActivity target, Object source) {
    return new PastCommentActivity_ViewBinding<>(target, finder, source);
  }
}
