/*
 * Shows the teacher's live lessons that have not started yet as a paged list with pull-to-refresh,
 * and opens the live room when a row is tapped. Every load goes through getOnLiveList, which
 * registers a result callback on CourseModel and then sends the current page number. onStart and
 * pull-to-refresh reset to page 1, while stopping the scroll near the end of the list asks for the
 * next page. The callbacks and the scroll listener share onLiveBeanList, which backs the adapter,
 * and the counters currentPage and totalCount. initView runs from onViewCreated, before onStart's
 * first load, so the adapter exists when results arrive.
 */
package com.sylevo.teacher.onlive.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.onlive.bean.OnLiveListBean;
import com.sylevo.teacher.onlive.capture.LiveRoomActivity;
import com.sylevo.teacher.ui.fragment.BaseFragment;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 描   述: 课程Fragment
 */

public class OnLiveBeforFragment extends BaseFragment {
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swrlayout)
    SwipeRefreshLayout swfLayout;
    @BindView(R.id.include_recyclerview)
    RecyclerView include_recyclerview;
    private Unbinder unbinder;
    /**
     * Backing list handed to the adapter; page 1 results replace its contents and later pages are
     * appended.
     */
    private List<OnLiveListBean.OnLiveBean> onLiveBeanList = new ArrayList<>();
    private CourseModel mModel;
    private MyAdapter onliveAdapter;
    /**
     * 1-based number of the page most recently requested; the failure callbacks step it back so
     * the same page is asked for again.
     */
    private int currentPage = 1;
    /**
     * Holds the total page count from the last non-empty response, not an item count; it stays 0
     * until one arrives, which keeps the scroll check from paging.
     */
    private int totalCount;
    /**
     * Adapter position of the last visible row, refreshed on every scroll event so the idle check
     * can read it.
     */
    private int lastVisibleItem;

    public static OnLiveBeforFragment newInstance() {
        OnLiveBeforFragment fragment = new OnLiveBeforFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlive_befor_layout, container, false);
        unbinder = ButterKnife.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        include_recyclerview.setLayoutManager(layoutManager);
        onliveAdapter = new MyAdapter(getActivity(), onLiveBeanList, R.layout.item_onlive_list_layout, true);
        include_recyclerview.setAdapter(onliveAdapter);
        swfLayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        swfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success path replace the list instead of
                // appending to it.
                currentPage = 1;
                getOnLiveList();
            }
        });
        include_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops within two rows of the end: with 10 items and
                // last visible position 8, 8 + 2 >= 10 loads more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= onliveAdapter.getItemCount()) {
                    // Example: currentPage 1 and totalCount 3 request page 2; at page 3 no request
                    // is sent and the adapter gets status 2.
                    if (currentPage < totalCount) {
                        currentPage++;
                        getOnLiveList();
                        onliveAdapter.changeMoreStatus(1);
                    } else {
                        onliveAdapter.changeMoreStatus(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 each time the fragment is started again, so returning to this screen
        // refreshes the list.
        currentPage = 1;
        getOnLiveList();
    }

    private void getOnLiveList() {
        // The model is created lazily on the first load and reused by every later request.
        if (mModel == null) {
            mModel = new CourseModel();
        }
        // A new callback is registered under the same key before each request, so it reads
        // currentPage as it is when the response arrives.
        mModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<OnLiveListBean>() {
            @Override
            public void onSuccess(OnLiveListBean data) {
                // The bound views are set to null when the binding is released, so a response
                // arriving after the view is destroyed is ignored.
                if (swfLayout == null) {
                    return;
                }
                swfLayout.setRefreshing(false);
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    // totalCount is only updated from a response that contains items.
                    totalCount = data.getTotalPage();
                    if (currentPage == 1) {
                        onLiveBeanList.clear();
                        onliveAdapter.notifyDataSetChanged();
                        onLiveBeanList.addAll(data.getList());
                        include_recyclerview.setAdapter(onliveAdapter);
                    } else {
                        // Later pages are added after the rows already shown, starting at the
                        // current list size.
                        onliveAdapter.notifyItemRangeInserted(onLiveBeanList.size(), data.getList().size());
                        onLiveBeanList.addAll(data.getList());
                    }
                    tvEmpty.setVisibility(View.GONE);
                    include_recyclerview.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    include_recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                // Page 1 is never stepped below, so a failed refresh simply stays on page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (swfLayout != null) {
                    swfLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (currentPage > 1) {
                    currentPage--;
                }
                if (swfLayout != null) {
                    swfLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReLogin() {
                // The page is stepped back, so the next scroll asks for it again.
                if (currentPage > 1) {
                    currentPage--;
                }
                CaiboSetting.autoLogin();
            }
        });
        // Request parameters are strings; the page number is sent as decimal text, and the state
        // value requests only lessons waiting to start.
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        map.put("function", "plGetLiveListByTeacher");
        map.put("liveClassState", "1");//直播状态(1:待开播，2：直播中)
        mModel.getLiveListByTeacher(map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Binds one row per OnLiveBean using the item layout; the final constructor flag is passed to
     * CommonRecyclerAdapter to enable its load-more handling.
     */
    class MyAdapter extends CommonRecyclerAdapter<OnLiveListBean.OnLiveBean> {

        public MyAdapter(Context context, List<OnLiveListBean.OnLiveBean> list, int item_type, boolean isLoadMore) {
            super(context, list, item_type, isLoadMore);
        }

        @Override
        public void convert(CommonItemHolder holder, final OnLiveListBean.OnLiveBean item, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.item_onlive_list_img);
            // The same drawable is shown while the image loads and if loading fails.
            Glide.with(getActivity()).load(item.getListImgUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_id_authen_n).error(R.drawable.icon_id_authen_n)).into(imageView);
            holder.setText(R.id.item_onlive_list_time, item.getLiveStartTime());
            holder.setText(R.id.item_onlive_list_title, item.getMainTitle());
            holder.setText(R.id.item_onlive_list_title1, item.getSubTitle());
            holder.setTextColor(R.id.item_onlive_list_type, Color.parseColor("#FF563A"));

            // Maps the state code to its label; any other code leaves the label's text unchanged.
            if (TextUtils.equals(item.getLiveClassState(), "1")) {//直播状态(1:待开播，2：直播中)
                holder.setText(R.id.item_onlive_list_type, "待直播");
            } else if (TextUtils.equals(item.getLiveClassState(), "2")) {
                holder.setText(R.id.item_onlive_list_type, "直播中");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the live room with this item's ids, push URL and teacher name, read
                    // from the item captured for this row.
                    startActivity(LiveRoomActivity.getIntent(getActivity(), item.getDetailId(), item.getLiveRoomId(), item.getChatRoomId(), item.getPushUrl(), item.getTeacherName()));
                }
            });
        }
    }
}
