/*
 * Wires StudentEvaluatePostActivity's annotated view fields to views found under the given root,
 * and routes clicks on the submit view to onViewClicked. unbind undoes both, so the fields are
 * non-null only between construction and unbind.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class StudentEvaluatePostActivity_ViewBinding<T extends StudentEvaluatePostActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Holds the submit view so that unbind can remove the click listener attached below.
     */
    private View view2131297190;

    @UiThread
    public StudentEvaluatePostActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.student_list = Utils.findRequiredViewAsType(source, R.id.student_list, "field 'student_list'", RecyclerView.class);
        target.swrelayout = Utils.findRequiredViewAsType(source, R.id.swrlayout, "field 'swrelayout'", SwipeRefreshLayout.class);
        View view;
        // The untyped lookup is used because the same view serves both as the sumbit field and as
        // the click target.
        view = Utils.findRequiredView(source, R.id.sumbit, "field 'sumbit' and method 'onViewClicked'");
        target.sumbit = Utils.castView(view, R.id.sumbit, "field 'sumbit'", TextView.class);
        view2131297190 = view;
        // ButterKnife's debouncing listener filters rapid repeat taps, so a quick double tap on
        // submit does not finish the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, so the fields below are cleared
        // through that local.
        T target = this.target;
        super.unbind();
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.mToolbar = null;
        target.student_list = null;
        target.swrelayout = null;
        target.sumbit = null;
        // Removing the listener stops the submit view from keeping a reference to the activity
        // through the click callback.
        view2131297190.setOnClickListener(null);
        view2131297190 = null;
    }
}
