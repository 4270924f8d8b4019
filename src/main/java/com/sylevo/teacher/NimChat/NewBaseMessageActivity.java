/*
 * Hosts a single chat message fragment in an activity. Subclasses supply the layout and build the
 * fragment, while this class reads the session account, admin flag and customization from the
 * launching intent. It also forwards back presses and activity results to the fragment and
 * customization.
 */
package com.sylevo.teacher.NimChat;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 聊天界面基类
 */
public abstract class NewBaseMessageActivity extends UI {

    protected String sessionId;
    protected boolean isAdmin;
    private NewMessageFragment messageFragment;
    private SessionCustomization customization;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        // Must run before fragment() is called, because subclasses read sessionId and isAdmin
        // while building the fragment's arguments.
        parseIntent();

        messageFragment = (NewMessageFragment) switchContent(fragment());
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the activity closes only when the
        // fragment is absent or returns false.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 初始化消息列表布局
     */
    protected abstract int getContentViewId();
    protected abstract NewMessageFragment fragment();

    private void parseIntent() {
        sessionId = getIntent().getStringExtra("account");
        // Null when the intent carries no customization; onActivityResult checks for this.
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
    }
}
