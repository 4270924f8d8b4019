package com.sylevo.teacher;

import android.app.Application;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sylevo.teacher.NimChat.CommonCustomMessage;
import com.sylevo.teacher.NimChat.ViewHolder.MsgViewHolderFactoryNew;
import com.sylevo.teacher.NimChat.ViewHolder.MsgViewHolderUnknownNew;
import com.sylevo.teacher.caibodata.Account;
import com.sylevo.teacher.call.DemoHelper;
import com.sylevo.teacher.di.component.AppComponent;
import com.sylevo.teacher.di.component.DaggerAppComponent;
import com.sylevo.teacher.di.component.HasComponent;
import com.sylevo.teacher.di.module.AppModule;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.avchat.widgets.CallComingListener;
import com.sylevo.teacher.videochat.config.preference.Preferences;
import com.valrovo.corelib.util.LogUtils;

import org.json.JSONObject;

/**
 * The application: builds the app-wide component, opens CaiboSetting, hands incoming video calls
 * to the registered CallComingListener (the schedule screen), registers the chat's custom messages
 * and the Easemob call receiver.
 */
public class CaiboApp extends Application implements HasComponent<AppComponent> {
    private static final String TAG = LogUtils.makeLogTag(CaiboApp.class);

    private static CaiboApp instance;

    /**
     * NIM login state: 1 online, 2 connecting, 3 offline. Written by CaiboSetting.loginNimAccount
     * and by the call screen's status observer.
     */
    public static int isOnline = 3;

    private AppComponent mAppComponent;
    private CallComingListener mCallComingListener;

    public static CaiboApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every CaiboSetting access needs the context set here.
        CaiboSetting.getInstance(this);
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        mAppComponent.inject(this);
        initNim();
        // Easemob: incoming-call broadcasts reach CallReceiver, which hands them to the call screen.
        DemoHelper.getInstance().init(this);
    }

    /**
     * Restores the NIM account of the last login and starts listening for incoming calls. The
     * SDK is optional at run time: a failure is logged and the app runs without calls.
     */
    private void initNim() {
        try {
            DemoCache.setContext(this);
            String account = Preferences.getUserAccount();
            if (!TextUtils.isEmpty(account)) {
                DemoCache.setAccount(account);
            }
            AVChatManager.getInstance().observeIncomingCall(inComingCallObserver, true);
            // Custom messages (msgType 1 live, 2 small class, 3 Xinghai) are parsed by one parser and
            // shown in chat by the holder for messages the chat has no own view for.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CommonCustomMessage());
            MsgViewHolderFactoryNew.register(CommonCustomMessage.class, MsgViewHolderUnknownNew.class);
        } catch (Throwable e) {
            LogUtils.LOGE(TAG, "NIM init failed: " + e);
        }
    }

    private final Observer<AVChatData> inComingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            if (data == null) {
                return;
            }
            LogUtils.LOGD(TAG, "incoming call from " + data.getAccount());
            // Without a listener (no schedule screen) the call is left to ring out.
            if (mCallComingListener != null) {
                mCallComingListener.callComing(data, getOrderId(data));
            }
        }
    };

    /**
     * The caller's extra data names the order: a JSON object with orderDetailId, or the id itself.
     */
    private static String getOrderId(AVChatData data) {
        String extra = data.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extra);
            return json.optString("orderDetailId", json.optString("orderId", null));
        } catch (Exception e) {
            return extra;
        }
    }

    @Override
    public AppComponent getComponent() {
        return mAppComponent;
    }

    public void setCallComingListener(CallComingListener listener) {
        mCallComingListener = listener;
    }

    public void unCallComingListener() {
        mCallComingListener = null;
    }

    /**
     * The account of the logged-in user, from the accounts provider, or null.
     */
    public Account getCurrentAccount() {
        String userId = CaiboSetting.getStringAttr(CaiboSetting.USERID);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return getComponent().accountManager().getAccount(userId);
    }

    /**
     * Leaves the logged-in state: the stored account and login token are dropped and NIM counts
     * as offline. The callers clear the session id and open the login screen themselves.
     */
    public void doLandOut() {
        String userId = CaiboSetting.getStringAttr(CaiboSetting.USERID);
        if (!TextUtils.isEmpty(userId)) {
            getComponent().accountManager().deleteAccount(userId);
        }
        CaiboSetting.setStringAttr(CaiboSetting.TOKEN, null);
        CaiboSetting.setStringAttr(CaiboSetting.KEY_CURRENT_ACCOUNT, null);
        isOnline = 3;
    }
}
