/*
 * Binds the comment list screen's views to the activity's fields by id and nulls them again on
 * unbind. The activity's null checks on these fields rely on that reset.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class StudentCommentListActivity_ViewBinding<T extends StudentCommentListActivity>
        extends BaseActivity_ViewBinding<T> {
    @UiThread
    public StudentCommentListActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'",
                Toolbar.class);
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'",
                TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'",
                TextView.class);
        target.lvEvaluate = Utils.findRequiredViewAsType(source, R.id.lv_evaluate, "field 'lvEvaluate'",
                RecyclerView.class);
        target.swrelayout = Utils.findRequiredViewAsType(source, R.id.swrelayout, "field 'swrelayout'",
                SwipeRefreshLayout.class);
        target.ll_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'll_empty_view'",
                RelativeLayout.class);
        target.tvWithtoutReplayEvaluate = Utils.findRequiredViewAsType(source,
                R.id.tv_withtout_replay_evaluate, "field 'tvWithtoutReplayEvaluate'", TextView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvNoCommentTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_comment_title,
                "field 'tvNoCommentTitle'", TextView.class);
        target.llTopTab = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'llTopTab'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is captured before super.unbind runs so this class can still clear its own
        // fields afterwards.
        StudentCommentListActivity target = (StudentCommentListActivity) this.target;

        super.unbind();

        // After this, late network callbacks see null views, which is why the activity checks each
        // one before use.
        target.mToolbar = null;
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.lvEvaluate = null;
        target.swrelayout = null;
        target.ll_empty_view = null;
        target.tvWithtoutReplayEvaluate = null;
        target.ivEmpty = null;
        target.tvNoCommentTitle = null;
        target.llTopTab = null;
    }

}
