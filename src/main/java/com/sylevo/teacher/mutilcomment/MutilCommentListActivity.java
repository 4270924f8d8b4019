/*
 * Shows the after-class comment list for one class session, identified by the classDetailId intent
 * extra. onCreate registers the activity for re-login events, sets up the toolbar and the list,
 * and reads the id. onStart, pull-to-refresh and a successful re-login all call initData. initData
 * posts a request through CourseModel, and on success it refills the shared list and switches
 * between the list and the empty view. Each row opens the write-comment screen or the review
 * screen, depending on whether its commentId is empty.
 */
package com.sylevo.teacher.mutilcomment;

import android.content.Context;
import android.content.Intent;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.mutilcomment.bean.MutilCommentBean;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class MutilCommentListActivity extends BaseActivity implements OnReLoginCallback {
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

    private String classDetailId;
    private CourseModel courseModel;
    private MyAdapter mAdapter;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private List<MutilCommentBean.MutilCommment> mutilCommmentList = new ArrayList<>();
    private String lastComment;
    private Unbinder unbinder;


    /**
     * The extra key must match the one initView reads.
     */
    public static Intent getInstance(Context context, String classDetailId) {
        Intent intent = new Intent(context, MutilCommentListActivity.class);
        intent.putExtra("classDetailId", classDetailId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_comment_list);
        // Paired with removeReloginListener in onDestroy. While registered, onReLoginSuccess
        // reloads the list.
        CaiboSetting.addReloginListener(this);
        initView();
    }

    private void initView() {
        tvTopCenterTitle.setText("课后点评");
        tvRightText.setVisibility(View.GONE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initRecyclerView();
        if (getIntent() != null) {
            // Loading waits until onStart, which runs after onCreate, so the id is already set
            // when the first request goes out.
            classDetailId = getIntent().getStringExtra("classDetailId");
        }
    }

    private void initRecyclerView() {
        linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        // The adapter holds mutilCommmentList itself. initData refills that same instance in
        // place, so the field must not be reassigned.
        mAdapter = new MyAdapter(this, mutilCommmentList, R.layout.item_mutil_comment_list, true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(mAdapter);
        refreshLoad();
    }


    /**
     * Only configures the swipe gesture, setting its colour and a spinner offset from -60 to 100
     * px. The load runs when the user pulls.
     */
    public void refreshLoad() {
        swrlayout.setColorSchemeColors(getResources().getColor(R.color.color_all_orange));
        swrlayout.setProgressViewOffset(true, -60, 100);
        swrlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the activity becomes visible, so returning from the write screen
        // shows updated comment states.
        initData();
    }

    private void initData() {
        // The model is created once and reused for every load.
        if (courseModel == null) {
            courseModel = new CourseModel();
        }
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<MutilCommentBean>() {
            @Override
            public void onNetFailure(Call call, Throwable t) {
                setRefresh(false);
                closeLoading();
                showToast("请检查网络，稍后重试。。。");
            }

            @Override
            public void onSuccess(MutilCommentBean response) {
                setRefresh(false);
                closeLoading();
                // On a null or empty response the old rows stay in the list, but the list view is
                // hidden behind the empty view.
                if (response == null) {
                    if (tvEmpty != null) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if (recyclerview != null) {
                        recyclerview.setVisibility(View.GONE);
                    }
                } else {
                    if (mutilCommmentList == null || response.getCommentList() == null || response.getCommentList().size() <= 0) {
                        if (tvEmpty != null) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        if (recyclerview != null) {
                            recyclerview.setVisibility(View.GONE);
                        }
                    } else {
                        if (mutilCommmentList != null) {
                            // clear plus addAll keeps the adapter's list instance and replaces its
                            // contents.
                            mutilCommmentList.clear();
                        }
                        mutilCommmentList.addAll(response.getCommentList());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (tvEmpty != null) {
                            tvEmpty.setVisibility(View.GONE);
                        }
                        if (recyclerview != null) {
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                setRefresh(false);
                closeLoading();
                showToast(message);
            }

            @Override
            public void onReLogin() {
                // Stops the refresh spinner and triggers auto-login; onReLoginSuccess reloads the list.
                setRefresh(false);
                closeLoading();
                CaiboSetting.autoLogin();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "PlGetLittleClassCommentList");
        // Holds null if the intent carried no classDetailId extra.
        map.put("classDetailId", classDetailId);
        courseModel.getLittleClassCommentList(map);
    }


    private void setRefresh(boolean isRefresh) {
        if (swrlayout != null) {
            swrlayout.setRefreshing(isRefresh);
        }
    }

    /**
     * Counts the rows that have no commentId: the count starts at the list size and drops by one
     * for each commented row. lastComment is "1" when exactly one uncommented row remains and "0"
     * otherwise. Example: 5 rows with 4 commented gives 1, so "1". With 3 commented it gives 2, so
     * "0".
     */
    private void getLastComment() {
        int id = mutilCommmentList.size();
        for (MutilCommentBean.MutilCommment mutilCommment : mutilCommmentList) {
            if (!TextUtils.isEmpty(mutilCommment.getCommentId())) {
                id--;
            }
        }
        if (id == 1) {
            lastComment = "1";
        } else {
            lastComment = "0";
        }
    }

    @OnClick(R.id.iv_top_back)
    public void onViewClicked() {
        finish();
    }

    private class MyAdapter extends CommonRecyclerAdapter<MutilCommentBean.MutilCommment> {

        public MyAdapter(Context context, List<MutilCommentBean.MutilCommment> mData, int mLayoutId, boolean isAll) {
            super(context, mData, mLayoutId, isAll);
        }

        @Override
        public void convert(CommonItemHolder viewHolder, final MutilCommentBean.MutilCommment mutilCommment, int position) {
            // The avatar is cropped to a circle, and ic_head is shown while it loads and if it
            // fails.
            ImageView imageView = (ImageView) viewHolder.getView(R.id.item_comment_avtar);
            viewHolder.setText(R.id.item_comment_username, mutilCommment.getNickName());
            Glide.with(MutilCommentListActivity.this)
                    .asBitmap()
                    .load(mutilCommment.getHeadPortrait())
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .transform(new CircleCrop())
                            .placeholder(R.drawable.ic_head)
                            .error(R.drawable.ic_head))
                    .into(imageView);

            // An empty commentId means this student has not been commented on yet, so the button
            // opens the write screen.
            if (TextUtils.isEmpty(mutilCommment.getCommentId())) {
                viewHolder.setText(R.id.tv_attend_comment, "写点评");
                viewHolder.setOnClickListener(R.id.tv_attend_comment, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View view) {
                        // lastComment must be computed before the intent is built, because it is
                        // passed as the final argument.
                        getLastComment();
                        startActivity(MutilEvaluateActivity.getInstance(
                                MutilCommentListActivity.this, classDetailId, mutilCommment.getHeadPortrait(),
                                mutilCommment.getUserName(), mutilCommment.getNickName(), mutilCommment.getClassDay(),
                                mutilCommment.getClassStartTime(), mutilCommment.getClassEndTime(), lastComment));
                    }
                });
            } else {
                viewHolder.setText(R.id.tv_attend_comment, "查看点评");
                viewHolder.setOnClickListener(R.id.tv_attend_comment, new CommonItemHolder.ClickListener() {
                    @Override
                    public void clickListener(View view) {
                        // Rows that already have a comment open the review screen by their
                        // commentId.
                        startActivity(MutilReViewClassActivity.getInstance(MutilCommentListActivity.this, mutilCommment.getCommentId()));
                    }
                });
            }
        }
    }

    @Override
    public void onReLoginSuccess() {
        initData();
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaiboSetting.removeReloginListener(this);
        // Clearing the field afterwards stops a repeated onDestroy from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
