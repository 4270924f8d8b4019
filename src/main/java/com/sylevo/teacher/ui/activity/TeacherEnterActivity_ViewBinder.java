/*
 * Connects TeacherEnterActivity to ButterKnife: bind hands target, finder and source to a new
 * TeacherEnterActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherEnterActivity_ViewBinder implements ViewBinder<TeacherEnterActivity> {
  @Override
  public Unbinder bind(Finder finder, TeacherEnterActivity target, Object source) {
    return new TeacherEnterActivity_ViewBinding<>(target, finder, source);
  }
}
