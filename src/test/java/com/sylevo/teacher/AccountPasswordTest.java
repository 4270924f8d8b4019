/*
 * Robolectric tests that drive account screens against the local test server: registration (J6),
 * password reset by SMS code (J7), password change with the old password (J8), and the settings
 * screen (J9). They reuse AccountTest's static helpers to type into views, click, and poll the
 * main looper until a toast or started activity appears. teacher() reads the server's records, so
 * each test can check what the server stored after a screen finished. Wrong-code cases type
 * whichever of "000000" and "111111" differs from the code the server issued. restore() puts the
 * seed teacher's password back after every test.
 */
package com.sylevo.teacher;

import static com.sylevo.teacher.AccountTest.ask;
import static com.sylevo.teacher.AccountTest.awaitStarted;
import static com.sylevo.teacher.AccountTest.awaitToast;
import static com.sylevo.teacher.AccountTest.click;
import static com.sylevo.teacher.AccountTest.loginScreen;
import static com.sylevo.teacher.AccountTest.passwordLogin;
import static com.sylevo.teacher.AccountTest.start;
import static com.sylevo.teacher.AccountTest.teacher;
import static com.sylevo.teacher.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.auth.AuthStandIn;
import com.sylevo.teacher.ui.activity.AboutActivity;
import com.sylevo.teacher.ui.activity.FindPasswdActivity;
import com.sylevo.teacher.ui.activity.LoginActivity;
import com.sylevo.teacher.ui.activity.ModifyPassWordActivity;
import com.sylevo.teacher.ui.activity.RegisterActivity;
import com.sylevo.teacher.ui.activity.RegisterConfirmActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.ui.activity.SettingActivity;
import com.sylevo.teacher.ui.fragment.HomePersonCenterFragment;
import com.sylevo.teacher.util.CaiboSetting;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

/** J6 register, J7 reset the password by SMS code, J8 change it with the old one, J9 settings. */
public class AccountPasswordTest extends AppTestBase {

    @After
    public void restore() {
        // Writes PASSWORD onto the record that teacher(PHONE) finds in the server's data,
        // replacing whatever a test changed it to.
        teacher(PHONE).addProperty("password", PASSWORD);
    }

    /** Clicks "get code"; returns the code the server made once the screen has stored the reply's session. */
    private static String requestCode(Activity screen, int button, String phone) {
        // The get-code reply stores a new jsession_id, so a changed value means the reply has been
        // handled. The server must therefore answer with a session that differs from this one, or
        // idleUntil fails after 30 s. Objects.equals covers the case where no session is stored
        // yet (null).
        String session = CaiboSetting.getStringAttr("jsession_id");
        click(screen, button);
        idleUntil(() -> !Objects.equals(session, CaiboSetting.getStringAttr("jsession_id")));
        // Takes the code from the server's record of the last SMS for this phone, rather than from
        // any SMS.
        return server.lastSmsCode(phone);
    }

    // ------------------------------------------------------------------ J6: register

    @Test
    public void registerThenLogInWithTheNewAccount() {
        // A number outside the seed data. Registered accounts stay in the server's data for the
        // rest of the run, because restore only resets the seed teacher. For that reason each
        // registering test uses its own number (…6, …7, …8).
        String phone = "13900000006";
        LoginActivity login = loginScreen();
        click(login, R.id.tv_quick_register);
        // Robolectric records the start but does not launch it, so the recorded Intent is built
        // into the next screen by hand.
        RegisterActivity register = start(RegisterActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
        type(register, R.id.register_et_phonenum, phone);
        // The argument is evaluated first, so "get code" is clicked after the phone is typed on
        // the line above, and the code is typed once the reply has arrived.
        type(register, R.id.register_et_code, requestCode(register, R.id.register_btn_getcode, phone));
        click(register, R.id.register_btn_nextstep);

        // Moving on from the code step waits for the server's answer, so the next Intent is polled
        // for instead of read at once.
        RegisterConfirmActivity confirm = start(RegisterConfirmActivity.class, awaitStarted(register));
        type(confirm, R.id.register_et_password, "abc12345");
        type(confirm, R.id.register_et_confirmpassword, "abc12345");
        click(confirm, R.id.register_btn_complete);

        assertEquals(LoginActivity.class.getName(), awaitStarted(confirm).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the password as given, so it compares equal to the typed text.
        assertEquals("abc12345", teacher(phone).get("password").getAsString());
        // A fresh login with the new account must reach home, proving the account works end to
        // end.
        login = passwordLogin(phone, "abc12345");
        assertEquals(RentPianoHomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    /**
     * Covers three refusals: a local phone-length check, the server's taken-phone answer, and the
     * server's wrong-code answer.
     */
    @Test
    public void registerRefusesATakenPhoneAndAWrongCode() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Ten digits: the get-code button stays disabled, so nothing is sent.
        type(register, R.id.register_et_phonenum, "1390000000");
        assertFalse(register.findViewById(R.id.register_btn_getcode).isEnabled());

        type(register, R.id.register_et_phonenum, PHONE);
        click(register, R.id.register_btn_getcode);
        // The toast joins the screen's "获取验证码" prefix to the server's message.
        awaitToast("获取验证码该手机号已注册");

        String phone = "13900000007";
        // A fresh screen for the second case, so nothing left from the refused request carries
        // over.
        register = start(RegisterActivity.class, null);
        type(register, R.id.register_et_phonenum, phone);
        String code = requestCode(register, R.id.register_btn_getcode, phone);
        // Example: if the server issued 000000, 111111 is typed; otherwise 000000 is typed. Either
        // way the code is wrong.
        type(register, R.id.register_et_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.register_btn_nextstep);
        awaitToast("验证码错误");
        assertNull(Shadows.shadowOf(register).getNextStartedActivity());
        // null from teacher() means the server made no account for the number.
        assertNull(teacher(phone));
    }

    @Test
    public void registerConfirmRefusesBadPasswordsWithoutAskingTheServer() {
        String phone = "13900000008";
        // Opens the password step directly with a phone and code from Navigator, skipping the code
        // step. It never checks a real code, because both inputs are refused locally.
        RegisterConfirmActivity confirm = start(RegisterConfirmActivity.class,
                Navigator.getRegisterConfirmIntent(app(), phone, "123456"));
        // Five characters is one below the 6–20 range the toast names.
        type(confirm, R.id.register_et_password, "12345");
        type(confirm, R.id.register_et_confirmpassword, "12345");
        click(confirm, R.id.register_btn_complete);
        // Read at once, without polling: the check runs inside the click.
        assertEquals("密码长度应在6-20个字符之间", ShadowToast.getTextOfLatestToast());

        type(confirm, R.id.register_et_password, "abc12345");
        type(confirm, R.id.register_et_confirmpassword, "abc12346");
        click(confirm, R.id.register_btn_complete);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Gives any request that might have been sent time to reach the server before asserting it
        // stored nothing.
        idle(300);
        assertNull(teacher(phone));
        assertNull(Shadows.shadowOf(confirm).getNextStartedActivity());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // ------------------------------------------------------------------ J7: reset by SMS code

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
        // Entry from the login screen. The "我的" entry in the next test opens the same activity
        // with other texts.
        LoginActivity login = loginScreen();
        click(login, R.id.login_tv_forgetpasswd_pass);
        FindPasswdActivity find = start(FindPasswdActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("找回密码", ((TextView) find.findViewById(R.id.toolbar_title)).getText().toString());

        type(find, R.id.findpasswd_et_phonenum, PHONE);
        // The phone must already be in its field when requestCode clicks "get code".
        type(find, R.id.findpasswd_et_code, requestCode(find, R.id.findpasswd_btn_getcode, PHONE));
        type(find, R.id.findpasswd_et_password, "newpass1");
        click(find, R.id.findpasswd_btn_reset);
        awaitToast("修改成功");

        // On success the screen finishes itself, so the user is back where they came from.
        assertTrue(find.isFinishing());
        assertEquals("newpass1", teacher(PHONE).get("password").getAsString());
        assertEquals(RentPianoHomeActivity.class.getName(),
                awaitStarted(passwordLogin(PHONE, "newpass1")).getComponent().getClassName());
    }

    @Test
    public void resetFromMyPageRefusesAWrongCodeAndAShortPassword() {
        // loginAsTeacher stores a real session and returns the home Intent that the login screen
        // started.
        RentPianoHomeActivity home = start(RentPianoHomeActivity.class, loginAsTeacher());
        HomePersonCenterFragment mine = fragment(home, HomePersonCenterFragment.class);
        mine.getView().findViewById(R.id.ll_modify_password).performClick();
        FindPasswdActivity find = start(FindPasswdActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        // From "我的" the screen is titled "修改密码" and its button reads "完成", unlike the "找回密码"
        // entry.
        assertEquals("修改密码", ((TextView) find.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("完成", ((TextView) find.findViewById(R.id.findpasswd_btn_reset)).getText().toString());

        type(find, R.id.findpasswd_et_phonenum, PHONE);
        String code = requestCode(find, R.id.findpasswd_btn_getcode, PHONE);
        // The password is typed first and is too short. The click is then refused locally, even
        // with the right code, and the toast can be read at once.
        type(find, R.id.findpasswd_et_password, "12345");
        type(find, R.id.findpasswd_et_code, code);
        click(find, R.id.findpasswd_btn_reset);
        assertEquals("密码长度应在6-20个字符之间", ShadowToast.getTextOfLatestToast());

        type(find, R.id.findpasswd_et_password, "newpass2");
        // Now the password is valid, so the wrong code goes to the server and its answer is
        // awaited.
        type(find, R.id.findpasswd_et_code, code.equals("000000") ? "111111" : "000000");
        click(find, R.id.findpasswd_btn_reset);
        awaitToast("验证码错误");
        assertFalse(find.isFinishing());
        // Neither refusal changed the stored password.
        assertEquals(PASSWORD, teacher(PHONE).get("password").getAsString());
    }

    // ------------------------------------------------------------------ J8: change with the old password

    private static ModifyPassWordActivity changePassword(String old, String password, String again) {
        // Logs in first so a session is stored for the change request. Each call builds a fresh
        // ModifyPassWordActivity.
        loginAsTeacher();
        ModifyPassWordActivity modify = start(ModifyPassWordActivity.class, new Intent(app(), ModifyPassWordActivity.class));
        type(modify, R.id.et_old_pass_word, old);
        type(modify, R.id.et_new_pass_word, password);
        type(modify, R.id.et_new_pass_word_again, again);
        // Clears earlier toasts, such as the login's, so a toast read after the click comes from
        // this attempt.
        ShadowToast.reset();
        // Returns without waiting: callers either await the server's toast or read a local one at
        // once.
        click(modify, R.id.tv_ok_btn);
        return modify;
    }

    @Test
    public void passwordChangedWithTheOldOneLogsIn() {
        // The old password is correct and both new fields match, so the server accepts the change.
        ModifyPassWordActivity modify = changePassword(PASSWORD, "changed1", "changed1");
        awaitToast("修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("changed1", teacher(PHONE).get("password").getAsString());
        assertEquals(RentPianoHomeActivity.class.getName(),
                awaitStarted(passwordLogin(PHONE, "changed1")).getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndAMismatch() {
        // The server checks the old password and answers with its own message.
        changePassword("wrong1", "changed2", "changed2");
        awaitToast("原密码错误");
        assertEquals(PASSWORD, teacher(PHONE).get("password").getAsString());

        // The mismatch is caught locally, so its toast is read without polling. The idle(300)
        // below lets any stray request land before the stored password is checked.
        changePassword(PASSWORD, "changed2", "changed3");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        idle(300);
        assertEquals(PASSWORD, teacher(PHONE).get("password").getAsString());
    }

    // ------------------------------------------------------------------ J9: settings

    private static <T extends Fragment> T fragment(RentPianoHomeActivity home, Class<T> cls) {
        // Returns the first fragment of the class among those the support FragmentManager holds.
        // The AssertionError fails the test with the class name when none is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Home after a real login, and the settings screen opened from "我的"'s toolbar menu. */
    private static ShadowActivity.IntentForResult openSettings(RentPianoHomeActivity home) {
        // The settings item sits in the person-center fragment's own toolbar menu, so the action
        // is performed on that toolbar.
        Toolbar toolbar = fragment(home, HomePersonCenterFragment.class).getView().findViewById(R.id.toolbar_actionbar);
        toolbar.getMenu().performIdentifierAction(R.id.personal_menu_setting, 0);
        // Settings is started for a result. The IntentForResult lets a test hand that result back
        // to home later.
        return Shadows.shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void settingsClearTheImageCacheAndOpenAbout() throws Exception {
        // Glide is a singleton: one built in an earlier test would clear that test's cache folder.
        Glide.tearDown();
        // The file goes into Glide's photo cache folder, which the settings screen measures.
        File cache = Glide.getPhotoCacheDir(app());
        Files.write(new File(cache, "picture.0").toPath(), new byte[16384]);
        SettingActivity settings = start(SettingActivity.class, new Intent(app(), SettingActivity.class));
        TextView size = settings.findViewById(R.id.setting_tv_cachesize);
        // 16384 bytes / 1024 = 16, shown with two decimals as "16.00K". The size is worked out
        // after the screen starts, so it is polled for.
        idleUntil(() -> "16.00K".equals(size.getText().toString())); // 16384 bytes

        // Clearing asks for confirmation first. The dialog's positive button, clicked on the next
        // line, does the clearing.
        click(settings, R.id.setting_rl_cachesize);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("缓存清理成功");
        // Polled after the toast, since the size text updates separately.
        idleUntil(() -> "0K".equals(size.getText().toString()));

        // About is opened from the same settings screen.
        click(settings, R.id.setting_rl_about);
        AboutActivity about = start(AboutActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        RentPianoHomeActivity home = start(RentPianoHomeActivity.class, loginAsTeacher());
        // Keeps the live session so the server can be asked about it after logout.
        String session = CaiboSetting.getStringAttr("jsession_id");
        ShadowActivity.IntentForResult forResult = openSettings(home);
        SettingActivity settings = start(SettingActivity.class, forResult.intent);
        click(settings, R.id.setting_btn_logout);
        // Logout talks to the server, so the test waits until the screen finishes.
        idleUntil(settings::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
        assertNull(AuthStandIn.get().getAccount());
        assertNull(CaiboSetting.getStringAttr("token"));
        // The session setting becomes an empty string, not null, while the token is removed.
        assertEquals("", CaiboSetting.getStringAttr("jsession_id"));
        // The old session is asked for the teacher and answers "0003". A live session answers
        // "0000" (see AccountTest).
        assertEquals("0003", ask(session, "plGetTeacher"));

        // Robolectric does not deliver activity results itself, so home is handed settings'
        // RESULT_OK. Home answers by opening login with FLAG_ACTIVITY_CLEAR_TOP and finishing.
        Shadows.shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutWithAnExpiredSessionLogsInAgainThenLogsOut() {
        loginAsTeacher();
        // Replaces the stored session with one the server does not know, so logout first has to
        // log in again.
        CaiboSetting.setStringAttr("jsession_id", "EXPIRED");
        SettingActivity settings = start(SettingActivity.class, new Intent(app(), SettingActivity.class));
        click(settings, R.id.setting_btn_logout);
        idleUntil(settings::isFinishing);
        // The login screen's settings fetch also answers the re-login; if it meets the logged-out
        // session it logs in and out once more, so the end state is read once the replies stop.
        settleRequests();

        // Even down that path, settings reports RESULT_OK and leaves an empty session.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
        assertEquals("", CaiboSetting.getStringAttr("jsession_id"));
    }
}
