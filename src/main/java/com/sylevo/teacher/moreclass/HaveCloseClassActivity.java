/*
 * Shows the lessons of one small class, page by page, for the classId and classType passed in the
 * launching intent. initData sends a request for currentPage through CourseModel. Its callback
 * clears the list on page 1, appends rows, and switches between the list and the empty view, while
 * isRefresh blocks touches on the list until a callback returns. A scroll listener advances
 * currentPage when the user stops near the end, and pull-to-refresh resets it to 1. A row's button
 * either checks the lesson's video status before opening the live class, or opens the comment
 * list, with countdowns measured against the server time fetched by getNetTime.
 */
package com.sylevo.teacher.moreclass;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.LittleClassDetail;
import com.sylevo.teacher.mobileapi.beans.MutilVideoInfo;
import com.sylevo.teacher.mobileapi.beans.ServerTimeBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.mutilavchat.MutilAvChatActivity;
import com.sylevo.teacher.mutilcomment.MutilCommentListActivity;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;
import com.sylevo.teacher.util.DateUtils;
import com.sylevo.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import rx.functions.Action1;

public class HaveCloseClassActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swrlayout)
    SwipeRefreshLayout swrlayout;
    private Unbinder unbinder;
    /**
     * Position of the last visible row, overwritten on every onScrolled; onScrollStateChanged adds
     * 2 to it before comparing it with the adapter's item count.
     */
    private int lastVisibleItem;
    /**
     * One-based page number sent with each request; it is advanced before a load-more request and
     * stepped back by the failure callbacks, so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * The adapter is built over this exact list instance, so rows are changed in place and then
     * redrawn with notifyDataSetChanged; assigning a new list would detach it from the adapter.
     */
    private List<LittleClassDetail.LittleClassData> littleClassDataList = new ArrayList<>();
    private MoreClassAdapter mAdapter;
    /**
     * Total row count reported by the last successful response; the list size is compared with it
     * to decide whether more pages exist.
     */
    private int totalCount;
    private CourseModel courseModel;
    /**
     * True while a page request is outstanding; the touch listener on the list consumes every
     * touch while it is set.
     */
    private boolean isRefresh;
    private String classId;
    private String classType;
    private AlertDialog.Builder builder;
    /**
     * Server time, null until getNetTime succeeds; it is passed to DateUtils as the clock for
     * countdowns and for the five-minute check.
     */
    private Date date;
    private WrapContentLinearLayoutManager linearLayoutManager;

    /**
     * The extra keys written here are the ones initData reads back, so they must stay in step.
     */
    public static Intent getInstance(Context context, String classID, String classType) {
        Intent intent = new Intent(context, HaveCloseClassActivity.class);
        intent.putExtra("classId", classID);
        intent.putExtra("classType", classType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_class_close);
        unbinder = ButterKnife.bind(this);
        // initData creates courseModel, and getNetTime reuses it without a null check, so
        // getNetTime must be called after initData.
        initView();
        initData();
        getNetTime();
    }

    //初始化view
    private void initView() {
        tvTopCenterTitle.setText("小班课课程");
        tvRightText.setVisibility(View.GONE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
//      防止创建重复的home键和title
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // A single builder serves every dialog on this screen; each use sets its title, message
        // and buttons again before show.
        builder = new AlertDialog.Builder(this);
        initRecyclerView();
    }

    //初始化recyclerview
    private void initRecyclerView() {
        linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // The list is shared with littleClassDataList; the last argument is the footerView flag of
        // CommonRecyclerAdapter, whose footer state changeMoreStatus switches.
        mAdapter = new MoreClassAdapter(this, littleClassDataList, R.layout.item_have_close, true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(mAdapter);
        refreshLoad();
    }

    /**
     * Sets up the spinner colour, load-more on scroll, touch blocking and pull-to-refresh. It is
     * called once from initRecyclerView, and a second call would add a second scroll listener.
     */
    public void refreshLoad() {
        swrlayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        // The spinner scales while it moves between offsets of -60 and 100 pixels from the top.
        swrlayout.setProgressViewOffset(true, -60, 100);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True when the list can still move up, meaning it has been scrolled away from the
                // top.
                if (recyclerView.canScrollVertically(-1)) {
                    // Worked case: with an item count of 11, a last visible position of 10 becomes
                    // 12 and passes the test, while position 9 becomes 11 and does not, so loading
                    // starts only once the final position is on screen.
                    lastVisibleItem = lastVisibleItem + 2;
                    int itemCount = mAdapter.getItemCount();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem > itemCount) {
                        // More pages exist while fewer rows are held than the server total;
                        // otherwise the footer is set to the no-more state.
                        if (littleClassDataList.size() < totalCount) {
                            currentPage++;
                            // 1: loading more
                            mAdapter.changeMoreStatus(1);
                            initData();
                        } else {
                            // 2: no more data
                            mAdapter.changeMoreStatus(2);
                        }
                    }
                } else {
                    // At the top of the list, the footer is still marked as no-more once every row
                    // is loaded.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && littleClassDataList.size() == totalCount) {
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

        // Returning true while a request is in flight consumes the touch, so the list cannot be
        // scrolled or tapped until a callback clears isRefresh.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isRefresh) {
                    return true;
                }
                return false;
            }
        });
        swrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again from page 1 makes onSuccess clear the old rows before it adds the
                // new ones.
                currentPage = 1;
                initData();
            }
        });
    }

    /**
     * Reads the extras again, installs a new result callback and requests currentPage; the result
     * arrives later on one of the callback methods.
     */
    private void initData() {
        // Every callback clears this flag again.
        isRefresh = true;

        if (getIntent() != null) {
            classId = getIntent().getStringExtra("classId");
            classType = getIntent().getStringExtra("classType");
        }

        // Created once and kept, so getNetTime and later page loads use the same model.
        if (courseModel == null) {
            courseModel = new CourseModel();
        }
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<LittleClassDetail>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                // Only pages above 1 are stepped back, keeping page 1 as the floor. For example, a
                // failed load of page 3 returns currentPage to 2, so the next scroll asks for page
                // 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                isRefresh = false;
                setRefresh(false);
                closeLoading();
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(LittleClassDetail obj) {
                setRefresh(false);
                closeLoading();
                if (obj != null) {
                    totalCount = obj.getTotalCount();
                    // A page-1 response replaces the rows, and later pages append to them.
                    if (currentPage == 1 && littleClassDataList != null) {
                        littleClassDataList.clear();
                    }
                    // A missing or empty first page swaps the list for the empty view; an empty
                    // later page keeps the rows already loaded.
                    if (littleClassDataList != null && obj.getLittleClassDetailList() != null && obj.getLittleClassDetailList().size() > 0) {
                        littleClassDataList.addAll(obj.getLittleClassDetailList());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (tvEmpty != null) {
                            tvEmpty.setVisibility(View.GONE);
                        }
                        if (recyclerview != null) {
                            recyclerview.setVisibility(View.VISIBLE);
                        }

                    } else if (currentPage == 1) {
                        if (tvEmpty != null) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        if (recyclerview != null) {
                            recyclerview.setVisibility(View.GONE);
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
                // Cleared only after the views are updated, so touches stay blocked until the new
                // rows are in place.
                isRefresh = false;

            }

            @Override
            public void onError(String code, String msg) {
                setRefresh(false);
                closeLoading();
                showToast(msg);
                if (currentPage > 1) {
                    currentPage--;
                }
                isRefresh = false;

            }

            @Override
            public void onReLogin() {
                if (currentPage > 1) {
                    currentPage--;
                }
                isRefresh = false;
                setRefresh(false);
                closeLoading();
                // The page is stepped back and auto-login is started, but this path does not
                // request the page again.
                CaiboSetting.autoLogin();
            }
        });
        // classId and classType go in as read, so they are null if the intent lacked those extras.
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "PlGetLittleClassDetailList");
        map.put("classId", classId);
        map.put("currentPage", currentPage + "");
        map.put("classType", classType);
        map.put("clientType", "2");
        courseModel.getLittleClassDetailList(map);
    }

    /**
     * swrlayout is set to null by unbind in onDestroy, and a network callback may arrive after
     * that, so the call is skipped when it is null.
     */
    private void setRefresh(boolean isRefresh) {
        if (swrlayout != null) {
            swrlayout.setRefreshing(isRefresh);
        }
    }

    /**
     * Fetches the lesson's video info by cid through its own CourseModel, leaving the shared
     * courseModel's callback alone. Order status 2 opens the live class, 1 opens it only within
     * five minutes of the start and otherwise shows the countdown text, and 3 shows a toast; any
     * other status does nothing.
     */
    private void referMutilsStatus(final LittleClassDetail.LittleClassData item, final String time) {
        CourseModel courseModel = new CourseModel();
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<MutilVideoInfo>() {
            @Override
            public void onSuccess(final MutilVideoInfo videoInfoBean) {
                if (videoInfoBean == null) {
                    return;
                }
                if (2 == videoInfoBean.getOrderStatus()) {
                    // Runtime permission prompts exist only from API 23 onward; on older systems
                    // the permissions are granted at install, so the class opens directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        RxPermissions rxPermissions = new RxPermissions(HaveCloseClassActivity.this);
                        // RxPermissions emits true only when all three permissions are granted,
                        // and false if any one is refused.
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    startActivity(MutilAvChatActivity.getInstance(HaveCloseClassActivity.this, item.getCid(), videoInfoBean.getLeftTime()));
                                } else {
                                    // After a refusal, the dialog's positive button opens the
                                    // system settings screen so the user can grant the permissions
                                    // there.
                                    builder.setTitle("权限申请").setMessage("请在“设置-权限管理”选项中开启, 以保证相关功能正常使用").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent("android.settings.SETTINGS");
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("", null).show();
                                }
                            }
                        });
                    } else {
                        startActivity(MutilAvChatActivity.getInstance(HaveCloseClassActivity.this, item.getCid(), videoInfoBean.getLeftTime()));

                    }
                } else if (1 == videoInfoBean.getOrderStatus()) {
                    // The start time is given without seconds, so ":00" is appended before it is
                    // compared with the server date. The limit 5*60*1000 is 300000, which is five
                    // minutes in milliseconds.
                    long longTime = DateUtils.getLongTime(item.getClassStartTime() + ":00", date);
                    if (longTime <= 5 * 60 * 1000) {
                        //提前五分钟上课
                        if (Build.VERSION.SDK_INT >= 23) {
                            RxPermissions rxPermissions = new RxPermissions(HaveCloseClassActivity.this);
                            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        startActivity(MutilAvChatActivity.getInstance(HaveCloseClassActivity.this, item.getCid(), videoInfoBean.getLeftTime()));
                                    } else {
                                        builder.setTitle("权限申请").setMessage("请在“设置-权限管理”选项中开启, 以保证相关功能正常使用")
                                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent("android.settings.SETTINGS");
                                                        startActivity(intent);
                                                    }
                                                }).setNegativeButton("", null).show();
                                    }
                                }
                            });
                        } else {
                            startActivity(MutilAvChatActivity.getInstance(HaveCloseClassActivity.this, item.getCid(), videoInfoBean.getLeftTime()));
                        }
                    } else {
                        // time is the plain countdown text built in the row's click handler.
                        builder.setTitle("提示").setMessage(time).setPositiveButton("知道了", null).show();
                    }
                } else if (3 == videoInfoBean.getOrderStatus()) {
                    Toast.makeText(HaveCloseClassActivity.this, "已结课", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                ToastUtil.getInstance().showToast(HaveCloseClassActivity.this, "网络错误，请稍后重试");
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.getInstance().showToast(HaveCloseClassActivity.this, msg);
            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("function", "plGetVideoInfoByLittleClass");
        paramsMap.put("cId", item.getCid());
        courseModel.getMutilVideoInfo(paramsMap);
    }

    /**
     * Makes one request for the server time and stores it in date. It relies on courseModel
     * already made by initData, and a network failure leaves date as it was.
     */
    public void getNetTime() {
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<ServerTimeBean>() {
            @Override
            public void onSuccess(ServerTimeBean obj) {
                if (obj != null) {
                    // The value is used as milliseconds since the epoch, as the Date(long)
                    // constructor expects.
                    date = new Date(obj.getTimer());
                }
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
            }

            @Override
            public void onReLogin() {
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plGetServerTimer");
        courseModel.getServerTimer(params);
    }


    @OnClick(R.id.iv_top_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Unbinding sets the bound view fields to null, which is why the callbacks above check each
     * view before using it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Binds each lesson row. A single button's label and click action depend on classState and,
     * for finished lessons, on commentState.
     */
    private class MoreClassAdapter extends CommonRecyclerAdapter<LittleClassDetail.LittleClassData> {

        public MoreClassAdapter(Context context, List<LittleClassDetail.LittleClassData> data, int layoutId, boolean footerView) {
            super(context, data, layoutId, footerView);
        }

        @Override
        public void convert(CommonItemHolder holder, final LittleClassDetail.LittleClassData item, int position) {
            holder.setText(R.id.class_more_current_num, "第" + item.getClassSort() + "节");
            holder.setText(R.id.class_more_detail, item.getClassStartTime());
            // States "1" and "2" differ only in the button label; both run the same status check.
            // Any other value, including null, counts as a finished lesson.
            if (TextUtils.equals(item.getClassState(), "1")) {
                //未上课
                holder.setVisibility(R.id.tv_attend_more_class, View.VISIBLE);
                holder.setText(R.id.tv_attend_more_class, "等待上课");
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View view) {
                        // toString drops the colour span, so only the plain countdown text reaches
                        // referMutilsStatus.
                        String s = DateUtils.getDiff(item.getClassStartTime() + ":00", date);
                        SpannableString spannableString = getSpannableString("还剩 ", s, " 开课");
                        referMutilsStatus(item, spannableString.toString());
                    }
                });
            } else if (TextUtils.equals(item.getClassState(), "2")) {
                holder.setVisibility(R.id.tv_attend_more_class, View.VISIBLE);
                holder.setText(R.id.tv_attend_more_class, "进入教室");
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View view) {
                        String s = DateUtils.getDiff(item.getClassStartTime() + ":00", date);
                        SpannableString spannableString = getSpannableString("还剩 ", s, " 开课");
                        referMutilsStatus(item, spannableString.toString());
                    }
                });
            } else {
                //上课完成，查看点评
                if (TextUtils.equals(item.getCommentState(), "1")) {
                    holder.setVisibility(R.id.tv_attend_more_class, View.VISIBLE);
                    holder.setText(R.id.tv_attend_more_class, "查看点评");
                    holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                        @Override
                        public void clickListener(View view) {
                            startActivity(MutilCommentListActivity.getInstance(HaveCloseClassActivity.this, item.getId()));
                        }
                    });
                    //去点评
                } else {
                    holder.setVisibility(R.id.tv_attend_more_class, View.VISIBLE);
                    holder.setText(R.id.tv_attend_more_class, "写点评");
                    holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                        @Override
                        public void clickListener(View view) {
                            startActivity(MutilCommentListActivity.getInstance(HaveCloseClassActivity.this, item.getId()));
                        }
                    });

                }
            }


        }
    }

    //更改颜色
    public SpannableString getSpannableString(String str1, String str2, String str3) {
        // Colours only the middle part. For example, parts of length 3, 5 and 3 make 11
        // characters, and the span covers [3, 8), which is exactly str2.
        SpannableString spannableString = new SpannableString(str1 + str2 + str3);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_all_orange)), str1.length(), spannableString.length() - str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
