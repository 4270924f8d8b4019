/*
 * Connects PersonCenterInfoActivity to ButterKnife: bind hands target, finder and source to a new
 * PersonCenterInfoActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonCenterInfoActivity_ViewBinder implements ViewBinder<PersonCenterInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonCenterInfoActivity target, Object source) {
    return new PersonCenterInfoActivity_ViewBinding<>(target, finder, source);
  }
}
