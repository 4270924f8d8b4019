/*
 * Shows a teacher's course schedule as a month calendar with a list of course items for one chosen
 * day, and also handles incoming video calls. A month arrow, a day tap or a pull-to-refresh sets
 * firstDate, maxDays and currDate, then getDiscoverList asks CourseModel for the teacher calendar.
 * On success the days that have courses are marked on the calendar, and the items of the day
 * matching currDate fill mCiList, which the adapter displays. The first load runs once, when the
 * fragment is both visible and has its view, and later loads run on each onStart. An incoming call
 * goes through callComing, which checks the order's status through referStatus before opening the
 * call screen.
 */
package com.sylevo.teacher.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.adapter.HomeCourseFraAdapter;
import com.sylevo.teacher.calendarview.CalendarView;
import com.sylevo.teacher.calendarview.WeekView;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.TeacherCourseBean;
import com.sylevo.teacher.mobileapi.beans.VideoInfoBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.DateUtils;
import com.sylevo.teacher.videochat.avchat.activity.AVChatActivity;
import com.sylevo.teacher.videochat.avchat.widgets.CallComingListener;
import com.valrovo.corelib.util.AndroidUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import retrofit2.Call;

/**
 * Implements OnReLoginCallback so that a calendar request which ended in auto-login can be
 * repeated, and CallComingListener so that app-wide incoming calls reach callComing.
 */
public class HomeScheduleFragment extends BaseFragment implements OnReLoginCallback, CallComingListener {
    @BindView(R.id.tv_empty) TextView tvEmpty;

    @BindView(R.id.include_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.txt_select_month) TextView txtSelectMonth;
    @BindView(R.id.img_select_last_month) TextView imgSelectLastMonth;
    @BindView(R.id.img_select_next_month) TextView imgSelectNextMonth;
    @BindView(R.id.calendarView) CalendarView calendarView;
    @BindView(R.id.swrlayout) SwipeRefreshLayout swrlayout;
    @BindView(R.id.ll_order_notice) LinearLayout llOrderNotice;
    @BindView(R.id.iv_order_notice_close) ImageView ivOrderNoticeClose;
    @BindView(R.id.view_line_top) View viewLineTop;
    @BindView(R.id.toolbar_actionbar) Toolbar mToolbar;
    @BindView(R.id.personal_tv_title) TextView personalTvTitle;

    /**
     * Dates that have courses, handed to the calendar through setOptionalDate; month loads clear
     * it before the request and onSuccess appends to it.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Removes duplicate course dates and sorts them; as fixed-width yyyyMMdd strings, string order
     * is the same as date order.
     */
    private TreeSet<String> mTreeSet = new TreeSet<>();
    private List<TeacherCourseBean.CourseListEntity> mCourseList = new ArrayList<>();
    /**
     * The same list instance is given to the adapter in initView, so it is only ever cleared and
     * refilled in place; reassigning it would leave the adapter showing the old list.
     */
    private List<TeacherCourseBean.CourseListEntity.CiEntity> mCiList = new ArrayList<>();
    private HomeCourseFraAdapter mAdapter;
    /**
     * Set by whichever of onViewCreated or setUserVisibleHint first sees the fragment visible, so
     * the calendar set-up and first load run once.
     */
    private boolean isFirstLoad;

    /**
     * Reference "today" taken from the host activity; the device clock is used when none is
     * available.
     */
    public Date dateCurrent;
    @BindView(R.id.week_view) WeekView weekView;
    private RentPianoHomeActivity activity;
    private String firstDate;
    /**
     * Set to 2 when the calendar request asks for re-login, so onReLoginSuccess knows to repeat
     * it.
     */
    private int flag = -1;
    /**
     * Number of days requested from firstDate: a whole month for month loads, 1 for a tapped day;
     * onSuccess uses the value 1 to tell a day request from a month request.
     */
    private int maxDays = 30;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a RentPianoHomeActivity, otherwise this cast throws ClassCastException.
        activity = (RentPianoHomeActivity) context;

        dateCurrent = activity.dateCurrent;
    }

    @Override public void onDetach() {
        super.onDetach();
        activity = null;
    }

    private WrapContentLinearLayoutManager linearLayoutManager;

    public static HomeScheduleFragment newInstance() {
        Bundle args = new Bundle();
        HomeScheduleFragment fragment = new HomeScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CourseModel courseModel;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseModel = new CourseModel();
        // Registers this fragment as the app-wide incoming-call listener; onDestroy unregisters
        // it.
        CaiboApp.getInstance().setCallComingListener(HomeScheduleFragment.this);
    }

    private Unbinder unbinder;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_homediscovery, container, false);
        unbinder = ButterKnife.bind(this, itemView);
        return itemView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CaiboSetting.addReloginListener(this);
        initView();
        // setUserVisibleHint can run before the view exists, and its calendarView null check then
        // leaves the first load to this point.
        if (getUserVisibleHint() && !isFirstLoad) {
            isFirstLoad = true;
            showLoading();
            initCalendarView();
            initData();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFirstLoad && calendarView != null) {
            isFirstLoad = true;
            showLoading();
            initCalendarView();
            initData();
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Reloads the shown month each time the fragment starts again after the first load.
        if (isFirstLoad) {
            initData();
        }
    }

    private int currMonth = 0;

    private void initData() {
        // Remembers the month being loaded; onSuccess compares it with the calendar's month to see
        // whether the user has moved to another month since.
        currMonth = calendarView.getMonth();
        // The calendar month is 0-based like Calendar.MONTH, which is why labels show getMonth() +
        // 1.
        maxDays = getDaysByYearMonth(calendarView.getYear(), calendarView.getMonth());
        mDatas.clear();
        firstDate = calendarView.getDate() + "-01";
        getDiscoverList();
    }

    /**
     * Sets day 1 of the given year and 0-based month, then rolls DATE back by one; roll wraps
     * within the month without changing it, so the result is the month's last day, e.g. month 1 of
     * a leap year gives 29.
     */
    public int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.setTime(dateCurrent);
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    private void initView() {
        // On Lollipop and later the toolbar is made taller by the status bar height and padded
        // down by the same amount; posting waits until the toolbar has a measured height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.post(new Runnable() {
                @Override public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                    int statusBarHeight = AndroidUtil.getStatusBarHeight(getActivity());
                    params.height = mToolbar.getHeight() + statusBarHeight;
                    mToolbar.setLayoutParams(params);
                    mToolbar.setPadding(0, statusBarHeight, 0, 0);
                }
            });
        }

        // Adapter is built over mCiList, so filling that list plus notifyDataSetChanged refreshes
        // the rows.
        mAdapter = new HomeCourseFraAdapter(HomeScheduleFragment.this, this.getActivity(), mCiList, R.layout.item_schedule_course, true);
        linearLayoutManager = new WrapContentLinearLayoutManager(this.getActivity(), LinearLayout.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        refreshLoad();


        ivOrderNoticeClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                llOrderNotice.setVisibility(View.GONE);
                viewLineTop.setVisibility(View.GONE);
            }
        });

        // A day tap requests only that day (maxDays 1) and clears isChangMonth; the listener's
        // month is 1-based, hence month - 1 for getSelData.
        calendarView.setOnClickDate(new CalendarView.OnClickListener() {

            @Override public void onClickDateListener(int year, int month, int day) {
                isChangMonth = false;
                // Built without zero padding, so day 5 of month 3 gives "year-3-5".
                firstDate = year + "-" + month + "-" + day;
                currDate = calendarView.getSelData(year, month - 1, day);
                maxDays = 1;
                getDiscoverList();
            }
        });
    }

    /**
     * 对日历控件进行初始化
     */
    private void initCalendarView() {
        if (calendarView != null) {
            activity.getNetTime();
            dateCurrent = activity.dateCurrent;
            // If the activity has no date yet, the device clock is used.
            if (activity.dateCurrent == null || dateCurrent == null) {
                dateCurrent = activity.dateCurrent;
                if (dateCurrent == null) {
                    dateCurrent = Calendar.getInstance().getTime();
                }
            }
            SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd");
            // Formatted in GMT+08, the same zone onSuccess uses for course dates, so day
            // boundaries match.
            dateTime.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            firstDate = dateTime.format(dateCurrent);

            // A date in 1970 is treated as an unset epoch time and replaced by the device clock.
            if (firstDate.startsWith("1970")) {
                dateCurrent = Calendar.getInstance().getTime();
                firstDate = dateTime.format(dateCurrent);
            }
            // currDate keeps the full yyyy-MM-dd day, while firstDate is cut back to the first of
            // that month, e.g. yyyy-MM-15 becomes yyyy-MM-01.
            currDate = firstDate;
            firstDate = firstDate.substring(0, firstDate.lastIndexOf("-")) + "-01";

            calendarView.initCurrDate(dateCurrent);
            calendarView.setOptionalDate(mDatas);
            txtSelectMonth.setText(calendarView.getYear() + "年" + (calendarView.getMonth() + 1) + "月");
            imgSelectLastMonth.setText(calendarView.getLastMonth() + "月");
            imgSelectNextMonth.setText(calendarView.getNextMonth() + "月");
        }
    }

    /**
     * The calendar moves first, so the labels, firstDate, maxDays and currDate are all read from
     * the new month; currDate becomes its first day and isChangMonth tells onSuccess that the
     * month changed.
     */
    @OnClick(R.id.img_select_last_month) void lastMonth(View v) {
        isChangMonth = true;
        calendarView.setLastMonth();
        txtSelectMonth.setText(calendarView.getYear() + "年" + (calendarView.getMonth() + 1) + "月");
        imgSelectLastMonth.setText(calendarView.getLastMonth() + "月");
        imgSelectNextMonth.setText(calendarView.getNextMonth() + "月");
        firstDate = calendarView.getDate(0) + "-01";
        maxDays = DateUtils.getDaysByYearMonth(calendarView.getYear(), calendarView.getMonth(), dateCurrent);
        mDatas.clear();
        currDate = calendarView.getSelData(calendarView.getYear(), calendarView.getMonth(), 1);
        getDiscoverList();
    }

    @OnClick(R.id.img_select_next_month) void nextMonth(View v) {
        isChangMonth = true;
        calendarView.setNextMonth();
        txtSelectMonth.setText(calendarView.getYear() + "年" + (calendarView.getMonth() + 1) + "月");
        imgSelectLastMonth.setText(calendarView.getLastMonth() + "月");
        imgSelectNextMonth.setText(calendarView.getNextMonth() + "月");
        firstDate = calendarView.getDate(0) + "-01";
        maxDays = DateUtils.getDaysByYearMonth(calendarView.getYear(), calendarView.getMonth(), dateCurrent);
        mDatas.clear();
        currDate = calendarView.getSelData(calendarView.getYear(), calendarView.getMonth(), 1);
        getDiscoverList();
    }

    private void refreshLoad() {
        // Moves the refresh spinner's start and end positions.
        swrlayout.setProgressViewOffset(true, -20, 100);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        swrlayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        swrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Reloads the shown month without touching currDate, so the selected day stays
                // selected.
                firstDate = calendarView.getDate() + "-01";
                maxDays = HomeScheduleFragment.this.getDaysByYearMonth(calendarView.getYear(), calendarView.getMonth());
                mDatas.clear();
                getDiscoverList();
            }
        });
    }

    private AVChatData mAVChatData;

    /**
     * Asks the server for the order's video status; status 2 opens the call screen with the stored
     * call data, while 1 and 3 show "not yet class time" and "class finished" toasts.
     */
    private void referStatus(final String orderDetailId) {
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<VideoInfoBean>() {
            @Override public void onReLogin() {

            }

            @Override public void onNetFailure(Call call, Throwable throwable) {

            }

            @Override public void onSuccess(VideoInfoBean responseBody) {
                if (responseBody == null) {
                    return;
                }

                if (2 == responseBody.getOrderStatus()) {
                    // Does not open a second call screen when one is already in front.
                    if (ActivityMgr.INST.getCurrentActivity() instanceof AVChatActivity) {
                        return;
                    }

                    // Reads mAVChatData, which callComing stores before calling this method.
                    AVChatActivity.launch(HomeScheduleFragment.this.getActivity(), mAVChatData.getAccount(),
                            0, orderDetailId, responseBody.getLeftTime(), responseBody.getNextStatus(), mAVChatData);
                } else if (1 == responseBody.getOrderStatus()) {
                    Toast.makeText(getActivity(), "未到上课时间", Toast.LENGTH_LONG).show();
                } else if (3 == responseBody.getOrderStatus()) {
                    Toast.makeText(getActivity(), "已结课", Toast.LENGTH_LONG).show();
                }
            }

            @Override public void onError(String errCode, String errMsg) {
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", "plGetVideoInfo");
        hashMap.put("orderDetailId", orderDetailId);
        courseModel.getVideoInfo(hashMap);
    }

    /**
     * Loads the course calendar for firstDate plus maxDays days and updates both the calendar
     * markers and the day list.
     */
    public void getDiscoverList() {
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<TeacherCourseBean>() {

            @Override public void onReLogin() {
                flag = 2;
                CaiboSetting.autoLogin();
            }

            @Override public void onNetFailure(Call call, Throwable throwable) {
                closeLoading();
                setVisble();
                showToast("请检查网络...");
            }

            @Override public void onSuccess(TeacherCourseBean responseBody) {
                closeLoading();
                setVisble();

                // Both lists are emptied before any result is applied, so a failed parse or an
                // empty result leaves the empty view showing.
                if (null != mCourseList) {
                    mCourseList.clear();
                }

                if (null != mCiList) {
                    mCiList.clear();
                }

                // Course dates are formatted as yyyyMMdd in GMT+08, so currDate must end up in the
                // same form to match.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                if (dateCurrent == null) {
                    Calendar calendar = Calendar.getInstance();
                    dateCurrent = calendar.getTime();
                }

                // For month loads, if the calendar is still on the month in currMonth, a month
                // switch (for example forward and back again) resets currDate to today, otherwise
                // dashes are stripped from yyyy-MM-dd; if the month differs, currDate is trimmed
                // and selected on the calendar. A day request only trims it.
                if (maxDays != 1) {
                    if (calendarView != null) {
                        if (currMonth == calendarView.getMonth()) {
                            if (isChangMonth) {
                                currDate = dateFormat.format(dateCurrent);
                            } else {
                                currDate = currDate.replaceAll("-", "").trim();
                            }
                        } else {
                            currDate = currDate.trim();
                            calendarView.setSelectedDate(currDate);
                        }
                    }
                } else {
                    currDate = currDate.trim();
                }

                if (null != responseBody) {
                    mCourseList = responseBody.getCourseList();
                    if (null != mCourseList && mCourseList.size() > 0) {
                        mTreeSet.clear();
                        int sizeInner = mCourseList.size();
                        for (int j = 0; j < sizeInner; j++) {
                            // Each entry's getDate() value is turned into a Date and formatted as
                            // yyyyMMdd.
                            String date = dateFormat.format(new Date(mCourseList.get(j).getDate()));
                            // Only days with a positive course count are marked on the calendar.
                            if (mCourseList.get(j).getCn() > 0) {
                                mTreeSet.add(date);
                            }

                            // Only the entry for the chosen day adds its course items to the list.
                            if (TextUtils.equals(currDate, date)) {
                                if (mCourseList.get(j).getCi() != null && mCourseList.get(j).getCi().size() > 0) {
                                    mCiList.addAll(mCourseList.get(j).getCi());
                                }
                            }
                        }


                        mDatas.addAll(new ArrayList<String>(mTreeSet));

                        // Calendar markers are only updated for month requests, since a day
                        // request covers only the tapped day.
                        if (maxDays != 1) {
                            if (calendarView != null) {
                                calendarView.setOptionalDate(mDatas);
                            }
                        }
                    }
                }
                // The null checks cover responses that arrive after onDestroyView, when
                // ButterKnife has unbound the views and set them to null.
                if (null != mCiList && mCiList.size() == 0 || null == mCiList) {
                    if (null != tvEmpty) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                    if (null != mRecyclerView) {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (null != tvEmpty) {
                        tvEmpty.setVisibility(View.GONE);
                    }

                    if (null != mRecyclerView) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is notified only when there are items; when the list is empty it
                    // is hidden instead.
                    if (calendarView != null && null != mAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override public void onError(String errCode, String errMsg) {
                closeLoading();
                setVisble();
            }
        });

        // Request: the calendar function, the start day, the day count, and a flag asking for the
        // per-day course items.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", "plGetTeacherCalendar");
        hashMap.put("firstDate", firstDate);
        hashMap.put("maxDays", maxDays + "");
        hashMap.put("isObtainCi", "true");
        courseModel.getTeacherCourseInfo(hashMap);
    }

    private String currDate;

    /**
     * Stops the pull-to-refresh spinner after any response or failure.
     */
    private void setVisble() {
        if (null != swrlayout) {
            swrlayout.setRefreshing(false);
        }
    }

    /**
     * Repeats only the calendar request, and only when that request set flag to 2.
     */
    @Override public void onReLoginSuccess() {
        if (this.flag == 2) {
            getDiscoverList();
        }
    }

    @Override public void onReLoginFailed() {

    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the network callbacks check them.
        unbinder.unbind();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and onViewCreated.
        CaiboApp.getInstance().unCallComingListener();
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * True after a month arrow and false after a day tap; onSuccess reads it to decide whether
     * currDate resets to today.
     */
    private boolean isChangMonth = false;

    /**
     * Stores the call data before referStatus, whose success handler reads it, then reports with
     * video type 2 and logs into the NIM account when isOnline is not 1.
     */
    @Override public void callComing(AVChatData avChatData, String orderId) {
        mAVChatData = avChatData;
        referStatus(orderId);
        saveUserLogo(2);
        if (CaiboApp.isOnline != 1) {
            CaiboSetting.loginNimAccount();
        }
    }

    /**
     * Sends the plSaveUserLogo request with the given video type; its response is not acted on.
     */
    private void saveUserLogo(final int videoType) {
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback() {
            @Override public void onReLogin() {

            }

            @Override public void onNetFailure(Call call, Throwable throwable) {

            }

            @Override public void onSuccess(Object responseBody) {

            }

            @Override public void onError(String errCode, String errMsg) {

            }
        });


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", "plSaveUserLogo");
        hashMap.put("videoType", "" + videoType);
        courseModel.saveUserLogo(hashMap);
    }
}
