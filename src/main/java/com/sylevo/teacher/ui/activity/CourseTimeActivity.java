/*
 * Lets a teacher choose, for each weekday, which course periods they teach, and saves the choice
 * to the server. Loading is chained: the default period list is fetched first and cloned into
 * seven per-day lists. Only then is the teacher's saved schedule fetched and applied, marking
 * matching periods selected and, when they are also among the commission ids, full-time. The
 * weekday labels switch which day list the RecyclerView adapter shows, and the two tabs choose the
 * value sent as beforeHour. Saving flattens all seven lists into one string. A request that needs
 * a fresh login records a code so onReLoginSuccess can repeat it.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.adapter.CourseTimeAdapter;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.TeacherCoursesBean;
import com.sylevo.teacher.mobileapi.beans.TeacherDefaultCourseBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.DateUtils;
import com.sylevo.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Registered as a relogin listener from onCreate until onDestroy, so an expired session in any of
 * its three requests leads to an automatic login and a repeat of that request.
 */
public class CourseTimeActivity extends BaseActivity implements OnReLoginCallback{
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_course_tip)
    TextView tvCourseTip;
    @BindView(R.id.rv_course_time)
    RecyclerView rvCourseTime;
    @BindView(R.id.tv_keep)
    TextView tvKeep;
    @BindView(R.id.tv_monday)
    TextView tvMonday;
    @BindView(R.id.tv_tuesday)
    TextView tvTuesday;
    @BindView(R.id.tv_wednesday)
    TextView tvWednesday;
    @BindView(R.id.tv_thursday)
    TextView tvThursday;
    @BindView(R.id.tv_friday)
    TextView tvFriday;
    @BindView(R.id.tv_saturday)
    TextView tvSaturday;
    @BindView(R.id.tv_sunday)
    TextView tvSunday;
    @BindView(R.id.ll_net_failed)
    LinearLayout llNetFailed;
    @BindView(R.id.tv_update_net_again)
    TextView tvUpdateNetAgain;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.rl_all_view)
    RelativeLayout rlAllView;
    @BindView(R.id.tv_rest_day)
    TextView tvRestDay;
    @BindView(R.id.tv_cancel_all_selected)
    TextView tvCancelAllSelected;
    @BindView(R.id.course_time_tab)
    TabLayout course_time_tab;

    /**
     * Replaced by a new instance each time the shown day changes, so the edit flag read from it
     * covers only the adapter now on screen; selectWeekData carries the old flag over.
     */
    private CourseTimeAdapter mAdapter;
    private Unbinder unbinder;//黄油刀注解
    private TeacherModel teacherModel;
    /**
     * 时间集合list
     */
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList = new ArrayList<>();
    /**
     * Per-day lists, Monday first, gathered in this order into dataLists by initData; a server
     * week value w maps to dataLists index w - 1.
     */
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList1 = new ArrayList<>();
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList2 = new ArrayList<>();
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList3 = new ArrayList<>();
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList4 = new ArrayList<>();
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList5 = new ArrayList<>();
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList6 = new ArrayList<>();
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> dateList7 = new ArrayList<>();
    /**
     * Default period template from the first request; formWeekData clones it again for each day it
     * rebuilds.
     */
    private List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> tempDateList = new ArrayList<>();
    /**
     * 星期选项
     */
    private List<TextView> weekList=new ArrayList<>();
    /**
     * Saved schedule entries, each with comma-separated period ids, commission ids, a week number
     * and a rest flag; selectWeekData indexes it by on-screen day position.
     */
    private List<TeacherCoursesBean.TeacherCoursesEntity> teacherCourses;
    /**
     * Filled once in initData with the seven day lists, so index 0 is Monday and 6 is Sunday.
     */
    private List<List<TeacherDefaultCourseBean.PlCoursePeriodListEntity>> dataLists = new ArrayList<>();
    /**
     * True while a success callback rebuilds the lists; the RecyclerView swallows touches while it
     * is set.
     */
    private boolean isRefresh;//是否在刷新
    /**
     * Which request to repeat after an automatic login: 1 reloads the schedule, 2 saves, 3 reloads
     * the defaults, and 0 repeats nothing.
     */
    private int getTeacherCourseTime = 0;//重新登录成功后需要重新发起的请求
    /**
     * Field buffer reused by keepCourseTime, which empties it first so a repeated save does not
     * append to the previous string.
     */
    private StringBuffer weekAndcoursePeriodIds = new StringBuffer();
    //tab上的标题
    String[] mTitleArr=new String[]{"120分钟","30分钟"};
    /**
     * Sent as beforeHour when saving: tab 0 (120分钟) sets 2.0 and tab 1 (30分钟) sets 0.5. The server
     * value replaces it once the schedule loads.
     */
    private String selectTab="2.0";
    //课程时间说明
    private String courseTimeTip;
    //判断在课程时间的时候label是否被点击过
    private boolean isClick;
    //判断课程时间是否被修改过
    private boolean isChange=false;
    private int isHalf=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_time_layout);
        unbinder = ButterKnife.bind(this);
        // Registered before any request goes out, so a relogin triggered by the first call can
        // reach onReLoginSuccess.
        CaiboSetting.addReloginListener(this);
        showLoading();
        initView();
        setListener();
        // Runs after initView, so mAdapter already exists when a weekday click reads its isClick
        // flag.
        initData();
    }


    /**
     * Builds the explicit intent that opens this screen; the retry button also uses it to
     * relaunch.
     */
    public static Intent getInstance(Context context) {
        Intent i = new Intent(context, CourseTimeActivity.class);
        return i;
    }
    private void initView() {
        tvTopCenterTitle.setText("课程时间");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        rvCourseTime.setLayoutManager(mLayoutManager);
        // Starts on dateList, which is still an empty list of its own here, so no rows show until
        // the defaults load.
        mAdapter = new CourseTimeAdapter(this,dateList, R.layout.item_course_time_layout, false);
        rvCourseTime.setAdapter(mAdapter);
        rvCourseTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, blocking item taps and scrolling while a
                // rebuild is in progress.
                if (isRefresh) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds the two duration tabs with checkPosition preselected, then attaches the listener.
     */
    private void initTab(int checkPosition){
        int[] tabBgRes={R.drawable.bg_course_time_left_selevtor,R.drawable.bg_course_right_selevtor};
        TabLayout.Tab tab;
        for (int i = 0; i < 2; i++) {
            // The view is null once unbound after onDestroy, which a late schedule response can
            // hit.
            if (course_time_tab == null) {
                return;
            }
            tab = course_time_tab.newTab();
            View layout = getLayoutInflater().inflate(R.layout.tab_course_time, null);
            ImageView iv_bg = (ImageView) layout.findViewById(R.id.iv_tab_bg);
            TextView tv = (TextView) layout.findViewById(R.id.tv_tab_course_item);
            iv_bg.setImageResource(tabBgRes[i]);
            tv.setText(mTitleArr[i]);
            tab.setCustomView(layout);
            layout.setSelected(false);

            // Tabs are preselected through addTab before the listener below is attached, so the
            // initial selection neither sets isClick nor changes selectTab.
            if (checkPosition == i) {
                course_time_tab.addTab(tab, true);
            } else {
                course_time_tab.addTab(tab, false);
            }
        }
        course_time_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tap on a tab counts as a change for the leave-without-saving prompt,
                // including a re-tap of the current tab handled below.
                isClick=true;
                if (tab.getPosition() == 0) {
                    selectTab="2.0";
                }
                else {
                    selectTab="0.5";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                isClick=true;
                if (tab.getPosition() == 0) {
                    selectTab="2.0";
                }
                else {
                    selectTab="0.5";
                }
            }
        });
    }

    private void setListener() {
        // The back arrow goes through onBackPressed, so it gets the same unsaved-changes prompt as
        // the system back key.
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvUpdateNetAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries by starting a fresh copy of this screen, then runs the back handling on
                // this one, which closes it unless a change was recorded.
                Intent intent = CourseTimeActivity.getInstance(CourseTimeActivity.this);
                startActivity(intent);
                onBackPressed();
            }
        });

        tvKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves all seven days, not just the day on screen.
                keepCourseTime();
            }
        });
    }

    @OnClick(R.id.tv_cancel_all_selected)
    void cancelAllSelected(){
        // Clears selection only in the day on screen, and full-time periods keep their selection.
        for (int i = 0; i < dateList.size(); i++) {
            if (!dateList.get(i).isFullTime()) {
                dateList.get(i).setIsSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    private void initData() {
        // This order defines the day index: Monday is 0 and Sunday 6, matching weekList below and
        // the server week minus one.
        dataLists.add(dateList1);
        dataLists.add(dateList2);
        dataLists.add(dateList3);
        dataLists.add(dateList4);
        dataLists.add(dateList5);
        dataLists.add(dateList6);
        dataLists.add(dateList7);

        weekList.clear();
        weekList.add(tvMonday);
        weekList.add(tvTuesday);
        weekList.add(tvWednesday);
        weekList.add(tvThursday);
        weekList.add(tvFriday);
        weekList.add(tvSaturday);
        weekList.add(tvSunday);
        // Monday is highlighted to match the list the default load shows first.
        tvMonday.setSelected(true);
        for (int i = 0; i < weekList.size(); i++) {
            final TextView textView = weekList.get(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf gives the 0-based day, which is also the dataLists index used to
                    // pick the list.
                    selectWeekData(weekList.indexOf(textView));
                    for (int i = 0; i < weekList.size(); i++) {
                        weekList.get(i).setSelected(false);
                    }
                    textView.setSelected(true);
                }
            });
        }
        teacherModel = new TeacherModel();
        // Only the defaults are requested here; the schedule request is chained from their success
        // callback because it needs the cloned day lists.
        getDeafaultCourse();//获取默认的时间当做底库
    }



    //显示默认的
    public void getDeafaultCourse() {
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherDefaultCourseBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                // Views may already be unbound when a late response arrives, hence the null
                // checks. On failure the retry panel replaces the whole editor.
                if (llNetFailed != null) {
                    llNetFailed.setVisibility(View.VISIBLE);
                }
                if (rlAllView != null) {
                    rlAllView.setVisibility(View.GONE);
                }
                closeLoading();
            }

            @Override
            public void onSuccess(TeacherDefaultCourseBean bean) {
                isRefresh=true;
                tempDateList = bean.getPlCoursePeriodList();
                // dateList now refers to Monday's list itself, so the clones added below show
                // through it.
                dateList = dataLists.get(0);
                // With no default periods every day list stays empty, and formWeekData later skips
                // every entry because dateList is empty.
                if (tempDateList.size() > 0) {
                    for (int i = 0; i < 7; i++) {
                        for (TeacherDefaultCourseBean.PlCoursePeriodListEntity item : tempDateList) {
                            try {
                                // Each day gets its own clone of every default period, so a
                                // selection flag set on one day's entry does not change another
                                // day's. For example, 4 defaults give 28 entries, 4 per day.
                                dataLists.get(i).add((TeacherDefaultCourseBean.PlCoursePeriodListEntity) item.clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (rvCourseTime != null) {
                    isRefresh = true;
                    // Until the schedule arrives the list shows Monday's clones of the default periods.
                    mAdapter = new CourseTimeAdapter(CourseTimeActivity.this,dateList, R.layout.item_course_time_layout, false);
                    rvCourseTime.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    closeLoading();
                }
                // Touches are enabled again before the schedule request goes out.
                isRefresh = false;
              //  获取老师上课的时间
                 getTeacherCourseTime();
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
                if (llNetFailed != null) {
                    llNetFailed.setVisibility(View.VISIBLE);
                }
                if (rlAllView != null) {
                    rlAllView.setVisibility(View.GONE);
                }
                closeLoading();
            }

            @Override
            public void onReLogin() {
                 // Code 3 makes onReLoginSuccess restart from the defaults.
                 getTeacherCourseTime = 3;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("function", "plGetDefaultCoursePeriod");
        teacherModel.getDefaultTeacherCourse(map);
    }

    /**
     * Failures here only show a toast, leaving the default clones on screen and no tabs added.
     */
    private void getTeacherCourseTime(){
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherCoursesBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络...");
            }

            @Override
            public void onSuccess(TeacherCoursesBean bean) {
                isRefresh=true;
                teacherCourses =bean.getTeacherCourses();
                courseTimeTip=bean.getTip();
                // beforeHour picks the tab: exactly "2.0" selects tab 0; any other non-empty value
                // selects tab 1 and is kept as-is in selectTab; an empty value falls back to 2.0
                // and tab 0.
                selectTab = bean.getBeforeHour();
                  isHalf = bean.getIsHalf();
                if(!TextUtils.isEmpty(selectTab)){
                    if (TextUtils.equals("2.0",selectTab)){
                        initTab(0);
                    }else {
                        initTab(1);
                    }
                }else {
                    selectTab="2.0";
                    initTab(0);
                }
                // The tip label keeps its layout text when the response has no tip.
                if (!StringUtil.checkNull(courseTimeTip) && tvCourseTip != null) {
                    tvCourseTip.setText(courseTimeTip);
                }
                if (teacherCourses != null && teacherCourses.size() >0) {
                    formWeekData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Switches the list to Monday with a fresh adapter, whichever weekday
                            // label is highlighted.
                            selectWeekData(0);
                        }
                    });
                }
                isRefresh=false;
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }

            @Override
            public void onReLogin() {
                 // Code 1 repeats only this request after login, not the defaults.
                 getTeacherCourseTime = 1;
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("function", "plGetTeacherCourse");
        teacherModel.getTeacherCourse(map);
    }

    /**
     * 根据星期显示数据
     */
    private void selectWeekData(int position) {
        // The rest notice reads teacherCourses at the on-screen position, so it relies on the
        // entries coming in Monday-to-Sunday order. The day text comes from
        // DateUtils.transformWeek with the 1-based day number.
        if (teacherCourses != null && teacherCourses.size()>0 && TextUtils.equals(teacherCourses.get(position).getIsRest(),"1")) {
            tvRestDay.setVisibility(View.VISIBLE);
            tvRestDay.setText("周" + DateUtils.transformWeek(position+1) + "课程处于休息中");
        } else {
            tvRestDay.setVisibility(View.GONE);
        }
        dateList = dataLists.get(position);
        // The outgoing adapter's edit flag is folded into isClick before the adapter is replaced;
        // otherwise an edit on an earlier day would be lost when the new adapter starts with its
        // own flag.
        isClick = isClick || mAdapter.isClick;
        mAdapter = new CourseTimeAdapter(CourseTimeActivity.this,dateList, R.layout.item_course_time_layout, false);
        rvCourseTime.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 第一次从服务器取得的数据
     */
    private void formWeekData() {
        // Each entry rebuilds one day's list; days with no entry keep the plain clones from the
        // default load.
        for (int i = 0; i < teacherCourses.size(); i++) {
            TeacherCoursesBean.TeacherCoursesEntity item = teacherCourses.get(i);
            String[] courseIds = item.getPeriodIds().split(",");
            String[] fullTimeIds = null;
            // Commission ids are split on commas; a single id without one is kept as the only
            // full-time id.
            if (item.getCommissionIds() != null) {
                fullTimeIds = item.getCommissionIds().split(",");
            }
            // split never returns null, so a day is skipped here only when dateList is empty,
            // which happens when there were no default periods.
            if (courseIds == null || dateList == null || dateList.size() < 1) {
                continue;
            } else {
                dataLists.get(item.getWeek() - 1);
                // After these steps the day's list is empty, so the re-clone below starts from the
                // template rather than stacking on the copies made when the defaults loaded.
                dataLists.get(item.getWeek() - 1).clear();
                Collections.addAll(dataLists.get(item.getWeek() - 1), new TeacherDefaultCourseBean.PlCoursePeriodListEntity[tempDateList.size()]);
                dataLists.get(item.getWeek() - 1).clear();
                for (TeacherDefaultCourseBean.PlCoursePeriodListEntity listItem : tempDateList) {
                    try {
                        dataLists.get(item.getWeek() - 1).add((TeacherDefaultCourseBean.PlCoursePeriodListEntity) listItem.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> set = dataLists.get(item.getWeek() - 1);
                // Example: periodIds "3,5" with commissionIds "5" leaves period 3 selected and not
                // full-time, period 5 selected and full-time, and every other period as cloned.
                // Ids are compared as strings.
                for (TeacherDefaultCourseBean.PlCoursePeriodListEntity periodListItem : set) {
                    for (int i1 = 0; i1 < courseIds.length; i1++) {
                        if (courseIds[i1].equals(String.valueOf(periodListItem.getCoursePeriodId()))) {
                            if (fullTimeIds != null) {
                                int isFullTime = 0;
                                for (int i2 = 0; i2 < fullTimeIds.length; i2++) {
                                    if (TextUtils.equals(fullTimeIds[i2], String.valueOf(periodListItem.getCoursePeriodId()))) {
                                        isFullTime = 1;
                                        break;
                                    }
                                }
                                // Only periods listed in periodIds get a full-time flag, so a
                                // commission id absent from periodIds marks nothing.
                                if (isFullTime == 1) {
                                    periodListItem.setFullTime(true);
                                } else {
                                    periodListItem.setFullTime(false);
                                }
                            } else {
                                periodListItem.setFullTime(false);
                            }
                            periodListItem.setIsSelected(true);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onReLoginSuccess() {
        if (1 == getTeacherCourseTime) {
            getTeacherCourseTime();
        } else if (2 == getTeacherCourseTime) {
            keepCourseTime();
        } else if (3 == getTeacherCourseTime) {
            getDeafaultCourse();
        }
    }

    private void keepCourseTime() {
        if (tvKeep != null) {
            // Disabled until a response arrives, so a second tap cannot send a duplicate save.
            // Every callback re-enables it except the relogin path, which leaves it disabled.
            tvKeep.setEnabled(false);
        }
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object bean) {
                if (tvKeep != null) {
                    tvKeep.setEnabled(true);
                }
                showToast("设置成功");
                // Success closes the screen; this is also how the back prompt's confirm choice
                // ends.
                finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络...");
                if (tvKeep != null) {
                    tvKeep.setEnabled(true);
                }
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
                if (tvKeep != null) {
                    tvKeep.setEnabled(true);
                }
            }

            @Override
            public void onReLogin() {
             getTeacherCourseTime=2;
                CaiboSetting.autoLogin();
            }
        });
        // Counts selected periods across all seven days; it is sent as checkLength.
        int period_position = 0;
        weekAndcoursePeriodIds.setLength(0);
        for (int i = 0; i < dataLists.size(); i++) {
            // Each day contributes "d:" plus its selected ids, or "0" when none, and days are
            // joined with "|". Example: only Monday periods 3 and 5 selected gives
            // "1:3,5|2:0|3:0|4:0|5:0|6:0|7:0" and checkLength 2.
            weekAndcoursePeriodIds.append((i + 1) + ":");
            List<TeacherDefaultCourseBean.PlCoursePeriodListEntity> courseList = dataLists.get(i);
            StringBuffer courseIds = new StringBuffer();
            for (int j = 0; j < courseList.size(); j++) {
                TeacherDefaultCourseBean.PlCoursePeriodListEntity item = courseList.get(j);
                if (item.isSelected()) {
                    period_position++;
                    courseIds.append(item.getCoursePeriodId() + ",");
                }
            }
            String temp = "0";
            if (courseIds.toString().length() > 0) {
                // Drops the trailing comma appended after the last id.
                temp = courseIds.substring(0, courseIds.toString().length() - 1);
            } else {
                temp = courseIds.append("0").toString();
            }
            weekAndcoursePeriodIds.append(temp);
            if (i != dataLists.size() - 1) {
                weekAndcoursePeriodIds.append("|");
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("function", "plSaveTeacherCourse");
        // This is the tapped tab's value, or the server's beforeHour if no tab was tapped.
        map.put("beforeHour", selectTab);
        map.put("weekAndcoursePeriodIds", weekAndcoursePeriodIds.toString());
        map.put("checkLength", "" + period_position);
        teacherModel.saveTeacherCourse(map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later autoLogin successes from calling back into a finished screen.
        CaiboSetting.removeReloginListener(this);
        if (unbinder != null) {
            // ButterKnife sets the bound view fields to null here, which is what the null checks
            // in the network callbacks guard against.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a custom analytics event on every resume, not only the first.
        MobclickAgent.onEvent(this, "1005");
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    public void onBackPressed() {
        // A change is either a slot edit recorded by the adapter, or a tab tap or an earlier day's
        // slot edit recorded here.
        isChange=mAdapter.isClick||isClick;
        if (isChange) {
            isChange=false;
            // Confirm saves, and the screen closes only if that save succeeds. Cancel closes
            // without saving.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("请点击保存设置?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    keepCourseTime();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();

        } else {
            super.onBackPressed();
        }
    }
}
