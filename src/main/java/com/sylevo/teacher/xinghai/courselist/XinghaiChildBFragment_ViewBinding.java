/*
 * Fills the fragment's three view fields from the inflated layout and nulls them on unbind.
 * findRequiredViewAsType fails if a view with the given id is missing or has another type.
 */
package com.sylevo.teacher.xinghai.courselist;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.fragment.BaseFragment_ViewBinding;

public class XinghaiChildBFragment_ViewBinding<T extends XinghaiChildBFragment>extends BaseFragment_ViewBinding<T>{
    @UiThread
    public XinghaiChildBFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.xhListRecyclerView = Utils.findRequiredViewAsType(source, R.id.xh_list_recyclerView, "field 'xhListRecyclerView'", RecyclerView.class);
        target.swrlayout = Utils.findRequiredViewAsType(source, R.id.swrelayout, "field 'swrlayout'", SwipeRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        // Keeping the target in a local first lets the clearing below work whatever super.unbind()
        // does to this.target.
        T target = this.target;
        super.unbind();
        // Nulling these is what the fragment's later null checks detect after onDestroyView.
        target.xhListRecyclerView = null;
        target.swrlayout = null;
        target.tvEmpty = null;
    }
}
