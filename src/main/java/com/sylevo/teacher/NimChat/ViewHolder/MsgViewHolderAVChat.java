package com.sylevo.teacher.NimChat.ViewHolder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sylevo.teacher.R;

/**
 * 音视频通话记录消息气泡。
 * A call between teacher and student leaves a record in the chat; it shows as a phone icon and a
 * label on the caller's side.
 */
public class MsgViewHolderAVChat extends MsgViewHolderBaseNew {

    private ImageView typeImage;
    private TextView statusLabel;

    public MsgViewHolderAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        typeImage = findViewById(R.id.message_item_avchat_type_img);
        statusLabel = findViewById(R.id.message_item_avchat_state);
    }

    @Override
    protected void bindContentView() {
        typeImage.setImageResource(android.R.drawable.sym_action_call);
        statusLabel.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        statusLabel.setText(R.string.nim_message_avchat);
    }
}
