/*
 * Signs a teacher in by phone number, with either a password or a verification code, and then logs
 * the same account into the NIM instant-messaging service. Both forms share one screen: the
 * toolbar links swap which LinearLayout is visible, and the phone field is shared by both forms.
 * Each login path registers a LoginModel callback, checks the input, and sends a request map whose
 * header entry is a JSON string of device details, with a cancelable progress dialog. A successful
 * server reply is written into CaiboSetting, and its IM id and token feed YXLogin. The home screen
 * opens only after the IM login succeeds, and onLoginDone is the shared end point that clears
 * loginRequest and dismisses the dialog.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.Navigator;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.TimeButton;
import com.sylevo.teacher.mobileapi.beans.DoLoginBean;
import com.sylevo.teacher.mobileapi.beans.GetCodeBean;
import com.sylevo.teacher.mobileapi.entry.JsessionidEntry;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.util.ActivityManagerUtil;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.av.SystemUtil;
import com.sylevo.teacher.videochat.config.preference.Preferences;
import com.sylevo.teacher.videochat.config.preference.UserPreferences;
import com.sylevo.teacher.videochat.parameterSet.SettingMessageUtil;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * Login screen. Fields marked with BindView are filled by ButterKnife.bind in onCreate, so no code
 * may touch them before that call.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.view_line_password)
    View viewLinePassword;
    @BindView(R.id.line1)
    View line1;
    /**
     * Filled in initData from the package manager; only its versionName is read, into version.
     */
    PackageInfo info = null;

    PackageManager manager;
    /**
     * The Wi-Fi manager and its connection info are kept from initData, where they supply the mac
     * value sent in both login headers.
     */
    WifiManager wifiManager;
    WifiInfo wifiInfo;
    @BindView(R.id.line1_pass)
    View line1Pass;
    /**
     * Read from the password field when the login button is pressed; it is checked only for
     * emptiness and a six-character minimum before being sent.
     */
    String passWord;
    @BindView(R.id.iv_close_pass)
    ImageView ivClosePass;

    /**
     * tv_identifying sits on the code form, so tapping it switches to password login: the password
     * form is shown, the code form is hidden and the toolbar title follows.
     */
    @OnClick(R.id.tv_identifying)
    void toIdentifying() {
        llPass.setVisibility(View.VISIBLE);
        llIdentifying.setVisibility(View.GONE);
        toolbarTitlePass.setText("密码登录");
    }


    @BindView(R.id.ll_pass)
    LinearLayout llPass;
    @BindView(R.id.ll_identifying)
    LinearLayout llIdentifying;
    @BindView(R.id.tv_identifying)
    TextView tvIdentifying;
    @BindView(R.id.tv_identifying_pass)
    TextView tvIdentifyingPass;
    @BindView(R.id.iv_delete_phonenuber_pass)
    ImageView ivDeletePhonenuberPass;
    @BindView(R.id.ll_login_layout)
    LinearLayout llLoginLayout;
    @BindView(R.id.radio_protocol_select)
    CheckBox radio_protocol_select;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.tv_quick_register)
    TextView tvQuickRegister;
    @BindView(R.id.register_et_code)
    AppCompatEditText registerEtCode;
    @BindView(R.id.iv_delete_code)
    ImageView ivDeleteCode;
    @BindView(R.id.register_btn_getcode)
    TimeButton registerBtnGetcode;
    @BindView(R.id.register_btn_nextstep)
    TextView registerBtnNextstep;
    @BindView(R.id.login_btn_complete_pass)
    TextView loginBtnCompletePass;
    @BindView(R.id.login_et_phonenum_pass)
    AppCompatEditText loginEtPhonenumPass;
    @BindView(R.id.login_et_password_pass)
    AppCompatEditText loginEtPasswordPass;
    @BindView(R.id.iv_delete_password_pass)
    ImageView ivDeletePasswordPass;
    @BindView(R.id.login_tv_forgetpasswd_pass)
    TextView loginTvForgetpasswdPass;
    @BindView(R.id.rl_login_et_password)
    RelativeLayout rlLoginEtPassword;
    @BindView(R.id.toolbar_title_pass)
    TextView toolbarTitlePass;

    /**
     * The reverse switch, from the password form to the code form, with the toolbar title changed
     * to match.
     */
    @OnClick(R.id.tv_identifying_pass)
    void toPassIdentifying() {
        llPass.setVisibility(View.GONE);
        llIdentifying.setVisibility(View.VISIBLE);
        toolbarTitlePass.setText("验证码登录");

    }

    @OnClick(R.id.tv_protocol)
    void toSeeProtocol() {
        // The second argument is the page address and the third the title shown by the in-app web
        // view.
        startActivity(WebViewShowActivity.getWebIntent(this, "http://www.app.example/page/xieyi.shtml", "示例应用用户协议"));

    }

    @OnClick(R.id.tv_policy)
    public void toSeepolicy() {
        startActivity(WebViewShowActivity.getWebIntent(this, "http://www.app.example/page/yinsi.shtml", "隐私政策"));

    }

    @OnClick(R.id.register_btn_nextstep)
    void moAuthCodeLogin() {
        // The agreement checkbox gates code login; when it is unticked, isCheckProtocol shows a
        // prompt and nothing is checked or sent.
        if (!isCheckProtocol()) {
            return;
        }
        authCodeLogin();
    }

    @OnClick(R.id.register_btn_getcode)
    void getCode() {
        // The countdown starts before anything else, even when the phone field is empty and no
        // request goes out.
        registerBtnGetcode.start();
        mLoginModel.putCallback(LoginModel.OnGetVerificationCodeCallback.class, new LoginModel.OnGetVerificationCodeCallback() {
            @Override
            public void onGetVerificationCodeSuccess(Response<GetCodeBean> body) {
                // Only an HTTP 200 reply stores the jsessionid, both in the field and in
                // CaiboSetting under jsession_id. A transport failure shows the failure toast
                // instead.
                if (body.code() == 200) {
                    showToast("获取验证码" + body.body().getMessage());
                    JsessionidEntry data = body.body().getData();
                    jsessionid = data.getJsessionid();
                    CaiboSetting.setStringAttr("jsession_id", jsessionid);
                }
            }

            @Override
            public void onGetVerificationCodeFailed() {
                showToast("获取验证码失败");
            }
        });
        // The request is sent only when the shared phone field has text. The type value 8 is
        // passed through as it stands.
        if (loginEtPhonenumPass.getText() != null && !TextUtils.isEmpty(loginEtPhonenumPass.getText())) {
            HashMap<String, String> apiMap = new HashMap<>();
            apiMap.put("function", "urSendAuthCode");
            apiMap.put("mobilePhone", String.valueOf(loginEtPhonenumPass.getText()));
            apiMap.put("type", "8");
            mLoginModel.getVerificationCode(apiMap);
        }
    }

    @OnClick(R.id.iv_close_pass)
    void closeLogin() {
        finish();
    }

    @OnClick(R.id.login_btn_complete_pass)
    void doLogin() {
        // Password login starts behind the same agreement gate as code login.
        if(!isCheckProtocol()){
            return;
        }
        // A new LoginModel replaces the one made in initData. The callback is registered before
        // the input checks, and any failed check returns before the request is sent or the dialog
        // appears.
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback<DoLoginBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                onLoginDone();
                showToast(" 请检查网络...");
            }

            @Override
            public void onSuccess(DoLoginBean bean) {
                // loginCanceled is set by the dialog's cancel listener, so a reply that arrives
                // after the user backs out is dropped without storing anything.
                if (bean == null || loginCanceled) {
                    return;
                }
                CaiboSetting.setStringAttr("current_account", "login");

                String jsessionid = bean.getJsessionid();
                String mobilePhone = bean.getMobilePhone();
                String userName = bean.getUserName();
                String token = bean.getToken();
                String userId = bean.getUserId();
                // These go into fields rather than locals because mHandler, not this callback,
                // starts the IM login and reads them from there.
                imToken = bean.getImToken();
                imId = bean.getImId();
                CaiboSetting.setStringAttr("jsession_id", jsessionid);
                CaiboSetting.setStringAttr("user_id", userId);
                CaiboSetting.setStringAttr("imId", imId);
                CaiboSetting.setStringAttr("user_phone_number", mobilePhone);
                CaiboSetting.setStringAttr("token", token);
                CaiboSetting.setStringAttr("imToken", imToken);
                CaiboSetting.setStringAttr("user_name", userName);
                // The phone number is stored under two keys: user_phone_number takes the server's
                // value, which initView uses to prefill the field next time, and mobilePhone takes
                // what was typed.
                CaiboSetting.setStringAttr("mobilePhone", phoneNum);
                CaiboSetting.setStringAttr("nickName", bean.getNickName());
                CaiboSetting.setStringAttr("headPortrait", bean.getHeadPortrait());
                // The handler does not examine the message code; it checks the process and then
                // calls YXLogin.
                mHandler.sendEmptyMessage(100);
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                // Server-side errors end the login and show the server's description text.
                onLoginDone();
                showToast(errorDesc);
            }

            @Override
            public void onReLogin() {
                // Ends the login and closes the dialog without showing any message.
                onLoginDone();
            }
        });

        HashMap<String, String> apiMap = new HashMap<>();
        apiMap.put("function", "urLogin");

        // String.valueOf turns a null Editable into the four-character text null, which then fails
        // the 11-character check.
        phoneNum = String.valueOf(loginEtPhonenumPass.getText());
        passWord = String.valueOf(loginEtPasswordPass.getText());
        if (phoneNum.length() == 0) {
            showToast("请填写手机号码");
            return;
        }
        // Only the length is checked: any 11 characters pass, while the get-code button also
        // requires a leading 1.
        if (phoneNum.length() != 11) {
            showToast("手机号码错误");
            return;
        }
        if (passWord.length() == 0) {
            showToast("请填写密码");
            return;
        }

        // Example: a five-character password stops here, while six or more characters go to the
        // server unchanged.
        if (passWord.length() < 6) {
            showToast("密码错误");
            return;
        }
        apiMap.put("mobilePhone", phoneNum);
        apiMap.put("password", passWord);
        HashMap<String, String> headerMap = new HashMap<>();
        // mac was read once in initData from the Wi-Fi connection info and is put in as it is.
        headerMap.put("mac", mac);
        // 手机系统
        String os = Build.VERSION.RELEASE;
        headerMap.put("os", "android");
        // 手机系统版本号
        headerMap.put("osVersion", os);
        // 手机品牌
        headerMap.put("phoneBrand", Build.BRAND);
        //手机型号
        headerMap.put("phoneModel", Build.MODEL);
        // clientType is 3 on this path and 2 on the code path.
        headerMap.put("clientType", "3");
        // JSONObject serialises the map, so the header entry is one JSON string such as
        // {"os":"android","clientType":"3",...}, with key order not fixed.
        JSONObject referrer = new JSONObject(headerMap);
        apiMap.put("header", referrer.toString());
        apiMap.put("userAgent", CaiboSetting.getUserAgent());

        // Analytics event 3002 marks password login here; the code path sends 3001.
        MobclickAgent.onEvent(this, "3002");
        // The flag is reset just before sending, so a cancel from an earlier attempt does not drop
        // this reply.
        loginCanceled = false;
        mLoginModel.login(apiMap);

        // Here the request is sent before the dialog appears, while authCodeLogin shows the dialog
        // first. Cancelling aborts loginRequest, which is set by YXLogin, and makes a later server
        // reply be ignored.
        DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginCanceled = true;
                // During the HTTP phase loginRequest is still null, so a cancel then only sets the
                // flag, and onLoginDone is not called from here.
                if (loginRequest != null) {
                    loginRequest.abort();
                    onLoginDone();
                }
            }
        }).setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.login_tv_forgetpasswd_pass)
    void doForgetPasswd() {
        startActivity(Navigator.getFindPasswdIntent(this));
    }

    /**
     * The Handler is built when the activity is constructed, so handleMessage runs on that thread.
     * Any message starts the IM login with the imId and imToken fields set by doLogin's success
     * callback. Outside the main process nothing happens, and the catch makes the same call once
     * more.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (inMainProcess()) {
                try {
                    YXLogin(imId, imToken);
                }catch (Exception e){
                    YXLogin(imId, imToken);
                }
            }
        }
    };

    /**
     * Set from a get-code reply. The login callbacks use their own local variable with the same
     * name.
     */
    private String jsessionid;
    /**
     * Both values are read from the fields when login is pressed; phoneNum is later saved under
     * mobilePhone by the success callbacks.
     */
    private String phoneNum, phoneCode;
    /**
     * Taken from the fromWhere extra of the launching intent in initData.
     */
    private String fromWhere;
    private LoginModel mLoginModel;
    /**
     * Handle of the IM login started in YXLogin. It is null before that stage and again after
     * onLoginDone.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * The dialog's cancel sets this to true, and it goes back to false just before each login
     * request; both onSuccess callbacks check it.
     */
    private boolean loginCanceled;
    private String mac;
    private String version;
    private String imToken, imId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: binding must come before initView, which uses bound views, and
        // initData creates the LoginModel that getCode and authCodeLogin use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        initView();
        initData();
    }

    private void initView() {
        // Html.fromHtml renders the b tags, so the two document names show in bold.
        tvProtocol.setText(Html.fromHtml("用户注册即代表同意<b>《用户协议》</b>"));
        tvPolicy.setText(Html.fromHtml("和<b>《隐私政策》</b>"));
        // The phone field is prefilled with the number saved by the last successful login, and its
        // clear icon is shown when StringUtil.checkNull reports that value as not null.
        String phoneNuber = CaiboSetting.getStringAttr("user_phone_number");
        loginEtPhonenumPass.setText(phoneNuber);
        if (!StringUtil.checkNull(phoneNuber)) {
            ivDeletePhonenuberPass.setVisibility(View.VISIBLE);
        }

        // 60 * 1000 = 60000 is the countdown length given to the get-code button.
        registerBtnGetcode.setLenght(60 * 1000);
        RxTextView.textChanges(registerEtCode).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        RxTextView.textChanges(loginEtPhonenumPass).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Get-code is enabled only for exactly 11 characters starting with 1: eleven
                // digits beginning 1 enable it, while ten digits, or eleven beginning 2, disable
                // it. textChanges emits the current text straight away, so a prefilled number
                // enables the button as soon as the screen opens.
                if (charSequence.length() == 11 && charSequence.toString().startsWith("1")) {
                    registerBtnGetcode.setEnabled(true);

                } else {
                    registerBtnGetcode.setEnabled(false);

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // The clear icon hides before each edit and reappears after it, so it ends up visible
        // after any change, including one that empties the field.
        loginEtPhonenumPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivDeletePhonenuberPass.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDeletePhonenuberPass.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDeletePhonenuberPass.setVisibility(View.VISIBLE);

            }
        });
        // The code field's clear icon follows the same hide-then-show pattern on every edit.
        registerEtCode.addTextChangedListener(new TextWatcher() {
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
        // Clearing the text fires the watcher above, which shows the icon again, so the icon must
        // be hidden after the clear and not before it.
        ivDeleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerEtCode.getText().clear();
                ivDeleteCode.setVisibility(View.GONE);

            }
        });


        RxTextView.textChanges(loginEtPasswordPass).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        RxTextView.textChanges(loginEtPhonenumPass).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        loginEtPasswordPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivDeletePasswordPass.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDeletePasswordPass.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDeletePasswordPass.setVisibility(View.VISIBLE);

            }
        });
        loginEtPhonenumPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivDeletePhonenuberPass.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDeletePhonenuberPass.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivDeletePhonenuberPass.setVisibility(View.VISIBLE);

            }
        });
        // The same order applies here: clear first, which fires both phone watchers, then hide the
        // icon.
        ivDeletePhonenuberPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginEtPhonenumPass.getText().clear();
                ivDeletePhonenuberPass.setVisibility(View.GONE);

            }
        });
        // The password field uses the same order, clearing first and then hiding, so the watcher
        // does not leave the icon showing.
        ivDeletePasswordPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginEtPasswordPass.getText().clear();
                ivDeletePasswordPass.setVisibility(View.GONE);

            }
        });
        // Tapping the background of the login layout hides the soft keyboard through
        // hideSoftInput.
        llLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
            }
        });
        tvQuickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick register opens RegisterActivity and leaves this screen on the back stack.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        // Each toggle is stored as 1 or 0 under key_protocol. The listener is set before the
        // restore below, so restoring a ticked box writes 1 back again.
        radio_protocol_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CaiboSetting.setStringAttr("key_protocol",isChecked?"1":"0");
            }
        });
        //1:已经勾选;0:未勾选
        if(TextUtils.isEmpty(CaiboSetting.getStringAttr("key_protocol"))){
            radio_protocol_select.setChecked(false);
        }else{
            // An unset key leaves the box unchecked, 1 ticks it, and any other stored value, such
            // as 0, leaves it as it is.
            if(TextUtils.equals(CaiboSetting.getStringAttr("key_protocol"),"1")){
                radio_protocol_select.setChecked(true);
            }
        }
    }

    /**
     * 判断是否勾选了用户协议和隐私政策
     */
    private boolean isCheckProtocol(){
        // Both login entry points return early when this is false.
        if(!radio_protocol_select.isChecked()){
            ToastUtil.getInstance().showToast(this,"请点击同意《用户协议》及《隐私政策》");
            return false;
        }
        return true;
    }

    private void initData() {
        Intent intent = getIntent();
        // Read from the launching intent; it is null when the extra is absent.
        fromWhere = intent.getStringExtra("fromWhere");
        // This first LoginModel serves getCode and authCodeLogin; doLogin replaces it with a new
        // one.
        mLoginModel = new LoginModel();
        //获得wifi管理器
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        //获得连接信息
        wifiInfo = wifiManager.getConnectionInfo();
        /*
           获得包管理器
         */
        manager = getPackageManager();
        // The address is read once here and then sent unchanged in every login header.
        mac = wifiInfo.getMacAddress();
        // Only version comes from the package info. If the package is not found, version stays
        // null and the stack trace is printed.
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void authCodeLogin() {
        // Verification-code login. Unlike doLogin, it reuses the existing LoginModel and shows the
        // dialog before sending. Its success callback calls YXLogin directly, without the handler
        // or the process check.
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback<DoLoginBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                onLoginDone();
                showToast(" 请检查网络...");
            }

            @Override
            public void onSuccess(DoLoginBean bean) {
                if (bean == null || loginCanceled) {
                    return;
                }
                CaiboSetting.setStringAttr("current_account", "login");
                String jsessionid = bean.getJsessionid();
                String mobilePhone = bean.getMobilePhone();
                String userName = bean.getUserName();
                String token = bean.getToken();
                // These are local variables, so the imId and imToken fields are not changed;
                // YXLogin receives the values as arguments instead.
                String imAccid = bean.getImId();
                String imToken = bean.getImToken();
                String userId = String.valueOf(bean.getUserId());
                CaiboSetting.setStringAttr("jsession_id", jsessionid);
                CaiboSetting.setStringAttr("user_id", userId);
                CaiboSetting.setStringAttr("imId", imAccid);
                CaiboSetting.setStringAttr("user_phone_number", mobilePhone);
                CaiboSetting.setStringAttr("token", token);
                CaiboSetting.setStringAttr("imToken", imToken);
                CaiboSetting.setStringAttr("user_name", userName);
                CaiboSetting.setStringAttr("mobilePhone", phoneNum);
                CaiboSetting.setStringAttr("nickName", bean.getNickName());
                CaiboSetting.setStringAttr("headPortrait", bean.getHeadPortrait());
                YXLogin(imAccid, imToken);

            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                onLoginDone();
                showToast(errorDesc);
            }

            @Override
            public void onReLogin() {
                onLoginDone();
            }
        });

        phoneNum = String.valueOf(loginEtPhonenumPass.getText());
        phoneCode = String.valueOf(registerEtCode.getText());
        // Example: a five-digit code passes the first two checks but stops at the length check, so
        // only exactly six characters are sent.
        if (phoneNum.length() == 0) {
            showToast("请填写手机号码");
            return;
        }
        if (phoneNum.length() != 11) {
            showToast("手机号码错误");
            return;
        }
        if (phoneCode.length() == 0) {
            showToast("请填写验证码");
            return;
        }
        if (phoneCode.length() != 6) {
            showToast("验证码错误");
            return;
        }
        // Analytics event 3001 marks code login here.
        MobclickAgent.onEvent(this, "3001");
        HashMap<String, String> apiMap = new HashMap<>();
        apiMap.put("function", "moAuthCodeLoginByTeacher");
        apiMap.put("mobilePhone", phoneNum);
        apiMap.put("authCode", phoneCode);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("mac", mac);
        // 手机系统
        String os = Build.VERSION.RELEASE;
        headerMap.put("os", "android");
        // 手机系统版本号
        headerMap.put("osVersion", os);
        // 手机品牌
        headerMap.put("phoneBrand", Build.BRAND);
        //手机型号
        headerMap.put("phoneModel", Build.MODEL);
        // This path sends clientType 2, while password login sends 3.
        headerMap.put("clientType", "2");
        JSONObject referrer = new JSONObject(headerMap);
        apiMap.put("header", referrer.toString());
        apiMap.put("userAgent", CaiboSetting.getUserAgent());
        // The dialog is shown before the request, so it is already on screen when a reply arrives.
        DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginCanceled = true;
                if (loginRequest != null) {
                    loginRequest.abort();
                    onLoginDone();
                }
            }
        }).setCanceledOnTouchOutside(false);
        // The flag is reset after the dialog is shown and right before the request is sent.
        loginCanceled = false;
        mLoginModel.identifyingLogin(apiMap);
    }

    private void goTORentHome() {
        // This activity is finished after the home screen starts, so pressing back from home does
        // not return to login.
        startActivity(new Intent(LoginActivity.this, RentPianoHomeActivity.class));
        finish();
    }

    /**
     * 启动IM
     */
    private void YXLogin(final String account, final String token) {
        // 登录
        DemoCache.setAccount(account);
        // Kept so the progress dialog's cancel listener can abort the IM login. It stays null
        // until this point, so cancelling during the HTTP phase has nothing here to abort.
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        // All three outcomes end in onLoginDone, so the dialog is dismissed however the IM login
        // ends.
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // On success the account is saved and notifications are set up, then the dialog is
                // closed and the home screen opened. finish() only schedules destruction, so
                // settingMessageUtil is assigned before onDestroy reads it.
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);
                // 初始化消息提醒
                initNotificationConfig();
                onLoginDone();
                goTORentHome();
                settingMessageUtil = new SettingMessageUtil();
                settingMessageUtil.addAutoLoginCallBack();
                settingMessageUtil.getSettingMSg();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Codes 302 and 404 show the login_failed string; any other code is shown as a
                // number after the failure text.
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                onLoginDone();
            }
        });
    }

    /**
     * Shared end of every login outcome. Clearing loginRequest means a later cancel cannot abort a
     * request that has already finished.
     */
    private void onLoginDone() {
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    /**
     * The IM account and token go into Preferences, apart from the CaiboSetting keys written by
     * the server-reply callbacks.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * The saved notification toggle is applied first. If no status-bar config has been saved yet,
     * the default from DemoCache is saved and then applied.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
    //判断是否在主进程
    public boolean inMainProcess() {
        // Android names the default process after the package, so a match means this runs in the
        // main process; any other process name returns false.
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    private SettingMessageUtil settingMessageUtil;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // settingMessageUtil stays null unless an IM login succeeded, and only then is there an
        // auto-login callback to remove.
        if (settingMessageUtil != null) {
            settingMessageUtil.deleteAutoLoginCallBack();
        }
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: the first press at time 10000 gives a gap of 10000, which is over 2000, so
            // the hint shows and firstTime becomes 10000. A second press at 11500 gives a gap of
            // 1500, so the app exits.
            if (secondTime - firstTime > 2000) {
                ToastUtil.getInstance().showToast(this, "再按一次退出程序");
                firstTime = secondTime;
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                // The user is sent to the home screen, and every activity tracked by
                // ActivityManagerUtil is finished.
                ActivityManagerUtil.getAppManager().finishAllActivity();
            }
            // Back is consumed in both branches, so the default back handling never runs on this
            // screen.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
