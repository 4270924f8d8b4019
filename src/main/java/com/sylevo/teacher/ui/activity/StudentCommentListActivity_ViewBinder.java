/*
 * Connects StudentCommentListActivity to ButterKnife: bind hands target, finder and source to a
 * new StudentCommentListActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentCommentListActivity_ViewBinder implements ViewBinder<StudentCommentListActivity> {
  @Override
  public Unbinder bind(Finder finder, StudentCommentListActivity target, Object source) {
    return new StudentCommentListActivity_ViewBinding<>(target, finder, source);
  }
}
