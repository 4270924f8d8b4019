/*
 * Connects views from an inflated layout to a HomeMessageFragment's fields and later disconnects
 * them. The constructor finds each of five required views by resource id in source, casts it to
 * the field's type and assigns it. No listeners are attached, so unbind only has to null the
 * fields and drop target.
 */
package com.sylevo.teacher.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseConversationList;
import com.sylevo.teacher.R;

public class HomeMessageFragment_ViewBinding<T extends HomeMessageFragment> implements Unbinder {
  protected T target;

  public HomeMessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so a layout mismatch fails at bind time.
    target.personalTvTitle = Utils.findRequiredViewAsType(source, R.id.personal_tv_title, "field 'personalTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    target.conversationListView = Utils.findRequiredViewAsType(source, R.id.rl_message_list, "field 'conversationListView'", EaseConversationList.class);
    target.swrMeaasgeLayout = Utils.findRequiredViewAsType(source, R.id.swr_meaasge_layout, "field 'swrMeaasgeLayout'", SwipeRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is null once bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personalTvTitle = null;
    target.mToolbar = null;
    target.conversationListView = null;
    target.swrMeaasgeLayout = null;
    target.llEmptyView = null;

    // Cleared last, so the guard above only fires after every field has been released.
    this.target = null;
  }
}
