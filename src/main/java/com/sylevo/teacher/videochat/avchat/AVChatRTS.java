/*
 * Runs a shared whiteboard session over the RTS data tunnel next to a call, and keeps the local
 * DoodleView, its toolbar and the peer in step. startSession opens an outgoing session and stores
 * sessionId, mUrl and account in static fields that the observers, control commands and save path
 * read later. When the callee agrees and its tunnel is ready, control passes to
 * AVChatUI.initDoodleView; initDoodleView here registers the data, channel-state and timeout
 * observers and sets up the canvas. Pen color, eraser mode, session state and background image go
 * to the peer as small JSON control commands, and incoming tunnel bytes go to TransactionCenter.
 * Tunnel loss, errors and endSession lead to onFinish, which unregisters the observers and resets
 * pen and background state; the static AVChatUI.RTS_STATE and ACTIVE_STATE flags are updated along
 * the way.
 */
package com.sylevo.teacher.videochat.avchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.R;
import com.sylevo.teacher.util.ClickUtil;
import com.sylevo.teacher.util.FileProviderUri;
import com.sylevo.teacher.util.FileProviderUtils;
import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.util.ScreenUtils;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.avchat.constant.CallStateEnum;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the toolbar and palette swatches, and is passed to DoodleView.init as its
 * listener, so actionPre, actionMove and actionEnd hide the toolbar while a stroke is drawn and
 * bring it back afterwards.
 */
public class AVChatRTS implements View.OnClickListener, ActionListener {
    private static final String TAG = "AVChatRTS";
    public static final String ACTIVE = "active";
    public static final String INACTIVE = "inactive";

    /**
     * Keys of the JSON control commands sent with sendControlCommand; each command carries only
     * the keys for the setting it changes, e.g. choosing yellow sends {"line_color":"#F9D94A"}.
     */
    private final String RTS_STATE = "rts_state";
    private final String LINE_COLOR = "line_color"; //颜色
    private final String ASPECT_RATIO = "aspect_ratio"; //比例
    private final String IMAGE_URL = "image_url"; //图片
    private final String ERASER_STATE = "line_eraser"; //擦除
    private final String PAINT_SIZE = "line_width";  //画笔大小


    /**
     * Palette colors as hex strings, passed unchanged to DoodleView.setPaintColor and to the peer.
     */
    private final String YELLOW = "#F9D94A"; //黄色
    private final String RED = "#e4291c";  //红色
    private final String BLUE = "#0FAEE8"; //蓝色
    private final String LIGHT_BLUE = "#3478F7"; //浅蓝色
    private final String GREEN = "#D0FC5D"; //绿色
    private final String LIGHT_GREEN = "#83D755"; //浅绿色
    private final String ORANGE = "#ff8a04"; //橘色
    private final String PINK = "#ed7597";  //粉色

    /**
     * Current pen color and its matching toolbar icon; sendPaintColor replaces both, and onFinish
     * resets them to RED and paint_default so the next session starts in red.
     */
    private String DEFAULT = RED; //默认颜色
    private int DEFAULT_DRAWABLE = R.drawable.paint_default;//默认图片
    /**
     * Local eraser toggle, sent to the peer as line_eraser; the paint button, undo and any color
     * pick set it back to false.
     */
    private boolean isErase = false;  //是否擦除
    /**
     * Stroke width applied to DoodleView in initDoodleView.
     */
    private int paintSize = 2;

    /**
     * Static, so every instance shares them; startSession writes them, and sessionId stays null
     * when RTSManager.start returns no session.
     */
    private volatile static String sessionId;
    private volatile static String mUrl;
    private volatile static String account;
    private Context context = null;

    private AVChatUIListener listener;
    private AVChatUI manager;

    private View root;
    private DoodleView doodleView;
    private Handler uiHandler;
    /**
     * Set by findViews so lookups and listener wiring happen only once per instance.
     */
    private boolean init = false;
    private ImageView paint;
    private boolean isSaveFile = false;
    /**
     * Palette dialog, built on the first choicePigment call and reused afterwards.
     */
    private Dialog dialog = null;
    /**
     * Swatch picked last, and all eight swatch views in palette order; the list is filled once
     * when the dialog is built.
     */
    private View viewSelected = null;
    private List<View> views = new ArrayList<>();

    private ImageView videoSwitching;
    private LinearLayout llTools;
    private ImageView ivBackground;
    private FrameLayout flCanvas;
    private Activity activity;

    public AVChatRTS(Activity activity, Context context, View root, AVChatUIListener listener, AVChatUI manager) {
        this.context = context;
        this.listener = listener;
        this.root = root;
        this.manager = manager;
        this.activity = activity;
        // Runnables posted here run on the main thread, so the delayed offset read and the toolbar
        // restore may touch views.
        uiHandler = new Handler(context.getMainLooper());
    }

    /**
     * Views are looked up only when an RTS mode is entered; since the switch has only a default
     * branch, every state then shows the root for RTS modes and hides it otherwise.
     */
    public void onCallStateChange(CallStateEnum cse) {
        if (CallStateEnum.isRTSMode(cse)) {
            findViews();
        }
        switch (cse) {
            default:
                setRoot(CallStateEnum.isRTSMode(cse));
                break;
        }
    }

    private void findViews() {
        if (init || root == null) {
            return;
        }
        videoSwitching = root.findViewById(R.id.video_switching);
        videoSwitching.setOnClickListener(this);
        root.findViewById(R.id.paint).setOnClickListener(this);
        paint = root.findViewById(R.id.paint);
        llTools = root.findViewById(R.id.ll_tools);
        ivBackground = root.findViewById(R.id.iv_background);
        paint.setOnClickListener(this);
        root.findViewById(R.id.pigment).setOnClickListener(this);
        root.findViewById(R.id.revocation).setOnClickListener(this);
        root.findViewById(R.id.paint_delete).setOnClickListener(this);
        root.findViewById(R.id.eraser_selector).setOnClickListener(this);
        root.findViewById(R.id.save_graffiti).setOnClickListener(this);
        root.findViewById(R.id.quit_graffiti).setOnClickListener(this);

        doodleView = root.findViewById(R.id.doodleView);
        flCanvas = root.findViewById(R.id.fl_canvas);
        init = true;
    }


    private void setRoot(boolean show) {
        // doodleView is still null if no RTS state has been seen yet, so only the root is toggled
        // in that case.
        root.setVisibility(show ? View.VISIBLE : View.GONE);
        if (doodleView != null) {
            doodleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paint:
                // Leaves eraser mode locally and sends the same mode to the peer.
                isErase = false;
                // The first argument is sent to the peer as line_width and also given to
                // setEraseType; every caller here passes 2.
                sendEraserSelector(2, isErase);
                break;
            case R.id.pigment:
                choicePigment();
                break;
            // Each swatch passes its color, the matching toolbar icon and its own view so the
            // palette can highlight it.
            case R.id.tv_color_yellow:
                sendPaintColor(YELLOW, R.drawable.paint_yellow, v);
                break;
            case R.id.tv_color_red:
                sendPaintColor(RED, R.drawable.paint_default, v);
                break;
            case R.id.tv_color_pink:
                sendPaintColor(PINK, R.drawable.paint_pink, v);
                break;
            case R.id.tv_color_orange:
                sendPaintColor(ORANGE, R.drawable.paint_orange, v);
                break;
            case R.id.tv_color_green:
                sendPaintColor(GREEN, R.drawable.paint_green, v);
                break;
            case R.id.tv_color_light_green:
                sendPaintColor(LIGHT_GREEN, R.drawable.paint_light_green, v);
                break;
            case R.id.tv_color_blue:
                sendPaintColor(BLUE, R.drawable.paint_blue, v);
                break;
            case R.id.tv_color_light_blue:
                sendPaintColor(LIGHT_BLUE, R.drawable.paint_light_blue, v);
                break;
            case R.id.revocation:
                doodleBack();
                break;
            case R.id.paint_delete:
                clear();
                break;
            case R.id.eraser_selector:
                // Flips the mode and sends the new value, so a second tap returns to drawing.
                isErase = !isErase;
                sendEraserSelector(2, isErase);
                break;
            case R.id.save_graffiti:
                saveImage();
                break;
            case R.id.quit_graffiti:
                // The prompt text depends only on whether <sessionId>.png already exists in the
                // save folder, not on whether the current strokes were saved.
                isSaveFile = isSaveImage(sessionId);
                if (isSaveFile) {
                    manager.noticeDisDialog("提示", "是否确定退出涂鸦笔记", "确定");
                } else {
                    manager.noticeDisDialog("提示", "您还未保存涂鸦是否确定退出", "确定");
                }
                break;
            case R.id.video_switching:
                // Repeated taps inside the fast-click window are dropped; otherwise RTS_STATE is
                // set before the listener switches the call to video.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                AVChatUI.RTS_STATE = true;
                listener.audioSwitchVideo();
                break;
        }
    }

    /**
     * Creates the save folder as a side effect, then returns true only when <fileName>.png exists
     * there; any exception while checking yields false.
     */
    public boolean isSaveImage(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), "piano");
        if (!folder.exists()) {
            folder.mkdir();
        }
        try {
            File imageFile = new File(folder, fileName + ".png");
            if (imageFile.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void saveImage() {
        // Captures the whole canvas frame, background image and strokes together, through the
        // view's drawing cache.
        flCanvas.setDrawingCacheEnabled(true);
        flCanvas.buildDrawingCache();
        Bitmap screenshot_bitmap = flCanvas.getDrawingCache();
        Bitmap image_bitmap = null;
        try {
            // The copy is taken before the cache is turned off below, since disabling the drawing
            // cache lets the view free its cached bitmap.
            image_bitmap = Bitmap.createBitmap(screenshot_bitmap);
        } catch (OutOfMemoryError E) {
            // On out-of-memory the code asks for a collection and retries once; a second failure
            // is not caught and propagates.
            System.gc();
            System.runFinalization();
            image_bitmap = Bitmap.createBitmap(screenshot_bitmap);
        }
        flCanvas.setDrawingCacheEnabled(false);
        // The file is named after the session, so saving twice in one session overwrites the
        // earlier image.
        String fileName = sessionId;
        File folder = new File(Environment.getExternalStorageDirectory(), "piano");
        if (!folder.exists()) {
            folder.mkdir();
        }
        File imageFile = new File(folder, fileName + ".png");
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            image_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the file cannot be opened, the method returns here and the success toast is not
            // shown.
            return;
        }
        try {
            if (fout != null) {
                fout.flush();
                fout.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Also inserts a copy into the MediaStore image collection under the session id as its
            // title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // On N and later a FileProvider URI is built and granted on the intent, and the broadcast
        // is sent after the scan, carrying the URI the scanner returns; KitKat to M scans and
        // broadcasts the same way without the grant; older versions broadcast MEDIA_MOUNTED for
        // the file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = FileProviderUri.getFileProviderUri(context, imageFile);
            FileProviderUtils.grantUriPermission(context, intent, uri);
            MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            });
        } else {
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.fromFile(imageFile)));
        }

        // Shown whenever the file stream opened, even if closing it or the MediaStore insert
        // failed.
        Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the eraser setting locally first, then sends {"line_eraser":bool,"line_width":type}
     * to the peer; the send result is ignored, so the local mode changes whether or not the peer
     * gets it.
     */
    private void sendEraserSelector(int type, boolean isErase) {
        doodleView.setEraseType(type, isErase);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ERASER_STATE, isErase);
            jsonObject.put(PAINT_SIZE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RTSManager.getInstance().sendControlCommand(sessionId, jsonObject.toString(), new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    private void sendPaintColor(String color, int resId, View v) {
        // Stores the picked swatch, icon and color so the toolbar, a reopened palette and the next
        // initDoodleView all show the same choice.
        viewSelected = v;
        DEFAULT_DRAWABLE = resId;
        DEFAULT = color;
        paint.setImageResource(resId);
        if (viewSelected != null) {
            // Clears every swatch's selection before selecting v, so only one swatch is
            // highlighted at a time.
            for (View view : views) {
                view.setSelected(false);
            }
            viewSelected.setSelected(true);
        }
        isErase = false;
        doodleView.setPaintColor(color);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LINE_COLOR, color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RTSManager.getInstance().sendControlCommand(sessionId, jsonObject.toString(), new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The palette closes only when the color command is sent successfully; on failure
                // or exception it stays open.
                dialog.dismiss();
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }


    /**
     * Sends {"rts_state":state} to the peer; ACTIVE_STATE is set true on any successful send,
     * whatever state string was passed.
     */
    public void sendRTSState(String state) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(RTS_STATE, state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RTSManager.getInstance().sendControlCommand(sessionId, jsonObject.toString(), new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LG.d(TAG, "sendRTSState..onSuccess.");
                AVChatUI.ACTIVE_STATE = true;
            }

            @Override
            public void onFailed(int i) {
                LG.d(TAG, "sendRTSState..onFailed.");
            }

            @Override
            public void onException(Throwable throwable) {
                LG.d(TAG, "sendRTSState..onException.");
            }
        });
    }

    public void sendBackgroudPic(String url) {
        // Screen height over width; a 1080x1920 portrait screen gives 1920/1080 ≈ 1.78.
        float aspectRatio = (ScreenUtils.getScreenHeight(context) * 1.0f) / ScreenUtils.getScreenWidth(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ASPECT_RATIO, aspectRatio)
                    .put(IMAGE_URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RTSManager.getInstance().sendControlCommand(sessionId, jsonObject.toString(), new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // After a successful send the local background is reloaded from mUrl, not from the
                // url argument; the caller in this class passes mUrl, so both are the same there.
                setBgBitmap(mUrl);
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    private void choicePigment() {
        // The palette is built once; its eight swatches get this class as click listener, so a
        // swatch tap goes through onClick to sendPaintColor.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.NoActionBar);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pigment_layout, null);
            dialog.setContentView(contentView);
            views.add(contentView.findViewById(R.id.tv_color_yellow));
            views.add(contentView.findViewById(R.id.tv_color_red));
            views.add(contentView.findViewById(R.id.tv_color_pink));
            views.add(contentView.findViewById(R.id.tv_color_orange));
            views.add(contentView.findViewById(R.id.tv_color_green));
            views.add(contentView.findViewById(R.id.tv_color_light_green));
            views.add(contentView.findViewById(R.id.tv_color_blue));
            views.add(contentView.findViewById(R.id.tv_color_light_blue));
            for (View view : views) {
                view.setOnClickListener(this);
            }
            // Index 1 is the red swatch, matching the default pen color RED.
            views.get(1).setSelected(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchored to the left edge and centred vertically, then moved 140 px right and 120 px
            // up from there.
            window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            lp.x = 140;
            lp.y = -120;
            lp.alpha = 1.0f;
            window.setAttributes(lp);
        }
        // Reapplies the last picked swatch each time the dialog opens, since the dialog is reused.
        if (viewSelected != null) {
            for (View view : views) {
                view.setSelected(false);
            }
            viewSelected.setSelected(true);
        }
        dialog.show();
    }

    public void startSession(String account, String url) {
        // The URL and callee account are kept statically; the channel observer later reads mUrl to
        // set and send the background.
        mUrl = url;
        this.account = account;
        // Only the DATA tunnel is requested; strokes and control commands both travel on it.
        List<RTSTunnelType> types = new ArrayList<>(1);
        types.add(RTSTunnelType.DATA);

        String content = this.account + "发起一个会话";

        float aspectRatio = (ScreenUtils.getScreenHeight(context) * 1.0f) / ScreenUtils.getScreenWidth(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // The aspect ratio and background URL go in the invitation's extension message, so the
            // callee receives them with the call request.
            jsonObject.put(ASPECT_RATIO, aspectRatio)
                    .put(IMAGE_URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RTSOptions options = new RTSOptions()
                .setRecordDataTun(true);

        RTSNotifyOption notifyOption = new RTSNotifyOption();
        /**
         * 设置同步通知的消息内容。
         */
        notifyOption.apnsContent = content;
        /**
         * 设置扩展消息内容
         */
        notifyOption.extendMessage = jsonObject.toString();
        LG.d("devLog", "account -> " + this.account);
        // start returns the session id right away, while the callbacks report the outcome later;
        // the id is stored before either callback runs.
        sessionId = RTSManager.getInstance().start(this.account, types, options, notifyOption, new RTSCallback<RTSData>() {
            @Override
            public void onSuccess(RTSData o) {
                LG.d(TAG, "RTS发起成功...");
                ToastUtil.getInstance().toasSlienttView(context, "已切换至涂鸦");
                AVChatUI.RTS_STATE = true;
                AVChatUI.ACTIVE_STATE = true;
                // Reopens the once-per-session reset guard in onFinish for this new session.
                finishFlag = false;
            }

            @Override
            public void onFailed(int i) {
                AVChatUI.RTS_STATE = false;
                // Code 11001 gets its own log line; every failure clears RTS_STATE and runs the
                // full teardown.
                if (i == 11001) {
                    LG.d(TAG, "无可送达的被叫方");
                } else {
                    LG.d(TAG, "发起会话失败,code=" + i);
                }
                onFinish();
            }

            @Override
            public void onException(Throwable throwable) {
                AVChatUI.RTS_STATE = false;
                LG.d(TAG, "发起会话异常,e=" + throwable.toString());
                onFinish();
            }
        });
        // With no session id, the callee-ack observer is never registered and nothing else
        // happens.
        if (sessionId == null) {
            LG.d(TAG, "发起会话失败!");
        } else {
            registerOutgoingObserver(sessionId, true);
        }
    }


    /**
     * Full teardown: unregisters the callee-ack observer, resets the canvas state, then removes
     * the data, channel-state and timeout observers for the current sessionId.
     */
    private void onFinish() {
        if (sessionId != null) {
            registerOutgoingObserver(sessionId, false);
        }
        onFinish(true);
        register(false);
    }

    /**
     * Makes the canvas reset in onFinish(boolean) run once per session; only a successful
     * startSession sets it back to false.
     */
    private boolean finishFlag = false;

    private void onFinish(boolean destroy) {
        // Repeated teardowns, such as a disconnect followed by a successful close, return here
        // without resetting twice.
        if (finishFlag) {
            return;
        }

        finishFlag = true;
        // The pen, background and URL are reset only when the canvas views were found; otherwise
        // finishFlag is set and nothing else changes.
        if (doodleView != null) {
            doodleView.end();
            DEFAULT = RED;
            DEFAULT_DRAWABLE = R.drawable.paint_default;
            ivBackground.setImageBitmap(null);
            viewSelected = null;
            bgBitmap = null;
            mUrl = null;
        }
    }

    private Observer<RTSTimeOutEvent> timeoutObserver = new Observer<RTSTimeOutEvent>() {
        @Override
        public void onEvent(final RTSTimeOutEvent event) {
            // A timeout only clears RTS_STATE; it does not close the session or unregister
            // observers.
            AVChatUI.RTS_STATE = false;
        }
    };

    /**
     * 管道数据接收
     */
    private Observer<RTSTunData> receiveDataObserver = new Observer<RTSTunData>() {
        @Override
        public void onEvent(RTSTunData data) {
            // Kept as the payload when UTF-8 decoding throws, so TransactionCenter still gets a
            // call for every packet.
            String json = "[parse bytes error]";
            try {
                // Only the first getLength() bytes of the buffer are decoded.
                json = new String(data.getData(), 0, data.getLength(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            TransactionCenter.getInstance().onReceive(sessionId, json);
        }
    };

    /**
     * 连接状态变化通知
     */
    private RTSChannelStateObserver channelStateObserver = new RTSChannelStateObserver() {
        @Override
        public void onConnectResult(String sessionId, RTSTunnelType type, long channelId, int code, String file) {
            LG.d(TAG, "onConnectResult, tunType=" + type.toString() + ", channelId=" + channelId + ", code=" + code + ", file=" + file);
        }

        /**
         * 成功连接到媒体传输服务器通知
         */
        @Override
        public void onChannelEstablished(String sessionId, RTSTunnelType type) {
            // The background is set locally and also sent to the peer; the send's success callback
            // loads the same image again.
            LG.d(TAG, "onCallEstablished,tunType=" + type.toString());
            AVChatUI.RTS_STATE = true;
            setBgBitmap(mUrl);
            sendBackgroudPic(mUrl);
            if (type == RTSTunnelType.AUDIO) {
                RTSManager.getInstance().setSpeaker(sessionId, true);
            }
        }

        /**
         * 用户加入房间回调
         *
         * @param account   加入对端帐号
         */
        @Override
        public void onUserJoin(String sessionId, RTSTunnelType type, String account) {
            LG.d(TAG, "onUserJoin,tunType=" + type.toString() + ", sessionId=" + sessionId + ", account=" + account);
        }


        /**
         * 用户离开房间回调
         *
         * @param account   离开对端帐号
         * @param event     离开事件类型
         */
        @Override
        public void onUserLeave(String sessionId, RTSTunnelType type, String account, int event) {
            LG.d(TAG, "onUserLeave,tunType=" + type.toString() + ", sessionId=" + sessionId + ", account=" + account + ", event=" + event);
        }


        /**
         * 媒体传输链接断开通知
         *
         * @param type      通道类型
         */
        @Override
        public void onDisconnectServer(String sessionId, RTSTunnelType type) {
            LG.d(TAG, "onDisconnectServer,tunType=" + type.toString() + ", sessionId=" + sessionId);
            AVChatUI.RTS_STATE = false;
            AVChatUI.ACTIVE_STATE = false;
            // Losing the DATA tunnel ends the session through endSession; losing the AUDIO tunnel
            // only logs, though both clear the state flags above.
            if (type == RTSTunnelType.DATA) {
                LG.d(TAG, "onDisconnectServer,TCP通道断开，自动结束会话");
                endSession();
            } else if (type == RTSTunnelType.AUDIO) {
                LG.d(TAG, "onDisconnectServer,如果音频通道断了，那么UI变换");
            }
        }

        /**
         * 链接错误码通知
         *
         * @param type      通道类型
         */
        @Override
        public void onError(String sessionId, RTSTunnelType type, int errCode) {
            LG.d(TAG, "onError, tunType=" + type.toString() + ", error=" + errCode);
            AVChatUI.RTS_STATE = false;
            // Any tunnel error ends the whole session, whatever the tunnel type or code.
            endSession();
        }

        /**
         * 网络状况通知
         *
         * @param quality   通道质量
         */
        @Override
        public void onNetworkStatusChange(String sessionId, RTSTunnelType type, int quality) {
            LG.d(TAG, "onNetworkStatusChange, tunType=" + type.toString() + ", sessionId=" + sessionId + ", value=" + quality);
        }
    };


    /**
     * 呼叫响应
     */
    private Observer<RTSCalleeAckEvent> calleeAckEventObserver = new Observer<RTSCalleeAckEvent>() {
        @Override
        public void onEvent(RTSCalleeAckEvent event) {
            // Only an agree with a ready tunnel marks the session active and starts the canvas; an
            // agree without a tunnel only logs, and a reject does nothing here.
            if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
                if (event.isTunReady()) {
                    LG.d(TAG, "RTS通道开启成功...");
                    AVChatUI.ACTIVE_STATE = true;
                    manager.initDoodleView();
                } else {
                    LG.d(TAG, "通道开启失败!请查看LOG");
                }
            } else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
            }
        }
    };

    /**
     * 注册会话数据、通道状态与超时监听
     *
     * @param register
     */
    private void register(boolean register) {
        // Observers are keyed by the static sessionId, so registering and unregistering only pair
        // up while it holds the same session.
        RTSManager.getInstance().observeReceiveData(sessionId, receiveDataObserver, register);
        RTSManager.getInstance().observeChannelState(sessionId, channelStateObserver, register);
        RTSManager.getInstance().observeTimeoutNotification(sessionId, timeoutObserver, register);
    }


    /**
     * 涂鸦板控制
     */
    public void initDoodleView(final Activity activity) {
        // The observers are registered before the canvas is set up.
        register(true);
        // Registers MyPath as the class for the Path action type before DoodleView is set to draw
        // paths.
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);
        doodleView.init(sessionId, account, DoodleView.Mode.PAINT, -1, context, AVChatRTS.this);
        doodleView.setPaintSize(paintSize);
        doodleView.setPaintColor(DEFAULT);
        paint.setImageResource(DEFAULT_DRAWABLE);
        doodleView.setPaintType(ActionTypeEnum.Path.getValue());

        // Delayed by 50 ms so a pending layout pass can position doodleView before its left and
        // top are read as the stroke offset.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                Log.i("Doodle", "statusBarHeight =" + statusBarHeight);

                int marginTop = doodleView.getTop();
                Log.i("Doodle", "doodleView marginTop =" + marginTop);

                int marginLeft = doodleView.getLeft();
                Log.i("Doodle", "doodleView marginLeft =" + marginLeft);
                float offsetX = marginLeft;
                float offsetY = marginTop;
                doodleView.setPaintOffset(offsetX, offsetY);

                Log.i("Doodle", "client1 offsetX = " + offsetX + ", offsetY = " + offsetY);
            }
        }, 50);
        // Applies the background right away; the channel observer sets it again once the tunnel is
        // established.
        setBgBitmap(mUrl);
    }


    private void doodleBack() {
        // Leaves eraser mode and tells the peer before removing the last stroke.
        isErase = false;
        sendEraserSelector(2, isErase);
        doodleView.paintBack();
    }

    private void clear() {
        doodleView.clear();
    }

    // 结束会话
    public void endSession() {
        // Teardown runs only on a successful close; failures and exceptions leave the observers
        // and canvas state in place.
        RTSManager.getInstance().close(sessionId, new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LG.d(TAG, "endSession");
                AVChatUI.ACTIVE_STATE = false;
                onFinish();
            }

            @Override
            public void onFailed(int i) {
                LG.d(TAG, "endSession, code=" + i);
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * Adds or removes the callee-ack observer for the given session; startSession adds it and
     * onFinish removes it.
     */
    public void registerOutgoingObserver(String sessionId, boolean register) {
        RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckEventObserver, register);
    }


    /**
     * Scaled background, and the screen size read at the start of each setBgBitmap call for the
     * load callback to use.
     */
    private Bitmap bgBitmap = null;
    private int height;
    private int width;

    public void setBgBitmap(String imageUrl) {
        height = ScreenUtils.getScreenHeight(CaiboApp.getInstance());
        width = ScreenUtils.getScreenWidth(CaiboApp.getInstance());
        // A null or empty URL clears the background instead of loading one.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            float pictureRatio = (resource.getHeight() * 1.0f) / resource.getWidth();
                            float screenRatio = (height * 1.0f) / width;
                            ViewGroup.LayoutParams layoutParams = flCanvas.getLayoutParams();
                            // A picture as wide as the screen or relatively wider is scaled to the
                            // screen width: on a 1080x1920 screen a 1000x500 picture becomes
                            // 1080x540. A taller one is scaled to the screen height: 500x2000
                            // becomes 480x1920. Both keep the aspect ratio, and the canvas frame
                            // is sized to the full screen either way.
                            if (screenRatio >= pictureRatio) {
                                layoutParams.height = height;
                                layoutParams.width = width;
                                try {
                                    bgBitmap = Bitmap.createScaledBitmap(resource, width, (int) (resource.getHeight() * ((width * 1.0f) / resource.getWidth())), true);
                                } catch (OutOfMemoryError e) {
                                    // Asks for a collection and retries once, as in saveImage; a
                                    // second out-of-memory error propagates.
                                    System.gc();
                                    System.runFinalization();
                                    bgBitmap = Bitmap.createScaledBitmap(resource, width, (int) (resource.getHeight() * ((width * 1.0f) / resource.getWidth())), true);
                                }
                            } else if (screenRatio < pictureRatio) {
                                layoutParams.height = height;
                                layoutParams.width = width;
                                try {
                                    bgBitmap = Bitmap.createScaledBitmap(resource, (int) (resource.getWidth() * ((height * 1.0f) / resource.getHeight())), height, true);
                                } catch (OutOfMemoryError e) {
                                    System.gc();
                                    System.runFinalization();
                                    bgBitmap = Bitmap.createScaledBitmap(resource, (int) (resource.getWidth() * ((height * 1.0f) / resource.getHeight())), height, true);
                                }
                            }
                            flCanvas.setLayoutParams(layoutParams);
                            ivBackground.setImageBitmap(bgBitmap);
                        }
                    });
        } else {
            ivBackground.setImageBitmap(null);
        }
    }

    @Override
    public void actionPre() {
        // Hides the video switch button and tools while a stroke starts and cancels any pending
        // restore; the try keeps this from throwing when the views are not set yet.
        try {
            videoSwitching.setVisibility(View.GONE);
            llTools.setVisibility(View.GONE);
            uiHandler.removeCallbacks(hideRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionMove() {
        try {
            videoSwitching.setVisibility(View.GONE);
            llTools.setVisibility(View.GONE);
            uiHandler.removeCallbacks(hideRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionEnd() {
        // Restores the toolbar 2.5 s after a stroke ends unless another stroke starts first,
        // because actionPre and actionMove remove this pending runnable.
        uiHandler.postDelayed(hideRunnable, 2500);
    }

    /**
     * Brings back the video switch button and the tool row hidden by actionPre and actionMove.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            videoSwitching.setVisibility(View.VISIBLE);
            llTools.setVisibility(View.VISIBLE);
        }
    };
}
