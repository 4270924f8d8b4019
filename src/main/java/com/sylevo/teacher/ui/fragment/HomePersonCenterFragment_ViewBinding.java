/*
 * Assigns each @BindView field of HomePersonCenterFragment from the inflated layout and clears
 * them again on unbind. The constructor runs the base binding first and then looks up each view by
 * id. A lookup fails with the quoted field name in the message if the id is missing or the view
 * has another type. unbind runs the base unbind before it nulls these fields.
 */
package com.sylevo.teacher.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class HomePersonCenterFragment_ViewBinding<T extends HomePersonCenterFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public HomePersonCenterFragment_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view is not of the given class.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.personal_img_head, "field 'img_head'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    target.personalTvTitle = Utils.findRequiredViewAsType(source, R.id.personal_tv_title, "field 'personalTvTitle'", TextView.class);
    target.tvFinishOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_finish_order_num, "field 'tvFinishOrderNum'", TextView.class);
    target.tvOverallScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_overall_score_num, "field 'tvOverallScoreNum'", TextView.class);
    target.llMyWallet = Utils.findRequiredViewAsType(source, R.id.ll_my_wallet, "field 'llMyWallet'", LinearLayout.class);
    target.llMyQRCode = Utils.findRequiredViewAsType(source, R.id.ll_my_ar_code, "field 'llMyQRCode'", LinearLayout.class);
    target.llModifyPassword = Utils.findRequiredViewAsType(source, R.id.ll_modify_password, "field 'llModifyPassword'", LinearLayout.class);
    target.llContactCustomer = Utils.findRequiredViewAsType(source, R.id.ll_contact_customer, "field 'llContactCustomer'", LinearLayout.class);
    target.tvGetCustomerTel = Utils.findRequiredViewAsType(source, R.id.tv_get_customer_tel, "field 'tvGetCustomerTel'", TextView.class);
    target.llOrderList = Utils.findRequiredViewAsType(source, R.id.ll_order_list, "field 'llOrderList'", LinearLayout.class);
    target.llEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind runs, and the nulling below uses only this local.
    HomePersonCenterFragment target = (HomePersonCenterFragment) this.target;
    super.unbind();

    // Each field set in the constructor is cleared here, so the fragment keeps no view references
    // and later reads of these fields see null.
    target.img_head = null;
    target.mToolbar = null;
    target.personalTvTitle = null;
    target.tvFinishOrderNum = null;
    target.tvOverallScoreNum = null;
    target.llMyWallet = null;
    target.llMyQRCode = null;
    target.llModifyPassword = null;
    target.llContactCustomer = null;
    target.tvGetCustomerTel = null;
    target.llOrderList = null;
    target.llEvaluate = null;
  }
}
