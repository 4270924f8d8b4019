/*
 * Binds MyOrderListActivity's views into its fields after the base class binding, and clears them
 * again on unbind. Each lookup fails at once if the layout lacks the id or the view has another
 * type, so the activity can use these fields from onCreate onward without null checks.
 */
package com.sylevo.teacher.order.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class MyOrderListActivity_ViewBinding<T extends MyOrderListActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MyOrderListActivity_ViewBinding(T target, View source) {
        // The base binding runs first, so shared base-class fields are filled before this page's
        // own views.
        super(target, source);

        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'refresh'", SwipeRefreshLayout.class);
        // These top-bar fields belong to this activity, so they are bound here even though
        // ImageChoiceActivity's binding looks up the same ids.
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.lvMyOrderList = Utils.findRequiredViewAsType(source, R.id.lv_my_order_list, "field 'lvMyOrderList'", RecyclerView.class);
        target.tvWaitTeaching = Utils.findRequiredViewAsType(source, R.id.tv_wait_teaching, "field 'tvWaitTeaching'", TextView.class);
        target.tvHistoryOrder = Utils.findRequiredViewAsType(source, R.id.tv_history_order, "field 'tvHistoryOrder'", TextView.class);
        target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        target.tvGoSee = Utils.findRequiredViewAsType(source, R.id.tv_go_see, "field 'tvGoSee'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Target is read into a local before super.unbind(), so these fields can still be cleared
        // even if the base unbind clears the stored target.
        MyOrderListActivity target = (MyOrderListActivity) this.target;
        super.unbind();

        // Nulling each view means the activity holds no view references after unbind.
        target.llEmptyView = null;
        target.refresh = null;
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.lvMyOrderList = null;
        target.tvWaitTeaching = null;
        target.tvHistoryOrder = null;
        target.tvCancelOrder = null;
        target.tvGoSee = null;
        target.mToolbar = null;
    }
}
