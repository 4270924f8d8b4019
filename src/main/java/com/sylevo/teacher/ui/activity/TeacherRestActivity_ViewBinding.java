/*
 * Connects TeacherRestActivity's annotated view fields to views found in a given source view and
 * wires the save button to keepState. The constructor fills every field and keeps the save button
 * in view2131297410. This lets unbind detach that button's listener and clear all fields, dropping
 * the activity's references to the view tree.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class TeacherRestActivity_ViewBinding<T extends TeacherRestActivity> extends BaseActivity_ViewBinding<T> {
    private View view2131297410;

    @UiThread
    public TeacherRestActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // Each required lookup fails with an error naming the field when the layout lacks the id,
        // rather than leaving the field null.
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.llNoticeRest = Utils.findRequiredViewAsType(source, R.id.ll_notice_rest, "field 'llNoticeRest'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.rvRestList = Utils.findRequiredViewAsType(source, R.id.rv_rest_list, "field 'rvRestList'", RecyclerView.class);
        // The save button needs both a field and a click handler, so it is found once, cast into
        // the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_keep_state, "field 'tvKeepState' and method 'keepState'");
        target.tvKeepState = Utils.castView(view, R.id.tv_keep_state, "field 'tvKeepState'", TextView.class);
        view2131297410 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
        // duplicate keepState calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.keepState(p0);
            }
        });
        target.rlAllView = Utils.findRequiredViewAsType(source, R.id.rl_all_view, "field 'rlAllView'", RelativeLayout.class);
        target.tvUpdateNetAgain = Utils.findRequiredViewAsType(source, R.id.tv_update_net_again, "field 'tvUpdateNetAgain'", TextView.class);
        target.llNetFailed = Utils.findRequiredViewAsType(source, R.id.ll_net_failed, "field 'llNetFailed'", LinearLayout.class);
        target.ll_teacher_rest = Utils.findRequiredViewAsType(source, R.id.ll_teacher_rest, "field 'll_teacher_rest'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind() runs, so the fields below can still be cleared
        // afterwards.
        T target = this.target;
        super.unbind();

        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.llNoticeRest = null;
        target.viewLine = null;
        target.rvRestList = null;
        target.tvKeepState = null;
        target.rlAllView = null;
        target.tvUpdateNetAgain = null;
        target.llNetFailed = null;
        target.ll_teacher_rest = null;
        target.mToolbar = null;

        // Detaching the listener removes the handler's reference to the activity before the view
        // reference is dropped.
        view2131297410.setOnClickListener(null);
        view2131297410 = null;
    }
}
