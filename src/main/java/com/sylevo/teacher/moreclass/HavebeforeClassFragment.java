/*
 * Shows a paged list of classes fetched with classEnd set to "0", with pull-to-refresh, load-more
 * on scroll, and a per-row button that can lead into the video classroom. onStart, the refresh
 * listener and the scroll listener all lead to initData. initData registers a result callback on
 * the shared courseModel and then requests page currentPage; that callback fills or extends
 * littleClassDataList, which the adapter reads directly. isRefresh marks a load in flight and
 * blocks touches on the list until the load ends. A row button runs getNetTime, which stores the
 * server time in date and only then calls referMutilsStatus, whose start-window check reads that
 * date.
 */
package com.sylevo.teacher.moreclass;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.LittleClassDetail;
import com.sylevo.teacher.mobileapi.beans.MutilVideoInfo;
import com.sylevo.teacher.mobileapi.beans.ServerTimeBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.mutilavchat.MutilAvChatActivity;
import com.sylevo.teacher.ui.fragment.BaseFragment;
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

public class HavebeforeClassFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swrlayout)
    SwipeRefreshLayout swrlayout;
    private AlertDialog.Builder builder;
    private MoreClassAdapter mAdapter;
    /**
     * Set true at the start of initData and back to false in each of its callbacks; while true,
     * the list's touch listener swallows events.
     */
    private boolean isRefresh;
    /**
     * Server time, set only when getNetTime succeeds; referMutilsStatus compares the class start
     * time against it, so it must be fetched first.
     */
    private Date date;
    private CourseModel courseModel;
    private WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll step and read only once scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * The same list instance is handed to the adapter, so every change here is what the adapter
     * shows and must be followed by a notify or setAdapter call.
     */
    private List<LittleClassDetail.LittleClassData> littleClassDataList = new ArrayList<>();
    /**
     * 1-based page sent to the server: reset to 1 on start and on pull-to-refresh, raised by
     * load-more, and stepped back when a load fails.
     */
    private int currentPage = 1;
    /**
     * Server-side total count; load-more stops once the loaded list reaches this size.
     */
    private int totalCount;

    public static HavebeforeClassFragment newInstance() {
        return new HavebeforeClassFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (courseModel == null) courseModel = new CourseModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_have_more_layout, container, false);
        ButterKnife.bind(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment is started, the list reloads from the first page and replaces
        // what was loaded before.
        currentPage = 1;
        initData();
    }

    private void initView() {
        // A single builder is reused by every dialog in referMutilsStatus, so each use sets its
        // title and message again.
        builder = new AlertDialog.Builder(getActivity());
        initRecyclerView();
    }


    private void initRecyclerView() {
        linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), WrapContentLinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // The adapter is given littleClassDataList itself, not a copy, and the row layout for each
        // class.
        mAdapter = new MoreClassAdapter(getActivity(), littleClassDataList, R.layout.item_have_before_layout, true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(mAdapter);
        refreshLoad();

    }

    public void refreshLoad() {
        swrlayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        // The spinner starts 60 px above the top and settles 100 px below it.
        swrlayout.setProgressViewOffset(true, -60, 100);
        //加载更多
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断列表是否还能向上滚动（即不在顶部）
                if (recyclerView.canScrollVertically(-1)) {
                    int itemCount = mAdapter.getItemCount();
                    // 判断是否滑动到了最后一个item
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 2) >= itemCount) {
                        // 加载更多
                        if (littleClassDataList.size() < totalCount) {
                            currentPage++;
                            mAdapter.changeMoreStatus(1);
                            initData();
                        } else {
                            mAdapter.changeMoreStatus(2);
                        }
                    }
                } else {
                    // At the top of the list (for example, when every row fits on one screen),
                    // status 2 is shown once everything has been loaded.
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
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so the list cannot be dragged while a load is
                // running.
                if (isRefresh) {
                    return true;
                }
                return false;
            }
        });

        //下拉刷新
        swrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                currentPage = 1;
                initData();
            }
        });


    }

    private void initData() {

        // Registers this fragment's list callback each time before sending the request, so the
        // response reaches the handlers below.
        isRefresh = true;
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<LittleClassDetail>() {

            @Override
            public void onNetFailure(Call call, Throwable t) {
                isRefresh = false;
                // Undoes the load-more increment so the same page is asked for again: a failed
                // request for page 3 leaves currentPage at 2.
                if (currentPage > 1) currentPage--;
                setRefresh(false);
                closeLoading();
                showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u7a0d\u540e\u91cd\u8bd5\u3002\u3002\u3002");


            }

            @Override
            public void onSuccess(LittleClassDetail littleClassDetail) {
                setRefresh(false);
                closeLoading();
                if (littleClassDetail != null) {
                    // totalCount is refreshed from every successful response, so the load-more
                    // check uses the latest server total.
                    totalCount = littleClassDetail.getTotalCount();
                    if (littleClassDataList != null && littleClassDetail.getLittleClassList() != null && littleClassDetail.getLittleClassList().size() > 0) {
                        // Page 1 replaces the list (start or refresh); later pages append to it.
                        if (currentPage == 1) {
                            if (littleClassDataList != null) {
                                littleClassDataList.clear();
                            }
                            mAdapter.notifyDataSetChanged();
                            littleClassDataList.addAll(littleClassDetail.getLittleClassList());
                            // Setting the adapter again makes the list rebind every row from the
                            // refilled data.
                            recyclerview.setAdapter(mAdapter);
                        } else {
                            if (mAdapter != null) {
                                // Rows are inserted at the old size: with 20 rows loaded and 10
                                // returned, the insert starts at position 20 and covers 10 items.
                                mAdapter.notifyItemRangeInserted(littleClassDataList.size(), littleClassDetail.getLittleClassList().size());
                            }
                            littleClassDataList.addAll(littleClassDetail.getLittleClassList());
                        }
                        // The views are null-checked because the response can arrive after unbind
                        // has cleared them.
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
                    // A null response shows the empty view on any page; the list data itself is
                    // not cleared.
                    if (tvEmpty != null) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if (recyclerview != null) {
                        recyclerview.setVisibility(View.GONE);
                    }
                }
                // Reached on every path through onSuccess, so touches on the list are unblocked
                // again.
                isRefresh = false;
            }

            @Override
            public void onError(String stateCode, String message) {
                setRefresh(false);
                closeLoading();
                showToast(message);
                // Same page rollback as onNetFailure, so a server error on load-more can be
                // retried by scrolling again.
                if (currentPage > 1) currentPage--;
                isRefresh = false;
            }

            @Override
            public void onReLogin() {
                isRefresh = false;
                setRefresh(false);
                // Only stops the spinner before the automatic login; currentPage is left as it
                // was.
                CaiboSetting.autoLogin();
            }

        });

        // Request parameters; currentPage is sent as a string, and classEnd "0" selects which
        // classes the list holds.
        HashMap map = new HashMap();
        map.put("function", "PlGetLittleClassListByTeacher");
        map.put("currentPage", currentPage + "");
        map.put("classEnd", "0");
        courseModel.getLittleClassDetailList(map);
    }

    /**
     * Null-checked because network callbacks can run after the view binding has cleared swrlayout.
     */
    private void setRefresh(boolean refresh) {
        if (swrlayout != null) {
            swrlayout.setRefreshing(refresh);
        }
    }

    /**
     * Binds each class row to its title, start time, number and order, and sets the action button
     * from getClassState.
     */
    private class MoreClassAdapter extends CommonRecyclerAdapter<LittleClassDetail.LittleClassData> {

        public MoreClassAdapter(Context context, List<LittleClassDetail.LittleClassData> data, int layoutRes, boolean hasMore) {
            super(context, data, layoutRes, hasMore);
        }

        @Override
        public void convert(CommonItemHolder holder, LittleClassDetail.LittleClassData item, int position) {
            holder.setText(R.id.class_more_name, item.getMainTitle());
            holder.setText(R.id.class_more_detail, item.getClassStartTime());
            holder.setText(R.id.class_more_num, item.getClassNum());
            holder.setText(R.id.class_more_current_num, item.getClassSort());
            //1表示待上课 2表示进入教室 3表示已结课
            if (TextUtils.equals(item.getClassState(), "1")) {

                // In states "1" and "2" the button only asks for the server time;
                // referMutilsStatus then decides, using the server's status, what happens.
                holder.setText(R.id.tv_attend_more_class, "\u7b49\u5f85\u4e0a\u8bfe");
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View view) {
                        getNetTime(item);
                    }
                });

            } else if (TextUtils.equals(item.getClassState(), "2")) {
                holder.setText(R.id.tv_attend_more_class, "\u8fdb\u5165\u6559\u5ba4");
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View view) {
                        getNetTime(item);

                    }
                });

            } else if (TextUtils.equals(item.getClassState(), "3")) {
                // In state "3" the button is given a listener that does nothing.
                holder.setText(R.id.tv_attend_more_class, "\u5df2\u7ed3\u8bfe ");
                holder.setOnClickListener(R.id.tv_attend_more_class, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View view) {
                    }
                });
            }
            // A tap on the row outside the button opens HaveCloseClassActivity with the class id
            // and type, whatever the state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(HaveCloseClassActivity.getInstance(mContext, item.getClassId(), item.getClassType()));
                }
            });

        }
    }

    /**
     * Fetches the live status for item's cid and acts on getOrderStatus: 2 opens the classroom, 1
     * opens it only near the start time, otherwise shows the time text, and 3 shows a toast. time
     * is the plain countdown text made by getNetTime.
     */
    private void referMutilsStatus(final LittleClassDetail.LittleClassData item, final String time) {
        // A separate local CourseModel, so this request's callback is registered apart from the
        // field used for the list.
        CourseModel courseModel = new CourseModel();
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<MutilVideoInfo>() {

            @Override
            public void onNetFailure(Call call, Throwable t) {
                ToastUtil.getInstance().showToast(getActivity(), "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            @Override
            public void onSuccess(final MutilVideoInfo videoInfoBean) {
                // A null result is ignored silently, with no toast.
                if (videoInfoBean == null) return;
                //orderStatus  1表示等待上课，2表示进入教室，3表示已经结束
                if (2 == videoInfoBean.getOrderStatus()) {
                    // Runtime permission requests exist only from API 23; on older systems the
                    // permissions are granted at install, as in the else branch.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // RxPermissions emits one Boolean for the whole request, true only if
                        // camera, audio and phone-state permissions are all granted.
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions
                                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        if (aBoolean) {
                                            startActivity(MutilAvChatActivity.getInstance(getActivity(), item.getCid(), videoInfoBean.getLeftTime()));
                                        } else {
                                            // On denial, a dialog offers a button that opens the
                                            // system Settings screen so the user can grant the
                                            // permissions there.
                                            builder.setTitle("\u6743\u9650\u7533\u8bf7")
                                                    .setMessage("\u8bf7\u5728\u201c\u8bbe\u7f6e-\u6743\u9650\u7ba1\u7406\u201d\u9009\u9879\u4e2d\u5f00\u542f, \u4ee5\u4fdd\u8bc1\u76f8\u5173\u529f\u80fd\u6b63\u5e38\u4f7f\u7528")
                                                    .setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {


                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                            startActivity(intent);
                                                        }
                                                    }).setNegativeButton("", null).show();
                                        }
                                    }
                                });
                    } else {
                        // Same launch as on the granted path: the class cid and the remaining time
                        // from the server.
                        startActivity(MutilAvChatActivity.getInstance(getActivity(), item.getCid(), videoInfoBean.getLeftTime()));
                    }

                } else if (1 == videoInfoBean.getOrderStatus()) {
                    // 距离开课不超过5分钟才可进入教室
                    if (DateUtils.getLongTime(item.getClassStartTime() + ":00", date) <= 300000) {
                        // Reached only when getLongTime returns at most 300000 ms for the start
                        // time with ":00" appended as seconds, measured against the server date;
                        // 240000 (four minutes) passes and 360000 does not.
                        if (Build.VERSION.SDK_INT >= 23) {
                             RxPermissions rxPermissions = new RxPermissions(getActivity());
                             rxPermissions
                                     .request(Manifest.permission.CAMERA,
                                             Manifest.permission.RECORD_AUDIO,
                                             Manifest.permission.READ_PHONE_STATE)
                                   .subscribe(new Action1<Boolean>() {
                                            @Override
                                             public void call(Boolean aBoolean) {
                                                    if (aBoolean) {
                                                         startActivity(MutilAvChatActivity.getInstance(getActivity(), item.getCid(), videoInfoBean.getLeftTime()));
                                                      } else {
                                                        builder.setTitle("\u6743\u9650\u7533\u8bf7")
                                                                .setMessage("\u8bf7\u5728\u201c\u8bbe\u7f6e-\u6743\u9650\u7ba1\u7406\u201d\u9009\u9879\u4e2d\u5f00\u542f, \u4ee5\u4fdd\u8bc1\u76f8\u5173\u529f\u80fd\u6b63\u5e38\u4f7f\u7528")
                                                                .setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                                        startActivity(intent);
                                                                    }
                                                                }).setNegativeButton("", null).show();
                                                        }
                                             }
                                  });
                        }else {
                            startActivity(MutilAvChatActivity.getInstance(getActivity(), item.getCid(), videoInfoBean.getLeftTime()));
                }
                    } else {
                        // Too early to enter: shows the countdown text that getNetTime built.
                        builder.setTitle("\u63d0\u793a").setMessage(time)
                                .setPositiveButton("\u77e5\u9053\u4e86", null).show();
                    }
                } else if (3 == videoInfoBean.getOrderStatus()) {
                    // The server reports the class as ended, which can differ from the row's
                    // cached getClassState.
                    Toast.makeText(getActivity(), "\u5df2\u7ed3\u8bfe", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String stateCode, String message) {
                // Server errors show the server's message as a toast.
                ToastUtil.getInstance().showToast(getActivity(), message);
            }

            @Override
            public void onReLogin() {

            }
        });

        // Identifies the class by getCid, the same value later passed to MutilAvChatActivity.
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetVideoInfoByLittleClass");
        map.put("cId", item.getCid());
        courseModel.getMutilVideoInfo(map);
    }


    /**
     * Joins three strings and colours only the middle one orange: sub "ab", middle "xyz", last "c"
     * gives "abxyzc" with "xyz" coloured.
     */
    public SpannableString getSpannableString(String sub, String middle, String last) {
        String split = sub + middle + last;
        SpannableString ss = new SpannableString(split);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_all_orange));
        // The span runs from sub.length() to length minus last.length(): 2 to 5 in the example
        // above, with ends excluded from growth.
        ss.setSpan(span1, sub.length(), ss.length() - last.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Asks the server for its current time, stores it in date, builds the countdown text to the
     * class start, and then calls referMutilsStatus. No class status is checked unless the time
     * fetch succeeds.
     */
    public void getNetTime(final LittleClassDetail.LittleClassData item) {
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<ServerTimeBean>() {

            @Override
            public void onNetFailure(Call call, Throwable t) {

            }

            @Override
            public void onSuccess(ServerTimeBean serverTimeBean) {
                if (serverTimeBean != null) {
                    // getTimer is used as epoch milliseconds, because that is what the Date(long)
                    // constructor expects.
                    date = new Date(serverTimeBean.getTimer());
                    String s = DateUtils.getDiff(item.getClassStartTime(), date);
                    // toString() keeps only the characters, so referMutilsStatus receives the text
                    // without the colour span.
                    String time = getSpannableString("\u8fd8\u5269 ", s, " \u5f00\u8bfe").toString();
                    referMutilsStatus(item, time);
                }
            }

            @Override
            public void onError(String stateCode, String message) {
                showToast(message);

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetServerTimer");
        // Only the function name is sent; the response goes to the callback registered just above.
        courseModel.getServerTimer(map);
    }
}
