/*
 * Connects OnLiveBeforFragment's three view fields to the inflated layout. The constructor finds
 * each view by id, and ButterKnife's findRequiredViewAsType throws if one is missing or has the
 * wrong type. unbind sets the fields back to null, which the fragment's response callback checks
 * before touching the views.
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

public class OnLiveBeforFragment_ViewBinding<T extends OnLiveBeforFragment> extends BaseFragment_ViewBinding<T> {
    @UiThread
    public OnLiveBeforFragment_ViewBinding(T fragment, View view) {
        super(fragment, view);

        fragment.tvEmpty = Utils.findRequiredViewAsType(view, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        fragment.swfLayout = Utils.findRequiredViewAsType(view, R.id.swrlayout, "field 'swfLayout'", SwipeRefreshLayout.class);
        fragment.include_recyclerview = Utils.findRequiredViewAsType(view, R.id.include_recyclerview, "field 'include_recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind runs, and the fields are then
        // cleared on that fragment.
        T fragment = target;
        super.unbind();
        fragment.tvEmpty = null;
        fragment.swfLayout = null;
        fragment.include_recyclerview = null;
    }
}
