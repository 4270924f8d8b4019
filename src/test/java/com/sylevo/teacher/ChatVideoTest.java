/*
 * Robolectric tests that drive the teacher app's video-class, Easemob call and chat screens from
 * the outside. Each test logs in through inherited helpers, builds the screen that home or an
 * intent starts, and plays the other side through the SDK singletons' simulate methods. It then
 * advances the main looper with idle, later or idleUntil and checks visible texts, toasts,
 * dialogs, SDK state and the server's JSON data. Two kinds of state outlive a test: the static SDK
 * managers, reset around the class and after every test, and the server data, read and edited only
 * while holding the server's lock. Most clicks go through click(), which requires the view to be
 * shown and then lets one 20 ms frame pass.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.netease.nimlib.sdk.auth.AuthStandIn;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgStandIn;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.sylevo.teacher.NimChat.NimSessionChatActivity;
import com.sylevo.teacher.cropimage.SimpleCropActivity;
import com.sylevo.teacher.easechat.EaseChatActivity;
import com.sylevo.teacher.ui.activity.PopupActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.ui.activity.VideoActivity;
import com.sylevo.teacher.videochat.avchat.activity.AVChatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J20 1-to-1 video class, J21 Easemob call, J27 chat with a student, J28 Easemob chat.
 * Saving the whiteboard decodes the picture, which needs native graphics: the class runs in a
 * sandbox of its own, with its own backend stand-in (AppTestBase points the app at it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatVideoTest extends AppTestBase {
    /**
     * The peer account for every AVChat call and NIM chat here; the Easemob chat tests use their
     * own ids, student20001 and student20002.
     */
    private static final String STUDENT = "student20004";

    /**
     * Runs before the first test, so observers left by another class's screens cannot answer this
     * class's simulated events; tearDown covers the tests after it.
     */
    @BeforeClass
    public static void freshStandIns() {
        // The same reset runs after the last test, so the next class also starts from empty
        // managers.
        resetStandIns();
    }

    @AfterClass
    public static void leaveStandInsClean() {
        resetStandIns();
    }

    /** The SDK stand-ins are static: observers of earlier tests' screens are dropped. */
    public static void resetStandIns() {
        // Each call clears one singleton; only the chat manager of EMClient is reset here, so the
        // second J21 test sets its own setLoggedInBefore flag back by hand.
        AVChatManager.getInstance().reset();
        AuthStandIn.get().reset();
        RTSManager.getInstance().reset();
        MsgStandIn.get().reset();
        EMClient.getInstance().chatManager().reset();
    }

    /**
     * The host plays only sounds it knows: the gifts (MediaPlayer.create) and the phone's ringtone
     * (the Easemob call). The call tones of AVChatSoundPlayer stay unknown: as looped sounds the
     * host would replay them without end while time is let pass; the player skips a tone it cannot
     * play.
     */
    @Before
    public void setUp() {
        // MediaInfo(1000, 0) gives each known sound a one-second length and no preparation delay;
        // the gift test's two-second wait relies on this.
        android.content.Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.MediaInfo second = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // Each gift is keyed by the android.resource URI built from the package name and the raw
        // id; a key in any other form leaves that sound unknown to the host.
        for (int raw : new int[]{R.raw.gift_zan, R.raw.gift_pa, R.raw.gift_filling}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw), second);
        }
        // The ringtone URI is resolved through the application context, as the Easemob call screen
        // would resolve it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), second);
        // Both entries are removed so that idleUntil(videoLogs().size() == 3) and
        // idleUntil(teacher().has("netSpeeds")) cannot be satisfied by an earlier test's entries.
        // Only the first teacher in the seed data is touched, the one the app logs in as.
        synchronized (server) {
            JsonObject teacher = server.data().getAsJsonArray("teachers").get(0).getAsJsonObject();
            teacher.remove("videoLogs");
            teacher.remove("netSpeeds");
        }
    }

    /** CaiboSetting keeps the first app's preferences for the whole run: the ringing prompt's flag is cleared. */
    @After
    public void tearDown() {
        // The flag is cleared before the reset, so the next test's screens find both the
        // preference and the managers empty.
        com.sylevo.teacher.util.CaiboSetting.setBooleanAttr("isCustom", false);
        resetStandIns();
    }

    // ------------------------------------------------------------------ J20

    @Test
    public void studentCallOpensTheClassWhichTheTeacherAnswersAndEnds() {
        // home() leaves the schedule tab listening, which is what turns the simulated call into a
        // started AVChatActivity.
        RentPianoHomeActivity home = home();
        AVChatActivity screen = call(home, "D1005-1");
        // Before answering, the screen shows only the invitation text.
        assertTrue(visibleTexts(screen).contains("邀请你视频上课"));

        // Answering must establish the call in AVChatManager, and the in-class controls (student
        // name, whiteboard, hang-up) must then be shown.
        click(screen, R.id.avchat_video_receive);
        assertTrue(AVChatManager.getInstance().isCallEstablished());
        List<String> texts = visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("刘小雨") && texts.contains("涂鸦") && texts.contains("挂断"));

        // Hanging up asks for confirmation first; the call ends only after the positive button.
        click(screen, R.id.avchat_video_hangup);
        confirm("是否确认挂断？");
        // One second passes, then the test waits until exactly three logs reach the server.
        later(1);
        idleUntil(() -> videoLogs().size() == 3);
        assertTrue(screen.isFinishing());
        assertNull(AVChatManager.getInstance().getCurrentCall());
        // The videoType values the app posted, in the order the server received them.
        assertEquals("[2, 3, 11]", videoLogs().toString());
    }

    @Test
    public void callForALessonNotInClassOnlyGivesItsToast() {
        RentPianoHomeActivity home = home();
        // Each call waits for its own toast before the next one is made, so the second wait cannot
        // pass on the first toast. Neither lesson starts the class screen.
        AVChatManager.getInstance().simulateIncomingCall(STUDENT, AVChatType.VIDEO, "{\"orderDetailId\":\"D1003-1\"}");
        idleUntil(() -> "未到上课时间".equals(ShadowToast.getTextOfLatestToast()));
        AVChatManager.getInstance().simulateIncomingCall(STUDENT, AVChatType.VIDEO, "{\"orderDetailId\":\"D1001-3\"}");
        idleUntil(() -> "已结课".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void callControlsMuteCameraSpeakerAndAudioVideoSwitch() {
        // Mute and camera-off act on the local streams, and the camera-off state is also shown as
        // text.
        AVChatActivity screen = answered(home());
        AVChatManager avchat = AVChatManager.getInstance();
        click(screen, R.id.avchat_video_mute);
        click(screen, R.id.avchat_close_camera);
        assertTrue(avchat.isLocalAudioMuted() && avchat.isLocalVideoMuted());
        assertTrue(visibleTexts(screen).contains("摄像头已关闭"));

        // Switching to audio turns off video in the manager, shows the audio-class label and makes
        // the speaker button available.
        click(screen, R.id.avchat_switch_audio);
        assertEquals("已切换至语音", toast());
        assertFalse(avchat.isVideoEnabled());
        assertTrue(visibleTexts(screen).contains("语音上课中"));
        click(screen, R.id.avchat_audio_speaker);
        assertTrue(avchat.speakerEnabled());

        // The switch back only shows a pending request until the peer answers with control command
        // 6; idle(0) delivers that answer.
        click(screen, R.id.avchat_switch_video);
        assertTrue(visibleTexts(screen).contains("正在请求切换到视频…"));
        avchat.simulateControlCommand((byte) 6);
        idle(0);
        assertTrue(avchat.isVideoEnabled() && !avchat.isLocalVideoMuted());
        // Exactly two control commands went to the student, in this sending order.
        assertEquals("[8, 5]", avchat.getSentControlCommands().toString());
    }

    @Test
    public void studentLeavingReportsSpeedAndHangingUpEndTheClass() {
        AVChatActivity screen = answered(home());
        // Control command 4 from the student gives both a toast and a lasting on-screen label.
        AVChatManager.getInstance().simulateControlCommand((byte) 4);
        idle(0);
        assertEquals("学生切到后台了！", toast());
        assertTrue(visibleTexts(screen).contains("学生已切到后台"));

        // After 21 seconds exactly one speed report has reached the server.
        later(21);
        idleUntil(() -> teacher().has("netSpeeds"));
        assertEquals(1, teacher().getAsJsonArray("netSpeeds").size());

        // A peer hang-up gives a toast at once; the screen finishes only after one more second.
        AVChatManager.getInstance().simulatePeerHangUp();
        idle(0);
        assertEquals("对方已挂断", toast());
        later(1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unansweredCallIsDroppedAfter45SecondsWithAMissedCallNotice() {
        // Nothing answers the call, so after 45 seconds the screen gives up by itself.
        AVChatActivity screen = call(home(), "D1005-1");
        later(45);
        assertEquals("学生取消了通话", toast());
        assertTrue(screen.isFinishing());
        // The missed call is also posted as a notification; the first one posted carries the
        // student's id in its text.
        android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("student20004的视频课来电未接听",
                shadowOf(nm).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TEXT));
    }

    @Test
    public void whiteboardOverAPictureFromTheCropScreen() throws Exception {
        AVChatActivity screen = answered(home());
        // The whiteboard button opens a popup; its albums entry starts the crop screen for a
        // result.
        click(screen, R.id.avchat_switch_graffiti);
        android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_pop_albums).performClick();
        idle(0);

        // The crop screen opens the album; the teacher picks a picture and confirms the square.
        org.robolectric.shadows.ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop screen is built from the intent the class screen started, so its result can be
        // fed back under that same request.
        SimpleCropActivity crop = Robolectric.buildActivity(SimpleCropActivity.class, toCrop.intent).setup().get();
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        // A 40 by 30 RGB PNG is served for the picture URI; the crop screen and later the save
        // step decode it.
        byte[] png = png();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new java.io.ByteArrayInputStream(png));
        // The crop screen's own started activity, the album picker, returns the picture URI;
        // confirm then finishes the crop with its result.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        crop.findViewById(R.id.tv_crop_confirm).performClick();
        assertTrue(crop.isFinishing());
        // The crop result is passed on unchanged, code and intent, as Android would deliver it to
        // the class screen.
        shadowOf(screen).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Uploaded, the picture's URL opens a whiteboard session; the student accepts it.
        RTSManager rts = RTSManager.getInstance();
        // The picture is uploaded first; only after that does a whiteboard session open, so the
        // test waits for it before acknowledging.
        idleUntil(() -> !rts.getOpenSessions().isEmpty());
        String session = rts.getOpenSessions().get(0);
        // The student agrees; the second of the next second lets the drawing toolbar appear.
        rts.simulateCalleeAck(session, RTSEventType.CALLEE_ACK_AGREE, true);
        later(1);
        assertTrue(visibleTexts(screen).containsAll(java.util.Arrays.asList("颜色", "撤销", "清空", "橡皮", "保存", "退出")));
        // The board's background is the uploaded picture, loaded back from the server.
        idleUntil(() -> ((android.widget.ImageView) screen.findViewById(R.id.iv_background)).getDrawable() != null);

        // Picking blue closes the swatch dialog and sends the colour as a control command on the
        // session.
        click(screen, R.id.pigment);
        android.app.Dialog swatches = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        swatches.findViewById(R.id.tv_color_blue).performClick();
        idle(0);
        assertFalse(swatches.isShowing());
        // Eraser, undo and clear are clicked through; the check only requires that the colour and
        // eraser commands are among those sent, in any order.
        click(screen, R.id.eraser_selector);
        click(screen, R.id.revocation);
        click(screen, R.id.paint_delete);
        List<String> sent = rts.getSentControlCommands(session);
        assertTrue(sent.toString(), sent.contains("{\"line_color\":\"#0FAEE8\"}")
                && sent.contains("{\"line_eraser\":true,\"line_width\":2}"));

        // The PNG is written to the piano folder under external storage and named after the
        // session id; decoding it needs the native graphics mode of this class.
        click(screen, R.id.save_graffiti);
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "piano/" + session + ".png").exists());
        // Quitting asks for confirmation and then closes the session in RTSManager.
        click(screen, R.id.quit_graffiti);
        confirm("是否确定退出涂鸦笔记");
        assertFalse(rts.isSessionOpen(session));
    }

    @Test
    public void likeGiftGoesToTheStudentAsAnUnsavedMessageAndPlays() {
        AVChatActivity screen = answered(home());
        // click() asserts the gift button is shown, so the test waits seven seconds and taps the
        // layout before using it.
        later(7);
        screen.findViewById(R.id.parentLayout).performClick();
        idle(0);
        click(screen, R.id.surface_gift);
        click(screen, R.id.gift_zan);
        // The gift is sent to the student with tag and type in its remote extension but is not
        // kept in the student's message history.
        IMMessage gift = MsgStandIn.get().getSentMessages().get(0);
        assertEquals("gift", gift.getRemoteExtension().get("tag"));
        assertEquals("1", gift.getRemoteExtension().get("type"));
        assertTrue(MsgStandIn.get().getMessages(STUDENT).isEmpty());
        assertTrue(screen.findViewById(R.id.surface_gift_result).isShown());
        // Two seconds outlast the one-second sound length set in setUp, after which the gift
        // animation view is hidden again.
        later(2);
        assertFalse(screen.findViewById(R.id.surface_gift_result).isShown());
    }

    @Test
    public void ringingPromptAcceptsIntoTheClassOrRejects() {
        // Four prompts follow, each for a new simulated call with no extension: accept, reject,
        // peer hang-up while ringing, and back key.
        AVChatData data = AVChatManager.getInstance().simulateIncomingCall(STUDENT, AVChatType.VIDEO, null);
        // The prompt is started from the application context, so its intent is read from the
        // application's started activities, not from an activity's.
        PopupActivity.launch(RuntimeEnvironment.getApplication(), data);
        PopupActivity accept = Robolectric.buildActivity(PopupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        click(accept, R.id.positiveBtn);
        assertTrue(accept.isFinishing());
        // Opened from the prompt, the class asks before it ends on the student's hang-up.
        AVChatActivity screen = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(accept).getNextStartedActivity()).setup().get();
        click(screen, R.id.avchat_video_receive);
        // onTop marks the class screen as the foreground one before the student hangs up.
        onTop(screen);
        AVChatManager.getInstance().simulatePeerHangUp();
        idle(0);
        confirm("对方已结束");
        assertTrue(screen.isFinishing());

        PopupActivity.launch(RuntimeEnvironment.getApplication(), AVChatManager.getInstance()
                .simulateIncomingCall(STUDENT, AVChatType.VIDEO, null));
        PopupActivity reject = Robolectric.buildActivity(PopupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Rejecting ends the call and leaves the RTC engine disabled.
        click(reject, R.id.negativeBtn);
        assertTrue(reject.isFinishing());
        assertNull(AVChatManager.getInstance().getCurrentCall());
        assertFalse(AVChatManager.getInstance().isRtcEnabled());

        PopupActivity.launch(RuntimeEnvironment.getApplication(), AVChatManager.getInstance()
                .simulateIncomingCall(STUDENT, AVChatType.VIDEO, null));
        PopupActivity ringing = Robolectric.buildActivity(PopupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // When the student hangs up while the prompt still rings, the prompt shows a toast and
        // finishes without any button press.
        AVChatManager.getInstance().simulatePeerHangUp();
        idle(0);
        assertEquals("对方已挂断", toast());
        assertTrue(ringing.isFinishing());

        // The back key rejects the call as the reject button does.
        PopupActivity.launch(RuntimeEnvironment.getApplication(), AVChatManager.getInstance()
                .simulateIncomingCall(STUDENT, AVChatType.VIDEO, null));
        PopupActivity back = Robolectric.buildActivity(PopupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // idle(0) lets the rejection run before the call state is checked.
        back.onBackPressed();
        idle(0);
        assertTrue(back.isFinishing());
        assertNull(AVChatManager.getInstance().getCurrentCall());
    }

    // ------------------------------------------------------------------ J21

    @Test
    public void easemobCallIsAnsweredReportsSpeedAndEndsOnConfirm() {
        // The incoming-call flag makes the screen answer at setup; leftTime is 1800000 ms, thirty
        // minutes.
        loginAsTeacher();
        EMCallManager calls = EMClient.getInstance().callManager();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("isComingCall", true).putExtra("username", STUDENT).putExtra("leftTime", 1800000L);
        ActivityController<VideoActivity> controller =
                Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity video = controller.get();
        idle(0);
        assertTrue(calls.isAnswered());
        assertTrue(visibleTexts(video).containsAll(java.util.Arrays.asList("视频上课", "测速", "下课")));

        // Only after the call is accepted does the timed speed report start; at 61 seconds at
        // least one report has reached the server.
        calls.simulateCallState(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
        later(61);
        idleUntil(() -> teacher().has("netSpeeds"));
        JsonObject speed = teacher().getAsJsonArray("netSpeeds").get(0).getAsJsonObject();
        assertTrue(speed.get("up").getAsLong() >= 0);

        // Ending asks for confirmation; the controller is destroyed so the screen's listeners do
        // not outlive the test.
        click(video, R.id.iv_end);
        confirm("是否结束");
        assertTrue(calls.isEnded());
        assertTrue(video.isFinishing());
        controller.destroy();
    }

    @Test
    public void easemobCallDropsOnLostNetworkAndAnIncomingCallIsAnsweredOnlyWhenLoggedIn() throws Exception {
        EMCallManager calls = EMClient.getInstance().callManager();
        // No login and no incoming-call flag: the screen opens for a call it did not answer
        // itself.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(
                VideoActivity.class, new Intent().putExtra("leftTime", 1800000L)).setup();
        VideoActivity video = controller.get();
        calls.simulateCallState(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
        // Accepted and then disconnected, the screen shows the lost-network panel; continuing
        // brings back the class layout.
        calls.simulateCallState(EMCallStateChangeListener.CallState.NETWORK_DISCONNECTED,
                EMCallStateChangeListener.CallError.ERROR_NONE);
        idle(0);
        assertTrue(visibleTexts(video).containsAll(java.util.Arrays.asList("网络已断开", "继续上课", "结束上课")));
        click(video, R.id.tv_re_class);
        assertTrue(video.findViewById(R.id.root_layout).isShown());

        // The call was answered by the screen; a second incoming-call broadcast answers it again
        // only once the Easemob account is logged in.
        calls.endCall();
        EMClient.getInstance().setLoggedInBefore(false);
        calls.simulateIncomingCall(RuntimeEnvironment.getApplication(), STUDENT, "video");
        idle(0);
        assertFalse(calls.isAnswered());
        EMClient.getInstance().setLoggedInBefore(true);
        calls.simulateIncomingCall(RuntimeEnvironment.getApplication(), STUDENT, "video");
        idle(0);
        assertTrue(calls.isAnswered());
        // Set back to false because resetStandIns does not reset it.
        EMClient.getInstance().setLoggedInBefore(false);
        controller.destroy();
    }

    // ------------------------------------------------------------------ J27

    @Test
    public void chatShowsHistoryAndNewMessagesAndSendsTextAndPicture() throws Exception {
        // A message received before the chat opens must appear as history.
        MsgStandIn.get().receiveTextFromPeer(STUDENT, "老师好，我到了");
        NimSessionChatActivity chat = chat();
        assertTrue(visibleTexts(chat).contains("老师好，我到了"));

        MsgStandIn.get().receiveTextFromPeer(STUDENT, "可以开始了吗");
        // One 20 ms frame delivers a message that arrives while the chat is open.
        later(0);
        assertTrue(visibleTexts(chat).contains("可以开始了吗"));

        ((TextView) chat.findViewById(R.id.editTextMessage)).setText("马上开始");
        click(chat, R.id.buttonSendMessage);
        assertTrue(visibleTexts(chat).contains("马上开始"));

        // The picture action starts a picker; its result with the URI makes the chat send an image
        // message.
        click(chat, R.id.buttonMoreFuntionInText);
        click(chat, R.id.action_picture);
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/8");
        byte[] png = png();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new java.io.ByteArrayInputStream(png));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        idle(0);
        // Index 0 and 1 are the two received texts, 2 the sent text and 3 the outgoing image.
        List<IMMessage> kept = MsgStandIn.get().getMessages(STUDENT);
        assertEquals("马上开始", kept.get(2).getContent());
        assertEquals(MsgTypeEnum.image, kept.get(3).getMsgType());
        assertEquals(MsgDirectionEnum.Out, kept.get(3).getDirect());
    }

    @Test
    public void longPressCopiesRecallsOnlyOwnRecentMessagesAndDeletesThroughTheServer() {
        // An outgoing text dated 180000 ms, three minutes, ago is put into the history through
        // receiveFromPeer before the chat opens.
        IMMessageImpl old = new IMMessageImpl(STUDENT, SessionTypeEnum.P2P, MsgTypeEnum.text, "teacher10001", MsgDirectionEnum.Out);
        old.setContent("三分钟前的话");
        old.setTime(System.currentTimeMillis() - 180000);
        old.setStatus(MsgStatusEnum.success);
        MsgStandIn.get().receiveFromPeer(old);
        NimSessionChatActivity chat = chat();
        MsgStandIn.get().receiveTextFromPeer(STUDENT, "学生的话");
        later(0);
        send(chat, "第一条");
        send(chat, "第二条");

        // Copy puts the student's text on the clipboard; recalling it is refused because it is not
        // the teacher's.
        menu(chat, "学生的话", R.id.msg_copy_tv);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("学生的话", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(chat, "学生的话", R.id.msg_recall_tv);
        assertEquals("无法撤回别人的消息", toast());

        // Recalling a recent own message removes it from the list.
        menu(chat, "第一条", R.id.msg_recall_tv);
        assertEquals("您撤回了一条消息", toast());
        assertFalse(visibleTexts(chat).contains("第一条"));

        // After that recall the history is [old, student, second], so the second sent message is
        // at index 2.
        IMMessage second = MsgStandIn.get().getMessages(STUDENT).get(2);
        assertEquals("第二条", second.getContent());
        // Deleting goes through the server, which records the message's server id; only then does
        // it leave the list and the history.
        menu(chat, "第二条", R.id.msg_delete_tv);
        idleUntil(() -> !visibleTexts(chat).contains("第二条"));
        JsonObject deleted = teacher().getAsJsonArray("deletedMessages").get(0).getAsJsonObject();
        assertEquals(String.valueOf(second.getServerId()), deleted.get("msgId").getAsString());
        assertEquals("[三分钟前的话, 学生的话]", contents(MsgStandIn.get().getMessages(STUDENT)));

        // 180000 ms is past the 120000 ms recall limit, so the message stays.
        menu(chat, "三分钟前的话", R.id.msg_recall_tv);
        assertEquals("时间超过了2分钟无法撤回", toast());
        assertTrue(visibleTexts(chat).contains("三分钟前的话"));
    }

    @Test
    public void unsentMessageCannotBeDeletedAndCustomMessagesShowAsNotices() {
        NimSessionChatActivity chat = chat();
        // The next send fails with code 408; deleting the unsent message is refused by toast and
        // the text stays on screen.
        MsgStandIn.get().failNextSend(408);
        send(chat, "没发出去");
        menu(chat, "没发出去", R.id.msg_delete_tv);
        idleUntil(() -> "消息不存在".equals(toast()));
        assertTrue(visibleTexts(chat).contains("没发出去"));

        // A custom message is parsed into CustomMessage and shown as a notice, not as its JSON.
        IMMessage custom = MsgStandIn.get().receiveCustomFromPeer(STUDENT, "{\"msgType\":\"1\",\"tag\":\"page\",\"currentPage\":2}");
        later(0);
        assertTrue(custom.getAttachment() instanceof com.sylevo.teacher.onlive.bean.CustomMessage);
        assertTrue(visibleTexts(chat).contains("系统通知"));
    }

    // ------------------------------------------------------------------ J28

    @Test
    public void easemobChatOpensWithTheStudentsNameAndSendsWithTheTeachersDetails() {
        loginAsTeacher();
        EaseChatActivity chat = Robolectric.buildActivity(EaseChatActivity.class,
                new Intent().putExtra("userId", "student20001")).setup().get();
        // The title waits for the student's name, which comes from the server.
        idleUntil(() -> visibleTexts(chat).contains("王小明"));
        List<TextView> boxes = new ArrayList<>();
        // The first EditText in depth-first order is taken as the message box.
        collectEditTexts(chat.getWindow().getDecorView(), boxes);
        boxes.get(0).setText("请把作业发给我");
        clickText(chat, "发送");
        // The conversation is looked up without creating it; its first message must carry the
        // typed text and the teacher's userName attribute.
        com.hyphenate.chat.EMMessage sent = EMClient.getInstance().chatManager().getConversation("student20001", false)
                .getAllMessages().get(0);
        assertEquals("请把作业发给我", sent.getText());
        assertEquals("13800000000", sent.getStringAttribute("userName"));
    }

    @Test
    public void easemobChatLeftBeforeItsAnswerAndTurnedShowsOneChat() {
        loginAsTeacher();
        // The student's details answer only after the teacher has left the screen.
        List<Runnable> answers = java.util.Collections.synchronizedList(new ArrayList<>());
        Runnable restore = deliverAnswers(com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper.class, answers::add);
        ActivityController<EaseChatActivity> controller;
        try {
            controller = Robolectric.buildActivity(EaseChatActivity.class, new Intent().putExtra("userId", "student20001")).setup();
            settleRequests();
        } finally {
            // Restored in finally, so later requests are answered normally even if setup throws.
            restore.run();
        }
        // The held answers run while the screen is stopped with its state saved; then it restarts
        // and is recreated.
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        answers.forEach(Runnable::run);
        controller.restart().start().resume();
        controller.recreate();
        settleRequests();
        EaseChatActivity chat = controller.get();
        assertTrue(visibleTexts(chat).contains("王小明"));
        long chats = chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.hyphenate.easeui.ui.EaseChatFragment).count();
        // Exactly one chat fragment must remain after recreation, not one restored and one added
        // again.
        assertEquals(1, chats);
    }

    @Test
    public void messagesTabListsEasemobConversationsAndOpensTheChat() {
        ActivityController<RentPianoHomeActivity> controller = homeController();
        RentPianoHomeActivity home = controller.get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewpager)).setCurrentItem(2, false);
        idle(0);
        assertTrue(home.findViewById(R.id.ll_empty_view).isShown());

        // A student writes while the teacher is elsewhere; back on home the tab lists the conversation.
        EMClient.getInstance().chatManager().receiveMessage("student20002", "老师，下周能调课吗？");
        // The lifecycle round trip makes the tab reload its list, which now holds the new
        // conversation as id, two spaces, text.
        controller.pause().stop().restart().start().resume();
        idle(0);
        assertTrue(visibleTexts(home).contains("student20002  老师，下周能调课吗？"));
        android.widget.ListView list = home.findViewById(R.id.rl_message_list);
        // Tapping the first row starts the Easemob chat with that student's id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(EaseChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("student20002", open.getStringExtra("userId"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in and opens home; its schedule tab listens for calls. */
    private static RentPianoHomeActivity home() {
        return homeController().get();
    }

    private static ActivityController<RentPianoHomeActivity> homeController() {
        // loginAsTeacher returns the intent home is started with; idle(0) lets home's start-up
        // work run.
        Intent intent = loginAsTeacher();
        ActivityController<RentPianoHomeActivity> home = Robolectric.buildActivity(RentPianoHomeActivity.class, intent).setup();
        idle(0);
        return home;
    }

    /** The student calls for the lesson; the class screen home opens, once it knows the student. */
    private static AVChatActivity call(Activity home, String orderDetailId) {
        AVChatManager.getInstance().simulateIncomingCall(STUDENT, AVChatType.VIDEO,
                "{\"orderDetailId\":\"" + orderDetailId + "\"}");
        // The class screen is opened only after home has looked the call's lesson up, so the test
        // waits for it to be started.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), intent.getComponent().getClassName());
        AVChatActivity screen = Robolectric.buildActivity(AVChatActivity.class, intent).setup().get();
        // The screen is returned only once tv_teacher_name shows the name loaded from the server.
        idleUntil(() -> "刘小雨".equals(((TextView) screen.findViewById(R.id.tv_teacher_name)).getText().toString()));
        return screen;
    }

    /**
     * Logged in, the chat with the student opened by its start method, as a schedule row's or an
     * order's contact button does; the student's name comes from the server.
     */
    private static NimSessionChatActivity chat() {
        RentPianoHomeActivity home = home();
        // The screen is built from home's next started intent, as start() starts it from home.
        NimSessionChatActivity.start(home, STUDENT, null, null, false);
        NimSessionChatActivity chat = Robolectric.buildActivity(NimSessionChatActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idleUntil(() -> visibleTexts(chat).contains("刘小雨"));
        return chat;
    }

    private static void send(Activity chat, String text) {
        ((TextView) chat.findViewById(R.id.editTextMessage)).setText(text);
        click(chat, R.id.buttonSendMessage);
    }

    /** Long-presses the text message and picks the menu entry. */
    private static void menu(Activity chat, String text, int entry) {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // If several rows match, the last bound child wins; a text in no bound row leaves body
        // null and the long press throws.
        View body = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.nim_message_item_text_body);
            if (t != null && text.equals(t.getText().toString())) {
                body = t;
            }
        }
        body.performLongClick();
        idle(0);
        // The long press opens a popup; the entry is clicked in the latest popup window.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        idle(0);
    }

    /**
     * The contents are joined in list order in List.toString form, such as [a, b].
     */
    private static String contents(List<IMMessage> messages) {
        List<String> out = new ArrayList<>();
        for (IMMessage m : messages) {
            out.add(m.getContent());
        }
        return out.toString();
    }

    /**
     * Pre-order walk: a view is added before its children, so the first box in the list is the
     * first in layout order.
     */
    private static void collectEditTexts(View v, List<TextView> out) {
        if (v instanceof android.widget.EditText) {
            out.add((TextView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectEditTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * findViewsWithText matches any view whose text contains the given text, ignoring case; the
     * first match is clicked, and no match throws.
     */
    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(0);
    }

    /** A call for the lesson in class, answered. */
    private static AVChatActivity answered(Activity home) {
        // D1005-1 is the lesson that can be taught now, so the call opens the class screen.
        AVChatActivity screen = call(home, "D1005-1");
        click(screen, R.id.avchat_video_receive);
        assertTrue(AVChatManager.getInstance().isCallEstablished());
        return screen;
    }

    /** The latest toast's text, plain or in its own view. */
    private static String toast() {
        // Toasts built with their own TextView carry their text in the view; getTextOfLatestToast
        // is used only for the rest.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof TextView) {
            return ((TextView) t.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static byte[] png() throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // An all-black image; the content only needs to decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Clicks the shown view, then lets the main looper run a frame. */
    private static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Asserting isShown first makes a hidden control fail the test rather than be clicked
        // unseen.
        assertTrue(v.isShown());
        v.performClick();
        idle(0);
        // The 20 ms frame lets delayed posts, such as UI updates, run after the click.
        later(0);
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest AlertDialog must carry exactly this message before its positive button is
        // pressed.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** Lets the given seconds pass on the main looper (0: one frame). */
    private static void later(int seconds) {
        // Seconds of 0 gives 20 ms; later(45) moves the looper's clock 45 seconds, running every
        // task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(seconds == 0 ? Duration.ofMillis(20) : Duration.ofSeconds(seconds));
    }

    /** The seed teacher as the server holds it now (a copy, taken while the server answers nothing). */
    private static JsonObject teacher() {
        synchronized (server) {
            // deepCopy lets callers read the entry without holding the lock and without changing
            // the server's data.
            return server.data().getAsJsonArray("teachers").get(0).getAsJsonObject().deepCopy();
        }
    }

    private static List<String> videoLogs() {
        List<String> types = new ArrayList<>();
        JsonArray logs = teacher().getAsJsonArray("videoLogs");
        // A missing array counts as no logs, so the wait for three logs can poll before the first
        // log exists.
        for (JsonElement e : logs == null ? new JsonArray() : logs) {
            types.add(e.getAsJsonObject().get("videoType").getAsString());
        }
        return types;
    }
}
