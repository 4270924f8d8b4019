/*
 * Connects MyWalletActivity's annotated fields to views in its layout. After the superclass
 * binding, the constructor looks up each view id in the source view, requires that it exists with
 * the expected type, and stores it in the matching field; the quoted field name is used in the
 * error when a lookup fails. unbind runs the superclass unbind and then sets each of these fields
 * to null, so any activity code that runs after unbinding must null-check the views.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.MySwipeRefreshLayout;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Every lookup is required, so this must run on the UI thread after the activity's content view
   * holds all these ids.
   */
  @UiThread
  public MyWalletActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvAccumulatedIncome = Utils.findRequiredViewAsType(source, R.id.tv_accumulated_income, "field 'tvAccumulatedIncome'", TextView.class);
    target.tvIncomeSevenDays = Utils.findRequiredViewAsType(source, R.id.tv_income_seven_days, "field 'tvIncomeSevenDays'", TextView.class);
    target.tvIncomeLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_income_last_month, "field 'tvIncomeLastMonth'", TextView.class);
    target.tvCashWithdrawal1 = Utils.findRequiredViewAsType(source, R.id.tv_cash_withdrawal_1, "field 'tvCashWithdrawal1'", TextView.class);
    target.tvCashWithdrawal2 = Utils.findRequiredViewAsType(source, R.id.tv_cash_withdrawal_2, "field 'tvCashWithdrawal2'", TextView.class);
    target.tvCashWithdrawal3 = Utils.findRequiredViewAsType(source, R.id.tv_cash_withdrawal_3, "field 'tvCashWithdrawal3'", TextView.class);
    target.tvImmediateWithdrawal = Utils.findRequiredViewAsType(source, R.id.tv_immediate_withdrawal, "field 'tvImmediateWithdrawal'", TextView.class);
    target.rvIncomeDetail = Utils.findRequiredViewAsType(source, R.id.rv_income_detail, "field 'rvIncomeDetail'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swrelayout = Utils.findRequiredViewAsType(source, R.id.swrelayout, "field 'swrelayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the superclass unbind runs, and that local is used
    // afterwards to clear the fields.
    T target = this.target;
    super.unbind();

    target.mToolbar = null;
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.tvAccumulatedIncome = null;
    target.tvIncomeSevenDays = null;
    target.tvIncomeLastMonth = null;
    target.tvCashWithdrawal1 = null;
    target.tvCashWithdrawal2 = null;
    target.tvCashWithdrawal3 = null;
    target.tvImmediateWithdrawal = null;
    target.rvIncomeDetail = null;
    target.tvNoData = null;
    target.swrelayout = null;
  }
}
