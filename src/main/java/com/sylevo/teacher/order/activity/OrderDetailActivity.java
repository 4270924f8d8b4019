/*
 * Shows one order's details to a teacher and lets them act on its lessons. getInstance packs the
 * launch extras, and onCreate binds views, registers for relogin events, builds a lesson list that
 * does not scroll on its own, reads the extras and asks for the customer-service phone once. Each
 * onResume re-requests the order. A successful reply picks which sections are visible from the
 * status code, fills the header and amounts, and replaces the list contents. The inner adapter
 * builds one card per day and adds a row per lesson, styled by lesson status, with links to the
 * evaluate and review screens.
 */
package com.sylevo.teacher.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.sylevo.teacher.NimChat.NimSessionChatActivity;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.beans.TeacherCourseBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.LoginModel;
import com.sylevo.teacher.mobileapi.model.OrderModel;
import com.sylevo.teacher.mobileapi.orderbeans.OrderInforBean;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.ui.activity.EvaluateClassActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.ui.activity.ReviewClassActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;
import com.sylevo.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OnReLoginCallback {
    /**
     * Intent extra keys shared by getInstance and initData; all four values travel as strings.
     */
    public static String ORDER_STATE = "order_state";
    public static String ORDER_ID = "order_id";
    public static String HEAD_URL = "head_url";
    public static String IS_COMMENT = "is_comment";
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.ll_top_note)
    LinearLayout llTopNote;
    @BindView(R.id.tv_contact_student)
    TextView tvContactStudent;
    @BindView(R.id.tv_go_to_class)
    TextView tvGoToClass;
    @BindView(R.id.tv_evaluate_replay)
    TextView tvEvaluateReplay;
    @BindView(R.id.ll_order_detail_state)
    LinearLayout llOrderDetailState;
    @BindView(R.id.iv_teachers_head)
    ImageView ivTeachersHead;
    @BindView(R.id.tv_teachers_name)
    TextView tvTeachersName;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.ll_teacher_simple_info)
    LinearLayout llTeacherSimpleInfo;
    @BindView(R.id.ll_wait_class)
    LinearLayout llWaitClass;
    @BindView(R.id.ll_have_finish_class)
    LinearLayout llHaveFinishClass;
    @BindView(R.id.ll_have_cancel_class)
    LinearLayout llHaveCancelClass;
    @BindView(R.id.rv_order_detail_classes_info)
    RecyclerView rvOrderDetailClassesInfo;
    @BindView(R.id.tv_pay_amount_in_finish)
    TextView tvPayAmountInFinish;
    @BindView(R.id.tv_total_pay_count)
    TextView tvTotalPayCount;
    @BindView(R.id.tv_discount_amount)
    TextView tvDiscountAmount;
    @BindView(R.id.tv_cancel_amount)
    TextView tvCancelAmount;
    @BindView(R.id.tv_to_pay_amount)
    TextView tvToPayAmount;
    @BindView(R.id.ll_wait_class_bottom)
    RelativeLayout llWaitClassBottom;
    @BindView(R.id.tv_evaluate_state)
    TextView tvEvaluateState;
    @BindView(R.id.ll_root_layout)
    RelativeLayout llRootLayout;
    @BindView(R.id.scroll_view_center)
    ScrollView scrollViewCenter;
    @BindView(R.id.tv_customer_phone)
    TextView tv_customer_phone;
    /**
     * Starts as "0", is replaced by the intent extra in initData, then by the server's status on
     * every successful fetch.
     */
    private String orderState = "0";
    private String orderId;
    /**
     * Set only by a successful fetch and copied into the evaluation bean when a lesson's write
     * link is tapped, so it is null before the first reply.
     */
    private String studentName;
    private LoginModel mLoginModel;

    /**
     * Builds the launch intent whose extras initData reads back under the same four keys.
     */
    public static Intent getInstance(Context context, String orderState, String orderId, String headUrl, String isComment) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_STATE, orderState);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(HEAD_URL, headUrl);
        intent.putExtra(IS_COMMENT, isComment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_layout);
        // Binding must run before initView and setListener, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        // Paired with removeReloginListener in onDestroy; while registered, a successful relogin
        // calls onReLoginSuccess and the order is fetched again.
        CaiboSetting.addReloginListener(this);
        initView();
        setListener();
        initData();
    }

    private String headUrl;
    private String isComment;


    /**
     * Runs in onCreate, so orderId and headUrl are already set when the activity lifecycle later
     * calls onResume and getOrderDetail reads them.
     */
    private void initData() {
        orderState = getIntent().getStringExtra(ORDER_STATE);
        orderId = getIntent().getStringExtra(ORDER_ID);
        headUrl = getIntent().getStringExtra(HEAD_URL);
        isComment = getIntent().getStringExtra(IS_COMMENT);

        // The phone request is sent once per creation, unlike the order detail, which repeats on
        // every resume.
        getCustomerTel();
    }

    private WrapContentLinearLayoutManager linearLayoutManager;
    private MyOrderDetailClassAdapter mAdapter;
    /**
     * Backing list owned by the adapter; getOrderDetail clears and refills this same instance, so
     * the adapter's reference never goes stale.
     */
    private List<OrderInforBean.OrderListEntity> orderList = new ArrayList<>();


    private void initView() {
        tvTopCenterTitle.setText("订单详情");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Vertical scrolling is turned off so the list lays out all its rows inside the outer
        // ScrollView and moves with the page.
        linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvOrderDetailClassesInfo.setLayoutManager(linearLayoutManager);
        mAdapter = new MyOrderDetailClassAdapter(this, orderList, R.layout.item_order_detail_class, false);
        rvOrderDetailClassesInfo.setAdapter(mAdapter);
    }

    private void setListener() {
        ivTopBack.setOnClickListener(this);
        tvContactStudent.setOnClickListener(this);
        tvGoToClass.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes lesson remark states after returning from the
        // evaluate or review screens.
        getOrderDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.tv_contact_student:
                // Uses the student IM id from the last successful reply, mOrderInfo.
                NimSessionChatActivity.start(this, mOrderInfo.getStudentImId(), null, null, false);
                break;
            case R.id.tv_go_to_class:
                // Stores the marker "detailToSchedule" under "from_where" before opening
                // RentPianoHomeActivity, then closes this screen.
                CaiboSetting.setStringAttr("from_where", "detailToSchedule");
                startActivity(new Intent(OrderDetailActivity.this, RentPianoHomeActivity.class));
                finish();
                break;
            case R.id.tv_replay_evaluate:
                startActivity(ReplayEvaluateActivity.getInstance(this, orderId, teacherId));
                break;
        }
    }

    private String teacherId;
    private OrderModel orderModel;

    /**
     * The model is created lazily and kept; a fresh callback is registered before each request,
     * which sends the function name and orderId as parameters.
     */
    private void getOrderDetail() {
        if (orderModel == null) {
            orderModel = new OrderModel();
        }
        orderModel.putCallback(OrderModel.OnOrderCallback.class, new OrderModel.OnOrderCallback<OrderInforBean>() {

            @Override
            public void onSuccess(OrderInforBean orderInforBean) {
                mOrderInfo = orderInforBean;
                // The server's status replaces whatever came in the intent, so the visible
                // sections always follow the latest reply.
                orderState = orderInforBean.getOrderMessage().getOrderStatus();

                // "1" shows the waiting section, bottom bar and both action buttons; "2" shows the
                // finished section with the bottom bar but hides the buttons; any other code,
                // including unexpected ones, shows the cancelled section and hides the bottom bar.
                if (orderState.equals("1")) {
                    llWaitClass.setVisibility(View.VISIBLE);
                    llHaveFinishClass.setVisibility(View.GONE);
                    llHaveCancelClass.setVisibility(View.GONE);
                    llWaitClassBottom.setVisibility(View.VISIBLE);
                    tvGoToClass.setVisibility(View.VISIBLE);
                    tvContactStudent.setVisibility(View.VISIBLE);
                } else if (orderState.equals("2")) {
                    llWaitClass.setVisibility(View.GONE);
                    llHaveFinishClass.setVisibility(View.VISIBLE);
                    llHaveCancelClass.setVisibility(View.GONE);
                    llWaitClassBottom.setVisibility(View.VISIBLE);
                    tvGoToClass.setVisibility(View.GONE);
                    tvContactStudent.setVisibility(View.GONE);
                } else {
                    llWaitClass.setVisibility(View.GONE);
                    llHaveFinishClass.setVisibility(View.GONE);
                    llHaveCancelClass.setVisibility(View.VISIBLE);
                    llWaitClassBottom.setVisibility(View.GONE);
                    tvContactStudent.setVisibility(View.GONE);
                }

                // Kept for the replay-evaluate launch in onClick.
                teacherId = orderInforBean.getOrderMessage().getTeacherId();
                // The avatar comes from headUrl passed in the intent, not from the reply; Glide
                // shows ic_head while loading and crops the image to a circle.
                RequestBuilder<Drawable> requestBuilder = Glide.with(OrderDetailActivity.this).load(headUrl);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_head);
                requestBuilder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTeachersHead);

                studentName = orderInforBean.getOrderMessage().getUserName();
                // The name view shows the order's user name, which is also stored in studentName.
                tvTeachersName.setText(orderInforBean.getOrderMessage().getUserName());
                tvOrderNumber.setText(orderInforBean.getOrderMessage().getOrderId());
                tvOrderTime.setText(orderInforBean.getOrderMessage().getCreateTimeStr());
                // Every amount is formatted by StringUtil.getTowPointData; the pay price appears
                // in three views, and the coupon and cancel amounts carry a leading minus sign.
                tvPayAmount.setText("实付金额：¥" + StringUtil.getTowPointData(orderInforBean.getOrderMessage().getPayPrice()));
                tvPayAmountInFinish.setText("实付金额：¥" + StringUtil.getTowPointData(orderInforBean.getOrderMessage().getPayPrice()));
                tvTotalPayCount.setText("¥" + StringUtil.getTowPointData(orderInforBean.getOrderMessage().getPrice()));
                tvDiscountAmount.setText("-¥" + StringUtil.getTowPointData(orderInforBean.getOrderMessage().getCouponPrice()));
                tvCancelAmount.setText("-¥" + StringUtil.getTowPointData(orderInforBean.getOrderMessage().getCancelPrice()));
                tvToPayAmount.setText("¥" + StringUtil.getTowPointData(orderInforBean.getOrderMessage().getPayPrice()));
                tvOrderTime.setText(orderInforBean.getOrderMessage().getCreateTimeStr());


                // Clearing before addAll makes each reply replace the rows, so repeated resumes do
                // not stack duplicate days.
                if (orderList != null && orderList.size() > 0) {
                    orderList.clear();
                }
                orderList.addAll(orderInforBean.getOrderList());
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("网络错误，请稍后重试...");
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onReLogin() {
                // Triggers an automatic login; the retry itself comes through onReLoginSuccess.
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> httpParamsMap = new HashMap<>();
        httpParamsMap.put("function", "plGetOderDetail");
        httpParamsMap.put("orderId", orderId);
        orderModel.getOrderDetailInfo(httpParamsMap);
    }


    private void getCustomerTel() {
        mLoginModel = new LoginModel();

        mLoginModel.putCallback(LoginModel.OnCommonCallback.class, new LoginModel.OnCommonCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Expects a string under "telphone" in the reply; the other three callbacks are
                // empty, so a failed request leaves the phone view untouched.
                String phone = jsonObject.get("telphone").getAsString();
                tv_customer_phone.setText("如需取消订单，请联系客服" + phone);
            }

            @Override
            public void onNetFailure(Call<AnalyticalBaseBean> call, Throwable t) {

            }

            @Override
            public void onReLogin() {

            }

            @Override
            public void onError(String code, String msg) {

            }
        });

        HashMap<String, String> httpParamsMap = new HashMap<String, String>();
        httpParamsMap.put("function", "moGetCustomerTel");
        // Sends only the function name; no order-specific parameter is needed.
        mLoginModel.getCustomerTel(httpParamsMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaiboSetting.removeReloginListener(this);
    }

    @Override
    public void onReLoginSuccess() {
        // Called after an automatic login succeeds, so the order request that needed it is sent
        // again.
        getOrderDetail();
    }

    @Override
    public void onReLoginFailed() {

    }

    /**
     * Latest successful reply; null until the first fetch returns, and read when the contact
     * button is tapped.
     */
    private OrderInforBean mOrderInfo = null;

    /**
     * Inner class so its click handlers can read headUrl, studentName and orderId and call
     * startActivity on this activity.
     */
    public class MyOrderDetailClassAdapter extends CommonRecyclerAdapter<OrderInforBean.OrderListEntity> {
        public MyOrderDetailClassAdapter(Context context, List<OrderInforBean.OrderListEntity> datas, int layoutId, boolean isAddListener) {
            super(context, datas, layoutId, isAddListener);
        }

        @Override
        public void convert(CommonItemHolder commonItemHolder, OrderInforBean.OrderListEntity orderListEntity, int position) {
            commonItemHolder.setText(R.id.tv_class_time, orderListEntity.getCourseDate());
            final TextView tvDate = (TextView) commonItemHolder.getView(R.id.tv_class_time);

            final LinearLayout llOneDayClasses = (LinearLayout) commonItemHolder.getView(R.id.ll_one_day_classes);


            final LayoutInflater inflater = LayoutInflater.from(mContext);

            // Holders are recycled, so old rows must be removed first; without this, rows from an
            // earlier binding would pile up under the new day.
            llOneDayClasses.removeAllViews();
            for (int i = 0; i < orderListEntity.getCourseList().size(); i++) {
                // One row per lesson of this day
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_order_detail_classes_one_day, llOneDayClasses, false);

                // Declared final because the click listeners below capture it.
                final OrderInforBean.OrderListEntity.CourseListEntity courseListEntity = orderListEntity.getCourseList().get(i);
                String courseStatus = courseListEntity.getCourseStatus();

                final TextView tvClassTime = (TextView) layout.findViewById(R.id.tv_class_time);
                tvClassTime.setText(courseListEntity.getStartTime() + "-" + courseListEntity.getEndTime());

                TextView tvClassNamePrice = (TextView) layout.findViewById(R.id.tv_class_name_price);
                tvClassNamePrice.setText(courseListEntity.getCourseName());

                TextView tvClassWait = (TextView) layout.findViewById(R.id.tv_class_wait);
                TextView tvClassFinish = (TextView) layout.findViewById(R.id.tv_class_finish);
                TextView tvClassFinishWrite = (TextView) layout.findViewById(R.id.tv_class_finish_write);
                TextView tvClassCancel = (TextView) layout.findViewById(R.id.tv_class_cancel);

                // Status "1" or "2" shows the waiting label, "3" the finished state, "4" the
                // cancelled label with grey text; any other code leaves the row's labels as
                // inflated.
                if (TextUtils.equals(courseStatus, "1") || TextUtils.equals(courseStatus, "2")) {
                    tvClassWait.setVisibility(View.VISIBLE);
                    tvClassFinish.setVisibility(View.GONE);
                    tvClassCancel.setVisibility(View.GONE);
                    // The day header colour is set inside the loop, so the last lesson decides it:
                    // a day with lessons "3" then "4" ends with a black_30 header.
                    tvDate.setTextColor(getResources().getColor(R.color.black_70));
                    tvClassTime.setTextColor(getResources().getColor(R.color.black_87));
                    tvClassNamePrice.setTextColor(getResources().getColor(R.color.black_87));
                    tvClassTime.setTextColor(getResources().getColor(R.color.black_87));

                } else if (TextUtils.equals(courseStatus, "3")) {
                    tvClassWait.setVisibility(View.GONE);
                    tvClassCancel.setVisibility(View.GONE);

                    // For a finished lesson, remark status "0" shows the write link and "1" shows
                    // the finished label that opens the review; any other value shows neither of
                    // them.
                    if (TextUtils.equals(courseListEntity.getRemarkStatus(), "0")) {
                        tvClassFinish.setVisibility(View.GONE);
                        tvClassFinishWrite.setVisibility(View.VISIBLE);
                        // Copied into a final local so the anonymous listener can capture it.
                        final String orderDetailId = courseListEntity.getOrderDetailId();
                        tvClassFinishWrite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds the evaluation bean from this lesson's date and times
                                // plus activity-level fields: the avatar URL from the intent, the
                                // student's name and the order id.
                                TeacherCourseBean.CourseListEntity.CiEntity bean = new TeacherCourseBean.CourseListEntity.CiEntity();
                                bean.setIconUrl(headUrl);
                                bean.setNickName(studentName);
                                bean.setStartTime(courseListEntity.getStartTime());
                                bean.setEndTime(courseListEntity.getEndTime());
                                bean.setCourseDate(courseListEntity.getCourseDate());
                                bean.setOrderId(orderId);
                                bean.setOrderDetailId(orderDetailId);

                                startActivity(EvaluateClassActivity.getInstance(mContext, bean));
                            }
                        });
                    } else if (TextUtils.equals(courseListEntity.getRemarkStatus(), "1")) {
                        tvClassFinish.setVisibility(View.VISIBLE);
                        tvClassFinishWrite.setVisibility(View.GONE);
                        final String orderDetailId = courseListEntity.getOrderDetailId();
                        tvClassFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the saved review for this lesson, identified only by its
                                // order detail id.
                                startActivity(ReviewClassActivity.getInstance(mContext, orderDetailId));
                            }
                        });
                    }

                    tvDate.setTextColor(getResources().getColor(R.color.black_70));
                    tvClassTime.setTextColor(getResources().getColor(R.color.black_87));
                    tvClassNamePrice.setTextColor(getResources().getColor(R.color.black_87));
                    tvClassTime.setTextColor(getResources().getColor(R.color.black_87));
                } else if (TextUtils.equals(courseStatus, "4")) {

                    tvClassWait.setVisibility(View.GONE);
                    tvClassFinish.setVisibility(View.GONE);
                    tvClassCancel.setVisibility(View.VISIBLE);


                    // Cancelled lessons get the lighter black_30 colour on the date, time and
                    // name, versus black_70 and black_87 for the other handled states.
                    tvDate.setTextColor(getResources().getColor(R.color.black_30));
                    tvClassTime.setTextColor(getResources().getColor(R.color.black_30));
                    tvClassNamePrice.setTextColor(getResources().getColor(R.color.black_30));
                    tvClassTime.setTextColor(getResources().getColor(R.color.black_30));
                }


                // Rows are appended in list order, so lessons keep the order given by the server.
                llOneDayClasses.addView(layout);
            }
        }
    }
}
