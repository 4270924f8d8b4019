// Stand-in for the NetEase NIM UI kit's video player: the real UI kit cannot be had; this lets the app's code run.
// Plays the local file of the message's attachment. Needs a manifest entry to be started.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class WatchVideoActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("WatchVideo", "not declared in the manifest", e);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView view = new VideoView(this);
        setContentView(view);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message != null && message.getAttachment() instanceof FileAttachment) {
            String path = ((FileAttachment) message.getAttachment()).getPath();
            if (path != null && new File(path).exists()) {
                view.setVideoPath(path);
                view.start();
            }
        }
    }
}
