/*
 * Binds MutilReViewClassActivity's views. The constructor looks up each id in source, checks the
 * view's type and stores it in the matching field of target, after the base class has bound its
 * own fields. unbind reverses this: it lets the base class unbind first and then sets each field
 * here back to null, so the activity stops holding the views. Field names, ids and types here must
 * match the activity and its layout exactly.
 */
package com.sylevo.teacher.mutilcomment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

/**
 * Fills MutilReViewClassActivity's view fields from source. findRequiredViewAsType throws if an id
 * is missing or has the wrong type.
 */
public class MutilReViewClassActivity_ViewBinding<T extends MutilReViewClassActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Must be called on the main thread, since Android views may only be touched there.
     */
    @UiThread
    public MutilReViewClassActivity_ViewBinding(T target, View source) {
        // Runs first, so the fields the base binding owns are set before this class adds its own.
        super(target, source);

        // The third argument only names the field in the exception thrown when the view is missing
        // or of another type.
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        // The view with id toolbar_actionbar must be a support-library Toolbar in the layout; a
        // platform Toolbar there would fail the type check.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.tvTitleQ1 = Utils.findRequiredViewAsType(source, R.id.tv_title_q_1, "field 'tvTitleQ1'", TextView.class);
        target.tvTitleQ1Content = Utils.findRequiredViewAsType(source, R.id.tv_title_q_1_content, "field 'tvTitleQ1Content'", TextView.class);
        // tvTitle2 and tvTitleQ2 are different views, bound from tv_title_2 and tv_title_q_2;
        // mixing them up binds the wrong text.
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
        target.tvTitleQ2Content = Utils.findRequiredViewAsType(source, R.id.tv_title_q_2_content, "field 'tvTitleQ2Content'", TextView.class);
        target.tvTitleQ2 = Utils.findRequiredViewAsType(source, R.id.tv_title_q_2, "field 'tvTitleQ2'", TextView.class);
        // Fields named in the id's own spelling, such as tv_title_q_3 and ll_title_3, sit beside
        // camel-case ones; they must match the activity's field names as they stand.
        target.tv_title_q_3 = Utils.findRequiredViewAsType(source, R.id.tv_title_q_3, "field 'tv_title_q_3'", TextView.class);
        target.tv_title_q_3_content = Utils.findRequiredViewAsType(source, R.id.tv_title_q_3_content, "field 'tv_title_q_3_content'", TextView.class);
        target.llTitle2 = Utils.findRequiredViewAsType(source, R.id.ll_title_2, "field 'llTitle2'", LinearLayout.class);
        target.ll_title_3 = Utils.findRequiredViewAsType(source, R.id.ll_title_3, "field 'll_title_3'", LinearLayout.class);
        target.tvTotalPoints = Utils.findRequiredViewAsType(source, R.id.tv_total_points, "field 'tvTotalPoints'", TextView.class);
        target.tvPointNotice = Utils.findRequiredViewAsType(source, R.id.tv_point_notice, "field 'tvPointNotice'", TextView.class);
        target.tvTitle1Info = Utils.findRequiredViewAsType(source, R.id.tv_title_1_info, "field 'tvTitle1Info'", TextView.class);
        target.tvTitle2Info = Utils.findRequiredViewAsType(source, R.id.tv_title_2_info, "field 'tvTitle2Info'", TextView.class);
        target.tvTitle3Info = Utils.findRequiredViewAsType(source, R.id.tv_title_3_info, "field 'tvTitle3Info'", TextView.class);
        target.tvTitle4Info = Utils.findRequiredViewAsType(source, R.id.tv_title_4_info, "field 'tvTitle4Info'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.llNewContent = Utils.findRequiredViewAsType(source, R.id.ll_new_content, "field 'llNewContent'", LinearLayout.class);
        target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
        // Despite its prefix, llTitle1 is a RelativeLayout; the layout's ll_title_1 must stay that
        // type, or binding throws.
        target.llTitle1 = Utils.findRequiredViewAsType(source, R.id.ll_title_1, "field 'llTitle1'", RelativeLayout.class);
        // The three afrer_recyclerview views and scroleRecyclerView are RecyclerViews; only the
        // views are bound here, and nothing here sets adapters or layout managers on them.
        target.afrer_recyclerview1 = Utils.findRequiredViewAsType(source, R.id.afrer_recyclerview1, "field 'afrer_recyclerview1'", RecyclerView.class);
        target.afrer_recyclerview2 = Utils.findRequiredViewAsType(source, R.id.afrer_recyclerview2, "field 'afrer_recyclerview2'", RecyclerView.class);
        target.afrer_recyclerview3 = Utils.findRequiredViewAsType(source, R.id.afrer_recyclerview3, "field 'afrer_recyclerview3'", RecyclerView.class);
        target.scroleRecyclerView = Utils.findRequiredViewAsType(source, R.id.scrole_recyclerView, "field 'scroleRecyclerView'", RecyclerView.class);
        target.perfome_ll = Utils.findRequiredViewAsType(source, R.id.perfome_ll, "field 'perfome_ll'", LinearLayout.class);
        target.tvTeacherReviewsTimeNew = Utils.findRequiredViewAsType(source, R.id.tv_teacher_reviews_time_new, "field 'tvTeacherReviewsTimeNew'", TextView.class);
        target.tvClassDate = Utils.findRequiredViewAsType(source, R.id.tv_class_date, "field 'tvClassDate'", TextView.class);
        // tvTitle1 is bound last; the order of these lookups has no effect, because each one is
        // independent.
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    }

    /**
     * Clears the base class's bindings first, then this class's.
     */
    @Override
    public void unbind() {
        // Copied to a local before super.unbind(), so the fields below are cleared through this
        // reference whatever the base class does to its own.
        T target = this.target;
        super.unbind();

        // After this, any access to these fields from the activity gets null, so code that may run
        // after unbind must check for it.
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.mToolbar = null;
        target.tvTitleQ1 = null;
        target.tvTitleQ1Content = null;
        target.tvTitle2 = null;
        target.tvTitleQ2Content = null;
        target.tvTitleQ2 = null;
        target.tv_title_q_3 = null;
        target.tv_title_q_3_content = null;
        target.llTitle2 = null;
        target.ll_title_3 = null;
        target.tvTotalPoints = null;
        target.tvPointNotice = null;
        target.tvTitle1Info = null;
        target.tvTitle2Info = null;
        target.tvTitle3Info = null;
        target.tvTitle4Info = null;
        target.tvRightText = null;
        target.llNewContent = null;
        target.tvTitle4 = null;
        target.tvTitle3 = null;
        target.llTitle1 = null;
        target.afrer_recyclerview1 = null;
        target.afrer_recyclerview2 = null;
        target.afrer_recyclerview3 = null;
        target.scroleRecyclerView = null;
        target.perfome_ll = null;
        target.tvTeacherReviewsTimeNew = null;
        target.tvClassDate = null;
        target.tvTitle1 = null;
    }
}
