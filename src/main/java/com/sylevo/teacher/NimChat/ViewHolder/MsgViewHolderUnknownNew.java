/*
 * Shows a custom message of a type with no dedicated view as a text bubble, using the "msg" field
 * of its JSON attachment, or the fixed label 系统通知 when that yields nothing. Bubble direction is
 * applied in inflateContentView, and text and color in bindContentView.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sylevo.teacher.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不可识别的自定义消息（用于没有开发到的类型消息）
 */
public class MsgViewHolderUnknownNew extends MsgViewHolderBaseNew {

    public MsgViewHolderUnknownNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isShowHeadImage() {
        // Avatars are hidden only for chat room sessions.
        return message.getSessionType() != SessionTypeEnum.ChatRoom;
    }

    @Override
    protected void inflateContentView() {
        layoutDirection();
    }

    @Override
    protected void bindContentView() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        bodyTextView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        // Fallback used when getDisplayText returns null or an empty string, for example when the
        // attachment JSON has no "msg" key and optString gives "".
        String text = "系统通知";
        if (!TextUtils.isEmpty(getDisplayText())) {
            text = getDisplayText();
        }
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, text, 0);
    }

    /**
     * Same drawables and padding as the text holder: 15dp left and 10dp right for received
     * messages, mirrored for sent ones.
     */
    private void layoutDirection() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    /**
     * Parses the attachment string as JSON on each call; an empty attachment or malformed JSON
     * yields null, and a missing "msg" key yields an empty string.
     */
    protected String getDisplayText() {
        if (!TextUtils.isEmpty(message.getAttachStr())) {
            String msg = message.getAttachStr();
            try {
                JSONObject jb = new JSONObject(msg);
                return jb.optString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
