/*
 * Connects OrderDetailActivity to ButterKnife: bind hands target, finder and source to a new
 * OrderDetailActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.sylevo.teacher.order.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDetailActivity_ViewBinder implements ViewBinder<OrderDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderDetailActivity target, Object source) {
    return new OrderDetailActivity_ViewBinding<>(target, finder, source);
  }
}
