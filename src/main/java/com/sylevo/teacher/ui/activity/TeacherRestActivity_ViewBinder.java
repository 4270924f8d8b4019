/*
 * Connects TeacherRestActivity to ButterKnife: bind hands target, finder and source to a new
 * TeacherRestActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherRestActivity_ViewBinder implements ViewBinder<TeacherRestActivity> {
  @Override
  public Unbinder bind(Finder finder, TeacherRestActivity target, Object source) {
    return new TeacherRestActivity_ViewBinding<>(target, finder, source);
  }
}
