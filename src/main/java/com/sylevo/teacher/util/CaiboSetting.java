/*
 * Keeps the app's settings in one SharedPreferences file, read and written through static
 * key–value accessors, and runs the two login steps. getInstance must run once before any other
 * method, because every static accessor reads the Context it stores. autoLogin reads the saved
 * phone, user id and token and sends them with device headers through LoginModel. It then writes
 * the returned session and IM credentials back to the preferences and notifies each registered
 * OnReLoginCallback. loginNimAccount logs in to the NIM SDK with the saved IM id and token and
 * reports the result to the manual login listener.
 */
package com.sylevo.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.mobileapi.beans.AutoLoginBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.BaseModel;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.config.preference.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 存放配置
 */
public class CaiboSetting extends BaseModel {

    /**
     * Every accessor opens this one preferences file, so all keys declared here share a single
     * namespace.
     */
    public static final String SETTING_FILE = "com.sylevo.caibo.setting";
    /**
     * Set only by the first getInstance call. The static accessors dereference it, so they cannot
     * work until getInstance has run.
     */
    private static Context mContext = null;
    private static CaiboSetting caiboSetting = null;
    public static final String USERID = "user_id"; //用户id
    public static final String IMID = "imId"; //云信账号
    public static final String IMTOKEN = "imToken"; //云信token
    public static final String KEY_REALNAME = "realName";   //真实姓名
    public static final String PASS_WORD = "pass_word";   //密码

    public static final String JSESSINO_ID = "jsession_id"; //sessionId
    public static final String USERPHONENUMBER = "user_phone_number";   //电话

    public static final String SOUCE_ID = "souce_id";   //渠道号
    public static final String SOURCE = "示例音乐";   //渠道号

    public static final String TOKEN = "token";   //token
    public static final String USER_NAME = "user_name"; //用户名称

    public static final String TRANSFORM_TAG = "from_where";   //用于区别来源


    public static final String KEY_ACCESSTOKEN = "userpasswd";
    public static final String KEY_AVCHAT_UI_QUALITY = "key_quality";
    public static final String KEY_AVCHAT_UI_FRAMERATE = "key_frameRate";
    public static final String KEY_AVCHAT_UI_CODERATE = "key_codeRate";
    public static final String KEY_CURRENT_NO_UPDATE = "current_no_update";
    public static final String KEY_CURRENT_ACCOUNT = "current_account";

    public static final String HOMECLICKINFO = "HomeClickInfo";
    public static final String MESSCLICKINFO = "MessClickInfo";

    /**
     * Static list that autoLogin walks by index to report its outcome. Entries stay until
     * removeReloginListener drops them.
     */
    public static List<OnReLoginCallback> callbacks = new ArrayList<>();

    public static final String TEACHER_CHECK_SUCCESSORFAILED = "teacher_enter_success_refuse";

    /**
     * Receives the outcome of loginNimAccount: onSuccess after the SDK login succeeds, onFail on
     * failure or exception.
     */
    public interface ManualLoginListener{
        void onSuccess();
        void onFail();
    }

    /**
     * Holds a single listener, so each set replaces the previous one. When it is null,
     * loginNimAccount's results reach no one.
     */
    private static ManualLoginListener manualLoginListener;

    private CaiboSetting(Context context) {
        mContext = context;
    }

    /**
     * Creates the singleton under the class lock. Only the first caller's context is kept;
     * contexts passed on later calls are ignored.
     */
    public static CaiboSetting getInstance(Context context) {
        synchronized (CaiboSetting.class) {
            if (caiboSetting == null) {
                caiboSetting = new CaiboSetting(context);
            }
        }
        return caiboSetting;
    }

    public static void setManualLoginListener(ManualLoginListener manualLoginListener){
        CaiboSetting.manualLoginListener = manualLoginListener;
    }
    public static final String KEY_AUDIO_UI_CHANNEL = "key_audio_channel";

    /**
     * commit writes synchronously, so the value is on disk when this returns.
     */
    public static void setIntAttr(String key, int value) {
        SharedPreferences.Editor localEditor = getCaiboSettingShared().edit();
        localEditor.putInt(key, value);
        localEditor.commit();
    }

    /**
     * A missing key reads as -1.
     */
    public static int getIntAttr(String key) {
        return getCaiboSettingShared().getInt(key, -1);
    }

    public static int getIntAttr(String key, int dv) {
        return getCaiboSettingShared().getInt(key, dv);
    }

    public static void setBooleanAttr(String key, boolean value) {
        SharedPreferences.Editor localEditor = getCaiboSettingShared().edit();
        localEditor.putBoolean(key, value);
        localEditor.commit();
    }

    /**
     * A key that was never written reads as true, not false.
     */
    public static boolean getBooleanAttr(String key) {
        return getCaiboSettingShared().getBoolean(key, true);
    }

    public static boolean getBooleanAttr(String key, boolean dv) {
        return getCaiboSettingShared().getBoolean(key, dv);
    }

    /**
     * A null value removes the key, so later reads return null or the caller's default instead of
     * an empty string.
     */
    public static synchronized void setStringAttr(String key, String value) {
        SharedPreferences.Editor localEditor = getCaiboSettingShared().edit();
        if (value == null) {
            localEditor.remove(key);
        } else {
            localEditor.putString(key, value);
        }
        localEditor.commit();
    }

    public static String getStringAttr(String key, String dv) {
        return getCaiboSettingShared().getString(key, dv);
    }

    public static String getStringAttr(String key) {
        return getCaiboSettingShared().getString(key, null);
    }


    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences getCaiboSettingShared() {
        return mContext.getSharedPreferences(SETTING_FILE, 0);
    }

    /**
     * 自动登录
     */
    public static void autoLogin() {
        // The callback is attached before the credential check below. If that check returns early,
        // no request is sent, so none of these methods run.
        LoginModel model = new LoginModel();
        model.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback<AutoLoginBean>() {
            @Override
            public void onReLogin() {

            }

            @Override
            public void onSuccess(AutoLoginBean bean) {
                // A null bean counts as a failed relogin: every listener gets onReLoginFailed and
                // nothing is stored.
                if (bean == null) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        OnReLoginCallback callback = callbacks.get(i);
                        callback.onReLoginFailed();
                    }
                    return;
                }
                String jsession_id = bean.getJsessionid();
                String movilephone = bean.getMobilePhone();
                String token = bean.getToken();
                String imToken = bean.getImToken();
                // The user id is stored as its decimal text, e.g. 42 becomes "42".
                String userId = String.valueOf(bean.getUserId());
                String imId = bean.getImId();
                String userName = bean.getUserName();

                // Each write replaces the stored session; a null field from the bean removes that
                // key instead.
                setStringAttr(CaiboSetting.USERID, userId);
                setStringAttr(CaiboSetting.JSESSINO_ID, jsession_id);
                setStringAttr(CaiboSetting.IMID, imId);
                setStringAttr(CaiboSetting.USERPHONENUMBER, movilephone);
                // The literal "token" is the same key as TOKEN, and it is the key autoLogin reads
                // back below.
                setStringAttr("token", token);
                setStringAttr(CaiboSetting.IMTOKEN, imToken);
                setStringAttr(CaiboSetting.USER_NAME, userName);
                setStringAttr(CaiboSetting.KEY_NICKNAME, bean.getNickName());

                // Listeners are notified only after all values are written, so they can read the
                // new session at once.
                for (int i = 0; i < callbacks.size(); i++) {
                    OnReLoginCallback callback = callbacks.get(i);
                    callback.onReLoginSuccess();
                }
            }

            @Override
            public void onError(String ret, String msg) {
                for (int i = 0; i < callbacks.size(); i++) {
                    OnReLoginCallback callback = callbacks.get(i);
                    callback.onReLoginFailed();
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                // A network failure also shows a toast before the listeners are told of the
                // failure.
                Toast.makeText(mContext,"请检查网络...",Toast.LENGTH_LONG).show();
                for (int i = 0; i < callbacks.size(); i++) {
                    OnReLoginCallback callback = callbacks.get(i);
                    callback.onReLoginFailed();
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "urLoginInSave");
        String mobilePhone = getStringAttr(CaiboSetting.USERPHONENUMBER);
        String userId = getStringAttr(CaiboSetting.USERID);
        String endToken = getStringAttr("token");
        String userAgent = getUserAgent();
        // If any of the three saved values is null or empty, the method returns without a request
        // and without notifying any listener.
        if (TextUtils.isEmpty(mobilePhone) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(endToken)) {
            return;
        }
        params.put("mobilePhone", mobilePhone);
        params.put("userId", userId);
        params.put("token", endToken);
        params.put("osType", "android");
        params.put("clientType", "teacher");
        params.put("userAgent", userAgent);
        // These device details are serialized into one JSON string under the "header" parameter.
        // getVersionName also stores the version name as a side effect.
        HashMap<String, String> hash = new HashMap<>();
        hash.put("appVersion", getVersionName());
        hash.put("os", "android");
        hash.put("osVersion", Build.VERSION.RELEASE);
        hash.put("clientType", "3");
        hash.put("phoneBrand", Build.BRAND);
        hash.put("phoneModel", Build.MODEL);
        params.put("header", new JSONObject(hash).toString());

        model.automaticLogin(params);
    }

    /**
     * Builds "Teacher/<versionName>/<versionCode> (<model>,Android <release>)". For example,
     * version 2.1, code 21, model X1 and release 11 give "Teacher/2.1/21 (X1,Android 11)". If the
     * package lookup fails, "1.0" and 0 are used.
     */
    public static String getUserAgent() {
        String phoneModel = Build.MODEL;//型号
        String operatingSystem = Build.VERSION.RELEASE;
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        String versionName = "1.0";//版本名称
        int versionCode = 0;//版本号
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String format="Teacher/%s/%s (%s,%s %s)";
        String userAgent=String.format(format,versionName,versionCode,phoneModel,"Android",operatingSystem);
        return userAgent;
    }

    /**
     * ArrayList accepts duplicates, so a listener added twice is notified twice. Each remove call
     * drops one occurrence.
     */
    public static void addReloginListener(OnReLoginCallback relogin) {
        callbacks.add(relogin);
    }

    public static void removeReloginListener(OnReLoginCallback relogin) {
        callbacks.remove(relogin);
    }

    public static final String KEY_CUSTOMER_PHONE = "customerPhoneNum";//客服电话
    public static final String KEY_TOTALCOURSE = "totalCourse";
    public static final String KEY_HEANPORTRAIT = "headPortrait";
    public static final String KEY_NICKNAME = "nickName";
    public static final String KEY_PHONE_NUMBER = "mobilePhone";
    public static final String KEY_SEX = "sex";
    public static final String KEY_BIRTHDAY_YEAR = "birthdayYear";
    public static final String KEY_BIRTHDAY_MONTH = "birthdayMonth";
    public static final String KEY_BIRTHDAY_DAY = "birthdayDay";
    public static final String KEY_PROTOCOL = "key_protocol";

    /**
     * 获取app的渠道号
     */

    public static String getSouceId() {
        // A cached channel id is returned directly; the manifest is read only while the stored
        // value is empty.
        String souceId = CaiboSetting.getStringAttr(SOUCE_ID, null);
        if (TextUtils.isEmpty(souceId)) {
            try {
                String msg = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("UMENG_CHANNEL");
                // A missing meta-data value, or the literal placeholder text, falls back to the
                // fixed default id. The result is cached so later calls skip the lookup.
                if (msg == null) {
                    souceId = "27001100000";
                } else {
                    souceId = msg;
                }
                if (souceId.equals("UMENG_CHANNEL_VALUE")) {
                    souceId = "27001100000";
                }
                CaiboSetting.setStringAttr(SOUCE_ID, souceId);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return souceId;
    }

    /**
     * 获取app的版本名称
     */

    public static String getVersionName() {
        // Queries the package manager on every call and stores the result under KEY_VERSIONNAME.
        // If the lookup fails, the result is null, which removes that key.
        PackageManager packageManager = mContext.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CaiboSetting.setStringAttr(KEY_VERSIONNAME, versionName);
        return versionName;
    }
    public static final String KEY_VERSIONNAME = "versionName";
    public static final String KEY_VERSIONCODE = "versionCode";
    public static final String ISFIRSTRUN = "isFirstRun";
    public static final String ISCUTOM = "isCustom";
    public static final String CHECKSTATUS = "checkStatus";
    public static final String INFOSTATUS = "infoStatus";
    public static final String COURSESTATUS = "courseStatus";
    public static final String KEY_BUGVERSION = "bugVersion";
    public static final String KEY_NIM_SESSION_OTHER_HEAD="nim_session_head";

    /**
     * 获取app的版本号
     */

    public static int  getVersionCode() {
        // Starts from the cached code (-1 if none), so a failed lookup returns the last stored
        // value. A successful lookup overwrites the cache.
        int currentVersionCode= CaiboSetting.getIntAttr(KEY_VERSIONCODE,-1);
        PackageManager packageManager = mContext.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            currentVersionCode=packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CaiboSetting.setIntAttr(KEY_VERSIONCODE,currentVersionCode);
        return currentVersionCode;
    }

    /**
     * 登录云信
     */
    public static void loginNimAccount() {
        // Uses the IM id and token written by a prior login, such as autoLogin.
        final String account = CaiboSetting.getStringAttr(CaiboSetting.IMID);
        final String token = CaiboSetting.getStringAttr(CaiboSetting.IMTOKEN);
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // isOnline is set to 1 on success and to 3 on failure or exception. The
                        // account and token are saved to DemoCache and Preferences only on
                        // success.
                        CaiboApp.getInstance().isOnline = 1;
                        DemoCache.setAccount(account);
                        // 保存登录信息
                        Preferences.saveUserAccount(account);
                        Preferences.saveUserToken(token);
                        if (manualLoginListener!=null){
                            manualLoginListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        CaiboApp.getInstance().isOnline = 3;
                        if (manualLoginListener!=null){
                            manualLoginListener.onFail();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        CaiboApp.getInstance().isOnline = 3;
                        if (manualLoginListener!=null){
                            manualLoginListener.onFail();
                        }
                    }
                };
        // The login runs asynchronously, and the callback above fires later with its result.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }



}
