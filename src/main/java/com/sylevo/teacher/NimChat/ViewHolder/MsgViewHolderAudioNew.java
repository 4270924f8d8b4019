package com.sylevo.teacher.NimChat.ViewHolder;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.sylevo.teacher.R;
import com.sylevo.teacher.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音消息气泡。
 * Shows the voice length in seconds, with the bubble growing with it; a tap plays the voice file
 * and a second tap (or a tap on another voice) stops it. One voice plays at a time.
 */
public class MsgViewHolderAudioNew extends MsgViewHolderBaseNew {

    /** Lengths already read from voice files, by path, so a rebind does not read the file again. */
    private static final Map<String, Long> DURATIONS = new HashMap<>();
    private static MediaPlayer player;
    private static String playingUuid;

    private LinearLayout containerView;
    private ImageView animationView;
    private TextView durationLabel;

    public MsgViewHolderAudioNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    protected void inflateContentView() {
        containerView = findViewById(R.id.message_item_audio_container);
        animationView = findViewById(R.id.message_item_audio_playing_animation);
        durationLabel = findViewById(R.id.message_item_audio_duration);
    }

    @Override
    protected void bindContentView() {
        // The speaker icon sits on the side the bubble is anchored to.
        containerView.removeView(animationView);
        if (isReceivedMessage()) {
            containerView.addView(animationView, 0);
            containerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            containerView.addView(animationView);
            containerView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        durationLabel.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        long seconds = durationSeconds();
        if (seconds > 0) {
            durationLabel.setText(seconds + "\"");
            durationLabel.setVisibility(View.VISIBLE);
        } else {
            durationLabel.setVisibility(View.GONE);
        }
        // 60 dp for a short voice, up to 180 dp at one minute.
        int width = ScreenUtil.dip2px(60 + 2 * Math.min(seconds, 60));
        setLayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, containerView);
        animationView.setSelected(message.getUuid().equals(playingUuid));
    }

    @Override
    protected void onItemClick() {
        if (message.getUuid().equals(playingUuid)) {
            stopPlaying();
            getMsgAdapter().refreshMessage(message);
            return;
        }
        String path = audioPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            downloadAttachment();
            ToastUtil.getInstance().showToast(context, "语音还未下载完成");
            return;
        }
        stopPlaying();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            ToastUtil.getInstance().showToast(context, "语音播放失败");
            return;
        }
        final String uuid = message.getUuid();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == player) {
                    stopPlaying();
                    getMsgAdapter().notifyDataSetChanged();
                }
            }
        });
        player = mediaPlayer;
        playingUuid = uuid;
        mediaPlayer.start();
        getMsgAdapter().notifyDataSetChanged();
    }

    private static void stopPlaying() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet or already stopped.
            }
            player.release();
            player = null;
        }
        playingUuid = null;
    }

    private String audioPath() {
        if (message.getAttachment() instanceof AudioAttachment) {
            return ((AudioAttachment) message.getAttachment()).getPath();
        }
        return null;
    }

    /**
     * The voice length in whole seconds (at least 1), read from the file; 0 when the file is not
     * here or its length cannot be read.
     */
    private long durationSeconds() {
        String path = audioPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        Long millis = DURATIONS.get(path);
        if (millis == null) {
            millis = 0L;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(value)) {
                    millis = Long.parseLong(value);
                }
            } catch (RuntimeException ignored) {
                // An unreadable file shows no length.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // Newer platforms declare an IOException here; nothing is left to release.
                }
            }
            DURATIONS.put(path, millis);
        }
        return millis <= 0 ? 0 : Math.max(1, (millis + 500) / 1000);
    }
}
