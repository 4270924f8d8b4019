package com.sylevo.teacher.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovo.corelib.util.AndroidUtil;

import java.util.List;

/**
 * RecyclerView adapter for one item layout. Subclasses fill each row in convert. With loadMore
 * the list ends in a footer row that shows the load-more state set by changeMoreStatus.
 * <p>
 * The adapter keeps the caller's list object, so changes to that list followed by a notify call
 * are what it shows. Only mContext is visible to subclasses; the other fields are package-private
 * so that they do not hide the fields of the activities that hold inner adapters.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonItemHolder> {
    static final int STATUS_PULL_UP = 0;
    static final int STATUS_LOADING = 1;
    static final int STATUS_NO_MORE = 2;

    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;

    protected Context mContext;
    List<T> datas;
    int itemLayoutId;
    boolean hasFooter;
    int moreStatus = STATUS_PULL_UP;

    public CommonRecyclerAdapter(Context context, List<T> data, int itemLayoutId, boolean loadMore) {
        this.mContext = context;
        this.datas = data;
        this.itemLayoutId = itemLayoutId;
        this.hasFooter = loadMore;
    }

    public abstract void convert(CommonItemHolder holder, T item, int position);

    /**
     * 1 while the next page is loading, 2 when there is no more data.
     */
    public void changeMoreStatus(int status) {
        moreStatus = status;
        if (hasFooter) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    int dataCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemCount() {
        return dataCount() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    boolean isFooter(int position) {
        return hasFooter && position == dataCount();
    }

    @Override
    public CommonItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new CommonItemHolder(createFooterView(parent.getContext()), mContext);
        }
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new CommonItemHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(CommonItemHolder holder, int position) {
        if (isFooter(position)) {
            bindFooter(holder);
        } else {
            convert(holder, datas.get(position), position);
        }
    }

    /**
     * A spinner and a text line; bindFooter finds them by their index in the row.
     */
    static View createFooterView(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int padding = AndroidUtil.dp2Px(10);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        footer.addView(textView);
        return footer;
    }

    void bindFooter(CommonItemHolder holder) {
        ViewGroup footer = (ViewGroup) holder.itemView;
        TextView textView = (TextView) footer.getChildAt(1);
        footer.getChildAt(0).setVisibility(moreStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        switch (moreStatus) {
            case STATUS_LOADING:
                textView.setText("正在加载...");
                break;
            case STATUS_NO_MORE:
                textView.setText("没有更多数据了");
                break;
            default:
                textView.setText("上拉加载更多");
                break;
        }
    }
}
