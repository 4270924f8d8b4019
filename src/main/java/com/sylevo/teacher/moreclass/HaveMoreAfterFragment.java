/*
 * Shows the teacher's list of small classes, one page at a time, with every row labelled as
 * finished and tapping a row opening HaveCloseClassActivity for that class. initData sends a
 * request carrying the current page number and "classEnd" set to "1", and the callback it
 * registers fills littleClassDataList and shows either the list or the empty view. A scroll
 * listener asks for the next page near the bottom, and a swipe refresh resets to page 1. The
 * isRefresh flag is true from each request until a callback clears it, and touches on the list are
 * consumed while it is set.
 */
package com.sylevo.teacher.moreclass;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.LittleClassDetail;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.ui.fragment.BaseFragment;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * @describe 已结束
 */

public class HaveMoreAfterFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swrlayout)
    SwipeRefreshLayout swrlayout;
    private MoreClassAdapter mAdapter;
    private CourseModel courseModel;
    /**
     * Rows shown so far; page 1 replaces its contents and later pages append to it.
     */
    private List<LittleClassDetail.LittleClassData> littleClassDataList = new ArrayList<>();
    /**
     * Page numbers start at 1; a failed request takes this back one so that the same page is asked
     * for again.
     */
    private int currentPage = 1;
    /**
     * Total row count from the last successful response, compared against
     * littleClassDataList.size() to decide whether more pages remain.
     */
    private int totalCount;
    /**
     * Kept current by onScrolled so that onScrollStateChanged can tell how close the list is to
     * its end.
     */
    private int lastVisibleItem;
    private boolean isRefresh;
    private WrapContentLinearLayoutManager linearLayoutManager;

    public static HaveMoreAfterFragment newInstance() {
        return new HaveMoreAfterFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_have_more_layout, container, false);
        ButterKnife.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        initRecyclerView();

    }

    private void initRecyclerView() {
        linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mAdapter = new MoreClassAdapter(getActivity(), littleClassDataList, R.layout.item_have_before_layout, true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(mAdapter);
        refreshLoad();
    }

    // 刷新和加载
    public void refreshLoad() {
        // The spinner's start and end offsets, -60 and 100, are in pixels, and true lets it scale
        // while it moves between them.
        swrlayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        swrlayout.setProgressViewOffset(true, -60, 100);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A list that can still scroll up has been scrolled away from its top, so only
                // then is a next page fetched on reaching the bottom.
                if (recyclerView.canScrollVertically(-1)) {
                    int itemCount = mAdapter.getItemCount();
                    //空闲时刻	没有滚动
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisibleItem + 2 >= itemCount)) {
                        if (littleClassDataList.size() < totalCount) {
                            currentPage++;
                            mAdapter.changeMoreStatus(1); //上拉加载
                            initData();
                        } else {
                            mAdapter.changeMoreStatus(2);
                        }
                    }
                } else {
                    // A list that cannot scroll up is at its top, which includes a short list that
                    // fits on screen; if every row is already loaded, it shows the no-more state
                    // without a scroll to the end.
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (littleClassDataList.size() == totalCount)) {
                        mAdapter.changeMoreStatus(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

        });
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled while a
                // request is still running.
                return !!isRefresh;
            }
        });
        swrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh starts over at page 1, which onSuccess uses to clear the old
                // rows rather than append.
                currentPage = 1;
                initData();
            }
        });
    }

    private void initData() {
        isRefresh = true;
        if (courseModel == null) {
            courseModel = new CourseModel();
        }
        // The callback is registered again on every call, before the request it answers is sent.
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<LittleClassDetail>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                isRefresh = false;
                // With page 3 failing, currentPage drops back to 2, so the next scroll to the
                // bottom increments it to 3 and fetches that page again.
                if (currentPage > 1) currentPage--;
                setRefresh(false);
                closeLoading();
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(LittleClassDetail content) {
                setRefresh(false);
                closeLoading();
                if (content != null) {
                    totalCount = content.getTotalCount();
                    // An empty or missing first page hides the list and shows the empty view; an
                    // empty later page keeps the rows already loaded.
                    if (littleClassDataList == null || content.getLittleClassList() == null || content.getLittleClassList().size() <= 0) {
                        if (currentPage == 1 && tvEmpty != null) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        if (currentPage == 1 && recyclerview != null) {
                            recyclerview.setVisibility(View.GONE);
                        }
                    } else {
                        if (currentPage == 1) {
                            if (littleClassDataList != null) {
                                littleClassDataList.clear();
                            }
                            mAdapter.notifyDataSetChanged();
                            littleClassDataList.addAll(content.getLittleClassList());
                            recyclerview.setAdapter(mAdapter);
                        } else {
                            if (mAdapter != null) {
                                mAdapter.notifyItemRangeInserted(littleClassDataList.size(), content.getLittleClassList().size());
                            }
                            littleClassDataList.addAll(content.getLittleClassList());
                        }
                        if (tvEmpty != null) {
                            tvEmpty.setVisibility(View.GONE);
                        }
                        if (recyclerview != null) {
                            recyclerview.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    if (tvEmpty != null) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if (recyclerview != null) {
                        recyclerview.setVisibility(View.GONE);
                    }

                }
                isRefresh = false;
            }

            @Override
            public void onError(String code, String error) {
                setRefresh(false);
                closeLoading();
                showToast(error);
                // Same rollback as in onNetFailure, so a failed page is fetched again on the next
                // load.
                if (currentPage > 1) currentPage--;
                isRefresh = false;

            }

            @Override
            public void onReLogin() {
                isRefresh = false;
                setRefresh(false);
                closeLoading();
                // The page number is not rolled back here; only the flag, spinner and loading view
                // are reset before the new login attempt.
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "PlGetLittleClassListByTeacher");
        map.put("currentPage", currentPage + "");
        // The page number goes in as a string because every request value in this map is a String.
        map.put("classEnd", "1");
        courseModel.getLittleClassDetailList(map);
    }

    private void setRefresh(boolean refresh) {
        if (swrlayout != null) {
            swrlayout.setRefreshing(refresh);
        }
    }

    private class MoreClassAdapter extends CommonRecyclerAdapter<LittleClassDetail.LittleClassData> {

        public MoreClassAdapter(Context context, List<LittleClassDetail.LittleClassData> datas, int itemLayoutId, boolean
                loadMoreEnabled) {
            super(context, datas, itemLayoutId, loadMoreEnabled);
        }

        @Override
        public void convert(CommonItemHolder holder, final LittleClassDetail.LittleClassData item, int position) {
            holder.setText(R.id.class_more_name, item.getMainTitle());
            holder.setTextColor(R.id.class_more_name, Color.parseColor("#3A3A3A"));
            holder.setText(R.id.class_more_detail, item.getClassStartTime());  //开班时间
            holder.setTextColor(R.id.class_more_detail, Color.parseColor("#6B6868"));
            holder.setText(R.id.class_more_num, item.getClassNum());  //开班人数
            holder.setText(R.id.class_more_current_num, "全部结束");
            holder.setTextColor(R.id.class_more_current_num, Color.parseColor("#6B6868"));  //已结束
            holder.setText(R.id.class_more_detail, item.getClassStartTime());
            TextView button = holder.getView(R.id.tv_attend_more_class);
            // Only classState "3" gets the gray label and background; rows with any other state
            // keep whatever the layout or an earlier bind left on the button.
            if (TextUtils.equals(item.getClassState(), "3")) {
                button.setText("已结课 ");
                button.setTextColor(Color.parseColor("#6B6868"));
                button.setBackgroundResource(R.drawable.bg_tuoyuan_gray);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is final so that this listener reads the row it was bound for when
                    // it is clicked, not the one bound at click time.
                    startActivity(HaveCloseClassActivity.getInstance(mContext, item.getClassId(), item.getClassType()));
                }
            });
            // These two views of the shared row layout are hidden in this list.
            holder.setVisibility(R.id.tv1, View.GONE);
            holder.setVisibility(R.id.tv2, View.GONE);
        }
    }
}
