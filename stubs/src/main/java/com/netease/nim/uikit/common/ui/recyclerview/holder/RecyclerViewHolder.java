// Stand-in for the NetEase NIM UI kit's item binder: the real UI kit cannot be had; this lets the app's code run.
// BaseMultiItemFetchLoadAdapter makes one per item view, with the adapter as the only constructor argument, and
// calls convert to bind an item to it.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;

@SuppressWarnings("rawtypes")
public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends RecyclerView.ViewHolder, K> {
    private final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
