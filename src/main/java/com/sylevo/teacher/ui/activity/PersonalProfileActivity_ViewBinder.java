/*
 * Connects PersonalProfileActivity to ButterKnife: bind hands target, finder and source to a new
 * PersonalProfileActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalProfileActivity_ViewBinder implements ViewBinder<PersonalProfileActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalProfileActivity target, Object source) {
    return new PersonalProfileActivity_ViewBinding<>(target, finder, source);
  }
}
