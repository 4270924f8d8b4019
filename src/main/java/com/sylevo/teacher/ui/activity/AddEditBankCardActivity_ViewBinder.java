/*
 * Connects AddEditBankCardActivity to ButterKnife: bind hands target, finder and source to a new
 * AddEditBankCardActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddEditBankCardActivity_ViewBinder implements ViewBinder<AddEditBankCardActivity> {
  @Override
  public Unbinder bind(Finder finder, AddEditBankCardActivity target, Object source) {
    return new AddEditBankCardActivity_ViewBinding<>(target, finder, source);
  }
}
