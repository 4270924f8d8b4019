/*
 * ButterKnife binding that fills OnLiveHaveFragment's three view fields from the inflated layout,
 * with each id required to exist and to have the expected type. unbind sets those fields back to
 * null, which the fragment's list callbacks check for before touching any view.
 */
package com.sylevo.teacher.onlive.list;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.fragment.BaseFragment_ViewBinding;

public class OnLiveHaveFragment_ViewBinding<T extends OnLiveHaveFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public OnLiveHaveFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.swfLayout = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'swfLayout'", SwipeRefreshLayout.class);
    target.include_recyclerview = Utils.findRequiredViewAsType(source, R.id.include_recyclerview, "field 'include_recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnLiveHaveFragment target = this.target;
    super.unbind();

    target.tvEmpty = null;
    target.swfLayout = null;
    target.include_recyclerview = null;
  }
}
