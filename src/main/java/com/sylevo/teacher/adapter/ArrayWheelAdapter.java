/*
 * Serves a wheel with one TextView per array element, each built on demand or reused when the
 * wheel passes back a cached TextView. getItem and getEmptyItem both build new views through
 * createTextView, so data rows and empty rows share one look. getItemText turns each element into
 * its text. Observers are kept in a DataSetObservable through the register and unregister methods.
 */
package com.sylevo.teacher.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: each item is shown as a centred single-line TextView holding the
 * element's toString(). Null elements show as empty rows.
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private static final int TEXT_SIZE_SP = 18;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int PADDING_DP = 8;

    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty, so every index is out of range and getItem returns null.
        return items == null ? 0 : items.length;
    }

    /**
     * The text of the item at index, or null when index is outside the array.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    @Override
    public View getItem(int index, View cachedItem, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A cached view that is not a TextView is not reused, and a fresh TextView is built
        // instead. A reused TextView keeps the style it was created with, and only its text is
        // replaced.
        TextView textView = cachedItem instanceof TextView ? (TextView) cachedItem : createTextView();
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View cachedItem, ViewGroup parent) {
        TextView textView = cachedItem instanceof TextView ? (TextView) cachedItem : createTextView();
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setTextColor(TEXT_COLOR);
        // Eight dp converted to pixels for the current screen and applied to all four sides. For
        // example, at density 2.0 this gives 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        // The row fills the wheel's width, so Gravity.CENTER centres the text across the whole
        // wheel.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
