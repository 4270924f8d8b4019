/*
 * Builds a fixed header row once, in the constructor: one centred grey label per entry of
 * WEEK_NAMES, laid out side by side with equal widths and 8 dp of padding above and below each
 * label.
 */
package com.sylevo.teacher.calendarview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.teacher.R;

/**
 * The weekday header above CalendarView: seven equal columns, Sunday first, the same order as the
 * calendar's day grid.
 */
public class WeekView extends LinearLayout {
    /**
     * Each entry becomes one label, in this order, so the array's length sets the number of
     * columns and its order must match the day grid's columns.
     */
    static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 8 dp to whole pixels for this screen; at a density of 2.0 this gives 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, padding, 0, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_tv_999999));
            // A width of 0 with weight 1 gives every label an equal share of the row, whatever the
            // width of its text.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
