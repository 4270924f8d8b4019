/*
 * Binds the views of the course time screen to fields of a CourseTimeActivity and wires one click
 * handler. The constructor lets the base binding run first, then looks up each view by id under
 * source and writes it into the activity's field. unbind reverses this: it clears every field it
 * set and detaches the click listener.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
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

/**
 * The type parameter lets a binding for a subclass of CourseTimeActivity extend this one and reuse
 * its lookups.
 */
public class CourseTimeActivity_ViewBinding<T extends CourseTimeActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Holds the view wired to cancelAllSelected, so unbind can still reach it after the activity's
   * own field is cleared.
   */
  private View tvCancelAllSelectedView;

  @UiThread
  public CourseTimeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted text names the field in that error. Because lookups run in order, a failure
    // leaves the earlier fields already set.
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvMonday = Utils.findRequiredViewAsType(source, R.id.tv_monday, "field 'tvMonday'", TextView.class);
    target.tvTuesday = Utils.findRequiredViewAsType(source, R.id.tv_tuesday, "field 'tvTuesday'", TextView.class);
    target.tvWednesday = Utils.findRequiredViewAsType(source, R.id.tv_wednesday, "field 'tvWednesday'", TextView.class);
    target.tvThursday = Utils.findRequiredViewAsType(source, R.id.tv_thursday, "field 'tvThursday'", TextView.class);
    target.tvFriday = Utils.findRequiredViewAsType(source, R.id.tv_friday, "field 'tvFriday'", TextView.class);
    target.tvSaturday = Utils.findRequiredViewAsType(source, R.id.tv_saturday, "field 'tvSaturday'", TextView.class);
    target.tvSunday = Utils.findRequiredViewAsType(source, R.id.tv_sunday, "field 'tvSunday'", TextView.class);
    target.tvRestDay = Utils.findRequiredViewAsType(source, R.id.tv_rest_day, "field 'tvRestDay'", TextView.class);
    // The view is fetched as a plain View before the cast, because the listener and the held field
    // need the View itself. The message names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.tv_cancel_all_selected, "field 'tvCancelAllSelected' and method 'cancelAllSelected'");
    target.tvCancelAllSelected = Utils.castView(view, R.id.tv_cancel_all_selected, "field 'tvCancelAllSelected'", TextView.class);
    tvCancelAllSelectedView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap does not run cancelAllSelected twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAllSelected();
      }
    });
    target.rvCourseTime = Utils.findRequiredViewAsType(source, R.id.rv_course_time, "field 'rvCourseTime'", RecyclerView.class);
    target.tvKeep = Utils.findRequiredViewAsType(source, R.id.tv_keep, "field 'tvKeep'", TextView.class);
    target.rlAllView = Utils.findRequiredViewAsType(source, R.id.rl_all_view, "field 'rlAllView'", RelativeLayout.class);
    target.tvUpdateNetAgain = Utils.findRequiredViewAsType(source, R.id.tv_update_net_again, "field 'tvUpdateNetAgain'", TextView.class);
    target.tvCourseTip = Utils.findRequiredViewAsType(source, R.id.tv_course_tip, "field 'tvCourseTip'", TextView.class);
    target.llNetFailed = Utils.findRequiredViewAsType(source, R.id.ll_net_failed, "field 'llNetFailed'", LinearLayout.class);
    target.course_time_tab = Utils.findRequiredViewAsType(source, R.id.course_time_tab, "field 'course_time_tab'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the clearing below still has the
    // activity after the base class has run.
    CourseTimeActivity target = this.target;

    super.unbind();

    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.tvMonday = null;
    target.tvTuesday = null;
    target.tvWednesday = null;
    target.tvThursday = null;
    target.tvFriday = null;
    target.tvSaturday = null;
    target.tvSunday = null;
    target.tvRestDay = null;
    target.tvCancelAllSelected = null;
    target.rvCourseTime = null;
    target.tvKeep = null;
    target.rlAllView = null;
    target.tvUpdateNetAgain = null;
    target.tvCourseTip = null;
    target.llNetFailed = null;
    target.course_time_tab = null;
    target.mToolbar = null;

    // The held field is null after this line, so unbind is meant to run only once per binding.
    tvCancelAllSelectedView.setOnClickListener(null);
    tvCancelAllSelectedView = null;
  }
}
