/*
 * Finds each view of the reply-to-comment screen in the source view tree and stores it in the
 * matching ReplayEvaluateActivity field. The constructor lets the base binding run first, then
 * does one typed lookup per field. unbind() calls the base unbind, then sets each of these fields
 * back to null.
 */
package com.sylevo.teacher.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

/**
 * The type parameter lets this binding fill ReplayEvaluateActivity or any subclass, and passes the
 * same target type on to the base binding.
 */
public class ReplayEvaluateActivity_ViewBinding<T extends ReplayEvaluateActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ReplayEvaluateActivity_ViewBinding(T target, View source) {
        // The base binding sets its own fields before this class looks up the screen's views.
        super(target, source);

        // The lookup throws if the id is missing or the view is not of the given class. The quoted
        // text names the field in that error, so a layout mismatch fails while the screen is being
        // built.
        target.ivStudentHead = Utils.findRequiredViewAsType(source, R.id.iv_student_head, "field 'ivStudentHead'", ImageView.class);
        target.tvEvaluatorName = Utils.findRequiredViewAsType(source, R.id.tv_evaluator_name, "field 'tvEvaluatorName'", TextView.class);
        target.ratingBarEvaluate = Utils.findRequiredViewAsType(source, R.id.rating_bar_evaluate, "field 'ratingBarEvaluate'", RatingBar.class);
        target.tvStudentSpeakContent = Utils.findRequiredViewAsType(source, R.id.tv_student_speak_content, "field 'tvStudentSpeakContent'", TextView.class);
        target.tvEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'tvEvaluateTime'", TextView.class);
        // The reply input is bound as an EditText. The activity reads the text to send from this
        // field.
        target.etReplyInput = Utils.findRequiredViewAsType(source, R.id.et_reply_input, "field 'etReplyInput'", EditText.class);
        target.tvSendReply = Utils.findRequiredViewAsType(source, R.id.tv_send_reply, "field 'tvSendReply'", TextView.class);
        target.llWithoutReply = Utils.findRequiredViewAsType(source, R.id.ll_without_reply, "field 'llWithoutReply'", LinearLayout.class);
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.tvMyReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_my_reply_content, "field 'tvMyReplyContent'", TextView.class);
        target.llMyReplyContent = Utils.findRequiredViewAsType(source, R.id.ll_my_reply_content, "field 'llMyReplyContent'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind(), so the nulling below does not
        // read the field again after the base class has unbound.
        ReplayEvaluateActivity target = this.target;
        super.unbind();
        // Clearing each field stops the activity from holding these views after unbind. Any later
        // access gets null.
        target.ivStudentHead = null;
        target.tvEvaluatorName = null;
        target.ratingBarEvaluate = null;
        target.tvStudentSpeakContent = null;
        target.tvEvaluateTime = null;
        target.etReplyInput = null;
        target.tvSendReply = null;
        target.llWithoutReply = null;
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.tvMyReplyContent = null;
        target.llMyReplyContent = null;
        target.mToolbar = null;
    }
}
