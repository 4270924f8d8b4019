/*
 * ButterKnife binding for AddEditBankCardActivity. The constructor lets the base binding run
 * first, then finds each bound field's view in the source by ID and assigns it to the activity.
 * unbind runs the base unbind and then nulls the same fields. Every lookup is required, so the
 * layout must contain all eleven IDs with matching view types, or the constructor throws with the
 * quoted field name in the message.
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

public class AddEditBankCardActivity_ViewBinding<T extends AddEditBankCardActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AddEditBankCardActivity_ViewBinding(T target, View source) {
        // Binds the fields declared for BaseActivity before this class binds its own.
        super(target, source);
        // Uses the toolbar_actionbar ID; initData later installs this toolbar as the support
        // action bar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.tvConfirmSubmit = Utils.findRequiredViewAsType(source, R.id.tv_confirm_submit, "field 'tvConfirmSubmit'", TextView.class);
        // The view behind tv_user_name must be an EditText even though its ID starts with tv, or
        // the lookup throws.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", EditText.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", EditText.class);
        target.etCardNum = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'etCardNum'", EditText.class);
        target.etCardNumEnsure = Utils.findRequiredViewAsType(source, R.id.et_card_num_ensure, "field 'etCardNumEnsure'", EditText.class);
        // et_card_number is the identity-number input, which submit validates and sends as cardId.
        target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", EditText.class);
        target.etFullBank = Utils.findRequiredViewAsType(source, R.id.et_full_bank, "field 'etFullBank'", EditText.class);
    }

    @Override
    public void unbind() {
        // Cast to the concrete activity type so its package-private fields can be cleared.
        AddEditBankCardActivity addEditBankCardActivity = (AddEditBankCardActivity) this.target;
        super.unbind();
        // Clearing these references releases the views, so the activity no longer holds them after
        // unbinding.
        addEditBankCardActivity.mToolbar = null;
        addEditBankCardActivity.ivTopBack = null;
        addEditBankCardActivity.tvTopCenterTitle = null;
        addEditBankCardActivity.tvRightText = null;
        addEditBankCardActivity.tvConfirmSubmit = null;
        addEditBankCardActivity.tvUserName = null;
        addEditBankCardActivity.tvUserPhone = null;
        addEditBankCardActivity.etCardNum = null;
        addEditBankCardActivity.etCardNumEnsure = null;
        addEditBankCardActivity.etCardNumber = null;
        addEditBankCardActivity.etFullBank = null;
    }
}
