/*
 * Runs one call screen on top of the NIM SDK. The constructor turns stored settings into
 * avChatParameters, and initiation() builds four sub-views: audio, video, surface and RTS. Every
 * state change goes through onCallStateChange, which stores callingState and passes it to each
 * sub-view that is still alive. Calls are placed with call2 or answered with accept2, and mode
 * switches are control commands whose callbacks move the state on. Gifts travel as a transient P2P
 * message or a short RTS session, then play a sound and an animation that uiHandler clears.
 * Hanging up disables RTC, and closeSessions releases the sub-views and media before calling
 * uiExit.
 */
package com.sylevo.teacher.videochat.avchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.sylevo.teacher.R;
import com.sylevo.teacher.mobileapi.beans.ImUserInfoBean;
import com.sylevo.teacher.util.CaiboSetting;
import com.sylevo.teacher.util.LG;
import com.sylevo.teacher.util.StringUtil;
import com.sylevo.teacher.util.ToastUtil;
import com.sylevo.teacher.videochat.av.DemoCache;
import com.sylevo.teacher.videochat.avchat.activity.AVChatActivity;
import com.sylevo.teacher.videochat.avchat.activity.AVChatExitCode;
import com.sylevo.teacher.videochat.avchat.constant.CallStateEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the button listener for its sub-views and the gift listener for the surface view,
 * so every user action on the call screen comes back to this object.
 */
public class AVChatUI implements AVChatUIListener, AVChatSurface.OnClickZanListener {

	private static final String TAG = "AVChatUI";

	private Context context;

	private Activity activity;

	/**
	 * 音视频参数设置
	 */
	private boolean videoAutoCrop; // 自动裁剪
	private boolean videoAutoRotate; // 自动旋转
	/**
	 * Read from CaiboSetting in configFromPreference as the stored value plus one, so the default
	 * 2 becomes quality 3.
	 */
	public int videoQuality; // 视频质量
	private boolean serverRecordAudio; // 服务方录制音频
	private boolean serverRecordVideo; // 服务方录制视频
	private boolean defaultFrontCamera; // 前置摄像头优先
	private boolean autoCallProximity; // 自动实现近距离光感处理
	private int videoCropRatio; // 采集等比
	private int videoHwEncoderMode; // 视频编码方案
	private int videoHwDecoderMode; // 视频解码方案
	private boolean videoFpsReported; // 上报当前帧率
	private int audioEffectAecMode; // 回声消除配置
	private int audioEffectNsMode; // 音频降噪配置
	private int videoMaxBitrate; // 最大码率
	private int deviceDefaultRotation; // 默认渲染旋转角度
	private int deviceRotationOffset; // 旋转角度固定偏移
	private boolean audioHighQuality; // 高音质模式
	private boolean audioDtx; // 音频编码dtx

	/**
	 * Filled by updateAVChatOptionalConfig and handed to the SDK with setParameters in
	 * outGoingCalling and receiveInComingCall, so changes take effect only from the next call or
	 * answer.
	 */
	public AVChatParameters avChatParameters;
	/**
	 * Created on the first call or answer and then kept and reused; switchCamera dereferences it,
	 * so it needs one of those paths to have run first.
	 */
	private AVChatCameraCapturer mVideoCapturer;
	private final AVChatListener aVChatListener;

	/**
	 * Records the current state in savePreState so that restitution can return to it, then asks
	 * the RTS view to open a session carrying the path.
	 */
	public void sendBackgroudPic(String path) {
		flagState = 3; // 涂鸦
		savePreState = callingState;
		avChatRTS.startSession(receiverId, path);
	}

	/**
	 * Returns to the mode saved before doodling. A video state sends a new audio-to-video request,
	 * an audio state is only re-applied locally, and any other saved state changes nothing.
	 */
	public void restitution() {
		if (CallStateEnum.isVideoMode(savePreState)) {
			audioSwitchVideo();
		} else if (CallStateEnum.isAudioMode(savePreState)) {
			onCallStateChange(savePreState);
		}
	}

	/**
	 * Chooses the gift transport by the peer's app version held on the activity. An empty
	 * versionName, or one that compareAppVersion ranks below "2.2.3", goes through an RTS session.
	 * "2.2.3" or later hides the gift panel and sends a transient IM message instead.
	 */
	@Override
	public void onzan(String giftName,int type) {
		if (TextUtils.isEmpty(((AVChatActivity) activity).versionName)) {
			startSession(receiverId, giftName);
		} else if (StringUtil.compareAppVersion(((AVChatActivity) activity).versionName, "2.2.3") >= 0) {
			avChatSurface.gift_fl.setVisibility(View.GONE);
			sendGiftImageMessage(giftName, type);
		} else {
			startSession(receiverId, giftName);
		}
	}

	//发送礼物消息
	private void sendGiftImageMessage(final String giftName, int type) {
		// 创建一条不保存、不推送的文本消息，礼物信息放在扩展字段中
		IMMessage message = MessageBuilder.createTextMessage(getAccount(), SessionTypeEnum.P2P, "");
		// The remote extension carries the gift marker and its type as a string, so type 2 is
		// stored as "2".
		Map<String, Object> map = new HashMap<>();
		map.put("tag", "gift");
		map.put("type", type + "");
		message.setRemoteExtension(map);
		// Turns off push, history, routing, persistence, unread count, roaming, self-sync and push
		// nick, so the message acts only as a live signal to the peer.
		CustomMessageConfig config = new CustomMessageConfig();
		config.enablePush = false;
		config.enableHistory = false;
		config.enableRoute = false;
		config.enablePersist = false;
		config.enableUnreadCount = false;
		config.enableRoaming = false;
		config.enableSelfSync = false;
		config.enablePushNick = false;
		message.setConfig(config);
		// Sent with resend set to false; on success the local copy is deleted, and failures are
		// only logged.
		NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				// 发送成功后删除本地记录
				NIMClient.getService(MsgService.class).deleteChattingHistory(message);
			}

			@Override
			public void onFailed(int code) {
				Log.e("gift", code + "");
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e("gift", "throwable");
			}
		});
		// The local animation starts right away, without waiting for the send result, so it plays
		// even if delivery fails.
		showRtsGiftBefore(giftName);
	}

	/**
	 * Maps a gift name to its sound and image resources. Only "pa" sets a tag, which makes
	 * showRtsGift use the movie view instead of a GIF. A name other than the three known ones
	 * leaves both ids at 0 and the tag empty.
	 */
	private void showRtsGiftBefore(String giftName) {
		int rawRes = 0;
		int backRes = 0;
		String tag = "";
		if (TextUtils.equals(giftName, "zan")) {
			rawRes = R.raw.gift_zan;
			backRes = R.drawable.ic_gift_zan;
		} else if (TextUtils.equals(giftName, "pa")) {
			rawRes = R.raw.gift_pa;
			backRes = R.drawable.ic_gift_pa;
			tag = "pa";
		} else if (TextUtils.equals(giftName, "filling")) {
			rawRes = R.raw.gift_filling;
			backRes = R.drawable.ic_gift_fiting;
		}

		showRtsGift(rawRes, backRes, tag);
	}
	
	/**
	 * Closes the gift RTS session named by sessionId. Success, failure and exception all hide the
	 * gift panel and unregister the callee-ack observer, so the observer is removed whatever the
	 * close result.
	 */
	private void endSession() {
		RTSManager.getInstance().close(sessionId, new RTSCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				LG.d(TAG, "endSession..onSuccess.");
				avChatSurface.gift_fl.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(sessionId)) {
					registerOutgoingObserver(sessionId, false);
				}
			}

			@Override
			public void onFailed(int code) {
				avChatSurface.gift_fl.setVisibility(View.GONE);
				LG.d(TAG, "挂断请求错误，code：" + code);
				if (!TextUtils.isEmpty(sessionId)) {
					registerOutgoingObserver(sessionId, false);
				}
			}

			@Override
			public void onException(Throwable exception) {
				LG.d(TAG, "endSession..onException.");
				avChatSurface.gift_fl.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(sessionId)) {
					registerOutgoingObserver(sessionId, false);
				}
			}
		});
	}

	// 音视频控制界面
	private AVChatAudio avChatAudio; // 音频主界面
	private AVChatVideo avChatVideo; // 视频主界面
	public AVChatSurface avChatSurface; // 视频SurfaceView
	private AVChatRTS avChatRTS; // RTS
	/**
	 * One builder is shared by showDialog and noticeDisDialog, and each call overwrites its title,
	 * message and buttons.
	 */
	private AlertDialog.Builder builder;

	// 音视频状态
	public static boolean VEDIO_STATE = true;
	/**
	 * These flags are static, so they outlive a single screen; the constructor resets RTS_STATE
	 * for each new instance. VEDIO_STATE follows onAudioToVideo and onVideoToAudio, and
	 * ACTIVE_STATE is cleared by audioSwitchVideo and read by videoSwitchAudio.
	 */
	public static boolean RTS_STATE = false;
	public static boolean ACTIVE_STATE = false;
	/**
	 * The current call state. onCallStateChange and onCusCallStateChange write it, and onReceive,
	 * onRefuse, receiveInComingCall and hangUp branch on it.
	 */
	private volatile CallStateEnum callingState = CallStateEnum.INVALID; // 音视频通话状态
	/**
	 * A snapshot taken before entering doodle mode, which restitution uses to go back.
	 */
	private volatile CallStateEnum savePreState = CallStateEnum.INVALID; // 音视频通话状态
	/**
	 * Holds 1 for video, 2 for voice and 3 for doodle; the switch methods set it before sending
	 * their request.
	 */
	private volatile int flagState = 1; // 音视频状态：1 视频，2 语音，3 涂鸦
	private long timeBase = 0;// 发起、接听通话时间
	/**
	 * Becomes true when an outgoing video call2 or an accept2 succeeds, and closeSessions clears
	 * it.
	 */
	public boolean canSwitchCamera = false;
	/**
	 * Flipped by closeCamera, and reset by onAudioToVideo when it unmutes the camera and by
	 * closeSessions.
	 */
	private boolean isClosedCamera = false;

	/**
	 * The peer account whose video fills the large surface after this side accepts an
	 * audio-to-video request.
	 */
	private volatile String videoAccount;

	/**
	 * Here it is set true only when accept2 succeeds. It gates mute, switching to audio and
	 * doodle, and it picks exit code 2 or 20 in showDialog. It is public, so other code may also
	 * set it.
	 */
	public AtomicBoolean isCallEstablish = new AtomicBoolean(false);
	public AtomicBoolean isNetworkAvailable = new AtomicBoolean(true);

	private String receiverId; // 对方帐号

	/**
	 * Set by a successful call2 or by setAvChatData. Answering waits for it, and hang-up and the
	 * control commands read its chat id.
	 */
	private AVChatData avChatData; // 当前通话的基本信息

	/**
	 * Returned synchronously by RTSManager.start; it is used to close the gift session and to
	 * unregister its observer.
	 */
	private String sessionId;

	/**
	 * avChatParameters has to exist before configFromPreference and updateAVChatOptionalConfig
	 * run, because the second writes every setting into it.
	 */
	public AVChatUI(Activity activity, Context context, View root, AVChatListener aVChatListener) {
		this.activity = activity;
		this.context = context;
		this.root = root;
		this.aVChatListener = aVChatListener;
		avChatParameters = new AVChatParameters();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		configFromPreference(preferences);
		updateAVChatOptionalConfig();
		RTS_STATE = false;
	}

	// 主界面所在的View
	private View root;

	/**
	 * Stores the user info and always returns true.
	 */
	public boolean setImUserInfo(ImUserInfoBean.ListEntity mImUserInfoBean) {
		this.mImUserInfoBean = mImUserInfoBean;
		return true;
	}

	public ImUserInfoBean.ListEntity mImUserInfoBean = null;

	/**
	 * Callbacks to the host screen: leaving after sessions close, refreshing the layout after a
	 * mode switch, and passing a doodle request on when RTS is not active.
	 */
	public interface AVChatListener {
		void uiExit();

		void refreshView(boolean onAudioToVideo);

		void videoSwitchGraffiti(View view);
	}

	/**
	 * Must run before the first state change, because onCallStateChange skips null sub-views. It
	 * always returns true.
	 */
	public boolean initiation() {

		avChatAudio = new AVChatAudio(context, root.findViewById(R.id.avchat_audio_layout), this, this);
		avChatVideo = new AVChatVideo(context, root.findViewById(R.id.avchat_video_layout), this, this);
		avChatSurface = new AVChatSurface(activity, context, this, root.findViewById(R.id.avchat_surface_layout));
		avChatSurface.setOnClickZanListener(this);
		avChatRTS = new AVChatRTS(activity, context, root.findViewById(R.id.avchat_rts_layout), this, this);

		return true;
	}

	/**
	 * Always enters INCOMING_VIDEO_CALLING, whatever the call type, while the ring plays;
	 * onReceive later decides how to answer from this state.
	 */
	public void inComingCalling(String account) {
		// 设置来电状态,界面变化
		this.receiverId = account;
		AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
		onCallStateChange(CallStateEnum.INCOMING_VIDEO_CALLING); // 接收来电
	}

	/**
	 * Shows progress and the connecting tone, sets the outgoing state, then enables RTC, the
	 * capturer, the parameters and, for video, preview before call2. This is the same order
	 * receiveInComingCall uses. The plain VIDEO or AUDIO value stored first is replaced by the
	 * OUTGOING_* state at the end of this method.
	 */
	public void outGoingCalling(String account, final AVChatType callTypeEnum) {
		DialogMaker.showProgressDialog(context, null);
		// 设置拨打状态,界面变化
		AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
		this.receiverId = account;
		if (callTypeEnum == AVChatType.AUDIO) {
			onCallStateChange(CallStateEnum.OUTGOING_AUDIO_CALLING); // 音频请求发起
		} else {
			onCallStateChange(CallStateEnum.OUTGOING_VIDEO_CALLING); // 视频请求发起
		}

		AVChatNotifyOption notifyOption = new AVChatNotifyOption();

		notifyOption.extendMessage = "extra_data";

		AVChatManager.getInstance().enableRtc();

		if (mVideoCapturer == null) {
			mVideoCapturer = AVChatVideoCapturerFactory.createCamera2Capturer(true, true);
			AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
		}

		this.callingState = (callTypeEnum == AVChatType.VIDEO ? CallStateEnum.VIDEO : CallStateEnum.AUDIO);
		// 若为音视频模式，需要开启视频模块
		AVChatManager.getInstance().setParameters(avChatParameters);
		AVChatManager.getInstance().setChannelProfile(0);

		if (callTypeEnum == AVChatType.VIDEO) {
			AVChatManager.getInstance().enableVideo();
			AVChatManager.getInstance().startVideoPreview();
			AVChatManager.getInstance().setVideoQualityStrategy(1);
		}

		AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
		AVChatManager.getInstance().call2(account, callTypeEnum, notifyOption, new AVChatCallback<AVChatData>() {
			@Override
			public void onSuccess(AVChatData data) {
				AVChatUI.this.avChatData = data;
				DialogMaker.dismissProgressDialog();
				if (callTypeEnum == AVChatType.VIDEO) {
					canSwitchCamera = true;
					onCallStateChange(CallStateEnum.OUTGOING_VIDEO_CALLING); // 视频请求发起
				}
			}

			@Override
			public void onFailed(int code) {
				LogUtil.d(TAG, "avChat call failed code->" + code);
				DialogMaker.dismissProgressDialog();
				AVChatSoundPlayer.instance().stop();
				if (code == 403) {
					Toast.makeText(context, R.string.avchat_no_permission, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "发起通话失败,请重新打开app", Toast.LENGTH_SHORT).show();
				}
				hangUp(20);
			}

			@Override
			public void onException(Throwable throwable) {
				LG.d(TAG, "avChat call onException->" + throwable);
				DialogMaker.dismissProgressDialog();
				hangUp(20);
			}
		});

		// Runs synchronously after call2 returns, before any callback, so views show the outgoing
		// state while the request is pending.
		if (callTypeEnum == AVChatType.AUDIO) {
			onCallStateChange(CallStateEnum.OUTGOING_AUDIO_CALLING); // 音频请求发起
		} else {
			onCallStateChange(CallStateEnum.OUTGOING_VIDEO_CALLING); // 视频请求发起
		}
	}

	/**
	 * The field is stored first so that sub-views which read it back see the new value. After
	 * closeSessions, only the field is updated.
	 */
	public void onCallStateChange(CallStateEnum callState) {
		callingState = callState;
		if (avChatSurface != null) {
			avChatSurface.onCallStateChange(callState);
		}
		if (avChatAudio != null) {
			avChatAudio.onCallStateChange(callState);
		}
		if (avChatVideo != null) {
			avChatVideo.onCallStateChange(callState);
		}
		if (avChatRTS != null) {
			avChatRTS.onCallStateChange(callState);
		}
	}

	/**
	 * Changes the state without notifying any sub-view, for callers that update the screen
	 * themselves.
	 */
	public void onCusCallStateChange(CallStateEnum callState) {
		callingState = callState;
	}

	/**
	 * Becomes true at the end of hangUp.
	 */
	public boolean destroyRTC = false;

	/**
	 * 挂断电话
	 */
	public void hangUp(int type) {
		// Local video is stopped only for an established call in INCOMING_VIDEO_CALLING or VIDEO.
		// The SDK hang-up is sent only when call data exists, and its result is only logged.
		if (isCallEstablish.get()
				&& (callingState == CallStateEnum.INCOMING_VIDEO_CALLING || callingState == CallStateEnum.VIDEO)) {
			AVChatManager.getInstance().stopVideoPreview();
			AVChatManager.getInstance().disableVideo();
		}
		if (avChatData != null) {
			long chatId = avChatData == null ? 0 : avChatData.getChatId();
			AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
				}

				@Override
				public void onFailed(int i) {
					LogUtil.d(TAG, "hangup onFailed->" + i);
				}

				@Override
				public void onException(Throwable throwable) {
					LogUtil.d(TAG, "hangup onException->" + throwable);
				}
			});
		}

		// RTC is disabled and the sessions closed even when no hang-up was sent, so a failed call
		// still tears everything down.
		AVChatManager.getInstance().disableRtc();
		closeSessions(type);
		// 停止播放提示音
		AVChatSoundPlayer.instance().stop();

		destroyRTC = true;
	}

	/**
	 * Each resource is released and set to null, so a second call skips those steps, but uiExit is
	 * still called every time.
	 */
	public void closeSessions(int exitCode) {
		LG.d(TAG, "close session -> " + AVChatExitCode.getExitString(exitCode));
		if (avChatAudio != null) {
			avChatAudio.closeSession(exitCode);
			avChatAudio = null;
		}

		if (avChatVideo != null) {
			avChatVideo.closeSession(exitCode);
			avChatVideo = null;
		}

		if (avChatSurface != null) {
			avChatSurface.closeSession(exitCode);
			avChatSurface = null;
		}

		if (drawableGift != null) {
			drawableGift.recycle();
			drawableGift = null;
		}

		if (mp != null) {
			mp.release();
			mp = null;
		}

		// Drops pending answer retries, gift-clear messages and storage checks, and leaves the
		// handler null for later callers.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		isCallEstablish.set(false);
		canSwitchCamera = false;
		isClosedCamera = false;
		// Unregisters the gift-session observer if a gift session was ever started.
		if (!TextUtils.isEmpty(sessionId)) {
			registerOutgoingObserver(sessionId, false);
		}
		aVChatListener.uiExit();
	}

	/**
	 * 拒绝接听/拒绝转为视频
	 */

	private void rejectInComingCall() {

		// Declining closes the screen locally with exit code 5.
		closeSessions(5);

		// 停止播放提示音
		AVChatSoundPlayer.instance().stop();
	}

	/**
	 * Sends control command 7 on the current chat and, on success, returns to AUDIO. This reads
	 * avChatData directly, so a call must already exist.
	 */
	private void rejectAudioToVideo() {
		AVChatManager.getInstance().sendControlCommand(avChatData.getChatId(), (byte) 7, new AVChatCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				LogUtil.i(TAG, "rejectAudioToVideo success");
				onCallStateChange(CallStateEnum.AUDIO);
				updateRecordTip();
			}

			@Override
			public void onFailed(int i) {
				LogUtil.i(TAG, "rejectAudioToVideo onFailed");
			}

			@Override
			public void onException(Throwable throwable) {
				LogUtil.i(TAG, "rejectAudioToVideo onException");
			}
		});
	}

	/**
	 * 接听（视频请求/语音请求）
	 */
	public void receiveInComingCall() {

		// A pending retry is cancelled first, so only one accept chain runs at a time.
		uiHandler.removeCallbacks(receiveInComing);
		// Any state other than INCOMING_AUDIO_CALLING is answered as video.
		if (callingState == CallStateEnum.INCOMING_AUDIO_CALLING) {
			onCallStateChange(CallStateEnum.AUDIO_CONNECTING); // 语音请求接听
		} else {
			onCallStateChange(CallStateEnum.VIDEO_CONNECTING); // 视频请求接听
		}

		AVChatManager.getInstance().enableRtc();

		if (mVideoCapturer == null) {
			mVideoCapturer = AVChatVideoCapturerFactory.createCamera2Capturer(true, true);
			AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
		}

		// 若为音视频模式，需要开启视频模块
		AVChatManager.getInstance().setParameters(avChatParameters);
		// This check sees the connecting state set just above, because onCallStateChange writes
		// callingState first.
		if (callingState == CallStateEnum.VIDEO_CONNECTING) {
			AVChatManager.getInstance().enableVideo();
			AVChatManager.getInstance().startVideoPreview();
			AVChatManager.getInstance().setVideoQualityStrategy(1);
		}

		receIncomingTask();
	}

	/**
	 * Posted by receIncomingTask while the call data is still missing.
	 */
	Runnable receiveInComing = new Runnable() {
		@Override
		public void run() {
			receIncomingTask();
		}
	};

	// 通话数据未到时，5秒后重试接听
	private void receIncomingTask() {
		if (avChatData != null) {
			long chatId = avChatData == null ? 0 : avChatData.getChatId();
			AVChatManager.getInstance().accept2(chatId, new AVChatCallback<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					LogUtil.i(TAG, "accept success");
					isCallEstablish.set(true);
					canSwitchCamera = true;
				}

				@Override
				public void onFailed(int code) {
					// Codes -1, 101, 11001 and 408 each get their own toast and any other code
					// gets the generic one; every failure hangs up with exit code 20.
					uiHandler.removeCallbacks(receiveInComing);
					if (code == -1) {
						ToastUtil.getInstance().toastView(context, "对方已挂断");
					} else if (code == 101) {
						Toast.makeText(context, "您的网络不佳，请切换网络重新呼叫", Toast.LENGTH_SHORT).show();
					} else if (code == 11001) {
						Toast.makeText(context, "教师目前不在线，请稍后呼叫", Toast.LENGTH_SHORT).show();
					} else if (code == 408) {
						Toast.makeText(context, "您的网络不佳，请切换网络重试", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "发起通话失败,请重新打开app", Toast.LENGTH_SHORT).show();
					}
					LG.d(TAG, "accept onFailed->" + code);
					hangUp(20);
				}

				@Override
				public void onException(Throwable throwable) {
					LogUtil.d(TAG, "accept exception->" + throwable);
					hangUp(20);
				}
			});
		} else {
			uiHandler.postDelayed(receiveInComing, 5000);
		}
	}

	public AVChatData getAvChatData() {
		return avChatData;
	}

	public void setAvChatData(AVChatData avChatData) {
		this.avChatData = avChatData;
	}

	// ***************************** AVChatUIListener **************************
	private boolean needRestoreLocalVideo = false;
	private boolean needRestoreLocalAudio = false;

	@Override
	public void onRefuse() {
		// Only an incoming audio-to-video request can be refused here; in every other state the
		// tap does nothing.
		switch (callingState) {
		case INCOMING_AUDIO_TO_VIDEO: // 拒绝视频切换请求
			rejectAudioToVideo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive() {
		// The same answer button does different things by state: it answers a call, agrees to an
		// audio-to-video switch, or, while connecting, only passes a code to saveUserLogo.
		switch (callingState) {
		case INCOMING_AUDIO_CALLING: // 同意音频接听
			// receiveInComingCall already moves to AUDIO_CONNECTING, and the state is set again
			// right after.
			receiveInComingCall();
			onCallStateChange(CallStateEnum.AUDIO_CONNECTING);
			break;
		case AUDIO_CONNECTING:
			((AVChatActivity) activity).saveUserLogo(6);
			break;
		case INCOMING_AUDIO_TO_VIDEO: // 同意视频切换请求
			receiveAudioToVideo();
			break;
		case INCOMING_VIDEO_CALLING: // 同意视频接听
			((AVChatActivity) activity).saveUserLogo(3);
			receiveInComingCall();
			break;
		case VIDEO_CONNECTING:
			((AVChatActivity) activity).saveUserLogo(5);
			break;
		default:
			break;
		}
	}

	public boolean canSwitchCamera() {
		return canSwitchCamera;
	}

	// ***************************** Call Control **************************

	@Override
	public void onHangUp() {
		// Hanging up always goes through the confirmation dialog.
		showDialog();
	}

	@Override
	public void toggleMute() {
		// Ignored until the call is established; otherwise it flips the SDK's current local audio
		// mute.
		if (!isCallEstablish.get()) {
			return;
		}
		boolean mute = !AVChatManager.getInstance().isLocalAudioMuted();
		if (mute) {
			AVChatManager.getInstance().muteLocalAudio(true);
		} else {
			AVChatManager.getInstance().muteLocalAudio(false);
		}
	}

	@Override
	public void toggleSpeaker() {
		AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
	}

	/**
	 * Stops the periodic storage check and clears the warning.
	 */
	public void resetRecordTip() {
		uiHandler.removeCallbacks(runnable);
		recordWarning = false;
	}

	/**
	 * 音视频切换
	 */

	@Override
	public void videoSwitchAudio() {
		// Sends control command 8. Without call data the chat id falls back to 0.
		if (!isCallEstablish.get()) {
			Toast.makeText(context, "连通后，可以使用,请稍后...", Toast.LENGTH_SHORT).show();
			return;
		}
		flagState = 2; // 语音
		long chatId = avChatData == null ? 0 : avChatData.getChatId();
		AVChatManager.getInstance().sendControlCommand(chatId, (byte) 8, new AVChatCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				LG.d(TAG, "videoSwitchAudio onSuccess");
				// When RTS is both enabled and active, the switch to voice leads into doodle mode;
				// otherwise it leads to plain AUDIO. Both paths stop local video through
				// onVideoToAudio.
				if (RTS_STATE && ACTIVE_STATE) {
					onCallStateChange(CallStateEnum.OUTGOING_RTS);
					avChatRTS.initDoodleView(activity);
					onVideoToAudio();
					ToastUtil.getInstance().toasSlienttView(context, "已切换至涂鸦");
				} else {
					aVChatListener.refreshView(false);
					onCallStateChange(CallStateEnum.AUDIO);
					onVideoToAudio();
					ToastUtil.getInstance().toasSlienttView(context, "已切换至语音");
				}

			}

			@Override
			public void onFailed(int code) {
				LogUtil.d(TAG, "videoSwitchAudio onFailed");
			}

			@Override
			public void onException(Throwable exception) {
				LogUtil.d(TAG, "videoSwitchAudio onException");
			}
		});
	}

	@Override
	public void audioSwitchVideo() {
		// The state moves to OUTGOING_AUDIO_TO_VIDEO before command 5 is sent. Failures are only
		// logged, so the state stays there.
		flagState = 1; // 视频
		ACTIVE_STATE = false;
		onCallStateChange(CallStateEnum.OUTGOING_AUDIO_TO_VIDEO);
		long chatId = avChatData == null ? 0 : avChatData.getChatId();
		AVChatManager.getInstance().sendControlCommand(chatId, (byte) 5, new AVChatCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				LG.d(TAG, "requestSwitchToVideo onSuccess");
				ToastUtil.getInstance().toasSlienttView(context, "已切换至视频");
				aVChatListener.refreshView(true);
				updateRecordTip();
			}

			@Override
			public void onFailed(int code) {
				LG.d(TAG, "requestSwitchToVideo onFailed" + code);
			}

			@Override
			public void onException(Throwable exception) {
				LG.d(TAG, "requestSwitchToVideo onException" + exception);
			}
		});
	}

	@Override
	public void videoSwitchGraffiti(View btn) {
		// With RTS enabled it tells the peer "active" and enters doodle here; otherwise the host
		// listener handles it with the tapped button.
		if (isCallEstablish.get()) {
			if (RTS_STATE) {
				flagState = 3; // 涂鸦
				ToastUtil.getInstance().toasSlienttView(context, "已切换至涂鸦");
				avChatRTS.sendRTSState("active");
				initDoodleView();
			} else {
				aVChatListener.videoSwitchGraffiti(btn);
			}

		} else {
			ToastUtil.getInstance().toastView(context, "连通后，可以使用,请稍后...");
		}
	}

	public void initDoodleView() {
		// Saves the current state for restitution.
		savePreState = callingState;
		// While video is on, it switches to voice after 1000 ms, and videoSwitchAudio then opens
		// doodle when the RTS flags allow. Without video it enters RTS at once.
		if (VEDIO_STATE) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					videoSwitchAudio();
				}
			}, 1000);
		} else {
			onCallStateChange(CallStateEnum.RTS);
			avChatRTS.initDoodleView(activity);
		}
	}

	@Override
	public void switchCamera() {
		mVideoCapturer.switchCamera();
	}

	/**
	 * Each call flips between muting the local video with the local view off, and unmuting it with
	 * the view back on.
	 */
	@Override
	public void closeCamera() {
		if (!isClosedCamera) {
			AVChatManager.getInstance().muteLocalVideo(true);
			isClosedCamera = true;
			avChatSurface.localVideoOff();
		} else {
			AVChatManager.getInstance().muteLocalVideo(false);
			isClosedCamera = false;
			avChatSurface.localVideoOn();
		}
	}

	public void setVideoAccount(String videoAccount) {
		this.videoAccount = videoAccount;
	}

	public String getVideoAccount() {
		return videoAccount;
	}

	// ***************************** reveive control ***************************

	// 同意对方的语音转视频请求
	private void receiveAudioToVideo() {
		AVChatManager.getInstance().sendControlCommand(avChatData.getChatId(), (byte) 6, new AVChatCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				LogUtil.d(TAG, "receiveAudioToVideo onSuccess");
				onAudioToVideo();
				initAllSurfaceView(videoAccount);
			}

			@Override
			public void onFailed(int code) {
				LogUtil.d(TAG, "receiveAudioToVideo onFailed");
			}

			@Override
			public void onException(Throwable exception) {
				LogUtil.d(TAG, "receiveAudioToVideo onException");
			}
		});
	}

	public void initAllSurfaceView(String account) {
		if (avChatSurface != null) {
			avChatSurface.initLargeSurfaceView(account);
			avChatSurface.initSmallSurfaceView(DemoCache.getAccount());
		}
	}

	public void initRemoteSurfaceView(String account) {
		if (avChatSurface != null) {
			avChatSurface.initLargeSurfaceView(account);
		}
	}

	public void initLocalSurfaceView() {
		if (avChatSurface != null) {
			avChatSurface.initSmallSurfaceView(DemoCache.getAccount());
		}
	}

	public void releaseCamera() {
		uiHandler.removeCallbacks(receiveInComing);
		avChatSurface.releaseCamera();
	}

	/**
	 * If local video was muted, for example by closeCamera, it is unmuted and isClosedCamera is
	 * reset so the button state matches.
	 */
	public void onAudioToVideo() {
		VEDIO_STATE = true;
		onCallStateChange(CallStateEnum.VIDEO);

		AVChatManager.getInstance().enableVideo();
		AVChatManager.getInstance().startVideoPreview();

		if (AVChatManager.getInstance().isLocalVideoMuted()) {
			AVChatManager.getInstance().muteLocalVideo(false);
			avChatSurface.localVideoOn();
			isClosedCamera = false;
		}
	}

	/**
	 * Clears the static video flag and stops local capture; callers set the next call state
	 * themselves.
	 */
	public void onVideoToAudio() {
		VEDIO_STATE = false;
		AVChatManager.getInstance().stopVideoPreview();
		AVChatManager.getInstance().disableVideo();
		AVChatManager.getInstance().speakerEnabled();
	}

	public void peerVideoOff() {
		avChatSurface.peerVideoOff();
	}

	public void peerVideoOn() {
		avChatSurface.peerVideoOn();
	}

	/**
	 * Restores only video, while resumeVideo also restores audio.
	 */
	public void onResumeVideo() {

		if (needRestoreLocalVideo) {
			if (AVChatManager.getInstance().isLocalVideoMuted()) {
				AVChatManager.getInstance().muteLocalVideo(false);
			}
			needRestoreLocalVideo = false;
		}
	}

	public void resumeVideo() {
		if (needRestoreLocalVideo) {
			if (AVChatManager.getInstance().isLocalVideoMuted()) {
				AVChatManager.getInstance().muteLocalVideo(false);
			}

			needRestoreLocalVideo = false;
		}
		if (needRestoreLocalAudio) {
			if (AVChatManager.getInstance().isLocalAudioMuted()) {
				AVChatManager.getInstance().muteLocalAudio(false);
			}
			needRestoreLocalAudio = false;
		}
	}

	public void onPauseVideo() {
		if (!AVChatManager.getInstance().isLocalVideoMuted()) {
			AVChatManager.getInstance().muteLocalVideo(true);
			needRestoreLocalVideo = true;
		}
	}

	/**
	 * Mutes video, but for audio it only notes that audio was live without muting it. resumeVideo
	 * therefore unmutes audio only if it was muted in the meantime.
	 */
	public void pauseVideo() {
		if (!AVChatManager.getInstance().isLocalVideoMuted()) {
			AVChatManager.getInstance().muteLocalVideo(true);
			needRestoreLocalVideo = true;
		}
		if (!AVChatManager.getInstance().isLocalAudioMuted()) {
			needRestoreLocalAudio = true;
		}
	}

	public CallStateEnum getCallingState() {
		return callingState;
	}

	/**
	 * Returns the peer account, or null before any call or incoming call has set it.
	 */
	public String getAccount() {
		if (receiverId != null) {
			return receiverId;
		}
		return null;
	}

	public long getTimeBase() {
		return timeBase;
	}

	public void setTimeBase(long timeBase) {
		this.timeBase = timeBase;
	}

	public void showDialog() {
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		// Confirming shows a toast, then hangs up after 1000 ms: exit code 2 if the call was
		// established, 20 if not. It then calls saveUserLogo(11) on the activity.
		builder.setTitle("请选择").setMessage("是否确认挂断？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ToastUtil.getInstance().toastView(context, "已挂断");
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isCallEstablish.get()) {
							hangUp(2);
						} else {
							hangUp(20);
						}
						if (activity != null) {
							((AVChatActivity) activity).saveUserLogo(11);
						}
					}
				}, 1000);
			}
		}).setNegativeButton(R.string.common_cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	public void noticeDisDialog(String title, String content, String right) {
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		if (builder != null && context != null) {
			builder.setTitle(title).setMessage(content).setPositiveButton(right, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming clears the RTS flag, ends the RTS view's session and goes back to
					// the mode saved before doodling.
					RTS_STATE = false;
					avChatRTS.endSession();
					restitution();
					dialog.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	/**
	 * Runs on the main looper. Message 0, sent when a gift sound ends, stops the GIF and hides
	 * both gift views.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 礼物播放结束，清除动画
				if (drawableGift != null) {
					drawableGift.stop();
					drawableGift = null;
				}
				if (avChatSurface.surface_gift_result != null) {
					avChatSurface.surface_gift_result.setImageDrawable(null);
					avChatSurface.surface_gift_result.setVisibility(View.GONE);
				}
				if (avChatSurface.surface_gift_view != null) {
					avChatSurface.surface_gift_view.setVisibility(View.GONE);
				}

			}
		}

	};

	private boolean isRecording = false;
	private boolean recordWarning = false;
	/**
	 * Checks free external storage once a second and stops repeating once it is at most 10 MiB (10
	 * × 2^20 = 10,485,760 bytes). For example, 2000 free blocks of 4096 bytes give 8,192,000
	 * bytes, which sets the warning. From API 18 on it uses the long getters.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize = Build.VERSION.SDK_INT >= 18 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
			long availableBlocks = Build.VERSION.SDK_INT >= 18 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
			long size = blockSize * availableBlocks;
			if (size <= 10 * (1 << 20)) {
				recordWarning = true;
				updateRecordTip();
			} else {
				uiHandler.postDelayed(this, 1000);
			}
		}
	};

	private void updateRecordTip() {
	}

	/**
	 * 礼物播放
	 */
	public MediaPlayer mp;
	private GifDrawable drawableGift = null;

	/**
	 * Agreement without a ready tunnel returns early and leaves the session open. Every other
	 * case, including rejection, falls through to endSession, so each acknowledged gift session is
	 * closed right away.
	 */
	private Observer<RTSCalleeAckEvent> calleeAckEventObserver = new Observer<RTSCalleeAckEvent>() {
		@Override
		public void onEvent(RTSCalleeAckEvent event) {

			if (event.getEvent() == RTSEventType.CALLEE_ACK_AGREE) {
				if (!event.isTunReady()) {
					LG.d(TAG, "通道开启失败!请查看LOG");
					return;
				}
				LG.d(TAG, "RTS通道开启成功...");
			} else if (event.getEvent() == RTSEventType.CALLEE_ACK_REJECT) {
			}
			endSession();
		}
	};

	/**
	 * An empty tag loads the resource as a GIF into surface_gift_result; a tag plays it through
	 * surface_gift_view. The sound then starts, and on completion the animation is cleared, the
	 * control button comes back and the player is released.
	 */
	private void showRtsGift(int rawRes, int backRes, String tag) {
		mp = MediaPlayer.create(context, rawRes);
		if (TextUtils.isEmpty(tag)) {
			if (avChatSurface.surface_gift_result != null) {
				avChatSurface.surface_gift_result.setVisibility(View.VISIBLE);
			}
			if (avChatSurface.surface_gift_view != null) {
				avChatSurface.surface_gift_view.setVisibility(View.GONE);
			}
			// The GIF arrives asynchronously, so drawableGift is set only when Glide delivers it,
			// and uiHandler message 0 stops it later.
			Glide.with(activity).asGif().load(backRes).into(new SimpleTarget<GifDrawable>() {
				@Override
				public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
					if (resource instanceof GifDrawable) {
						drawableGift = resource;
						if (avChatSurface.surface_gift_result != null) {
							avChatSurface.surface_gift_result.setImageDrawable(drawableGift);
						}
						drawableGift.start();
					}
				}
			});
		} else {
			if (avChatSurface.surface_gift_result != null) {
				avChatSurface.surface_gift_result.setVisibility(View.GONE);
			}
			if (avChatSurface.surface_gift_view != null) {
				avChatSurface.surface_gift_view.setVisibility(View.VISIBLE);
				avChatSurface.surface_gift_view.setMovieTime(50);
				avChatSurface.surface_gift_view.setMovieResource(backRes);
			}
		}

		mp.setVolume(1.0f, 1.0f);
		mp.setLooping(false);
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				uiHandler.sendEmptyMessage(0);
				((AVChatActivity) activity).videoControlBtn.setVisibility(View.VISIBLE);
				mp.pause();
				mp.release();
			}
		});
	}

	/**
	 * Called with true right after a gift session starts, and with false on every cleanup path.
	 */
	public void registerOutgoingObserver(String sessionId, boolean mark) {
		RTSManager.getInstance().observeCalleeAckNotification(sessionId, calleeAckEventObserver, mark);
	}

	/**
	 * Opens an RTS session with a single data tunnel. The gift name is the push content and also
	 * the key and value of the extension, so "zan" gives {"zan":"zan"}. The local gift plays only
	 * when the session starts successfully.
	 */
	public void startSession(String user, final String giftName) {

		List<RTSTunnelType> types = new ArrayList<>(1);
		types.add(RTSTunnelType.DATA);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(giftName, giftName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 是否录数据隧道的音视频
		RTSOptions options = new RTSOptions()//
				.setRecordDataTun(true);
		RTSNotifyOption notifyOption = new RTSNotifyOption();
		notifyOption.apnsContent = giftName;
		notifyOption.extendMessage = jsonObject.toString();

		sessionId = RTSManager.getInstance().start(//
				user, types, options, notifyOption, new RTSCallback<RTSData>() {
					@Override
					public void onSuccess(RTSData rtsData) {
						showRtsGiftBefore(giftName);
					}

					@Override
					public void onFailed(int code) {
						((AVChatActivity) activity).videoControlBtn.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(sessionId)) {
							registerOutgoingObserver(sessionId, false);
						}
						if (code == 11001) {
							LG.d(TAG, "无可送达的被叫方");
						} else {
							LG.d(TAG, "发起会话失败,code=" + code);
						}
					}

					@Override
					public void onException(Throwable exception) {
						((AVChatActivity) activity).videoControlBtn.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(sessionId)) {
							registerOutgoingObserver(sessionId, false);
						}
						LG.d(TAG, "发起会话异常,e=" + exception.toString());
					}
				});
		// sessionId comes back before any callback runs; a null value means the session was never
		// started, and no observer is registered.
		if (sessionId == null) {
			LG.d(TAG, "发起会话失败!");
		} else {
			registerOutgoingObserver(sessionId, true);
		}
	}

	// ***************************** Config **************************

	private void configFromPreference(SharedPreferences preferences) {
		// Values come partly from SharedPreferences and partly from CaiboSetting. videoAutoRotate
		// and audioDtx are read and then forced to false, so stored values have no effect on them.
		videoCropRatio = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_crop_ratio_key), "0"));
		videoAutoCrop = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_crop_key), true);
		videoAutoRotate = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_rotation_key), false);
		videoAutoRotate = false;
		videoQuality = CaiboSetting.getIntAttr("key_quality", 2) + 1;
		serverRecordAudio = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_audio_key), true);
		serverRecordVideo = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_video_key), true);
		defaultFrontCamera = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_default_front_camera_key), true);
		autoCallProximity = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_call_proximity_key), true);
		String brand = Build.BRAND;
		// On HTC-branded devices the encoder mode defaults to "1", which
		// updateAVChatOptionalConfig maps to software encoding; elsewhere it defaults to "0",
		// automatic.
		if (StringUtil.checkNull(brand) == false && brand.toLowerCase().contains("htc")) {
			videoHwEncoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "1"));
		} else {
			videoHwEncoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "0"));
		}
		videoHwDecoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_decoder_key), "0"));
		videoFpsReported = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_fps_reported_key), true);
		// The default AEC mode "3" matches no case in updateAVChatOptionalConfig, so by default no
		// echo-cancel mode is set.
		audioEffectAecMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_aec_key), "3"));
		audioEffectNsMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_ns_key), "2"));
		String maxBitrate = preferences.getString(context.getString(R.string.nrtc_setting_vie_max_bitrate_key), "0");
		// The max bitrate comes from CaiboSetting key_codeRate with a default of 128, and the
		// string read just above is not used for it. The same local is then reused for the
		// rotation strings.
		videoMaxBitrate = CaiboSetting.getIntAttr("key_codeRate", 128);
		maxBitrate = preferences.getString(context.getString(R.string.nrtc_setting_other_device_default_rotation_key), "0");
		// isDigitsOnly returns true for an empty string, so the empty check is what turns "" into
		// "0". Any string with a non-digit, such as "-90", also becomes 0, while "90" becomes 90.
		deviceDefaultRotation = Integer.parseInt(TextUtils.isDigitsOnly(maxBitrate) == false || TextUtils.isEmpty(maxBitrate) ? "0" : maxBitrate);
		maxBitrate = preferences.getString(context.getString(R.string.nrtc_setting_other_device_rotation_fixed_offset_key), "0");
		deviceRotationOffset = Integer.parseInt(TextUtils.isDigitsOnly(maxBitrate) == false || TextUtils.isEmpty(maxBitrate) ? "0" : maxBitrate);
		audioHighQuality = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_high_quality_key), false);
		// The concatenated number is never empty. A stored channel of 1, which is the default,
		// selects high quality, and any other value turns it off.
		if (TextUtils.isEmpty("" + CaiboSetting.getIntAttr("key_audio_channel", 1))) {
			audioHighQuality = true;
		} else {
			if (TextUtils.equals("" + CaiboSetting.getIntAttr("key_audio_channel", 1), "1")) { // 高
				audioHighQuality = true;
			} else if (TextUtils.equals("" + CaiboSetting.getIntAttr("key_audio_channel", 1), "0")) { // 标准
				audioHighQuality = false;
			} else {
				audioHighQuality = false;
			}
		}

		audioDtx = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_dtx_key), true);
		audioDtx = false;
	}

	/**
	 * Copies the fields into avChatParameters. It is public so callers can run it again after
	 * changing settings; the values reach the SDK at the next setParameters.
	 */
	public void updateAVChatOptionalConfig() {
		avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
		avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_CALL_PROXIMITY, autoCallProximity);

		avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, videoCropRatio);
		avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, videoAutoRotate);
		avChatParameters.setBoolean(AVChatParameters.KEY_SERVER_AUDIO_RECORD, serverRecordAudio); // 是否录制语音
		avChatParameters.setBoolean(AVChatParameters.KEY_SERVER_VIDEO_RECORD, serverRecordVideo); // 是否录制视频
		avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, videoQuality);

		avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FPS_REPORTED, videoFpsReported);
		avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, deviceDefaultRotation);
		avChatParameters.setInteger(AVChatParameters.KEY_DEVICE_ROTATION_FIXED_OFFSET, deviceRotationOffset);
		// The setting is multiplied by 1024, so the default 128 becomes 131072.
		if (videoMaxBitrate > 0) { // <=0 时不设置最大码率
			avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, videoMaxBitrate * 1024);
		}
		// The frame rate is read straight from CaiboSetting, with a default of 10, each time this
		// runs.
		avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, CaiboSetting.getIntAttr("key_frameRate", 10));
		// Modes 0–2 select disable, SDK-builtin priority or platform-builtin priority. Any other
		// value sets nothing and leaves that key unset.
		switch (audioEffectAecMode) {
		case 0:
			avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_disable");
			break;
		case 1:
			avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_sdk_builtin_priority");
			break;
		case 2:
			avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_platform_builtin_priority");
			break;
		}

		switch (audioEffectNsMode) {
		case 0:
			avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_disable");
			break;
		case 1:
			avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_sdk_builtin_priority");
			break;
		case 2:
			avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_platform_builtin_priority");
			break;
		}

		// 0 selects automatic, 1 software and 2 hardware for the encoder, and the decoder switch
		// below uses the same mapping; other values set nothing.
		switch (videoHwEncoderMode) {
		case 0:
			avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto");
			break;
		case 1:
			avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
			break;
		case 2:
			avChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_hardware");
			break;
		}

		switch (videoHwDecoderMode) {
		case 0:
			avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto");
			break;
		case 1:
			avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_software");
			break;
		case 2:
			avChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_hardware");
			break;
		}
		avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, audioHighQuality);
		avChatParameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
	}

	@Override
	public void toggleRecord() {

	}
}
