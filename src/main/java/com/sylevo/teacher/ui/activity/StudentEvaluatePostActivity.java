/*
 * Shows a pull-to-refresh list of speaking-skill evaluation phrases fetched through TeacherModel,
 * lets the teacher highlight at most one, and hands the chosen phrase back to the calling screen.
 * initData registers a callback and then requests the list. The callback refills speakBeanInners,
 * which the adapter reads directly, and resets the selection. The adapter's click handler and
 * onViewClicked share positionSelect and sumbitStr: a tap toggles an item and records its content,
 * and submit proceeds only when that string is non-empty.
 */
package com.sylevo.teacher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.EvaluateSpeakBean;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class StudentEvaluatePostActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.student_list)
    RecyclerView student_list;


    @BindView(R.id.swrlayout)
    SwipeRefreshLayout swrelayout;
    @BindView(R.id.sumbit)
    TextView sumbit;
    /**
     * Created on first load and reused by every refresh; the callback is registered again before
     * each request.
     */
    private TeacherModel teacherModel;
    /**
     * Backing list shared with MyAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter's reference stays valid.
     */
    private List<EvaluateSpeakBean.EvaluateSpeakBeanInner> speakBeanInners = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Content of the currently selected phrase, or empty when nothing is selected; an empty value
     * blocks submission.
     */
    private String sumbitStr;
    /**
     * Index of the last tapped row. It starts at 0 and is reset to 0 after each successful load.
     */
    private int positionSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_eva_post);
        ButterKnife.bind(this);
        // The loading indicator is closed again in onSuccess, onError or onNetFailure.
        showLoading();
        initView();
        initData();
    }

    private void initView() {
        mToolbar.setTitle("");
        tvTopCenterTitle.setText("学生评价");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swrelayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        swrelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reruns the whole load; onSuccess then replaces the rows and drops
                // any current selection.
                initData();
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        student_list.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(this, speakBeanInners, R.layout.item_student_eva_post, true);
        student_list.setAdapter(myAdapter);

    }

    /**
     * Runs on first start and on every refresh, so the model is created only once, while the
     * callback is set again on each call.
     */
    private void initData() {
        if (teacherModel == null) {
            teacherModel = new TeacherModel();
        }
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<EvaluateSpeakBean>() {

            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (swrelayout != null)
                    swrelayout.setRefreshing(false);
                closeLoading();
                showToast("请检查网络...");
            }


            @Override
            public void onSuccess(EvaluateSpeakBean bean) {
                if (swrelayout != null)
                    swrelayout.setRefreshing(false);
                closeLoading();

                if (speakBeanInners != null && speakBeanInners.size() > 0) {
                    speakBeanInners.clear();
                }
                // The new rows replace the old ones, so the old selection is dropped; otherwise
                // sumbitStr could name a phrase that is no longer listed.
                positionSelect = 0;
                sumbitStr = "";

                // When bean is null the list stays empty after the clear above, and submit will
                // refuse until a later load succeeds.
                if (bean != null && myAdapter != null) {
                    speakBeanInners.addAll(bean.getSpeakingSkills());
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (swrelayout != null)
                    swrelayout.setRefreshing(false);
                closeLoading();
                showToast(msg);
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plGetSpeakingSkillsList");
        teacherModel.getSpeakingSkillsList(params);
    }

    @OnClick(R.id.sumbit)
    public void onViewClicked() {
        // Empty covers both "never selected" and "selected, then tapped again to deselect".
        if (TextUtils.isEmpty(sumbitStr)) {
            showToast("请选择评价!");
            return;
        }
        Intent intent = new Intent(this, StudentCommentListActivity.class);
        intent.putExtra("sumbitStr", sumbitStr);
        // Only the "sumbitStr" extra carries data back; setResult returns the intent to the caller
        // and does not start the named activity.
        setResult(Activity.RESULT_OK, intent);
        finish();

    }


    class MyAdapter extends CommonRecyclerAdapter<EvaluateSpeakBean.EvaluateSpeakBeanInner> {

        public MyAdapter(Context context, List<EvaluateSpeakBean.EvaluateSpeakBeanInner> datas, int layoutId, boolean hasFooter) {
            super(context, datas, layoutId, hasFooter);
        }

        @Override
        public void convert(final CommonItemHolder holder, final EvaluateSpeakBean.EvaluateSpeakBeanInner item, final int position) {
            TextView textView = holder.getView(R.id.tv_eval);
            holder.setText(R.id.tv_eval, item.getContent());
            // A row draws highlighted only when it is at positionSelect and its item is flagged
            // selected; every other row draws gray, so at most one row is ever highlighted.
            if (positionSelect == position) {
                if (item.isSelect()) {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundResource(R.drawable.bg_student_eva_post_red_shape);
                } else {
                    textView.setTextColor(Color.parseColor("#969696"));
                    textView.setBackgroundResource(R.drawable.bg_student_eva_post_gray_shape);
                }
            } else {
                textView.setTextColor(Color.parseColor("#969696"));
                textView.setBackgroundResource(R.drawable.bg_student_eva_post_gray_shape);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 2 is selected and row 4 is tapped, so row 2 is cleared,
                    // positionSelect becomes 4, and row 4 is selected with its content in
                    // sumbitStr. Tapping row 4 again clears it and empties sumbitStr.
                    if (positionSelect != position) {
                        speakBeanInners.get(positionSelect).setSelect(false);
                    }
                    positionSelect = position;
                    if (!item.isSelect()) {
                        sumbitStr = item.getContent();
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                        sumbitStr = "";
                    }

                    // A full rebind redraws both the newly tapped row and the previous one.
                    notifyDataSetChanged();
                }
            });


        }
    }

}
