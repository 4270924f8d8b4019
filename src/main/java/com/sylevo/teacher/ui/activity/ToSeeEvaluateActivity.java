/*
 * Shows the after-class comment for one order detail. getInstance packs the order detail id,
 * avatar URL and teacher name into the intent, and initView reads them back, loads the avatar as a
 * circle with a placeholder, shows the name and requests the comment through a CourseModel. The
 * response fills a time, a first title and content block, and an optional second block. The
 * activity registers as a re-login listener in onCreate and removes itself in onDestroy; a
 * re-login request triggers autoLogin, and onReLoginSuccess repeats the comment request.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.TeacherCourseCommentBean;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 查看评价
 */

public class ToSeeEvaluateActivity extends BaseActivity implements OnReLoginCallback {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.iv_teachers_head_new)
    ImageView ivTeachersHeadNew;
    @BindView(R.id.tv_teachers_name_new)
    TextView tvTeachersNameNew;
    @BindView(R.id.tv_teacher_reviews_time_new)
    TextView tvTeacherReviewsTimeNew;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.ll_title_1)
    LinearLayout llTitle1;
    @BindView(R.id.tv_advice_1)
    TextView tvAdvice1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.ll_new_content_2)
    LinearLayout llNewContent2;
    @BindView(R.id.tv_advice_2)
    TextView tvAdvice2;
    @BindView(R.id.ll_new_content)
    LinearLayout llNewContent;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;

    /**
     * Set from the intent in initView and sent as the request parameter; it stays null if the
     * extra was not supplied.
     */
    private String orderDetailId = null;
    /**
     * Intent key shared by getInstance and initView; the other two extras use literal keys that
     * must also match on both sides.
     */
    private static String ORDERDETAILID = "orderDetailId";
    private String headUrl;
    private String teacherName;
    private CourseModel courseModel;

    public ToSeeEvaluateActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_see_evaluate_activity);
        ButterKnife.bind(this);
        // Registered before initView starts the first request, and paired with the removal in
        // onDestroy.
        CaiboSetting.addReloginListener(this);
        initView();
    }

    /**
     * The three keys written here must match the ones read back in initView.
     */
    public static Intent getInstance(Context context, String orderDetailId, String headUrl, String teacherName) {
        Intent intent = new Intent(context, ToSeeEvaluateActivity.class);
        intent.putExtra(ORDERDETAILID, orderDetailId);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("teacherName", teacherName);
        return intent;
    }

    private void initView() {

        setTitle("");
        tvTopCenterTitle.setText("课后点评");
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        orderDetailId = getIntent().getStringExtra(ORDERDETAILID);
        headUrl = getIntent().getStringExtra("headUrl");
        teacherName = getIntent().getStringExtra("teacherName");
        // The ic_head placeholder shows while the image loads; the circle crop is layered on with
        // a second apply call on top of the placeholder options.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).load(headUrl);
        RequestOptions options = new RequestOptions();
        options = options.placeholder(R.drawable.ic_head);
        drawableRequestBuilder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivTeachersHeadNew);
        tvTeachersNameNew.setText(teacherName);
        getCourseComment();
    }

    private void getCourseComment() {

        courseModel = new CourseModel();

        courseModel.putCallback(CourseModel.OnCommonCallback.class,
                new CourseModel.OnCommonCallback<TeacherCourseCommentBean>() {


                    @Override
                    public void onSuccess(TeacherCourseCommentBean result) {
                        if (result != null) {
                            tvTeacherReviewsTimeNew.setText(result.getCommentTime());
                            // When StringUtil.checkNull flags the first title, the title row and
                            // the second block are both hidden and only the first content shows;
                            // otherwise the first title and content show, and the second block
                            // appears only when its own title passes checkNull.
                            if (StringUtil.checkNull(result.getCommentTitle())) {
                                llNewContent2.setVisibility(View.GONE);
                                llTitle1.setVisibility(View.GONE);
                                tvAdvice1.setText(result.getCommentContent());
                            } else {
                                llTitle1.setVisibility(View.VISIBLE);
                                tvTitle1.setText(result.getCommentTitle());
                                tvAdvice1.setText(result.getCommentContent());
                                if (StringUtil.checkNull(result.getCommentTitle1())) {
                                    llNewContent2.setVisibility(View.GONE);
                                } else {
                                    llNewContent2.setVisibility(View.VISIBLE);
                                    tvTitle2.setText(result.getCommentTitle1());
                                    tvAdvice2.setText(result.getCommentContent1());
                                }
                            }
                        }
                    }

                    // Network failures are silent, leaving only the avatar and name on screen.
                    @Override
                    public void onNetFailure(Call call, Throwable throwable) {
                    }

                    // Server errors only show a toast; nothing retries.
                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                    }

                    // Starts automatic login; the registered listener's onReLoginSuccess then
                    // repeats the request.
                    @Override
                    public void onReLogin() {
                        CaiboSetting.autoLogin();
                    }
                });

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("function", "plGetCourseCommentNew");
        parameters.put("orderDetailId", orderDetailId);
        courseModel.getCourseComment(parameters);
    }

    /**
     * Reissues the request, which builds a new CourseModel and callback each time.
     */
    @Override
    public void onReLoginSuccess() {
        getCourseComment();
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that later re-login results no longer reach this destroyed activity.
        CaiboSetting.removeReloginListener(this);
    }
}
