/*
 * Shows a teacher the student comments they have received, twenty per page, with tabs for all
 * comments or only unreplied ones, and lets them reply to one. getCommentList sends a ranged
 * request. Its callback either replaces the list (page 1) or appends to it, and switches between
 * the list and an empty view. Scrolling, pull-to-refresh and tab clicks all feed into
 * getCommentList through the shared page, commentState and flag fields. Tapping an item's reply
 * area stores that comment's order ids and opens StudentEvaluatePostActivity. Its result returns
 * through onActivityResult to replayComment, which posts the reply and reloads page 1.
 */
package com.sylevo.teacher.ui.activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.RatingBarNew;
import com.sylevo.teacher.customview.WrapContentLinearLayoutManager;
import com.sylevo.teacher.mobileapi.beans.TeacherCommemtBean;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.CommonItemHolder;
import com.sylevo.teacher.util.CommonRecyclerAdapter;
import com.sylevo.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class StudentCommentListActivity extends BaseActivity {
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.lv_evaluate)
    RecyclerView lvEvaluate;
    @BindView(R.id.swrelayout)
    SwipeRefreshLayout swrelayout;
    @BindView(R.id.ll_empty_view)
    RelativeLayout ll_empty_view;
    @BindView(R.id.tv_withtout_replay_evaluate)
    TextView tvWithtoutReplayEvaluate;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_no_comment_title)
    TextView tvNoCommentTitle;
    private TextView tvAllEvaluate;
    @BindView(R.id.ll_top_tab)
    LinearLayout llTopTab;
    /**
     * The callbacks clear and extend this list and then notify the adapter, which was built with
     * it, so rows must only change through these paths.
     */
    private List<TeacherCommemtBean.CommentListEntity> commentList = new ArrayList<>();
    //上啦加载
    private int page = 1;            //  页数
    /**
     * Page size, used both to compute the requested range and to detect the last page: a reply
     * with fewer items than this ends paging.
     */
    private int pageCount = 20;        //  一页显示数据条数
    /**
     * Set once a page comes back short or empty; while true, reaching the bottom requests nothing
     * more.
     */
    private boolean isTotalCount = false;
    /**
     * Refreshed on every scroll so the idle check in onScrollStateChanged sees the latest
     * position.
     */
    private int lastVisibleItem;
    private WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * True while the first load or a pull-to-refresh is pending; the touch listener swallows list
     * touches during that time.
     */
    private boolean isRefresh;
    private StudentEvaluateAdapter evaluateAdapter;
    private String orderId;
    private String orderDetailId;
    /**
     * Sent as the request's "condition", and also decides the empty-view text and whether items
     * show an existing reply.
     */
    private int commentState = 1;//1 全部评论，2 未回复评论

    /**
     * Cleared when a scroll-triggered load starts and set back to true by every getCommentList
     * callback, so only one such load is in flight at a time.
     */
    private boolean losdingFlag = true;  //  是否可加载

    /**
     * Returns a plain intent with no extras; the screen reads none.
     */
    public static Intent getInstance(Context context) {

        return new Intent(context, StudentCommentListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_evaluate_list);

        ButterKnife.bind(this);
        initView();
        initRecyclerView();
        // Set before the first request so touches are ignored until a callback clears it.
        isRefresh = true;
        getCommentList(page);
    }

    private void initView() {
        tvTopCenterTitle.setText("学生评价");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // This view is looked up by hand rather than bound; if the layout lacked the id,
        // findViewById would return null and the setSelected call in initRecyclerView would throw.
        tvAllEvaluate = (TextView) findViewById(R.id.tv_all_evaluate);
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lvEvaluate.setLayoutManager(linearLayoutManager);
        evaluateAdapter = new StudentEvaluateAdapter(this, commentList, R.layout.item_class_after_ecaluate, true);
        lvEvaluate.setAdapter(evaluateAdapter);


        // Loads the next page when scrolling stops near the bottom.
        lvEvaluate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否是可加载的
                if (losdingFlag && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= evaluateAdapter.getItemCount()) {
                    if (!isTotalCount) {
                        // The page is bumped before the request because getCommentList derives its
                        // range from it. The flag is cleared so a second idle event cannot send
                        // the same page twice.
                        page++;
                        getCommentList(page);
                        losdingFlag = false;
                        evaluateAdapter.changeMoreStatus(1);

                    } else {
                        evaluateAdapter.changeMoreStatus(2);

                        page = 1;
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position of the last row on screen, read later when scrolling settles.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        lvEvaluate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled while a
                // refresh is pending.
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
                // Rows are cleared at once so stale comments disappear before the page-1 reply
                // arrives.
                commentList.clear();
                evaluateAdapter.notifyDataSetChanged();
                page = 1;
                isRefresh = true;
                getCommentList(page);
            }
        });

        // Matches the starting commentState of 1.
        tvAllEvaluate.setSelected(true);

        tvAllEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAllEvaluate.setSelected(true);
                tvWithtoutReplayEvaluate.setSelected(false);
                // Resetting to page 1 makes onSuccess take the replace branch, so the other tab's
                // rows are only swapped out when the response arrives.
                page = 1;
                commentState = 1;
                getCommentList(page);
            }
        });
        tvWithtoutReplayEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAllEvaluate.setSelected(false);
                tvWithtoutReplayEvaluate.setSelected(true);
                page = 1;
                commentState = 2;
                getCommentList(page);
            }
        });

    }


    private TeacherModel teacherModel = null;

    /**
     * Builds a fresh TeacherModel on each call, registers the callback before sending, then
     * requests one page of comments for the current commentState.
     */
    private void getCommentList(int pageNum) {
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback<TeacherCommemtBean>() {
            @Override
            public void onSuccess(TeacherCommemtBean result) {
                // View fields can be null here because unbinding sets them to null, and a reply
                // may arrive after that.
                if (null != swrelayout) {
                    swrelayout.setRefreshing(false);
                }
                if (null != result) {
                    if (result.getCommentList() != null && result.getCommentList().size() > 0) {
                        // For example, 20 items means more may follow; 13 items marks this as the
                        // last page.
                        if (result.getCommentList().size() < pageCount) {
                            isTotalCount = true;
                        } else {
                            isTotalCount = false;
                        }
                        // Reads the page field, not pageNum; every caller here passes the current
                        // page, so both agree.
                        if (1 == page) {
                            commentList.clear();
                            evaluateAdapter.notifyDataSetChanged();
                            commentList.addAll(result.getCommentList());
                            // Re-setting the adapter makes the list rebind from scratch with the
                            // replaced data.
                            lvEvaluate.setAdapter(evaluateAdapter);
                        } else {
                            // Inserted positions start at the current size: with 20 rows and 20
                            // new items, the range is positions 20 to 39.
                            evaluateAdapter.notifyItemRangeInserted(commentList.size(), result.getCommentList().size());
                            commentList.addAll(result.getCommentList());
                        }
                        if (null != swrelayout) {
                            swrelayout.setVisibility(View.VISIBLE);
                        }
                        if (null != ll_empty_view) {
                            ll_empty_view.setVisibility(View.GONE);
                        }
                        if (null != llTopTab) {
                            llTopTab.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty result marks the end of the list. On a later page it changes
                        // nothing else on screen.
                        isTotalCount = true;
                        evaluateAdapter.changeMoreStatus(2);
                        if (page == 1) {
                            isTotalCount = true;
                            if (swrelayout != null) {
                                swrelayout.setVisibility(View.GONE);
                            }
                            if (commentState == 1) {
                                tvNoCommentTitle.setText("您还没有收到评价");
                                if (null != llTopTab) {
                                    llTopTab.setVisibility(View.GONE);
                                }
                            } else if (commentState == 2) {
                                tvNoCommentTitle.setText("暂无未回复评价");
                            }
                            if (null != ll_empty_view) {
                                ll_empty_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // A null result gets the same empty state as an empty first page, whichever
                    // page was requested.
                    if (swrelayout != null) {
                        swrelayout.setVisibility(View.GONE);
                    }
                    if (commentState == 1) {
                        tvNoCommentTitle.setText("您还没有收到评价");
                        if (null != llTopTab) {
                            llTopTab.setVisibility(View.GONE);
                        }
                    } else if (commentState == 2) {
                        tvNoCommentTitle.setText("暂无未回复评价");
                    }
                    if (null != ll_empty_view) {
                        ll_empty_view.setVisibility(View.VISIBLE);
                    }
                }
                // All outcomes reset the loading spinner and both flags so the next scroll or
                // touch is handled.
                closeLoading();
                isRefresh = false;
                losdingFlag = true;
            }

            @Override
            public void onError(String errorcode, String msg) {
                // This error code gets the all-comments empty state and text regardless of the
                // current tab.
                if (TextUtils.equals(errorcode, "2011")) {

                    if (swrelayout != null) {
                        swrelayout.setVisibility(View.GONE);
                    }
                    if (null != ll_empty_view) {
                        ll_empty_view.setVisibility(View.VISIBLE);
                    }
                    if (null != llTopTab) {
                        llTopTab.setVisibility(View.GONE);
                    }
                    if (null != tvNoCommentTitle) {
                        tvNoCommentTitle.setText("您还没有收到评价");
                    }
                } else {
                    // Other errors keep whatever list is shown and report the server message.
                    if (null != ll_empty_view) {
                        ll_empty_view.setVisibility(View.GONE);
                    }
                    showToast(msg);
                }
                if (null != swrelayout) {
                    swrelayout.setRefreshing(false);
                }
                closeLoading();
                losdingFlag = true;
                isRefresh = false;
            }

            @Override
            public void onReLogin() {
                // Triggers auto-login and resets losdingFlag, isRefresh and the refresh spinner.
                if (null != swrelayout) {
                    swrelayout.setRefreshing(false);
                }
                isRefresh = false;
                losdingFlag = true;
                CaiboSetting.autoLogin();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                if (null != swrelayout) {
                    swrelayout.setRefreshing(false);
                }
                // The list is left unchanged; only a message is shown and the flags are reset.
                showToast("请检查网络...");
                if (null != ll_empty_view) {
                    ll_empty_view.setVisibility(View.GONE);
                }
                closeLoading();
                losdingFlag = true;
                isRefresh = false;
            }
        });

        HashMap<String, String> params = new HashMap<>();
        // Ranges are 1-based and inclusive: page 3 with 20 per page requests items 41 to 60.
        int startNum = (pageNum - 1) * pageCount + 1;
        int endNum = pageNum * pageCount;
        params.put("startNum", startNum + "");
        params.put("endNum", endNum + "");
        params.put("condition", commentState + "");
        params.put("function", "plGetComment");
        teacherModel.getCommemtList(params);
    }

    /**
     * Posts a reply for the comment identified by the given order ids, using a new TeacherModel in
     * the shared field.
     */
    private void replayComment(String replyContent, String orderId, String orderDetailId) {
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object result) {
                // Going back to page 1 replaces the list so the new reply appears in place.
                page = 1;
                getCommentList(1);
            }

            @Override
            public void onError(String errorcode, String msg) {
                showToast(msg);
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                showToast("请检查网络...");
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("function", "plSaveCommentReply");
        params.put("replyContent", replyContent);
        params.put("orderId", orderId);
        params.put("orderDetailId", orderDetailId);
        teacherModel.replyCommemt(params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed post screen leaves the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 100 is the one used when the reply area of an item is tapped.
        if (requestCode == 100 && data != null) {
            String sumbitStr = data.getStringExtra("sumbitStr");
            if (!TextUtils.isEmpty(sumbitStr)) {
                // Uses the ids stored by the most recent reply tap, since the result intent
                // carries only the text.
                replayComment(sumbitStr, orderId, orderDetailId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(this, "1007");
    }

    /**
     * Binds one comment per row: author, time, text, star rating, avatar, and either the teacher's
     * reply or a reply button.
     */
    public class StudentEvaluateAdapter extends CommonRecyclerAdapter<TeacherCommemtBean.CommentListEntity> {
        public StudentEvaluateAdapter(Context context, List<TeacherCommemtBean.CommentListEntity> datas, int layoutId, boolean isMore) {
            super(context, datas, layoutId, isMore);
        }

        @Override
        public void convert(CommonItemHolder holder, final TeacherCommemtBean.CommentListEntity item, int position) {
            holder.setText(R.id.tv_evaluator_name, item.getUserName());
            holder.setText(R.id.tv_evaluate_time, item.getCreateTime());
            holder.setText(R.id.tv_student_speak_content, item.getCommentContent());
            RatingBarNew ratingBar = (RatingBarNew) holder.getView(R.id.rating_bar_evaluate);
            ratingBar.setStar(StringUtil.getTransRating(item.getScore()));
            holder.setCropCircleImageByUrl(R.id.iv_student_head, item.getHeadProject(), R.drawable.ic_head);
            // An existing reply is shown only on the all-comments tab; on the unreplied tab, or
            // when no reply exists, the reply button is shown instead.
            if (commentState == 1 && !StringUtil.checkNull(item.getReply_content())) {
                //全部回复
                holder.setVisibility(R.id.ll_my_reply_content, View.VISIBLE);
                holder.setVisibility(R.id.ll_without_reply, View.GONE);
                holder.setText(R.id.tv_my_reply_content, "我的回复：" + item.getReply_content());
            } else {
                //未回复状态
                //默认也是显示回复
                holder.setVisibility(R.id.ll_my_reply_content, View.GONE);
                holder.setVisibility(R.id.ll_without_reply, View.VISIBLE);
            }
            holder.setOnClickListener(R.id.ll_without_reply, new CommonItemHolder.ClickListener() {
                @Override
                public void clickListener(View v) {
                    // The ids are kept in activity fields because the post screen is started
                    // without extras and its result is matched back in onActivityResult.
                    orderId = item.getOrderId();
                    orderDetailId = item.getOrderDetailId();

                    startActivityForResult(new Intent(StudentCommentListActivity.this, StudentEvaluatePostActivity.class), 100);
                }
            });

        }


    }

}
