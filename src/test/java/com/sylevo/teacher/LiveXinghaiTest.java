package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomStandIn;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.sdk.msg.MsgStandIn;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sylevo.teacher.onlive.OnLiveListActivity;
import com.sylevo.teacher.onlive.bean.CustomMessage;
import com.sylevo.teacher.onlive.capture.LiveRoomActivity;
import com.sylevo.teacher.onlive.list.OnLiveBeforFragment;
import com.sylevo.teacher.onlive.list.OnLiveHaveFragment;
import com.sylevo.teacher.onlive.operas.OperasActivity;
import com.sylevo.teacher.ui.activity.LoginActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.xinghai.XingHaiChatActivity;
import com.sylevo.teacher.xinghai.avchat.XinghaiAvChatUi;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiMessage;
import com.sylevo.teacher.xinghai.courselist.XingHaiListActivity;
import com.sylevo.teacher.xinghai.courselist.XinghaiChildAFragment;
import com.sylevo.teacher.xinghai.courselist.XinghaiChildBFragment;
import com.sylevo.teacher.xinghai.courselist.XinghaiProFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** J35 live-stream a class; J36 Xinghai Cup competition rooms. A tall screen shows the lists whole. */
@Config(qualifiers = "h1500dp")
public class LiveXinghaiTest extends AppTestBase {
    /** The data set's teacher with live classes and Xinghai Cup rooms (stubs/server/data.json). */
    private static final String LIVE_PHONE = "13800000036";

    /**
     * Default time zone saved by setUp so that tearDown can restore it; without this, later tests
     * in the same JVM would run in the pinned zone.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        // The backend and its "yyyy-MM-dd HH:mm" times are in China, as the teachers' phones are.
        zone = TimeZone.getDefault();
        // Pinning the zone before any activity parses times keeps the shown start times, and the
        // hours-and-minutes countdown matched in the permission test, in the zone the data was
        // written for.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        ChatRoomStandIn.get().reset();
        AVChatManager.getInstance().reset();
    }

    @After
    public void tearDown() {
        // Puts back the zone saved in setUp.
        TimeZone.setDefault(zone);
    }

    // ------------------------------------------------------------------ J35

    @Test
    public void liveListOpensRoomThatPushesAndShowsChat() {
        // The intent returned by loginAsLiveTeacher is the one the login screen started, so the
        // home screen opens exactly as it would after a real login.
        Activity home = Robolectric.buildActivity(RentPianoHomeActivity.class, loginAsLiveTeacher()).setup().get();
        // Waiting for this label's text means the home screen has loaded the teacher's data before
        // any of its buttons is clicked.
        idleUntil(() -> "星海杯比赛".equals(text(home, R.id.tv_more_class_teacher)));
        home.findViewById(R.id.tv_my_Onlive).performClick();
        // getNextStartedActivity consumes the intent, so the list is built from exactly what the
        // home screen sent.
        Intent listIntent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(OnLiveListActivity.class.getName(), listIntent.getComponent().getClassName());

        OnLiveListActivity list = Robolectric.buildActivity(OnLiveListActivity.class, listIntent).setup().get();
        View upcoming = page(list, OnLiveBeforFragment.class);
        settleUntil(() -> textsOf(upcoming).contains("钢琴启蒙公开课"));
        // The first eight texts form two rows of four (title, subtitle, start time, state). Live
        // 802, already running, comes before 801, which is still waiting to start.
        assertEquals(List.of("考级曲目精讲", "小奏鸣曲的分句", startOf("802"), "直播中", "钢琴启蒙公开课", "第一课 认识五线谱",
                startOf("801"), "待直播"), textsOf(upcoming).subList(0, 8));
        // The ended live must stay off the upcoming page, and the upcoming one off the history
        // page.
        assertFalse(textsOf(upcoming).contains("音阶与琶音练习"));
        View ended = page(list, OnLiveHaveFragment.class);
        settleUntil(() -> textsOf(ended).contains("音阶与琶音练习"));
        List<String> history = textsOf(ended);
        assertTrue(history.toString(), history.contains("已结束"));
        assertFalse(history.contains("钢琴启蒙公开课"));

        RecyclerView rows = upcoming.findViewById(R.id.include_recyclerview);
        // Position 1 is the second row, which the order asserted above makes live 801.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent roomIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), roomIntent.getComponent().getClassName());

        // byKey hands back the stored object, so removing managers here clears the server's
        // record. The wait below then shows that the room itself made the teacher a manager, not
        // leftover seed data.
        byKey("lives", "detailId", "801").remove("managers");
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, roomIntent).setup().get();
        idleUntil(() -> ChatRoomStandIn.get().isInRoom("live-room-801"));
        // The teacher is made the manager of the chat room it has entered.
        idleUntil(() -> String.valueOf(byKey("lives", "detailId", "801").get("managers")).contains("teacher10036"));
        // The capture the room created must be previewing and pushing to the push URL taken from
        // the live's record.
        lsMediaCapture capture = lsMediaCapture.getLastInstance();
        assertTrue(capture.isPreviewing());
        assertTrue(capture.isLiveStreaming());
        assertEquals("rtmp://127.0.0.1/live/801", capture.getUrl());

        // The remote extension carries the sender's display name, which the room shows as "name:
        // text".
        ChatRoomStandIn.get().receiveTextFromRoom("live-room-801", "student20001", "老师好",
                Collections.singletonMap("username", "王小明"));
        idle(0);
        assertTrue(visibleTexts(room).toString(), visibleTexts(room).contains("王小明: 老师好"));

        // A student leaving does not drop the message that arrives with it.
        ChatRoomMessageImpl bye = new ChatRoomMessageImpl("live-room-801", MsgTypeEnum.text, "student20002", MsgDirectionEnum.In);
        bye.setContent("老师再见");
        bye.setRemoteExtension(Collections.singletonMap("username", "陈思思"));
        ChatRoomStandIn.get().receiveFromRoom(ChatRoomStandIn.get().memberExits("live-room-801", "student20001"), bye);
        idle(0);
        assertTrue(visibleTexts(room).toString(), visibleTexts(room).contains("陈思思: 老师再见"));
    }

    @Test
    public void choosingAScorePageShowsItAndTellsRoomAndServer() {
        LiveRoomActivity room = openLiveRoom("801");
        room.findViewById(R.id.live_room_gallery).performClick();
        idle(0);
        // The gallery button starts the page picker for a result. The test builds the picker from
        // that intent and then hands its result back to the room with receiveResult.
        Intent operasIntent = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        OperasActivity operas = Robolectric.buildActivity(OperasActivity.class, operasIntent).setup().get();
        RecyclerView pages = operas.findViewById(R.id.operas_RecyclerView);
        // settleUntil lets frames pass so the picker's two page rows get laid out as children.
        settleUntil(() -> pages.getChildCount() == 2);
        // Listed by imgSort: the page sorted first is shown first.
        pages.getChildAt(0).findViewById(R.id.operas_imag).performClick();
        // Choosing a page finishes the picker at once, before any result reaches the room.
        assertTrue(operas.isFinishing());
        Shadows.shadowOf(room).receiveResult(operasIntent, Activity.RESULT_OK, Shadows.shadowOf(operas).getResultIntent());

        // The server records the chosen image. The room also sends the chat room a custom message
        // tagged "4" that carries page index 0.
        idleUntil(() -> "9011".equals(byKey("lives", "detailId", "801").get("currentImgId").getAsString()));
        ChatRoomMessage sent = last(ChatRoomStandIn.get().getRoomMessages("live-room-801"));
        assertEquals("4", ((CustomMessage) sent.getAttachment()).getTag());
        assertEquals(0, ((CustomMessage) sent.getAttachment()).getCurrentPage());
        View board = room.findViewById(R.id.layout_rts_content);
        View preview = room.findViewById(R.id.layout_main_content);
        assertEquals(View.VISIBLE, board.getVisibility());
        // While the board is shown, the camera preview is narrowed to 200. Each press of the draw
        // button toggles the board, widening the preview while it is hidden.
        assertEquals(200, preview.getLayoutParams().width);

        room.findViewById(R.id.live_room_tuya).performClick();
        idle(0);
        assertEquals(View.GONE, board.getVisibility());
        assertTrue(preview.getLayoutParams().width > 200);
        room.findViewById(R.id.live_room_tuya).performClick();
        idle(0);
        assertEquals(View.VISIBLE, board.getVisibility());
    }

    @Test
    public void chatHidesAndClosingLeavesRoomAndStopsPush() {
        LiveRoomActivity room = openLiveRoom("801");
        View chat = room.findViewById(R.id.layout_main_chatroom);
        // The bullet button toggles the chat panel between GONE and VISIBLE.
        room.findViewById(R.id.live_room_bullet).performClick();
        idle(0);
        assertEquals(View.GONE, chat.getVisibility());
        room.findViewById(R.id.live_room_bullet).performClick();
        idle(0);
        assertEquals(View.VISIBLE, chat.getVisibility());

        // Close only opens a confirmation, so the room must not be finishing until the confirm
        // button in the last window is clicked.
        room.findViewById(R.id.live_room_close).performClick();
        idle(0);
        assertFalse(room.isFinishing());
        clickText(lastWindow(room), "确定退出");
        assertTrue(room.isFinishing());
        // On leaving, the room sends a custom message tagged "1", leaves the chat room, stops the
        // push and releases the capture.
        ChatRoomMessage leave = last(ChatRoomStandIn.get().getRoomMessages("live-room-801"));
        assertEquals("1", ((CustomMessage) leave.getAttachment()).getTag());
        assertFalse(ChatRoomStandIn.get().isInRoom("live-room-801"));
        assertFalse(lsMediaCapture.getLastInstance().isLiveStreaming());
        assertTrue(lsMediaCapture.getLastInstance().isReleased());
    }

    @Test
    public void endedLiveOrKickOutClosesRoom() {
        // startLiveRoom is used instead of openLiveRoom, because openLiveRoom would wait for a
        // chat-room entry that an ended live may never make.
        LiveRoomActivity ended = startLiveRoom("803"); // it may close before its chat room is entered
        idleUntil(ended::isFinishing);
        assertTrue(ShadowToast.showedToast("直播已结束"));

        LiveRoomActivity room = openLiveRoom("801");
        // A kick-out by a manager must toast and finish the room.
        ChatRoomStandIn.get().kickOut("live-room-801", ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER);
        idle(0);
        assertTrue(ShadowToast.showedToast("您已被踢出直播间"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void brokenPushReconnectsWhenNetworkIsUp() {
        openLiveRoom("802");
        lsMediaCapture capture = lsMediaCapture.getLastInstance();
        // The capture event with code 8 must toast that the push was interrupted and stop
        // streaming. Advancing the main looper by one second then shows streaming again, so the
        // reconnect is posted on the main looper with a delay of at most a second.
        capture.simulateMessage(8, null);
        idle(0);
        assertEquals("推流已中断", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isLiveStreaming());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(capture.isLiveStreaming());
    }

    // ------------------------------------------------------------------ J36

    @Test
    public void xinghaiListEntersRoomThroughNimLogin() {
        Activity home = Robolectric.buildActivity(RentPianoHomeActivity.class, loginAsLiveTeacher()).setup().get();
        idleUntil(() -> "星海杯比赛".equals(text(home, R.id.tv_more_class_teacher)));
        home.findViewById(R.id.tv_more_class_teacher).performClick();
        Intent listIntent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(XingHaiListActivity.class.getName(), listIntent.getComponent().getClassName());

        XingHaiListActivity list = Robolectric.buildActivity(XingHaiListActivity.class, listIntent).setup().get();
        // The group B page holds only group B rows, in every state shown. The group A page has its
        // own rows, and the professional page shows its empty-room placeholder.
        View groupB = page(list, XinghaiChildBFragment.class);
        settleUntil(() -> textsOf(groupB).contains("少年B组 第一场"));
        List<String> shown = textsOf(groupB);
        assertTrue(shown.toString(), shown.containsAll(List.of("少年B组 第二场", "测试中", "比赛中", "已结束")));
        assertFalse(shown.contains("少年A组 第一场"));
        assertTrue(textsOf(page(list, XinghaiChildAFragment.class)).contains("少年A组 第一场"));
        assertTrue(textsOf(page(list, XinghaiProFragment.class)).contains("暂无比赛房间"));

        // Granting the three permissions first keeps entry from stopping at the permission dialog
        // seen in the last test.
        Shadows.shadowOf(list.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        // Starting the flag at 3 means the later assertion of 1 can pass only if entering the room
        // set the flag again on the way in.
        CaiboApp.isOnline = 3;
        clickText(groupB, "进入测试");
        // peekNextStartedActivity waits without consuming, so the intent is still there for
        // getNextStartedActivity below.
        idleUntil(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(1, CaiboApp.isOnline);
        Intent chatIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(XingHaiChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        XingHaiChatActivity chat = Robolectric.buildActivity(XingHaiChatActivity.class, chatIntent).setup().get();
        idleUntil(() -> "xinghai-601".equals(AVChatManager.getInstance().getCurrentRoom()));
        assertTrue(visibleTexts(chat).toString(), visibleTexts(chat).containsAll(List.of("少年B组 第一场", "测试中")));
    }

    @Test
    public void connectingAMicNeedsTheStudentOnlineAndOneLinkAtATime() {
        XingHaiChatActivity chat = openXinghaiRoom("601");
        View students = openStudentList(chat);
        // Only the players this teacher brought; 赵乐乐 is another teacher's.
        assertEquals(List.of("连麦", "王小明", "连麦", "陈思思", "连麦"), textsOf(students));
        // No student has joined the AV chat yet, so the mic button must be refused with a toast.
        rowOf(students, "王小明").findViewById(R.id.tv_user_lianmai).performClick();
        idle(0);
        assertEquals("学生不在线无法连麦!", ShadowToast.getTextOfLatestToast());

        // Two simulated joins raise the online count shown on screen to 2.
        AVChatManager.getInstance().simulateUserJoined("student20001");
        AVChatManager.getInstance().simulateUserJoined("student20002");
        idle(0);
        assertEquals("2", text(chat, R.id.tv_studnet_online_num));
        rowOf(students, "王小明").findViewById(R.id.tv_user_lianmai).performClick();
        // A link sets the player's studentState to "1" on the server and sends a type-2 message
        // naming the student's account.
        idleUntil(() -> "1".equals(player("601", "20001").get("studentState").getAsString()));
        assertTrue(visibleTexts(chat).containsAll(List.of("连麦中", "王小明")));
        XinghaiMessage invite = (XinghaiMessage) last(MsgStandIn.get().getSentMessages()).getAttachment();
        assertEquals(2, invite.getType());
        assertEquals("student20001", invite.getStudentAccount());

        // The list is reopened because the popup shows only the rows the room held when it opened.
        students = openStudentList(chat);
        rowOf(students, "陈思思").findViewById(R.id.tv_user_lianmai).performClick();
        idle(0);
        // While one student is linked, a second request is refused and the server state of that
        // player stays "0".
        assertEquals("连麦中，无法申请连麦", ShadowToast.getTextOfLatestToast());
        assertEquals("0", player("601", "20002").get("studentState").getAsString());

        // Exiting during a match asks first. Confirming finishes the screen and leaves the AV-chat
        // room, so it reads back null.
        chat.findViewById(R.id.img_xinghai_room_exit).performClick();
        idle(0);
        View exit = lastWindow(chat);
        assertEquals("比赛中是否退出比赛？", textsOf(exit).get(0));
        clickText(exit, "确定");
        assertTrue(chat.isFinishing());
        assertEquals(null, AVChatManager.getInstance().getCurrentRoom());
    }

    @Test
    public void judgeReportsAPlayerForAnExtraMatch() {
        XingHaiChatActivity chat = openXinghaiRoom("602");
        // In room 602 the list button and each row show extra-match wording. A row that has not
        // applied offers the apply button; the other shows it has already applied.
        assertEquals("加赛列表", text(chat, R.id.tv_lianmai_button));
        View students = openStudentList(chat);
        assertEquals(List.of("加赛列表", "王小明", "申请加赛", "陈思思", "已申请"), textsOf(students));
        clickText(students, "申请加赛");
        // Applying sets the player's studentAddState to "0" on the server; the row then drops its
        // apply button.
        idleUntil(() -> "0".equals(player("602", "20001").get("studentAddState").getAsString()));
        settleUntil(() -> !textsOf(students).contains("申请加赛"));
    }

    /** The ended lives' next page, asked for with an expired session, is asked for again on the next scroll. */
    @Test
    public void aNextPageAskedWithAnExpiredSessionComesOnTheNextScroll() {
        // server.data() is the shared data the stub serves across tests, so seed keeps a deep copy
        // of the lives that the finally block puts back.
        com.google.gson.JsonArray lives = server.data().getAsJsonArray("lives");
        com.google.gson.JsonArray seed = lives.deepCopy();
        JsonObject ended = byKey("lives", "detailId", "803");
        // Each copy of ended live 803 gets a new id and title, e.g. i=1 gives "901" and i=10 gives
        // "9010". With the original that makes eleven, and the test relies on the tenth copy
        // falling on the second page.
        for (int i = 1; i <= 10; i++) { // eleven ended lives: two pages
            JsonObject copy = ended.deepCopy();
            copy.addProperty("detailId", "90" + i);
            copy.addProperty("mainTitle", "往期直播" + i);
            lives.add(copy);
        }
        try {
            loginAsLiveTeacher();
            // getInstance builds the list intent directly, skipping the home screen.
            OnLiveListActivity list = Robolectric.buildActivity(OnLiveListActivity.class,
                    OnLiveListActivity.getInstance(RuntimeEnvironment.getApplication())).setup().get();
            View history = page(list, OnLiveHaveFragment.class);
            settleUntil(() -> textsOf(history).contains("音阶与琶音练习"));
            RecyclerView rows = history.findViewById(R.id.include_recyclerview);

            // Replacing the stored session id makes the next-page request go out with a session
            // the server rejects. settleRequests then lets the relogin finish.
            com.sylevo.teacher.util.CaiboSetting.setStringAttr(com.sylevo.teacher.util.CaiboSetting.JSESSINO_ID, "EXPIRED");
            scrollToTheEnd(rows);
            settleRequests(); // the relogin
            // After the relogin the second page is still absent; only a second scroll to the end
            // brings it.
            assertFalse(textsOf(history).contains("往期直播10"));
            scrollToTheEnd(rows);
            settleUntil(() -> textsOf(history).contains("往期直播10"));
        } finally {
            // Restores the seeded lives even when an assertion fails, so other tests see the
            // original list.
            server.data().add("lives", seed);
        }
    }

    @Test
    public void roomEntryIsRefusedWithoutPermissionsBeforeOpeningAndAfterTheEnd() {
        loginAsLiveTeacher();
        XingHaiListActivity list = Robolectric.buildActivity(XingHaiListActivity.class,
                XingHaiListActivity.getInstance(RuntimeEnvironment.getApplication(), 2, 2)).setup().get();
        View groupB = page(list, XinghaiChildBFragment.class);
        settleUntil(() -> textsOf(groupB).contains("少年B组 决赛"));

        // Without the three permissions, pressing a row's state button must only show the dialog
        // asking for them to be enabled in settings.
        rowOf(groupB, "少年B组 第一场").findViewById(R.id.tv_room_game_state).performClick();
        idleUntil(() -> dialogMessage().equals("请在“设置-权限管理”选项中开启, 以保证相关功能正常使用"));

        Shadows.shadowOf(list.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        rowOf(groupB, "少年B组 决赛").findViewById(R.id.tv_room_game_state).performClick();
        // The wait is for a message containing minutes, since loading dialogs have no message. The
        // regex then accepts any time from 2 hours up to exactly 3 hours 0 minutes before the
        // final opens.
        idleUntil(() -> dialogMessage().contains("分钟"));
        assertTrue(dialogMessage(), dialogMessage().matches("(2小时\\d+|3小时0)分钟"));

        rowOf(groupB, "少年B组 预赛").findViewById(R.id.tv_room_game_state).performClick();
        idleUntil(() -> dialogMessage().equals("比赛已结束"));
        // Every started intent is drained and must have no component, so none of the three clicks
        // opened a room screen.
        for (Intent started; (started = Shadows.shadowOf(list).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent()); // only the system's permission request
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as the live teacher, a judge (isXinghai 2), and opens the room as the list does once it may. */
    private XingHaiChatActivity openXinghaiRoom(String roomId) {
        // Builds the intent as the list does for judges (the last argument, 2), then waits until
        // the AV chat has joined the room's cid.
        loginAsLiveTeacher();
        JsonObject room = byKey("xinghaiRooms", "id", roomId);
        Intent intent = XingHaiChatActivity.getInstance(RuntimeEnvironment.getApplication(), room.get("roomName").getAsString(),
                roomId, room.get("cid").getAsString(), 2);
        XingHaiChatActivity chat = Robolectric.buildActivity(XingHaiChatActivity.class, intent).setup().get();
        idleUntil(() -> room.get("cid").getAsString().equals(AVChatManager.getInstance().getCurrentRoom()));
        return chat;
    }

    /**
     * Opens the room's student list popup, as a user does once the list has come (the popup shows the
     * rows the room holds when it opens), and waits for its rows.
     */
    private static View openStudentList(XingHaiChatActivity chat) {
        // The popup shows what the room holds when it opens, so opening it before the room's
        // student list arrives would give an empty popup.
        idleUntil(() -> !studentsOf(chat).isEmpty());
        chat.findViewById(R.id.ll_xinghai_lianmai).performClick();
        idle(0);
        View popup = lastWindow(chat);
        RecyclerView rows = popup.findViewById(R.id.pop_xinghai_recyclerView);
        // Rows count as settled once the adapter has items and every item is laid out as a child;
        // the tall-screen qualifier keeps them all on screen.
        settleUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() == rows.getAdapter().getItemCount());
        return popup;
    }

    /** The room's student list as the room screen holds it. */
    private static List<?> studentsOf(XingHaiChatActivity chat) {
        try {
            // Reads the screen's private field by reflection. Any lookup failure becomes an
            // AssertionError, so a renamed field fails the test plainly.
            java.lang.reflect.Field ui = XingHaiChatActivity.class.getDeclaredField("xinghaiAvChatUi");
            ui.setAccessible(true);
            return ((XinghaiAvChatUi) ui.get(chat)).xinghaiStudentList;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list row (a RecyclerView child under root) that shows this text. */
    private static View rowOf(View root, String text) {
        // find returns the first visible match depth-first. The loop then climbs to the view whose
        // parent is the RecyclerView, so the text must sit inside a row.
        View v = find(root, text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Linear search of the room's players in server data. A missing player fails the test with the
     * room and student named.
     */
    private static JsonObject player(String roomId, String studentId) {
        for (JsonElement e : byKey("xinghaiRooms", "id", roomId).getAsJsonArray("players")) {
            if (studentId.equals(e.getAsJsonObject().get("studentId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(roomId + " has no player " + studentId);
    }

    /** The message of the latest dialog, "" while it is none or has none (a loading dialog). */
    private static String dialogMessage() {
        // Returns "" both when no dialog has been shown and when the latest one has no standard
        // message view, so callers can poll it safely.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Logs in as the live teacher and opens the live room of this live as its list row does. */
    private LiveRoomActivity openLiveRoom(String detailId) {
        // Waits for the chat-room entry, then idles once more so work posted after entry runs
        // before the test goes on.
        LiveRoomActivity room = startLiveRoom(detailId);
        String chatRoomId = byKey("lives", "detailId", detailId).get("chatRoomId").getAsString();
        idleUntil(() -> ChatRoomStandIn.get().isInRoom(chatRoomId));
        idle(0);
        return room;
    }

    private LiveRoomActivity startLiveRoom(String detailId) {
        loginAsLiveTeacher();
        JsonObject live = byKey("lives", "detailId", detailId);
        // Passes the same record fields a list row would, plus a fixed display name.
        Intent intent = LiveRoomActivity.getIntent(RuntimeEnvironment.getApplication(), detailId, live.get("liveRoomId").getAsString(),
                live.get("chatRoomId").getAsString(), live.get("pushUrl").getAsString(), "周海音");
        return Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
    }

    /** The window added last to the activity's window manager: the popup shown last. */
    private static View lastWindow(Activity a) {
        // The shadow window manager lists views in the order they were added, so the last one is
        // the most recently shown popup or dialog.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /**
     * Expects a non-empty list; an empty one makes get(-1) throw.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Fills the phone and password fields, ticks the agreement box, submits, and waits for the
     * login screen to start its next activity. It returns that intent after consuming it.
     */
    private static Intent loginAsLiveTeacher() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_phonenum_pass)).setText(LIVE_PHONE);
        ((TextView) login.findViewById(R.id.login_et_password_pass)).setText(PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.radio_protocol_select)).setChecked(true);
        login.findViewById(R.id.login_btn_complete_pass).performClick();
        idleUntil(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Like idleUntil, letting the frames pass too, so lists lay out their rows. */
    private static void settleUntil(java.util.function.BooleanSupplier done) {
        // Each poll advances the main looper clock by 20 ms before checking, so frame callbacks
        // and short delayed posts run. Plain idling would not run them, and lists would not lay
        // out.
        idleUntil(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling to the end does. */
    private static void scrollToTheEnd(RecyclerView rows) {
        // Scrolling alone does not notify scroll listeners. Driving setScrollState through
        // DRAGGING then IDLE by reflection fires onScrollStateChanged as a finished fling would,
        // which is where end-of-list loading can react.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        frame();
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(rows, "setScrollState",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, state));
        }
        idle(0);
    }

    /** The view of the activity's pager page shown by a fragment of exactly this class. */
    private static View page(android.support.v4.app.FragmentActivity a, Class<?> fragment) {
        // Matches the exact class, so a subclass of the asked fragment does not count.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    /** The texts of the visible TextViews under root, in layout order. */
    private static List<String> textsOf(View root) {
        // Depth-first walk in child index order. Any view that is not VISIBLE is skipped along
        // with its whole subtree, and empty texts are left out.
        List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the first visible view under root showing this text. */
    private static void clickText(View root, String text) {
        // Fails with the missing text named, then idles so the click's posted work runs before the
        // caller checks.
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle(0);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled or spanned text
        // still matches a plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String startOf(String liveDetailId) {
        // Returns the start time as stored, so the list assertion expects the time shown exactly
        // as the data holds it.
        return byKey("lives", "detailId", liveDetailId).get("liveStartTime").getAsString();
    }

    private static JsonObject byKey(String array, String key, String value) {
        // Returns the stored object, not a copy, so callers' edits change what the stub server
        // serves. A missing key value fails the test.
        for (JsonElement e : server.data().getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(array + " has no " + key + "=" + value);
    }
}
