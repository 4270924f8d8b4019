package com.sylevo.teacher.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.teacher.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Month grid of the schedule tab. Six rows of seven day cells, Sunday first (see WeekView); only
 * the rows the shown month needs are visible. Days listed by setOptionalDate ("yyyyMMdd", the days
 * with lessons) carry a dot and are activated; the selected day is drawn filled and selected;
 * today is in the accent color. Tapping a day of the shown month selects it and reports it through
 * OnClickListener with a one-based month.
 * <p>
 * getMonth() is zero-based like Calendar.MONTH; getLastMonth()/getNextMonth() are the one-based
 * month numbers shown on the previous/next buttons. Dates are read in GMT+08, as the schedule
 * formats the server's dates.
 */
public class CalendarView extends LinearLayout {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    public interface OnClickListener {
        /**
         * @param month one-based (1 = January)
         */
        void onClickDateListener(int year, int month, int day);
    }

    private final TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
    /** Today, as given by initCurrDate. */
    private int todayYear, todayMonth, todayDay;
    /** The month on screen; month zero-based. */
    private int showYear, showMonth;
    /** The selected day; month zero-based. */
    private int selYear, selMonth, selDay;
    private final Set<String> optionalDates = new HashSet<>();
    private OnClickListener onClickListener;
    private final TextView[] cells = new TextView[ROWS * COLUMNS];
    private final LinearLayout[] rows = new LinearLayout[ROWS];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initCells(context);
        initCurrDate(new Date());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initCells(Context context) {
        View.OnClickListener cellClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object day = v.getTag();
                if (day instanceof Integer) {
                    selYear = showYear;
                    selMonth = showMonth;
                    selDay = (Integer) day;
                    refreshCells();
                    if (onClickListener != null) {
                        onClickListener.onClickDateListener(selYear, selMonth + 1, selDay);
                    }
                }
            }
        };
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                cell.setPadding(0, dp(4), 0, dp(2));
                cell.setCompoundDrawablePadding(dp(1));
                cell.setOnClickListener(cellClick);
                cells[r * COLUMNS + c] = cell;
                row.addView(cell, new LayoutParams(0, dp(40), 1));
            }
            rows[r] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The mark under a day; a transparent one under unmarked days keeps all numbers level.
     */
    private GradientDrawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setSize(dp(5), dp(5));
        return dot;
    }

    private GradientDrawable selectedBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dp(6));
        background.setColor(color);
        return background;
    }

    private Calendar newCalendar() {
        return Calendar.getInstance(timeZone, Locale.CHINA);
    }

    /**
     * Sets today, shows today's month and selects today.
     */
    public void initCurrDate(Date date) {
        Calendar calendar = newCalendar();
        calendar.setTime(date == null ? new Date() : date);
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        showYear = todayYear;
        showMonth = todayMonth;
        selYear = todayYear;
        selMonth = todayMonth;
        selDay = todayDay;
        refreshCells();
    }

    /**
     * The days to mark, as "yyyyMMdd"; replaces the previous marks.
     */
    public void setOptionalDate(List<String> dates) {
        optionalDates.clear();
        if (dates != null) {
            optionalDates.addAll(dates);
        }
        refreshCells();
    }

    public void setOnClickDate(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public int getYear() {
        return showYear;
    }

    /**
     * Zero-based month on screen.
     */
    public int getMonth() {
        return showMonth;
    }

    /**
     * The month on screen as "yyyy-MM".
     */
    public String getDate() {
        return getDate(0);
    }

    /**
     * The month on screen moved by monthOffset months, as "yyyy-MM".
     */
    public String getDate(int monthOffset) {
        Calendar calendar = monthStart(monthOffset);
        return String.format(Locale.CHINA, "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * One-based number of the month before the one on screen (12 before January).
     */
    public int getLastMonth() {
        return monthStart(-1).get(Calendar.MONTH) + 1;
    }

    /**
     * One-based number of the month after the one on screen (1 after December).
     */
    public int getNextMonth() {
        return monthStart(1).get(Calendar.MONTH) + 1;
    }

    public void setLastMonth() {
        moveMonth(-1);
    }

    public void setNextMonth() {
        moveMonth(1);
    }

    /**
     * A day as "yyyyMMdd", the form the schedule compares lesson days in; month zero-based.
     */
    public String getSelData(int year, int month, int day) {
        Calendar calendar = newCalendar();
        calendar.clear();
        calendar.set(year, month, day);
        return String.format(Locale.CHINA, "%04d%02d%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Selects a day given as "yyyyMMdd" (as getSelData makes it); anything else is ignored.
     */
    public void setSelectedDate(String date) {
        if (date == null) {
            return;
        }
        String digits = date.replaceAll("-", "").trim();
        if (digits.length() != 8) {
            return;
        }
        try {
            selYear = Integer.parseInt(digits.substring(0, 4));
            selMonth = Integer.parseInt(digits.substring(4, 6)) - 1;
            selDay = Integer.parseInt(digits.substring(6, 8));
        } catch (NumberFormatException e) {
            return;
        }
        refreshCells();
    }

    private Calendar monthStart(int monthOffset) {
        Calendar calendar = newCalendar();
        calendar.clear();
        calendar.set(showYear, showMonth, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        return calendar;
    }

    /**
     * Shows another month. Back in today's month today is selected, elsewhere the first day.
     */
    private void moveMonth(int offset) {
        Calendar calendar = monthStart(offset);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH);
        selYear = showYear;
        selMonth = showMonth;
        selDay = (showYear == todayYear && showMonth == todayMonth) ? todayDay : 1;
        refreshCells();
    }

    private void refreshCells() {
        Calendar calendar = monthStart(0);
        int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int usedRows = (firstColumn + days + COLUMNS - 1) / COLUMNS;
        int textColor = ContextCompat.getColor(getContext(), R.color.text_color33);
        int accent = ContextCompat.getColor(getContext(), R.color.color_all_orange);
        int white = ContextCompat.getColor(getContext(), R.color.white);

        for (int r = 0; r < ROWS; r++) {
            rows[r].setVisibility(r < usedRows ? VISIBLE : GONE);
        }
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - firstColumn + 1;
            if (day < 1 || day > days) {
                cell.setTag(null);
                cell.setText("");
                cell.setClickable(false);
                cell.setSelected(false);
                cell.setActivated(false);
                cell.setBackground(null);
                cell.setCompoundDrawables(null, null, null, null);
                continue;
            }
            cell.setTag(day);
            cell.setText(String.valueOf(day));
            cell.setClickable(true);
            boolean selected = showYear == selYear && showMonth == selMonth && day == selDay;
            boolean today = showYear == todayYear && showMonth == todayMonth && day == todayDay;
            boolean marked = optionalDates.contains(getSelData(showYear, showMonth, day));
            cell.setSelected(selected);
            cell.setActivated(marked);
            cell.setBackground(selected ? selectedBackground(accent) : null);
            cell.setTextColor(selected ? white : (today ? accent : textColor));
            cell.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
            int dotColor = marked ? (selected ? white : accent) : Color.TRANSPARENT;
            cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot(dotColor));
        }
    }
}
