/*
 * Shows the settings screen: it reports the size of Glide's photo disk cache, clears that cache
 * after confirmation, opens the about screen and logs out. Disk work runs on the RxJava io
 * scheduler, and each result comes back on the main thread before any view is touched. Logout
 * first sends a request through LoginModel; on success YXLogout signs out of the IM SDK, then
 * appLogout clears the app session and finishes the screen. The activity registers as a relogin
 * listener in onCreate and unregisters in onDestroy.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.config.preference.Preferences;
import com.valrovo.corelib.util.callback.DialogCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.setting_rl_cachesize)
    RelativeLayout rl_cachesize;
    @BindView(R.id.setting_tv_cachesize)
    TextView tv_cachesize;
    @BindView(R.id.setting_tv_version)
    TextView tv_version;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;

    private LoginModel mLoginModel;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * anything posted through it runs on the main looper.
     */
    private Handler handler = new Handler();

    @OnClick(R.id.setting_rl_cachesize)
    void clearCache() {
        showAlert(this, "确定清除本地缓存？", "提示", new DialogCallBack() {

            @Override
            public void callback(int which) {
                // Only dialog result 1 clears the cache; any other value leaves it untouched.
                if (which == 1) {
                    // Glide requires clearDiskCache off the main thread, hence the io scheduler;
                    // the mapped false is discarded and only marks completion, so the toast and
                    // the recount run on the main thread afterwards.
                    Observable.just("")
                            .subscribeOn(Schedulers.io())
                            .map(new Func1<String, Boolean>() {
                                @Override
                                public Boolean call(String s) {
                                    Glide.get(SettingActivity.this).clearDiskCache();
                                    return false;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    showToast("缓存清理成功");
                                    //更新缓存大小
                                    calculateCache();
                                }
                            });
                }
            }
        });
    }

    @OnClick(R.id.setting_btn_logout)
    void doLogout() {
        // A new LoginModel and callback are built on every tap, so repeated taps send separate
        // requests.
        mLoginModel = new LoginModel();
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Posting runs the sign-out on the main thread whatever thread delivers this
                // callback; YXLogout goes first because appLogout finishes the activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        YXLogout();
                        appLogout();
                    }
                });

            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("退出登录失败,请检查网络...");
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }

            @Override
            public void onReLogin() {
                // Asks for an automatic login instead of showing an error; the logout request
                // itself is sent again only from onReLoginSuccess.
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("function", "urLogout");
        mLoginModel.doLogOut(paramMap);
    }

    @OnClick(R.id.setting_rl_about)
    void setAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Blanks the toolbar's own title so only the custom title TextView shows the screen name.
        setTitle("");
        setSupportActionBar(toolbarActionbar);
        tvToolbarTitle.setText(R.string.setting);
        // Paired with the removal in onDestroy so CaiboSetting does not keep a finished activity
        // as a listener.
        CaiboSetting.addReloginListener(this);
        toolbarActionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The version label is a fixed string, not read from the package.
        tv_version.setText("2.2.20");
        calculateCache();
    }

    /**
     * Sums the bytes under Glide's photo cache directory on the io scheduler, then writes a
     * formatted size into tv_cachesize on the main thread; clearCache calls this again after
     * clearing.
     */
    private void calculateCache() {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        double count = 0.0;
                        File file = Glide.getPhotoCacheDir(SettingActivity.this);
                        // A missing directory counts as 0 bytes, which the formatting below turns
                        // into "0K".
                        if (file.exists()) {
                            count += FileUtils.sizeOfDirectory(file);
                        }
                        return count;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double aDouble) {
                        // Example: 16384 bytes give 16384 / 1024 = 16.0, which is shown as "16.00K".
                        // Results above 1024 are divided by 1024 again and shown with "M".
                        double newAdd = aDouble / 1024;
                        DecimalFormat fnum = new DecimalFormat("#.00");
                        String totalSize;
                        // The unit switches only above 1024 K: exactly 1,048,576 bytes gives
                        // 1024.0 and reads "1024.00K", while 2,097,152 bytes gives 2048.0 and
                        // reads "2.00M".
                        if (newAdd > 1024) {
                            totalSize = fnum.format(newAdd / 1024) + "M";
                        } else {
                            if (aDouble == 0) { // 该文件夹下面什么都没有
                                totalSize = "0K";
                            } else {
                                totalSize = fnum.format(newAdd) + "K";
                            }
                        }
                        // The "#.00" pattern drops the leading zero, so anything under 0.005
                        // formats as ".00". For example, 4 gives 0.0039, which would read ".00K"
                        // and is shown as "0K" instead.
                        if (TextUtils.equals(totalSize,".00K")) {
                            totalSize="0K";
                        }
                        tv_cachesize.setText(totalSize);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReLoginSuccess() {
        // Repeats the whole logout request, server call included, once the session has been
        // restored.
        doLogout();
    }

    /**
     * A failed relogin leaves the screen as it is and shows no message.
     */
    @Override
    public void onReLoginFailed() {

    }

    /**
     * Blanks the stored user token, then logs out or resets the UI kit, cached data, sync status
     * and auth service in turn.
     */
    private void YXLogout() {
        // 清理缓存&注销监听
        Preferences.saveUserToken("");
        NimUIKit.logout();
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
        NIMClient.getService(AuthService.class).logout();
    }

    private void appLogout() {
        CaiboApp.getInstance().doLandOut();
        CaiboSetting.setStringAttr("jsession_id", "");
        // Hands RESULT_OK to the starting activity before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaiboSetting.removeReloginListener(this);
    }
}
