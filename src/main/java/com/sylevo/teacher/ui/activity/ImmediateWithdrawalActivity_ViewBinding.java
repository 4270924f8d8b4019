/*
 * Connects ImmediateWithdrawalActivity's view fields to the inflated layout. The constructor looks
 * up each id in the source view and stores the result in the matching field with the expected
 * type, and unbind sets every field back to null. After unbind, the activity's callbacks find null
 * views, which is why they test the views before use.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class ImmediateWithdrawalActivity_ViewBinding<T extends ImmediateWithdrawalActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each Utils.findRequiredViewAsType lookup throws if the id is missing from the layout or the
   * view has a different type, naming the quoted field in the message.
   */
  @UiThread
  public ImmediateWithdrawalActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
    target.tvInWithdrawals = Utils.findRequiredViewAsType(source, R.id.tv_in_withdrawals, "field 'tvInWithdrawals'", TextView.class);
    target.etWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.et_withdraw_money, "field 'etWithdrawMoney'", EditText.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankCardNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_num, "field 'tvBankCardNum'", TextView.class);
    target.tvImmediateWithdrawal = Utils.findRequiredViewAsType(source, R.id.tv_immediate_withdrawal, "field 'tvImmediateWithdrawal'", TextView.class);
    target.tvEditBankCard = Utils.findRequiredViewAsType(source, R.id.tv_edit_bank_card, "field 'tvEditBankCard'", TextView.class);
    target.tvWithdrawalTip = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_tip, "field 'tvWithdrawalTip'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind so its fields can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.tvAccountBalance = null;
    target.tvInWithdrawals = null;
    target.etWithdrawMoney = null;
    target.tvBankName = null;
    target.tvBankCardNum = null;
    target.tvImmediateWithdrawal = null;
    target.tvEditBankCard = null;
    target.tvWithdrawalTip = null;
    target.mToolbar = null;
  }
}
