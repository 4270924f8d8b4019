/*
 * Shows a bottom dialog with three linked wheels and keeps the chosen date in selectedYear,
 * selectedMonth and selectedDay, which the getters and the submit callback read. Setters only
 * store values until the dialog exists. show() builds the dialog once, then refreshWheels()
 * cascades into refreshMonthsAndDays() and refreshDays(); each rebuilds its list, clamps the
 * selection into it and sets its wheel. Turning a wheel updates that wheel's field and refills
 * only the wheels below it. The updatingWheels flag is raised around each refill done in code, so
 * those refills do not run the change listeners again.
 */
package com.sylevo.teacher.customview.datetimepicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.adapter.ArrayWheelAdapter;
import com.sylevo.teacher.customview.OnWheelChangedListener;
import com.sylevo.teacher.customview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year / month / day picker shown as a dialog at the bottom of the screen: a cancel button, a title
 * and a submit button over three wheels. Only dates between the range start and the range end can
 * be chosen; the month and day wheels follow the chosen year and month (a February of a leap year
 * has 29 days). The selected values are given as strings: the year as four digits, month and day as
 * two ("1990", "05", "01").
 */
public class DatePicker {

    /**
     * Told the chosen date when the submit button is pressed.
     */
    public interface OnYearMonthDayPickListener {
        /**
         * Called after the dialog is dismissed, with the same strings the three getters return.
         */
        void onDatePicked(String year, String month, String day);
    }

    /**
     * Told each time the user turns one of the wheels to a new value; index is the position in
     * that wheel.
     */
    public interface OnWheelListener {
        /**
         * Reached only after the month and day wheels have been refilled, so the getters already
         * give the possibly clamped month and day; those clamps raise no month or day callback of
         * their own.
         */
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    /**
     * Fully opaque ARGB colour used for the title, cancel and submit text until a setter replaces
     * it.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    /**
     * Number of years on each side of the current year in the default range.
     */
    private static final int DEFAULT_YEAR_SPAN = 50;

    private final Activity activity;

    /**
     * Range bounds. With the defaults the range runs from 1 January of startYear to 31 December of
     * endYear; month is 1-based here, unlike Calendar.MONTH.
     */
    private int startYear;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear;
    private int endMonth = 12;
    private int endDay = 31;

    /**
     * The current choice, with a 1-based month; it may lie outside the range until the next refill
     * clamps it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Parallel to the wheel items: wheel position i shows years.get(i), and likewise for months
     * and days, so the listeners map a wheel index back to a value through these lists.
     */
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();

    private CharSequence titleText;
    private int titleTextColor = DEFAULT_TEXT_COLOR;
    private int cancelTextColor = DEFAULT_TEXT_COLOR;
    private int submitTextColor = DEFAULT_TEXT_COLOR;

    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvSubmit;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    /** Set while the wheels are refilled in code, so the refill is not taken for a user turn. */
    private boolean updatingWheels;

    /**
     * The default range is the current year minus 50 to plus 50, and the selection starts on
     * today; Calendar.MONTH is 0-based, hence the +1.
     */
    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        startYear = today.get(Calendar.YEAR) - DEFAULT_YEAR_SPAN;
        endYear = today.get(Calendar.YEAR) + DEFAULT_YEAR_SPAN;
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * First selectable date; month is 1-based.
     */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        // Before the dialog exists this only stores the bound, and show() applies it.
        refreshIfShown();
    }

    /**
     * Last selectable date; month is 1-based.
     */
    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        refreshIfShown();
    }

    /**
     * The date the wheels start on, moved into the range when it lies outside; month is 1-based.
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // Not clamped here: clamping happens in the refill, either now if the dialog exists or at
        // the next show().
        refreshIfShown();
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (tvTitle != null) {
            tvTitle.setText(titleText);
        }
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
        if (tvCancel != null) {
            tvCancel.setTextColor(color);
        }
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
        if (tvSubmit != null) {
            tvSubmit.setTextColor(color);
        }
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return twoDigits(selectedMonth);
    }

    public String getSelectedDay() {
        return twoDigits(selectedDay);
    }

    public void show() {
        // A dialog cannot be shown for a finishing activity, so the call is dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            createDialog();
        }
        // Runs on every show, so range or selection changes made while hidden are applied, and the
        // title below is built from the clamped values.
        refreshWheels();
        if (titleText == null) {
            // Without a custom title the header shows the selected date as year, month and day
            // joined by hyphens; it is set only here, so it does not follow later wheel turns.
            tvTitle.setText(getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay());
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the dialog across the screen width, with its height fitting the wheels.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        // Does nothing when the dialog was never created or is already hidden, so cancel and
        // submit can both call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        dialog = new Dialog(activity, R.style.CommonDialogStyle);
        dialog.setContentView(R.layout.date_picker_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        tvCancel = (TextView) dialog.findViewById(R.id.tv_date_picker_cancel);
        tvTitle = (TextView) dialog.findViewById(R.id.tv_date_picker_title);
        tvSubmit = (TextView) dialog.findViewById(R.id.tv_date_picker_submit);
        yearView = (WheelView) dialog.findViewById(R.id.wv_date_picker_year);
        monthView = (WheelView) dialog.findViewById(R.id.wv_date_picker_month);
        dayView = (WheelView) dialog.findViewById(R.id.wv_date_picker_day);

        // Text and colours stored by setters called before the dialog existed are applied here;
        // later setter calls change the views directly.
        if (titleText != null) {
            tvTitle.setText(titleText);
        }
        tvTitle.setTextColor(titleTextColor);
        tvCancel.setTextColor(cancelTextColor);
        tvSubmit.setTextColor(submitTextColor);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the fields that the wheel listeners have kept
                // current.
                dismiss();
                if (onDatePickListener != null) {
                    onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
                }
            }
        });

        yearView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Skips refills done in code and any index outside the list, which would make
                // years.get throw.
                if (updatingWheels || newValue < 0 || newValue >= years.size()) {
                    return;
                }
                selectedYear = years.get(newValue);
                // A new year can change the allowed months: moving onto startYear with startMonth
                // 3, for example, drops January and February and may clamp the month.
                refreshMonthsAndDays();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(newValue, getSelectedYear());
                }
            }
        });
        monthView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (updatingWheels || newValue < 0 || newValue >= months.size()) {
                    return;
                }
                selectedMonth = months.get(newValue);
                // Only the days depend on the month, so the year wheel is left alone.
                refreshDays();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(newValue, getSelectedMonth());
                }
            }
        });
        dayView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (updatingWheels || newValue < 0 || newValue >= days.size()) {
                    return;
                }
                selectedDay = days.get(newValue);
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(newValue, getSelectedDay());
                }
            }
        });
    }

    private void refreshIfShown() {
        if (dialog != null) {
            refreshWheels();
        }
    }

    /**
     * Refills all three wheels from the range and moves the selection into it.
     */
    private void refreshWheels() {
        // An end before the start is corrected by moving endYear itself, so the range becomes the
        // single start year and stays that way afterwards.
        if (endYear < startYear) {
            endYear = startYear;
        }
        years.clear();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y);
        }
        // Clamping first means indexOf always finds selectedYear and never returns -1.
        selectedYear = clamp(selectedYear, startYear, endYear);
        String[] labels = new String[years.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = years.get(i) + "年";
        }
        updatingWheels = true;
        // The adapter is replaced before setCurrentItem because the index refers to the new
        // labels; both steps run under updatingWheels so the listener ignores them.
        yearView.setViewAdapter(new ArrayWheelAdapter<>(activity, labels));
        yearView.setCurrentItem(years.indexOf(selectedYear));
        updatingWheels = false;
        // Months and days are rebuilt after the year because their bounds depend on it.
        refreshMonthsAndDays();
    }

    /**
     * The months of the selected year that fall in the range, then its days.
     */
    private void refreshMonthsAndDays() {
        // Only the first and last years of the range are cut short; every year between them offers
        // months 1 to 12.
        int first = selectedYear == startYear ? startMonth : 1;
        int last = selectedYear == endYear ? endMonth : 12;
        first = clamp(first, 1, 12);
        // Clamping last against first keeps the list non-empty: in a one-year range with
        // startMonth 10 and endMonth 4, last becomes 10 and only month 10 remains.
        last = clamp(last, first, 12);
        months.clear();
        for (int m = first; m <= last; m++) {
            months.add(m);
        }
        selectedMonth = clamp(selectedMonth, first, last);
        String[] labels = new String[months.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = twoDigits(months.get(i)) + "月";
        }
        updatingWheels = true;
        monthView.setViewAdapter(new ArrayWheelAdapter<>(activity, labels));
        monthView.setCurrentItem(months.indexOf(selectedMonth));
        updatingWheels = false;
        refreshDays();
    }

    /**
     * The days of the selected month that fall in the range.
     */
    private void refreshDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Clearing first zeroes the time fields, and day 1 avoids overflow; Calendar months are
        // 0-based, so selectedMonth 2 becomes 1, which is February.
        calendar.set(selectedYear, selectedMonth - 1, 1);
        // Gives 28 to 31 for the chosen month, for example 29 for February of a leap year.
        int monthLength = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // startDay applies only in the exact start year and month, and endDay only in the exact
        // end year and month; other months run from 1 to their length.
        int first = (selectedYear == startYear && selectedMonth == startMonth) ? startDay : 1;
        int last = (selectedYear == endYear && selectedMonth == endMonth) ? endDay : monthLength;
        first = clamp(first, 1, monthLength);
        // The default endDay of 31 is cut to the month length, for example 30 in April; a startDay
        // past the month end leaves just the last day.
        last = clamp(last, first, monthLength);
        days.clear();
        for (int d = first; d <= last; d++) {
            days.add(d);
        }
        selectedDay = clamp(selectedDay, first, last);
        String[] labels = new String[days.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = twoDigits(days.get(i)) + "日";
        }
        updatingWheels = true;
        dayView.setViewAdapter(new ArrayWheelAdapter<>(activity, labels));
        dayView.setCurrentItem(days.indexOf(selectedDay));
        updatingWheels = false;
    }

    /**
     * When min exceeds max the result is min: clamp(5, 7, 3) gives max(7, min(5, 3)) = 7.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private static String twoDigits(int value) {
        // Pads to two digits, so 5 becomes "05"; Locale.US keeps ASCII digits whatever the device
        // locale.
        return String.format(Locale.US, "%02d", value);
    }
}
