package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyPassWordActivity_ViewBinder implements ViewBinder<ModifyPassWordActivity> {
  @Override
  public Unbinder bind(Finder finder, ModifyPassWordActivity target, Object source) {
    return new ModifyPassWordActivity_ViewBinding<>(target, finder, source);
  }
}
