/*
 * Binds the evaluation screen's views to fields of a ToSeeEvaluateActivity. The constructor lets
 * the parent binding run first, then looks up each view by id inside the source view and stores it
 * cast to the field's type. unbind reverses this: it lets the parent release its part, then sets
 * each of these fields back to null. Both methods handle the same fifteen fields, so a field added
 * to one needs a matching line in the other.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

/**
 * The type parameter lets subclasses of ToSeeEvaluateActivity reuse this binding; every field
 * written below must therefore be reachable from this package.
 */
public class ToSeeEvaluateActivity_ViewBinding<T extends ToSeeEvaluateActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ToSeeEvaluateActivity_ViewBinding(T target, View source) {
    // The parent binds the fields declared in BaseActivity before the screen-specific lookups
    // below run.
    super(target, source);

    // findRequiredViewAsType fails when no view with this id exists under source or when it is not
    // an ImageView; the quoted text names the field in that error message.
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.ivTeachersHeadNew = Utils.findRequiredViewAsType(source, R.id.iv_teachers_head_new, "field 'ivTeachersHeadNew'", ImageView.class);
    target.tvTeachersNameNew = Utils.findRequiredViewAsType(source, R.id.tv_teachers_name_new, "field 'tvTeachersNameNew'", TextView.class);
    target.tvTeacherReviewsTimeNew = Utils.findRequiredViewAsType(source, R.id.tv_teacher_reviews_time_new, "field 'tvTeacherReviewsTimeNew'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvAdvice1 = Utils.findRequiredViewAsType(source, R.id.tv_advice_1, "field 'tvAdvice1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvAdvice2 = Utils.findRequiredViewAsType(source, R.id.tv_advice_2, "field 'tvAdvice2'", TextView.class);
    target.llNewContent2 = Utils.findRequiredViewAsType(source, R.id.ll_new_content_2, "field 'llNewContent2'", LinearLayout.class);
    target.llNewContent = Utils.findRequiredViewAsType(source, R.id.ll_new_content, "field 'llNewContent'", LinearLayout.class);
    target.llTitle1 = Utils.findRequiredViewAsType(source, R.id.ll_title_1, "field 'llTitle1'", LinearLayout.class);
    // The toolbar id is toolbar_actionbar, not a name derived from the field, so a layout must use
    // exactly that id.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Kept in a local first so the clearing below does not rely on this.target after
    // super.unbind() has run.
    T target = this.target;
    super.unbind();

    // Clearing the references keeps the activity from holding on to a view hierarchy that is no
    // longer on screen.
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.ivTeachersHeadNew = null;
    target.tvTeachersNameNew = null;
    target.tvTeacherReviewsTimeNew = null;
    target.tvTitle1 = null;
    target.tvAdvice1 = null;
    target.textView2 = null;
    target.tvTitle2 = null;
    target.tvAdvice2 = null;
    target.llNewContent2 = null;
    target.llNewContent = null;
    target.llTitle1 = null;
    target.mToolbar = null;
  }
}
