package com.sylevo.teacher.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Data source for a wheel picker. It supplies the item count, a view per index, and a view for the
 * empty label. Observer registration lets the wheel redraw on data changes. Implementations may
 * reuse cachedItem instead of creating a new view.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a View that corresponds to the specified item
     *
     * @param index       the item index
     * @param cachedItem  the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View cachedItem, ViewGroup parent);

    /**
     * Gets a View that displays the given empty items label
     *
     * @param cachedItem  the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item label View
     */
    View getEmptyItem(View cachedItem, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
