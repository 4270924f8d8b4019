/*
 * Adds pull-up load-more to a RecyclerView through a footer view and a caller-supplied callback.
 * The constructor makes sure a layout manager exists, inflates the footer and wraps the adapter in
 * a HeaderViewRecyclerAdapter unless it already is one. It then appends the footer and registers a
 * scroll listener. The isLoadingMore flag gates every doLoadMore call. Scrolling or a retry click
 * sets it to true, and only the onLoadComplete* methods or onLoadMoreFailed change it back, so the
 * caller must call one after each load.
 */
package com.valrovo.corelib.customview;

import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrovo.corelib.R;
import com.valrovo.corelib.adapter.HeaderViewRecyclerAdapter;

/**
 * recyclerview通用逻辑抽取
 * 支持上拉加载更多
 */
public class RecyclerViewUtil {
    RecyclerView mRecyclerView;
    public interface RecyclerCallBack {
        void doRefresh();

        void doLoadMore();
    }
    RecyclerCallBack mCallBack;
    View mLoadMoreView;
    TextView tv_loadmore_retry;//上拉加载的提示文字
    ProgressBar loadmore_progress;//加载中进度条
    private boolean isLoadingMore = false;
    private int lastVisibleItemPosition;

    public RecyclerViewUtil(final RecyclerCallBack mCallBack, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.mCallBack=mCallBack;
        mRecyclerView = recyclerView;
        // The listener casts to LinearLayoutManager, so a preset manager must be one or a subclass
        // such as GridLayoutManager.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        }
        mLoadMoreView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.progress_loadmore, mRecyclerView, false);
        tv_loadmore_retry = (TextView) ButterKnife.findById(mLoadMoreView, R.id.loadmore_tv_loadmore);
        loadmore_progress = (ProgressBar) ButterKnife.findById(mLoadMoreView, R.id.loadmore_progress);
        {
            tv_loadmore_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry fires only when the footer shows the retry string that
                    // onLoadMoreFailed sets. Other text, such as the three-month notice, makes
                    // clicks do nothing.
                    if(!isLoadingMore && tv_loadmore_retry.getText().toString().equals(tv_loadmore_retry.getContext().getResources().getString(R.string.loadmore_retry))){
                        isLoadingMore = true;
                        tv_loadmore_retry.setVisibility(View.INVISIBLE);
                        loadmore_progress.setVisibility(View.VISIBLE);
                        mCallBack.doLoadMore();
                    }
                }
            });
        }
        final HeaderViewRecyclerAdapter headerAdapter;
        // An adapter that is already a header adapter is reused, so wrappers don't nest and its
        // existing headers and footers stay.
        if (adapter instanceof HeaderViewRecyclerAdapter) {
            headerAdapter = (HeaderViewRecyclerAdapter) adapter;
        } else {
            headerAdapter = new HeaderViewRecyclerAdapter(adapter);
        }
        headerAdapter.addFooterView(mLoadMoreView);
        mRecyclerView.setAdapter(headerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached on every scroll because it is only read when scrolling goes idle.
                lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int childCount = recyclerView.getLayoutManager().getChildCount();
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // Needs more laid-out children than header plus footer count, scrolling idle, and
                // the last visible position at or past itemCount - 1. For example, with itemCount
                // 22, lastVisible 21 triggers and 20 does not.
                if (childCount > headerAdapter.getHeaderCount() + headerAdapter.getFooterCount() && newState
                        == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= itemCount - 1 &&
                        !isLoadingMore) {
                    isLoadingMore = true;
                    tv_loadmore_retry.setVisibility(View.INVISIBLE);
                    mLoadMoreView.setVisibility(View.VISIBLE);
                    loadmore_progress.setVisibility(View.VISIBLE);
                    mCallBack.doLoadMore();
                }
            }
        });
    }
    /**
     * 数据加载完毕调用这个方法
     *
     * @param isLoadingMore 为true时不再触发加载更多
     */
    public void onLoadComplete(boolean isLoadingMore) {
        // The footer is hidden; passing false re-enables loading, and true keeps both triggers
        // blocked, e.g. when no data is left.
        mLoadMoreView.setVisibility(View.GONE);
        this.isLoadingMore = isLoadingMore;
    }
    /**
     * 数据加载完毕调用这个方法
     *
     * @param isLoadingMore 为true时不再触发加载更多
     */
    public void onLoadCompleteGrid(boolean isLoadingMore,@ColorRes int res) {
        // The footer stays visible but blank with the given colour, and the flag follows the
        // argument.
        mLoadMoreView.setVisibility(View.VISIBLE);
        tv_loadmore_retry.setVisibility(View.INVISIBLE);
        loadmore_progress.setVisibility(View.GONE);
        this.isLoadingMore = isLoadingMore;
        mLoadMoreView.setBackgroundResource(res);
    }
    /**
     * 设置底部View背景色
     * @param res
     */
    public void setFooterBackground(@ColorRes int res){
        mLoadMoreView.setBackgroundResource(res);
    }
    public void onLoadCompleteWithinThreeMonth(boolean isLoadingMore){
        // Shows the three-month notice; this text differs from the retry string, so clicks don't
        // reload.
        mLoadMoreView.setVisibility(View.VISIBLE);
        loadmore_progress.setVisibility(View.GONE);
        tv_loadmore_retry.setVisibility(View.VISIBLE);
        tv_loadmore_retry.setText("仅支持近三个月内数据查询");
        this.isLoadingMore = isLoadingMore;
    }

    /**
     * 上拉加载失败
     */
    public void onLoadMoreFailed() {
        // Clearing the flag lets scrolling trigger again, and the retry string switches on the
        // click handler.
        isLoadingMore = false;
        loadmore_progress.setVisibility(View.INVISIBLE);
        tv_loadmore_retry.setText(tv_loadmore_retry.getResources().getString(R.string.loadmore_retry));
        tv_loadmore_retry.setVisibility(View.VISIBLE);
    }
}
