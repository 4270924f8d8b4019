/*
 * Connects RentPianoHomeActivity to ButterKnife: bind hands target, finder and source to a new
 * RentPianoHomeActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RentPianoHomeActivity_ViewBinder implements ViewBinder<RentPianoHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, RentPianoHomeActivity target, Object source) {
    return new RentPianoHomeActivity_ViewBinding<>(target, finder, source);
  }
}
