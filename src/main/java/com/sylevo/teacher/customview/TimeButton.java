package com.sylevo.teacher.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.sylevo.teacher.R;

/**
 * "Get SMS code" button with a countdown. start() disables it and shows the seconds left; when the
 * time set by setLenght has run out, it shows its first text again and takes back the enabled
 * state last asked for. While it counts, setEnabled calls (the phone-number watchers of the
 * login, register and find-password screens) are remembered instead of applied, so typing cannot
 * unlock it early.
 */
public class TimeButton extends Button {
    /**
     * Countdown length in milliseconds; the screens set 60 s.
     */
    private long lenght = 60 * 1000L;
    private CharSequence textBefore;
    private CountDownTimer timer;
    private boolean counting;
    private boolean enabledAfter = true;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout without text gets the default label.
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.time_button_get_code);
        }
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    /**
     * Starts the countdown. A second call while counting is ignored.
     */
    public void start() {
        if (counting) {
            return;
        }
        textBefore = getText();
        enabledAfter = isEnabled();
        counting = true;
        super.setEnabled(false);
        showSeconds(lenght);
        timer = new CountDownTimer(lenght, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        timer.start();
    }

    private void showSeconds(long millis) {
        // Rounded up, so 60000 ms shows 60 and the last tick never shows 0.
        setText(getContext().getString(R.string.time_button_countdown, (int) ((millis + 999) / 1000)));
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (counting) {
            counting = false;
            setText(textBefore);
            super.setEnabled(enabledAfter);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (counting) {
            enabledAfter = enabled;
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer must not outlive the screen.
        stop();
        super.onDetachedFromWindow();
    }
}
