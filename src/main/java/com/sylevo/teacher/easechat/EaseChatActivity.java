/*
 * Opens a one-to-one chat screen with the user whose id arrives as the "userId" extra. It first
 * asks the server for that user's profile through TeacherModel. Only on a non-null answer does it
 * add the avatars and display name to the intent's extras bundle and hand that bundle to a new
 * EaseChatFragment. Back presses and message attributes then go through that fragment. Until that
 * answer arrives no fragment exists.
 */
package com.sylevo.teacher.easechat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.ImUserInfoBean;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

public class EaseChatActivity extends BaseActivity implements EaseChatFragment.EaseChatFragmentHelper {
    @BindView(R.id.ec_layout_container)
    FrameLayout ecLayoutContainer;

    /**
     * Stays null until onSuccess receives a non-null result with a list. A failed or empty
     * response therefore leaves the container blank.
     */
    private EaseChatFragment chatFragment;
    private TeacherModel mTeacherModel = null;
    /**
     * The intent's extras, later reused as the fragment's arguments, so the values added in
     * onSuccess travel alongside "userId".
     */
    private Bundle bundle = null;
    private String imIdStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easechat_layout);
        ButterKnife.bind(this);
        //get user id or group id
        bundle = getIntent().getExtras();
        // getExtras() returns null when the intent has no extras, so the launcher must supply at
        // least one. A missing "userId" falls back to "", which is what gets sent as imIds.
        imIdStr = bundle.getString("userId", "");

        mTeacherModel = new TeacherModel();
        // The callback must be registered before getImUserInfo runs at the end of onCreate, or a
        // fast response would have no receiver.
        mTeacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<ImUserInfoBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {

            }

            @Override
            public void onSuccess(ImUserInfoBean result) {
                //聊天个人信息解析与加载
                if (result != null && result.getList() != null){
                    // The current user's own avatar comes from local settings, not from the
                    // response.
                    bundle.putString("from_avatar_url", CaiboSetting.getStringAttr("headPortrait"));
                    // An empty list still opens the chat, just without a peer avatar or display
                    // name in the arguments.
                    if (result.getList().size() > 0) {
                        ImUserInfoBean.ListEntity listEntity = result.getList().get(0);
                        // Only an entry whose isAdmin equals the string "1" keeps its full name;
                        // any other value sends the name through StringUtil.getReplaceString with
                        // 2 and 4.
                        if (TextUtils.equals(listEntity.getIsAdmin(),"1")){
                            bundle.putString("to_avatar_url", listEntity.getUrl());
                            bundle.putString("single_name", listEntity.getName());
                        }else {
                            bundle.putString("to_avatar_url", listEntity.getUrl());
                            //姓名截取
                            bundle.putString("single_name", StringUtil.getReplaceString(listEntity.getName(),2,4));
                        }
                    }
                    chatFragment = new EaseChatFragment();
                    //set arguments
                    // 传入参数
                    chatFragment.setArguments(bundle);
                    chatFragment.setChatFragmentListener(EaseChatActivity.this);
                    // Replacing drops a chat fragment restored after a rotation; the state loss is
                    // allowed because the answer may arrive after the screen has saved its state.
                    getSupportFragmentManager().beginTransaction().replace(R.id.ec_layout_container, chatFragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onReLogin() {

            }
        });

        // Request parameters for the profile lookup: the function name, the type "student", and
        // the peer id with surrounding whitespace trimmed.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("function", "plGetImUserInfo");
        parms.put("type", "student");
        parms.put("imIds", imIdStr.trim());
        mTeacherModel.getImUserInfo(parms);
    }

    @Override
    public void onBackPressed() {
        // the chat fragment only exists once the user info has loaded
        if (chatFragment == null) {
            super.onBackPressed();
            return;
        }
        chatFragment.onBackPressed();
    }

    /**
     * 设置消息属性
     *
     * @param message 发送需要改变属性的消息
     */
    @Override
    public void onSetMessageAttributes(com.hyphenate.chat.EMMessage message) {
        // Every outgoing message carries the sender's stored name and avatar. Each is attached
        // only when non-empty, so a missing setting leaves the key off rather than sending an
        // empty value.
        String user_name = CaiboSetting.getStringAttr("user_name", "");
        String user_heardPIC = CaiboSetting.getStringAttr("headPortrait", "");
        if (!TextUtils.isEmpty(user_heardPIC))
            message.setAttribute("userPic", user_heardPIC);
        if (!TextUtils.isEmpty(user_name))
            message.setAttribute("userName", user_name);
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        //头像点击事件
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(com.hyphenate.chat.EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(com.hyphenate.chat.EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //reset 清空通知的信息
        EaseUI.getInstance().getNotifier().reset();
    }
}
