package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.NimChat.NimSessionChatActivity;
import com.sylevo.teacher.customview.MyRatingBar;
import com.sylevo.teacher.order.activity.MyOrderListActivity;
import com.sylevo.teacher.order.activity.OrderDetailActivity;
import com.sylevo.teacher.order.activity.ReplayEvaluateActivity;
import com.sylevo.teacher.ui.activity.AfterClassReviewsActivity;
import com.sylevo.teacher.ui.activity.EvaluateClassActivity;
import com.sylevo.teacher.ui.activity.ImageZoomActivity;
import com.sylevo.teacher.ui.activity.PastCommentActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.ui.activity.ReviewClassActivity;
import com.sylevo.teacher.ui.activity.StudentCommentListActivity;
import com.sylevo.teacher.ui.activity.StudentEvaluatePostActivity;
import com.sylevo.teacher.ui.activity.ToSeeEvaluateActivity;
import com.sylevo.teacher.util.CaiboSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * J23 view evaluations, J24 reply to students' comments, J25 reply to an order's evaluation,
 * J26 orders and their links to J22, and J22's rules (HomeTest writes an evaluation from the schedule).
 * Lessons of the seed data used here: D1001-1 evaluated, D1001-2 evaluated by the text test,
 * D1001-3 left without an evaluation.
 */
@org.robolectric.annotation.Config(qualifiers = "h1200dp")
public class EvaluationOrderTest extends AppTestBase {

    /** J26: the orders by state, an order's detail, and its lessons' links to write (J22) or view (J23) the evaluation. */
    @Test
    public void ordersListAndDetailLeadToTheLessonsEvaluations() {
        loginAsTeacher();
        MyOrderListActivity list = open(MyOrderListActivity.class, MyOrderListActivity.getInstance(app()));
        idleUntil(() -> texts(list).stream().anyMatch(t -> t.startsWith("待上课(")));
        assertTrue(texts(list).containsAll(Arrays.asList("陈思思", "赵乐乐")));
        click(list, R.id.tv_history_order);
        idleUntil(() -> texts(list).contains("王小明"));
        assertFalse(texts(list).contains("陈思思"));

        clickRow(list, R.id.lv_my_order_list, "王小明", R.id.ll_order_item);
        OrderDetailActivity detail = open(OrderDetailActivity.class, Shadows.shadowOf(app()).getNextStartedActivity());
        // The detail and the customer phone are two answers; both must have arrived.
        idleUntil(() -> texts(detail).containsAll(Arrays.asList("O1001", "王小明", "实付金额：¥600.00", "如需取消订单，请联系客服400-820-0000")));

        clickRow(detail, R.id.rv_order_detail_classes_info, courseDate("D1001-1"), "查看点评");
        Intent review = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ReviewClassActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("D1001-1", review.getStringExtra("orderDetailId"));

        EvaluateClassActivity evaluate = openEvaluation(detail, "D1001-3");
        assertTrue(texts(evaluate).containsAll(Arrays.asList("课后点评", "王小明", "10:00-10:30", "提交")));
    }

    /**
     * J22's rules: each shown piece needs a title of 2 to 30 characters and 10 to 300 of advice, the lesson
     * 3 to 9 words; a rating under two stars counts as two; pieces are added and removed; the server's
     * refusal keeps the screen open.
     */
    @Test
    public void anEvaluationIsCheckedBeforeItIsSent() {
        loginAsTeacher();
        OrderDetailActivity detail = open(OrderDetailActivity.class, OrderDetailActivity.getInstance(app(), "2", "O1001", "", "0"));
        idleUntil(() -> texts(detail).contains("O1001"));
        EvaluateClassActivity evaluate = openEvaluation(detail, "D1001-3");
        assertEquals("请填写练习曲目", submitForToast(evaluate, R.id.tv_submit_evaluate));
        fill(evaluate, R.id.et_song1, "车");
        assertEquals("曲目至少输入2个字", submitForToast(evaluate, R.id.tv_submit_evaluate));
        fill(evaluate, R.id.et_song1, "车尔尼599");
        fill(evaluate, R.id.et_song1_evaluate, "再放松些");
        assertEquals("问题或建议至少输入10个字", submitForToast(evaluate, R.id.tv_submit_evaluate));
        fill(evaluate, R.id.et_song1_evaluate, "左手需要再放松，注意节奏稳定。");
        ViewGroup labels = evaluate.findViewById(R.id.ll_eva_label1);
        labels.getChildAt(0).performClick();
        labels.getChildAt(1).performClick();
        assertEquals("本课表现请填写3-9个词", submitForToast(evaluate, R.id.tv_submit_evaluate));
        labels.getChildAt(2).performClick();

        MyRatingBar rating = evaluate.findViewById(R.id.rb_evaluate_2);
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2, rating.getCountSelected());
        assertTrue(texts(evaluate).contains("尚可"));

        // "添加曲目" shows piece 2, which is then checked too; piece 3 comes and goes the same way.
        click(evaluate, R.id.tv_add_evaluate);
        assertEquals("请填写练习曲目", submitForToast(evaluate, R.id.tv_submit_evaluate));
        click(evaluate, R.id.tv_add_evaluate3);
        assertTrue(evaluate.findViewById(R.id.et_song3).isShown());
        assertEquals("删除曲目", ((TextView) evaluate.findViewById(R.id.tv_add_evaluate)).getText().toString());
        click(evaluate, R.id.tv_add_evaluate);
        assertFalse(evaluate.findViewById(R.id.et_song3).isShown());
        click(evaluate, R.id.tv_delete_evaluate);
        assertFalse(evaluate.findViewById(R.id.et_song2).isShown());
        assertEquals("添加曲目", ((TextView) evaluate.findViewById(R.id.tv_add_evaluate)).getText().toString());

        // Evaluated elsewhere meanwhile: the server refuses, and the screen stays for another try.
        lesson("D1001-3").add("evaluation", new JsonObject());
        try {
            assertEquals("该课程已点评", submitForToast(evaluate, R.id.tv_submit_evaluate));
        } finally {
            lesson("D1001-3").remove("evaluation");
        }
        assertFalse(evaluate.isFinishing());
        assertTrue(evaluate.findViewById(R.id.tv_submit_evaluate).isEnabled());
    }

    /**
     * J22's photos: one whose upload fails leaves its piece, a removed piece's are not sent, and one
     * whose upload answers after the voice note's is still sent as the photo.
     */
    @Test
    public void eachPhotoIsSentWithTheAddressOfItsOwnUpload() {
        useExternalStorage();
        loginAsTeacher();
        OrderDetailActivity detail = open(OrderDetailActivity.class, OrderDetailActivity.getInstance(app(), "2", "O1001", "", "0"));
        idleUntil(() -> texts(detail).contains("O1001"));
        EvaluateClassActivity evaluate = openEvaluation(detail, "D1001-3");
        RecyclerView photos = evaluate.findViewById(R.id.recyclerview_song1);
        choosePictureWhoseUploadFails(photos.getChildAt(0).findViewById(R.id.item_img));
        assertEquals("上传图像失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, photos.getAdapter().getItemCount()); // the add tile alone
        // A piece removed takes its photos with it.
        click(evaluate, R.id.tv_add_evaluate);
        choosePicture(((RecyclerView) evaluate.findViewById(R.id.recyclerview_song2)).getChildAt(0).findViewById(R.id.item_img));
        settleRequests();
        click(evaluate, R.id.tv_delete_evaluate);

        try {
            secondUploadAnswersFirst(() -> writeEvaluation(evaluate));
            JsonObject stored = lesson("D1001-3").getAsJsonObject("evaluation");
            assertEquals(1, stored.getAsJsonArray("imgList").size());
            String photo = stored.getAsJsonArray("imgList").get(0).getAsJsonObject().get("commtntUrl").getAsString();
            assertTrue(photo.endsWith(".jpg"));
            assertFalse(photo.equals(stored.get("speechEvaluation").getAsString()));
        } finally {
            lesson("D1001-3").remove("evaluation");
        }
    }

    /** J26: a waiting order offers the class and the chat; a cancelled one shows its lessons cancelled and no action. */
    @Test
    public void orderDetailActionsFollowTheOrdersState() {
        loginAsTeacher();
        MyOrderListActivity list = open(MyOrderListActivity.class, MyOrderListActivity.getInstance(app()));
        idleUntil(() -> texts(list).contains("陈思思"));
        clickRow(list, R.id.lv_my_order_list, "陈思思", "联系学生");
        Intent chat = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(NimSessionChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("student20002", chat.getStringExtra("account"));

        OrderDetailActivity waiting = open(OrderDetailActivity.class,
                OrderDetailActivity.getInstance(app(), "1", "O1002", "", "0"));
        idleUntil(() -> texts(waiting).contains("O1002"));
        assertTrue(texts(waiting).containsAll(Arrays.asList("联系学生", "去上课", "待上课")));
        click(waiting, R.id.tv_go_to_class);
        assertEquals(RentPianoHomeActivity.class, nextStartedActivity(waiting));
        assertEquals("detailToSchedule", CaiboSetting.getStringAttr("from_where"));
        assertTrue(waiting.isFinishing());

        click(list, R.id.tv_cancel_order);
        idleUntil(() -> texts(list).contains("王小明"));
        assertFalse(texts(list).contains("联系学生"));
        assertFalse(texts(list).contains("回复评价"));
        OrderDetailActivity cancelled = open(OrderDetailActivity.class,
                OrderDetailActivity.getInstance(app(), "3", "O1004", "", "0"));
        idleUntil(() -> texts(cancelled).contains("O1004"));
        assertTrue(texts(cancelled).contains("已取消"));
        assertFalse(texts(cancelled).contains("去上课"));
        assertFalse(texts(cancelled).contains("联系学生"));
        assertFalse(texts(cancelled).contains("写点评"));
    }

    /** J23: a lesson's evaluation with its ratings, pieces and photo; the photo opens the zoom viewer. */
    @Test
    public void reviewShowsTheEvaluationAndItsPhotoOpensZoomed() {
        loginAsTeacher();
        ReviewClassActivity review = open(ReviewClassActivity.class, ReviewClassActivity.getInstance(app(), "D1001-1"));
        idleUntil(() -> texts(review).contains("节奏稳定，左手需要再放松。"));
        List<String> shown = texts(review);
        assertTrue(shown.containsAll(Arrays.asList("练习曲目（车尔尼599 第12条）:", "练习曲目（小奏鸣曲）:", "乐句连贯，注意强弱对比。",
                "优秀", "出色", "18分")));
        assertTrue(shown.stream().anyMatch(t -> t.startsWith("本次上课表现获得18学分")));

        RecyclerView photos = review.findViewById(R.id.afrer_recyclerview1);
        idle(0);
        photos.getChildAt(0).findViewById(R.id.after_view_img).performClick();
        Intent zoom = Shadows.shadowOf(review).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(0, zoom.getIntExtra("current_img_position", -1));
        assertEquals(Collections.singletonList(server.baseUrl() + "files/show1.png"), zoom.getStringArrayListExtra("images"));
        ImageZoomActivity viewer = open(ImageZoomActivity.class, zoom);
        assertTrue(texts(viewer).contains("1/1"));
    }

    /** J23: the evaluation screens, opened when the session has expired, load once the app has logged in again. */
    @Test
    public void evaluationScreensLoadAfterTheSessionIsRenewed() {
        loginAsTeacher();
        CaiboSetting.setStringAttr(CaiboSetting.JSESSINO_ID, "EXPIRED");
        ReviewClassActivity review = open(ReviewClassActivity.class, ReviewClassActivity.getInstance(app(), "D1001-1"));
        idleUntil(() -> texts(review).contains("节奏稳定，左手需要再放松。"));
        assertFalse("EXPIRED".equals(CaiboSetting.getStringAttr(CaiboSetting.JSESSINO_ID)));

        CaiboSetting.setStringAttr(CaiboSetting.JSESSINO_ID, "EXPIRED");
        ToSeeEvaluateActivity see = open(ToSeeEvaluateActivity.class, ToSeeEvaluateActivity.getInstance(app(), "D1001-1", "", "王小明"));
        idleUntil(() -> texts(see).contains("车尔尼599 第12条"));
    }

    /** J23: a student's past lessons, paged from the server; only an evaluated one can be viewed. */
    @Test
    public void pastCommentsListTheStudentsFinishedLessons() {
        loginAsTeacher();
        PastCommentActivity past = open(PastCommentActivity.class, PastCommentActivity.getInstance(app(), "13900000001"));
        String evaluated = courseDate("D1001-1") + " 10:00-10:30";
        String notEvaluated = courseDate("D1001-3") + " 10:00-10:30";
        idleUntil(() -> texts(past).contains(evaluated));
        assertEquals(Arrays.asList(notEvaluated, "暂无点评"), textsIn(row(past, R.id.recycleview_list, notEvaluated)));
        assertEquals(Arrays.asList(evaluated, "查看点评"), textsIn(row(past, R.id.recycleview_list, evaluated)));
        clickRow(past, R.id.recycleview_list, evaluated, "查看点评");
        Intent review = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(ReviewClassActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("D1001-1", review.getStringExtra("orderDetailId"));
    }

    /**
     * J23: the text evaluation (AfterClassReviewsActivity) refuses a short or half-filled form, saves a
     * full one, which ToSeeEvaluateActivity then shows; a second one for that lesson is refused by the server.
     */
    @Test
    public void textEvaluationIsCheckedSavedAndShown() {
        loginAsTeacher();
        Intent form = AfterClassReviewsActivity.getInstance(app(), "O1001", "D1001-2", "", "13900000001");
        AfterClassReviewsActivity write = open(AfterClassReviewsActivity.class, form);
        fill(write, R.id.et_title_1, "音");
        fill(write, R.id.et_content_1, "左手需要再放松，注意手腕。");
        assertEquals("本课练习内容最少2个字", submitForToast(write, R.id.tv_submit_reviews));
        fill(write, R.id.et_title_1, "哈农练习");
        fill(write, R.id.et_content_1, "再放松一些");
        assertEquals("存在问题和建议最少10个字", submitForToast(write, R.id.tv_submit_reviews));
        fill(write, R.id.et_content_1, "左手需要再放松，注意手腕。");
        fill(write, R.id.et_title_2, "小步舞曲");
        assertEquals("请填写存在问题和建议", submitForToast(write, R.id.tv_submit_reviews));
        assertFalse(lesson("D1001-2").has("evaluation"));

        fill(write, R.id.et_content_2, "乐句的呼吸要更自然一些。");
        assertEquals("提交成功", submitForToast(write, R.id.tv_submit_reviews));
        assertTrue(write.isFinishing());
        JsonObject saved = lesson("D1001-2").getAsJsonObject("evaluation");
        assertEquals("哈农练习", saved.get("commentTitle").getAsString());
        assertEquals("乐句的呼吸要更自然一些。", saved.get("commentContent1").getAsString());

        ToSeeEvaluateActivity see = open(ToSeeEvaluateActivity.class,
                ToSeeEvaluateActivity.getInstance(app(), "D1001-2", "", "王小明"));
        idleUntil(() -> texts(see).contains("哈农练习"));
        assertTrue(texts(see).containsAll(Arrays.asList("王小明", "左手需要再放松，注意手腕。", "小步舞曲", "乐句的呼吸要更自然一些。")));

        AfterClassReviewsActivity again = open(AfterClassReviewsActivity.class, form);
        fill(again, R.id.et_title_1, "音阶");
        fill(again, R.id.et_content_1, "C大调音阶要再均匀一些。");
        assertEquals("该课程已点评", submitForToast(again, R.id.tv_submit_reviews));
    }

    /** J24: the unreplied tab, a reply picked from the templates, and the comment moving to the replied ones. */
    @Test
    public void replyingToAStudentsCommentMovesItOutOfTheUnrepliedTab() {
        loginAsTeacher();
        StudentCommentListActivity list = open(StudentCommentListActivity.class, StudentCommentListActivity.getInstance(app()));
        idleUntil(() -> texts(list).contains("陈思思"));
        click(list, R.id.tv_withtout_replay_evaluate);
        idleUntil(() -> !texts(list).contains("王小明"));
        assertTrue(texts(list).contains("上课很有耐心，希望多布置一些练习。"));

        assertTrue(textsIn(row(list, R.id.lv_evaluate, "陈思思")).contains("回复"));
        clickRow(list, R.id.lv_evaluate, "陈思思", R.id.ll_without_reply);
        Intent pick = Shadows.shadowOf(list).getNextStartedActivity();
        StudentEvaluatePostActivity templates = open(StudentEvaluatePostActivity.class, pick);
        String template = "孩子进步很明显，课后请督促每天练琴半小时。";
        idleUntil(() -> texts(templates).contains(template));
        pick(templates, template);
        click(templates, R.id.sumbit);
        assertTrue(templates.isFinishing());
        Shadows.shadowOf(list).receiveResult(pick, Shadows.shadowOf(templates).getResultCode(), Shadows.shadowOf(templates).getResultIntent());

        idleUntil(() -> texts(list).contains("暂无未回复评价"));
        assertEquals(template, comment(2).get("reply_content").getAsString());
        click(list, R.id.tv_all_evaluate);
        idleUntil(() -> texts(list).contains("我的回复：" + template));
    }

    /** J24: the template screen sends nothing until one template is picked; a second tap unpicks it. */
    @Test
    public void replyTemplateMustBePicked() {
        loginAsTeacher();
        StudentEvaluatePostActivity templates = open(StudentEvaluatePostActivity.class,
                new Intent(app(), StudentEvaluatePostActivity.class));
        String template = "感谢您的认可，我们一起继续努力！";
        idleUntil(() -> texts(templates).contains(template));
        assertEquals("请选择评价!", submitForToast(templates, R.id.sumbit));
        pick(templates, template);
        pick(templates, template);
        assertEquals("请选择评价!", submitForToast(templates, R.id.sumbit));
        assertFalse(templates.isFinishing());
    }

    /** J25: from a finished order's row, the student's evaluation and the teacher's reply; an empty reply is refused. */
    @Test
    public void replyToAnOrdersEvaluation() {
        loginAsTeacher();
        MyOrderListActivity list = open(MyOrderListActivity.class, MyOrderListActivity.getInstance(app()));
        idleUntil(() -> texts(list).stream().anyMatch(t -> t.startsWith("待上课(")));
        click(list, R.id.tv_history_order);
        idleUntil(() -> texts(list).contains("王小明"));
        clickRow(list, R.id.lv_my_order_list, "王小明", "回复评价");
        ReplayEvaluateActivity reply = open(ReplayEvaluateActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        idleUntil(() -> texts(reply).contains("老师讲得很细致，孩子进步很大！"));
        assertTrue(texts(reply).contains("王小明"));

        assertEquals("请输入回复内容", submitForToast(reply, R.id.tv_send_reply));
        fill(reply, R.id.et_reply_input, "谢谢认可，下节课练习踏板。");
        click(reply, R.id.tv_send_reply);
        idleUntil(() -> texts(reply).contains("我的回复：谢谢认可，下节课练习踏板。"));
        assertFalse(texts(reply).contains("回复"));
        assertEquals("谢谢认可，下节课练习踏板。", comment(1).get("reply_content").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The visible texts, after a frame has laid out the lists. */
    private static List<String> texts(Activity a) {
        frame();
        return visibleTexts(a);
    }

    private static void click(Activity a, int id) {
        idle(0);
        a.findViewById(id).performClick();
        idle(0);
    }

    private static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it brings, once the server has answered if it asks one. */
    private static String submitForToast(Activity a, int id) {
        ShadowToast.reset();
        click(a, id);
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list row (a child of the RecyclerView) that shows {@code rowText}. */
    private static View row(Activity a, int listId, String rowText) {
        frame();
        RecyclerView rv = a.findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (textsIn(rv.getChildAt(i)).contains(rowText)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + rowText + " in " + texts(a));
    }

    /** Clicks the view {@code id} in the list row that shows {@code rowText}. */
    private static void clickRow(Activity a, int listId, String rowText, int id) {
        View row = row(a, listId, rowText);
        idle(0);
        row.findViewById(id).performClick();
        idle(0);
    }

    /** Taps the template row (its whole row is the button). */
    private static void pick(Activity a, String template) {
        View row = row(a, R.id.student_list, template);
        idle(0);
        row.performClick();
        idle(0);
    }

    /** Clicks the visible text {@code button} in the list row that shows {@code rowText}. */
    private static void clickRow(Activity a, int listId, String rowText, String button) {
        View found = withText(row(a, listId, rowText), button);
        if (found == null) {
            throw new AssertionError("no " + button + " in the row of " + rowText);
        }
        idle(0);
        found.performClick();
        idle(0);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> textsIn(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(textsIn(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        onTop(a);
        frame();
        return a;
    }

    /** Taps the lesson's "写点评" on the order detail and opens the evaluation screen it starts. */
    private static EvaluateClassActivity openEvaluation(OrderDetailActivity detail, String orderDetailId) {
        clickRow(detail, R.id.rv_order_detail_classes_info, courseDate(orderDetailId), "写点评");
        return open(EvaluateClassActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
    }

    /** The lesson of the server's data set. */
    private static JsonObject lesson(String orderDetailId) {
        for (JsonElement o : server.data().getAsJsonArray("orders")) {
            for (JsonElement l : o.getAsJsonObject().getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("orderDetailId").getAsString().equals(orderDetailId)) {
                    return l.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no lesson " + orderDetailId);
    }

    private static String courseDate(String orderDetailId) {
        return lesson(orderDetailId).get("courseDate").getAsString();
    }

    /** A student's comment of the server's data set. */
    private static JsonObject comment(int commentId) {
        for (JsonElement c : server.data().getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("commentId").getAsInt() == commentId) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no comment " + commentId);
    }
}
