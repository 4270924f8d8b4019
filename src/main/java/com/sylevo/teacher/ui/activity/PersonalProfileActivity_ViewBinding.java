/*
 * Looks up each view of the personal profile screen by resource id inside the given root view and
 * stores it in the matching field of the target activity, after the base binding has handled its
 * own views. Each lookup is required, so the constructor fails at once if the layout lacks one of
 * these ids or holds a view of another type under it; no field is left null. unbind releases the
 * base class first and then clears every field set here, so the activity no longer holds the view
 * tree.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

/**
 * Generic over the activity type so subclasses of PersonalProfileActivity reuse the same binding;
 * the base binding keeps the target reference.
 */
public class PersonalProfileActivity_ViewBinding<T extends PersonalProfileActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public PersonalProfileActivity_ViewBinding(T target, View source) {
        // Runs first so the base class stores the target and binds the views it owns before the
        // fields below are filled.
        super(target, source);

        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.rlHeadSet = Utils.findRequiredViewAsType(source, R.id.rl_head_set, "field 'rlHeadSet'", RelativeLayout.class);
        target.ivTeacherHead = Utils.findRequiredViewAsType(source, R.id.iv_teacher_head, "field 'ivTeacherHead'", ImageView.class);
        target.etTeacherNameInput = Utils.findRequiredViewAsType(source, R.id.et_teacher_name_input, "field 'etTeacherNameInput'", EditText.class);
        target.etPersonDescInput = Utils.findRequiredViewAsType(source, R.id.et_person_desc_input, "field 'etPersonDescInput'", EditText.class);
        target.etSeniorityInput = Utils.findRequiredViewAsType(source, R.id.et_seniority_input, "field 'etSeniorityInput'", EditText.class);
        target.etSchoolName = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'etSchoolName'", EditText.class);
        target.etTag1 = Utils.findRequiredViewAsType(source, R.id.et_tag_1, "field 'etTag1'", EditText.class);
        target.etTag2 = Utils.findRequiredViewAsType(source, R.id.et_tag_2, "field 'etTag2'", EditText.class);
        target.etTag3 = Utils.findRequiredViewAsType(source, R.id.et_tag_3, "field 'etTag3'", EditText.class);
        target.etPassExperience = Utils.findRequiredViewAsType(source, R.id.et_pass_experience, "field 'etPassExperience'", EditText.class);
        target.rvCertificateImages = Utils.findRequiredViewAsType(source, R.id.rv_certificate_images, "field 'rvCertificateImages'", RecyclerView.class);
        target.personal_ll = Utils.findRequiredViewAsType(source, R.id.personal_ll, "field 'personal_ll'", LinearLayout.class);
        target.no_click_rl = Utils.findRequiredViewAsType(source, R.id.no_click_rl, "field 'no_click_rl'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind() runs, so the nulling below still
        // reaches the activity whatever the base class does with its own reference.
        T target = this.target;
        super.unbind();

        // Clearing each bound field drops the activity's references to views of a layout that is
        // going away; this list must stay in step with the assignments in the constructor.
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.rlHeadSet = null;
        target.ivTeacherHead = null;
        target.etTeacherNameInput = null;
        target.etPersonDescInput = null;
        target.etSeniorityInput = null;
        target.etSchoolName = null;
        target.etTag1 = null;
        target.etTag2 = null;
        target.etTag3 = null;
        target.etPassExperience = null;
        target.rvCertificateImages = null;
        target.personal_ll = null;
        target.no_click_rl = null;
        target.mToolbar = null;
    }
}
