/*
 * Connects MyOrderListActivity to ButterKnife: bind hands target, finder and source to a new
 * MyOrderListActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.order.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderListActivity_ViewBinder implements ViewBinder<MyOrderListActivity> {
  @Override
  public Unbinder bind(Finder finder, MyOrderListActivity target, Object source) {
    return new MyOrderListActivity_ViewBinding<>(target, finder, source);
  }
}
