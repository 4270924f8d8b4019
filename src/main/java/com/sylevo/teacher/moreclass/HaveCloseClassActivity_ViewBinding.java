/*
 * Attaches HaveCloseClassActivity's view fields to views found under the source view, and fails if
 * any required id is missing. A tap on the back image reaches onViewClicked through a debouncing
 * listener, which drops rapid repeat taps. unbind reverses this: it clears each field and removes
 * the click listener, so the views no longer reach the activity. The view-field names used here
 * must match the activity's fields, and the listener must match its onViewClicked method.
 */
package com.sylevo.teacher.moreclass;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class HaveCloseClassActivity_ViewBinding<T extends HaveCloseClassActivity> extends BaseActivity_ViewBinding<T> {
  private View ivTopBackView;

  @UiThread
  public HaveCloseClassActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description string names the field and method in the error raised when the id is not
    // found.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onViewClicked'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    ivTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.swrlayout = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'swrlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind so the fields can still be cleared after the base class
    // has run.
    T target = this.target;
    super.unbind();

    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.mToolbar = null;
    target.recyclerview = null;
    target.tvEmpty = null;
    target.swrlayout = null;

    // The listener is removed and the view dropped, so unbind can run only once on this binding.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}
