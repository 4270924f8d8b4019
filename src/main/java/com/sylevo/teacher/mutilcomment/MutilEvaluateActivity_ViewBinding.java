/*
 * Attaches the views of one inflated layout to the matching fields of a MutilEvaluateActivity, and
 * wires three of them to activity methods through click listeners. The constructor finds each view
 * in the source tree by resource id, casts it to the field's declared type and stores it on the
 * target, after the base binding has run. Three clickable views are also kept in fields of this
 * binding, so unbind can later detach their listeners. unbind is meant to run once, after
 * construction, and it clears every field the constructor set.
 */
package com.sylevo.teacher.mutilcomment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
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
import com.sylevo.teacher.customview.ContainsEmojiEditText;
import com.sylevo.teacher.customview.EvaluateEditLinearLayout;
import com.sylevo.teacher.customview.EvaluateLabelLinearLayout;
import com.sylevo.teacher.customview.MyRatingBar;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

/**
 * The type parameter lets the base binding hold the activity as T, while this subclass reaches the
 * activity's own view fields directly.
 */
public class MutilEvaluateActivity_ViewBinding<T extends MutilEvaluateActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept here rather than read back from the activity, because unbind nulls the activity's field
     * before it detaches the listener from this view.
     */
    private View addEvaluateView;
    /**
     * Same role for the view that triggers addEvaluate3; unbind calls setOnClickListener on it, so
     * it must be non-null by then, which the constructor ensures.
     */
    private View addEvaluate3View;
    private View deleteEvaluateView;
    /**
     * Runs on the main thread, since view lookup and listener registration touch the view
     * hierarchy. Every lookup is a required one: Butterknife's Utils throws IllegalStateException,
     * naming the field from its description string, when the id is missing from source or the
     * found view is not of the given class. So a layout lacking any of these ids fails here rather
     * than later with a NullPointerException.
     */
    @UiThread
    public MutilEvaluateActivity_ViewBinding(final T target, View source) {
        // The base binding runs first, so the views it binds are in place before the views below.
        super(target, source);

        // Reused for each of the three clickable views, which need both a typed field on the
        // target and the raw View for their listener.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        target.tvCourseDate = Utils.findRequiredViewAsType(source, R.id.tv_course_date, "field 'tvCourseDate'", TextView.class);
        target.tvCourseNameTime = Utils.findRequiredViewAsType(source, R.id.tv_course_name_time, "field 'tvCourseNameTime'", TextView.class);
        target.tvCourseNameNum = Utils.findRequiredViewAsType(source, R.id.tv_course_name_num, "field 'tvCourseNameNum'", TextView.class);
        target.tvEvaluate1 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_1, "field 'tvEvaluate1'", TextView.class);
        target.rbEvaluate1 = Utils.findRequiredViewAsType(source, R.id.rb_evaluate_1, "field 'rbEvaluate1'", MyRatingBar.class);
        target.tvEvaluate1Notice = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_1_notice, "field 'tvEvaluate1Notice'", TextView.class);
        target.tvEvaluate2 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_2, "field 'tvEvaluate2'", TextView.class);
        target.rbEvaluate2 = Utils.findRequiredViewAsType(source, R.id.rb_evaluate_2, "field 'rbEvaluate2'", MyRatingBar.class);
        target.tvEvaluate2Notice = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_2_notice, "field 'tvEvaluate2Notice'", TextView.class);
        target.tvEvaluate3 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_3, "field 'tvEvaluate3'", TextView.class);
        target.rbEvaluate3 = Utils.findRequiredViewAsType(source, R.id.rb_evaluate_3, "field 'rbEvaluate3'", MyRatingBar.class);
        target.tvEvaluate3Notice = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_3_notice, "field 'tvEvaluate3Notice'", TextView.class);
        target.tvEvaluate4 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_4, "field 'tvEvaluate4'", TextView.class);
        target.rbEvaluate4 = Utils.findRequiredViewAsType(source, R.id.rb_evaluate_4, "field 'rbEvaluate4'", MyRatingBar.class);
        target.tvEvaluate4Notice = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_4_notice, "field 'tvEvaluate4Notice'", TextView.class);
        target.etSong1 = Utils.findRequiredViewAsType(source, R.id.et_song1, "field 'etSong1'", ContainsEmojiEditText.class);
        target.etSong1Evaluate = Utils.findRequiredViewAsType(source, R.id.et_song1_evaluate, "field 'etSong1Evaluate'", ContainsEmojiEditText.class);
        // The song 2 and song 3 rows are bound as whole LinearLayout containers as well as their
        // two edit fields, so the activity can act on each row as a unit.
        target.et_song2_ll = Utils.findRequiredViewAsType(source, R.id.et_song2_ll, "field 'et_song2_ll'", LinearLayout.class);
        target.etSong2 = Utils.findRequiredViewAsType(source, R.id.et_song2, "field 'etSong2'", ContainsEmojiEditText.class);
        target.etSong2Evaluate = Utils.findRequiredViewAsType(source, R.id.et_song2_evaluate, "field 'etSong2Evaluate'", ContainsEmojiEditText.class);
        target. et_song3_ll = Utils.findRequiredViewAsType(source, R.id.et_song3_ll, "field 'et_song3_ll'", LinearLayout.class);
        target.etSong3 = Utils.findRequiredViewAsType(source, R.id.et_song3, "field 'etSong3'", ContainsEmojiEditText.class);
        target.etSong3Evaluate = Utils.findRequiredViewAsType(source, R.id.et_song3_evaluate, "field 'etSong3Evaluate'", ContainsEmojiEditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        // Looked up as a plain View first, then cast separately, because the listener and the
        // stored reference need the View while the target field needs a TextView. The description
        // names both the field and the method, so a failure message points at either binding.
        view = Utils.findRequiredView(source, R.id.tv_add_evaluate, "field 'tvAddEvaluate' and method 'doAddEvaluate'");
        target.tvAddEvaluate = Utils.castView(view, R.id.tv_add_evaluate, "field 'tvAddEvaluate'", TextView.class);
        addEvaluateView = view;
        // DebouncingOnClickListener passes a click on to doClick only when no other debounced
        // click has just fired, so quick repeated taps call doAddEvaluate once instead of several
        // times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the final constructor parameter captured by this listener; unbind does
                // not clear it, which is why the listener itself is removed there.
                target.doAddEvaluate();
            }
        });
        // Bound without a listener, unlike the three clickable views around it.
        target.tvSubmitEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_submit_evaluate, "field 'tvSubmitEvaluate'", TextView.class);
        target.ll_add_evaluate = Utils.findRequiredViewAsType(source, R.id.ll_add_evaluate, "field 'll_add_evaluate'", LinearLayout.class);
        // Same find, cast, store and listen sequence as tv_add_evaluate, here routing clicks to
        // addEvaluate3.
        view = Utils.findRequiredView(source, R.id.tv_add_evaluate3, "field 'tv_add_evaluate3' and method 'addEvaluate3'");
        target.tv_add_evaluate3 = Utils.castView(view, R.id.tv_add_evaluate3, "field 'tv_add_evaluate3'", TextView.class);
        addEvaluate3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addEvaluate3();
            }
        });
        // Third clickable view; each of the three uses its own field and listener, so their order
        // does not matter to one another.
        view = Utils.findRequiredView(source, R.id.tv_delete_evaluate, "field 'tv_delete_evaluate' and method 'deleteEvaluate'");
        target.tv_delete_evaluate = Utils.castView(view, R.id.tv_delete_evaluate, "field 'tv_delete_evaluate'", TextView.class);
        deleteEvaluateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteEvaluate();
            }
        });
        target.recyclerview_song1 = Utils.findRequiredViewAsType(source, R.id.recyclerview_song1, "field 'recyclerview_song1'", RecyclerView.class);
        target.recyclerview_song2 = Utils.findRequiredViewAsType(source, R.id.recyclerview_song2, "field 'recyclerview_song2'", RecyclerView.class);
        target.recyclerview_song3 = Utils.findRequiredViewAsType(source, R.id.recyclerview_song3, "field 'recyclerview_song3'", RecyclerView.class);
        // Bound as a TextView: the class passed to the lookup must match the field's declared
        // type, or the lookup throws.
        target.ivScore = Utils.findRequiredViewAsType(source, R.id.iv_score, "field 'ivScore'", TextView.class);
        target.llEvaLabel1 = Utils.findRequiredViewAsType(source, R.id.ll_eva_label1, "field 'llEvaLabel1'", EvaluateLabelLinearLayout.class);
        target.llEvaLabel2 = Utils.findRequiredViewAsType(source, R.id.ll_eva_label2, "field 'llEvaLabel2'", EvaluateLabelLinearLayout.class);
        target.llEvaLabel3 = Utils.findRequiredViewAsType(source, R.id.ll_eva_label3, "field 'llEvaLabel3'", EvaluateLabelLinearLayout.class);
        target.llEvaLabel4 = Utils.findRequiredViewAsType(source, R.id.ll_eva_label4, "field 'llEvaLabel4'", EvaluateLabelLinearLayout.class);
        target.imgAudioDelete = Utils.findRequiredViewAsType(source, R.id.img_audio_delete, "field 'imgAudioDelete'", ImageView.class);
        target.imgPlayAudioState = Utils.findRequiredViewAsType(source, R.id.img_play_audio_state, "field 'imgPlayAudioState'", ImageView.class);
        target.tvAudioState = Utils.findRequiredViewAsType(source, R.id.tv_audio_state, "field 'tvAudioState'", TextView.class);
        target.audio_rl = Utils.findRequiredViewAsType(source, R.id.audio_rl, "field 'audio_rl'", RelativeLayout.class);
        target.eva_label_edit = Utils.findRequiredViewAsType(source, R.id.eva_label_edit, "field 'eva_label_edit'", EvaluateEditLinearLayout.class);
    }

    /**
     * Releases the views so the activity no longer holds the old hierarchy after it is torn down.
     */
    @Override
    public void unbind() {
        // Read into a local before super.unbind(), so the clearing below does not depend on the
        // base class's stored target afterwards.
        MutilEvaluateActivity target = (MutilEvaluateActivity) this.target;

        super.unbind();
        // Every field set in the constructor is reset here, in the same order, so none keeps a
        // view after unbinding; adding a binding in the constructor needs a matching line here.
        target.mToolbar = null;
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.ivHead = null;
        target.tvTeacherName = null;
        target.tvCourseDate = null;
        target.tvCourseNameTime = null;
        target.tvCourseNameNum = null;
        target.tvEvaluate1 = null;
        target.rbEvaluate1 = null;
        target.tvEvaluate1Notice = null;
        target.tvEvaluate2 = null;
        target.rbEvaluate2 = null;
        target.tvEvaluate2Notice = null;
        target.tvEvaluate3 = null;
        target.rbEvaluate3 = null;
        target.tvEvaluate3Notice = null;
        target.tvEvaluate4 = null;
        target.rbEvaluate4 = null;
        target.tvEvaluate4Notice = null;
        target.etSong1 = null;
        target.etSong1Evaluate = null;
        target.et_song2_ll = null;
        target.etSong2 = null;
        target.etSong2Evaluate = null;
        target.et_song3_ll = null;
        target.etSong3 = null;
        target.etSong3Evaluate = null;
        target.scrollView = null;
        target.tvAddEvaluate = null;
        target.tvSubmitEvaluate = null;
        target.ll_add_evaluate = null;
        target.tv_add_evaluate3 = null;
        target.tv_delete_evaluate = null;
        target.recyclerview_song1 = null;
        target.recyclerview_song2 = null;
        target.recyclerview_song3 = null;
        target.ivScore = null;
        target.llEvaLabel1 = null;
        target.llEvaLabel2 = null;
        target.llEvaLabel3 = null;
        target.llEvaLabel4 = null;
        target.imgAudioDelete = null;
        target.imgPlayAudioState = null;
        target.tvAudioState = null;
        target.audio_rl = null;
        target.eva_label_edit = null;

        // Removing the listener drops the anonymous class, which holds the activity through its
        // captured target, from the view; then the binding's own reference is cleared.
        addEvaluateView.setOnClickListener(null);
        addEvaluateView = null;

        addEvaluate3View.setOnClickListener(null);
        addEvaluate3View = null;
        // The last of the three detach-then-clear pairs; after it, this binding holds no view
        // references of its own.
        deleteEvaluateView.setOnClickListener(null);
        deleteEvaluateView = null;
    }
}
