/*
 * Fills the activity's loading, list and pull-to-refresh fields from the inflated view tree when
 * the binding is built, and nulls them in unbind; subclasses call super.unbind() to clear these
 * shared fields too.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

/**
 * Binds BaseActivity's three @Nullable views. They are optional, so a layout without them binds
 * and leaves the fields null. The screens' own bindings extend this one.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_loading = Utils.findOptionalViewAsType(source, R.id.include_ll_loading, "field 'll_loading'", LinearLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.include_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_loading = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Dropping the reference lets the activity be collected and marks this binding as spent for
    // the check above.
    this.target = null;
  }
}
