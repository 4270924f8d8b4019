/*
 * Offers two toast styles through a lazily created shared instance: show uses the platform's
 * standard toast, and showView builds a centered dark rounded box around a TextView. Both paths
 * cancel whatever mToast holds, then store and display the new toast.
 */
package com.sylevo.teacher.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovo.corelib.util.AndroidUtil;

/**
 * One reused Toast, so a new message replaces the one on screen instead of queueing behind it.
 * Empty messages are ignored.
 */
public class ToastUtil {
    private static ToastUtil instance;
    /**
     * The last toast shown by either style, kept only so the next call can cancel it.
     */
    private Toast mToast;

    private ToastUtil() {
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Call events ("对方已挂断"): a dark box in the middle of the screen.
     */
    public void toastView(Context context, String msg) {
        showView(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Quiet mode switches ("已切换至涂鸦"): the same box, shown briefly.
     */
    public void toasSlienttView(Context context, String msg) {
        showView(context, msg, Toast.LENGTH_SHORT);
    }

    private void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        // The application context keeps the toast from holding a reference to the calling
        // activity.
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }

    private void showView(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        TextView textView = new TextView(context.getApplicationContext());
        int padding = AndroidUtil.dp2Px(12);
        // Horizontal padding is double the vertical: 12 dp gives 24 dp at the sides and 12 dp at
        // top and bottom.
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextColor(Color.WHITE);
        textView.setText(msg);
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC, about 80 percent opaque, so the screen shows faintly behind the
        // box.
        background.setColor(0xCC000000);
        background.setCornerRadius(AndroidUtil.dp2Px(6));
        textView.setBackground(background);

        mToast = new Toast(context.getApplicationContext());
        mToast.setView(textView);
        mToast.setDuration(duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    private void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
