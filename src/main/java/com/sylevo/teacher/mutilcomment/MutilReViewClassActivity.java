/*
 * Shows the teacher's comment on one multi-student class session. The comment is looked up by an
 * id passed in the launching Intent. onCreate binds the views, sets up four three-column grids and
 * a five-entry list of coloured rating labels, and then getCourseComment sends one request through
 * CourseModel. Its success callback fills in the time header, points, comment texts, ratings,
 * sorted image grids and performance tags. The image and tag lists are fields shared by reference
 * with their adapters, so the callback appends to them and then notifies the adapter. The activity
 * registers as a re-login listener in onCreate and unregisters in onDestroy, and a successful
 * re-login repeats the request.
 */
package com.sylevo.teacher.mutilcomment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.ui.activity.ImageZoomActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 多人课 查看点评
 */

public class MutilReViewClassActivity extends BaseActivity implements OnReLoginCallback{

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title_q_1)
    TextView tvTitleQ1;
    @BindView(R.id.tv_title_q_1_content)
    TextView tvTitleQ1Content;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_title_q_2_content)
    TextView tvTitleQ2Content;
    @BindView(R.id.tv_title_q_2)
    TextView tvTitleQ2;
    @BindView(R.id.tv_title_q_3)
    TextView tv_title_q_3;
    @BindView(R.id.tv_title_q_3_content)
    TextView tv_title_q_3_content;
    @BindView(R.id.ll_title_2)
    LinearLayout llTitle2;
    @BindView(R.id.ll_title_3)
    LinearLayout ll_title_3;
    @BindView(R.id.tv_total_points)
    TextView tvTotalPoints;
    @BindView(R.id.tv_point_notice)
    TextView tvPointNotice;

    @BindView(R.id.tv_title_1_info)
    TextView tvTitle1Info;
    @BindView(R.id.tv_title_2_info)
    TextView tvTitle2Info;
    @BindView(R.id.tv_title_3_info)
    TextView tvTitle3Info;
    @BindView(R.id.tv_title_4_info)
    TextView tvTitle4Info;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_new_content)
    LinearLayout llNewContent;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.ll_title_1)
    RelativeLayout llTitle1;
    @BindView(R.id.afrer_recyclerview1)
    RecyclerView afrer_recyclerview1;
    @BindView(R.id.afrer_recyclerview2)
    RecyclerView afrer_recyclerview2;
    @BindView(R.id.afrer_recyclerview3)
    RecyclerView afrer_recyclerview3;
    @BindView(R.id.scrole_recyclerView)
    RecyclerView scroleRecyclerView;
    @BindView(R.id.perfome_ll)
    LinearLayout perfome_ll;

    @BindView(R.id.tv_teacher_reviews_time_new)
    TextView tvTeacherReviewsTimeNew;
    @BindView(R.id.tv_class_date)
    TextView tvClassDate;
    private Adapter adapter1;
    private Adapter adapter2;
    private Adapter adapter3;
    private performanceAdapter performanceAdapter;

    /**
     * Image URLs for the three picture grids. Each list is the same object its Adapter holds, so
     * the lists are filled in place and never replaced.
     */
    private List<String> view_imgList1 = new ArrayList<>();
    private List<String> view_imgList2 = new ArrayList<>();
    private List<String> view_imgList3 = new ArrayList<>();
    /**
     * Performance tags shown by performanceAdapter, shared by reference in the same way as the
     * image lists.
     */
    private List<String> classPerformanceList=new ArrayList<>();

    /**
     * Intent extra key under which getInstance stores the id and initData reads it back.
     */
    private static String COMMENTID = "commentId";
    private String commentId=null;
    /**
     * Five coloured rating labels built in initData; a score of n is shown with the label at index
     * n-1.
     */
    private ArrayList<SpannableString> scores=null;
    private CourseModel courseModel;

    @BindView(R.id.tv_title_1)
    TextView tvTitle1;




    /**
     * Builds the launch Intent; the id given here becomes commentId and is sent as the request's
     * commentId parameter.
     */
    public static Intent getInstance(Context context, String activityId) {
        Intent instance = new Intent(context, MutilReViewClassActivity.class);
        instance.putExtra(COMMENTID, activityId);
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_afterview);
        // Paired with removeReloginListener in onDestroy; while registered, onReLoginSuccess
        // re-runs getCourseComment.
        CaiboSetting.addReloginListener(this);
        // Binding must follow setContentView and come before initView, which uses the bound views
        // at once.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initView() {

        tvTopCenterTitle.setText("查看点评");
        // The toolbar's own title is blanked and its up arrow hidden; the layout's centred title
        // and separate back icon are used instead, and the icon simply finishes the activity.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecyclerView();


    }

    /**
     * Sets up three photo grids and one tag grid, each with three columns. Nested scrolling is
     * turned off on all four so they do not scroll on their own.
     */
    private void initRecyclerView(){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        afrer_recyclerview1.setLayoutManager(gridLayoutManager);
        afrer_recyclerview1.setNestedScrollingEnabled(false);
        adapter1 = new Adapter(view_imgList1);
        afrer_recyclerview1.setAdapter(adapter1);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        afrer_recyclerview2.setLayoutManager(gridLayoutManager2);
        afrer_recyclerview2.setNestedScrollingEnabled(false);
        adapter2 = new Adapter(view_imgList2);
        afrer_recyclerview2.setAdapter(adapter2);

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 3);
        afrer_recyclerview3.setLayoutManager(gridLayoutManager3);
        afrer_recyclerview3.setNestedScrollingEnabled(false);
        adapter3 = new Adapter(view_imgList3);
        afrer_recyclerview3.setAdapter(adapter3);


        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 3);
        scroleRecyclerView.setLayoutManager(gridLayoutManager4);
        scroleRecyclerView.setNestedScrollingEnabled(false);
        performanceAdapter = new performanceAdapter(classPerformanceList);
        scroleRecyclerView.setAdapter(performanceAdapter);



    }

    private void initData() {

        commentId = getIntent().getStringExtra(COMMENTID);
        // Index order matters: entries 0 to 4 stand for scores 1 to 5, with the lower three in one
        // colour and the top two in another.
        scores=new ArrayList<>();
        scores.add(getSpannableString("较差","#FF9600"));
        scores.add(getSpannableString("一般","#FF9600"));
        scores.add(getSpannableString("良好","#FF9600"));
        scores.add(getSpannableString("优秀","#FF563A"));
        scores.add(getSpannableString("出色","#FF563A"));


        // Runs after commentId has been read, because the request parameters use it.
        getCourseComment();
    }

    /**
     * 获得点评
     */
    private void getCourseComment(){
        // A new CourseModel is made on each call, including the repeat after re-login, and the
        // callback is registered before the request is sent.
        courseModel=new CourseModel();
        courseModel.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<NewTeacherCourseCommentBean>() {
            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("网络错误");
            }

            @Override
            public void onSuccess(NewTeacherCourseCommentBean bean) {
                if (bean!=null){

                    // The header is the course date followed by " start-end". getMDTime formats
                    // the date when isSameYear is true, and getYMDTime formats it otherwise.
                    if(DateUtils.isSameYear(bean.getCourseDate())){
                        if (tvTeacherReviewsTimeNew!=null){

                            tvTeacherReviewsTimeNew.setText(DateUtils.getMDTime(bean.getCourseDate())+" "+bean.getStartTime()+"-"+bean.getEndTime());
                        }

                    }else {
                        if (tvTeacherReviewsTimeNew!=null){

                            tvTeacherReviewsTimeNew.setText(DateUtils.getYMDTime(bean.getCourseDate())+" "+bean.getStartTime()+"-"+bean.getEndTime());
                        }
                    }

                    // Shows the points plus the unit 分, with only the unit enlarged to 24dp; for 5
                    // points the text is "5分".
                    tvTotalPoints.setText(getSpannableString(bean.getPoints(),"分","#FFFFFF"));
                    tvPointNotice.setText("本次上课表现获得"+bean.getPoints()+"学分，目前可用积分"+bean.getBalancePoints());
                    tvTitleQ1.setText("课程重点（"+bean.getCommentTitle()+"）:");
                    tvTitleQ1Content.setText(bean.getCommentContent());

                    // The second key-point block appears only when its title is non-empty; the
                    // third block below is gated on its content instead.
                    if(!TextUtils.isEmpty(bean.getCommentTitle1())){
                        llTitle2.setVisibility(View.VISIBLE);
                        tvTitleQ2.setVisibility(View.VISIBLE);
                        tvTitleQ2Content.setVisibility(View.VISIBLE);
                        tvTitleQ2.setText("课程重点（"+bean.getCommentTitle1()+"）:");
                        tvTitleQ2Content.setText(bean.getCommentContent1());
                    }


                    if(!TextUtils.isEmpty(bean.getCommentContent2())){

                        ll_title_3.setVisibility(View.VISIBLE);
                        tv_title_q_3.setVisibility(View.VISIBLE);
                        tv_title_q_3_content.setVisibility(View.VISIBLE);
                        tv_title_q_3.setText("课程重点（"+bean.getCommentTitle2()+"）:");
                        tv_title_q_3_content.setText(bean.getCommentContent2());
                    }

                    if (scores.size()>0){

                    // Scores are read as 1 to 5, so a score of 3 selects index 2, 良好. Any other
                    // value falls outside the five-entry list.
                    tvTitle1Info.setText(scores.get(bean.getScore1()-1));
                    tvTitle2Info.setText(scores.get(bean.getScore2()-1));
                    tvTitle3Info.setText(scores.get(bean.getScore3()-1));
                    tvTitle4Info.setText(scores.get(bean.getScore4()-1));
                    }

                    List<NewTeacherCourseCommentBean.CommentImageBean> imgList = bean.getImgList();

                    if (imgList!=null && imgList.size()>0){

                        for (NewTeacherCourseCommentBean.CommentImageBean imageBean:imgList){

                            // Images are sorted into grids by the numeric commentSort string. Up
                            // to 14 goes to the first grid, above 15 up to 24 to the second, and
                            // above 24 up to 34 to the third; any other value is not shown. For
                            // example, sort "20" lands in grid two. parseInt throws on a
                            // non-numeric value.
                            if (Integer.parseInt( imageBean.getCommentSort())<=14){
                                view_imgList1.add(imageBean.getCommtntUrl());
                            }else if (Integer.parseInt( imageBean.getCommentSort())>15&&Integer.parseInt( imageBean.getCommentSort())<=24){
                                view_imgList2.add(imageBean.getCommtntUrl());
                            }else if (Integer.parseInt( imageBean.getCommentSort())>24&&Integer.parseInt( imageBean.getCommentSort())<=34){
                                view_imgList3.add(imageBean.getCommtntUrl());
                            }
                        }

                        // Each grid is shown and refreshed only if its bucket received images, and
                        // an empty bucket hides its grid. When the bean has no images at all, this
                        // block is skipped and grid visibility stays as the layout set it.
                        if (view_imgList1.size()>0){
                            afrer_recyclerview1.setVisibility(View.VISIBLE);
                            adapter1.notifyDataSetChanged();
                        }else {
                            afrer_recyclerview1.setVisibility(View.GONE);
                        }
                        if (view_imgList2.size()>0){
                            afrer_recyclerview2.setVisibility(View.VISIBLE);
                            adapter2.notifyDataSetChanged();
                        }else {
                            afrer_recyclerview2.setVisibility(View.GONE);
                        }
                        if (view_imgList3.size()>0){
                            afrer_recyclerview3.setVisibility(View.VISIBLE);
                            adapter3.notifyDataSetChanged();
                        }else {
                            afrer_recyclerview3.setVisibility(View.GONE);
                        }

                    }

                    String classPerformance = bean.getClassPerformance();
                    if (!TextUtils.isEmpty(classPerformance)){
                        // Tags are separated by spaces, so "积极 专注" splits into two grid cells,
                        // while a string with no space becomes a single cell.
                        if (classPerformance.contains(" ")){
                            String[] split = classPerformance.split(" ");
                            for (int i=0;i<split.length;i++){

                                classPerformanceList.add(split[i]);
                            }
                            if (perfome_ll!=null){

                                perfome_ll.setVisibility(View.VISIBLE);

                            }
                            if (performanceAdapter!=null){
                                performanceAdapter.notifyDataSetChanged();
                            }
                        }else {
                            classPerformanceList.add(classPerformance);
                            if (perfome_ll!=null){
                                perfome_ll.setVisibility(View.VISIBLE);
                            }
                            if (performanceAdapter!=null){
                                performanceAdapter.notifyDataSetChanged();
                            }
                        }
                    }else {

                        // Empty or missing performance text hides the whole performance section.
                        if (perfome_ll!=null){

                            perfome_ll.setVisibility(View.GONE);

                        }
                    }
                }
            }

            @Override
            public void onError(String code, String message) {

                // Server-side errors show the message from the response, while network failures
                // above show a fixed text instead.
                showToast(message);

            }

            @Override
            public void onReLogin() {
                // Re-login is handed to CaiboSetting.autoLogin; the request is repeated from
                // onReLoginSuccess, not from here.
                CaiboSetting.autoLogin();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        // The function value names the server operation and commentId picks the comment; the
        // result arrives in the callback registered above.
        params.put("function","plGetLittleClassComment");
        params.put("commentId",commentId);
        courseModel.getNewCourseComment(params);

    }

    @Override
    public void onReLoginSuccess() {
        // Fetches the whole comment again once re-login succeeds.
        getCourseComment();
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in onCreate.
        CaiboSetting.removeReloginListener(this);
    }

    /**
     * Trims the text and colours all of it with the given hex colour, which Color.parseColor must
     * be able to read, for example "#FF9600".
     */
    private SpannableString getSpannableString(String content,String color){
        content=content.trim();
        SpannableString spannableString=new SpannableString(content);

        ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor(color));
        spannableString.setSpan(colorSpan,0,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
    /**
     * Appends the unit, trims the result, and sizes only the last character at 24 (the true flag
     * means dip units). For "5" and "分" that gives "5分" with 分 enlarged.
     */
    private SpannableString getSpannableString(String content, String unit,String fontColor){
        String str=content+unit;
        str=str.trim();

        SpannableString spannableString=new SpannableString(str);

        AbsoluteSizeSpan sizeSpanText = new AbsoluteSizeSpan(24, true);
        spannableString.setSpan(sizeSpanText,spannableString.length()-1,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Grid adapter for one list of image URLs. It reads the list it was given live, so appending
     * and then calling notifyDataSetChanged shows the new images.
     */
    private class Adapter extends RecyclerView.Adapter<ApaterViewHolder> {
        private List<String> urlList;

        private Adapter(List<String> mCommentImgs) {
            this.urlList = mCommentImgs;
        }

        @Override
        public ApaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ApaterViewHolder(LayoutInflater.from(MutilReViewClassActivity.this).inflate(R.layout.item_after_view_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ApaterViewHolder holder, final int position) {

            // Cell size depends on how many images the list holds. One image gets 376 by 376
            // pixels, two get a third of the first grid's width minus 10, and three or more get a
            // third minus 30. For a 900-pixel grid that gives 290-pixel cells for two images and
            // 270 for three. All three grids measure against afrer_recyclerview1, and the cast
            // needs the image to sit in a LinearLayout.
            LinearLayout.LayoutParams llparams= (LinearLayout.LayoutParams) holder.after_view_img.getLayoutParams();
            if (urlList.size()==1){

                llparams.width=376;
                llparams.height=376;
            }else if (urlList.size()==2){
                llparams.width=afrer_recyclerview1.getWidth()/3-10;
                llparams.height=afrer_recyclerview1.getWidth()/3-10;
            }else {
                llparams.width=afrer_recyclerview1.getWidth()/3-30;
                llparams.height=afrer_recyclerview1.getWidth()/3-30;
            }

            llparams.leftMargin=5;
            llparams.rightMargin=5;

            // The same params object, now resized and with 5-pixel side margins, is also set on
            // the cell's container.
            holder.after_view_ll.setLayoutParams(llparams);

            // Loads the image as a bitmap with 8-pixel rounded corners, showing the default
            // picture while loading and on error.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(MutilReViewClassActivity.this).asBitmap().load(urlList.get(position));
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_after_view_default).error(R.drawable.ic_after_view_default);
            requestBuilder.apply(options.transform(new RoundedCorners(8))).into(holder.after_view_img);

            holder.after_view_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MutilReViewClassActivity.this, ImageZoomActivity.class);
                    // Opens the zoom screen at the tapped index with this grid's full URL list.
                    // The cast holds because every list passed in is one of the ArrayList fields.
                    intent.putExtra("current_img_position", position);
                    intent.putStringArrayListExtra("images", (ArrayList<String>) urlList);
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return urlList.size();
        }
    }

    /**
     * Holds the image and its container from item_after_view_layout.
     */
    private class ApaterViewHolder extends RecyclerView.ViewHolder {
        public ImageView after_view_img;
        public LinearLayout after_view_ll;

        public ApaterViewHolder(View itemView) {
            super(itemView);
            after_view_ll=itemView.findViewById(R.id.after_view_ll);
            after_view_img = itemView.findViewById(R.id.after_view_img);
        }
    }

    /**
     * Adapter for the performance tags, with one text cell per tag.
     */
    private class performanceAdapter extends RecyclerView.Adapter<performanceViewHolder> {
        private List<String> stringList;

        public performanceAdapter(List<String> mCommentImgs) {
            this.stringList = mCommentImgs;
        }

        @Override
        public performanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the layout attributes on the item's root view are
            // not applied and the RecyclerView gives the cell default params.
            View inflate = LayoutInflater.from(MutilReViewClassActivity.this).inflate(R.layout.item_review_perform_layout, null);

            return new performanceViewHolder(inflate);

        }

        @Override
        public void onBindViewHolder(performanceViewHolder holder, final int position) {

            holder.item_review_perform_tv.setText(stringList.get(position));
        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }
    }

    /**
     * Holds the single text view of a performance tag cell.
     */
    private class performanceViewHolder extends RecyclerView.ViewHolder {
        public TextView item_review_perform_tv;
        public performanceViewHolder(View itemView) {
            super(itemView);
            item_review_perform_tv = itemView.findViewById(R.id.item_review_perform_tv);
        }
    }


}
