/*
 * Binds the schedule fragment's views and click handlers with Butter Knife. The constructor looks
 * up each required view in the inflated layout and stores it on the target fragment. It also
 * routes clicks on the previous and next month controls to the fragment's lastMonth and nextMonth
 * methods through debounced listeners. unbind() reverses this by nulling every field it set and
 * detaching both listeners, so it belongs after the constructor and before the layout is dropped.
 */
package com.sylevo.teacher.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.calendarview.CalendarView;
import com.sylevo.teacher.calendarview.WeekView;

public class HomeScheduleFragment_ViewBinding<T extends HomeScheduleFragment> extends BaseFragment_ViewBinding<T> {
    /**
     * The two clickable month views are kept here only so unbind() can later remove their
     * listeners.
     */
    private View lastMonthView;
    private View nextMonthView;

    @UiThread
    public HomeScheduleFragment_ViewBinding(final T target, View source) {
        super(target, source);

        // Each required lookup throws if the id is missing from the layout or the view is of
        // another type, and the quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.swrlayout = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'swrlayout'", SwipeRefreshLayout.class);
        target.personalTvTitle = Utils.findRequiredViewAsType(source, R.id.personal_tv_title, "field 'personalTvTitle'", TextView.class);
        target.weekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'weekView'", WeekView.class);
        View view;
        // The view is fetched untyped first so the same instance can be cast into the field and
        // also given the click listener.
        view = Utils.findRequiredView(source, R.id.img_select_last_month, "field 'imgSelectLastMonth' and method 'lastMonth'");
        // The layout must hold a TextView or subclass under this id, otherwise castView throws.
        target.imgSelectLastMonth = Utils.castView(view, R.id.img_select_last_month, "field 'imgSelectLastMonth'", TextView.class);
        lastMonthView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable runnable has run on
        // the main thread, so a rapid double tap reaches lastMonth once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.lastMonth(clicked);
            }
        });
        target.txtSelectMonth = Utils.findRequiredViewAsType(source, R.id.txt_select_month, "field 'txtSelectMonth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_select_next_month, "field 'imgSelectNextMonth' and method 'nextMonth'");
        target.imgSelectNextMonth = Utils.castView(view, R.id.img_select_next_month, "field 'imgSelectNextMonth'", TextView.class);
        nextMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.nextMonth(clicked);
            }
        });
        target.ivOrderNoticeClose = Utils.findRequiredViewAsType(source, R.id.iv_order_notice_close, "field 'ivOrderNoticeClose'", ImageView.class);
        target.llOrderNotice = Utils.findRequiredViewAsType(source, R.id.ll_order_notice, "field 'llOrderNotice'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.include_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind() so the fields below can still be
        // cleared, whatever the base class does with its own reference.
        T target = this.target;
        super.unbind();

        target.mToolbar = null;
        target.calendarView = null;
        target.swrlayout = null;
        target.personalTvTitle = null;
        target.weekView = null;
        target.imgSelectLastMonth = null;
        target.txtSelectMonth = null;
        target.imgSelectNextMonth = null;
        target.ivOrderNoticeClose = null;
        target.llOrderNotice = null;
        target.tvEmpty = null;
        target.viewLineTop = null;
        target.mRecyclerView = null;

        // Each anonymous listener holds the fragment, so leaving them attached would keep it
        // reachable from the views.
        lastMonthView.setOnClickListener(null);
        lastMonthView = null;
        nextMonthView.setOnClickListener(null);
        nextMonthView = null;
    }
}
