/*
 * Shows a student's comment on one order and lets the teacher send a reply to it. onCreate binds
 * the views and registers for re-login events. It then reads the order and teacher ids from the
 * Intent, requests the comment, and wires the back and send clicks. Both requests, the comment
 * load and the reply send, build a new model with a callback each time they run. When a request
 * asks for re-login, its callback records which request it was in tag and starts an automatic
 * login. onReLoginSuccess then repeats that request. The re-login listener is removed in
 * onDestroy.
 */
package com.sylevo.teacher.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.GetOrderComReplayData;
import com.sylevo.teacher.mobileapi.core.OnReLoginCallback;
import com.sylevo.teacher.mobileapi.model.OrderModel;
import com.sylevo.teacher.mobileapi.model.TeacherModel;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 回复评价
 */
public class ReplayEvaluateActivity extends BaseActivity implements OnReLoginCallback {

    /**
     * These fields are filled by ButterKnife.bind(this) in onCreate, so they are null until
     * setContentView and bind have run.
     */
    @BindView(R.id.iv_student_head)
    ImageView ivStudentHead;
    @BindView(R.id.tv_evaluator_name)
    TextView tvEvaluatorName;
    @BindView(R.id.rating_bar_evaluate)
    RatingBar ratingBarEvaluate;
    @BindView(R.id.tv_student_speak_content)
    TextView tvStudentSpeakContent;
    @BindView(R.id.tv_evaluate_time)
    TextView tvEvaluateTime;
    @BindView(R.id.et_reply_input)
    EditText etReplyInput;
    @BindView(R.id.tv_send_reply)
    TextView tvSendReply;
    @BindView(R.id.ll_without_reply)
    LinearLayout llWithoutReply;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_center_title)
    TextView tvTopCenterTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_my_reply_content)
    TextView tvMyReplyContent;
    @BindView(R.id.ll_my_reply_content)
    LinearLayout llMyReplyContent;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;

    /**
     * A new OrderModel and a new callback are created each time the comment is loaded, including
     * the repeat after re-login.
     */
    private OrderModel orderModel;
    private String orderId;
    private String teacherId;
    /**
     * Marks the request to repeat after re-login: -1 for none, 1 for loading the comment, 2 for
     * sending the reply. For example, if the load asks for re-login and then a send does too, tag
     * ends at 2, so only the reply is sent again.
     */
    private int tag = -1;
    private TeacherModel teacherModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_evaluate);
        ButterKnife.bind(this);
        // The listener is registered before any request starts, so a re-login begun by the first
        // load still reaches onReLoginSuccess.
        CaiboSetting.addReloginListener(this);
        tvTopCenterTitle.setText("回复评价");
        initData();
        initView();
    }

    /**
     * The extra keys here are the same ones initData reads, so a caller should build the Intent
     * with this method.
     */
    public static Intent getInstance(Context context, String orderId, String teacherId) {
        Intent intent = new Intent(context, ReplayEvaluateActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("teacherId", teacherId);
        return intent;
    }

    private void initData() {
        // If an extra is missing, the id is null and is put into the request map as a null value.
        orderId = getIntent().getStringExtra("orderId");
        teacherId = getIntent().getStringExtra("teacherId");
        getComReplayData();
    }

    private void initView() {
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTeacherReplay();
            }
        });

        // The title text is cleared and the up arrow is turned off. Going back is handled by the
        // ivTopBack click instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void getComReplayData() {
        orderModel = new OrderModel();
        orderModel.putCallback(OrderModel.OnOrderCallback.class, new OrderModel.OnOrderCallback<GetOrderComReplayData>() {
            @Override
            public void onNetFailure(Call call, Throwable e) {

            }

            @Override
            public void onReLogin() {
                // Records the comment load before starting auto-login, so a successful login
                // reloads the comment.
                tag = 1;
                CaiboSetting.autoLogin();
            }

            @Override
            public void onSuccess(GetOrderComReplayData getOrderComReplayData) {
                GetOrderComReplayData.CommentEntity commentData = getOrderComReplayData.getComment();
                RequestBuilder<Drawable> requestBuilder = Glide.with(ReplayEvaluateActivity.this).load(getOrderComReplayData.getIconUrl());
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_head);
                // The ic_head placeholder shows while the icon loads. The loaded image is cropped
                // to a circle before it goes into ivStudentHead.
                requestBuilder.apply(requestOptions).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivStudentHead);
                tvEvaluatorName.setText(commentData.getUserName());
                // The score must be a numeric string. Null throws NullPointerException, and any
                // other non-numeric text throws NumberFormatException. The converted value sets
                // the bar's rating.
                int startNumber = StringUtil.floatToInt(Float.valueOf(Float.parseFloat(commentData.getScore())));
                ratingBarEvaluate.setRating(startNumber);
                tvStudentSpeakContent.setText(commentData.getCommentContent());
                tvEvaluateTime.setText(commentData.getCreateTime());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The function value tells the server which operation to run. Both ids go with it as
        // string parameters.
        params.put("function", "plInsertIntoReplyComment"); //function   String  回复评价
        params.put("orderId", orderId);   //orederId  String  订单ID
        params.put("teacherId", teacherId);//teacherId  String  老师ID
        orderModel.getStuComReplayData(params);

    }

    private void sendTeacherReplay() {
        // Surrounding spaces are trimmed, so an input of only spaces is sent as an empty string.
        final String replyContent = etReplyInput.getText().toString().trim();
        // Each tap on send creates a new model and a new request. Two quick taps send the reply
        // twice.
        teacherModel = new TeacherModel();
        teacherModel.putCallback(TeacherModel.OnCommonCallback.class, new TeacherModel.OnCommonCallback() {
            @Override
            public void onNetFailure(Call call, Throwable e) {
                showToast("请检查网络...");
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }

            @Override
            public void onReLogin() {
                // Records the reply send, so a successful login sends the same input field's
                // current text again.
                tag = 2;
                CaiboSetting.autoLogin();
            }

            @Override
            public void onSuccess(Object data) {
                // On success the input area is hidden and the reply area is shown in its place.
                llMyReplyContent.setVisibility(View.VISIBLE);
                llWithoutReply.setVisibility(View.GONE);
                // The displayed reply is the text that was sent.
                tvMyReplyContent.setText("我的回复：" + replyContent);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("function", "plSaveCommentReply"); //function   String  回复评价
        map.put("replyContent", replyContent); //replyContent  String  回复内容
        map.put("orderId", orderId); //orederId  String  订单ID
        // Builds the parameters that go with the reply; the method name is used as declared.
        teacherModel.replyCommemt(map);
    }

    @Override
    public void onReLoginSuccess() {
        // Only the latest request that asked for re-login is repeated, because each onReLogin
        // overwrites tag. Tag is cleared before the repeat, so a later re-login success does not
        // repeat that request again.
        int pending = tag;
        tag = -1;
        if (pending == 1) {
            getComReplayData();
        } else if (pending == 2) {
            sendTeacherReplay();
        }
    }

    @Override
    public void onReLoginFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate added, so a re-login that finishes after this screen
        // is destroyed does not call back into it.
        CaiboSetting.removeReloginListener(this);
    }
}
