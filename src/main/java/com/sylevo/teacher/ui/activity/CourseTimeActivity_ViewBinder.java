/*
 * Connects CourseTimeActivity to ButterKnife: bind hands target, finder and source to a new
 * CourseTimeActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseTimeActivity_ViewBinder implements ViewBinder<CourseTimeActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseTimeActivity target, Object source) {
    return new CourseTimeActivity_ViewBinding<>(target, finder, source);
  }
}
