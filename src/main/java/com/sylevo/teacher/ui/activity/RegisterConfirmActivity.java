/*
 * Second sign-up step: takes the phone number and verification code from the previous screen's
 * intent extras, lets the user type a password and repeat it, and submits everything to register.
 * Text subscriptions keep Complete enabled while both password fields have text, and the clear
 * icons work the same way as on the first screen. onComplete checks the length and that the two
 * entries match, then register sends the request through a new LoginModel. On success it opens
 * LoginActivity and finishes.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.model.LoginModel;

import java.util.HashMap;

import retrofit2.Call;

import rx.functions.Action1;

public class RegisterConfirmActivity extends BaseActivity {
    @BindView(R.id.register_et_password)
    EditText et_password;

    @BindView(R.id.register_et_confirmpassword)
    EditText et_confirmpasswd;

    @BindView(R.id.register_btn_complete)
    Button btn_complete;

    /**
     * Filled from the fields in onComplete and read by register, so register must run only after
     * onComplete has set and checked them.
     */
    private String passwd;
    private String comfirmpasswd;

    private LoginModel mLoginModel;

    /**
     * Set from the intent extras in onCreate and sent unchanged with the registration.
     */
    String number;

    String verificationCode;

    /**
     * Keys under which onCreate reads the phone number and the code from the incoming extras.
     */
    public static final String KEY_PHONENUM = "PHONENUM";
    public static final String VERIFICATION_CODE = "CODE";
    public static final String JSESSIONID = "JSESSIONID";
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;

    @BindView(R.id.iv_delete_password)
    ImageView ivDeletePassword;
    @BindView(R.id.iv_delete_confirmpassword)
    ImageView ivDeleteConfirmpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_registerconfirm);
        ButterKnife.bind(this);

        // The Toolbar title is blanked after setTitle, and the visible text comes from
        // toolbarTitle.
        setTitle("注册");
        toolbarActionbar.setTitle("");
        setSupportActionBar(toolbarActionbar);

        // Both values are read once here; a missing key makes Bundle.getString return null, and
        // register would then send that null as the value.
        if (getIntent() != null) {
            number = getIntent().getExtras().getString(KEY_PHONENUM);
            verificationCode = getIntent().getExtras().getString(VERIFICATION_CODE);

        }
        toolbarTitle.setText(R.string.register);
        toolbarActionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same clear-icon pattern as the first screen: hidden before an edit, visible again during
        // and after it, so the icon shows after any change.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeletePassword.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeletePassword.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ivDeletePassword.setVisibility(View.VISIBLE);
            }
        });

        et_confirmpasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeleteConfirmpassword.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivDeleteConfirmpassword.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ivDeleteConfirmpassword.setVisibility(View.VISIBLE);
            }
        });

        ivDeletePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear() makes the watcher set the icon visible, so the hide must follow the
                // clear.
                et_password.getText().clear();
                ivDeletePassword.setVisibility(View.GONE);
            }
        });

        ivDeleteConfirmpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_confirmpasswd.getText().clear();
                ivDeleteConfirmpassword.setVisibility(View.GONE);
            }
        });

        // textChanges emits the current text when subscribed, which gives Complete its starting
        // state; each later password edit recomputes it against the confirmation field.
        RxTextView.textChanges(et_password).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String confirm = et_confirmpasswd.getText().toString();
                btn_complete.setEnabled(charSequence.length() > 0 && !TextUtils.isEmpty(confirm));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // Complete is enabled while both fields are non-empty. The state is recomputed when either
        // field changes.
        RxTextView.textChanges(et_confirmpasswd).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String passwd = et_password.getText().toString();
                btn_complete.setEnabled(!TextUtils.isEmpty(passwd) && charSequence.length() > 0);
            }
        });
    }

    /**
     * Length is checked before the match. It counts characters and allows 6 to 20 inclusive:
     * "abc12" (5) gets the length toast, as does a 21-character entry, while "abc123" passes.
     * register runs only when the confirmation equals the password; otherwise a mismatch toast is
     * shown.
     */
    @OnClick(R.id.register_btn_complete)
    void onComplete() {
        passwd = et_password.getText().toString();
        comfirmpasswd = et_confirmpasswd.getText().toString();
        if (passwd.length() < 6 || passwd.length() > 20) {
            showToast("密码长度应在6-20个字符之间");
            return;
        }
        if (!TextUtils.equals(passwd, comfirmpasswd)) {
            showToast("两次密码输入不一致");
            return;
        } else {
            register();
        }
    }

    /**
     * Sends the phone, both password entries and the code. onNetFailure, onError and onReLogin
     * only show a toast and leave the user here to try again; onReLogin reports an expired code.
     */
    private void register() {
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object data) {
                showToast("注册成功");
                // After a successful registration the user goes to the login screen, and finish()
                // keeps this screen out of the back stack.
                startActivity(new Intent(RegisterConfirmActivity.this, LoginActivity.class));
                RegisterConfirmActivity.this.finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("注册失败,请检查网络");
            }

            @Override
            public void onError(String code, String desc) {
                showToast(desc);

            }

            @Override
            public void onReLogin() {
                showToast("验证码过期...");
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("function", "urRegister");
        params.put("mobilePhone", number);
        params.put("password", passwd);
        params.put("rePassword", comfirmpasswd);
        params.put("authCode", verificationCode);
        mLoginModel.register(params);


    }
}
