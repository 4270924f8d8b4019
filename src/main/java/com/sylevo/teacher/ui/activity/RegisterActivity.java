/*
 * First step of sign-up: the user enters a phone number, asks the server for a verification code,
 * then submits the code for checking before moving on. Two RxTextView subscriptions keep the
 * get-code and next-step buttons enabled only while the input is acceptable, and TextWatchers with
 * click listeners manage the clear icons beside each field. getCode starts the button countdown,
 * asks LoginModel to send a code and keeps the returned session id. nextStep sends the phone and
 * code for checking and, on success, opens the confirm screen with both values and finishes. Each
 * request builds a fresh LoginModel and installs its callback before issuing the call.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.sylevo.teacher.Navigator;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.TimeButton;
import com.sylevo.teacher.mobileapi.beans.GetCodeBean;
import com.sylevo.teacher.mobileapi.entry.JsessionidEntry;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import rx.functions.Action1;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_et_phonenum)
    EditText et_phoneNum;

    @BindView(R.id.register_et_code)
    EditText et_code;

    /**
     * 获取验证码成功后返回的JSESSIONID
     */
    private String jsessionid;
    @BindView(R.id.register_btn_getcode)
    TimeButton btn_getcode;

    @BindView(R.id.register_btn_nextstep)
    TextView btn_nextstep;

    /**
     * Replaced by a new instance in every getCode and checkVerCode call, so this field always
     * refers to the model of the most recent request.
     */
    private LoginModel mLoginModel;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;

    @BindView(R.id.iv_delete_code)
    ImageView ivDeleteCode;

    @BindView(R.id.iv_delete_phonenuber)
    ImageView ivDeletePhonenuber;

    @BindView(R.id.line_get_code)
    View lineGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // ButterKnife.bind must come after setContentView because the lookups search the inflated
        // layout; every listener set up below relies on the bound fields being non-null.
        ButterKnife.bind(this);

        // The Toolbar's own title is blanked and the visible title text goes into the separate
        // toolbarTitle view instead.
        toolbarActionbar.setTitle("");
        setSupportActionBar(toolbarActionbar);
        toolbarTitle.setText(R.string.register);

        toolbarActionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // setLenght configures the countdown that btn_getcode.start() runs in getCode.
        btn_getcode.setLenght(60000);

        ViewCompat.setBackgroundTintList(et_phoneNum, getResources().getColorStateList(R.color.white));
        ViewCompat.setBackgroundTintList(et_code, getResources().getColorStateList(R.color.white));
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so next-step
        // gets its starting state here and is re-evaluated on every code edit; it is enabled only
        // when both the code and phone fields are non-empty.
        RxTextView.textChanges(et_code).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                btn_nextstep.setEnabled(charSequence.length() > 0 && et_phoneNum.getText().length() > 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // Phone edits drive three states: the get-code button and the divider's selected state
        // need exactly 11 characters starting with "1" (e.g. "12345678901" passes, "1234567890"
        // and "22345678901" do not), and next-step again needs both fields non-empty.
        RxTextView.textChanges(et_phoneNum).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                btn_getcode.setEnabled(charSequence.length() == 11 && charSequence.toString().startsWith("1"));
                lineGetCode.setSelected(charSequence.length() == 11 && charSequence.toString().startsWith("1"));
                btn_nextstep.setEnabled(charSequence.length() > 0 && et_code.getText().length() > 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // Before each edit the clear icon is hidden and during the same edit it is shown again, so
        // after any change, even one that empties the field, the icon ends up visible.
        et_phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeletePhonenuber.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeletePhonenuber.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ivDeletePhonenuber.setVisibility(View.VISIBLE);
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeleteCode.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeleteCode.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ivDeleteCode.setVisibility(View.VISIBLE);
            }
        });

        ivDeletePhonenuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear() fires the TextWatcher, which sets the icon visible, so hiding it has to
                // come after the clear or the icon would stay shown.
                et_phoneNum.getText().clear();
                ivDeletePhonenuber.setVisibility(View.GONE);
            }
        });

        ivDeleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the phone field: hide after clear, otherwise the watcher's VISIBLE
                // would be the last word.
                et_code.getText().clear();
                ivDeleteCode.setVisibility(View.GONE);
            }
        });


    }

    /**
     * The countdown starts before anything else, even if the phone field turns out empty and no
     * request is sent; the button is enabled only for valid 11-character input, so the empty
     * branch is rarely reached.
     */
    @OnClick(R.id.register_btn_getcode)
    void getCode() {
        btn_getcode.start();

        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnGetVerificationCodeCallback.class, new LoginModel.OnGetVerificationCodeCallback() {
            @Override
            public void onGetVerificationCodeSuccess(Response<GetCodeBean> response) {
                // Only an HTTP 200 reply is read; any other status shows no toast and leaves
                // jsessionid unchanged.
                if (response.code() == 200) {
                    showToast("获取验证码" + response.body().getMessage());
                    JsessionidEntry data = response.body().getData();
                    // The session id is kept on this field and also stored through CaiboSetting
                    // under the key "jsession_id".
                    jsessionid = data.getJsessionid();
                    CaiboSetting.setStringAttr("jsession_id", jsessionid);

                }

            }

            @Override
            public void onGetVerificationCodeFailed() {
                showToast("获取验证码失败");
            }
        });


        // The callback is installed above before this check, so the model already has it when
        // getVerificationCode is called; an empty phone returns without a request.
        if (et_phoneNum.getText() == null || TextUtils.isEmpty(et_phoneNum.getText())) {
            return;
        } else {
            // "function" names the server action, the phone goes as typed and "type" is fixed to
            // "1".
            HashMap<String, String> params = new HashMap<>();
            params.put("function", "urSendAuthCode");
            params.put("mobilePhone", String.valueOf(et_phoneNum.getText()));
            params.put("type", "1");
            mLoginModel.getVerificationCode(params);
        }


    }

    /**
     * Reached only through the button, which is enabled only while both fields have text.
     */
    @OnClick(R.id.register_btn_nextstep)
    void nextStep() {
        checkVerCode();
    }

    /**
     * Only onSuccess moves on: it opens the confirm screen and calls finish(), so Back will not
     * return here. The other outcomes just toast: a network-failure message, the server's error
     * description, or, on onReLogin, a wrong-code message asking the user to request a new code.
     */
    private void checkVerCode() {
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object data) {
                // Phone and code are read from the fields again when the reply arrives, not taken
                // from the request that was sent; the confirm screen reads them back from its
                // intent extras.
                Intent navigator = Navigator.getRegisterConfirmIntent(RegisterActivity.this,
                        et_phoneNum.getText().toString(),
                        et_code.getText().toString());
                startActivity(navigator);
                RegisterActivity.this.finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("网络连接失败");
            }

            @Override
            public void onError(String code, String desc) {
                showToast(desc);
            }

            @Override
            public void onReLogin() {
                showToast("验证码错误，请重新获取");
            }
        });


        String phoneNum = String.valueOf(et_phoneNum.getText());
        String code = String.valueOf(et_code.getText());

        HashMap<String, String> params = new HashMap<>();
        params.put("function", "urCheckAuthCode");
        params.put("mobilePhone", phoneNum);
        params.put("authCode", code);
        mLoginModel.checkVerificationCode(params);


    }
}
