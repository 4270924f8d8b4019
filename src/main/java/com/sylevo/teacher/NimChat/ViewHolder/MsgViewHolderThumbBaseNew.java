package com.sylevo.teacher.NimChat.ViewHolder;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.sylevo.teacher.R;

import java.io.File;

/**
 * 图片、视频消息的缩略图气泡基类。
 * Shows a thumbnail made from the attachment's local file (subclasses say how, through
 * thumbFromSourceFile), sized to keep the picture's proportions, with a cover while it is sent.
 * A received message whose file is not here yet asks the SDK to download it.
 */
public abstract class MsgViewHolderThumbBaseNew extends MsgViewHolderBaseNew {

    public MsgViewHolderThumbBaseNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected ImageView thumbnail;
    protected View progressCover;

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
    }

    @Override
    protected void bindContentView() {
        String path = null;
        if (message.getAttachment() instanceof FileAttachment) {
            path = ((FileAttachment) message.getAttachment()).getPath();
        }
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            loadThumbnailImage(thumbFromSourceFile(path));
        } else {
            loadThumbnailImage(null);
            if (isReceivedMessage()) {
                downloadAttachment();
            }
        }
        refreshStatus();
    }

    private void refreshStatus() {
        // The cover dims the picture while it is being sent.
        boolean sending = !isReceivedMessage() && message.getStatus() == MsgStatusEnum.sending;
        progressCover.setVisibility(sending ? View.VISIBLE : View.GONE);
    }

    private void loadThumbnailImage(String thumbPath) {
        int[] size = displaySize(thumbPath);
        setLayoutParams(size[0], size[1], thumbnail, progressCover);
        if (TextUtils.isEmpty(thumbPath) || !new File(thumbPath).exists()) {
            Glide.with(context).clear(thumbnail);
            thumbnail.setImageResource(R.drawable.nim_message_image_default);
            return;
        }
        Glide.with(context)
                .load(new File(thumbPath))
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.nim_message_image_default)
                        .error(R.drawable.nim_message_image_default))
                .into(thumbnail);
    }

    /**
     * The picture's own size scaled into [minSide, maxSide] on its longer side; a square of
     * minSide when the file cannot be read.
     */
    private int[] displaySize(String thumbPath) {
        int maxSide = ScreenUtil.dip2px(160);
        int minSide = ScreenUtil.dip2px(80);
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(thumbPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbPath, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        if (width <= 0 || height <= 0) {
            return new int[]{minSide, minSide};
        }
        float longer = Math.max(width, height);
        float scale = Math.min(maxSide, Math.max(minSide, longer)) / longer;
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /**
     * Pictures show without a bubble behind them.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * The path of a picture to show for the attachment file at path, or null when none can be made.
     */
    protected abstract String thumbFromSourceFile(String path);
}
