/*
 * Shows a teacher's comment on a finished class. The activity reads an order detail id from its
 * launching Intent, requests the comment through CourseModel, and fills the header, scores,
 * practice-piece notes and three image grids from the returned bean. Setup in onCreate follows a
 * fixed order: views are bound, the activity registers for re-login events, initView reads the id
 * and builds the score labels and grids, and after that initData sends the request. The three
 * grids share their url lists with the activity, so the success callback refills those lists and
 * then notifies each adapter. A successful re-login repeats the request, and tapping an image
 * opens ImageZoomActivity with that grid's urls.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.NewTeacherCourseCommentBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Description:上课结束后查看老师的课评
 */
public class ReviewClassActivity extends BaseActivity implements OnReLoginCallback {
    /**
     * View fields are filled by ReviewClassActivity_ViewBinding when ButterKnife.bind runs, so
     * they must stay non-private and keep these ids and types.
     */
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_teacher_reviews_time_new)
    TextView tvTeacherReviewsTimeNew;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_1_info)
    TextView tvTitle1Info;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_title_2_info)
    TextView tvTitle2Info;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_title_3_info)
    TextView tvTitle3Info;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.tv_title_4_info)
    TextView tvTitle4Info;
    @BindView(R.id.ll_title_1)
    RelativeLayout llTitle1;
    @BindView(R.id.ll_new_content)
    LinearLayout llNewContent;
    @BindView(R.id.tv_title_q_1)
    TextView tvTitleQ1;
    @BindView(R.id.tv_title_q_1_content)
    TextView tvTitleQ1Content;
    @BindView(R.id.tv_title_q_2)
    TextView tvTitleQ2;
    @BindView(R.id.tv_title_q_2_content)
    TextView tvTitleQ2Content;
    @BindView(R.id.tv_total_points)
    TextView tvTotalPoints;
    @BindView(R.id.tv_point_notice)
    TextView tvPointNotice;
    @BindView(R.id.tv_class_date)
    TextView tvClassDate;
    @BindView(R.id.ll_title_2)
    LinearLayout llTitle2;

    /**
     * Replaced with a new instance on every getCourseComment call, including repeats after a
     * re-login.
     */
    private CourseModel courseModel;
    @BindView(R.id.afrer_recyclerview1)
    RecyclerView afrer_recyclerview1;
    @BindView(R.id.afrer_recyclerview2)
    RecyclerView afrer_recyclerview2;

    @BindView(R.id.ll_title_3)
    LinearLayout ll_title_3;
    @BindView(R.id.tv_title_q_3)
    TextView tv_title_q_3;
    @BindView(R.id.tv_title_q_3_content)
    TextView tv_title_q_3_content;
    @BindView(R.id.afrer_recyclerview3)
    RecyclerView afrer_recyclerview3;

    /**
     * Each adapter wraps the matching view_imgList field by reference, so changes to that list
     * appear once notifyDataSetChanged is called.
     */
    private Adapter adapter1;
    private Adapter adapter2;
    private Adapter adapter3;

    /**
     * Image urls for the three grids, filled from the comment sort numbers in the success
     * callback; they must stay ArrayLists because the click handler casts them to ArrayList for
     * the zoom screen.
     */
    private List<String>view_imgList1 = new ArrayList<String>();
    private List<String>view_imgList2 = new ArrayList<String>();
    private List<String>view_imgList3 = new ArrayList<String>();

    /**
     * Intent extra key shared by getInstance, which writes the id, and initView, which reads it
     * back.
     */
    private static String ORDERDETAILID = "orderDetailId";
    private String orderDetailId = null;
    /**
     * Five rating labels indexed by score minus one; the lower three are coloured #FF9600 and the
     * upper two #FF563A.
     */
    private ArrayList<SpannableString> scores = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_review);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so re-login results reach this screen while it
        // is alive.
        CaiboSetting.addReloginListener(this);
        // initView runs first because it reads orderDetailId and creates the adapters that the
        // request's callback uses.
        initView();
        initData();
    }

    private void initData() {
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCourseComment();
    }

    /**
     * Builds the launch Intent; the id given here becomes the orderDetailId request parameter.
     */
    public static Intent getInstance(Context c, String orderDetailId) {
        Intent intent = new Intent(c, ReviewClassActivity.class);
        intent.putExtra(ORDERDETAILID, orderDetailId);
        return intent;
    }

    private void initView() {
        tvTopCenterTitle.setText("查看点评");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Null if the activity was started without the extra.
        orderDetailId = getIntent().getStringExtra(ORDERDETAILID);
        scores = new ArrayList<SpannableString>();
        scores.add(getSpannableString("较差", "#FF9600"));
        scores.add(getSpannableString("一般", "#FF9600"));
        scores.add(getSpannableString("良好", "#FF9600"));
        scores.add(getSpannableString("优秀", "#FF563A"));
        scores.add(getSpannableString("出色", "#FF563A"));

        initRecyclerView();
    }

    private void initRecyclerView() {
        // Each grid has three columns, and nested scrolling is off so it does not scroll
        // separately from its parent.
        GridLayoutManager manager1 = new GridLayoutManager(this,3);
        afrer_recyclerview1.setLayoutManager(manager1);
        afrer_recyclerview1.setNestedScrollingEnabled(false);
        adapter1 = new Adapter(view_imgList1);
        afrer_recyclerview1.setAdapter(adapter1);

        GridLayoutManager manager2 = new GridLayoutManager(this,3);
        afrer_recyclerview2.setLayoutManager(manager2);
        afrer_recyclerview2.setNestedScrollingEnabled(false);
        adapter2 = new Adapter(view_imgList2);
        afrer_recyclerview2.setAdapter(adapter2);

        GridLayoutManager manager3 = new GridLayoutManager(this,3);
        afrer_recyclerview3.setLayoutManager(manager3);
        afrer_recyclerview3.setNestedScrollingEnabled(false);
        adapter3 = new Adapter(view_imgList3);
        afrer_recyclerview3.setAdapter(adapter3);
    }

    /**
     * 获取课程评论
     */
    private void getCourseComment() {
        courseModel = new CourseModel();
        // The callback is registered before the request at the end of this method is sent, so a
        // reply always has a handler.
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<NewTeacherCourseCommentBean>() {
            @Override
            public void onSuccess(NewTeacherCourseCommentBean bean) {
                if (bean != null) {
                    // isSameYear selects getMDTime, otherwise getYMDTime; either date is followed
                    // by the start and end time, as "date start-end".
                    if (DateUtils.isSameYear(bean.getCourseDate())) {//判断是否是同一年
                        // Skips setting the time if the view field has already been cleared to
                        // null.
                        if (tvTeacherReviewsTimeNew != null)
                            tvTeacherReviewsTimeNew.setText(DateUtils.getMDTime(bean.getCourseDate()) + " " + bean.getStartTime() + "-" + bean.getEndTime());
                    } else {
                        if (tvTeacherReviewsTimeNew != null)
                            tvTeacherReviewsTimeNew.setText(DateUtils.getYMDTime(bean.getCourseDate()) + " " + bean.getStartTime() + "-" + bean.getEndTime());
                    }
                    // Points followed by the 分 suffix, with the suffix resized by the
                    // three-argument getSpannableString; for example, 12 becomes 12分 with 分 at
                    // 24dip.
                    tvTotalPoints.setText(getSpannableString(bean.getPoints(), "分", "#FFFFFF"));
                    tvPointNotice.setText("本次上课表现获得" + bean.getPoints() + "学分，目前可用积分" + bean.getBalancePoints());
                    tvTitleQ1.setText("练习曲目（" + bean.getCommentTitle() + "）:");
                    tvTitleQ1Content.setText(bean.getCommentContent());
                    // The second practice section becomes visible when commentTitle1 is non-empty,
                    // while the third section is keyed on commentContent2. Without a match, each
                    // section keeps the visibility the layout gives it.
                    if (!TextUtils.isEmpty(bean.getCommentTitle1())) {
                        llTitle2.setVisibility(View.VISIBLE);
                        tvTitleQ2.setVisibility(View.VISIBLE);
                        tvTitleQ2Content.setVisibility(View.VISIBLE);
                        tvTitleQ2.setText("练习曲目（" + bean.getCommentTitle1() + "）:");
                        tvTitleQ2Content.setText(bean.getCommentContent1());
                    }
                    if(!TextUtils.isEmpty(bean.getCommentContent2())){
                        ll_title_3.setVisibility(View.VISIBLE);
                        tv_title_q_3.setVisibility(View.VISIBLE);
                        tv_title_q_3_content.setVisibility(View.VISIBLE);
                        tv_title_q_3.setText("练习曲目（" + bean.getCommentTitle2() + "）:");
                        tv_title_q_3_content.setText(bean.getCommentContent2());
                    }

                    // Scores are 1-based positions: score s shows scores.get(s - 1), so 1 shows 较差
                    // and 5 shows 出色. Values must lie in 1 to 5 to fall inside the five-entry
                    // list.
                    if (scores.size()>0){
                        //设置评分
                        tvTitle1Info.setText(scores.get(bean.getScore1()-1));
                        tvTitle2Info.setText(scores.get(bean.getScore2()-1));
                        tvTitle3Info.setText(scores.get(bean.getScore3()-1));
                        tvTitle4Info.setText(scores.get(bean.getScore4()-1));
                    }

                    //按排序号把图片分到三组
                    List<NewTeacherCourseCommentBean.CommentImageBean> imgList = bean.getImgList();
                    if (imgList != null && imgList.size() > 0) {
                        // The lists are cleared first so a repeated load, such as after a
                        // re-login, replaces the images instead of appending duplicates.
                        view_imgList1.clear();
                        view_imgList2.clear();
                        view_imgList3.clear();
                        for (NewTeacherCourseCommentBean.CommentImageBean imageBean : imgList) {
                            // The sort number picks the grid: up to 14 goes to grid 1, 15 to 24 to
                            // grid 2, and 25 to 34 to grid 3, while anything above 34 is left out.
                            // For example, sort 20 lands in grid 2.
                            if (Integer.parseInt(imageBean.getCommentSort()) <= 14) {
                                view_imgList1.add(imageBean.getCommtntUrl());
                            } else if (Integer.parseInt(imageBean.getCommentSort()) > 14 && Integer.parseInt(imageBean.getCommentSort()) <= 24) {
                                view_imgList2.add(imageBean.getCommtntUrl());
                            }else if (Integer.parseInt(imageBean.getCommentSort()) > 24 && Integer.parseInt(imageBean.getCommentSort()) <= 34) {
                                view_imgList3.add(imageBean.getCommtntUrl());
                            }
                        }

                        // Each grid is shown and refreshed when its list has images and hidden
                        // otherwise; if imgList is null or empty this whole block is skipped and
                        // the grids keep their earlier state.
                        if (view_imgList1.size() > 0) {
                            afrer_recyclerview1.setVisibility(View.VISIBLE);
                            adapter1.notifyDataSetChanged();
                        } else
                            afrer_recyclerview1.setVisibility(View.GONE);

                        if (view_imgList2.size() > 0) {
                            afrer_recyclerview2.setVisibility(View.VISIBLE);
                            adapter2.notifyDataSetChanged();
                        } else
                            afrer_recyclerview2.setVisibility(View.GONE);

                        if (view_imgList3.size() > 0) {
                            afrer_recyclerview3.setVisibility(View.VISIBLE);
                            adapter3.notifyDataSetChanged();
                        } else
                            afrer_recyclerview3.setVisibility(View.GONE);


                    }
                }
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("网络错误");
            }

            @Override
            public void onError(String errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onReLogin() {
                CaiboSetting.autoLogin();
            }
        });
        // The function value selects the server operation, and orderDetailId comes from the
        // launching Intent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("function", "plGetCourseCommentNew");
        params.put("orderDetailId", orderDetailId);
        courseModel.getNewCourseComment(params);
    }

    @Override
    public void onReLoginSuccess() {
        // Sends the comment request again with a new CourseModel and callback.
        getCourseComment();
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so CaiboSetting stops calling back into this activity once it is destroyed.
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * Trims str and colours all of it with the given hex colour; Color.parseColor throws
     * IllegalArgumentException for a colour string it cannot parse.
     */
    private SpannableString getSpannableString(String str, String color) {
        str = str.trim();
        SpannableString spanableInfo = new SpannableString(str);
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor(color));
        spanableInfo.setSpan(foregroundColor, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Joins str and postfix, trims the result, then sets the last character to 24dip. If postfix
     * were empty, the last character of str would be the one resized.
     */
    private SpannableString getSpannableString(String str, String postfix, String color) {
        String fullScoreStr = str + "" + postfix;
        fullScoreStr = fullScoreStr.trim();
        SpannableString spannedString = new SpannableString(fullScoreStr);
        // 设置postfix字号
        AbsoluteSizeSpan sizePostfix = new AbsoluteSizeSpan(24, true);
        spannedString.setSpan(sizePostfix, spannedString.length() - 1, spannedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedString;
    }

    /**
     * Holds a tile's container and image, looked up once per created view.
     */
    private class ApaterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout after_view_ll;
        public ImageView after_view_img;

        public ApaterViewHolder(View itemView) {
            super(itemView);
            after_view_ll = (LinearLayout) itemView.findViewById(R.id.after_view_ll);
            after_view_img = (ImageView) itemView.findViewById(R.id.after_view_img);
        }
    }

    /**
     * Grid adapter over a url list that it shares by reference with the activity.
     */
    private class Adapter extends RecyclerView.Adapter<ApaterViewHolder> {
        private List<String> urlList;

        private Adapter(List<String> urlList) {
            this.urlList = urlList;
        }

        @Override
        public ApaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ReviewClassActivity.this).inflate(R.layout.item_after_view_layout, parent, false);
            return new ApaterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ApaterViewHolder holder, final int position) {
            // The cast requires the image's parent to be a LinearLayout. Tile size depends on the
            // url count: one gives a 376 px square, two give a third of afrer_recyclerview1's
            // width minus 10, and three or more give a third minus 30. For example, width 900 with
            // three urls gives 270 px.
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) holder.after_view_img.getLayoutParams();
            if(urlList.size()==1){
                params.width = 376;
                params.height = 376;
            }else  if(urlList.size()==2){
                params.width = afrer_recyclerview1.getWidth() / 3-10;
                params.height = afrer_recyclerview1.getWidth() / 3-10;
            }else {
                params.width = afrer_recyclerview1.getWidth() / 3-30;
                params.height = afrer_recyclerview1.getWidth() / 3-30;
            }

            // The same params object, with 5 px side margins, is also applied to the container.
            params.leftMargin = 5;
            params.rightMargin = 5;
            holder.after_view_ll.setLayoutParams(params);
            // Loads the url as a bitmap, showing the default drawable while loading and on error,
            // with corners rounded by 8 px.
            RequestBuilder<Bitmap> thumbnailRequest = Glide.with(ReviewClassActivity.this).asBitmap().load(urlList.get(position));
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_after_view_default).error(R.drawable.ic_after_view_default);
            thumbnailRequest.apply(requestOptions).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(holder.after_view_img);

            holder.after_view_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final so the listener carries the tapped index; the ArrayList
                    // cast holds because each list passed in is one of the activity's ArrayList
                    // fields.
                    Intent i = new Intent(ReviewClassActivity.this, ImageZoomActivity.class);
                    i.putExtra("current_img_position", position);
                    i.putStringArrayListExtra("images", (ArrayList<String>) urlList);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return urlList.size();
        }

    }
}
