/*
 * Screen where a teacher writes an after-class comment for one order and submits it. getInstance
 * packs the order id, detail id, avatar URL and phone into an Intent, and onCreate reads them
 * back. initView shows the avatar and phone and wires the buttons. The submit click checks the
 * four fields and then calls replyData, which posts them through TeacherModel. If the server asks
 * for a fresh login, tag marks the submission as waiting, so onReLoginSuccess can resend it or
 * onReLoginFailed can give the button back.
 */
package com.sylevo.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.ContainsEmojiEditText;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 回复评论
 */

public class AfterClassReviewsActivity extends BaseActivity implements OnReLoginCallback {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;

    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_submit_reviews)
    TextView tvSubmit;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_student_phone)
    TextView tvStudentPhone;

    @BindView(R.id.et_title_1)
    ContainsEmojiEditText etTitle1;
    @BindView(R.id.et_content_1)
    ContainsEmojiEditText etContent1;

    @BindView(R.id.et_title_2)
    ContainsEmojiEditText etTitle2;
    @BindView(R.id.et_content_2)
    ContainsEmojiEditText etContent2;

    @BindView(R.id.scrollview)
    ScrollView scrollview;

    private TeacherModel teacherModel;
    /**
     * Intent extra keys shared by getInstance and onCreate; both sides must use the same strings,
     * as they must for the literal "headUrl" and "studentPhone" keys.
     */
    private static String ORDERID = "orderId";
    private static String ORDERDETAILID = "orderDetailId";
    private String mOrderId;
    private String orderDatatilId;
    private String strTitle1;
    private String strContent1;
    private String strTitle2;
    private String strContent2;

    private String headUrl, studentPhone;
    /**
     * -1 means no submission is waiting; 1 means replyData reached onReLogin, and the request is
     * resent or dropped when the relogin result arrives.
     */
    private int tag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_class_reviews);
        // The views are already bound at this point, because BaseActivity.setContentView calls
        // ButterKnife.bind on this activity; the next call binds them a second time.
        tvTopCenterTitle.setText("课后评语");
        ButterKnife.bind(this);
        mOrderId = getIntent().getStringExtra(ORDERID);
        orderDatatilId = getIntent().getStringExtra(ORDERDETAILID);
        studentPhone = getIntent().getStringExtra("studentPhone");
        headUrl = getIntent().getStringExtra("headUrl");
        initView();
    }


    /**
     * Disables submit until a server outcome arrives, so a second tap cannot send a duplicate;
     * each call creates a new model and callback.
     */
    private void replyData() {
        tvSubmit.setEnabled(false);
        teacherModel=new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onSuccess(Object result) {
                tvSubmit.setEnabled(true);
                showToast("提交成功");
                finish();
            }

            @Override
            public void onNetFailure(Call call, Throwable t) {
                tvSubmit.setEnabled(true);
                showToast("请检查网络...");
            }

            @Override
            public void onError(String code, String errorMessage) {
                tvSubmit.setEnabled(true);
                showToast(errorMessage);
            }

            // The button stays disabled here; onReLoginFailed or the outcome of the resent request
            // enables it again.
            @Override
            public void onReLogin() {
                tag = 1;
                CaiboSetting.autoLogin();
            }
        });
        // Sends the values captured at the last submit click, so a resend after relogin posts the
        // same text even if the fields were edited meanwhile. The order detail id goes under the
        // courseId key.
        HashMap<String,String> map=new HashMap<>();
        map.put("function","plTeacherCommentNew");
        map.put("commentTitle",strTitle1);
        map.put("commentContent",strContent1);
        map.put("commentTitle_1",strTitle2);
        map.put("commentContent_1",strContent2);
        map.put("orderId",mOrderId);
        map.put("courseId",orderDatatilId);
        teacherModel.replyCommemt(map);
    }

    public static Intent getInstance(Context context, String orderId, String orderDetailId,String headUrl,String studentPhone) {
        Intent in = new Intent(context, AfterClassReviewsActivity.class);
        in.putExtra(ORDERID, orderId);
        in.putExtra(ORDERDETAILID, orderDetailId);
        in.putExtra("headUrl", headUrl);
        in.putExtra("studentPhone", studentPhone);
        return in;
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Turns off the home-as-up arrow that the base setContentView enabled; this screen uses
        // its own back ImageView instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Lets the first content box scroll its own text when the input is longer than the box.
        etContent1.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The ScrollView takes focus before its children and grabs it on every touch, so tapping
        // outside the edit boxes pulls focus away from them; returning false still lets the
        // ScrollView handle the scroll.
        scrollview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollview.setFocusable(true);
        scrollview.setFocusableInTouchMode(true);
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Receives every relogin result in the app; tag filters out the ones this screen did not
        // cause, and onDestroy removes the listener.
        CaiboSetting.addReloginListener(this);
        RequestBuilder<Drawable> requestBuilder= Glide.with(AfterClassReviewsActivity.this).load(headUrl);
        // The placeholder shows ic_head while the image loads; the loaded avatar is then cropped
        // to a circle.
        requestBuilder = requestBuilder.apply(new RequestOptions().placeholder(R.drawable.ic_head));
        requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        tvStudentPhone.setText(studentPhone);
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so leading and trailing spaces count neither as content nor
                // toward the minimum lengths.
                strTitle1 = etTitle1.getText().toString().trim();
                strTitle2 = etTitle2.getText().toString().trim();
                strContent1 = etContent1.getText().toString().trim();
                strContent2 = etContent2.getText().toString().trim();

                // The first title and first content are required. The title needs at least 2
                // characters and the content at least 10, so a content of 9 characters stops here
                // with a toast.
                if (StringUtil.checkNull(strTitle1)) {
                    showToast("请填写本课练习内容");
                    return;
                } else {
                    if (strTitle1.length() < 2) {
                        showToast("本课练习内容最少2个字");
                        return;
                    }
                }
                if (StringUtil.checkNull(strContent1)) {
                    showToast("请填写存在问题和建议");
                    return;
                } else {
                    if (strContent1.length() < 10) {
                        showToast("存在问题和建议最少10个字");
                        return;
                    }
                }
                // The second pair is optional but must be filled together. An empty title with
                // some content, or a title with empty content, is rejected; both empty passes.
                if (StringUtil.checkNull(strTitle2) && !StringUtil.checkNull(strContent2)) {
                    showToast("请填写本课练习内容");
                    return;
                }
                if (!StringUtil.checkNull(strTitle2) && StringUtil.checkNull(strContent2)) {
                    showToast("请填写存在问题和建议");
                    return;
                }
                replyData();
            }
        });
    }

    @Override
    public void onReLoginSuccess() {
        // Resends only when this screen's own request caused the relogin; resetting tag first
        // keeps a later relogin from resending again.
        if (tag == 1) {
            tag = -1;
            replyData();
        }
    }

    @Override
    public void onReLoginFailed() {
        // After a failed relogin the user gets the disabled submit button back and can try again.
        if (tag == 1) {
            tag = -1;
            tvSubmit.setEnabled(true);
            showToast("登录失败，请重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, so the app-wide relogin list no longer calls into this finished activity.
        CaiboSetting.removeReloginListener(this);
    }
}
