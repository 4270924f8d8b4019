/*
 * Runs a one-to-one chat screen on top of the message-fragment host. start packs the account,
 * customization, optional anchor message and admin flag into the intent. onCreate then calls
 * loginNimAccount when not online, requests the peer's user info through TeacherModel, wires the
 * title bar and registers the user-info and online-state observers. onDestroy unregisters both
 * observers through the same methods, and onResume marks the peer as the current chatting account.
 */
package com.sylevo.teacher.NimChat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.ImUserInfoBean;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * 点对点聊天界面
 */
public class NimSessionChatActivity extends NewBaseMessageActivity {
    /**
     * True between onResume and onStop.
     */
    private boolean isResume = false;
    private UserInfoObserver uinfoObserver;
    private ImageView ivTopBack;
    private TextView tvCenterTitle;

    /**
     * Reacts only when the changed set contains this session's account.
     */
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor,boolean isAdmin) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.putExtra("isAdmin",isAdmin);
        intent.setClass(context, NimSessionChatActivity.class);
        // SINGLE_TOP reuses the chat screen when it is already on top of the task instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate parses the intent, so sessionId is set before getImUser trims it
        // below.
        super.onCreate(savedInstanceState);
        // Any isOnline value other than 1 triggers a login first.
        if (CaiboApp.isOnline != 1) {
            CaiboSetting.loginNimAccount();
        }
        getImUser();
        initView();
        requestBuddyInfo();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }

    private void initView() {
        Window window = getWindow();
        // API 23 is the first level supporting the light status bar flag, which draws dark status
        // icons.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
        tvCenterTitle = (TextView) findViewById(R.id.tv_top_center_title);
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置当前会话
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId.trim(), SessionTypeEnum.P2P);
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // The same gate applies to register and unregister, so the calls stay paired when online
        // state is disabled.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(
                onlineStateChangeObserver, register);
    }

    private void displayOnlineState() {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
    }

    private void registerUserInfoObserver() {
        // Created once and kept, so the exact instance registered here can be unregistered in
        // onDestroy.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        // A second argument of true registers; unregisterUserInfoObserver passes false with the
        // same observer.
        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }


    @Override
    protected NewMessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        // Adds the session type, admin flag and account to the launching intent's extras, so the
        // fragment also sees the anchor and customization extras put there by start.
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        arguments.putBoolean("isAdmin", isAdmin);
        arguments.putString("account", sessionId);
        NewMessageFragment fragment = new NewMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container_new);

        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity_new;
    }


    /**
     * Created lazily by getImUser and reused on later calls.
     */
    private TeacherModel mTeacherModel = null;

    private void getImUser() {
        if (mTeacherModel == null) {
            mTeacherModel = new TeacherModel();
        }
        mTeacherModel.putCallback(
                TeacherModel.OnCommonCallback.class,
                new TeacherModel.OnCommonCallback<ImUserInfoBean>() {
                    @Override
                    public void onSuccess(ImUserInfoBean bean) {
                        // Only the first list entry is used: its name becomes the title and its
                        // url is saved under nim_session_head.
                        if (bean != null && bean.getList().size() > 0) {
                            ImUserInfoBean.ListEntity listEntity = bean.getList().get(0);
                            tvCenterTitle.setText(listEntity.getName());
                            CaiboSetting.setStringAttr("nim_session_head", listEntity.getUrl());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetFailure(Call call, Throwable t) {

                    }

                    @Override
                    public void onReLogin() {

                    }
                });
        // Request parameters for the user-info call; imIds carries the trimmed peer account.
        HashMap<String, String> s = new HashMap<String, String>();
        s.put("function", "plGetImUserInfo");
        s.put("type", "student");
        s.put("imIds", sessionId.trim());
        s.put("code", "200");
        mTeacherModel.getImUserInfo(s);
    }

    private void requestBuddyInfo() {
    }

}
