package com.sylevo.teacher.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * CommonRecyclerAdapter with an optional header row before the items. The header view is handed
 * in by setHeaderView; until then, or without isNeedHeader, the list starts with the items.
 * convert receives the position in the data list, not the adapter position.
 */
public abstract class CommonRecyclerHeaderAdapter<T> extends CommonRecyclerAdapter<T> {
    static final int TYPE_HEADER = 2;

    boolean needHeader;
    View headerView;

    public CommonRecyclerHeaderAdapter(Context context, List<T> data, int layoutId, boolean isNeedHeader, boolean isNeedFooter) {
        super(context, data, layoutId, isNeedFooter);
        this.needHeader = isNeedHeader;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    int headerCount() {
        return needHeader && headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position - headerCount());
    }

    @Override
    public CommonItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new CommonItemHolder(headerView, mContext);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonItemHolder holder, int position) {
        if (position >= headerCount()) {
            super.onBindViewHolder(holder, position - headerCount());
        }
    }
}
