/*
 * Shows header and footer views around a wrapped adapter's items in one list. Adapter positions
 * run headers first, then the wrapped items, then footers, and each header or footer gets its own
 * view type from a reserved range. The wrapped adapter's change events reach the RecyclerView
 * through mDataObserver, shifted past the headers.
 */
package com.valrovo.corelib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another adapter and shows header views before its items and footer views after them.
 * Changes reported by the wrapped adapter are passed on with the header offset added.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types at and above these bases belong to a header or footer; the index is added.
     */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;
    /**
     * Footer types start halfway up from the header base, so the first footer is -1073741824 and
     * the wrapped adapter's own view types must stay outside both reserved ranges.
     */
    private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mWrappedAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Registered on the wrapped adapter in the constructor; it turns wrapped positions into
     * positions of this adapter by adding the header count.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView only reports single moves, so itemCount is 1.
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    };

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mWrappedAdapter = adapter;
        // Without this registration, changes in the wrapped data would not refresh the list.
        mWrappedAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // The new header is the last one, so it sits just before the first wrapped item.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        // The count already includes the new footer, so its position is the last one.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mWrappedAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 items and position 8, this goes to the footer branch and returns
        // FOOTER_VIEW_TYPE + 1, the second footer.
        int headers = getHeaderCount();
        int items = mWrappedAdapter.getItemCount();
        if (position < headers) {
            return HEADER_VIEW_TYPE + position;
        } else if (position < headers + items) {
            return mWrappedAdapter.getItemViewType(position - headers);
        }
        return FOOTER_VIEW_TYPE + position - headers - items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the base plus the index, so subtracting the base gives the index into
        // the header or footer list.
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + getHeaderCount()) {
            return new StaticViewHolder(mHeaderViews.get(viewType - HEADER_VIEW_TYPE));
        } else if (viewType >= FOOTER_VIEW_TYPE && viewType < FOOTER_VIEW_TYPE + getFooterCount()) {
            return new StaticViewHolder(mFooterViews.get(viewType - FOOTER_VIEW_TYPE));
        }
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders need no binding, because their views are shown exactly as they
        // were added.
        int itemPosition = position - getHeaderCount();
        if (itemPosition >= 0 && itemPosition < mWrappedAdapter.getItemCount()) {
            mWrappedAdapter.onBindViewHolder(holder, itemPosition);
        }
    }

    private static class StaticViewHolder extends RecyclerView.ViewHolder {
        StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
