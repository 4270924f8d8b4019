/*
 * Binds each annotated view field of the activity to the view with the matching id in the inflated
 * layout, and clears the fields again on unbind. The base binding handles BaseActivity's own
 * fields first, then this class sets the twelve declared here. It runs when
 * BaseActivity.setContentView calls ButterKnife.bind.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.ContainsEmojiEditText;

public class AfterClassReviewsActivity_ViewBinding<T extends AfterClassReviewsActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public AfterClassReviewsActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Every lookup is required. A layout that lacks one of these ids, or holds a view of another
    // type there, makes binding fail, and the quoted text names the field in the error.
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit_reviews, "field 'tvSubmit'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvStudentPhone = Utils.findRequiredViewAsType(source, R.id.tv_student_phone, "field 'tvStudentPhone'", TextView.class);
    target.etTitle1 = Utils.findRequiredViewAsType(source, R.id.et_title_1, "field 'etTitle1'", ContainsEmojiEditText.class);
    target.etContent1 = Utils.findRequiredViewAsType(source, R.id.et_content_1, "field 'etContent1'", ContainsEmojiEditText.class);
    target.etTitle2 = Utils.findRequiredViewAsType(source, R.id.et_title_2, "field 'etTitle2'", ContainsEmojiEditText.class);
    target.etContent2 = Utils.findRequiredViewAsType(source, R.id.et_content_2, "field 'etContent2'", ContainsEmojiEditText.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind, which clears the binding's own reference to the
    // target.
    T target = this.target;

    super.unbind();

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.tvSubmit = null;
    target.ivHead = null;
    target.tvStudentPhone = null;
    target.etTitle1 = null;
    target.etContent1 = null;
    target.etTitle2 = null;
    target.etContent2 = null;
    target.scrollview = null;
    target.mToolbar = null;
  }
}
