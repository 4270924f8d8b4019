/*
 * Runs a screen that either resets a forgotten password or changes the current one, depending on
 * the "fromWhere" extra set by getInstance. The user types a phone number, asks for an SMS code
 * through getCode, then submits phone, code and new password through doReset; both go through a
 * fresh LoginModel whose callback is registered before the request is sent. Rx text streams and
 * TextWatchers keep the buttons and clear icons in step with the three fields. If the server asks
 * for a new login during a reset, the tag field and the OnReLoginCallback methods retry the reset
 * once the automatic login succeeds.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.TimeButton;
import com.sylevo.teacher.mobileapi.beans.GetCodeBean;
import com.sylevo.teacher.mobileapi.beans.UpdatePasswordBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.entry.JsessionidEntry;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.config.preference.Preferences;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Registered with CaiboSetting as a relogin listener for its whole lifetime, so onReLoginSuccess
 * and onReLoginFailed can arrive while a reset is waiting.
 */
public class FindPasswdActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.findpasswd_et_phonenum)
    EditText et_phonenum;
    @BindView(R.id.findpasswd_et_code)
    EditText et_code;
    @BindView(R.id.findpasswd_et_password)
    EditText et_passwd;
    @BindView(R.id.findpasswd_btn_reset)
    TextView btn_reset;
    @BindView(R.id.findpasswd_btn_getcode)
    TimeButton btn_getcode;
    @BindView(R.id.findpasswd_rl_code)
    RelativeLayout findpasswdRlCode;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;
    @BindView(R.id.iv_delete_phonenuber)
    ImageView ivDeletePhonenuber;
    @BindView(R.id.iv_delete_code)
    ImageView ivDeleteCode;
    @BindView(R.id.iv_delete_findpasswd)
    ImageView ivDeleteFindpasswd;
    @BindView(R.id.line_get_code)
    View lineGetCode;
    /**
     * Replaced by a new instance on every getCode and doReset call, so only the latest request's
     * callback is held here.
     */
    private LoginModel mLoginModel;
    /**
     * Set from the verification-code response and also stored in CaiboSetting under "jsession_id".
     */
    private String jsessionid;
    private String fromWhere = "0";//1为忘记密码
    /**
     * -1 means no reset is waiting; 1 means a reset got a relogin request and should be run again
     * after login succeeds.
     */
    private int tag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpasswd);
        ButterKnife.bind(this);

        // Paired with removeReloginListener in onDestroy, so this activity stops getting relogin
        // results once it is gone.
        CaiboSetting.addReloginListener(this);

        // intData must run before initView: it fills the phone field from the saved "mobilePhone",
        // and the text streams subscribed in initView then see that value when they enable the
        // buttons.
        intData();
        initView();

        setListener();
    }

    private void intData() {
        setTitle("");

        if (!TextUtils.isEmpty(CaiboSetting.getStringAttr("mobilePhone"))) {
            et_phonenum.setText(CaiboSetting.getStringAttr("mobilePhone"));
        }

        // 60 * 1000 = 60000 is passed to TimeButton as the countdown length used by start() in
        // getCode.
        btn_getcode.setLenght(60 * 1000L);

        // The field's "0" default is overwritten here; a missing extra gives null, which
        // TextUtils.equals treats as not "1", so the screen falls back to change-password mode.
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (TextUtils.equals(fromWhere, "1")) {
            toolbarTitle.setText("找回密码");
            btn_reset.setText("重置密码");
        } else {
            toolbarTitle.setText("修改密码");
            btn_reset.setText("完成");
        }
    }

    /**
     * Builds the launch Intent; pass "1" for forgot-password mode, any other value, null included,
     * gives change-password mode.
     */
    public static Intent getInstance(Context context, String fromWhere) {

        Intent intent = new Intent(context, FindPasswdActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        return intent;
    }

    private void setListener() {

        btn_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReset();
            }
        });
    }
    private void initView() {
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the
        // buttons get their first enabled state right away and not only after the first keystroke.
        Observable<CharSequence> et_phone_changes = RxTextView.textChanges(et_phonenum);
        Subscription subscribe_phone = et_phone_changes.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence sequence) {
                // Reset is enabled only when all three fields are non-empty; each of the three
                // subscribers repeats this check from its own field's side.
                btn_reset.setEnabled(sequence.length() > 0 && et_passwd.length() > 0 && et_code.length() > 0);
                // Example: an 11-character entry starting with "1" enables the get-code button and
                // selects the line under it; 10 characters, or 11 starting with "2", disables
                // both.
                btn_getcode.setEnabled(sequence.length() == 11 && sequence.toString().startsWith("1"));
                lineGetCode.setSelected(sequence.length() == 11 && sequence.toString().startsWith("1"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        Observable<CharSequence> code_changes = RxTextView.textChanges(et_code);
        Subscription subscribe_code = code_changes.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence sequence) {
                btn_reset.setEnabled(sequence.length() > 0 && et_passwd.length() > 0 && et_phonenum.length() > 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        Observable<CharSequence> password_changes = RxTextView.textChanges(et_passwd);
        Subscription subscribe_password = password_changes.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence sequence) {
                btn_reset.setEnabled(sequence.length() > 0 && et_code.length() > 0 && et_phonenum.length() > 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        //清除文本
        ivDeletePhonenuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phonenum.getText().clear();
                // Hiding must come after clear(): clear() fires the TextWatcher below, which
                // leaves the icon visible.
                ivDeletePhonenuber.setVisibility(View.GONE);
            }
        });
        ivDeleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_code.getText().clear();
                ivDeleteCode.setVisibility(View.GONE);
            }
        });
        ivDeleteFindpasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_passwd.getText().clear();
                ivDeleteFindpasswd.setVisibility(View.GONE);
            }
        });
        // beforeTextChanged hides the icon, but onTextChanged and afterTextChanged show it again,
        // so any edit, even one that empties the field, ends with the icon visible.
        et_phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivDeletePhonenuber.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDeletePhonenuber.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDeletePhonenuber.setVisibility(View.VISIBLE);
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivDeleteCode.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDeleteCode.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDeleteCode.setVisibility(View.VISIBLE);
            }
        });
        et_passwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivDeleteFindpasswd.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDeleteFindpasswd.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDeleteFindpasswd.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Reads the three fields, rejects a password shorter than 6 characters with a toast, and sends
     * an "urEditPwd" request. On success the returned IM token is saved and the screen closes; on
     * a relogin request the reset is retried from onReLoginSuccess.
     */
    private void doReset() {
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback<UpdatePasswordBean>() {
            @Override
            public void onSuccess(UpdatePasswordBean data) {
                showToast("修改成功");

                // With a null body the token is left unchanged and the screen still closes.
                if (data!=null){
                    CaiboSetting.setStringAttr("imToken",data.getImToken());
                    Preferences.saveUserToken(data.getImToken());
                }


                FindPasswdActivity.this.finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("修改失败，请检查网络...");
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onReLogin() {
                // Marks the reset as waiting before autoLogin, so onReLoginSuccess knows to call
                // doReset again.
                tag = 1;
                CaiboSetting.autoLogin();
            }
        });

        String phone = et_phonenum.getText().toString().trim();
        String passwd = et_passwd.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // The length check is skipped when StringUtil.checkNull reports the password as null or
        // empty; in that case the request is still sent.
        if (!StringUtil.checkNull(passwd)) {
            if (passwd.length() < 6) {
                showToast("密码长度应在6-20个字符之间");
                return;
            }
        }
        // The phone, password and code are trimmed before being sent.
        HashMap<String, String> parames = new HashMap<>();
        parames.put("function", "urEditPwd");
        parames.put("mobilePhone", phone);
        parames.put("password", passwd);
        parames.put("authCode", code);
        mLoginModel.forgotPassword(parames);
    }

    /**
     * Starts the button countdown, then sends an "urSendAuthCode" request for the typed phone
     * number; a successful reply gives the session id that is stored in jsessionid and
     * CaiboSetting.
     */
    private void getCode() {
        // The countdown starts before the empty-phone check below, so it runs even when no request
        // is sent.
        btn_getcode.start();
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnGetVerificationCodeCallback.class, new LoginModel.OnGetVerificationCodeCallback() {
            @Override
            public void onGetVerificationCodeSuccess(Response<GetCodeBean> response) {
                // Only an HTTP 200 reply is read; other codes reach this method but store nothing.
                if (response.code() == 200) {
                    GetCodeBean body = response.body();
                    JsessionidEntry data = body.getData();
                    jsessionid = data.getJsessionid();
                    CaiboSetting.setStringAttr("jsession_id", jsessionid);
                }
            }
            @Override
            public void onGetVerificationCodeFailed() {
                showToast("获取验证码失败");
            }
        });

        // An empty phone field ends here after the callback is registered, so no request or
        // callback result follows.
        if (et_phonenum.getText() == null || TextUtils.isEmpty(et_phonenum.getText())) {
            return;
        }
        String phone = String.valueOf(et_phonenum.getText());
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "urSendAuthCode");
        params.put("mobilePhone", phone);
        params.put("type", "2");
        mLoginModel.getVerificationCode(params);
    }

    @Override
    public void onReLoginSuccess() {
        // Runs doReset again only when a reset set tag to 1; tag is reset first, so each relogin
        // request leads to at most one retry from here.
        if (tag == 1) {
            tag = -1;
            doReset();
        }
    }

    @Override
    public void onReLoginFailed() {
        // A failed login drops the waiting reset so a later successful login does not replay it.
        tag = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate.
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * 云信sdk logout
     */
    private void YXLogout() {
        // 清空缓存&注销监听
        Preferences.saveUserToken("");
        // Clears the stored user token first, then logs out of the UI kit, clears DemoCache,
        // resets the sync observer and logs out of the SDK's AuthService.
        NimUIKit.logout();
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
        // 停止云信监听
        NIMClient.getService(AuthService.class).logout();
    }
}
