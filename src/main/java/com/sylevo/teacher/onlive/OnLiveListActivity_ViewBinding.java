/*
 * Connects OnLiveListActivity's annotated fields and back-button handler to views in the inflated
 * layout, after the base class does its own binding. The constructor looks up each required view
 * by id, casts it to the field's type and assigns it on the target; the back image also gets a
 * click listener that calls onViewClicked. unbind reverses this, clearing every field and
 * detaching the listener so the activity no longer holds the views.
 */
package com.sylevo.teacher.onlive;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class OnLiveListActivity_ViewBinding<T extends OnLiveListActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View ivTopBackView;

    @UiThread
    public OnLiveListActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Fails with the quoted description if the layout lacks this id, so a missing view shows
        // up at bind time rather than as a null field later.
        View view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onViewClicked'");
        target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        ivTopBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps
        // call onViewClicked once.
        ivTopBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.onliveListTabLayout = Utils.findRequiredViewAsType(source, R.id.onlive_list_tabLayout, "field 'onliveListTabLayout'", TabLayout.class);
        target.onListViewPager = Utils.findRequiredViewAsType(source, R.id.on_list_viewPager, "field 'onListViewPager'", ViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        OnLiveListActivity target = (OnLiveListActivity) this.target;
        super.unbind();
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.onliveListTabLayout = null;
        target.onListViewPager = null;
        target.mToolbar = null;

        // Detaching the listener drops its captured reference to the activity.
        ivTopBackView.setOnClickListener(null);
        ivTopBackView = null;
    }
}
