/*
 * Reuses the notification layout and its label id, so a tip row looks like a notification row.
 * inflateContentView finds the label that bindContentView later fills.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sylevo.teacher.R;

/**
 * 提醒类消息（tip）：消息正文居中显示成一行灰字，没有头像和气泡。
 */
public class MsgViewHolderTip extends MsgViewHolderBaseNew {

    protected TextView notificationTextView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        // A null or empty content falls back to the general notification string, so the row is
        // never blank.
        String text = message.getContent();
        notificationTextView.setText(TextUtils.isEmpty(text) ? context.getString(R.string.nim_message_notification) : text);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
