/*
 * Shows a shared location as a fixed text label in chat, black in received bubbles and white in
 * sent ones, without reading the message's location data.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sylevo.teacher.R;

/**
 * 位置消息气泡。
 * The teacher's app has no map, so a shared location shows as a labelled bubble.
 */
public class MsgViewHolderLocationNew extends MsgViewHolderBaseNew {

    private TextView addressText;

    public MsgViewHolderLocationNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_location;
    }

    @Override
    protected void inflateContentView() {
        addressText = findViewById(R.id.message_item_location_address);
    }

    @Override
    protected void bindContentView() {
        addressText.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        // Every location message shows the same string resource.
        addressText.setText(R.string.nim_message_location);
    }
}
