/*
 * Binds the fragment's list, empty-text and swipe-refresh fields to their views by id when the
 * fragment's view is bound, and sets those fields back to null on unbind.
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

public class HaveMoreAfterFragment_ViewBinding<T extends HaveMoreAfterFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public HaveMoreAfterFragment_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.swrlayout = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'swrlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.recyclerview = null;
    target.tvEmpty = null;
    target.swrlayout = null;
  }
}
