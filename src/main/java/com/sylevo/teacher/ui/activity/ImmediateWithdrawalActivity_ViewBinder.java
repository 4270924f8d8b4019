/*
 * Connects ImmediateWithdrawalActivity to ButterKnife: bind hands target, finder and source to a
 * new ImmediateWithdrawalActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImmediateWithdrawalActivity_ViewBinder implements ViewBinder<ImmediateWithdrawalActivity> {
  @Override
  public Unbinder bind(Finder finder, ImmediateWithdrawalActivity target, Object source) {
    return new ImmediateWithdrawalActivity_ViewBinding<>(target, finder, source);
  }
}
