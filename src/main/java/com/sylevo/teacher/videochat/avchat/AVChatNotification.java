/*
 * Builds the two status-bar notices of a call and posts or cancels each under its own fixed id.
 * Each notice is built lazily on first activation and reused after that. init(account) clears both
 * cached notices, so they are built again with the new student's name, and on Android O and later
 * it also creates the silent channel they are posted on. Call init before activating a notice;
 * otherwise it names the generic student label.
 */
package com.sylevo.teacher.videochat.avchat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.videochat.avchat.activity.AVChatActivity;

/**
 * Status-bar notices of the call screen:
 * <ul>
 * <li>the calling notice, shown while the teacher has left the call screen with a call still
 * open; tapping it brings the call screen back;</li>
 * <li>the missed-call notice, for a student's call that rang out unanswered; tapping it opens the
 * app.</li>
 * </ul>
 * init(account) names the student the notices are about.
 */
public class AVChatNotification {

    private static final String CHANNEL_ID = "avchat";
    /**
     * Distinct ids let both notices be shown and cancelled independently; each also serves as the
     * request code of its PendingIntent, so the two intents never replace each other.
     */
    private static final int CALLING_NOTIFY_ID = 111;
    private static final int MISS_CALL_NOTIFY_ID = 112;

    private final Context context;
    private final NotificationManager notificationManager;
    private String account;
    private Notification callingNotification;
    private Notification missCallNotification;

    public AVChatNotification(Context context) {
        // The application context is kept so the notices outlive the activity that created this
        // object.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void init(String account) {
        this.account = account;
        // Cached notices carry the old account's name in their text, so they must be rebuilt.
        callingNotification = null;
        missCallNotification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.avchat_notify_channel), NotificationManager.IMPORTANCE_DEFAULT);
            // With no sound set on the channel, the notices stay silent while the call tones play.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void activeCallingNotification(boolean active) {
        if (notificationManager == null) {
            return;
        }
        if (active) {
            // Built only once per init, so the text keeps the name current at that moment.
            if (callingNotification == null) {
                Intent intent = new Intent(context, AVChatActivity.class);
                // Brings the running call screen back instead of starting a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                callingNotification = build(context.getString(R.string.avchat_notify_calling, name()),
                        android.R.drawable.sym_call_outgoing, intent, true, CALLING_NOTIFY_ID);
            }
            // Posting again under the same id updates the existing notice rather than adding a
            // second one.
            notificationManager.notify(CALLING_NOTIFY_ID, callingNotification);
        } else {
            notificationManager.cancel(CALLING_NOTIFY_ID);
        }
    }

    public void activeMissCallNotification(boolean active) {
        if (notificationManager == null) {
            return;
        }
        if (active) {
            if (missCallNotification == null) {
                // This is the launcher intent; when the package has none, an empty intent is used
                // so that build still gets one.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent == null) {
                    intent = new Intent();
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                missCallNotification = build(context.getString(R.string.avchat_notify_miss_call, name()),
                        android.R.drawable.sym_call_missed, intent, false, MISS_CALL_NOTIFY_ID);
            }
            notificationManager.notify(MISS_CALL_NOTIFY_ID, missCallNotification);
        } else {
            notificationManager.cancel(MISS_CALL_NOTIFY_ID);
        }
    }

    /**
     * A null or empty account falls back to the generic student label.
     */
    private String name() {
        return TextUtils.isEmpty(account) ? context.getString(R.string.avchat_notify_student) : account;
    }

    private Notification build(String text, int icon, Intent intent, boolean ongoing, int requestCode) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Immutable pending intents are accepted on every level from M up; newer Android
            // versions require an explicit mutability flag.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
        // An ongoing notice cannot be swiped away and does not cancel itself on tap; the
        // missed-call notice is the other way round.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        return builder.build();
    }
}
