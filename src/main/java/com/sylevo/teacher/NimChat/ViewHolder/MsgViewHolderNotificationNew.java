/*
 * Renders a notification message as one line of text built by getDisplayText. getContentResId
 * names the layout, inflateContentView looks up its label, and bindContentView writes the text
 * into that label. The label is looked up before it is written. isMiddleItem and isShowHeadImage
 * fix the row's placement and leave out the head image.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.sylevo.teacher.R;

/**
 * 通知消息：居中的一行灰字，没有头像和气泡。
 * Says who came in or went out (chat-room notices); any other notice shows a general label.
 */
public class MsgViewHolderNotificationNew extends MsgViewHolderBaseNew {

    protected TextView notificationTextView;

    public MsgViewHolderNotificationNew(BaseMultiItemFetchLoadAdapter adapter) {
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
        notificationTextView.setText(getDisplayText());
    }

    protected String getDisplayText() {
        // A null account becomes an empty string, so the formatted notice never prints the word
        // "null".
        String who = message.getFromAccount() == null ? "" : message.getFromAccount();
        // Only a NotificationAttachment carries a type. Any other attachment, or none, falls
        // through to the general label.
        if (message.getAttachment() instanceof NotificationAttachment) {
            NotificationType type = ((NotificationAttachment) message.getAttachment()).getType();
            if (type == NotificationType.ChatRoomMemberIn) {
                return context.getString(R.string.nim_message_notification_member_in, who);
            } else if (type == NotificationType.ChatRoomMemberExit) {
                return context.getString(R.string.nim_message_notification_member_exit, who);
            }
        }
        return context.getString(R.string.nim_message_notification);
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
