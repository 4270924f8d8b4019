/*
 * Connects HavebeforeClassFragment's three fields to their views in the inflated layout, and
 * clears them again on unbind.
 */
package com.sylevo.teacher.moreclass;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.fragment.BaseFragment_ViewBinding;

public class HavebeforeClassFragment_ViewBinding<T extends HavebeforeClassFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public HavebeforeClassFragment_ViewBinding(T target, View source) {
    super(target, source);

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, so a layout change fails at bind time.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.swrlayout = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'swrlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // Cleared fields make the fragment's null checks skip late network callbacks.
    target.recyclerview = null;
    target.tvEmpty = null;
    target.swrlayout = null;
  }
}
