/*
 * Lets a teacher view and edit which weekdays are rest days. onCreate binds the views, sets up the
 * list, then loads the rest settings through a TeacherModel. A response flagged as half-rest hides
 * the list and shows a separate panel; otherwise the returned weekday entries fill the
 * RecyclerView. Tapping an enabled day toggles its isRest flag and sets isClick, so back
 * navigation then asks whether to save. Saving reuses the same TeacherModel with a new callback,
 * sends the rest weekdays as a comma-joined string and closes the screen on success, while the
 * getTeacherRest flag records which request hit a re-login so onReLoginSuccess repeats that one.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.TeacherRestBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;
import com.sylevo.teacher.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 休息时间
 */

public class TeacherRestActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_notice_rest)
    LinearLayout llNoticeRest;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rv_rest_list)
    RecyclerView rvRestList;
    @BindView(R.id.tv_keep_state)
    TextView tvKeepState;
    @BindView(R.id.rl_all_view)
    RelativeLayout rlAllView;
    @BindView(R.id.tv_update_net_again)
    TextView tvUpdateNetAgain;
    @BindView(R.id.ll_net_failed)
    LinearLayout llNetFailed;
    @BindView(R.id.ll_teacher_rest)
    LinearLayout ll_teacher_rest;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;

    /**
     * Backing list shared with mAdapter by reference; the load appends into it and row taps change
     * its entries in place, so saveTeacherRest reads the user's edits straight from here.
     */
    List<TeacherRestBean.TeacherCourseRestListEntity> teacherCourseRestList = new ArrayList<>();
    /**
     * Created in getTeacherRest and reused by saveTeacherRest, so a save needs a prior load, which
     * onCreate always starts.
     */
    private TeacherModel teacherModel;
    private RestTimeAdapter mAdapter;
    /**
     * True when the last request that asked for re-login was the load, false when it was the save;
     * onReLoginSuccess uses it to retry the right one.
     */
    private boolean getTeacherRest = true;
    /**
     * Holds the week string most recently built by saveTeacherRest.
     */
    private String substring;
    /**
     * The value "1" from the server switches the screen to the half-rest panel instead of the
     * weekday list.
     */
    private String isHalf = "0";
    /**
     * Set once any day is toggled and never reset; while true, both back paths prompt to save
     * instead of leaving.
     */
    private boolean isClick;

    /**
     * Save button handler, attached through the binding class with debounced clicks.
     */
    @OnClick(R.id.tv_keep_state)
    void keepState(View view) {
        saveTeacherRest();
    }

    /**
     * Builds the intent with no extras; the retry button also uses it to restart this screen.
     */
    public static Intent getInstance(Context context) {
        Intent intent = new Intent(context, TeacherRestActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_rest_layout);
        ButterKnife.bind(this);
        // initView runs first so mAdapter exists before the load callback calls
        // notifyDataSetChanged.
        initView();
        getTeacherRest();
    }

    private void initView() {

        tvTopCenterTitle.setText("休息");

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved edits: confirm starts a save, which finishes the screen only on success;
                // cancel drops the edits and finishes.
                if (isClick) {
                    new AlertDialog.Builder(TeacherRestActivity.this)
                            .setTitle("提示")
                            .setMessage("是否保存修改?")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    saveTeacherRest();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                } else {
                    finish();
                }
            }
        });

        tvUpdateNetAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry launches a fresh copy of this activity and finishes the current one, so
                // the reload begins with an empty list and reset flags.
                Intent restActivity = TeacherRestActivity.getInstance(TeacherRestActivity.this);
                startActivity(restActivity);
                finish();
            }
        });

        rvRestList.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter holds teacherCourseRestList itself, so a later addAll plus
        // notifyDataSetChanged updates the rows without a new adapter; load-more is off.
        mAdapter = new RestTimeAdapter(this, teacherCourseRestList, R.layout.adapter_rest_item, false);
        rvRestList.setAdapter(mAdapter);
    }

    private void getTeacherRest() {

        showLoading();

        this.teacherModel = new TeacherModel();

        // Registers the load callback before the request; saveTeacherRest later registers its own
        // callback on this same model under the same key.
        teacherModel.putCallback(
                TeacherModel.OnCommonCallback.class,
                new TeacherModel.OnCommonCallback<TeacherRestBean>() {
                    @Override
                    public void onNetFailure(Call call, Throwable throwable) {
                        // Both failure paths swap the content area for the net-failed view, whose
                        // retry button restarts the screen.
                        llNetFailed.setVisibility(View.VISIBLE);
                        rlAllView.setVisibility(View.GONE);
                        closeLoading();
                    }

                    @Override
                    public void onSuccess(TeacherRestBean result) {
                        closeLoading();
                        if (result != null) {
                            isHalf = result.getIsHalf();
                            // Example: isHalf "1" hides the list area and shows ll_teacher_rest,
                            // and the save button stays hidden; any other value, null included,
                            // falls through to the weekday list.
                            if (TextUtils.equals(isHalf, "1")) {
                                //开通半休设置
                                rlAllView.setVisibility(View.GONE);
                                ll_teacher_rest.setVisibility(View.VISIBLE);
                            } else {
                                // The save button appears only when at least one weekday came
                                // back; a null or empty list leaves nothing to save, so it is
                                // hidden.
                                if (result.getTeacherCourseRestList() != null && result.getTeacherCourseRestList().size() > 0) {
                                    //未开通半休设置
                                    tvKeepState.setVisibility(View.VISIBLE);
                                    teacherCourseRestList.addAll(result.getTeacherCourseRestList());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    tvKeepState.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                        llNetFailed.setVisibility(View.VISIBLE);
                        rlAllView.setVisibility(View.GONE);
                        closeLoading();
                    }

                    @Override
                    public void onReLogin() {
                        // Marks the load as the pending request so onReLoginSuccess reloads rather
                        // than saves.
                        getTeacherRest = true;
                        CaiboSetting.autoLogin();
                    }
                }
        );

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("function", "plGetTeacherRest");
        teacherModel.getTeacherRest(parameters);
    }

    /**
     * Repeats whichever request last asked for re-login, chosen by getTeacherRest.
     */
    @Override
    public void onReLoginSuccess() {
        if (getTeacherRest) {
            getTeacherRest();
        } else {
            saveTeacherRest();
        }
    }

    @Override
    public void onReLoginFailed() {

    }

    /**
     * 保存
     */
    private void saveTeacherRest() {
        // Disabled until a response arrives, so repeated taps do not send overlapping saves; every
        // callback except onReLogin enables it again, leaving it disabled until the retried save
        // answers.
        tvKeepState.setEnabled(false);

        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object result) {
                showToast("保存成功");
                tvKeepState.setEnabled(true);
                finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable throwable) {
                tvKeepState.setEnabled(true);
                showToast("请检查网络...");
            }

            @Override
            public void onError(String code, String message) {
                tvKeepState.setEnabled(true);
                showToast(message);
            }

            @Override
            public void onReLogin() {
                // Marks the save as the pending request so onReLoginSuccess saves again instead of
                // reloading.
                getTeacherRest = false;
                CaiboSetting.autoLogin();
            }
        });

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("function", "plTeacherRest");
        StringBuffer buffer = new StringBuffer();
        // Collects the week of each entry marked as rest, in list order, each followed by a comma.
        for (int i = 0; i < teacherCourseRestList.size(); i++) {
            if (teacherCourseRestList.get(i).getIsRest() == 1) {
                buffer.append(teacherCourseRestList.get(i).getWeek());
                buffer.append(",");
            }
        }

        // Example: weeks 1 and 3 marked give buffer "1,3,", and cutting at the last comma sends
        // "1,3"; with nothing marked the week parameter is an empty string.
        if (buffer.length() == 0) {
            substring = "";
        } else {
            substring = buffer.toString().substring(0, buffer.toString().lastIndexOf(","));
        }
        parameters.put("week", substring);
        teacherModel.saveTeacherRest(parameters);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an analytics event through MobclickAgent each time the screen resumes.
        MobclickAgent.onEvent(this, "1006");
    }

    /**
     * Renders one row per weekday entry; as an inner class it sets the activity's isClick directly
     * when a day is toggled.
     */
    public class RestTimeAdapter extends CommonRecyclerAdapter<TeacherRestBean.TeacherCourseRestListEntity> {

        public RestTimeAdapter(Context context, List<TeacherRestBean.TeacherCourseRestListEntity> list, int layoutResId, boolean isLoadMore) {
            super(context, list, layoutResId, isLoadMore);
        }

        @Override
        public void convert(CommonItemHolder holder, final TeacherRestBean.TeacherCourseRestListEntity entity, final int position) {
            // The label is 周 followed by DateUtils.transformWeek applied to the entry's week
            // value.
            holder.setText(R.id.tv_rest_day, "周" + DateUtils.transformWeek(entity.getWeek()));
            // Checkbox state mirrors isRest, with any non-zero value shown as checked.
            holder.setSelected(R.id.cb_selected, entity.getIsRest() != 0);
            // Entries whose isSelected is false are locked: the checkbox is hidden, a disabled
            // icon shows, the day is greyed out and no click listener is attached.
            if (!entity.isSelected()) {
                holder.setVisibility(R.id.cb_selected, View.GONE);
                holder.setVisibility(R.id.iv_enable_select, View.VISIBLE);
                holder.setTextColor(R.id.tv_rest_day, getResources().getColor(R.color.text_color_cc));
            } else {
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.iv_enable_select, View.GONE);
                holder.setTextColor(R.id.tv_rest_day, getResources().getColor(R.color.text_color33));
                holder.setOnClickListener(R.id.cb_selected,
                        new CommonItemHolder.ClickListener() {
                            @Override
                            public void clickListener(View view) {
                                isClick = true;
                                // Flips 0 to 1 and any non-zero value to 0, then refreshes the
                                // checkbox at once without notifying the adapter.
                                entity.setIsRest(entity.getIsRest() == 0 ? 1 : 0);
                                holder.setSelected(R.id.cb_selected, entity.getIsRest() != 0);
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same save prompt as the top back icon, so the hardware back key cannot drop edits
        // without asking.
        if (isClick) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否保存修改?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveTeacherRest();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else {
            // No edits made, so the default back behaviour applies.
            super.onBackPressed();
        }
    }
}
