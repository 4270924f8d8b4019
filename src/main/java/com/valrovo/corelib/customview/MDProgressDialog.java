/*
 * Builds the progress dialog's layout in code: a white rounded box with a spinner and a text line
 * side by side. setMessage only changes that text.
 */
package com.valrovo.corelib.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovo.corelib.util.AndroidUtil;

/**
 * Progress dialog with a spinner and one line of text, set through setMessage. Callers reuse one
 * instance and only change the message.
 */
public class MDProgressDialog extends Dialog {
    private TextView mMessageView;

    public MDProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the system density, so 16 dp is 32 pixels at density 2.
        int padding = AndroidUtil.dp2Px(16);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(AndroidUtil.dp2Px(4));
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.DKGRAY);
        // The left padding keeps the text apart from the spinner.
        mMessageView.setPadding(padding, 0, 0, 0);
        layout.addView(mMessageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }
}
