/*
 * Screen for adding or editing a bank card. The launching intent's from_type picks the mode: only
 * "add" means add, and anything else means edit, with the form prefilled from a serialized card
 * entity. Submitting checks the form in a fixed order and stops with a toast at the first failure,
 * then sends the trimmed fields to MyWalletModel under the function plSaveOrUpdateCardInfo. The
 * activity stays registered with CaiboSetting as a relogin listener from onCreate to onDestroy,
 * and onReLoginSuccess repeats the submit.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.BankCardInfo;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.MyWalletModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 *
 * 银行卡信息新增和编辑页面
 *
 */
public class AddEditBankCardActivity extends BaseActivity implements View.OnClickListener, OnReLoginCallback {

    @BindView(R.id.tv_user_name)
    EditText tvUserName;
    @BindView(R.id.tv_user_phone)
    EditText tvUserPhone;
    @BindView(R.id.et_card_num)
    EditText etCardNum;
    @BindView(R.id.et_card_num_ensure)
    EditText etCardNumEnsure;
    /**
     * Holds the identity number, not the card number: submit checks it with personIdValidation and
     * sends it as cardId, while etCardNum holds the bank card number.
     */
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    @BindView(R.id.et_full_bank)
    EditText etFullBank;
    @BindView(R.id.tv_confirm_submit)
    TextView tvConfirmSubmit;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    /**
     * 页面来源标识
     */
    public static String FROM_TYPE = "from_type";
    /**
     * 页面来源类型，"add"为添加
     */
    private String fromType;
    /**
     * 银行卡信息的model
     */
    private BankCardInfo.CardListEntity bankCardInfo;
    /**
     * A new model is created on each submit attempt, so a response to an earlier attempt reports
     * through that earlier model's callback.
     */
    private MyWalletModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_bank_card_layout);
        // Must run before initData and setListener, which both use the bound views.
        ButterKnife.bind(this);
        CaiboSetting.addReloginListener(this);
        initData();
        setListener();
    }

    /**
     * 获取使用实例
     */
    public static Intent getInstance(Context cx, String type, BankCardInfo.CardListEntity cardListEntity) {
        // Pass "add" for add mode; any other type opens edit mode, which reads the card entity
        // back with getSerializableExtra, so add mode may pass null.
        Intent intent = new Intent(cx, AddEditBankCardActivity.class);
        intent.putExtra(FROM_TYPE, type);
        intent.putExtra("BankCardInfo", cardListEntity);
        return intent;
    }

    private void initData() {
        if (getIntent() != null) {
            fromType = getIntent().getStringExtra(FROM_TYPE);
            // E.g. type "edit" gives the title 编辑银行卡 and the button 保存, while "add" gives 添加银行卡
            // and 确认提交.
            if (StringUtil.checkNull(fromType) || !fromType.equals("add")) {
                tvTopCenterTitle.setText("编辑银行卡");
                tvConfirmSubmit.setText("保存");
                bankCardInfo = (BankCardInfo.CardListEntity) getIntent().getSerializableExtra("BankCardInfo");
                // Without a card entity, edit mode keeps its titles but leaves every field empty.
                if (bankCardInfo != null) {
                    tvUserPhone.setText(bankCardInfo.getMobilePhone());
                    tvUserName.setText(bankCardInfo.getRealName());
                    etCardNum.setText(bankCardInfo.getCardNum());
                    // The confirmation field gets the same number, so the match check passes
                    // unless the user changes one of the two.
                    etCardNumEnsure.setText(bankCardInfo.getCardNum());
                    etCardNumber.setText(bankCardInfo.getCardId());
                    etFullBank.setText(bankCardInfo.getBankFullname());
                }
            } else {
                tvTopCenterTitle.setText("添加银行卡");
                tvConfirmSubmit.setText("确认提交");
            }
        }
        // An empty title keeps the toolbar from showing text over tvTopCenterTitle, and the
        // home-as-up arrow is off because ivTopBack handles going back.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void setListener(){
        ivTopBack.setOnClickListener(this);
        tvConfirmSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_submit:
                addOrEditBankCard();
                break;
            case R.id.iv_top_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReLoginSuccess() {
        // Runs the whole submit again, validation included, using the field values as they are
        // now.
        addOrEditBankCard();
    }

    @Override
    public void onReLoginFailed() {
        showToast("sessionId异常，请重新登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the finished activity is no longer registered
        // with CaiboSetting.
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * 添加或者编辑提交
     */
    private void addOrEditBankCard() {
        // The callback is attached before validation, so an attempt that fails a check still
        // builds a model but sends nothing.
        mModel = new MyWalletModel();
        mModel.putCallback(MyWalletModel.MyWalletCallback.class, new MyWalletModel.MyWalletCallback() {
            @Override
            public void onSuccess(Object content) {
                // Uses the same mode rule as initData to choose between the edit and add messages.
                if (StringUtil.checkNull(fromType) || !fromType.equals("add")) {
                    showToast("修改成功");
                } else {
                    showToast("添加成功");
                }
                // The screen closes only on success; errors and network failures leave the form
                // open.
                finish();
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }

            @Override
            public void onReLogin() {
                // A session rejection from the server starts CaiboSetting's automatic login
                // instead of showing an error.
                CaiboSetting.autoLogin();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("网络连接失败");
            }
        });
        HashMap<String, String> sr = new HashMap<>();
        sr.put("function", "plSaveOrUpdateCardInfo");
        // Checks run in order: name, phone, card number present, card format, matching
        // confirmation, ID present, ID format, bank branch. With the name filled and the phone
        // empty, only 请填写电话 shows and nothing is sent.
        if (StringUtil.checkNull(tvUserName.getText().toString().trim())) {
            showToast("请填写姓名");
            return;
        }
        if (StringUtil.checkNull(tvUserPhone.getText().toString().trim())) {
            showToast("请填写电话");
            return;
        }
        if (StringUtil.checkNull(etCardNum.getText().toString().trim())) {
            showToast("请填写银行卡号");
            return;
        }
        if (!StringUtil.checkBankCard(etCardNum.getText().toString().trim())) {
            showToast("请填写正确银行卡号");
            return;
        }
        // The comparison is exact on trimmed text: "6222021234" against "6222021235" fails, and so
        // do two copies of one number typed with spaces in different places.
        if(!etCardNum.getText().toString().trim().equals(etCardNumEnsure.getText().toString().trim())){
            showToast("银行卡号输入不一致，请修改");
            return;
        }
        if (StringUtil.checkNull(etCardNumber.getText().toString().trim())) {
            showToast("请填写身份证号码");
            return;
        }
        if (!StringUtil.personIdValidation(etCardNumber.getText().toString().trim())) {
            showToast("请填写正确身份证号码");
            return;
        }
        if (StringUtil.checkNull(etFullBank.getText().toString().trim())) {
            showToast("请填写XX银行及XX支行");
            return;
        }
        // Values are trimmed exactly as they were when validated, so the request carries what
        // passed the checks.
        sr.put("mobilePhone", tvUserPhone.getText().toString().trim());
        sr.put("bankCardNumber", etCardNum.getText().toString().trim());
        sr.put("cardholderName", tvUserName.getText().toString().trim());
        sr.put("cardId", etCardNumber.getText().toString().trim());
        sr.put("bankFullName", etFullBank.getText().toString().trim());
        // The outcome arrives through the callback attached at the start of this method.
        mModel.addOrEditBankCard(sr);
    }
}
