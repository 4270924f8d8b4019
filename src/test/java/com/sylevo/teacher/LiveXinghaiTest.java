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
import com.sylevo.teacher.onlive.OnLiveListActivity;
import com.sylevo.teacher.onlive.capture.LiveRoomActivity;
import com.sylevo.teacher.onlive.list.OnLiveBeforFragment;
import com.sylevo.teacher.onlive.list.OnLiveHaveFragment;
import com.sylevo.teacher.ui.activity.LoginActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.xinghai.XingHaiChatActivity;
import com.sylevo.teacher.xinghai.courselist.XingHaiListActivity;
import com.sylevo.teacher.xinghai.courselist.XinghaiChildAFragment;
import com.sylevo.teacher.xinghai.courselist.XinghaiChildBFragment;
import com.sylevo.teacher.xinghai.courselist.XinghaiProFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** J35 live-stream a class; J36 Xinghai Cup competition rooms. A tall screen shows the lists whole. */
@Config(qualifiers = "h1500dp")
public class LiveXinghaiTest extends AppTestBase {
    /** The data set's teacher with live classes and Xinghai Cup rooms (stubs/server/data.json). */
    private static final String LIVE_PHONE = "13800000036";

    private TimeZone zone;

    @Before
    public void setUp() {
        // The backend and its "yyyy-MM-dd HH:mm" times are in China, as the teachers' phones are.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        ChatRoomStandIn.get().reset();
        AVChatManager.getInstance().reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // ------------------------------------------------------------------ J35

    @Test
    public void liveListOpensRoomThatPushesAndShowsChat() {
        Activity home = Robolectric.buildActivity(RentPianoHomeActivity.class, loginAsLiveTeacher()).setup().get();
        idleUntil(() -> "星海杯比赛".equals(text(home, R.id.tv_more_class_teacher)));
        home.findViewById(R.id.tv_my_Onlive).performClick();
        Intent listIntent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(OnLiveListActivity.class.getName(), listIntent.getComponent().getClassName());

        OnLiveListActivity list = Robolectric.buildActivity(OnLiveListActivity.class, listIntent).setup().get();
        View upcoming = page(list, OnLiveBeforFragment.class);
        settleUntil(() -> textsOf(upcoming).contains("钢琴启蒙公开课"));
        assertEquals(List.of("考级曲目精讲", "小奏鸣曲的分句", startOf("802"), "直播中", "钢琴启蒙公开课", "第一课 认识五线谱",
                startOf("801"), "待直播"), textsOf(upcoming).subList(0, 8));
        assertFalse(textsOf(upcoming).contains("音阶与琶音练习"));
        List<String> history = textsOf(page(list, OnLiveHaveFragment.class));
        assertTrue(history.toString(), history.containsAll(List.of("音阶与琶音练习", "已结束")));
        assertFalse(history.contains("钢琴启蒙公开课"));

        RecyclerView rows = upcoming.findViewById(R.id.include_recyclerview);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent roomIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), roomIntent.getComponent().getClassName());

        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, roomIntent).setup().get();
        idleUntil(() -> ChatRoomStandIn.get().isInRoom("live-room-801"));
        idle(0);
        lsMediaCapture capture = lsMediaCapture.getLastInstance();
        assertTrue(capture.isPreviewing());
        assertTrue(capture.isLiveStreaming());
        assertEquals("rtmp://127.0.0.1/live/801", capture.getUrl());

        ChatRoomStandIn.get().receiveTextFromRoom("live-room-801", "student20001", "老师好",
                Collections.singletonMap("username", "王小明"));
        idle(0);
        assertTrue(visibleTexts(room).toString(), visibleTexts(room).contains("王小明: 老师好"));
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
        View groupB = page(list, XinghaiChildBFragment.class);
        settleUntil(() -> textsOf(groupB).contains("少年B组 第一场"));
        List<String> shown = textsOf(groupB);
        assertTrue(shown.toString(), shown.containsAll(List.of("少年B组 第二场", "测试中", "比赛中", "已结束")));
        assertFalse(shown.contains("少年A组 第一场"));
        assertTrue(textsOf(page(list, XinghaiChildAFragment.class)).contains("少年A组 第一场"));
        assertTrue(textsOf(page(list, XinghaiProFragment.class)).contains("暂无比赛房间"));

        Shadows.shadowOf(list.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        CaiboApp.isOnline = 3;
        clickText(groupB, "进入测试");
        idleUntil(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(1, CaiboApp.isOnline);
        Intent chatIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(XingHaiChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        XingHaiChatActivity chat = Robolectric.buildActivity(XingHaiChatActivity.class, chatIntent).setup().get();
        idleUntil(() -> "xinghai-601".equals(AVChatManager.getInstance().getCurrentRoom()));
        assertTrue(visibleTexts(chat).toString(), visibleTexts(chat).containsAll(List.of("少年B组 第一场", "测试中")));
    }

    // ------------------------------------------------------------------ helpers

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
        idleUntil(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of the activity's pager page shown by a fragment of exactly this class. */
    private static View page(android.support.v4.app.FragmentActivity a, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    /** The texts of the visible TextViews under root, in layout order. */
    private static List<String> textsOf(View root) {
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
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle(0);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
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
        return byKey("lives", "detailId", liveDetailId).get("liveStartTime").getAsString();
    }

    private static JsonObject byKey(String array, String key, String value) {
        for (JsonElement e : server.data().getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(array + " has no " + key + "=" + value);
    }
}
