// Stand-in for the NetEase NIM UI kit's emoji text helper: the real UI kit cannot be had; this lets the app's code run.
// Emoji codes are not turned into images: the text is set as it is.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class MoonUtil {
    private MoonUtil() {
    }

    public static void identifyFaceExpression(Context context, View textView, String text, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }
}
