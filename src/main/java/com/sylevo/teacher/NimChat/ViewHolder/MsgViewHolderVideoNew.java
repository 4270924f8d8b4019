/*
 * Shows a video message as a thumbnail and opens WatchVideoActivity for that message on tap.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.sylevo.teacher.R;

/**
 * 视频消息ViewHolder
 */
public class MsgViewHolderVideoNew extends MsgViewHolderThumbBaseNew {
    public MsgViewHolderVideoNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        WatchVideoActivity.start(context, message);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // Assumes the attachment is a VideoAttachment; the thumbnail is written to the
        // attachment's own save path, which is returned on success, or null if extraction fails.
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPathForSave();

        return BitmapDecoder.extractThumbnail(path, thumbPath) ? thumbPath : null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_video;
    }
}
