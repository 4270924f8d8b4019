/*
 * Finds each order-detail view in the source view tree and stores it in the matching field of the
 * OrderDetailActivity target, then clears those fields on unbind. The constructor first lets the
 * base binding handle its own fields, then does one lookup per field. Each lookup matches a layout
 * id to a view class. unbind() reverses the constructor: it lets the base class unbind first, then
 * sets every field it assigned back to null.
 */
package com.sylevo.teacher.order.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

/**
 * The type parameter lets this binding fill the fields of OrderDetailActivity or any subclass, and
 * passes the same target type on to the base binding.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public OrderDetailActivity_ViewBinding(T target, View source) {
        // The base binding runs first, so the fields it owns are set before this class sets the
        // order-detail fields.
        super(target, source);

        // ButterKnife's findRequiredViewAsType throws if the id is not in the source tree or the
        // view is not of the given class. The quoted text names the field in that error message,
        // so a missing or mistyped view fails here, while the screen is being built.
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        target.llWaitClass = Utils.findRequiredViewAsType(source, R.id.ll_wait_class, "field 'llWaitClass'", LinearLayout.class);
        target.tvPayAmountInFinish = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount_in_finish, "field 'tvPayAmountInFinish'", TextView.class);
        target.llHaveFinishClass = Utils.findRequiredViewAsType(source, R.id.ll_have_finish_class, "field 'llHaveFinishClass'", LinearLayout.class);
        target.llHaveCancelClass = Utils.findRequiredViewAsType(source, R.id.ll_have_cancel_class, "field 'llHaveCancelClass'", LinearLayout.class);
        target.llTopNote = Utils.findRequiredViewAsType(source, R.id.ll_top_note, "field 'llTopNote'", LinearLayout.class);
        target.ivTeachersHead = Utils.findRequiredViewAsType(source, R.id.iv_teachers_head, "field 'ivTeachersHead'", ImageView.class);
        target.tvTeachersName = Utils.findRequiredViewAsType(source, R.id.tv_teachers_name, "field 'tvTeachersName'", TextView.class);
        target.llTeacherSimpleInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher_simple_info, "field 'llTeacherSimpleInfo'", LinearLayout.class);
        target.rvOrderDetailClassesInfo = Utils.findRequiredViewAsType(source, R.id.rv_order_detail_classes_info, "field 'rvOrderDetailClassesInfo'", RecyclerView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvTotalPayCount = Utils.findRequiredViewAsType(source, R.id.tv_total_pay_count, "field 'tvTotalPayCount'", TextView.class);
        target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
        target.tvCancelAmount = Utils.findRequiredViewAsType(source, R.id.tv_cancel_amount, "field 'tvCancelAmount'", TextView.class);
        target.tvToPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_to_pay_amount, "field 'tvToPayAmount'", TextView.class);
        target.scrollViewCenter = Utils.findRequiredViewAsType(source, R.id.scroll_view_center, "field 'scrollViewCenter'", ScrollView.class);
        target.tvContactStudent = Utils.findRequiredViewAsType(source, R.id.tv_contact_student, "field 'tvContactStudent'", TextView.class);
        target.tvGoToClass = Utils.findRequiredViewAsType(source, R.id.tv_go_to_class, "field 'tvGoToClass'", TextView.class);
        target.tvEvaluateState = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_state, "field 'tvEvaluateState'", TextView.class);
        target.tvEvaluateReplay = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_replay, "field 'tvEvaluateReplay'", TextView.class);
        // This field keeps its underscore name. The text in the error message matches it exactly,
        // so a failure names the field as it is declared.
        target.tv_customer_phone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tv_customer_phone'", TextView.class);
        // The ll_wait_class_bottom view is bound as a RelativeLayout, not a LinearLayout. Changing
        // its root tag in the layout without changing this class makes the lookup throw.
        target.llWaitClassBottom = Utils.findRequiredViewAsType(source, R.id.ll_wait_class_bottom, "field 'llWaitClassBottom'", RelativeLayout.class);
        target.llOrderDetailState = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_state, "field 'llOrderDetailState'", LinearLayout.class);
        target.llRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'llRootLayout'", RelativeLayout.class);
        // The toolbar uses the toolbar_actionbar id, so any layout bound here must contain a
        // Toolbar with that id.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind(). The nulling below then uses that
        // copy and does not read the field again after the base class has unbound.
        OrderDetailActivity target = this.target;
        super.unbind();
        // Each field set in the constructor is set back to null here, so the activity no longer
        // holds the views after unbind. Code that reads these fields later gets null.
        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;
        target.tvPayAmount = null;
        target.llWaitClass = null;
        target.tvPayAmountInFinish = null;
        target.llHaveFinishClass = null;
        target.llHaveCancelClass = null;
        target.llTopNote = null;
        target.ivTeachersHead = null;
        target.tvTeachersName = null;
        target.llTeacherSimpleInfo = null;
        target.rvOrderDetailClassesInfo = null;
        target.tvOrderNumber = null;
        target.tvOrderTime = null;
        target.tvTotalPayCount = null;
        target.tvDiscountAmount = null;
        target.tvCancelAmount = null;
        target.tvToPayAmount = null;
        target.scrollViewCenter = null;
        target.tvContactStudent = null;
        target.tvGoToClass = null;
        target.tvEvaluateState = null;
        target.tvEvaluateReplay = null;
        target.tv_customer_phone = null;
        target.llWaitClassBottom = null;
        target.llOrderDetailState = null;
        target.llRootLayout = null;
        target.mToolbar = null;
    }
}
