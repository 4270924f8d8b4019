/*
 * Screen for changing the account password. Three text fields feed RxBinding text-change streams
 * that enable the OK button only while every field holds text. A tap on the button checks that the
 * new password is 6 to 20 characters long and matches its confirmation. It then sends the stored
 * phone number, the old password and the new one through LoginModel. The registered callback shows
 * the server message and closes the screen on HTTP 200, and shows a failure toast in every other
 * case.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.RegisterBean;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;

import retrofit2.Response;

import rx.functions.Action1;

/**
 * The view fields stay package-visible because ModifyPassWordActivity_ViewBinding assigns and
 * clears them directly.
 */
public class ModifyPassWordActivity extends BaseActivity {

    @BindView(R.id.et_old_pass_word)
    EditText etOldPassWord;
    @BindView(R.id.et_new_pass_word)
    EditText etNewPassWord;
    @BindView(R.id.et_new_pass_word_again)
    EditText etNewPassWordAgain;
    @BindView(R.id.tv_ok_btn)
    TextView tvOkBtn;
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    /**
     * Replaced by a fresh LoginModel on every submit, so only the newest request's callback is
     * registered on it.
     */
    private LoginModel mLoginModel;
    private String oldPasswd;
    private String passwd;
    private String passwd1;
    private String comfirmpasswd;

    /**
     * Takes no arguments, so the extras bundle stays empty; callers pass the result to
     * startActivity.
     */
    public static Intent getModifyPassWordActivity(Context context) {
        Intent intent = new Intent(context, ModifyPassWordActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar;
        // the flags lay the content out behind the translucent bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(getResources().getColor(R.color.black_30));
        }
        setContentView(R.layout.activity_modify_password);
        // Must follow setContentView because the lookups search the inflated layout, and must
        // precede the subscriptions below, which dereference the bound fields.
        ButterKnife.bind(this);
        // Clears the default activity title so that only tvToolbarTitle shows the heading.
        setTitle("");
        tvToolbarTitle.setText("修改密码");

        // textChanges emits the field's current text on subscribe, so the button state is set once
        // at start; bindToLifecycle ends the stream with the activity, and the empty error action
        // ignores any error.
        RxTextView.textChanges(etOldPassWord).compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                               @Override
                               public void call(CharSequence charSequence) {
                                   updateOkBtnState();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });

        RxTextView.textChanges(etNewPassWord).compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                               @Override
                               public void call(CharSequence charSequence) {
                                   updateOkBtnState();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });

        // Edits in any of the three fields re-evaluate the button.
        RxTextView.textChanges(etNewPassWordAgain).compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                         // This stream reads the other two fields itself and takes the
                         // confirmation text from the emitted value instead of calling
                         // updateOkBtnState; it gives the same result, for example old "a", new
                         // "abcdef", confirmation "" leaves the button disabled.
                         oldPasswd = etOldPassWord.getText().toString();
                        passwd1 = etNewPassWord.getText().toString();

                        tvOkBtn.setEnabled(!TextUtils.isEmpty(passwd1) && charSequence.length() > 0 && !TextUtils.isEmpty(oldPasswd));
                    }
                });


    }

    /**
     * Enables the button only when all three fields are non-empty; contents are not checked until
     * the click.
     */
    private void updateOkBtnState() {
        tvOkBtn.setEnabled(etOldPassWord.length() > 0 && etNewPassWord.length() > 0
                && etNewPassWordAgain.length() > 0);
    }

    @OnClick(R.id.tv_ok_btn)
    public void onClick() {
        // Fields are read again at tap time rather than taken from the stream callbacks, so the
        // last edit is always the one validated.
        passwd = etNewPassWord.getText().toString();
        comfirmpasswd = etNewPassWordAgain.getText().toString();
        // Counts UTF-16 characters: "12345" (5) and a 21-character entry are rejected, while 6 and
        // 20 pass. Length is checked before the match, so a short mismatched pair reports the
        // length problem.
        if (passwd.length() < 6 || passwd.length() > 20) {
            showToast("密码长度应在6-20个字符之间");
            return;
        }
        // Exact, case-sensitive comparison: "abc123" against "ABC123" counts as a mismatch and
        // nothing is sent.
        if (!TextUtils.equals(passwd, comfirmpasswd)) {
            showToast("两次密码输入不一致");
            return;
        }
        changePassWord();
    }

    private void changePassWord() {
        // The callback is registered before changePassWord(map) is called, so it is already in
        // place when the result arrives.
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnChangePassWordCallback.class, new LoginModel.OnChangePassWordCallback() {
            @Override
            public void onChangePassWordSuccess(Response<RegisterBean> registerBeanResponse) {
                // Only status 200 counts as success; any other code that reaches this callback
                // gets the same toast as onChangePassWordFailed, and the screen stays open so the
                // user can try again.
                if (registerBeanResponse.code() == 200) {
                    showToast(registerBeanResponse.body().getMessage());
                    finish();
                } else {
                    showToast("修改密码失败");
                }
            }

            @Override
            public void onChangePassWordFailed() {
                showToast("修改密码失败");
            }
        });
        // The phone number comes from local settings, not from this screen; the server receives
        // whatever value was stored there.
        String userPhone = CaiboSetting.getStringAttr("user_phone_number", "");
        HashMap<String, String> map = new HashMap<>();
        // The "function" entry selects the server-side operation; the other three entries are its
        // parameters.
        map.put("function", "urAlterPwd");
        map.put("mobilePhone", userPhone);
        // The old password goes unchecked apart from being non-empty, which the button state
        // enforces; the server decides whether it is correct.
        map.put("oldpass", etOldPassWord.getText().toString());
        map.put("password", passwd);
        mLoginModel.changePassWord(map);
    }
}
