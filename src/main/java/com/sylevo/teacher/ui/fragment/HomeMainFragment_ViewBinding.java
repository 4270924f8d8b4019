/*
 * ButterKnife binding for HomeMainFragment. After the superclass binding runs, the constructor
 * looks up each annotated view in the inflated source by id, casts it and stores it into the
 * fragment. Only tv_xinghai_cup gets a click listener, and it forwards to onViewClicked. unbind
 * reverses this by nulling every field and removing that listener.
 */
package com.sylevo.teacher.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class HomeMainFragment_ViewBinding<T extends HomeMainFragment> extends BaseFragment_ViewBinding<T> {

  /**
   * Kept so unbind can still detach the click listener after the target's field has been cleared.
   */
  private View xinghaiCupView;

  @UiThread
  public HomeMainFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so a layout mismatch surfaces at bind time rather than as a later null.
    target.llNotCertified = Utils.findRequiredViewAsType(source, R.id.ll_not_certified, "field 'llNotCertified'", LinearLayout.class);
    target.llUnderReview = Utils.findRequiredViewAsType(source, R.id.ll_under_review, "field 'llUnderReview'", LinearLayout.class);
    target.tvAccumulatedIncome = Utils.findRequiredViewAsType(source, R.id.tv_accumulated_income, "field 'tvAccumulatedIncome'", TextView.class);
    target.tvEnterImmediate = Utils.findRequiredViewAsType(source, R.id.tv_enter_immediate, "field 'tvEnterImmediate'", TextView.class);
    target.llReviewPass = Utils.findRequiredViewAsType(source, R.id.ll_review_pass, "field 'llReviewPass'", LinearLayout.class);
    target.tvPersonInfo = Utils.findRequiredViewAsType(source, R.id.tv_person_info, "field 'tvPersonInfo'", TextView.class);
    target.tvImageDisplay = Utils.findRequiredViewAsType(source, R.id.tv_image_display, "field 'tvImageDisplay'", TextView.class);
    target.tvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvCourseTime'", TextView.class);
    target.tvStudentsEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_students_evaluation, "field 'tvStudentsEvaluation'", TextView.class);
    target.tvMyOrder = Utils.findRequiredViewAsType(source, R.id.tv_my_order, "field 'tvMyOrder'", TextView.class);
    target.tvMyWallet = Utils.findRequiredViewAsType(source, R.id.tv_my_wallet, "field 'tvMyWallet'", TextView.class);
    target.tvProfileCourseNote = Utils.findRequiredViewAsType(source, R.id.tv_profile_course_note, "field 'tvProfileCourseNote'", TextView.class);
    target.ivArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_1, "field 'ivArrow1'", ImageView.class);
    target.ivArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_2, "field 'ivArrow2'", ImageView.class);
    target.tvMyOnlive = Utils.findRequiredViewAsType(source, R.id.tv_my_Onlive, "field 'tvMyOnlive'", TextView.class);
    target.tv_more_class_teacher = Utils.findRequiredViewAsType(source, R.id.tv_more_class_teacher, "field 'tv_more_class_teacher'", TextView.class);
    // Looked up untyped first, so the same view object is both cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_xinghai_cup, "field 'tvXinghaiCup' and method 'onViewClicked'");
    target.tvXinghaiCup = Utils.castView(view, R.id.tv_xinghai_cup, "field 'tvXinghaiCup'", TextView.class);
    xinghaiCupView = view;
    // The debouncing listener drops further clicks until the main thread has run its reset, so a
    // burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the fields below can still be cleared whatever
    // the superclass does with its own reference.
    T target = this.target;
    super.unbind();

    target.llNotCertified = null;
    target.llUnderReview = null;
    target.tvAccumulatedIncome = null;
    target.tvEnterImmediate = null;
    target.llReviewPass = null;
    target.tvPersonInfo = null;
    target.tvImageDisplay = null;
    target.tvCourseTime = null;
    target.tvStudentsEvaluation = null;
    target.tvMyOrder = null;
    target.tvMyWallet = null;
    target.tvProfileCourseNote = null;
    target.ivArrow1 = null;
    target.ivArrow2 = null;
    target.tvMyOnlive = null;
    target.tv_more_class_teacher = null;
    target.tvXinghaiCup = null;

    // Removing the listener stops the view from calling back into a fragment whose views have been
    // released.
    xinghaiCupView.setOnClickListener(null);
    xinghaiCupView = null;
  }
}
