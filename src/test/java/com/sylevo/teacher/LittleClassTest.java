/*
 * Robolectric tests of the little-class screens: the class lists, a class's lessons, the
 * multi-student room with its video, whiteboard and controls, and the evaluations written per
 * student. Each test logs in through the real login screen with loginAs. It then builds each
 * screen from the Intent the previous screen started, or from an Intent made by the screen's
 * getInstance, and polls with idleUntil, waitForText and frame until the server's answers are
 * drawn. Around every test the default zone is Asia/Shanghai, and the AVChatManager and
 * RTSManager2 singletons start from reset. Tests that edit server data restore it themselves in
 * finally blocks. Views are found by their whole visible text; taps then go to the nearest
 * clickable ancestor or list row.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.sylevo.teacher.moreclass.HaveCloseClassActivity;
import com.sylevo.teacher.moreclass.HaveMoreClassActivity;
import com.sylevo.teacher.mutilavchat.MutilAvChatActivity;
import com.sylevo.teacher.mutilavchat.bean.MutilMessage;
import com.sylevo.teacher.mutilavchat.courseware.MutilWareActivity;
import com.sylevo.teacher.mutilcomment.MutilCommentListActivity;
import com.sylevo.teacher.mutilcomment.MutilEvaluateActivity;
import com.sylevo.teacher.mutilcomment.MutilReViewClassActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** J32–J34: little classes, the multi-student class room and its evaluations. */
public class LittleClassTest extends AppTestBase {
    /** The little-class teacher of stubs/server/data.json. */
    private static final String LITTLE_PHONE = "13800000002";

    /**
     * The default zone from before the test, put back by restoreTime.
     */
    private TimeZone zone;

    @Before
    public void chinaTime() {
        // The app reads the server's lesson times ("yyyy-MM-dd HH:mm") as the phone's local time.
        zone = TimeZone.getDefault();
        // Set before any screen is built, so lesson times are parsed in this zone. Both singletons
        // are reset so that one test's room and whiteboard state does not carry into the next.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        AVChatManager.getInstance().reset();
        RTSManager2.getInstance().reset();
    }

    @After
    public void restoreTime() {
        // Only the zone is restored here; server data edits are undone inside the tests that make
        // them.
        TimeZone.setDefault(zone);
    }

    @Test
    public void homeOpensLittleClassesAndAClassListsItsLessons() {
        // The Intent returned by loginAs builds the home screen for the little-class teacher.
        RentPianoHomeActivity home = Robolectric.buildActivity(RentPianoHomeActivity.class, loginAs(LITTLE_PHONE)).setup().get();
        waitForText(home, "柚子学琴");
        clickText(home, "柚子学琴");
        assertEquals(HaveMoreClassActivity.class, nextStartedActivity(home));

        HaveMoreClassActivity classes = Robolectric.buildActivity(HaveMoreClassActivity.class).setup().get();
        waitForText(classes, "钢琴启蒙小班");
        List<String> texts = visibleTexts(classes);
        assertTrue(texts.toString(), texts.contains("钢琴考级小班"));
        assertTrue(texts.toString(), texts.contains("进入教室"));
        assertTrue(texts.toString(), texts.contains("等待上课"));

        clickText(classes, "已结课");
        // Tapping "已结课" must switch the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) classes.findViewById(R.id.have_more_class_viewPager)).getCurrentItem());
        waitForText(classes, "乐理入门小班");
        assertTrue(visibleTexts(classes).contains("全部结束"));
        clickText(classes, "乐理入门小班");
        Intent detail = Shadows.shadowOf(classes).getNextStartedActivity();
        assertEquals(HaveCloseClassActivity.class.getName(), detail.getComponent().getClassName());

        // The detail screen is built from the Intent the list row started, so it gets the extras
        // the row set.
        HaveCloseClassActivity lessons = Robolectric.buildActivity(HaveCloseClassActivity.class, detail).setup().get();
        waitForText(lessons, "第2节");
        texts = visibleTexts(lessons);
        assertTrue(texts.toString(), texts.contains("第1节"));
        assertTrue(texts.toString(), texts.contains("查看点评"));
        assertTrue(texts.toString(), texts.contains("写点评"));
    }

    @Test
    public void enteringARunningLessonJoinsTheRoomWithTheStudentsVideo() {
        loginAs(LITTLE_PHONE);
        grantClassPermissions();
        HaveCloseClassActivity lessons = openClass("LC1");
        waitForText(lessons, "进入教室");
        clickText(lessons, "进入教室");
        // peekNextStartedActivity waits without consuming, so the getNextStartedActivity that
        // follows still returns the room Intent.
        idleUntil(() -> Shadows.shadowOf(lessons).peekNextStartedActivity() != null);
        Intent roomIntent = Shadows.shadowOf(lessons).getNextStartedActivity();
        assertEquals(MutilAvChatActivity.class.getName(), roomIntent.getComponent().getClassName());

        MutilAvChatActivity room = Robolectric.buildActivity(MutilAvChatActivity.class, roomIntent).setup().get();
        // Joining is asynchronous. By the time the AV manager reports this room as current, video
        // preview and a local renderer must already be set up.
        idleUntil(() -> "lc-room-102".equals(AVChatManager.getInstance().getCurrentRoom()));
        assertTrue(AVChatManager.getInstance().isVideoPreviewing());
        assertTrue(AVChatManager.getInstance().getLocalVideoRender() != null);
        idle(1000); // the class's students arrive from the server (PlGetValueByType)

        // A simulated peer joins. The room must show that student and attach a remote renderer for
        // that account.
        AVChatManager.getInstance().simulatePeerInRoom("lc-room-102", "student20002");
        waitForText(room, "陈思思");
        assertTrue(AVChatManager.getInstance().getRemoteVideoRender("student20002") != null);
        assertTrue(visibleTexts(room).contains("周乐清"));
    }

    @Test
    public void roomControlsMuteRemoveAndWallReachTheStudents() {
        // The room starts with two students present and an empty sent-message list.
        MutilAvChatActivity room = enterRoom("student20001", "student20002");

        room.findViewById(R.id.img_mutil_mute).performClick();
        idle(0);
        assertEquals("全员禁言！", ShadowToast.getTextOfLatestToast());
        // Muting everyone sends one custom message to each student, in order.
        assertEquals(List.of(0, 0), sentTypes("student20001", "student20002"));

        room.findViewById(R.id.all_student_operas_img).performClick();
        idle(0);
        assertEquals(View.VISIBLE, room.findViewById(R.id.all_operas_rl).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.mutil_rl).getVisibility());
        // The list was not cleared, so the two messages for the wall view follow the two for the
        // mute.
        assertEquals(List.of(0, 0, 12, 12), sentTypes("student20001", "student20002"));
        // A second tap toggles back to the normal layout.
        room.findViewById(R.id.all_student_operas_img).performClick();
        idle(0);
        assertEquals(View.VISIBLE, room.findViewById(R.id.mutil_rl).getVisibility());

        room.findViewById(R.id.fl_top_right).performClick();
        idle(0);
        View list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // frame lets the popup's list lay out its rows before a row is searched.
        frame();
        View remove = rowOf(list, "王小明").findViewById(R.id.item_pop_mutil_exit);
        // Cleared so that only the removal's messages are counted.
        MsgStandIn.get().reset();
        remove.performClick();
        idle(0);
        assertEquals(List.of(5), sentTypes("student20001"));
        // The removal message goes only to the removed student; the other student gets nothing.
        assertEquals(List.of(), sentTypes("student20002"));
        waitForText(room, "陈思思");
        assertTrue(!visibleTexts(room).contains("王小明"));
    }

    @Test
    public void chosenCoursewareOpensTheWhiteboardUntilItIsLeft() {
        MutilAvChatActivity room = enterRoom("student20001");
        room.findViewById(R.id.img_mutil_rts).performClick();
        idle(0);
        // Opening the whiteboard before any courseware is chosen must be refused with a toast.
        assertEquals("请先选择课件！", ShadowToast.getTextOfLatestToast());

        room.findViewById(R.id.img_mutil_courseware).performClick();
        idle(0);
        // The picker is started for a result, and the returned record keeps the request so the
        // answer can be fed back.
        Intent pick = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        MutilWareActivity ware = Robolectric.buildActivity(MutilWareActivity.class, pick).setup().get();
        waitForText(ware, "小汤普森 第一册");
        // tv_next stays disabled until a courseware row is selected.
        assertTrue(!ware.findViewById(R.id.tv_next).isEnabled());
        rowOf(ware.findViewById(R.id.mutil_course_recyclerView), "小汤普森 第一册").findViewById(R.id.item_ware_select).performClick();
        ware.findViewById(R.id.tv_next).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(ware).getResultCode());
        // receiveResult delivers the picker's result Intent to the room together with the original
        // request, which must start the whiteboard in the same room.
        Shadows.shadowOf(room).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(ware).getResultIntent());
        idleUntil(() -> RTSManager2.getInstance().isJoined("lc-room-102"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.fl_avchat_rts).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.fl_avchat_content).getVisibility());
        // The page counter must show page 1 of the chosen courseware's two pages, matching the two
        // addresses in the message checked below.
        assertEquals("1/2", ((TextView) room.findViewById(R.id.tv_rts_page_num)).getText().toString());
        idle(0);
        // Index 0 is the first message sent after enterRoom cleared the list.
        MutilMessage sent = (MutilMessage) MsgStandIn.get().getSentMessages().get(0).getAttachment();
        assertEquals(3, sent.getType());
        assertEquals(2, sent.getRtsInfo().getWareUrlList().size());

        room.findViewById(R.id.img_mutil_rts).performClick();
        idle(0);
        // Leaving the whiteboard is a popup menu item followed by a confirmation alert.
        clickText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "退出涂鸦");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(View.GONE, room.findViewById(R.id.fl_avchat_rts).getVisibility());
        assertTrue(!RTSManager2.getInstance().isJoined("lc-room-102"));
    }

    @Test
    public void exitLeavesTheRoomOnlyWhenConfirmed() {
        MutilAvChatActivity room = enterRoom("student20001");
        // Back alone must not leave the room.
        room.onBackPressed();
        idle(0);
        assertTrue(!room.isFinishing());

        room.findViewById(R.id.img_mutil_exit).performClick();
        idle(0);
        // Only the confirm button in the exit popup finishes the room, leaves the AV room and
        // turns RTC off.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.img_mutil_confirm).performClick();
        idle(0);
        assertTrue(room.isFinishing());
        assertEquals(null, AVChatManager.getInstance().getCurrentRoom());
        assertTrue(!AVChatManager.getInstance().isRtcEnabled());
    }

    @Test
    public void aLessonTooEarlyOrWithoutPermissionsIsRefused() {
        loginAs(LITTLE_PHONE);
        HaveMoreClassActivity classes = Robolectric.buildActivity(HaveMoreClassActivity.class).setup().get();
        // No permissions are granted in this test, and the lesson under "等待上课" is not yet due.
        waitForText(classes, "等待上课");
        clickText(classes, "等待上课");
        // Polls until an AlertDialog with a message view shows.
        idleUntil(() -> dialogMessage() != null);
        String message = dialogMessage();
        // LD201 starts two days ahead at 19:00: one or two whole days away, by the time of day.
        long days = java.time.Duration.between(LocalDateTime.now(ZoneId.of("Asia/Shanghai")),
                LocalDateTime.parse(lesson("LD201").get("start").getAsString(), MINUTE)).toDays();
        assertTrue(message, message.matches("还剩 " + days + "天\\d+小时\\d+分钟 开课"));
        assertEquals(null, Shadows.shadowOf(classes).getNextStartedActivity());

        clickText(classes, "进入教室");
        idleUntil(() -> "请在“设置-权限管理”选项中开启, 以保证相关功能正常使用".equals(dialogMessage()));
        // The system is asked for the permissions instead of the room being opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(classes).getNextStartedActivity().getAction());
        assertEquals(null, Shadows.shadowOf(classes).getNextStartedActivity());
    }

    @Test
    public void aLessonOpensFromFiveMinutesBeforeItsStart() {
        loginAs(LITTLE_PHONE);
        grantClassPermissions();
        JsonObject lesson = lesson("LD201");
        String start = lesson.get("start").getAsString();
        String end = lesson.get("end").getAsString();
        // Moves LD201 inside the five-minute window: at 10:00 the start becomes 10:04 and the end
        // 11:04, both formatted with MINUTE.
        LocalDateTime soon = LocalDateTime.now(ZoneId.of("Asia/Shanghai")).plusMinutes(4);
        lesson.addProperty("start", soon.format(MINUTE));
        lesson.addProperty("end", soon.plusHours(1).format(MINUTE));
        // The original times are put back in finally, because this class has no @After that
        // restores data.
        try {
            HaveMoreClassActivity classes = Robolectric.buildActivity(HaveMoreClassActivity.class).setup().get();
            waitForText(classes, "等待上课");
            clickText(classes, "等待上课");
            idleUntil(() -> Shadows.shadowOf(classes).peekNextStartedActivity() != null);
            Intent room = Shadows.shadowOf(classes).getNextStartedActivity();
            assertEquals(MutilAvChatActivity.class.getName(), room.getComponent().getClassName());
            // The room Intent names the lesson's room in the cid extra.
            assertEquals("lc-room-201", room.getStringExtra("cid"));
        } finally {
            lesson.addProperty("start", start);
            lesson.addProperty("end", end);
        }
    }

    @Test
    public void aLessonsStudentsShowTheirEvaluations() {
        loginAs(LITTLE_PHONE);
        HaveCloseClassActivity lessons = openClass("LC1");
        waitForText(lessons, "写点评");
        clickText(lessons, "写点评");
        Intent listIntent = Shadows.shadowOf(lessons).getNextStartedActivity();
        assertEquals(MutilCommentListActivity.class.getName(), listIntent.getComponent().getClassName());

        MutilCommentListActivity list = Robolectric.buildActivity(MutilCommentListActivity.class, listIntent).setup().get();
        waitForText(list, "赵乐乐");
        View recycler = list.findViewById(R.id.recyclerview);
        // The row button must read "查看点评" for a student whose evaluation exists and "写点评" for one
        // without.
        assertEquals("查看点评", ((TextView) rowOf(recycler, "王小明").findViewById(R.id.tv_attend_comment)).getText().toString());
        assertEquals("写点评", ((TextView) rowOf(recycler, "陈思思").findViewById(R.id.tv_attend_comment)).getText().toString());
        clickText(list, "查看点评");
        Intent reviewIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(MutilReViewClassActivity.class.getName(), reviewIntent.getComponent().getClassName());

        MutilReViewClassActivity review = Robolectric.buildActivity(MutilReViewClassActivity.class, reviewIntent).setup().get();
        // The review screen is ready once the course-focus line appears, and the stored texts,
        // score and tags are checked after it.
        waitForText(review, "课程重点（小汤普森 第5课）:");
        List<String> texts = visibleTexts(review);
        assertTrue(texts.toString(), texts.contains("手型保持得很好，回家每天练习十分钟。"));
        assertTrue(texts.toString(), texts.contains("17分"));
        assertTrue(texts.toString(), texts.containsAll(List.of("出色", "优秀", "良好", "专注", "认真", "积极")));
    }

    @Test
    public void aStudentsEvaluationIsWrittenAndStored() {
        // The whole data is copied so that the evaluation appended during the test can be undone
        // in finally.
        JsonObject saved = server.data().deepCopy();
        MutilEvaluateActivity write = openChenSisisEvaluation();
        try {
            writeEvaluation(write);
            JsonArray comments = lesson("LD101").getAsJsonArray("comments"); // plLittleTeacherTeacherComment
            // New evaluations are appended, so the one just written is the last comment of LD101.
            JsonObject stored = comments.get(comments.size() - 1).getAsJsonObject();
            assertEquals("20002", stored.get("studentId").getAsString());
            assertEquals(3, stored.get("score1").getAsInt());
            assertEquals("车尔尼599", stored.get("commentTitle").getAsString());
            assertEquals("小奏鸣曲", stored.get("commentTitle1").getAsString());
            assertEquals("运用自如 音准极佳 节奏感强 专注", stored.get("classPerformance").getAsString());
            assertEquals(1, stored.getAsJsonArray("imgList").size());
            assertTrue(stored.get("speechEvaluation").getAsString().startsWith(server.baseUrl() + "files/"));
        } finally {
            for (String key : saved.keySet()) {
                server.data().add(key, saved.get(key));
            }
        }
    }

    @Test
    public void eachImageOfAnEvaluationIsSentWithTheAddressOfItsOwnUpload() {
        JsonObject saved = server.data().deepCopy();
        MutilEvaluateActivity write = openChenSisisEvaluation();
        android.support.v7.widget.RecyclerView images = write.findViewById(R.id.recyclerview_song1);
        // The first image's upload is made to fail. A toast must appear, and the list must keep
        // only the add tile.
        choosePictureWhoseUploadFails(images.getChildAt(0).findViewById(R.id.item_img));
        assertEquals("上传图像失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, images.getAdapter().getItemCount()); // the add tile alone
        try {
            // The evaluation is written inside secondUploadAnswersFirst. The stored image must end
            // in .jpg and differ from the speech address, so each file keeps the address of its
            // own upload.
            secondUploadAnswersFirst(() -> writeEvaluation(write));
            JsonArray comments = lesson("LD101").getAsJsonArray("comments");
            JsonObject stored = comments.get(comments.size() - 1).getAsJsonObject();
            assertEquals(1, stored.getAsJsonArray("imgList").size());
            String image = stored.getAsJsonArray("imgList").get(0).getAsJsonObject().get("commtntUrl").getAsString();
            assertTrue(image.endsWith(".jpg"));
            org.junit.Assert.assertFalse(image.equals(stored.get("speechEvaluation").getAsString()));
        } finally {
            for (String key : saved.keySet()) {
                server.data().add(key, saved.get(key));
            }
        }
    }

    @Test
    public void writingAnEvaluationCarriesWhetherItIsTheLastOne() {
        loginAs(LITTLE_PHONE);
        // getInstance builds the comment-list Intent for lesson LD302 directly.
        MutilCommentListActivity last = Robolectric.buildActivity(MutilCommentListActivity.class,
                MutilCommentListActivity.getInstance(RuntimeEnvironment.getApplication(), "LD302")).setup().get();
        waitForText(last, "赵乐乐");
        clickText(last, "写点评");
        Intent write = Shadows.shadowOf(last).getNextStartedActivity();
        assertEquals("赵乐乐", write.getStringExtra("userName"));
        // The write Intent must carry the student's name and lastComment "1" for this lesson.
        assertEquals("1", write.getStringExtra("lastComment"));

        // The server's refusal may arrive while the screen is being set up, so it is made the top first.
        foremost(MutilReViewClassActivity.class);
        // "9999" is not an evaluation id in the data, so the screen must show the "点评不存在" toast.
        Robolectric.buildActivity(MutilReViewClassActivity.class,
                MutilReViewClassActivity.getInstance(RuntimeEnvironment.getApplication(), "9999")).setup();
        idleUntil(() -> "点评不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ helpers

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A little-class lesson as the server holds it. */
    private static JsonObject lesson(String id) {
        // Walks every little class and each of its lessons. The first lesson with the id is
        // returned as the live server object, so edits to it change what the app reads.
        for (JsonElement c : server.data().getAsJsonArray("littleClasses")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
                if (id.equals(l.getAsJsonObject().get("id").getAsString())) {
                    return l.getAsJsonObject();
                }
            }
        }
        // An unknown id fails the test instead of returning null.
        throw new AssertionError("no lesson " + id);
    }

    /** As onTop, for a screen not yet created. */
    private static void foremost(Class<? extends Activity> screen) {
        // A single RunningTaskInfo naming the screen replaces the ActivityManager's task list, so
        // code asking for the top activity sees that screen before it exists.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(List.of(task));
    }

    /** The latest alert dialog shown, or null. */
    private static android.support.v7.app.AlertDialog latestAlert() {
        android.support.v7.app.AlertDialog alert = null;
        // Walks the shown dialogs in order and keeps the last support AlertDialog. Dialogs of
        // other types are passed over.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            alert = d instanceof android.support.v7.app.AlertDialog ? (android.support.v7.app.AlertDialog) d : alert;
        }
        return alert;
    }

    /** The message of the latest alert dialog, or null. */
    private static String dialogMessage() {
        android.support.v7.app.AlertDialog d = latestAlert();
        // Null at each step instead of throwing, so it can be polled while no alert has appeared
        // yet.
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The class room of the running lesson of LC1 opened by its Intent, with these students in it. */
    private MutilAvChatActivity enterRoom(String... students) {
        loginAs(LITTLE_PHONE);
        // The room Intent is built directly for room lc-room-102, without going through the lesson
        // list.
        MutilAvChatActivity room = Robolectric.buildActivity(MutilAvChatActivity.class,
                MutilAvChatActivity.getInstance(RuntimeEnvironment.getApplication(), "lc-room-102", 3600000)).setup().get();
        idleUntil(() -> "lc-room-102".equals(AVChatManager.getInstance().getCurrentRoom()));
        idle(1000); // the class's students arrive from the server (PlGetValueByType)
        for (String student : students) {
            // Each listed student joins through a simulated peer event, after the roster wait
            // above.
            AVChatManager.getInstance().simulatePeerInRoom("lc-room-102", student);
        }
        idle(0);
        // Messages sent while entering are cleared, so callers count only their own.
        MsgStandIn.get().reset();
        return room;
    }

    /** The types of the room's custom messages sent to these students, in order. */
    private static List<Integer> sentTypes(String... students) {
        List<Integer> types = new ArrayList<>();
        // Keeps send order and filters by session id. Each attachment is cast to MutilMessage, so
        // a message of another kind to these students throws ClassCastException.
        for (IMMessage m : MsgStandIn.get().getSentMessages()) {
            if (Arrays.asList(students).contains(m.getSessionId())) {
                types.add(((MutilMessage) m.getAttachment()).getType());
            }
        }
        return types;
    }

    /** The list row (the RecyclerView's child) that shows this text. */
    private static View rowOf(View list, String text) {
        // Climbs from the matching TextView until its parent is the RecyclerView. A text that is
        // not shown makes find return null and the loop throw NullPointerException.
        View v = find(list, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The class's lessons, opened as its row in the little-class list opens them. */
    private static HaveCloseClassActivity openClass(String classId) {
        Intent i = HaveCloseClassActivity.getInstance(RuntimeEnvironment.getApplication(), classId, "1");
        return Robolectric.buildActivity(HaveCloseClassActivity.class, i).setup().get();
    }

    /** Logs in as the little-class teacher and opens 陈思思's evaluation from lesson LD101's list. */
    private static MutilEvaluateActivity openChenSisisEvaluation() {
        useExternalStorage();
        loginAs(LITTLE_PHONE);
        MutilCommentListActivity list = Robolectric.buildActivity(MutilCommentListActivity.class,
                MutilCommentListActivity.getInstance(RuntimeEnvironment.getApplication(), "LD101")).setup().get();
        waitForText(list, "赵乐乐");
        // The comment button inside that student's row is clicked directly.
        rowOf(list.findViewById(R.id.recyclerview), "陈思思").findViewById(R.id.tv_attend_comment).performClick();
        return start(MutilEvaluateActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
    }

    private static void grantClassPermissions() {
        // Granted on the application, so entering a room is not turned into a permission request
        // as in aLessonTooEarlyOrWithoutPermissionsIsRefused.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /** Logs in through the real login screen as the teacher with this phone; returns the home Intent. */
    private static Intent loginAs(String phone) {
        com.sylevo.teacher.ui.activity.LoginActivity login =
                Robolectric.buildActivity(com.sylevo.teacher.ui.activity.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_phonenum_pass)).setText(phone);
        ((TextView) login.findViewById(R.id.login_et_password_pass)).setText(PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.radio_protocol_select)).setChecked(true);
        // The phone, PASSWORD and the protocol box are all set before the click. The wait ends
        // when login starts its next screen, and that Intent is consumed and returned.
        login.findViewById(R.id.login_btn_complete_pass).performClick();
        idleUntil(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Waits for the server's answers and lets frames pass (lists lay out their rows) until the text shows. */
    private static void waitForText(Activity activity, String text) {
        // frame runs inside each poll, so rows laid out late still count.
        idleUntil(() -> {
            frame();
            return visibleTexts(activity).contains(text);
        });
    }

    /** Lets the frame pass so lists lay out their rows, then clicks the visible view with this text (or the row holding it). */
    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        frame();
        // Returns the first visible match, searching depth first.
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // A TextView inside a row may be neither clickable nor have a listener, so the climb goes
        // up to the nearest ancestor that is; the view reached at the top is clicked either way.
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(0);
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE is pruned together with its children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, never on a part of it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
