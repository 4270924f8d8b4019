// Stand-in for the NetEase NIM UI kit's picture viewer: the real UI kit cannot be had; this lets the app's code run.
// Shows the local file of the message's attachment; a tap closes it. Needs a manifest entry to be started.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class WatchMessagePictureActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("WatchMessagePicture", "not declared in the manifest", e);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(v -> finish());
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message != null && message.getAttachment() instanceof FileAttachment) {
            String path = ((FileAttachment) message.getAttachment()).getPath();
            if (path != null && new File(path).exists()) {
                view.setImageURI(Uri.fromFile(new File(path)));
            }
        }
        setContentView(view);
    }
}
