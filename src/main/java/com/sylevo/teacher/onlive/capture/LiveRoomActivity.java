/*
 * Runs the teacher's live-broadcast screen. It reads course and room ids from the launching
 * intent, joins the NIM chat room as host, adds the capture fragment at once and adds the chat
 * fragment only after the join succeeds. A CourseModel request returns the class state, which
 * either schedules a five-minute warning popup on mainHandler or closes the room. The teacher can
 * pick a local photo or a PPT page: setBgBitmap fits it into layoutRtsContent while the live
 * preview shrinks to a draggable small window, and each PPT page change is broadcast to the chat
 * room before being reported to the server. Leaving goes through a confirmation popup, and
 * onDestroy clears pending handler work and the scaled bitmap.
 */
package com.sylevo.teacher.onlive.capture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.PickerUI.PickImageWindow;
import com.sylevo.teacher.mobileapi.beans.AnalyticalBaseBean;
import com.sylevo.teacher.mobileapi.model.CourseModel;
import com.sylevo.teacher.onlive.bean.CustomMessage;
import com.sylevo.teacher.onlive.bean.OnLiveRoomStateBean;
import com.sylevo.teacher.onlive.capture.chatroom.ChatRoomFragment;
import com.sylevo.teacher.onlive.capture.live.CaptureLiveFragment;
import com.sylevo.teacher.onlive.capture.live.params.PublishParam;
import com.sylevo.teacher.onlive.operas.OperasActivity;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.ScreenUtils;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.avchat.ActionListener;
import com.sylevo.teacher.videochat.doodle.ActionTypeEnum;
import com.sylevo.teacher.videochat.doodle.DoodleView;
import com.sylevo.teacher.videochat.doodle.SupportActionType;
import com.sylevo.teacher.videochat.doodle.action.MyPath;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 直播间内的Activity
 */
public class LiveRoomActivity extends BaseActivity implements ActionListener {
    /**
     * Request codes that onActivityResult uses to tell a gallery photo (ALBUM) from a PPT page
     * chosen in OperasActivity (POST).
     */
    private static final int REQEST_CODE_ALBUM = 101;
    private static final int REQEST_CODE_POST = 102;
    /**
     * Created in initData. Every server request here goes through it, and each one first registers
     * its own OnCommonCallback under the OnCommonCallback class key.
     */
    private CourseModel model;

    @BindView(R.id.live_room_close)
    ImageView liveRoomClose;
    @BindView(R.id.live_room_user_head_img)
    ImageView liveRoomUserHeadImg;
    @BindView(R.id.live_room_user_inner_num_tv)
    TextView liveRoomUserInnerNumTv;
    @BindView(R.id.live_room_bullet)
    ImageView liveRoomBullet;

    @BindView(R.id.live_room_tuya)
    ImageView liveRoomTuya;
    @BindView(R.id.live_room_gallery)
    ImageView liveRoomGallery;


    /**
     * Drawing surface set up by initDoodleView, which passes this activity in as its
     * ActionListener.
     */
    @BindView(R.id.doodleView)
    DoodleView doodleView;

    @BindView(R.id.layout_top_content)
    FrameLayout layoutTopContent;
    /**
     * Holds CaptureLiveFragment. Its layout params switch between full screen and a 200x300 window
     * at the left, and it gets touchListener for dragging only in the small form.
     */
    @BindView(R.id.layout_main_content)
    FrameLayout layoutMainContent;

    @BindView(R.id.layout_top_chatroom)
    LinearLayout layoutTopChatroom;
    /**
     * Holds ChatRoomFragment; the bullet button hides and shows it.
     */
    @BindView(R.id.layout_main_chatroom)
    LinearLayout layoutMainChatroom;
    /**
     * Assigned only after chat-room entry succeeds, so it is null before that; both exit methods
     * null-check it.
     */
    private ChatRoomFragment chatRoomFragment;

    /**
     * 直播的参数封装
     */
    private PublishParam publishParam = new PublishParam();
    /**
     * 直播Fragment
     */
    private CaptureLiveFragment captureLiveFragment;

    @BindView(R.id.iv_background)
    ImageView iv_background;

    /**
     * Pending chat-room entry, kept so the progress dialog's cancel handler can abort it.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    /**
     * Area behind the floating preview where iv_background shows the picked photo or PPT page; it
     * is visible in scrawl mode.
     */
    @BindView(R.id.layout_rts_content)
    FrameLayout layoutRtsContent;

    /**
     * Doodle callbacks for the listener that initDoodleView registers; none of them does anything
     * here.
     */
    @Override
    public void actionEnd() {

    }


    @Override
    public void actionMove() {

    }

    @Override
    public void actionPre() {

    }

    /**
     * 唯一id，用于请求群课件列表
     */
    private String detailId;
    /**
     * 直播id
     */
    private String liveId;
    /**
     * 直播间id
     */
    private String roomId;
    /**
     * 推流地址
     */
    private String pushUrl;
    /**
     * 当前页数——已经播放的页数
     */
    private int currentPage = -1;
    /**
     * 是否选择了涂鸦
     */
    private boolean isSelectScrawl = false;
    /**
     * 是否是涂鸦
     */
    private boolean isScrawl = false;
    /**
     * Sent as the "ext" value of the notify extension when joining the chat room.
     */
    private String teacherName;
    private PopupWindow mPopupWindow;
    private Unbinder unbinder;
    private String liveStartTime;
    /**
     * Class timing read in getIntoLiveByUser. These values are multiplied by 1000 there to get a
     * millisecond delay, so they are handled as seconds.
     */
    private long liveStartTimeLong;
    /**
     * Class state string: "1" schedules the start warning, "2" schedules the end warning, and "3"
     * closes the room.
     */
    private String status;
    private long liveEndTimeLong;
    /**
     * True while the bullet button has hidden the chat area.
     */
    private boolean isClickBullet;
    /**
     * Exit confirmation popup, built on the first back press and reused afterwards.
     */
    private PopupWindow backPopupWindow;
    /**
     * Photo picker built in initView. Its first button starts the gallery pick, which is handled
     * under REQEST_CODE_ALBUM.
     */
    private PickImageWindow mHeaderPopWindow;

    /**
     * Builds the launch intent. The extra keys must match the ones initData reads back, and any
     * extra left out arrives there as null.
     */
    public static Intent getIntent(Context context, String detailId, String liveId, String roomId, String pushUrl, String teacherName) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("detailId", detailId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("pushUrl", pushUrl);
        intent.putExtra("teacherName", teacherName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, LAYOUT_FULLSCREEN together with a transparent status bar lets
            // the content draw underneath the status bar.
            Window window = getWindow();
            // Translucent status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // 绑定控件
        unbinder = ButterKnife.bind(this);

        // Turns off the BaseActivity swipe-back for this screen.
        setSwipeBackEnable(false);

        // 初始化界面
        initView();
        // 初始化数据
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 选择照片的pickerUI
        mHeaderPopWindow = new PickImageWindow(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选择照片
                        if (Build.VERSION.SDK_INT <= 19) {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQEST_CODE_ALBUM);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQEST_CODE_ALBUM);
                        }
                        mHeaderPopWindow.dismiss();
                    }
                }, new View.OnClickListener() {
            // The other two buttons only close the picker.
            @Override
            public void onClick(View v) {
                mHeaderPopWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderPopWindow.dismiss();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取传递过来的参数
        if (getIntent() != null) {
            // Any extra missing from the intent leaves its field null, and these fields are passed
            // on unchanged to the chat room, the push params and the server requests.
            detailId = getIntent().getStringExtra("detailId");
            liveId = getIntent().getStringExtra("liveId");
            roomId = getIntent().getStringExtra("roomId");
            pushUrl = getIntent().getStringExtra("pushUrl");
            teacherName = getIntent().getStringExtra("teacherName");
        }

        // The model must exist before getIntoLiveByUser uses it. enterRoom only starts an
        // asynchronous join, so the live fragment is added before the chat fragment, which waits
        // for the join to succeed.
        model = new CourseModel();

        // 进教室
        enterRoom();

        // 初始化直播Fragment
        initLiveRoomFragment();

        getIntoLiveByUser();
    }

    /**
     * Asks the server for this class's state and timing (function plGetIntoLiveByUser, keyed by
     * detailId). States "1" and "2" post a delayed warning runnable, and "3" shows a toast and
     * exits. Errors, network failures and re-login are ignored, so in those cases no popup is
     * scheduled.
     */
    private void getIntoLiveByUser() {
        model.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback<OnLiveRoomStateBean>() {

            @Override
            public void onSuccess(OnLiveRoomStateBean bean) {
                liveStartTime = bean.getLiveStartTime();
                liveStartTimeLong = bean.getLiveStartTimeLong();
                liveEndTimeLong = bean.getLiveEndTimeLong();
                status = bean.getLiveClassState();
                if (TextUtils.equals(status, "1")) {
                    // The warning fires 300 s before the start. For example, liveStartTimeLong =
                    // 900 gives a delay of (900 - 300) * 1000 = 600000 ms. If fewer than 300 s
                    // remain, no warning is posted at all.
                    if (liveStartTimeLong - 300 >= 0) {
                        mainHandler.postDelayed(timeBefor5Runnable, (liveStartTimeLong - 300) * 1000);
                    }
                } else if (TextUtils.equals(status, "2")) {
                    // The same rule applies to the end time: liveEndTimeLong = 420 posts
                    // timeEnd5Runnable after 120000 ms.
                    if (liveEndTimeLong - 300 >= 0) {
                        mainHandler.postDelayed(timeEnd5Runnable, (liveEndTimeLong - 300) * 1000);
                    }
                } else if (TextUtils.equals(status, "3")) {
                    Toast.makeText(LiveRoomActivity.this, "直播已结束", Toast.LENGTH_SHORT).show();
                    exitLiveRoomAndChatRoom();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onNetFailure(Call<AnalyticalBaseBean> call, Throwable e) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plGetIntoLiveByUser");
        map.put("liveDetailId", detailId);
        model.getIntoLiveByUser(map);
    }

    /**
     * Reports this user's role in the current room to the server (function plSetMemberRole, opt
     * "1") using the stored imId. It is called once chat-room entry succeeds, and every outcome is
     * ignored.
     */
    private void setMemberRole() {
        model.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback() {

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("userId", CaiboSetting.getStringAttr("imId"));
        map.put("opt", "1");
        map.put("function", "plSetMemberRole");
        model.setMemberRole(map);
    }

    /**
     * Created during activity construction with the no-argument Handler, so it runs on the main
     * thread and can show popups. Message 5 shows the popup with its start image, and message 6
     * swaps in the end image first. The popup is built on first use.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    if (mPopupWindow == null) {
                        initPopupWindow();
                    }
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    break;
                case 6:
                    if (mPopupWindow == null) {
                        initPopupWindow();
                    }
                    // The image is swapped here because initPopupWindow always sets the start
                    // image.
                    imagePop.setImageResource(R.drawable.ic_live_end_5);
                    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    break;
            }
        }
    };
    /**
     * Posted by getIntoLiveByUser. Each runnable hands off to handleMessage instead of touching
     * views itself, and removeCallbacks drops any other pending copy of the same runnable.
     */
    private Runnable timeBefor5Runnable = new Runnable() {
        @Override
        public void run() {
            mainHandler.sendEmptyMessage(5);
            mainHandler.removeCallbacks(this);
        }
    };
    private Runnable timeEnd5Runnable = new Runnable() {
        @Override
        public void run() {
            mainHandler.sendEmptyMessage(6);
            mainHandler.removeCallbacks(this);
        }
    };
    private ImageView imagePop;

    /**
     * Builds the shared full-screen warning popup. It is not focusable, and a tap on its
     * background or its image dismisses it. Only on API 26 exactly, and only with overlay
     * permission, is it raised to the application-overlay window type.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.pop_select_time11_layout, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setClippingEnabled(false);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && Settings.canDrawOverlays(this)) {
            mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.select_time11_rl);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        imagePop = (ImageView) view.findViewById(R.id.image);
        imagePop.setImageResource(R.drawable.ic_live_start_5);
        imagePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 初始化直播Fragment
     */
    private void initLiveRoomFragment() {
        // 组装直播参数
        publishParam.setPushUrl(pushUrl);
        //开启美颜
        publishParam.setFaceBeauty(true);

        // The fragment is looked up by its class-name tag first. After a recreation the existing
        // fragment is kept with the parameters it was created with, and no second copy is added.
        // Only a newly created fragment receives publishParam, carrying pushUrl with face beauty
        // on.
        captureLiveFragment = (CaptureLiveFragment) getSupportFragmentManager().findFragmentByTag(CaptureLiveFragment.class.getSimpleName());
        if (captureLiveFragment == null) {
            captureLiveFragment = CaptureLiveFragment.newInstance(publishParam);
            // 创建直播Fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.layout_main_content, captureLiveFragment, CaptureLiveFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    /**
     * 进教室
     */
    private void enterRoom() {
        // Entering the classroom here means joining the chat room only.
        enterChatRoom();
    }

    /**
     * *********************************聊天室相关接口 **********************************
     */

    private void enterChatRoom() {
        // An outside touch cannot close the progress dialog. Cancelling it aborts the pending join
        // and finishes the activity, but only once enterRequest has been assigned.
        DialogMaker.showProgressDialog(this, null, "进入中...", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (enterRequest != null) {
                    enterRequest.abort();
                    finish();
                }
            }
        }).setCanceledOnTouchOutside(false);
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        Map<String, Object> map = new HashMap<>();
        // The notify extension attaches the teacher name under "ext" and a host flag of "true" to
        // this entry.
        map.put("ext", teacherName);
        map.put("host", "true");
        data.setNotifyExtension(map);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);

        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            // The chat fragment, the online count and the member role are all set up only after
            // entry succeeds, in that order.
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                DialogMaker.dismissProgressDialog();
                NimUIKit.enterChatRoomSuccess(result, false); // 更新聊天室维护的用户资料
                initChatRoomFragment();
                checkRoomState();
                setMemberRole();
            }

            // Any failure or exception closes the activity after a toast. Codes 13003 and 404 get
            // their own messages, and any other code is shown raw.
            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                if (code == 13003) {
                    Toast.makeText(LiveRoomActivity.this, "你已被拉入黑名单，不能再进入", Toast.LENGTH_SHORT).show();
                } else if (code == 404) {
                    Toast.makeText(LiveRoomActivity.this, "聊天室不存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LiveRoomActivity.this, "enter chat room failed, code=" + code, Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(LiveRoomActivity.this, "enter chat room exception, e=" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Fetches the room info once and shows the online count as "<n>人直播中". The view is null-checked
     * because the callback can arrive after ButterKnife has unbound and nulled the views in
     * onDestroy. A failure leaves the text unchanged.
     */
    public void checkRoomState() {
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo roomInfo) {
                if (roomInfo != null && liveRoomUserInnerNumTv != null) {
                    liveRoomUserInnerNumTv.setText(roomInfo.getOnlineUserCount() + "人直播中");
                }
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * Added into layoutMainChatroom under its class-name tag, with the same reuse-by-tag rule as
     * the live fragment. The fragment is created with the stored imId and roomId.
     */
    private void initChatRoomFragment() {
        chatRoomFragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentByTag(ChatRoomFragment.class.getSimpleName());
        if (chatRoomFragment == null) {
            chatRoomFragment = ChatRoomFragment.newInstance(CaiboSetting.getStringAttr("imId"), roomId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.layout_main_chatroom, chatRoomFragment, ChatRoomFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    /**
     * Last path read from a gallery result. When a pick yields no path it keeps its earlier value,
     * possibly null, and that value is still passed to setBgBitmap.
     */
    private String filePath;

    /**
     * The close button goes through onBackPressed, so it shows the confirmation popup instead of
     * leaving at once.
     */
    @OnClick({R.id.live_room_close, R.id.live_room_bullet, R.id.live_room_tuya, R.id.live_room_gallery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_room_close:
                onBackPressed();
                break;
            case R.id.live_room_bullet:// 聊天室弹幕
                // isClickBullet flips on each tap: true hides the chat area and shows the closed
                // icon, and false restores both.
                if (!isClickBullet) {
                    isClickBullet = true;
                    liveRoomBullet.setImageResource(R.drawable.ic_onlive_room_bullet_close);
                    layoutMainChatroom.setVisibility(View.GONE);
                } else if (isClickBullet) {
                    isClickBullet = false;
                    liveRoomBullet.setImageResource(R.drawable.ic_onlive_room_bullet);
                    layoutMainChatroom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.live_room_tuya:// 涂鸦切换按钮
                // Leaving scrawl mode returns the preview to screen size with zero margins and
                // removes its drag listener. It also raises the top controls above the preview and
                // hides the image area.
                if (isScrawl) {
                    isScrawl = false;
                    layoutMainContent.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutMainContent.getLayoutParams();
                    layoutParams.width = ScreenUtils.getScreenWidth(this);
                    layoutParams.height = ScreenUtils.getScreenHeight(this);
                    layoutParams.leftMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutMainContent.setLayoutParams(layoutParams);

                    layoutMainContent.setOnTouchListener(null);
                    layoutTopContent.bringToFront();
                    layoutRtsContent.setVisibility(View.GONE);
                    liveRoomTuya.setImageResource(R.drawable.ic_onlive_return_opera);
                } else if (!isScrawl) {
                    // Entering scrawl mode needs isSelectScrawl, which only onActivityResult sets
                    // after a photo or PPT page arrives; before that, the tap does nothing. The
                    // preview becomes a draggable 200x300 window 50 px from the top and left,
                    // placed in front of the image area.
                    if (isSelectScrawl) {
                        isScrawl = true;
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutMainContent.getLayoutParams();
                        layoutParams.width = 200;
                        layoutParams.height = 300;
                        layoutParams.gravity = Gravity.LEFT;
                        layoutParams.leftMargin = 50;
                        layoutParams.topMargin = 50;
                        layoutMainContent.setLayoutParams(layoutParams);

                        layoutMainContent.setOnTouchListener(touchListener);
                        layoutMainContent.bringToFront();
                        layoutRtsContent.setVisibility(View.VISIBLE);
                        liveRoomTuya.setImageResource(R.drawable.ic_onlive_return_live);
                    }
                }
                break;
            case R.id.live_room_gallery:// PPT选择
                // currentPage tells OperasActivity the last page shown; it is -1 until a page has
                // come back.
                Intent intent = new Intent(this, OperasActivity.class);
                intent.putExtra("detailId", detailId);
                intent.putExtra("currentPage", currentPage);
                startActivityForResult(intent, REQEST_CODE_POST);
                break;
        }
    }

    /**
     * Drags the small preview by the finger's raw screen movement since the last event. For
     * example, down at (100, 200) then a move to (110, 195) shifts the view 10 px right and 5 px
     * up. x and y are updated on every move, so each step applies only the newest delta. Returning
     * true keeps the whole gesture on this view.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutMainContent.layout(layoutMainContent.getLeft() + movedX, layoutMainContent.getTop()
                            + movedY, layoutMainContent.getRight() + movedX,
                            layoutMainContent.getBottom() + movedY);
                    layoutMainContent.postInvalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here without changing any state.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQEST_CODE_ALBUM:// 本地照片
                // A photo pick hides the live preview entirely and sets both scrawl flags. The
                // next tuya tap therefore takes the leaving branch and restores the full-screen
                // preview.
                layoutMainContent.setVisibility(View.GONE);
                isScrawl = true;
                isSelectScrawl = true;
                liveRoomTuya.setImageResource(R.drawable.ic_onlive_return_live);
                if (data != null) {
                    Uri uri = data.getData();

                    // The file path comes from the MediaStore DATA column, and when there are
                    // several rows the last one wins. The finally block closes the cursor even if
                    // reading throws.
                    String[] imgCloums = new String[]{MediaStore.Images.Media.DATA};
                    Cursor mCursor = getContentResolver().query(uri, imgCloums, null, null, null);
                    if (mCursor != null) {
                        try {
                            int dataIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (dataIndex >= 0 && mCursor.moveToFirst()) {
                                do {
                                    filePath = mCursor.getString(dataIndex);
                                } while (mCursor.moveToNext());
                            }
                        } finally {
                            mCursor.close();
                        }
                    }
                }
                setBgBitmap(filePath);
                break;
            case REQEST_CODE_POST:// 选择PPT，设置背景
                // The page index defaults to 0 when the extra is missing and is sent back to
                // OperasActivity on the next gallery tap. Nothing on screen or on the server
                // changes unless a non-empty image url came back.
                if (data != null) {
                    // 切换涂鸦和PPT，PPT一直展示最后一次的，所以要在回调参数中接一下
                    currentPage = data.getIntExtra("currentPage", 0);
                    String imgUrl = data.getStringExtra("url");
                    String imgId = data.getStringExtra("imgId");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        layoutRtsContent.setVisibility(View.VISIBLE);
                        setBgBitmap(imgUrl);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutMainContent.getLayoutParams();
                        layoutParams.width = 200;
                        layoutParams.height = 300;
                        layoutParams.gravity = Gravity.LEFT;
                        layoutParams.leftMargin = 50;
                        layoutParams.topMargin = 50;
                        layoutMainContent.setLayoutParams(layoutParams);
                        layoutMainContent.bringToFront();
                        layoutMainContent.setOnTouchListener(touchListener);
                        isScrawl = true;
                        isSelectScrawl = true;
                        liveRoomTuya.setImageResource(R.drawable.ic_onlive_return_live);
                        // 当切换完成ppt，将涂鸦显示出来
                        liveRoomTuya.setVisibility(View.VISIBLE);
                        sendImgSortMessage(imgId, currentPage);
                    }

                }
                break;
        }
    }

    /**
     * Broadcasts the page change to the chat room as a custom message carrying tag "4", msgType
     * "1" and the page index. Only after the send succeeds is the image order recorded on the
     * server; a failure shows the error code or the exception text.
     */
    private void sendImgSortMessage(final String imgId, final int currentPage) {
        CustomMessage customMessage = new CustomMessage();
        customMessage.setTag("4");
        customMessage.setCurrentPage(currentPage);
        customMessage.setMsgType("1");
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, customMessage);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                setImgSortByLiveTeacher(imgId);
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.getInstance().showToast(LiveRoomActivity.this, code + "");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.getInstance().showToast(LiveRoomActivity.this, exception.toString());
            }
        });
    }

    /**
     * Tells the server which image the teacher is showing (function plSetImgSortByLiveTeacher),
     * and ignores every result.
     */
    private void setImgSortByLiveTeacher(String imgId) {
        model.putCallback(CourseModel.OnCommonCallback.class, new CourseModel.OnCommonCallback() {

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onNetFailure(Call call, Throwable e) {

            }

            @Override
            public void onReLogin() {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("function", "plSetImgSortByLiveTeacher");
        map.put("imgId", imgId);
        model.setImgSortByLiveTeacher(map);
    }

    /**
     * Pen settings applied by initDoodleView: a width of 2 and a hex color string.
     */
    private int paintSize = 2;
    private String DEFAULT = "#e4291c";

    /**
     * Sets doodleView up for freehand path drawing and loads url as the background. The pen offset
     * needs the view's settled position, so it is read 50 ms later from getTop and getLeft. The
     * status bar height is only logged and is not added to the offset.
     */
    public void initDoodleView(String url) {
        SupportActionType supportActionType = SupportActionType.getInstance();
        supportActionType.addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);
        doodleView.init("", "", DoodleView.Mode.PAINT, -1, this, this);
        doodleView.setPaintSize(paintSize);
        doodleView.setPaintColor(DEFAULT);
        doodleView.setPaintType(ActionTypeEnum.Path.getValue());
        // 延迟计算画笔相对屏幕的偏移
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                int statusBarHeight = rectangle.top;
                Log.i("Doodle", "statusBarHeight =" + statusBarHeight);
                int top = doodleView.getTop();
                Log.i("Doodle", "doodleView marginTop =" + top);
                int left = doodleView.getLeft();
                Log.i("Doodle", "doodleView marginLeft =" + left);
                float offsetY = top;
                float offsetX = left;
                doodleView.setPaintOffset(offsetX, offsetY);
                Log.i("Doodle", "client1 offsetX = " + offsetX + ", offsetY = " + offsetY);
            }
        }, 50);
        setBgBitmap(url);
    }

    private Bitmap bgBitmap;

    /**
     * Loads a path or url through Glide and fits it to the screen's height-to-width ratio. On a
     * 1080x1920 screen (ratio 1.78), an 800x600 image (ratio 0.75) scales to width 1080 and height
     * 600 * 1080 / 800 = 810. A 600x1600 image (ratio 2.67) scales to height 1920 and width 600 *
     * 1920 / 1600 = 720. In both cases layoutRtsContent is set to full screen size.
     */
    public void setBgBitmap(final String bitmapPath) {
        final int height = ScreenUtils.getScreenHeight(CaiboApp.getInstance());// 屏幕的高度
        final int width = ScreenUtils.getScreenWidth(CaiboApp.getInstance());// 屏幕的宽度

        Glide.with(this).asBitmap().load(bitmapPath).apply(new RequestOptions().dontAnimate()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // 获取图片的宽高
                final float imageHeight = resource.getHeight();
                final float imageWidth = resource.getWidth();

                float h1scale = height * 1.0f / width;
                float h2scale = imageHeight * 1.0f / imageWidth;
                FrameLayout.LayoutParams rtsLayoutParams = (FrameLayout.LayoutParams) layoutRtsContent.getLayoutParams();
                if (h1scale >= h2scale) {
                    // 图片宽等于屏幕宽，高等比例缩放
                    rtsLayoutParams.height = height;
                    rtsLayoutParams.width = width;
                    // On OutOfMemoryError it requests a GC and finalization, then retries the same
                    // scaling once. A second failure is not caught.
                    try {
                        int scaleHeight = (int) (imageHeight * (width * 1.0f / imageWidth));
                        bgBitmap = Bitmap.createScaledBitmap(resource, width, scaleHeight, true);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        System.runFinalization();
                        int scaleHeight = (int) (imageHeight * (width * 1.0f / imageWidth));
                        bgBitmap = Bitmap.createScaledBitmap(resource, width, scaleHeight, true);
                    }

                } else if (h1scale < h2scale) {
                    // 图片高等于屏幕高，宽等比例缩放
                    rtsLayoutParams.height = height;
                    rtsLayoutParams.width = width;
                    try {
                        int scaleWidth = (int) (imageWidth * (height * 1.0f / imageHeight));
                        bgBitmap = Bitmap.createScaledBitmap(resource, scaleWidth, height, true);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        System.runFinalization();
                        int scaleWidth = (int) (imageWidth * (height * 1.0f / imageHeight));
                        bgBitmap = Bitmap.createScaledBitmap(resource, scaleWidth, height, true);
                    }
                }
                layoutRtsContent.setLayoutParams(rtsLayoutParams);
                iv_background.setImageBitmap(bgBitmap);
            }
        });
    }


    /**
     * Clears every pending message and runnable on mainHandler so the warning popups cannot fire
     * after the activity is gone, then recycles the last scaled background.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    /**
     * Back never finishes the activity directly; it only shows the exit confirmation, which is
     * built on first use.
     */
    @Override
    public void onBackPressed() {
        // 创建弹窗，确定退出吗？
        if (backPopupWindow == null) {
            initBackPopupWindow();
        }
        backPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Built with the same window settings as the warning popup. Cancel only dismisses it, and
     * confirm dismisses it and then runs exitLiveRoomAndChatRoom.
     */
    private void initBackPopupWindow() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.pop_back_layout, null);
        backPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        backPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        backPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backPopupWindow.setFocusable(false);
        backPopupWindow.setOutsideTouchable(true);
        backPopupWindow.setContentView(view);
        backPopupWindow.setClippingEnabled(false);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && Settings.canDrawOverlays(this)) {
            backPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        TextView cancel = (TextView) view.findViewById(R.id.back_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.back_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
                exitLiveRoomAndChatRoom();
            }
        });
    }

    /**
     * Exit path for the confirm button and for class state "3". It lets the chat fragment run its
     * back handling, calls the live fragment's onDestroy directly, then finishes.
     */
    public void exitLiveRoomAndChatRoom() {
        if (chatRoomFragment != null) {
            chatRoomFragment.onBackPressed();
        }
        if (captureLiveFragment != null) {
            captureLiveFragment.onDestroy();
        }
        this.finish();
    }

    /**
     * Another exit that calls the chat fragment's fromBack instead and leaves the live fragment
     * untouched before finishing.
     */
    public void exitFromLiveRoomAndChatRoom() {

        if (chatRoomFragment != null) {
            chatRoomFragment.fromBack();
        }
        finish();
    }
}
