/*
 * Loads a teacher's live-class list page by page through CourseModel and shows it in a
 * RecyclerView, with pull-to-refresh and loading of the next page when scrolling reaches the
 * bottom. currentPage is shared state across the fetch path: refresh and onStart reset it to 1,
 * the scroll listener raises it while it is below totalCount, and the failure callbacks step it
 * back so the same page is requested again. getOnLiveList registers its result callback before
 * sending the request. onSuccess replaces the rows for page 1, appends them for later pages, and
 * switches between the list and the empty text.
 */
package com.sylevo.teacher.onlive.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.sylevo.teacher.ui.fragment.BaseFragment;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class OnLiveHaveFragment extends BaseFragment {
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swrlayout)
    SwipeRefreshLayout swfLayout;
    @BindView(R.id.include_recyclerview)
    RecyclerView include_recyclerview;
    /**
     * Created on the first fetch and reused for every later request.
     */
    private CourseModel mModel;
    /**
     * Handed to MyAdapter at construction and afterwards only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<OnLiveListBean.OnLiveBean> onLiveBeanList = new ArrayList<>();
    private MyAdapter onliveAdapter;
    private Unbinder unbinder;
    /**
     * Written by onScrolled and read when scrolling stops, to decide whether the bottom has been
     * reached.
     */
    private int lastVisibleItem;
    /**
     * Holds the total number of pages reported by the server, not a row count, and is compared
     * against currentPage.
     */
    private int totalCount;
    /**
     * One-based page number sent as the currentPage request parameter.
     */
    private int currentPage = 1;

    public static OnLiveHaveFragment newInstance() {
        return new OnLiveHaveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlive_have_layout, container, false);
        // Kept so onDestroyView can release the bindings, which sets the bound view fields back to
        // null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Declared final because the scroll listener below captures it to read the last visible
        // position.
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        include_recyclerview.setLayoutManager(layoutManager);
        // The true flag enables the adapter's footer, whose state changeMoreStatus switches
        // between loading and reached-the-end.
        onliveAdapter = new MyAdapter(getActivity(), onLiveBeanList, R.layout.item_onlive_list_layout, true);
        include_recyclerview.setAdapter(onliveAdapter);
        //设置下拉刷新样式
        swfLayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        swfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess clear the old rows instead of appending to
                // them.
                currentPage = 1;
                getOnLiveList();
            }
        });
        include_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checked once scrolling settles, so a single fling asks for at most one
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //到底
                    if (lastVisibleItem + 2 >= onliveAdapter.getItemCount()) {
                        // For example, with currentPage 2 and totalCount 3, page 3 is requested;
                        // once currentPage is 3, 3 < 3 fails and the footer shows the end state.
                        if (currentPage < totalCount) {
                            currentPage++;
                            // 1: loading more
                            onliveAdapter.changeMoreStatus(1);
                            getOnLiveList();
                        } else {
                            //设置已到底
                            onliveAdapter.changeMoreStatus(2);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前屏幕显示的最后一个的position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, not just once. It reloads from page 1 so the
        // rows are replaced rather than appended again.
        currentPage = 1;
        getOnLiveList();
    }

    private void getOnLiveList() {
        if (mModel == null) {
            mModel = new CourseModel();
        }
        mModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<OnLiveListBean>() {
            @Override
            public void onSuccess(OnLiveListBean response) {
                // The bound views may already be null when the response arrives after
                // onDestroyView, so each one is checked before it is used.
                if (swfLayout != null) {
                    swfLayout.setRefreshing(false);
                }
                if (tvEmpty == null || include_recyclerview == null) {
                    return;
                }
                // Any null or empty response, on whatever page, shows tvEmpty and hides the list.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    // Refreshed from every non-empty response, so a change in the page total takes
                    // effect on the next scroll.
                    totalCount = response.getTotalPage();
                    if(currentPage == 1){
                        onLiveBeanList.clear();
                        onliveAdapter.notifyDataSetChanged();
                        onLiveBeanList.addAll(response.getList());
                        // Setting the adapter again makes the RecyclerView rebuild every row from
                        // the new first page.
                        include_recyclerview.setAdapter(onliveAdapter);
                    }else {
                        // Later pages go after the existing rows: with 10 rows held and 10
                        // received, positions 10 to 19 are reported as inserted.
                        onliveAdapter.notifyItemRangeInserted(onLiveBeanList.size(),response.getList().size());
                        onLiveBeanList.addAll(response.getList());
                    }
                    tvEmpty.setVisibility(View.GONE);
                    include_recyclerview.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    include_recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (swfLayout != null) {
                    swfLayout.setRefreshing(false);
                }
                // Steps the page back so the next scroll to the bottom requests the failed page
                // again; page 1 is never reduced below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (swfLayout != null) {
                    swfLayout.setRefreshing(false);
                }
                // Same page rollback as a network failure, so a server error also allows the page
                // to be retried.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onReLogin() {
                // A re-login only triggers the auto login; nothing here requests the list again,
                // so the page is stepped back for the next scroll to ask for it.
                if (currentPage > 1) {
                    currentPage--;
                }
                CaiboSetting.autoLogin();
            }
        });
        // Every parameter is sent as a string, so the page number is converted with + "".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("currentPage", currentPage + "");
        paramsMap.put("function", "plGetLiveListByTeacher");
        paramsMap.put("liveClassState", 3 + "");

        mModel.getLiveListByTeacher(paramsMap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * An inner class rather than a static one, so convert can call the fragment's getActivity for
     * Glide.
     */
    class MyAdapter extends CommonRecyclerAdapter<OnLiveListBean.OnLiveBean> {

        public MyAdapter(Context context, List<OnLiveListBean.OnLiveBean> datas, int itemLayoutId, boolean hasMoreFooter) {
            super(context, datas, itemLayoutId, hasMoreFooter);
        }

        @Override
        public void convert(CommonItemHolder holder, OnLiveListBean.OnLiveBean item, int position) {
            ImageView onlive_img = (ImageView) holder.getView(R.id.item_onlive_list_img);
            // The same drawable is shown while the image loads and when loading fails.
            Glide.with(getActivity()).load(item.getListImgUrl())
                    .apply(new RequestOptions()
                            .placeholder((R.drawable.icon_id_authen_n))
                            .error(R.drawable.icon_id_authen_n)).into(onlive_img);
            holder.setText(R.id.item_onlive_list_time,item.getLiveStartTime());
            holder.setText(R.id.item_onlive_list_title,item.getMainTitle());
            holder.setText(R.id.item_onlive_list_title1,item.getSubTitle());
            // Every row gets the same gray color and fixed status text, whatever its data.
            holder.setTextColor(R.id.item_onlive_list_type,Color.parseColor("#707070"));
            holder.setText(R.id.item_onlive_list_type,"已结束");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
