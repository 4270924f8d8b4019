/*
 * Robolectric tests of the teacher's home screen. Each test edits the JSON held by server.data(),
 * logs in and opens RentPianoHomeActivity through openHome, then drives tabs, buttons, dialogs and
 * popups, and checks what is shown or which Intent is started. saveData and restoreData run around
 * every test so data edits do not carry over, and restoreData also resets the chat manager. The
 * helpers find fragments, collect visible texts and poll with idleUntil until the asynchronous
 * server answers reach the screen. The calendar helpers locate day cells by their Integer tags.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.sylevo.teacher.calendarview.CalendarView;
import com.sylevo.teacher.easechat.EaseChatActivity;
import com.sylevo.teacher.ui.activity.EvaluateClassActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.ui.activity.WebViewShowActivity;
import com.sylevo.teacher.ui.fragment.HomeMainFragment;
import com.sylevo.teacher.ui.fragment.HomeMessageFragment;
import com.sylevo.teacher.ui.fragment.HomePersonCenterFragment;
import com.sylevo.teacher.ui.fragment.HomeScheduleFragment;
import com.sylevo.teacher.xinghai.courselist.XingHaiListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** The home screen: J10 dashboard, J17 contact support, J18 "我的", J19 schedule (J22 from its row), and the messages tab. */
@org.robolectric.annotation.Config(qualifiers = "h1200dp")
public class HomeTest extends AppTestBase {
    /**
     * Today's date, the shown month and the 23:30 cut-off are all computed in this zone, so every
     * machine that runs the tests gets the same results whatever its default zone.
     */
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /**
     * Tests edit nested objects such as a teacher's status in place, so only a deep copy keeps the
     * values from before the test.
     */
    private JsonObject savedData;
    /**
     * Kept so that a test can call pause().resume() to replay a return to the home screen.
     */
    private ActivityController<RentPianoHomeActivity> controller;
    /**
     * Set only by openHome, so page and selectTab must be called after it.
     */
    private RentPianoHomeActivity home;

    @Before
    public void saveData() {
        savedData = server.data().deepCopy();
    }

    @After
    public void restoreData() {
        // Each saved top-level key is put back whole, which replaces the edited arrays and objects
        // along with everything nested in them.
        for (String key : savedData.keySet()) {
            server.data().add(key, savedData.get(key));
        }
        // Reset because the messages test pushes a received message into the chat manager.
        EMClient.getInstance().chatManager().reset();
    }

    /** Logs in and opens the home screen the login leads to; waits for the teacher's status and summary. */
    private void openHome() {
        // setup() takes the activity through create, start, resume and visible, using the Intent
        // returned by loginAsTeacher.
        controller = Robolectric.buildActivity(RentPianoHomeActivity.class, loginAsTeacher()).setup();
        home = controller.get();
        // Both fragments are fetched straight after setup, so they must already be attached at
        // that point; page throws otherwise.
        View main = page(HomeMainFragment.class).getView();
        View me = page(HomePersonCenterFragment.class).getView();
        // The wait ends only when the finished-order count has text and at least one of the three
        // status panels is visible. That means both the summary answer and the status answer have
        // been applied.
        idleUntil(() -> text(me, R.id.tv_finish_order_num).length() > 0 && (shown(main, R.id.ll_not_certified)
                || shown(main, R.id.ll_under_review) || shown(main, R.id.ll_review_pass)));
    }

    private JsonObject teacher() {
        // The returned object is part of the live server data, so a property added to it before
        // openHome changes what the app receives.
        return server.data().getAsJsonArray("teachers").get(0).getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F page(Class<F> type) {
        // Returns the first fragment of the requested type among those added to the support
        // manager. The unchecked cast cannot fail after the isInstance check.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        // Reaching here means no fragment of that type is attached, which fails the test with the
        // type's simple name.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private View selectTab(int index) {
        ((TabLayout) home.findViewById(R.id.home_tablayout)).getTabAt(index).select();
        idle(0);
        // This array maps the tab index to a fragment type: 0 dashboard, 1 schedule, 2 messages, 3
        // HomePersonCenterFragment. It must keep the TabLayout's tab order.
        return page(new Class[]{HomeMainFragment.class, HomeScheduleFragment.class, HomeMessageFragment.class,
                HomePersonCenterFragment.class}[index]).getView();
    }

    private static String text(View root, int id) {
        // Throws NullPointerException if the id is absent under root, and ClassCastException if
        // that view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        // Only the view's own visibility is checked, not that of its ancestors.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    /** The texts of the visible TextViews under root, in layout order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, even children that are VISIBLE
        // themselves.
        if (root.getVisibility() == View.VISIBLE) {
            // TextViews with empty text are skipped, so blanks never appear in the list.
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                out.add(((TextView) root).getText().toString());
            }
            // Children are visited depth first in child order. A row holding a name TextView
            // before a time TextView therefore adds the name before the time.
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** Waits for the server's answer to put all these texts on screen. */
    private static void waitForTexts(View root, String... wanted) {
        // Matching is on whole texts: "23:00-23:30" must be the entire text of one visible
        // TextView. Other texts may be present as well.
        idleUntil(() -> texts(root).containsAll(List.of(wanted)));
    }

    private static String dialogMessage() {
        // The latest dialog must exist and still be showing. A dialog that was already dismissed
        // fails this assertion before its standard message view is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        // The application's shadow keeps the most recent PopupWindow shown anywhere in the app.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pullToRefresh(View root, int id) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter.
        // Reflection reads it, and onRefresh is called directly, as a finished pull gesture would
        // call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(id))).onRefresh();
    }

    // ------------------------------------------------------------------ J10 dashboard

    @Test
    public void dashboardOfApprovedTeacherShowsIncomeAndOpensTheXinghaiCup() {
        // A live teacher of the little classes who is in the Xinghai Cup (group 2).
        JsonObject status = teacher().getAsJsonObject("status");
        // These four status values select the approved layout with the Xinghai entry. isXinghai
        // and teacherGroups must then reach XingHaiListActivity unchanged as Intent extras.
        status.addProperty("liveClassStatus", 1);
        status.addProperty("isLittleClass", 1);
        status.addProperty("isXinghai", 2);
        status.addProperty("teacherGroups", 2);
        openHome();
        View main = page(HomeMainFragment.class).getView();
        // An approved teacher must see only the review-pass panel.
        assertTrue(shown(main, R.id.ll_review_pass));
        assertFalse(shown(main, R.id.ll_not_certified));
        assertFalse(shown(main, R.id.ll_under_review));
        // Income arrives in a separate answer, so the test polls until the formatted text matches
        // instead of asserting at once.
        idleUntil(() -> text(main, R.id.tv_accumulated_income).equals("1000.00"));

        idleUntil(() -> shown(main, R.id.tv_xinghai_cup));
        click(main, R.id.tv_xinghai_cup);
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // activity is checked once.
        Intent xinghai = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(XingHaiListActivity.class.getName(), xinghai.getComponent().getClassName());
        // getIntExtra's default of 0 separates a missing extra from the expected 2.
        assertEquals(2, xinghai.getIntExtra("isXinghai", 0));
        assertEquals(2, xinghai.getIntExtra("teacherGroups", 0));
    }

    @Test
    public void withoutLiveClassesTheButtonLabelledXinghaiOpensTheXinghaiCup() {
        JsonObject status = teacher().getAsJsonObject("status");
        // With liveClassStatus 0, the button at tv_more_class_teacher must read "星海杯比赛" and start
        // XingHaiListActivity.
        status.addProperty("liveClassStatus", 0);
        status.addProperty("isLittleClass", 1);
        status.addProperty("isXinghai", 2);
        openHome();
        View main = page(HomeMainFragment.class).getView();
        idleUntil(() -> text(main, R.id.tv_more_class_teacher).equals("星海杯比赛"));
        click(main, R.id.tv_more_class_teacher);
        Intent xinghai = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(XingHaiListActivity.class.getName(), xinghai.getComponent().getClassName());
    }

    @Test
    public void dashboardPanelsAndSettingsFollowTheTeachersStatus() {
        // With applyStatus 0 the not-certified panel shows, and personal settings are refused with
        // a dialog instead of opening.
        teacher().getAsJsonObject("status").addProperty("applyStatus", 0);
        openHome();
        View main = page(HomeMainFragment.class).getView();
        assertTrue(shown(main, R.id.ll_not_certified));
        assertFalse(shown(main, R.id.ll_review_pass));
        click(main, R.id.tv_person_info);
        assertEquals("请先进行入驻，入驻成功后可进行设置", dialogMessage());
        // Dismissed so that the dialog from the next step is the one left showing.
        ShadowDialog.getLatestDialog().dismiss();

        // Under review, seen on the next return to home: "立即入驻" is refused.
        teacher().getAsJsonObject("status").addProperty("applyStatus", 2);
        // pause().resume() replays a return to home, which must fetch the status again. main is
        // the same view, so the wait sees the refreshed panels.
        controller.pause().resume();
        idleUntil(() -> shown(main, R.id.ll_under_review));
        assertFalse(shown(main, R.id.ll_not_certified));
        click(main, R.id.tv_enter_immediate);
        assertEquals("入驻审核中，入驻成功后可进行设置", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // Approved but without a profile: "课程时间" points at the note instead of opening.
        teacher().getAsJsonObject("status").addProperty("applyStatus", 1);
        // With the application approved but infoStatus 0, the course note shows, and tapping
        // "课程时间" starts no activity, which assertNull checks.
        teacher().getAsJsonObject("status").addProperty("infoStatus", 0);
        controller.pause().resume();
        idleUntil(() -> shown(main, R.id.ll_review_pass));
        assertTrue(shown(main, R.id.tv_profile_course_note));
        click(main, R.id.tv_course_time);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ J18 "我的"

    @Test
    public void meTabShowsTeacherSummary() {
        openHome();
        // Tab 3 is the person-center page.
        View me = selectTab(3);
        // Finished lessons of the seed teacher: three in earlier days, one yesterday, and
        // today's 23:00-23:30 lesson once it is over.
        boolean lateNight = !LocalTime.now(ZONE).isBefore(LocalTime.of(23, 30));
        assertEquals(lateNight ? "5单" : "4单", text(me, R.id.tv_finish_order_num));
        assertEquals("4.5", text(me, R.id.tv_overall_score_num));
        assertEquals("李雅琴", text(me, R.id.personal_tv_title));
    }

    @Test
    public void meTabWithoutNameOrRatingsShowsDefaults() {
        // An empty teacherName must make the title fall back to "我的".
        teacher().getAsJsonObject("profile").addProperty("teacherName", "");
        // Moving every comment to teacherId "0" leaves the teacher with no ratings, which must
        // show as "0.0".
        server.data().getAsJsonArray("comments").forEach(c -> c.getAsJsonObject().addProperty("teacherId", "0"));
        openHome();
        View me = selectTab(3);
        assertEquals("我的", text(me, R.id.personal_tv_title));
        assertEquals("0.0", text(me, R.id.tv_overall_score_num));
    }

    // ------------------------------------------------------------------ J17 contact support

    @Test
    public void contactSupportDialsTheServersNumberOrOpensOnlineChat() {
        openHome();
        View me = selectTab(3);
        // The customer number arrives asynchronously, and the popup copies it, so the test waits
        // for it first.
        idleUntil(() -> text(me, R.id.tv_get_customer_tel).equals("400-820-0000"));

        click(me, R.id.ll_contact_customer);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals("400-820-0000", text(popup.getContentView(), R.id.tv_hot_phone));
        // Confirming must start ACTION_CALL with a tel: URI built from the shown number, and then
        // close the popup.
        click(popup.getContentView(), R.id.tv_phone_confirm);
        Intent call = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-820-0000", call.getDataString());
        assertFalse(popup.isShowing());

        // The test clicks inside the PopupWindow reference it kept from the first opening, so
        // reopening must reuse that same popup. Its title item opens the online-support web view.
        click(me, R.id.ll_contact_customer);
        click(popup.getContentView(), R.id.tv_pop_phone_title);
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewShowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("在线客服", chat.getStringExtra("title"));
    }

    @Test
    public void contactSupportAsksForTheNumberAgainWhenItHadNone() {
        // The number is emptied before login so the first summary has none. The new number is put
        // on the server only after the screen shows, so it can appear only through a request made
        // when contact is tapped.
        server.data().getAsJsonObject("settings").addProperty("customerTel", "");
        openHome();
        View me = selectTab(3);
        server.data().getAsJsonObject("settings").addProperty("customerTel", "400-666-0000");

        click(me, R.id.ll_contact_customer);
        idleUntil(() -> text(me, R.id.tv_get_customer_tel).equals("400-666-0000"));
        click(latestPopup().getContentView(), R.id.tv_phone_confirm);
        assertEquals("tel:400-666-0000", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
    }

    // ------------------------------------------------------------------ J19 schedule

    /** The calendar's day cells of the month shown; each is tagged with its day. */
    private static List<View> dayCells(CalendarView calendar) {
        // Rows are the calendar's children and cells are their children. Untagged cells are
        // skipped. The result is in row-major order, which tapDay relies on to reach day d at
        // index d - 1.
        List<View> cells = new ArrayList<>();
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).getTag() != null) {
                    cells.add(row.getChildAt(c));
                }
            }
        }
        return cells;
    }

    private static List<Integer> markedDays(CalendarView calendar) {
        List<Integer> days = new ArrayList<>();
        for (View cell : dayCells(calendar)) {
            // An activated cell is a day carrying a lesson mark; its tag is the Integer day of the
            // month.
            if (cell.isActivated()) {
                days.add((Integer) cell.getTag());
            }
        }
        return days;
    }

    private static void waitForMarks(CalendarView calendar, Integer... days) {
        // containsAll only requires these days to be marked; other marked days may also be
        // present.
        idleUntil(() -> markedDays(calendar).containsAll(List.of(days)));
    }

    private static void tapDay(CalendarView calendar, int day) {
        // For day 10 this reads index 9. That holds as long as day 1 is the first tagged cell and
        // the days follow with no gaps.
        dayCells(calendar).get(day - 1).performClick();
        idle(0);
    }

    @Test
    public void scheduleMarksLessonDaysAndListsTheTappedDay() {
        openHome();
        View schedule = selectTab(1);
        CalendarView calendar = schedule.findViewById(R.id.calendarView);
        // Today is selected: its lesson with 陈思思 is listed.
        waitForMarks(calendar, LocalDate.now(ZONE).getDayOfMonth());
        waitForTexts(schedule, "23:00-23:30", "陈思思");

        click(schedule, R.id.img_select_next_month);
        // The title has no zero padding: for year Y and month 3 it must read Y年3月.
        YearMonth next = YearMonth.now(ZONE).plusMonths(1);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", text(schedule, R.id.txt_select_month));
        // The seed lessons for next month fall on the 3rd and the 10th.
        waitForMarks(calendar, 3, 10);

        tapDay(calendar, 10);
        waitForTexts(schedule, "19:00-19:30", "陈思思");
        tapDay(calendar, 3);
        waitForTexts(schedule, "10:00-10:30", "赵乐乐");
    }

    @Test
    public void scheduleRowsFollowTheLessonState() {
        // Last month's lesson on the 12th stays unevaluated whatever other tests did.
        server.data().getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("lessons").get(1)
                .getAsJsonObject().remove("evaluation");
        openHome();
        View schedule = selectTab(1);
        CalendarView calendar = schedule.findViewById(R.id.calendarView);
        click(schedule, R.id.img_select_last_month);
        waitForMarks(calendar, 5, 12, 20);

        // A finished lesson not yet evaluated offers "写点评" (J22 writes it).
        tapDay(calendar, 12);
        waitForTexts(schedule, "已结束", "写点评");
        assertFalse(texts(schedule).contains("去上课"));
        // An evaluated one does not; a day without lessons shows the empty text.
        tapDay(calendar, 5);
        // The wait is for "写点评" to disappear, because the rows for the new day replace those of
        // the 12th asynchronously.
        idleUntil(() -> !texts(schedule).contains("写点评"));
        assertTrue(texts(schedule).contains("已结束"));
        // Day 2 of last month has no lesson, so the empty view replaces the list.
        tapDay(calendar, 2);
        idleUntil(() -> shown(schedule, R.id.tv_empty));
        assertFalse(shown(schedule, R.id.include_recyclerview));

        // A lesson still to come: "去上课" only tells the teacher to wait for the student's call.
        click(schedule, R.id.img_select_next_month);
        // Two steps forward from last month land on next month, whose 10th holds a lesson that is
        // still to come.
        click(schedule, R.id.img_select_next_month);
        waitForMarks(calendar, 10);
        tapDay(calendar, 10);
        waitForTexts(schedule, "待上课", "去上课");
        // tv_have_the_class is the row's "去上课" button. The teacher cannot start the lesson from it
        // and only gets a dialog.
        click(schedule, R.id.tv_have_the_class);
        assertEquals("请等待学生呼叫", dialogMessage());
    }

    // ------------------------------------------------------------------ J22 evaluate a lesson

    @Test
    public void anEvaluationIsWrittenFromAScheduleRow() {
        JsonObject lesson = server.data().getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("lessons").get(1)
                .getAsJsonObject();
        // The held reference lets the stored evaluation be read back from this same object once
        // the server writes it.
        lesson.remove("evaluation");
        useExternalStorage();
        openHome();
        View schedule = selectTab(1);
        CalendarView calendar = schedule.findViewById(R.id.calendarView);
        click(schedule, R.id.img_select_last_month);
        waitForMarks(calendar, 12);
        tapDay(calendar, 12);
        waitForTexts(schedule, "写点评");
        click(schedule, R.id.tv_write_comment);
        EvaluateClassActivity evaluate = start(EvaluateClassActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(visibleTexts(evaluate).containsAll(List.of("课后点评", "王小明", "添加曲目", "按住语音评价", "提交")));

        writeEvaluation(evaluate);
        // This reads the evaluation written into the lesson object held above.
        JsonObject stored = lesson.getAsJsonObject("evaluation"); // plTeacherCommentHaveImg
        assertEquals(3, stored.get("score1").getAsInt());
        assertEquals(5, stored.get("score4").getAsInt());
        assertEquals("车尔尼599", stored.get("commentTitle").getAsString());
        assertEquals("乐句连贯，注意强弱对比。", stored.get("commentContent1").getAsString());
        assertEquals("演奏完整 音准极佳 节奏感强 专注", stored.get("classPerformance").getAsString());
        assertEquals(1, stored.getAsJsonArray("imgList").size());
        assertEquals("11", stored.getAsJsonArray("imgList").get(0).getAsJsonObject().get("commentSort").getAsString());
        // The voice evaluation must be stored as an address under the server's files path.
        assertTrue(stored.get("speechEvaluation").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void pullToRefreshReloadsTheMonthFromTheServer() throws Exception {
        openHome();
        View schedule = selectTab(1);
        CalendarView calendar = schedule.findViewById(R.id.calendarView);
        waitForMarks(calendar, LocalDate.now(ZONE).getDayOfMonth());
        // Finds the lowest unmarked day of this month, starting at 1. With marks on 1, 2 and 5 it
        // picks 3.
        int free = 1;
        while (markedDays(calendar).contains(free)) {
            free++;
        }
        JsonObject lesson = new JsonObject();
        lesson.addProperty("orderDetailId", "D1003-9");
        // The new lesson sits on the free day, so its mark can only come from the refresh. It goes
        // into orders[2]'s lessons, which restoreData puts back afterwards.
        lesson.addProperty("courseDate", YearMonth.now(ZONE).atDay(free).toString());
        lesson.addProperty("startTime", "08:00");
        lesson.addProperty("endTime", "08:30");
        server.data().getAsJsonArray("orders").get(2).getAsJsonObject().getAsJsonArray("lessons").add(lesson);

        pullToRefresh(schedule, R.id.swrlayout);
        waitForMarks(calendar, free);
        // Once the reload has finished, the spinner must be off again.
        assertFalse(((SwipeRefreshLayout) schedule.findViewById(R.id.swrlayout)).isRefreshing());
    }

    // ------------------------------------------------------------------ messages tab

    @Test
    public void messagesTabListsEasemobConversationsAndOpensTheChat() throws Exception {
        openHome();
        View messages = selectTab(2);
        // With no conversations yet, the empty view shows.
        assertTrue(shown(messages, R.id.ll_empty_view));

        // This message is received before the refresh. The resulting row text joins the sender id
        // and the message with two spaces.
        EMClient.getInstance().chatManager().receiveMessage("student20002", "老师，明天见");
        pullToRefresh(messages, R.id.swr_meaasge_layout);
        idle(0);
        assertFalse(shown(messages, R.id.ll_empty_view));
        assertTrue(texts(messages).contains("student20002  老师，明天见"));

        ListView list = messages.findViewById(R.id.rl_message_list);
        // A click on item 0 is what a tap on the first conversation does. The chat screen must
        // receive the peer as the userId extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(EaseChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("student20002", chat.getStringExtra("userId"));
    }
}
