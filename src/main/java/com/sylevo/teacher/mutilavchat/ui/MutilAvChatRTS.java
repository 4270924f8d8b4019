/*
 * Runs the shared whiteboard in a multi-user call: it shows courseware images in a ViewPager under
 * a DoodleView, lets the user pick pen colours, erase, undo, clear and save the canvas, and tells
 * every account in the parent UI's userAccountsList about page, colour and eraser changes.
 * setUrlList is the entry point. It fills the page list and calls createSession, which joins the
 * RTS session. On a good join, initDoodleView registers the data and channel observers and
 * startSendMessage sends the courseware list to peers. Drawing data arrives through
 * receiveDataObserver and goes to TransactionCenter. onFinish or endSession tears everything down.
 * A non-empty sessionId is the shared flag that says teardown has not yet run.
 */
package com.sylevo.teacher.mutilavchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mutilavchat.MutilAvChatUI;
import com.sylevo.teacher.mutilavchat.MutilStateEnum;
import com.sylevo.teacher.mutilavchat.bean.MutilMessage;
import com.sylevo.teacher.util.FileProviderUri;
import com.sylevo.teacher.util.FileProviderUtils;
import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.avchat.ActionListener;
import com.sylevo.teacher.videochat.doodle.ActionTypeEnum;
import com.sylevo.teacher.videochat.doodle.DoodleView;
import com.sylevo.teacher.videochat.doodle.SupportActionType;
import com.sylevo.teacher.videochat.doodle.TransactionCenter;
import com.sylevo.teacher.videochat.doodle.action.MyPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 多人白板互动：涂鸦、课件翻页及画笔状态同步。
 */
public class MutilAvChatRTS implements View.OnClickListener, ActionListener {

    // log标识
    private static final String TAG = "AVChatRTS";

    // 颜色color定义
    private final String YELLOW = "#F9D94A";//rts 颜色-黄色
    private final String RED = "#e4291c";//rts 颜色-红色
    private final String BLUE = "#0FAEE8";//rts 颜色-深蓝色
    private final String LIGHT_BLUE = "#3478F7";//rts 颜色-浅蓝色
    private final String GREEN = "#D0FC5D";//rts 颜色-深绿色
    private final String LIGHT_GREEN = "#83D755";//rts 颜色-浅绿色
    private final String ORANGE = "#ff8a04";//rts 颜色-橙色
    private final String PINK = "#ed7597";//rts 颜色-粉色

    // 默认画笔颜色
    private String DEFAULT = ORANGE;//默认橙色
    /**
     * Current pen colour and its matching pen icon. initDoodleView re-applies them, and
     * onFinish(boolean) resets them to orange.
     */
    private int DEFAULT_DRAWABLE = R.drawable.paint_mutil_orange;//默认橙色

    // UI
    private Handler uiHandler;
    private Context context;
    private View root; // 根布局
    private MutilAvChatUI mutilAvChatUI;
    /**
     * Size of the whiteboard container. It is read once after the constructor's posted task and
     * again in initDoodleView. It gives the aspect ratio sent to peers and the target size for
     * scaling courseware pages.
     */
    private int width;//绘制view的宽
    private int height;//绘制view的高
    private int paintSize = 4;//画笔大小

    // 白板
    private FrameLayout flCanvas;
    private DoodleView doodleView;

    // 白板互动
    private long rtsChannelId;
    /**
     * Set by createSession and read from SDK callbacks on other threads. Teardown sets it to null,
     * so a second teardown call finds it empty and does nothing.
     */
    private volatile String sessionId;
    /**
     * Local eraser toggle. The pen button, undo and any colour pick set it back to false.
     */
    private boolean isErase = false;

    //白板容器，用于获取绘制区域大小
    private FrameLayout fl_avchat_rts_fl;
    //延时隐藏顶部弹窗
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            disMissPopupWindow();
        }
    };
    // 顶部PopupWindow
    private PopupWindow rtsPopupWindow;
    private View popView;
    private PopupWindow choicePigmentPopupWindow;
    /**
     * Natural size of the colour popup, measured in initChoicePigmentPopupWindow. It is used to
     * centre the popup above img_mutil_rts.
     */
    private int popWidth;
    private int popHeight;

    // PopupWindow2的按钮
    private ImageView paint;

    //累计操作存储到本地相册
    private boolean isSaveFile = false;

    // 课件label
    private ImageView img_rts_left;
    private ImageView img_rts_right;
    private ImageView img_mutil_clear;
    private ImageView img_mutil_chehui;
    private ImageView img_mutil_rts;
    private TextView tv_rts_page_num;
    private LinearLayout rts_viewpager_controll;

    // 课件Viewpager
    private ViewPager rts_viewpager;
    private MyPagerAdapter pagerAdapter;

    // RTS
    private int positionViewpager;
    /**
     * The adapter holds this same list, so setUrlList changes its contents in place rather than
     * replacing the list.
     */
    private List<String> urlList = new ArrayList<>();//课件列表
    /**
     * Guards initViewPager. initView sets it to true just before the call.
     */
    private boolean isInit;

    // 选择颜色 布局
    private View viewSelected = null;
    /**
     * Colour swatches in inflation order: yellow, orange, red, pink, light blue, blue, green,
     * light green. Index 1 is the default orange.
     */
    private List<View> views = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param context
     * @param root
     */
    public MutilAvChatRTS(final Context context, View root, MutilAvChatUI mutilAvChatUI) {
        this.context = context;
        this.root = root;
        this.mutilAvChatUI = mutilAvChatUI;

        // Bound to the main looper, so posted and delayed tasks (the size read, the paint offset,
        // the popup auto-hide) all run on the UI thread.
        uiHandler = new Handler(context.getMainLooper());

        initView();
        // The read is deferred to a posted task so it runs after the current main-thread work.
        // Reading the size straight after findViewById could still return 0.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                width = fl_avchat_rts_fl.getWidth();
                height = fl_avchat_rts_fl.getHeight();
            }
        });
    }

    /**
     * 获取组件
     */
    private void initView() {
        fl_avchat_rts_fl = (FrameLayout) root.findViewById(R.id.fl_avchat_rts_fl);
        flCanvas = (FrameLayout) root.findViewById(R.id.fl_avchat_rts);
        doodleView = (DoodleView) root.findViewById(R.id.doodleView);
        rts_viewpager = (ViewPager) root.findViewById(R.id.rts_viewpager);

        img_rts_left = (ImageView) root.findViewById(R.id.img_rts_left);
        img_rts_right = (ImageView) root.findViewById(R.id.img_rts_right);
        img_mutil_clear = (ImageView) root.findViewById(R.id.img_mutil_clear);
        img_mutil_chehui = (ImageView) root.findViewById(R.id.img_mutil_chehui);
        img_mutil_rts = (ImageView) root.findViewById(R.id.img_mutil_rts);
        img_rts_left.setOnClickListener(this);
        img_rts_right.setOnClickListener(this);
        img_mutil_clear.setOnClickListener(this);
        img_mutil_chehui.setOnClickListener(this);
        img_mutil_rts.setOnClickListener(this);

        tv_rts_page_num = (TextView) root.findViewById(R.id.tv_rts_page_num);

        rts_viewpager_controll = (LinearLayout) root.findViewById(R.id.rts_viewpager_controll);

        // This must be true before initViewPager runs, or no adapter or page listener is
        // installed.
        isInit = true;
        initViewPager();

        initRTSPopupWindow();
    }

    /**
     * oncall过来初始化
     *
     * @param sessionId
     */
    public void onCallStateChange(String sessionId, MutilStateEnum mutilStateEnum) {
        // Only the RTS state sends anything. The given id is used as the message receiver, and it
        // gets the full courseware list and the height/width ratio, so 1080 wide by 1920 high
        // gives 1.78.
        if (mutilStateEnum == MutilStateEnum.RTS) {
            MutilMessage message = new MutilMessage();
            MutilMessage.RTSInfo info = new MutilMessage.RTSInfo();
            info.getWareUrlList().addAll(urlList);
            info.setAspect_ratio(height * 1.0f / width);
            message.setRtsInfo(info);
            sendRtsMessage(sessionId, message);
        }
    }

    /**
     * description：初始化顶部Popwindow
     **/
    private void initRTSPopupWindow() {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        popView = inflater.inflate(R.layout.pop_mutil_rts_layout, null);
        // Created focusable, then made non-focusable below, so the popup does not take key focus
        // from the activity.
        rtsPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rtsPopupWindow.setAnimationStyle(R.style.CommonDialogStyle);
        // An empty background drawable is set so that outside-touch dismissal takes effect.
        rtsPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 空的背景,点击空白处关闭popupWindow
        rtsPopupWindow.setFocusable(false);
        rtsPopupWindow.setOutsideTouchable(true);//  点击外部关闭窗口
        rtsPopupWindow.setContentView(popView);
        paint = (ImageView) popView.findViewById(R.id.paint);
        paint.setOnClickListener(this);
        popView.findViewById(R.id.pigment).setOnClickListener(this);
        popView.findViewById(R.id.revocation).setOnClickListener(this);
        popView.findViewById(R.id.paint_delete).setOnClickListener(this);
        popView.findViewById(R.id.eraser_selector).setOnClickListener(this);
        popView.findViewById(R.id.save_graffiti).setOnClickListener(this);
        popView.findViewById(R.id.quit_graffiti).setOnClickListener(this);
    }

    public void showRTSPopWindow(View anchor) {
        // Built again on demand if the popup is missing. showAsDropDown places it under the
        // anchor.
        if (rtsPopupWindow == null)
            initRTSPopupWindow();
        rtsPopupWindow.showAsDropDown(anchor);
    }

    //消失popwindow
    public void disMissPopupWindow() {
        if (rtsPopupWindow != null && rtsPopupWindow.isShowing()) {
            rtsPopupWindow.dismiss();
        }
    }

    /**
     * description：初始化颜色选择图层
     **/
    private void initChoicePigmentPopupWindow() {
        // pigment is only inflated when the popup does not yet exist. Both callers in onClick call
        // this method only in that case, so the measure below always has a view.
        View pigment = null;
        if (choicePigmentPopupWindow == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            pigment = inflater.inflate(R.layout.dialog_pigment_layout, null);
            choicePigmentPopupWindow = new PopupWindow(pigment, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            choicePigmentPopupWindow.setContentView(pigment);
            views.add(pigment.findViewById(R.id.tv_color_yellow));
            views.add(pigment.findViewById(R.id.tv_color_orange));
            views.add(pigment.findViewById(R.id.tv_color_red));
            views.add(pigment.findViewById(R.id.tv_color_pink));
            views.add(pigment.findViewById(R.id.tv_color_light_blue));
            views.add(pigment.findViewById(R.id.tv_color_blue));
            views.add(pigment.findViewById(R.id.tv_color_green));
            views.add(pigment.findViewById(R.id.tv_color_light_green));
            for (View view : views) {
                view.setOnClickListener(this);
            }
            // On first build, orange is marked as selected to match the starting DEFAULT colour.
            views.get(1).setSelected(true);
        }
        // Re-applies the last colour picked by sendPaintColor as the single selected swatch.
        if (viewSelected != null) {
            for (View view : views) {
                view.setSelected(false);
            }
            viewSelected.setSelected(true);
        }
        // Measuring with 0,0 uses unspecified specs, so popWidth and popHeight are the popup's
        // natural content size.
        pigment.measure(0,0);
        popWidth = pigment.getMeasuredWidth();
        popHeight = pigment.getMeasuredHeight();
    }

    //消失popwindow
    private void dismissPigmentPopupWindow() {
        if (choicePigmentPopupWindow != null && choicePigmentPopupWindow.isShowing()) {
            choicePigmentPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The index stays at 0 at the first page, but the page is still set and the index is
            // still broadcast to peers.
            case R.id.img_rts_left://左边课件，必须在区间值内
                if (positionViewpager > 0) positionViewpager--;
                rts_viewpager.setCurrentItem(positionViewpager, true);
                switchViewpagerMessage();
                break;
            case R.id.img_rts_right://右边课件，必须在区间值内
                // The index is clamped to the last page. With 5 pages it stops at 4, and with an
                // empty list size-1 is -1, so it stays put.
                if (positionViewpager < urlList.size() - 1) positionViewpager++;
                rts_viewpager.setCurrentItem(positionViewpager, true);
                switchViewpagerMessage();
                break;
            //画笔颜色 start
            case R.id.pigment: //颜色选择
                // The popup is built lazily on first use and reused after that.
                if (choicePigmentPopupWindow == null)
                    initChoicePigmentPopupWindow();
                choicePigmentPopupWindow.showAsDropDown(popView.findViewById(R.id.pigment));
                break;

            case R.id.tv_color_yellow: //黄色
                sendPaintColor(YELLOW, R.drawable.paint_mutil_yellow, v);
                dismissPigmentPopupWindow();
                break;
            case R.id.tv_color_orange: //橙色
                sendPaintColor(ORANGE, R.drawable.paint_mutil_orange, v);
                dismissPigmentPopupWindow();
                break;
            case R.id.tv_color_red: //红色
                sendPaintColor(RED, R.drawable.paint_mutil_default, v);
                dismissPigmentPopupWindow();
                break;
            case R.id.tv_color_pink: //粉色
                sendPaintColor(PINK, R.drawable.paint_mutil_pink, v);
                dismissPigmentPopupWindow();
                break;
            case R.id.tv_color_light_blue: //浅蓝色
                sendPaintColor(LIGHT_BLUE, R.drawable.paint_mutil_light_blue, v);
                dismissPigmentPopupWindow();
                break;
            case R.id.tv_color_blue: //蓝色
                sendPaintColor(BLUE, R.drawable.paint_mutil_blue, v);
                dismissPigmentPopupWindow();
                break;
            case R.id.tv_color_green: //绿色
                sendPaintColor(GREEN, R.drawable.paint_mutil_green, v);
                dismissPigmentPopupWindow();
                break;
            case R.id.tv_color_light_green: //浅绿色
                sendPaintColor(LIGHT_GREEN, R.drawable.paint_mutil_light_green, v);
                dismissPigmentPopupWindow();
                break;

            //画笔颜色 end
            case R.id.paint://白板按钮
                // The pen button always turns the eraser off and broadcasts that state.
                isErase = false;
                sendEraserSelector(4, isErase);
                break;
            case R.id.eraser_selector: //橡皮擦
                // The eraser button flips the current state, so pressing it twice returns to the
                // pen.
                isErase = !isErase;
                sendEraserSelector(4, isErase);
                break;
            case R.id.revocation: //撤回
                doodleBack();
                break;
            case R.id.img_mutil_chehui: //撤回
                // The bottom-bar buttons only act while the parent UI is in the RTS state. The
                // matching buttons inside the top popup have no such check.
                if (mutilAvChatUI.mutilStateEnum != MutilStateEnum.RTS) {
                    ToastUtil.getInstance().showToast(context, "请先选择课件！");
                    return;
                }
                doodleBack();
                break;
            case R.id.paint_delete: //所有
                clear();
                break;
            case R.id.img_mutil_clear: //所有
                if (mutilAvChatUI.mutilStateEnum != MutilStateEnum.RTS) {
                    ToastUtil.getInstance().showToast(context, "请先选择课件！");
                    return;
                }
                clear();
                break;
            case R.id.img_mutil_rts: //颜色选择
                if (mutilAvChatUI.mutilStateEnum != MutilStateEnum.RTS) {
                    ToastUtil.getInstance().showToast(context, "请先选择课件！");
                    return;
                }
                if (choicePigmentPopupWindow == null)
                    initChoicePigmentPopupWindow();
                // The popup is centred over the icon and lifted 44 px above its top. Icon at
                // x=500, 100 wide, with a popup 300 wide gives x=400. Icon top at y=1700 with a
                // popup 200 high gives y=1456.
                int[] location = new int[2];
                img_mutil_rts.getLocationOnScreen(location);
                choicePigmentPopupWindow.showAtLocation(img_mutil_rts, Gravity.NO_GRAVITY,
                        location[0] + img_mutil_rts.getWidth() / 2 - popWidth / 2,
                        location[1] - popHeight - 44);
                break;
            case R.id.save_graffiti://保存图片
                //保存文件，并提示已经保存
                saveImage();
                break;
            case R.id.quit_graffiti: //关闭涂鸦
                //判断本地是否保存了
                isSaveFile = isSaveImage(sessionId);
                if (isSaveFile) {
                    mutilAvChatUI.noticeDisDialog("提示", "是否确定退出涂鸦笔记？", "确定");
                } else {
                    mutilAvChatUI.noticeDisDialog("提示", "您还未保存涂鸦是否确定退出？", "确定");
                }
                break;
        }
    }

    //判断是否保存文件到本地
    private boolean isSaveImage(String sessionId) {
        // Looks for the same file name saveImage writes, piano/<sessionId>.png in external
        // storage. It creates the folder as a side effect and returns false on any exception.
        File path = new File(Environment.getExternalStorageDirectory(), "piano");
        if (!path.exists()) {
            path.mkdir();
        }
        try {
            File tempFile = new File(path, sessionId + ".png");
            boolean isSaveExists = false;
            try {
                if (tempFile.exists()) {
                    isSaveExists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSaveExists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void saveImage() {
        // The image is taken from the drawing cache of flCanvas, so it holds the courseware
        // background together with the strokes drawn over it.
        flCanvas.setDrawingCacheEnabled(true);
        flCanvas.buildDrawingCache();
        Bitmap temporaryCache = flCanvas.getDrawingCache();
        Bitmap cacheBitmap;
        try {
            // The cache bitmap is copied before the cache is turned off. After an OutOfMemoryError
            // it retries once after a collection and finalization. A second failure is not caught.
            cacheBitmap = Bitmap.createBitmap(temporaryCache);
        } catch (OutOfMemoryError e) {
            //由于mDrawingCache是存放在内存中的，如果内存使用过度就会出现OOM的
            System.gc();
            System.runFinalization();
            cacheBitmap = Bitmap.createBitmap(temporaryCache);
        }
        //勿忘开了得关闭，否则下次调用的还是之前的bitmap
        flCanvas.setDrawingCacheEnabled(false);
        File path = new File(Environment.getExternalStorageDirectory(), "piano");
        if (!path.exists()) {
            path.mkdir();
        }
        // One file per session, so saving again overwrites the earlier image.
        File tempFile = new File(path, sessionId + ".png");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(tempFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, the method returns before the gallery insert and
            // before the success toast.
            return;
        }
        try {
            if (os != null) {
                os.flush();
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Adds a copy to the system media store, titled with the session id. A failure here is
            // only logged, and the toast still shows.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), tempFile.getAbsolutePath(), sessionId, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // On N and later, the scan result is broadcast with a FileProvider-granted intent. From
        // KitKat it scans and then broadcasts the scanned uri. Older versions broadcast
        // MEDIA_MOUNTED for the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = FileProviderUri.getFileProviderUri(context, tempFile);
            FileProviderUtils.grantUriPermission(context, intent, uri);
            MediaScannerConnection.scanFile(context, new String[]{tempFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            intent.setData(uri);
                            context.sendBroadcast(intent);
                        }
                    });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(context, new String[]{tempFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(uri);
                                context.sendBroadcast(intent);
                            }
                        });
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(tempFile)));
            }
        }
        Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
    }

    //橡皮擦的切换
    private void sendEraserSelector(int type, boolean erase) {
        // The local view is updated first, then one message is sent per account. Each message
        // carries the eraser state and the current page index.
        doodleView.setEraseType(type, erase);
        if (mutilAvChatUI != null && mutilAvChatUI.userAccountsList != null && mutilAvChatUI.userAccountsList.size() > 0) {
            for (String val : mutilAvChatUI.userAccountsList) {
                MutilMessage message = new MutilMessage();
                MutilMessage.RTSInfo info = new MutilMessage.RTSInfo();
                MutilMessage.RTSInfo.RTSController controller = new MutilMessage.RTSInfo.RTSController();
                controller.setEraserState(erase);
                controller.setWareSortIndex(positionViewpager);
                info.setRtsController(controller);
                message.setRtsInfo(info);
                sendRtsMessage(val, message);
            }
        }
    }

    //设置画笔颜色
    private void sendPaintColor(String color, int resId, View view) {
        // Stores the colour and icon so that initDoodleView can restore them. The clicked swatch
        // becomes the only one marked as selected.
        viewSelected = view;
        DEFAULT_DRAWABLE = resId;
        DEFAULT = color;
        paint.setImageResource(resId);
        img_mutil_rts.setImageResource(resId);
        if (viewSelected != null) {
            for (View view1 : views) {
                view1.setSelected(false);
            }
            viewSelected.setSelected(true);
        }
        // Picking a colour leaves eraser mode locally. The broadcast below carries only the colour
        // and page index.
        isErase = false;
        doodleView.setPaintColor(color);
        if (mutilAvChatUI != null && mutilAvChatUI.userAccountsList != null && mutilAvChatUI.userAccountsList.size() > 0) {
            for (String val : mutilAvChatUI.userAccountsList) {
                MutilMessage message = new MutilMessage();
                MutilMessage.RTSInfo info = new MutilMessage.RTSInfo();
                MutilMessage.RTSInfo.RTSController controller = new MutilMessage.RTSInfo.RTSController();
                controller.setPaintColor(color);
                info.setRtsController(controller);
                controller.setWareSortIndex(positionViewpager);
                message.setRtsInfo(info);
                sendRtsMessage(val, message);
            }
        }
    }

    /**
     * 创建RTS会话，成功后加入
     *
     * @param sid rts会话ID
     */
    public void createSession(final String sid, List<String> list) {
        // Stored before the async call, so the callbacks and any later teardown see this id.
        sessionId = sid;

        // On success it joins using the field value, which teardown may have cleared in the
        // meantime.
        RTSManager2.getInstance().createSession(sid, "", new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void val) {
                LG.d(TAG, "create会话成功!");
                joinSession(sessionId);
            }

            @Override
            public void onFailed(int code) {
                LG.d(TAG, "create会话失败==" + code);
                // On failure code 417 the session is still joined with the given id. Any other
                // failure runs the full teardown in onFinish, which acts only because sessionId
                // was just set.
                if (code == 417) {
                    joinSession(sid);
                } else {
                    onFinish();
                }
            }

            @Override
            public void onException(Throwable exception) {
                onFinish();
            }
        });
    }

    /**
     * Rts加入会话
     */
    private void joinSession(String sid) {
        // The false flag is passed through to the SDK join call unchanged.
        RTSManager2.getInstance().joinSession(sid, false, new RTSCallback<RTSData>() {
            @Override
            public void onSuccess(RTSData rtsData) {
                LG.d(TAG, "join会话成功!");
                rtsChannelId = rtsData.getChannelId();
                // A channel id of 0 counts as a failed start. The doodle view is not set up and
                // nothing is sent to peers.
                if (rtsChannelId == 0) {
                    LG.d(TAG, "发起会话失败!");
                    return;
                }

                // The drawing surface and the observers exist only after a good join. After that,
                // peers receive the courseware list.
                initDoodleView();
                startSendMessage();
            }

            @Override
            public void onFailed(int code) {
                LG.d(TAG, "join会话失败!");
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Adds or removes both observers for the current sessionId, so callers must run it before
     * sessionId is cleared.
     */
    private void register(boolean register) {
        // register TCP receiver
        RTSManager2.getInstance().observeReceiveData(sessionId, receiveDataObserver, register);
        // observe state
        RTSManager2.getInstance().observeChannelState(sessionId, channelStateObserver, register);
    }

    /**
     * 初始化Doodle，请求完pages后再调用
     */
    public void initDoodleView() {
        //设置窗口大小
        width = fl_avchat_rts_fl.getWidth();
        // The container is measured again here, because the size read in the constructor may have
        // been taken before layout.
        height = fl_avchat_rts_fl.getHeight();
        doodleView.setVisibility(View.VISIBLE);
        // The data observer is registered before the doodle view is set up with the session, so
        // incoming data goes to TransactionCenter for this session.
        register(true);
        // Registers MyPath as the class for the Path action type.
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);//设置数据是否只能是画图
        // This object is passed as the ActionListener, so touch start, move and end call
        // actionPre, actionMove and actionEnd below.
        doodleView.initMutil(sessionId, DoodleView.Mode.PAINT, -1, context, this, width, height);
        doodleView.setPaintSize(paintSize);
        doodleView.setPaintColor(DEFAULT);
        paint.setImageResource(DEFAULT_DRAWABLE);
        doodleView.setPaintType(ActionTypeEnum.Path.getValue());

        //获取到doodleview在屏幕上的位置，切换viewpage的时候保持不变
        uiHandler.postDelayed(new Runnable() {
            // Runs 50 ms after setup. The on-screen top-left of flCanvas becomes the paint offset,
            // so touch coordinates line up with the canvas.
            @Override
            public void run() {
                //在该方法中则可以获得 view 的尺寸了，并且不会为0
                Rect out = new Rect();
                flCanvas.getGlobalVisibleRect(out);
                int marginTop = out.top;
                Log.i("Doodle", "doodleView marginTop =" + marginTop);
                int marginLeft = out.left;
                Log.i("Doodle", "doodleView marginLeft =" + marginLeft);
                doodleView.setPaintOffset(marginLeft, marginTop);
            }
        }, 50);
    }

    /**
     * 涂鸦撤回
     */
    private void doodleBack() {
        // Undo also turns off the eraser and broadcasts that before removing the last stroke.
        isErase = false;
        sendEraserSelector(4, isErase);
        doodleView.paintBack();
    }

    /**
     * 全部清除
     */
    private void clear() {
        // Clears only through the local DoodleView. No message is sent to peers from this class.
        doodleView.clear();
    }

    /**
     * 结束RTS会话
     */
    public void endSession() {
        // Both success and failure go on to finishAfterLeave. If teardown has already cleared
        // sessionId, that call does nothing.
        RTSManager2.getInstance().leaveSession(sessionId, new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                LG.d(TAG, "endSession");
                finishAfterLeave();
            }

            @Override
            public void onFailed(int code) {
                LG.d(TAG, "endSession, code=" + code);
                finishAfterLeave();
            }

            @Override
            public void onException(Throwable exception) {
                finishAfterLeave();
            }
        });
    }

    /**
     * 离开会话后释放资源（会话仍在时）
     */
    private void finishAfterLeave() {
        // Runs only if sessionId is still set. In that case it unregisters the observers, clears
        // the id and releases the view.
        if (!TextUtils.isEmpty(sessionId)) {
            register(false);
            sessionId = null;
            onFinish(true);
        }
    }

    @Override
    public void actionPre() {
        try {
            // Any touch on the doodle cancels the pending auto-hide and closes the top popup at
            // once.
            uiHandler.removeCallbacks(hideRunnable);
            disMissPopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionMove() {
        try {
            uiHandler.removeCallbacks(hideRunnable);
            disMissPopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionEnd() {
        // When a stroke ends, the top popup is scheduled to close after 2.5 seconds. A new touch
        // cancels this first.
        uiHandler.postDelayed(hideRunnable, 2500);
    }

    /**
     * 设置ViewPager数据
     *
     * @param list
     * @param uid
     */
    public void setUrlList(List<String> list, String uid) {
        // Tells the parent UI to switch to the RTS state before the pages and session are set up.
        mutilAvChatUI.onCallStateChange(MutilStateEnum.RTS);
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        // The list is refilled in place, because the adapter holds the same list object.
        if (urlList.size() > 0) {
            urlList.clear();
        }
        urlList.addAll(list);
        // getItemPosition returns POSITION_NONE, so this rebuilds every page for the new list.
        pagerAdapter.notifyDataSetChanged();
        // Resets the page label to the first page, so 5 pages shows 1/5.
        tv_rts_page_num.setText(1 + "/" + list.size());
        positionViewpager = 0;
        rts_viewpager_controll.setVisibility(View.VISIBLE);
        rts_viewpager.setCurrentItem(0);
        // The given uid becomes the RTS session id. The list argument is not read inside
        // createSession.
        createSession(uid, list);
    }

    /**
     * Each page is an inflated layout whose background image is loaded by Glide. When the image
     * arrives, it is scaled to fit the whiteboard container.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private List<String> mData;

        public MyPagerAdapter(List<String> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a page matches its key by identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.item_mutil_course_viewpager, null);
            //开始请求数据
            final ImageView iv_background = (ImageView) view.findViewById(R.id.iv_background);
            // The load is asynchronous. The page is added to the container at once and gets its
            // bitmap when onResourceReady runs.
            Glide.with(context).asBitmap().load(mData.get(position)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    /** 对图片等比缩放，必须在区间内 */
                    float aspect_ratio = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                    // Compares the container's height/width ratio with the image's. Both branches
                    // size flCanvas to the full container.
                    float viewHeightWidth = height * 1.0f / width;
                    Bitmap bitmapCreate = null;
                    ViewGroup.LayoutParams layoutParams = flCanvas.getLayoutParams();
                    // Width-limited case. A 1080x1920 view has ratio 1.78, and an 800x600 image
                    // has ratio 0.75. Since 1.78 >= 0.75, the image is scaled to 1080 x
                    // (600*1080/800) = 810.
                    if (viewHeightWidth >= aspect_ratio) {
                        layoutParams.height = height;
                        layoutParams.width = width;
                        //宽度满屏
                        try {
                            bitmapCreate = Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * (width * 1.0f / bitmap.getWidth())), true);
                        } catch (OutOfMemoryError e) {
                            //内存不足时回收后重试
                            System.gc();

                            System.runFinalization();
                            bitmapCreate = Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * (width * 1.0f / bitmap.getWidth())), true);
                        }
                    }
                    //以下为VIEW界面 高宽都不适应,等比例最大缩放
                    else if (viewHeightWidth < aspect_ratio) {
                        layoutParams.height = height;
                        layoutParams.width = width;
                        //高度满屏
                        try {
                            // Height-limited case. A 600x2000 image has ratio 3.33, which is above
                            // 1.78, so it is scaled to (600*1920/2000) = 576 x 1920.
                            bitmapCreate = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * (height * 1.0f / bitmap.getHeight())), height, true);
                        } catch (OutOfMemoryError e) {
                            //内存不足时回收后重试
                            System.gc();

                            System.runFinalization();
                            bitmapCreate = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * (height * 1.0f / bitmap.getHeight())), height, true);
                        }
                    }
                    // If an OutOfMemoryError is thrown again on the retry, it is not caught.
                    iv_background.setImageBitmap(bitmapCreate);
                    flCanvas.setLayoutParams(layoutParams);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged throw away and recreate every
            // page instead of keeping old ones.
            return POSITION_NONE;
        }
    }

    private void initViewPager() {
        // Keeps one page on each side of the current page loaded. The single listener keeps
        // positionViewpager and the page label in step with the shown page.
        if (isInit) {
            /** 创建适配器 */
            pagerAdapter = new MyPagerAdapter(urlList);
            // 设置适配器
            rts_viewpager.setAdapter(pagerAdapter);
            //设置当前需要展示的索引
            rts_viewpager.setCurrentItem(0);
            //左右预加载一页
            rts_viewpager.setOffscreenPageLimit(1);
            //页面改变监听
            rts_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe updates the index and the label here only. Messages to peers are
                    // sent only from the arrow buttons.
                    positionViewpager = position;
                    tv_rts_page_num.setText((positionViewpager + 1) + "/" + urlList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    //开启发送消息
    private void startSendMessage() {
        // One message goes to each account in the parent's list, with the courseware list and the
        // container ratio, e.g. 1920/1080 = 1.78.
        if (mutilAvChatUI != null && mutilAvChatUI.userAccountsList != null && mutilAvChatUI.userAccountsList.size() > 0) {
            for (String val : mutilAvChatUI.userAccountsList) {
                MutilMessage message = new MutilMessage();
                MutilMessage.RTSInfo info = new MutilMessage.RTSInfo();
                info.getWareUrlList().addAll(urlList);
                info.setAspect_ratio(height * 1.0f / width);
                message.setRtsInfo(info);
                sendRtsMessage(val, message);
            }
        }
    }

    //切换viewpage位置
    private void switchViewpagerMessage() {
        // Sends only the current page index, so peers can move to the same courseware page.
        if (mutilAvChatUI != null && mutilAvChatUI.userAccountsList != null && mutilAvChatUI.userAccountsList.size() > 0) {
            for (String val : mutilAvChatUI.userAccountsList) {
                MutilMessage message = new MutilMessage();
                MutilMessage.RTSInfo info = new MutilMessage.RTSInfo();
                MutilMessage.RTSInfo.RTSController controller = new MutilMessage.RTSInfo.RTSController();
                controller.setWareSortIndex(positionViewpager);
                info.setRtsController(controller);
                message.setRtsInfo(info);
                sendRtsMessage(val, message);
            }
        }
    }


    /**
     * 发送点对点普通消息
     * 屏蔽消息，不展示成消息类型
     */
    private void sendRtsMessage(String uuid, MutilMessage mutilMessage) {
        // Every whiteboard message gets the same type and msgType before it is wrapped as a custom
        // P2P message to one account.
        mutilMessage.setType(3);
        mutilMessage.setMsgType("2");

        IMMessage message = MessageBuilder.createCustomMessage(uuid, SessionTypeEnum.P2P, mutilMessage);
        CustomMessageConfig config = new CustomMessageConfig();
        // With all these flags off, the message is not pushed, stored, counted as unread, roamed
        // or synced to the sender's other devices.
        config.enablePush = false; // 不推送
        config.enableHistory = false;
        config.enableRoute = false;
        config.enablePersist = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        config.enablePushNick = false;
        message.setConfig(config);

        // After a send succeeds, the local record of the message is deleted. Failures and
        // exceptions are ignored.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // 发送成功后删除本地记录
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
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
     * 结束白板会话并释放资源
     */
    public void onFinish() {
        // Guarded by sessionId, so a second call or a later leave callback finds the id empty and
        // does nothing.
        if (!TextUtils.isEmpty(sessionId)) {
            register(false);
            endSession();
            // This is cleared right after endSession, which has already read the id. When the
            // leave callback reaches finishAfterLeave, it skips the teardown that already ran
            // here.
            sessionId = null;
            onFinish(true);
        }
    }

    private void onFinish(boolean closeType) {
        // Releases the doodle view and resets the pen to orange with no swatch selected, so the
        // next session starts from the defaults.
        if (doodleView != null) {
            doodleView.end();//资源释放
            DEFAULT = ORANGE;//默认橙色
            DEFAULT_DRAWABLE = R.drawable.paint_mutil_orange;//默认橙色
            viewSelected = null;
        }
        //关闭涂鸦图层
        if (flCanvas != null) {
            flCanvas.setVisibility(View.GONE);
        }
        // Clears all queued work on the handler, including a pending auto-hide and the
        // paint-offset task.
        if (uiHandler != null) {
            //释放所有runnable事件
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 白版命令接收
     */
    private Observer<RTSTunData> receiveDataObserver = new Observer<RTSTunData>() {
        @Override
        public void onEvent(RTSTunData tunData) {

            // The fallback text is forwarded only if the UTF-8 decode throws. Only the first
            // getLength() bytes of the buffer are decoded.
            String message = "[parse bytes error]";
            try {
                message = new String(tunData.getData(), 0, tunData.getLength(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Passes the decoded text on with the current sessionId, which may be null after
            // teardown.
            TransactionCenter.getInstance().onReceive(sessionId, message);
        }
    };

    /**
     * RTS频道状态变化通知
     */
    private RTSChannelStateObserver channelStateObserver = new RTSChannelStateObserver() {
        @Override
        public void onConnectResult(String s, RTSTunnelType rtsTunnelType, long l, int i, String s1) {
            LG.d(TAG, "onConnectResult, tunType=" + rtsTunnelType.toString() + ", channelId=" + l + ", code=" + i + ", file=" + s1);
        }

        @Override
        public void onChannelEstablished(String s, RTSTunnelType rtsTunnelType) {
            LG.d(TAG, "onCallEstablished,tunType=" + rtsTunnelType.toString());
            // 音频通道建立后打开扬声器
            if (rtsTunnelType == RTSTunnelType.AUDIO) {
                // When the audio tunnel is established, the speaker is turned on through
                // RTSManager rather than RTSManager2.
                RTSManager.getInstance().setSpeaker(s, true);
            }
        }

        @Override
        public void onUserJoin(String s, RTSTunnelType rtsTunnelType, String s1) {
            LG.d(TAG, "onUserJoin,tunType=" + rtsTunnelType.toString() + ", sessionId=" + s + ", account=" + s1);
        }

        @Override
        public void onUserLeave(String s, RTSTunnelType rtsTunnelType, String s1, int i) {
            LG.d(TAG, "onUserLeave,tunType=" + rtsTunnelType.toString() + ", sessionId=" + s + ", account=" + s1 + ", event=" + i);
        }

        @Override
        public void onDisconnectServer(String s, RTSTunnelType rtsTunnelType) {
            LG.d(TAG, "onDisconnectServer,tunType=" + rtsTunnelType.toString() + ", sessionId=" + s);
            // A lost data tunnel ends the session. A lost audio tunnel is only logged.
            if (rtsTunnelType == RTSTunnelType.DATA) {
                LG.d(TAG, "onDisconnectServer,TCP通道断开，自动结束会话");
                endSession();
            } else if (rtsTunnelType == RTSTunnelType.AUDIO) {
                LG.d(TAG, "onDisconnectServer,如果音频通道断了，那么UI变换");
            }
        }

        @Override
        public void onError(String s, RTSTunnelType rtsTunnelType, int i) {
            LG.d(TAG, "onError, tunType=" + rtsTunnelType.toString() + ", error=" + i);
            // 出错时结束会话
            endSession();
        }

        @Override
        public void onNetworkStatusChange(String s, RTSTunnelType rtsTunnelType, int i) {
            LG.d(TAG, "onNetworkStatusChange, tunType=" + rtsTunnelType.toString() + ", sessionId=" + s + ", value=" + i);
        }
    };
}
