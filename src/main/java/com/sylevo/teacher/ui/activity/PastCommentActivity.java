/*
 * Shows a paged list of past lesson comments for one student, who is identified by the phone
 * number passed in the launching Intent. onCreate binds views, registers for re-login events and
 * sends the first page request, then sets up the RecyclerView, scroll-based paging and
 * pull-to-refresh. Every request goes through getCommentList, which sends currentPage to
 * CourseModel and handles the reply in a callback that replaces or appends to commentList. The
 * scroll listener, the refresh listener and that callback share currentPage, totalPage,
 * losdingFlag and isRefresh. Each failure path rolls currentPage back when it is above 1, so the
 * same page can be fetched again. The inner adapter draws each row and opens the review screen
 * from it.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.PastCommentListBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class PastCommentActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    /**
     * Not bound by the view binder: initData looks it up and keeps it in a static field, and
     * onDestroy clears it only when it still belongs to this instance.
     */
    public static TextView tvAllEvaluate;


    @BindView(R.id.recycleview_list)
    RecyclerView rvList;
    @BindView(R.id.swrelayout)
    SwipeRefreshLayout swrelayout;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;


    private String studentNum;
    /**
     * True while a first-page or refresh load is pending; the touch listener on rvList swallows
     * every touch while it is set.
     */
    private boolean isRefresh;


    private List<PastCommentListBean.CommentListBean> commentList = new ArrayList<>();//评论列表的数据源
    private PastCommentAdapter commentAdapter;//课程评论适配器
    private WrapContentLinearLayoutManager linearLayoutManager;//列表布局管理器
    private CourseModel courseModel;//课程model
    private int totalCount;//消息总条数
    private int currentPage = 1;//当前页数
    /**
     * Replaced by each successful non-null response; scroll paging stops once currentPage reaches
     * it.
     */
    private int totalPage;//总页数
    /**
     * Updated by onScrolled on every scroll and read when scrolling settles.
     */
    private int lastVisibleItem;//最后一个可见条目
    /**
     * Cleared when scrolling sends a page request and set back to true by all four callback paths,
     * so scrolling never starts a second page request while one is pending.
     */
    private boolean losdingFlag = true;//rv上拉刷新判断flag

    /**
     * The studentPhone extra set here is read back in initData and sent as the studentPhone
     * request parameter.
     */
    public static Intent getInstance(Context context, String studentPhone) {

        Intent intent = new Intent(context, PastCommentActivity.class);
        intent.putExtra("studentPhone", studentPhone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_comment);
        ButterKnife.bind(this);
        initView();
        initData();
        // The loading indicator shown here is closed by whichever callback ends the first request.
        showLoading();
        loadMore();
    }


    private void initView() {
        tvTopCenterTitle.setText("往期点评");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


    }


    /**
     * Registers for re-login notices, which onDestroy removes again, and sends the page 1 request
     * with isRefresh set.
     */
    private void initData() {
        CaiboSetting.addReloginListener(this);
        courseModel = new CourseModel();

        tvAllEvaluate = findViewById(R.id.tv_all_evaluate);

        //关闭当前页面
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Null if the extra was not supplied; the value goes into the request map unchanged.
        studentNum = getIntent().getStringExtra("studentPhone");
        isRefresh = true;
        getCommentList();
    }


    /***
     * 上拉加载相关
     */
    private void loadMore() {


        linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        commentAdapter = new PastCommentAdapter(this, commentList, R.layout.adapter_past_comment_item, true);
        rvList.setAdapter(commentAdapter);

        // When scrolling stops and the last visible position is within two of the item count, the
        // next page is requested if one remains. Example: with getItemCount() of 12 the check
        // passes once lastVisibleItem reaches 10; if currentPage is 2 and totalPage is 3,
        // currentPage becomes 3 and that page is fetched.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (losdingFlag && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= commentAdapter.getItemCount()) {
                    if (currentPage < totalPage) {
                        currentPage++;

                        getCommentList();

                        // changeMoreStatus gets 1 while a page is loading and 2 once totalPage has
                        // been reached.
                        losdingFlag = false;
                        commentAdapter.changeMoreStatus(1);
                    } else {
                        commentAdapter.changeMoreStatus(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // Returning true consumes the event, so the list ignores touches while isRefresh is set.
        rvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRefresh) {
                    return true;
                }
                return false;
            }
        });

        swrelayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));

        swrelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull empties the list at once and restarts at page 1; onSuccess then fills it
                // with the new first page.
                commentList.clear();
                commentAdapter.notifyDataSetChanged();
                currentPage = 1;
                isRefresh = true;
                getCommentList();
            }
        });


    }


    //网络请求获取该学生的评论
    private void getCommentList() {
        // A new callback is handed to the model before each request; all four paths stop the
        // refresh spinner, close the loading view and restore losdingFlag.
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<PastCommentListBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (swrelayout != null) {
                    swrelayout.setRefreshing(false);
                }
                isRefresh = false;
                // Undoes the scroll listener's increment so the same page is requested next time.
                // Example: a failed request for page 3 leaves currentPage at 2, and page 1 is
                // never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                showToast("请检查网络...");
                closeLoading();
                losdingFlag = true;
            }

            @Override
            public void onSuccess(PastCommentListBean pastCommentListBean) {
                isRefresh = true;

                if (swrelayout != null) {
                    swrelayout.setRefreshing(false);
                }
                closeLoading();
                // A null bean only resets the flags and keeps the old totals.
                if (pastCommentListBean != null) {
                    totalCount = pastCommentListBean.getTotalCount();
                    totalPage = pastCommentListBean.getTotalPage();

                    // A null or empty page leaves the current items and the layout visibility as
                    // they were.
                    if (pastCommentListBean.getCommentList() != null && pastCommentListBean.getCommentList().size() > 0) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (currentPage == 1) {
                            commentList.clear();
                        }
                        commentList.addAll(pastCommentListBean.getCommentList());

                        commentAdapter.notifyDataSetChanged();
                        swrelayout.setVisibility(View.VISIBLE);
                    }
                }
                losdingFlag = true;
                isRefresh = false;
            }

            @Override
            public void onError(String code, String msg) {
                if (swrelayout != null) {
                    swrelayout.setRefreshing(false);
                }
                isRefresh = false;
                // Same rollback as on network failure, so a retry asks for the same page.
                if (currentPage > 1) {
                    currentPage--;
                }
                showToast(msg);
                closeLoading();
                losdingFlag = true;
            }

            @Override
            public void onReLogin() {
                if (swrelayout != null) {
                    swrelayout.setRefreshing(false);
                }
                isRefresh = false;
                if (currentPage > 1) {
                    currentPage--;
                }
                closeLoading();
                losdingFlag = true;
                // Re-authentication starts here; onReLoginSuccess in this class does nothing, so
                // the list is not reloaded automatically.
                CaiboSetting.autoLogin();
            }
        });
        // Request parameters are the API function name, the page number as a string and the
        // student's phone number.
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetCourseCommentList");
        map.put("currentPage", currentPage + "");
        map.put("studentPhone", studentNum);
        courseModel.getPastComment(map);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaiboSetting.removeReloginListener(this);
        // Clears the shared static only if this instance set it, so a newer instance keeps its
        // view reference when this one is destroyed.
        if (tvAllEvaluate != null && tvAllEvaluate.getContext() == this) {
            tvAllEvaluate = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an analytics event each time the screen returns to the foreground.
        MobclickAgent.onEvent(this, "1007");
    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onReLoginFailed() {

    }

    /**
     * Inner adapter for comment rows; it passes true as hasMore to CommonRecyclerAdapter and fills
     * each row in convert.
     */
    public class PastCommentAdapter extends CommonRecyclerAdapter<PastCommentListBean.CommentListBean> {

        public PastCommentAdapter(Context context, List<PastCommentListBean.CommentListBean> mDatas, int itemLayoutId, boolean hasMore) {
            super(context, mDatas, itemLayoutId, hasMore);
        }

        @Override
        public void convert(CommonItemHolder holder, final PastCommentListBean.CommentListBean item, int position) {

            // Hides the divider on the first row only; both branches set visibility because
            // holders are reused for other positions.
            if (position == 0) {
                holder.setVisibility(R.id.view_item_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_item_line, View.VISIBLE);
            }

            // Example: a course date followed by start 09:00 and end 10:00 shows as the date, a
            // space, then 09:00-10:00.
            holder.setText(R.id.tv_course_detail_time, item.getCourseDate() + " " + item.getStartTime() + "-" + item.getEndTime());
            // TextUtils.equals accepts null, so a missing state counts like any value other than
            // "1": the no-comment label shows and the view link hides.
            if (TextUtils.equals(item.getCommentState(), "1")) {
                holder.setVisibility(R.id.tv_see, View.VISIBLE);
                holder.setVisibility(R.id.tv_no_comment, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_no_comment, View.VISIBLE);
                holder.setVisibility(R.id.tv_see, View.GONE);

            }
            // The listener captures the bound item, so each row opens the review screen for its
            // own order detail id.
            holder.setOnClickListener(R.id.tv_see, new CommonItemHolder.ClickListener() {
                @Override
                public void clickListener(View v) {
                    mContext.startActivity(ReviewClassActivity.getInstance(mContext, item.getOrderDetailId()));
                }
            });


        }

    }

}
