/*
 * Wires six of PastCommentActivity's fields to views under the given root after the base binding
 * runs. findRequiredViewAsType fails, naming the quoted field, if an id is absent or the view has
 * another type. tvAllEvaluate is not bound here; the activity looks it up itself.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class PastCommentActivity_ViewBinding<T extends PastCommentActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PastCommentActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.recycleview_list, "field 'rvList'", RecyclerView.class);
    target.swrelayout = Utils.findRequiredViewAsType(source, R.id.swrelayout, "field 'swrelayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * Lets the base class unbind first, then nulls the same six fields so the activity no longer
   * points at the views.
   */
  @Override
  public void unbind() {
    PastCommentActivity target = (PastCommentActivity) this.target;
    super.unbind();

    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.rvList = null;
    target.swrelayout = null;
    target.mToolbar = null;
  }
}
