/*
 * Splash screen that decides where the user goes. On create it runs fullscreen, stores the
 * first-run flag and routes at once. With no stored session id or user id it opens LoginActivity;
 * otherwise it calls CaiboSetting.autoLogin and waits for onReLoginSuccess, which opens
 * RentPianoHomeActivity, or onReLoginFailed, which opens login. A handler runnable forces the
 * login route after 5 seconds if the screen still exists. getAds can show the first banner with a
 * per-second countdown; tapping a type 1 banner opens a web page for result, and returning from it
 * routes again.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.AdBeans;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.SPUtils;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.videochat.parameterSet.SettingMessageUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * description:启动页
 */
public class LoadingActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.fl_ads)
    FrameLayout flAds;

    @BindView(R.id.iv_advert)
    ImageView ivAdvert;

    @BindView(R.id.tv_timer_count)
    TextView tvTimerCount;

    @BindView(R.id.ll_times)
    LinearLayout llTimes;

    private LoginModel mLoginModel = null;

    private SettingMessageUtil settingMessageUtil;

    private AdBeans.AdListBean mAdsEntity = null;

    /**
     * Set when the banner is tapped; startForIntent opens the banner's page only while this is
     * true.
     */
    private boolean isClickAdvert = false;
    /**
     * Once true, mRunnable does nothing further on later ticks.
     */
    private boolean isTransAdvert = false;
    private volatile boolean isFirstTime = false;
    private Handler handler = new Handler();
    /**
     * Matched in onActivityResult to recognize the return from the banner's web page.
     */
    private static int RequestCode = 100;
    /**
     * Countdown value shown in tvTimerCount. It starts at 3, and startForIntent takes its first
     * branch only while the value is above 1.
     */
    private int maxFrequency = 3;
    private boolean interception = false;//默认是加载3秒,点击倒计时后不再等待
    /**
     * Static, so its value carries over to later instances of this screen.
     */
    private static boolean isExitAd = true;//显示广告页

    @OnClick(R.id.iv_advert)
    void doAdvert(View view) {
        isClickAdvert = true;
        startForIntent();
    }

    @OnClick(R.id.ll_times)
    void timerCount(View view) {
        interception = true;
        startForIntent();
    }

    /**
     * Fallback posted 5 seconds after create. onDestroy removes it, so it fires only if the screen
     * has not been destroyed by then.
     */
    Runnable execpetionRunnable = new Runnable() {
        @Override
        public void run() {
            onReLoginFailed();
        }
    };
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Tracing from 3: the first tick shows 2 and routes once through isFirstTime, the
            // second tick shows 1, and the third hides the countdown and routes again.
            if (!isTransAdvert && llTimes != null) {
                try {
                    if (maxFrequency > 1 && isExitAd) {
                        maxFrequency--;
                        llTimes.setVisibility(View.VISIBLE);
                        tvTimerCount.setText(maxFrequency + "");
                        // Reposts itself every second until maxFrequency reaches 1.
                        handler.postDelayed(mRunnable, 1000);
                        if (!isFirstTime) {
                            startIntent();
                            isFirstTime = true;
                        }
                    } else {
                        llTimes.setVisibility(View.GONE);
                        startIntent();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 取消标题和状态栏，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature must be called before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_loading_layout);
        ButterKnife.bind(this);
        tvTimerCount.setText(maxFrequency + "");
        mLoginModel = new LoginModel();
        // Registered so autoLogin results reach onReLoginSuccess or onReLoginFailed; onDestroy
        // removes it.
        CaiboSetting.addReloginListener(this);

        if (SPUtils.isFirstRun(LoadingActivity.this)) {
            CaiboSetting.setBooleanAttr("isFirstRun", true);
        } else {
            CaiboSetting.setBooleanAttr("isFirstRun", false);
        }
        startIntent();
        postException();
    }


    private void initData() {
        handler.postDelayed(mRunnable, 1000);
    }

    private void postException() {
        handler.postDelayed(execpetionRunnable, 5000);
    }

    private void startIntent() {
        startForIntent();
    }

    private void startForIntent() {
        // A tapped banner of type 1 opens its web page for result and stops the countdown instead
        // of routing.
        if (isClickAdvert && mAdsEntity != null && mAdsEntity.getType() == 1) {
            startActivityForResult(WebViewShowActivity.getWebIntent(this, mAdsEntity.getParam().getUi(), mAdsEntity.getTitle()), RequestCode);
            handler.removeCallbacks(mRunnable);
            isTransAdvert = true;
            return;
        }

        // Both branches route the same way. The second also sets isTransAdvert, which stops
        // mRunnable once the countdown has ended or been skipped through ll_times.
        if (maxFrequency > 1 && !interception && isExitAd) {
            if (StringUtil.checkNull(CaiboSetting.getStringAttr("jsession_id")) || StringUtil.checkNull(CaiboSetting.getStringAttr("user_id"))) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                CaiboSetting.autoLogin();
            }
        } else {
            isTransAdvert = true;
            if (StringUtil.checkNull(CaiboSetting.getStringAttr("jsession_id")) || StringUtil.checkNull(CaiboSetting.getStringAttr("user_id"))) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                CaiboSetting.autoLogin();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash cannot be left before routing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (settingMessageUtil != null) {
            settingMessageUtil.deleteAutoLoginCallBack();
        }
        if (handler != null) {
            // A null token removes every pending post, including the countdown and the 5 second
            // fallback.
            handler.removeCallbacksAndMessages(null);
        }
        CaiboSetting.removeReloginListener(this);
    }


    public void getAds() {
        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback<AdBeans>() {
            @Override
            public void onSuccess(AdBeans adBeans) {
                // With at least one banner, the first is loaded with Glide and the countdown is
                // started through initData. With no banner, routing runs directly.
                if (adBeans != null && adBeans.getAdList() != null && adBeans.getAdList().size() > 0) {
                    flAds.setVisibility(View.VISIBLE);
                    if (llTimes != null) {
                        llTimes.setVisibility(View.VISIBLE);
                    }
                    mAdsEntity = adBeans.getAdList().get(0);
                    Glide.with(LoadingActivity.this)
                            .load(mAdsEntity.getImage())
                            .into(ivAdvert);
                    isExitAd = false;
                    if (isExitAd) {//是否显示广告页
                        isExitAd = false;
                        startIntent();
                    } else {
                        tvTimerCount.setText(maxFrequency + "");
                        isExitAd = true;//默认值
                        initData();
                    }
                } else {
                    startIntent();
                }
            }


            @Override
            public void onNetFailure(Call call, Throwable t) {
                // On network failure routing still runs, and a toast then asks the user to check
                // the network.
                startForIntent();
                showToast("请检查网络...");
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> param = new HashMap<>();
        param.put("function", "plGetBannersByType");
        param.put("type", "1");
        param.put("appType", "2");
        mLoginModel.getAds(param);
    }

    @Override
    public void onReLoginSuccess() {
        // Fetches settings after registering an auto-login callback on SettingMessageUtil;
        // onDestroy deletes that callback.
        settingMessageUtil = new SettingMessageUtil();
        settingMessageUtil.addAutoLoginCallBack();
        settingMessageUtil.getSettingMSg();

        startActivity(new Intent(LoadingActivity.this, RentPianoHomeActivity.class));
        finish();
    }

    @Override
    public void onReLoginFailed() {
        Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return from the banner page routes the same way as the start, whatever resultCode
        // is.
        if (RequestCode == requestCode) {
            if (StringUtil.checkNull(CaiboSetting.getStringAttr("jsession_id")) || StringUtil.checkNull(CaiboSetting.getStringAttr("user_id"))) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                CaiboSetting.autoLogin();
            }
        }
    }

}
