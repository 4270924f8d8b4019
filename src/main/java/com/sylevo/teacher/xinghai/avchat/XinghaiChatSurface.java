/*
 * Holds the two video renderers of a session, one for a student and one for a teacher, and binds
 * each to an account's local or remote stream through AVChatManager before placing it in its
 * layout area. The constructor looks up the views, creates both renderers and sets the
 * teacher-window label from the room state. Each add call first unbinds the account last shown in
 * that area (bigAccount or smallAccount), then binds the new account and remembers it. The remove
 * calls only detach and hide, and closeSession drops both renderers, which the next add call
 * recreates. The teacher window can be dragged, and its position is kept within the screen bounds.
 */
package com.sylevo.teacher.xinghai.avchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.sylevo.teacher.R;
import com.sylevo.teacher.util.ScreenUtils;
import com.sylevo.teacher.videochat.av.DemoCache;

import java.util.Iterator;

/**
 * description: 音视频界面上学生、老师画面的保存、展示类
 */
public class XinghaiChatSurface {
    private Context context; // 上下文
    private View root;

    private XinghaiAvChatUi avChatUi;

    private AVChatSurfaceViewRenderer studentRenderer; // view，用于显示学生的图像
    private AVChatSurfaceViewRenderer teacherRenderer; // view，用于显示老师的图像

    private FrameLayout fl_student_surface; // 显示学生view的显示区域
    private FrameLayout fl_teacher_surface; // 显示老师view的显示区域
    private TextView tv_user_name; // 老师窗口上显示的称谓

    /**
     * Both addBigPreViewLayout and addStudentPreViewLayout read this to unbind the previous
     * stream, then overwrite it with the new account.
     */
    private String bigAccount;// 当前窗口的大图对应着的 account id
    private String smallAccount;// 当前窗口的小图对应着的 account id
    private FrameLayout fl_teacher;
    private boolean isInit; // 是否初始化完毕

    // 按下时触点相对于老师窗口左上角的偏移
    private int inX = 0;
    private int inY = 0;

    public XinghaiChatSurface(XinghaiAvChatUi avChatUi, View root, Context context) {
        this.root = root;
        this.context = context;
        this.avChatUi = avChatUi;
        init();
        // Set right after init() has found the views and created both renderers, so initdata()
        // always goes on to showUI(), and the public methods' guards pass after construction.
        isInit = true; // 初始化成功
        initdata();
    }

    private void init() {
        fl_teacher = (FrameLayout) root.findViewById(R.id.fl_teacher);
        // Instance field initializers run before the constructor body, so touchListener already
        // holds its listener when it is registered here.
        fl_teacher.setOnTouchListener(touchListener);
        fl_student_surface = (FrameLayout) root.findViewById(R.id.fl_student_surface); // 显示学生的renderer
        fl_teacher_surface = (FrameLayout) root.findViewById(R.id.fl_teacher_surface); // 显示老师的renderer
        tv_user_name = (TextView) root.findViewById(R.id.tv_user_name);// 老师窗口的称谓控件

        // 初始化大图、小图区域的surface
        studentRenderer = new AVChatSurfaceViewRenderer(context);
        teacherRenderer = new AVChatSurfaceViewRenderer(context);
    }

    private void initdata() {
        if (!isInit) {
            return;
        }
        showUI();
    }

    /**
     * 控制界面显示内容
     */
    public void showUI() {
        // Room states "1", "2" and "4" label the window 助手老师, "5" labels it 评委老师, and any other
        // state leaves the label as it was.
        if (TextUtils.equals(avChatUi.getRoomState(), "1") || TextUtils.equals(avChatUi.getRoomState(), "2") || TextUtils.equals(avChatUi.getRoomState(), "4")) { // 显示助手老师
            tv_user_name.setText("助手老师");
        } else if (TextUtils.equals(avChatUi.getRoomState(), "5")) { // 显示评委老师
            tv_user_name.setText("评委老师");
        }
    }

    /**
     * 在学生图像的显示区域添加展示学生视频图像的view
     *
     * @param account 要显示至界面上的account
     */
    public void addBigPreViewLayout(final String account) {
        // 未初始化 则直接返回
        if (!isInit) {
            return;
        }

        // 初始化显示学生的renderer
        if (studentRenderer == null) {
            // closeSession sets the renderer to null, so a fresh one is created here on the next
            // call.
            studentRenderer = new AVChatSurfaceViewRenderer(context);
        }

        // 若已有父控件，则将父控件上的图像remove
        if (studentRenderer.getParent() != null)
            ((ViewGroup) studentRenderer.getParent()).removeView(studentRenderer);

        // 先解除上一个account绑定的renderer
        if (!TextUtils.isEmpty(bigAccount)) {
            // The previous bigAccount is unbound from the local stream when it equals
            // DemoCache.getAccount(). Otherwise it is unbound remotely only if it is still in
            // avChatUi.studentOnlineList, so an account no longer in that list is not touched.
            if (!TextUtils.equals(DemoCache.getAccount(), bigAccount)) {
                for (String accountForSet : avChatUi.studentOnlineList) {
                    if (TextUtils.equals(accountForSet, bigAccount)) {
                        AVChatManager.getInstance().setupRemoteVideoRender(bigAccount, null, false, 2);//刷新surface状态
                        break;
                    }
                }
            } else {
                AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);//刷新surface状态
            }
        }
        //设置surface view状态
        if (TextUtils.equals(DemoCache.getAccount(), account)) {
            // Binding null first clears any existing local binding before studentRenderer is
            // attached.
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);//刷新surface状态
            AVChatManager.getInstance().setupLocalVideoRender(studentRenderer, false, 2);
        } else {
            // Same null-then-renderer order for a remote account, so the account's stream ends up
            // drawn only into studentRenderer.
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(account, studentRenderer,
                    false, 2);
        }

        //设置当前account，后续获取
        bigAccount = account;

        // Unlike addStudentPreViewLayout, this path puts the surface on top and marks it as a
        // media overlay. Z-order on top is set before addView so it is in place when the surface
        // is attached to the window.
        studentRenderer.setZOrderOnTop(true);

        // 将当前呈现的renderer显示到界面的指定位置上
        fl_student_surface.removeAllViews();
        fl_student_surface.addView(studentRenderer);
        studentRenderer.setZOrderMediaOverlay(true);
        fl_student_surface.setVisibility(View.VISIBLE);
    }

    /**
     * 在老师图像的显示区域添加展示老师视频图像的view
     *
     * @param account 要显示至界面上的account
     */
    public void addTeacherPreViewLayout(final String account) {
        // 未初始化 则直接返回
        if (!isInit) {
            return;
        }

        // 初始化显示老师的renderer
        if (teacherRenderer == null) {
            teacherRenderer = new AVChatSurfaceViewRenderer(context);
        }

        // 若已有父控件，则将父控件上的图像remove
        if (teacherRenderer.getParent() != null)
            ((ViewGroup) teacherRenderer.getParent()).removeView(teacherRenderer);

        // 先解除上一个account绑定的renderer
        if (!TextUtils.isEmpty(smallAccount)) {
            // Same unbinding as for bigAccount, but keyed on smallAccount, and the remote case is
            // again limited to accounts in studentOnlineList.
            if (!TextUtils.equals(DemoCache.getAccount(), smallAccount)) {
                for (String accountForSet : avChatUi.studentOnlineList) {
                    if (TextUtils.equals(accountForSet, smallAccount)) {
                        AVChatManager.getInstance().setupRemoteVideoRender(smallAccount, null, false, 2);//刷新surface状态
                        break;
                    }
                }
            } else {
                AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);//刷新surface状态
            }
        }
        //设置surface view状态
        if (TextUtils.equals(DemoCache.getAccount(), account)) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);//刷新surface状态
            AVChatManager.getInstance().setupLocalVideoRender(teacherRenderer, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(account, teacherRenderer,
                    false, 2);
        }

        //设置当前account，后续获取
        smallAccount = account;

        teacherRenderer.setZOrderOnTop(true);

        // 将当前呈现的renderer显示到界面的指定位置上
        fl_teacher_surface.removeAllViews();
        fl_teacher_surface.addView(teacherRenderer);
        teacherRenderer.setZOrderMediaOverlay(true);
        // The whole draggable container fl_teacher is made visible, not only fl_teacher_surface.
        fl_teacher.setVisibility(View.VISIBLE);
    }

    /**
     * 在学生画面区域添加对应的视频流展示窗口
     *
     * @param account 要显示至界面上的account
     */
    public void addStudentPreViewLayout(String account) {
        // 未初始化 则直接返回
        if (!isInit) {
            return;
        }
        //解除上一个学生surface view的绑定
        if (!TextUtils.isEmpty(bigAccount)) {
            // Here the previous account is unbound before the renderer is created or detached, the
            // reverse of the order in addBigPreViewLayout.
            if (TextUtils.equals(bigAccount, DemoCache.getAccount())) {
                AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);//刷新surface状态
            } else {
                for (String accountForSet : avChatUi.studentOnlineList) {
                    if (TextUtils.equals(accountForSet, bigAccount)) {
                        AVChatManager.getInstance().setupRemoteVideoRender(bigAccount, null, false, 2);//刷新surface状态
                        break;
                    }
                }
            }
        }

        // 初始化显示学生的renderer
        if (studentRenderer == null) {
            studentRenderer = new AVChatSurfaceViewRenderer(context);
        }

        // 若已有父控件，则将父控件上的图像remove
        if (studentRenderer.getParent() != null)
            ((ViewGroup) studentRenderer.getParent()).removeView(studentRenderer);

        //设置surface view状态
        if (TextUtils.equals(account, DemoCache.getAccount())) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);//刷新surface状态
            AVChatManager.getInstance().setupLocalVideoRender(studentRenderer, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(account, studentRenderer,
                    false, 2);
        }

        //设置当前account，后续获取
        bigAccount = account;

        // The surface keeps normal z-order here, below the window, instead of being placed on top.
        studentRenderer.setZOrderOnTop(false);

        // 将当前呈现的renderer显示到界面的指定位置上
        fl_student_surface.removeAllViews();
        fl_student_surface.addView(studentRenderer);
        fl_student_surface.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭对应的大画面
     */
    public void removeBigPreViewLayout() {
        if (!isInit) { // 未初始化 则直接返回
            return;
        }

        if (studentRenderer != null) {
            if (studentRenderer.getParent() != null)
                ((ViewGroup) studentRenderer.getParent()).removeView(studentRenderer);
        }

        // Only the view is detached and hidden. bigAccount and the SDK binding stay, so the next
        // add call unbinds that account before binding a new one.
        fl_student_surface.setVisibility(View.GONE);
    }

    public void removeTeacherPreviewLayout() {
        if (!isInit) { // 未初始化 则直接返回
            return;
        }

        if (teacherRenderer != null) {
            if (teacherRenderer.getParent() != null)
                ((ViewGroup) teacherRenderer.getParent()).removeView(teacherRenderer);
        }

        // As with the big view, smallAccount and the binding are kept for the next
        // addTeacherPreViewLayout to unbind.
        fl_teacher.setVisibility(View.GONE);
    }

    public void closeSession() {
        // 从界面上移除并释放两个renderer
        if (studentRenderer != null) {
            if (studentRenderer.getParent() != null)
                ((ViewGroup) studentRenderer.getParent()).removeView(studentRenderer);
        }
        if (teacherRenderer != null) {
            if (teacherRenderer.getParent() != null)
                ((ViewGroup) teacherRenderer.getParent()).removeView(teacherRenderer);
        }
        // Later add calls create fresh renderers. The remove methods skip the null renderers but
        // still hide their areas.
        studentRenderer = null;
        teacherRenderer = null;
    }

    // 拖动老师窗口，位置限制在屏幕范围内
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int[] loc = new int[2];
                    fl_teacher.getLocationOnScreen(loc);
                    // Offset of the finger inside the window, measured in raw screen coordinates,
                    // so the window does not jump to put its corner under the finger.
                    inX = x - loc[0];
                    inY = y - loc[1];
                    break;
                case MotionEvent.ACTION_MOVE:
                    // New left edge is the finger x minus the offset, clamped to zero on the left.
                    // On the right it is capped at screen width plus status height minus the view
                    // width. For example, x=20 and inX=50 gives -30, which is clamped to 0.
                    int left = (x - inX) <= 0
                            ? 0
                            : ((x - inX + v.getWidth()) >=
                            ScreenUtils.getScreenWidth(context) + ScreenUtils.getStatusHeight(context))
                            ? (ScreenUtils.getScreenWidth(context) + ScreenUtils.getStatusHeight(context) - v.getWidth())
                            : (x - inX);
                    // Same clamp vertically. With screen height 1920 and view height 400,
                    // y-inY=1700 gives 1700+400=2100≥1920, so top becomes 1920-400=1520.
                    int top = (y - inY) <= 0
                            ? 0
                            : ((y - inY + v.getHeight()) >= ScreenUtils.getScreenHeight(context))
                            ? (ScreenUtils.getScreenHeight(context) - v.getHeight())
                            : (y - inY);
                    FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                    // NO_GRAVITY makes leftMargin and topMargin position the window from the
                    // parent's top-left corner.
                    marginParams.gravity = Gravity.NO_GRAVITY;
                    marginParams.leftMargin = left;
                    marginParams.topMargin = top;
                    v.setLayoutParams(marginParams);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }

            // Returning true consumes ACTION_DOWN, which is what lets the following ACTION_MOVE
            // events reach this listener.
            return true;
        }
    };
}
