/*
 * Robolectric tests that drive the teacher setup screens (application form, profile, photo
 * showcase, course times, rest days, QR card and the dashboard) through their views, then check
 * what the test server stored in its JSON data. Each test first calls login(), starts a screen
 * with its own intent factory, and waits with idleUntil for asynchronous loads before reading
 * views. The first teacher record is deep-copied before each test and put back after it, because
 * tests change it both directly and through the screens' saves. The helpers at the end read that
 * live record (teacher(), apply(), week(), showcase()) and wrap common view, dialog and popup
 * steps.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylevo.teacher.customview.PickerUI.PickerUI;
import com.sylevo.teacher.customview.WheelView;
import com.sylevo.teacher.ui.activity.CourseTimeActivity;
import com.sylevo.teacher.ui.activity.ImageDisplayActivity;
import com.sylevo.teacher.ui.activity.PersonCenterInfoActivity;
import com.sylevo.teacher.ui.activity.PersonalProfileActivity;
import com.sylevo.teacher.ui.activity.QRCodeActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.ui.activity.TeacherEnterActivity;
import com.sylevo.teacher.ui.activity.TeacherRestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Collections;

/** J11 apply as a teacher, J12 profile, J13 photo showcase, J14 course times, J15 rest days, J16 QR card. */
public class ProfileSetupTest extends AppTestBase {
    /**
     * Snapshot of the first teacher record taken before each test; it is the baseline for
     * assertions such as the seed avatar, the stored application photo and the unchanged profile.
     */
    private JsonObject saved;

    @Before
    public void keepTeacher() {
        // A deep copy is needed because teacher() returns the live object, so a plain reference
        // would follow every later edit and restore nothing.
        saved = teacher().deepCopy();
        useExternalStorage();
    }

    @After
    public void restoreTeacher() {
        // Replaces the whole element rather than copying fields back; teacher() looks the record
        // up again on every call, so later reads see the restored object.
        server.data().getAsJsonArray("teachers").set(0, saved);
    }

    // ------------------------------------------------------------------ J11

    @Test
    public void applyAsTeacherSavesTheApplication() {
        login();
        PersonCenterInfoActivity info = start(PersonCenterInfoActivity.class, PersonCenterInfoActivity.getPersonCenterInfoActivity(app()));
        // The name field filling in marks the end of the stored application's load; clicks made
        // before it could be overwritten by the loaded data.
        idleUntil(() -> text(info, R.id.et_real_name).equals("李雅琴"));

        click(info, R.id.rl_personcenter_instrument);
        chooseInDialog(R.id.violin);
        click(info, R.id.rl_personcenter_sex);
        chooseInDialog(R.id.man);
        click(info, R.id.rl_personcenter_birth);
        ((WheelView) dialog().findViewById(R.id.wv_date_picker_year)).setCurrentItem(1992 - 1900);
        chooseInDialog(R.id.tv_date_picker_submit);
        assertTrue(text(info, R.id.tv_birthday).startsWith("1992-"));
        click(info, R.id.rl_personcenter_city);
        // Province 2 first loads its first city and area into the preview, and city 1 then changes
        // it; the form shows the area with slashes.
        pickCity(2, "广东省/广州市/天河区", 1, "广东省/深圳市/南山区");
        assertEquals("广东省/深圳市/南山区", text(info, R.id.tv_city_name));
        choosePicture(info.findViewById(R.id.rl_personcenter_header));
        idleUntil(() -> "上传图像成功".equals(ShadowToast.getTextOfLatestToast()));
        // Teaching years are whole numbers, which the profile (J12) reads back as a number.
        click(info, R.id.et_teaching_year);
        ((PickerUI) popup().getContentView().findViewById(R.id.picker_view_ui)).pick(2);
        popup().getContentView().findViewById(R.id.tv_picker_confirm).performClick();
        assertEquals("3", text(info, R.id.et_teaching_year));

        // The next step starts the second form for a result; the test starts it from that recorded
        // intent because the screen is not launched by itself.
        click(info, R.id.tv_next_step);
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        TeacherEnterActivity enter = start(TeacherEnterActivity.class, next);
        idle(0);
        RecyclerView certificates = enter.findViewById(R.id.rv_certificate_images);
        assertEquals(2, certificates.getAdapter().getItemCount()); // the stored certificate and the add tile
        choosePicture(enter.findViewById(R.id.frame_add_certificate));
        // The upload adds one row: the stored certificate, the new one and the add tile make 3.
        idleUntil(() -> certificates.getAdapter().getItemCount() == 3);
        row(certificates, 0).findViewById(R.id.iv_delete_icon).performClick(); // drop the stored certificate
        // Confirms the delete dialog, leaving the new certificate and the add tile, so the count
        // is back to 2.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, certificates.getAdapter().getItemCount());
        ((CheckBox) enter.findViewById(R.id.cb_agree)).setChecked(true);
        click(enter, R.id.tv_submit);
        // The success dialog appears only after the submit request answers, so the test waits for
        // it rather than checking at once.
        idleUntil(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        assertEquals("入驻申请提交成功，请您保持手机通畅，等待星光钢琴工作人员与您联系。", message());
        button(AlertDialog.BUTTON_POSITIVE);
        // The result must be handed back by hand; the first form finishes only once it gets
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(enter).getResultCode());
        shadowOf(info).receiveResult(next, Activity.RESULT_OK, shadowOf(enter).getResultIntent());
        assertTrue(info.isFinishing());

        // Traced values: violin was chosen and is stored as instrument 2, "man" as sex 1, and the
        // teaching-year pick as the string "3".
        JsonObject a = apply();
        assertEquals("440305", a.get("areaId").getAsString());
        assertEquals("3", a.get("teachingAge").getAsString());
        assertEquals(2, a.get("userInstrument").getAsInt());
        assertEquals(1, a.get("sex").getAsInt());
        // Only the newly uploaded certificate is left, a server file URL rather than the stored
        // cert1.png.
        assertEquals(1, a.getAsJsonArray("pictureList").size());
        assertTrue(a.getAsJsonArray("pictureList").get(0).getAsString().startsWith(server.baseUrl() + "files/"));
        assertTrue(!a.getAsJsonArray("pictureList").get(0).getAsString().endsWith("cert1.png"));
        assertTrue(!a.get("photoUrl").getAsString().equals(saved.getAsJsonObject("apply").get("photoUrl").getAsString()));
        // Submitting moves the status to 2, which the dashboard test treats as under review.
        assertEquals(2, teacher().getAsJsonObject("status").get("applyStatus").getAsInt());
        // plGetTeacherApply now answers with the saved application.
        PersonCenterInfoActivity again = start(PersonCenterInfoActivity.class, PersonCenterInfoActivity.getPersonCenterInfoActivity(app()));
        // On reload the city comes back from the saved application without the slashes the picker
        // shows.
        idleUntil(() -> text(again, R.id.tv_city_name).equals("广东省深圳市南山区"));
        assertEquals("男", text(again, R.id.tv_person_sex));
        assertTrue(text(again, R.id.tv_birthday).startsWith("1992-"));
    }

    @Test
    public void applicationFormRefusesMissingFields() {
        // Checks run in a fixed order and each blocks the next step: instrument, then a non-blank
        // real name, then a contact number, then a major of 2 to 10 characters.
        login();
        PersonCenterInfoActivity info = start(PersonCenterInfoActivity.class, PersonCenterInfoActivity.getPersonCenterInfoActivity(app()));
        idleUntil(() -> text(info, R.id.et_real_name).equals("李雅琴"));
        // The stored application fills the form, but not the instrument.
        click(info, R.id.tv_next_step);
        assertEquals("请选择乐器", ShadowToast.getTextOfLatestToast());
        click(info, R.id.rl_personcenter_instrument);
        chooseInDialog(R.id.panio);
        // A single space counts as no name, so the name check rejects it.
        setText(info, R.id.et_real_name, " ");
        click(info, R.id.tv_next_step);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        setText(info, R.id.et_real_name, "李雅琴");
        // Ten digits are refused and the eleven-digit number below passes.
        setText(info, R.id.et_phone_number, "1380000000");
        click(info, R.id.tv_next_step);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        setText(info, R.id.et_phone_number, "13800000000");
        // One character is below the two-character minimum for the major.
        setText(info, R.id.et_major, "琴");
        click(info, R.id.tv_next_step);
        assertEquals("专业最多10个字,最少2个字", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started another screen.
        assertEquals(null, nextStartedActivity(info));

        // Step 2 sends nothing until the agreement is ticked.
        setText(info, R.id.et_major, "钢琴表演");
        click(info, R.id.tv_next_step);
        TeacherEnterActivity enter = start(TeacherEnterActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
        click(enter, R.id.tv_submit);
        // Gives any request a chance to go out; the status still reads 1, so no application was
        // sent.
        idle(300);
        assertEquals("请选中《星光钢琴教师合作协议》", ShadowToast.getTextOfLatestToast());
        assertEquals(1, teacher().getAsJsonObject("status").get("applyStatus").getAsInt());
    }

    // ------------------------------------------------------------------ J12

    @Test
    public void editProfileUploadsAvatarAndSaves() {
        login();
        PersonalProfileActivity profile = start(PersonalProfileActivity.class, PersonalProfileActivity.getInstance(app()));
        idleUntil(() -> text(profile, R.id.et_teacher_name_input).equals("李雅琴"));
        assertEquals("耐心", text(profile, R.id.et_tag_1));
        setText(profile, R.id.et_tag_2, "钢琴考级");
        choosePicture(profile.findViewById(R.id.rl_head_set));
        String seedAvatar = saved.get("headPortrait").getAsString();
        // The avatar upload changes the server's headPortrait before anything is saved, so the
        // test waits for that change first.
        idleUntil(() -> !teacher().get("headPortrait").getAsString().equals(seedAvatar)); // urEditHeadIcon
        String avatar = teacher().get("headPortrait").getAsString();
        // Then waits for the activity's private iconUrl to hold the same address, read through
        // reflection; saving before this could send a different avatar.
        idleUntil(() -> avatar.equals(org.robolectric.util.ReflectionHelpers.getField(profile, "iconUrl"))); // its reply

        RecyclerView certificates = profile.findViewById(R.id.rv_certificate_images);
        // Row 1 is the add tile after the one stored certificate; the upload brings the list to 3
        // rows.
        choosePicture(row(certificates, 1).findViewById(R.id.frame_add_certificate));
        idleUntil(() -> certificates.getAdapter().getItemCount() == 3);

        setText(profile, R.id.et_person_desc_input, "十年钢琴教学，耐心细致");
        setText(profile, R.id.et_seniority_input, "10");
        click(profile, R.id.tv_right_text);
        idleUntil(profile::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject p = teacher().getAsJsonObject("profile");
        assertEquals("十年钢琴教学，耐心细致", p.get("introduction").getAsString());
        assertEquals(10, p.get("teachingAge").getAsInt());
        // Labels are stored as one JSON-array string: the stored first tag, the edited second tag
        // and a third tag that was not touched.
        assertEquals("[\"耐心\",\"钢琴考级\",\"启蒙\"]", p.get("labels").getAsString());
        // Pictures that are not showcase photos (picType 2) are certificates: the stored one plus
        // the new upload makes 2.
        assertEquals(2, teacher().getAsJsonObject().getAsJsonArray("pictures").size() - showcase().size()); // certificates
        // The save carries the uploaded avatar's address, not the local crop file.
        assertEquals(avatar, teacher().get("headPortrait").getAsString());
        assertTrue(avatar.startsWith(server.baseUrl()));
    }

    @Test
    public void aProfileNotLoadedIsNotSavedAndAnAlbumWithoutAPictureIsNotCropped() {
        login();
        // Points the API at an address nobody listens on so the profile load fails; the finally
        // block restores it even if starting the screen throws.
        String api = System.getProperty("api.base.url");
        System.setProperty("api.base.url", nobodyListening());
        PersonalProfileActivity profile;
        try {
            profile = start(PersonalProfileActivity.class, PersonalProfileActivity.getInstance(app()));
            settleRequests(); // the load fails
        } finally {
            System.setProperty("api.base.url", api);
        }
        // With the load failed, saving is refused even with a name entered, so the screen stays
        // open.
        setText(profile, R.id.et_teacher_name_input, "李雅琴");
        click(profile, R.id.tv_right_text);
        assertFalse(profile.isFinishing());

        // An album answer with no data must not lead on to a crop screen, so no activity is
        // started.
        choosePictureButGetNone(profile.findViewById(R.id.rl_head_set));
        assertEquals(null, shadowOf(profile).getNextStartedActivityForResult());
    }

    @Test
    public void aProfileNotYetSavedStartsFromTheApplication() {
        // An empty teacherName marks a profile that was never saved, so the screen fills its name
        // and seniority from the application.
        teacher().getAsJsonObject("profile").addProperty("teacherName", "");
        login();
        PersonalProfileActivity profile = start(PersonalProfileActivity.class, PersonalProfileActivity.getInstance(app()));
        idleUntil(() -> text(profile, R.id.et_teacher_name_input).equals("李雅琴"));
        assertEquals("8", text(profile, R.id.et_seniority_input));
        setText(profile, R.id.et_person_desc_input, "钢琴启蒙与考级");
        setText(profile, R.id.et_pass_experience, "8年少儿钢琴教学经验，学生考级通过率高。");
        click(profile, R.id.tv_right_text);
        idleUntil(profile::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The seniority taken from the application, "8", is saved as the number 8.
        assertEquals(8, teacher().getAsJsonObject("profile").get("teachingAge").getAsInt());
        assertEquals("李雅琴", teacher().getAsJsonObject("profile").get("teacherName").getAsString());
    }

    @Test
    public void profileRefusesBadFieldsAndShowsServerRefusal() {
        login();
        PersonalProfileActivity profile = start(PersonalProfileActivity.class, PersonalProfileActivity.getInstance(app()));
        idleUntil(() -> text(profile, R.id.et_teacher_name_input).equals("李雅琴"));
        // The stored introduction is longer than the one-line limit.
        click(profile, R.id.tv_right_text);
        assertEquals("一句话简介仅限5~20字符", ShadowToast.getTextOfLatestToast());
        setText(profile, R.id.et_person_desc_input, "钢琴启蒙与考级");
        setText(profile, R.id.et_school, "音乐");
        click(profile, R.id.tv_right_text);
        assertEquals("毕业院校仅限4~20字符", ShadowToast.getTextOfLatestToast());
        setText(profile, R.id.et_school, "中央音乐学院");
        setText(profile, R.id.et_pass_experience, "八年教学经验");
        click(profile, R.id.tv_right_text);
        assertEquals("教学经历仅限20~200字符", ShadowToast.getTextOfLatestToast());
        setText(profile, R.id.et_pass_experience, "8年少儿钢琴教学经验，学生考级通过率高。");
        // "-" counts as no seniority at all, while "-1" gets past that check and is refused only
        // after asynchronous work, so that message is awaited.
        setText(profile, R.id.et_seniority_input, "-");
        click(profile, R.id.tv_right_text);
        assertEquals("请输入教龄", ShadowToast.getTextOfLatestToast());
        setText(profile, R.id.et_seniority_input, "-1");
        click(profile, R.id.tv_right_text);
        idleUntil(() -> "请填写正确的教龄".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!profile.isFinishing());
        // Nothing reached the stored profile across all the refusals.
        assertEquals(saved.get("profile"), teacher().get("profile"));
    }

    // ------------------------------------------------------------------ J13

    @Test
    public void photoShowcaseAddsAPhotoAndSaves() {
        login();
        ImageDisplayActivity show = start(ImageDisplayActivity.class, ImageDisplayActivity.getInstance(app()));
        // The counter text shows the showcase has loaded its one stored photo.
        idleUntil(() -> text(show, R.id.tv_image_count).equals("已上传1张，最多9张"));
        choosePicture(show.findViewById(R.id.fl_image_display_add));
        idleUntil(() -> text(show, R.id.tv_image_count).equals("已上传2张，最多9张"));
        click(show, R.id.tv_right_text);
        idleUntil(show::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonArray pics = showcase();
        assertEquals(2, pics.size());
        // The stored photo keeps the first place and the new one comes after it.
        assertTrue(pics.get(0).getAsJsonObject().get("picUrl").getAsString().endsWith("show1.png"));
    }

    @Test
    public void leavingTheShowcaseWithADeletionAsksToSave() {
        login();
        ImageDisplayActivity show = start(ImageDisplayActivity.class, ImageDisplayActivity.getInstance(app()));
        idleUntil(() -> text(show, R.id.tv_image_count).equals("已上传1张，最多9张"));
        // Deleting only changes the screen; leaving then asks whether to save the change.
        click(show, R.id.iv_image_display_delete);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("已上传0张，最多9张", text(show, R.id.tv_image_count));
        show.onBackPressed();
        idle(0);
        assertEquals("是否保存修改?", message());
        button(AlertDialog.BUTTON_NEGATIVE); // leave without saving
        assertTrue(show.isFinishing());
        // Leaving without saving keeps the server's single showcase photo.
        assertEquals(1, showcase().size());
    }

    // ------------------------------------------------------------------ J14

    @Test
    public void courseTimesAreSavedAndComeBack() {
        login();
        CourseTimeActivity course = openCourseTime();
        RecyclerView list = course.findViewById(R.id.rv_course_time);
        // Rows are half-hour periods from 09:00, so row 18 is 9 hours later, 18:00-18:30.
        assertTrue(row(list, 18).findViewById(R.id.iv_course_time_check).isSelected()); // Monday 18:00-18:30
        click(course, R.id.tv_tuesday);
        assertEquals("09:00-09:30", ((TextView) row(list, 0).findViewById(R.id.tv_course_time_item)).getText().toString());
        row(list, 0).performClick();
        idle(0);
        click(course, R.id.tv_keep);
        idleUntil(course::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A period id is its row plus one: row 0 on Tuesday is stored as "1", and Monday's row 18
        // is part of "19,20,21".
        assertEquals("1", week(2).get("periodIds").getAsString());
        assertEquals("19,20,21", week(1).get("periodIds").getAsString());

        // A second screen reloads from the server, which shows the save took effect rather than
        // living only in the old screen.
        CourseTimeActivity again = openCourseTime();
        click(again, R.id.tv_tuesday);
        RecyclerView list2 = again.findViewById(R.id.rv_course_time);
        assertTrue(row(list2, 0).findViewById(R.id.iv_course_time_check).isSelected());
        assertTrue(!row(list2, 1).findViewById(R.id.iv_course_time_check).isSelected());
    }

    @Test
    public void aNewTeachersFirstCourseTimesAreSaved() {
        // As registration leaves it: no schedule and no lesson length chosen.
        teacher().getAsJsonObject("course").add("weeks", new JsonArray());
        teacher().getAsJsonObject("course").addProperty("beforeHour", "");
        login();
        CourseTimeActivity course = openCourseTime();
        row(course.findViewById(R.id.rv_course_time), 0).performClick();
        idle(0);
        click(course, R.id.tv_keep);
        idleUntil(course::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", week(1).get("periodIds").getAsString());
        // An empty lesson length is saved as "2.0".
        assertEquals("2.0", teacher().getAsJsonObject("course").get("beforeHour").getAsString());
    }

    @Test
    public void courseTimeRestDayBookedPeriodAndUnsavedBack() {
        // Marks periods 19 and 20 (rows 18 and 19) as booked; the copy is made after this so the
        // final comparison includes it.
        week(1).addProperty("commissionIds", "19,20");
        JsonArray weeks = teacher().getAsJsonObject("course").getAsJsonArray("weeks").deepCopy();
        login();
        CourseTimeActivity course = openCourseTime();
        RecyclerView list = course.findViewById(R.id.rv_course_time);
        // A booked period shows "已约满" and stays ticked when tapped.
        View booked = row(list, 18);
        assertEquals(View.VISIBLE, booked.findViewById(R.id.tv_course_time_full).getVisibility());
        booked.performClick();
        idle(0);
        assertTrue(row(list, 18).findViewById(R.id.iv_course_time_check).isSelected());
        // Sunday is a rest day in the stored data; tapping a period there still counts as a change
        // to confirm on leaving.
        click(course, R.id.tv_sunday);
        assertEquals("周日课程处于休息中", text(course, R.id.tv_rest_day));
        row(list, 0).performClick();
        idle(0);
        // Leaving with a change asks first; "取消" leaves without saving.
        course.onBackPressed();
        idle(0);
        assertEquals("请点击保存设置?", message());
        button(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(course.isFinishing());
        // Choosing the negative button leaves the stored week list exactly as copied.
        assertEquals(weeks, teacher().getAsJsonObject("course").get("weeks"));
    }

    // ------------------------------------------------------------------ J15

    @Test
    public void restDaysAreSaved() {
        login();
        TeacherRestActivity rest = start(TeacherRestActivity.class, TeacherRestActivity.getInstance(app()));
        RecyclerView list = rest.findViewById(R.id.rv_rest_list);
        // The list holds only the days that have lessons, in order from Monday, with Sunday last
        // at row 4.
        idleUntil(() -> list.getAdapter().getItemCount() == 5); // the days that have lessons
        assertEquals("周一", ((TextView) row(list, 0).findViewById(R.id.tv_rest_day)).getText().toString());
        assertTrue(row(list, 4).findViewById(R.id.cb_selected).isSelected()); // Sunday rests
        // Tapping Monday's box turns it into a rest day: after saving, Monday reads 1, Wednesday
        // stays 0 and Sunday stays 1.
        row(list, 0).findViewById(R.id.cb_selected).performClick();
        idle(0);
        click(rest, R.id.tv_keep_state);
        idleUntil(rest::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, week(1).get("isRest").getAsInt());
        assertEquals(0, week(3).get("isRest").getAsInt());
        assertEquals(1, week(7).get("isRest").getAsInt());
    }

    @Test
    public void halfRestTeacherGetsNoDayList() {
        // A teacher marked isHalf gets the rest notice instead of the day list, whose adapter
        // stays empty.
        teacher().getAsJsonObject("course").addProperty("isHalf", 1);
        login();
        TeacherRestActivity rest = start(TeacherRestActivity.class, TeacherRestActivity.getInstance(app()));
        idleUntil(() -> rest.findViewById(R.id.ll_teacher_rest).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rest.findViewById(R.id.rl_all_view).getVisibility());
        assertEquals(0, ((RecyclerView) rest.findViewById(R.id.rv_rest_list)).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ J16

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving the card decodes it again (MediaStore.insertImage)
    public void qrCardShowsTheTeacherAndSavesAsImage() throws Exception {
        login();
        QRCodeActivity qr = start(QRCodeActivity.class, QRCodeActivity.getInstance(app()));
        idleUntil(() -> text(qr, R.id.tv_name).equals("李雅琴"));
        assertEquals(saved.getAsJsonObject("profile").get("introduction").getAsString(), text(qr, R.id.tv_info));
        // The card's code must decode to the teacher's page address on the test server.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals(server.baseUrl() + "teacher/10001", decode(code));
        File card = new File(Environment.getExternalStorageDirectory(), "piano/qrCode.png");
        // Deleting first means a non-empty file afterwards proves this click wrote it.
        card.delete();
        click(qr, R.id.tv_down);
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.length() > 0);
        // The saved path must also have been handed to the media scanner.
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(card.getAbsolutePath()));
    }

    // ------------------------------------------------------------------ dashboard

    @Test
    public void dashboardOpensTheSetupScreensOnlyOnceApproved() {
        // The same home intent starts both dashboards; the first sees the seeded approved status.
        Intent home = login();
        RentPianoHomeActivity approved = start(RentPianoHomeActivity.class, home);
        idleUntil(() -> approved.findViewById(R.id.ll_review_pass).getVisibility() == View.VISIBLE);
        click(approved, R.id.tv_course_time);
        assertEquals(CourseTimeActivity.class, nextStartedActivity(approved));
        click(approved, R.id.ll_my_ar_code);
        assertEquals(QRCodeActivity.class, nextStartedActivity(approved));

        // Status 2 switches the dashboard to the under-review panel, where setup taps only show a
        // message and start nothing.
        teacher().getAsJsonObject("status").addProperty("applyStatus", 2); // under review
        RentPianoHomeActivity review = start(RentPianoHomeActivity.class, home);
        idleUntil(() -> review.findViewById(R.id.ll_under_review).getVisibility() == View.VISIBLE);
        click(review, R.id.tv_person_info);
        assertEquals("入驻审核中，入驻成功后可进行设置", message());
        assertEquals(null, nextStartedActivity(review));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the login screen and forgets the screens started so far. */
    private static Intent login() {
        // Clears the screens started during login so nextStartedActivity checks see only what the
        // test itself opened.
        Intent home = loginAsTeacher();
        shadowOf(app()).clearNextStartedActivities();
        return home;
    }

    /**
     * The Robolectric application, used for the screens' intent factories and the app-wide popup
     * and activity shadows.
     */
    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * The live first teacher record in the server data; edits to it change what the server
     * answers.
     */
    private static JsonObject teacher() {
        return server.data().getAsJsonArray("teachers").get(0).getAsJsonObject();
    }

    /**
     * The stored application inside the teacher record.
     */
    private static JsonObject apply() {
        return teacher().getAsJsonObject("apply");
    }

    /**
     * Finds the schedule entry whose "week" field matches; the tests use 1 for Monday and 7 for
     * Sunday.
     */
    private static JsonObject week(int day) {
        for (com.google.gson.JsonElement e : teacher().getAsJsonObject("course").getAsJsonArray("weeks")) {
            if (e.getAsJsonObject().get("week").getAsInt() == day) {
                return e.getAsJsonObject();
            }
        }
        // A missing day fails the test with a clear message rather than a null pointer later.
        throw new AssertionError("no week " + day);
    }

    /**
     * Collects the showcase photos, those with picType 2; the other pictures are counted as
     * certificates.
     */
    private static JsonArray showcase() {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : teacher().getAsJsonArray("pictures")) {
            if (e.getAsJsonObject().get("picType").getAsInt() == 2) {
                out.add(e);
            }
        }
        return out;
    }

    private static CourseTimeActivity openCourseTime() {
        CourseTimeActivity course = start(CourseTimeActivity.class, CourseTimeActivity.getInstance(app()));
        // Two tabs in the tab layout mark the course data as loaded.
        idleUntil(() -> ((TabLayout) course.findViewById(R.id.course_time_tab)).getTabCount() == 2);
        return course;
    }

    /** Taps the picture row, chooses "从手机相册中选择" and answers the album with no picture. */
    private static void choosePictureButGetNone(View row) {
        row.performClick();
        idle(0);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_albums).performClick();
        ShadowActivity sa = shadowOf((Activity) row.getContext());
        // Returns RESULT_OK with a null intent, the case where the album gives back no picture.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(0);
    }

    /** The row view at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row, so the list is measured and laid out at its
        // current size before the holder is looked up; without it the lookup can be null.
        list.scrollToPosition(position);
        idle(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void button(int which) {
        Dialog d = dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        idle(0);
    }

    /** Reads the QR as a scanner would, the transparent background showing white. */
    private static String decode(Bitmap code) throws Exception {
        int w = code.getWidth();
        int h = code.getHeight();
        int[] px = new int[w * h];
        code.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = (px[i] >>> 24) == 0 ? 0xffffffff : px[i];
        }
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(w, h, px)));
        // The PURE_BARCODE hint tells the reader the image holds only the code, with no search for
        // it in a larger picture.
        return new com.google.zxing.qrcode.QRCodeReader().decode(image,
                Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /**
     * Clicks a view inside the latest dialog and lets the main looper run its handlers.
     */
    private static void chooseInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle(0);
    }

    /** In the open city popup, picks a province (its first city and area load) and then one of its cities. */
    private static void pickCity(int province, String loaded, int city, String shown) {
        idleUntil(() -> popup() != null && popup().isShowing());
        View site = popup().getContentView();
        TextView preview = site.findViewById(R.id.tv_site);
        ((PickerUI) site.findViewById(R.id.picker_province)).pick(province);
        idleUntil(() -> preview.getText().toString().equals(loaded));
        ((PickerUI) site.findViewById(R.id.picker_city)).pick(city);
        idleUntil(() -> preview.getText().toString().equals(shown));
        site.findViewById(R.id.tv_picker_confirm).performClick();
    }
}
