/*
 * Shows a teacher's orders in a paged list split into three status tabs, loaded from the server
 * through OrderModel. Every load goes through getOrderList: tab clicks, onResume, pull-to-refresh,
 * scrolling near the end and a successful re-login all set page_num or status first and then call
 * it. Its callback replaces mOrderEntries for page 1 and appends to it for later pages;
 * MyOrderAdapter renders that same list. The fields page_num, status, total_page and isRefresh are
 * shared between the request callbacks and the UI listeners. Views must be bound before initData
 * runs, and the re-login listener stays registered from onCreate until onDestroy.
 */
package com.sylevo.teacher.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.NimChat.NimSessionChatActivity;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.OrderModel;
import com.sylevo.teacher.mobileapi.orderbeans.OrderListBean;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;
import com.sylevo.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 我的订单页
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener,OnReLoginCallback{
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    @BindView(R.id.swrlayout)
    SwipeRefreshLayout refresh;

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;

    @BindView(R.id.tv_right_text)
    TextView tvRightText;

    @BindView(R.id.lv_my_order_list)
    RecyclerView lvMyOrderList;

    @BindView(R.id.tv_wait_teaching)
    TextView tvWaitTeaching;

    @BindView(R.id.tv_history_order)
    TextView tvHistoryOrder;

    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;

    @BindView(R.id.tv_go_see)
    TextView tvGoSee;

    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;

    /**
     * The adapter is given this same list instance, so entries must be changed in place and never
     * replaced with a new list.
     */
    private List<OrderListBean.OrderListEntity> mOrderEntries = new ArrayList<>();
    /**
     * One-based page index sent as currentPage; the tab, refresh and resume paths reset it to 1,
     * and the scroll listener raises it.
     */
    private int page_num = 1;//当前页码;
    /**
     * Set to 1 by every getOrderList call and never cleared in this class, so after the first
     * request each re-login success reloads the list.
     */
    private int flag = -1;//这里是用来判断程序自动登录流程的，flag为‘1’必须放在发送请求之前;
    private MyOrderAdapter myOrderListAdapter;
    /**
     * Server status code for the selected tab; the tab at index i sets it to i + 1.
     */
    private String status = "1";//"1".待讲 "2".完成 "3".取消
    private OrderModel mOrderModel;
    private String headUrl;
    private String courseName;
    private String courseTime;
    /**
     * Tab order here fixes the status mapping: wait-teaching is index 0, history 1, cancelled 2.
     */
    private List<TextView> viewList = new ArrayList<>();
    private int total_page;
    /**
     * While true, the list's touch listener consumes every touch, so the user cannot scroll or tap
     * rows during a load.
     */
    private boolean isRefresh;
    /**
     * Last visible adapter position, updated on every scroll step and read when scrolling stops to
     * decide on loading the next page.
     */
    private int lastVisibleItem;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private String orderState = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        // Binding has to come before initData, which uses the bound views straight away.
        ButterKnife.bind(this);
        // Paired with removeReloginListener in onDestroy.
        CaiboSetting.addReloginListener(this);

        initData();
        setListener();
        setData();
    }

    private void initData() {
        tvTopCenterTitle.setText("柚子练琴");
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linearLayoutManager = new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        lvMyOrderList.setLayoutManager(linearLayoutManager);

        //隐藏Toolbar上的标题
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        //给左上角的返回箭头设置为隐藏效果
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mOrderModel = new OrderModel();
        status = "1";
        // getBaseContext() is not an Activity context, which is why the row click in the adapter
        // adds FLAG_ACTIVITY_NEW_TASK.
        myOrderListAdapter = new MyOrderAdapter(getBaseContext(), mOrderEntries, R.layout.item_my_order_list, true);

        viewList.clear();
        viewList.add(tvWaitTeaching);
        viewList.add(tvHistoryOrder);
        viewList.add(tvCancelOrder);
        tvWaitTeaching.setSelected(true);
        final int size = viewList.size();
        // Each click clears selection on all three tabs, selects only the clicked one and reloads
        // page 1. Example: tapping tvCancelOrder (index 2) sets status to "3".
        for(int i=0;i<size;i++){
            final TextView textView = viewList.get(i);
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int j=0;j<size;j++){
                        viewList.get(j).setSelected(false);
                    }
                    textView.setSelected(true);
                    status = String.valueOf((position + 1));
                    page_num = 1;
                    getOrderList();
                    myOrderListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds an Intent with no extras; the page needs no arguments because onResume loads the list
     * on its own.
     */
    public static Intent getInstance(Context context) {
        Intent intent = new Intent(context, MyOrderListActivity.class);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads from page 1 on every return to the foreground, so changes made on other
        // pages show up; touches are blocked until the response arrives.
        page_num = 1;
        isRefresh = true;
        getOrderList();
        // Logs a Umeng analytics event for each visit to this page.
        MobclickAgent.onEvent(this,"1008");
    }

    /**
     * 获取我的订单列表
     */
    private void getOrderList() {
        flag = 1;
        // Stores the page this request asked for, so the callbacks can tell whether page_num has
        // moved on since the request was sent.
        final int requestPage = page_num;
        mOrderModel.putCallback(OrderModel.OnOrderCallback.class, new OrderModel.OnOrderCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean obj) {
                // Drops a response that no longer matches the current page. Example: page 2 is
                // loading and the user pulls to refresh, so page_num is 1 and the page-2 result is
                // ignored.
                if (requestPage != page_num) {
                    return;
                }
                isRefresh = true;
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                // A totalPage value that is not numeric makes parseInt throw
                // NumberFormatException.
                total_page = Integer.parseInt(obj.getTotalPage());

                // The count label only changes while the wait-teaching tab is selected, so it
                // keeps the last count seen there.
                if(TextUtils.equals(status,"1")){
                    String totalCount = obj.getTotalCount();
                    tvWaitTeaching.setText("待上课"+"("+totalCount+")");//等待上课的数量
                }

                courseName = obj.getCourseName();
                courseTime = obj.getCourseTime();

                if (obj != null && obj.getOrderList() != null) {
                    final List<OrderListBean.OrderListEntity> orderLists = obj.getOrderList();
                    // Page 1 replaces the entries and sets the adapter again. Later pages are
                    // added to the end, so with 20 entries shown, page 2 adds its rows starting at
                    // position 20.
                    if (page_num == 1) {
                        mOrderEntries.clear();

                        myOrderListAdapter.notifyDataSetChanged();
                        mOrderEntries.addAll(orderLists);
                        lvMyOrderList.setAdapter(myOrderListAdapter);
                    } else {
                        myOrderListAdapter.notifyItemRangeInserted(mOrderEntries.size(), orderLists.size());
                        mOrderEntries.addAll(orderLists);
                    }
                }
                // The empty view follows the total entries held, not the size of this page, so an
                // empty later page keeps the rows already shown.
                if (mOrderEntries.size() > 0) {
                    lvMyOrderList.setVisibility(View.VISIBLE);
                    llEmptyView.setVisibility(View.GONE);
                } else {
                    lvMyOrderList.setVisibility(View.GONE);
                    llEmptyView.setVisibility(View.VISIBLE);
                }
                isRefresh = false;
                closeLoading();
            }

            @Override
            public void onNetFailure(Call<JsonObject> call ,Throwable t) {
                isRefresh = false;
                // A failed later page rolls page_num back, so the next scroll to the bottom asks
                // for the same page again. Example: page 3 fails, page_num drops to 2, and the
                // next scroll raises it to 3 again.
                if (requestPage == page_num && page_num > 1) {
                    page_num--;
                }
                if (lvMyOrderList != null) {
                    lvMyOrderList.setVisibility(View.GONE);
                }
                if (llEmptyView != null) {
                    llEmptyView.setVisibility(View.VISIBLE);
                }
                showToast("获取订单列表失败，请检查网络...");
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }

                closeLoading();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                isRefresh = false;
                if (requestPage == page_num && page_num > 1) {
                    page_num--;
                }
                if (lvMyOrderList != null) {
                    lvMyOrderList.setVisibility(View.GONE);
                }
                if (llEmptyView != null) {
                    llEmptyView.setVisibility(View.VISIBLE);
                }
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                closeLoading();
            }

            @Override
            public void onReLogin() {
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                // Leaves the request for later: onReLoginSuccess sends it again, because flag is
                // 1.
                CaiboSetting.autoLogin();
                closeLoading();
            }
        });
        // Request parameters: fixed page size of 20, the current page, the selected tab's status,
        // and studentOrTeacher set to "2".
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("function", "plGetOrderListByTeacher");
        hashMap.put("pageSize", "20");
        hashMap.put("currentPage", String.valueOf(page_num));
        hashMap.put("status", status);
        hashMap.put("studentOrTeacher", "2");

        mOrderModel.getMyOrderList(hashMap);
    }

    private void setListener() {
        // Replaces the back-arrow listener set in initData; both call finish().
        ivTopBack.setOnClickListener(this);
        tvGoSee.setOnClickListener(this);
        lvMyOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops within two positions of the end. Example: with 22
                // items, lastVisibleItem 20 gives 22 >= 22, so the next page is requested if one
                // exists.
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem+2 >= myOrderListAdapter.getItemCount()){
                    // Loads only while pages remain; otherwise it passes 2 to changeMoreStatus
                    // instead of 1.
                    if(page_num < total_page){
                        page_num++;
                        getOrderList();
                        myOrderListAdapter.changeMoreStatus(1);
                    }else{
                        int more = 2;
                        myOrderListAdapter.changeMoreStatus(more);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        lvMyOrderList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the RecyclerView gets no touches while
                // isRefresh is set.
                if (isRefresh == true) {
                    return true;
                }else {
                    return false;
                }
            }
        });

        refresh.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and keeps the selected tab's status.
                page_num = 1;
                getOrderList();
            }
        });
    }

    private void setData() {
        // The adapter is set here before any response arrives; page-1 responses set it again.
        lvMyOrderList.setAdapter(myOrderListAdapter);

        tvTopCenterTitle.setText("柚子练琴");
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Only the back arrow id has a case; other registered views do nothing here.
            switch (v.getId()) {
                case R.id.iv_top_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * 自动登录成功后继续调用该页面上之前调用的方法，更新页面;
     *
     */
    @Override
    public void onReLoginSuccess() {
        // The request is sent again with the current page_num and status.
        if (flag == 1) {
            getOrderList();
        }
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a destroyed page no longer receives re-login callbacks.
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * Renders one order row and wires its buttons. The activity's current status field, not the
     * entry, decides which buttons are visible.
     */
    public class MyOrderAdapter extends CommonRecyclerAdapter<OrderListBean.OrderListEntity> {

        public MyOrderAdapter(Context mContext, List<OrderListBean.OrderListEntity> list, int layoutResId, boolean isLoadMore) {
            super(mContext, list, layoutResId, isLoadMore);
        }

        @Override
        public void convert(CommonItemHolder helper, final OrderListBean.OrderListEntity listEntity, int position) {
            helper.setText(R.id.tv_total_course_num, listEntity.getCourseNum() + "课时");
            helper.setText(R.id.tv_class_count, "×" + listEntity.getCourseNum());
            helper.setText(R.id.tv_person_name, listEntity.getNickName());
            ImageView civ_person_head = helper.getView(R.id.iv_person_head);
            // The head image loads with ic_head as placeholder and is cropped to a circle before
            // it is shown.
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(listEntity.getTeacherHeadProject());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_head);
            requestBuilder.apply(requestOptions).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(civ_person_head);

            helper.setText(R.id.tv_class_name_content, listEntity.getCourseName());
            helper.setText(R.id.tv_total_price, "¥" + StringUtil.getTowPointData(listEntity.getAllPrice()));
            helper.setText(R.id.tv_class_unit_price, "¥" + StringUtil.getTowPointData(listEntity.getPrice()));
            helper.setText(R.id.tv_order_time, listEntity.getCreateTimeStr());
            orderState = listEntity.getOrderStatus();
            String isComment = listEntity.getIsComment();
            // The "2" branch only hides the contact button and leaves the other two views as set
            // by the layout or by a recycled row.
            if(status.equals("1")){
                helper.setVisibility(R.id.tv_contact_student, View.VISIBLE);
                helper.setVisibility(R.id.tv_replay_evaluate, View.GONE);
                helper.setVisibility(R.id.tv_evaluate_state, View.GONE);
            }else if(status.equals("2")){
                helper.setVisibility(R.id.tv_contact_student, View.GONE);
            }else if(status.equals("3")){
                helper.setVisibility(R.id.tv_contact_student, View.GONE);
                helper.setVisibility(R.id.tv_replay_evaluate, View.GONE);
                helper.setVisibility(R.id.tv_evaluate_state, View.GONE);
            }
            helper.setOnClickListener(R.id.ll_order_item,new CommonItemHolder.ClickListener() {
                @Override
                public void clickListener(View v) {

                    Intent intent = OrderDetailActivity.getInstance(mContext ,listEntity.getOrderStatus(), listEntity.getOrderId(), listEntity.getTeacherHeadProject(),listEntity.getIsComment());
                    // Required because mContext came from getBaseContext(), and starting an
                    // activity from a non-Activity context needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            // Both button listeners switch on the clicked view's id: contact opens a chat using
            // the student's IM id, and replay opens ReplayEvaluateActivity for this order and
            // teacher. Both use the activity itself as context, so no task flag is needed.
            helper.setOnClickListener(R.id.tv_contact_student, new CommonItemHolder.ClickListener() {
                @Override
                public void clickListener(View v) {
                    if (v != null) {
                        switch (v.getId()) {
                            case R.id.tv_contact_student:
                                NimSessionChatActivity.start(MyOrderListActivity.this, listEntity.getStudentImId(), null, null,false);
                                break;
                            case R.id.tv_replay_evaluate:
                                MyOrderListActivity.this.startActivity(ReplayEvaluateActivity.getInstance(MyOrderListActivity.this, listEntity.getOrderId(), listEntity.getTeacherId()));
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            helper.setOnClickListener(R.id.tv_replay_evaluate, new CommonItemHolder.ClickListener() {
                @Override
                public void clickListener(View v) {
                    if (v != null) {
                        switch (v.getId()) {
                            case R.id.tv_contact_student:
                                NimSessionChatActivity.start(MyOrderListActivity.this, listEntity.getStudentImId(), null, null,false);
                                break;
                            case R.id.tv_replay_evaluate:
                                MyOrderListActivity.this.startActivity(ReplayEvaluateActivity.getInstance(MyOrderListActivity.this, listEntity.getOrderId(), listEntity.getTeacherId()));
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }
}
