// Stand-in for the NetEase NIM UI kit's progress dialog helper: the real UI kit cannot be had; this lets the app's code
// run. One android.app.ProgressDialog at a time; it is shown only when the context is a live Activity (a window needs
// one), but is returned either way.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

@SuppressWarnings("deprecation")
public final class DialogMaker {
    private static ProgressDialog dialog;

    private DialogMaker() {
    }

    public static ProgressDialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, null, message, true, null);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean cancelable,
                                                    DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        ProgressDialog created = new ProgressDialog(context);
        created.setTitle(title);
        created.setMessage(message);
        created.setCancelable(cancelable);
        created.setOnCancelListener(cancelListener);
        dialog = created;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            created.show();
        }
        return created;
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone
                }
            }
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
