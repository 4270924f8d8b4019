/*
 * Wires TeacherEnterActivity's twelve annotated view fields to views found under the given root,
 * and unbind sets the same twelve back to null. No click listeners are attached here, so, unlike
 * the student evaluation binding, no view has to be kept for unbind. Each lookup is a required
 * one: a missing id or a view of another type makes ButterKnife throw during binding instead of
 * leaving the field null.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class TeacherEnterActivity_ViewBinding<T extends TeacherEnterActivity> extends BaseActivity_ViewBinding<T> {


    @UiThread
    public TeacherEnterActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each call looks up the id under source and casts the view; the quoted text names the
        // field in the error raised if the lookup fails.
        target.edInfo = Utils.findRequiredViewAsType(source, R.id.ed_info, "field 'edInfo'", EditText.class);
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
        target.tvCooperationAgreement = Utils.findRequiredViewAsType(source, R.id.tv_cooperation_agreement, "field 'tvCooperationAgreement'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.scrollViewAll = Utils.findRequiredViewAsType(source, R.id.scroll_view_all, "field 'scrollViewAll'", ScrollView.class);
        target.rvCertificateImages = Utils.findRequiredViewAsType(source, R.id.rv_certificate_images, "field 'rvCertificateImages'", RecyclerView.class);
        target.llViewAll = Utils.findRequiredViewAsType(source, R.id.ll_view_all, "field 'llViewAll'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.tv_enter_text = Utils.findRequiredViewAsType(source, R.id.tv_enter_text, "field 'tv_enter_text'", TextView.class);

    }

    @Override
    public void unbind() {
        // The local is typed as the concrete activity rather than T, which works the same way
        // because T extends TeacherEnterActivity.
        TeacherEnterActivity target = this.target;
        super.unbind();

        // After unbind every field is null, so any code that touches these views after that point
        // will meet null rather than a detached view.
        target.edInfo = null;
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.cbAgree = null;
        target.tvCooperationAgreement = null;
        target.tvSubmit = null;
        target.scrollViewAll = null;
        target.rvCertificateImages = null;
        target.llViewAll = null;
        target.mToolbar = null;
        target.tv_enter_text = null;

    }
}
