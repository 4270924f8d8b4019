/*
 * Tests of getting signed in: resuming a stored session from the loading screen (J1), password
 * login (J3), SMS-code login (J4) and the agreement links (J5). They also hold the static helpers
 * AccountPasswordTest imports. The helpers set view text or click directly, then pump the main
 * looper; waits poll with idleUntil until a toast or a started activity shows up. teacher() looks
 * up the server's records, and ask() sends one encrypted request the way the app does to learn
 * whether a session is still live.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.auth.AuthStandIn;
import com.sylevo.teacher.mobileapi.encrypt.DefaultEncryption;
import com.sylevo.teacher.ui.activity.LoadingActivity;
import com.sylevo.teacher.ui.activity.LoginActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.ui.activity.WebViewShowActivity;
import com.sylevo.teacher.util.CaiboSetting;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/** J1 (stored session), J3 password login, J4 SMS-code login, J5 agreement links. */
public class AccountTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers (also used by AccountPasswordTest)

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * idle(0) runs what the click posted to the main looper. Server replies arrive later and need
     * idleUntil.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /** Waits for this toast text. */
    static void awaitToast(String text) {
        // Only the latest toast's text is compared. If an earlier toast had the same text, the
        // wait would end at once, which is why callers reset toasts first.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent awaitStarted(Activity from) {
        // peek does not consume, so the loop can test repeatedly. The get below then takes the
        // Intent, so a later call sees the next start.
        idleUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** The login screen with the agreement ticked. */
    static LoginActivity loginScreen() {
        // Without the tick, login is refused locally with the agreement toast.
        LoginActivity login = start(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.radio_protocol_select)).setChecked(true);
        return login;
    }

    /** Password login; returns the screen, which has started home or shown a toast. */
    static LoginActivity passwordLogin(String phone, String password) {
        // Resetting makes shownToastCount count only this attempt's toasts. A toast left from an
        // earlier step would otherwise end the wait below at once.
        ShadowToast.reset();
        LoginActivity login = loginScreen();
        type(login, R.id.login_et_phonenum_pass, phone);
        type(login, R.id.login_et_password_pass, password);
        click(login, R.id.login_btn_complete_pass);
        // Ends on either outcome: a started screen (home) or any toast (a refusal). The caller
        // tells which.
        idleUntil(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return login;
    }

    static JsonObject teacher(String phone) {
        // A linear scan of the server's "teachers" array by mobilePhone. Returning null for no
        // match lets tests assert that no account was made.
        for (JsonElement e : server.data().getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("mobilePhone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The code the server answers for this session and function, asked as the app asks. */
    static String ask(String session, String function) throws Exception {
        // The request carries only the function name. The session goes into the URL path as
        // ";jsessionid=", not into the encrypted map.
        HashMap<String, String> map = new HashMap<>();
        map.put("function", function);
        // Encrypts the map with DefaultEncryption and sends it URL-encoded as accessSecretData,
        // the way the app's requests are made.
        String secret = new DefaultEncryption("ENCRYPTION_KEY_PLACEHOLDER").Encrypt(map);
        URL url = new URL(server.baseUrl() + "mobileApi;jsessionid=" + session + "?accessSecretData="
                + URLEncoder.encode(secret, "UTF-8"));
        try (InputStream in = url.openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Returns the reply's "code" field as text. For example, "0000" is asserted for a
            // resumed session and "0003" after logout.
            return JsonParser.parseString(body).getAsJsonObject().get("code").getAsString();
        }
    }

    // ------------------------------------------------------------------ J1: a stored session

    private static void storeSession(String token) {
        // Stores session id, user id, phone and token as a finished login would leave them.
        // "OLDSESSION" is asserted later to show it was kept.
        CaiboSetting.setStringAttr("jsession_id", "OLDSESSION");
        CaiboSetting.setStringAttr("user_id", "10001");
        CaiboSetting.setStringAttr("user_phone_number", PHONE);
        CaiboSetting.setStringAttr("token", token);
    }

    @Test
    public void storedSessionLogsInAgainAndOpensHome() throws Exception {
        // The seed teacher's real token, so the server accepts the resume.
        storeSession(teacher(PHONE).get("token").getAsString());
        // Set to -1 first, so reaching 600 later proves the server's settings were written during
        // this test.
        CaiboSetting.setIntAttr("key_codeRate", -1);

        LoadingActivity loading = start(LoadingActivity.class, null);
        Intent next = awaitStarted(loading);

        assertEquals(RentPianoHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // The stored session was replaced by the resume, and the server answers "0000" for it.
        assertEquals("0000", ask(CaiboSetting.getStringAttr("jsession_id"), "plGetTeacher"));
        // plGetVideoSetting, asked for with the new session, stores the server's video settings.
        idleUntil(() -> CaiboSetting.getIntAttr("key_codeRate") == 600);
        assertEquals(15, CaiboSetting.getIntAttr("key_frameRate"));
    }

    @Test
    public void sessionThatCannotBeResumedGoesToLogin() {
        // A token the server does not know, so resuming fails and login opens.
        storeSession("a-token-from-an-old-install");

        LoadingActivity loading = start(LoadingActivity.class, null);

        assertEquals(LoginActivity.class.getName(), awaitStarted(loading).getComponent().getClassName());
        // The failed resume leaves the stored session id untouched.
        assertEquals("OLDSESSION", CaiboSetting.getStringAttr("jsession_id"));

        // With no login token stored nothing is asked: the 5 s fallback opens the login screen.
        CaiboSetting.setStringAttr("token", null);
        loading = start(LoadingActivity.class, null);
        // Real time passes, but the looper clock does not reach the 5 s fallback, so nothing has
        // been started yet.
        idle(100);
        assertNull(Shadows.shadowOf(loading).getNextStartedActivity());
        // Advances the main looper's clock by 5 s, which runs the delayed fallback.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ J3: phone + password

    @Test
    public void passwordLoginOpensHomeAndLogsIntoNim() {
        // Logs NIM out first, so the account read afterwards comes from this login.
        AuthStandIn.get().logout();
        Intent home = loginAsTeacher();

        assertEquals(RentPianoHomeActivity.class.getName(), home.getComponent().getClassName());
        // The app logs into NIM with the teacher's imId from the server's record.
        assertEquals(teacher(PHONE).get("imId").getAsString(), AuthStandIn.get().getAccount());
        assertEquals("10001", CaiboSetting.getStringAttr("user_id"));
        // Launching home with the returned Intent checks that it can start.
        start(RentPianoHomeActivity.class, home);
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowsTheServersMessageAndStays() {
        // A wrong password for a known phone: the server's message is shown as the toast.
        LoginActivity login = passwordLogin(PHONE, "654321");
        awaitToast("密码错误");
        // The loading dialog must be closed after a refusal.
        assertFalse(DialogMaker.isShowing());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // A phone the server does not know, with the right password.
        login = passwordLogin("13811112222", PASSWORD);
        awaitToast("该手机号未注册");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginScreenRefusesBadInputWithoutAskingTheServer() {
        // Ten digits fail the local phone check, so the toast is read at once.
        LoginActivity login = passwordLogin("1380000000", PASSWORD);
        assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(DialogMaker.isShowing());

        ((CheckBox) login.findViewById(R.id.radio_protocol_select)).setChecked(false);
        // A valid phone, but the agreement is now unticked, so the local agreement check refuses.
        type(login, R.id.login_et_phonenum_pass, PHONE);
        click(login, R.id.login_btn_complete_pass);
        assertEquals("请点击同意《用户协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(DialogMaker.isShowing());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ J4: SMS code

    /** The code panel: asks for a code for the phone and returns the login screen. */
    private static LoginActivity requestLoginCode(String phone) {
        // Reset, so the wait below ends on this request's toast only.
        ShadowToast.reset();
        LoginActivity login = loginScreen();
        // Switches to the code panel. The phone field used is the same one the password panel
        // uses.
        click(login, R.id.tv_identifying_pass);
        type(login, R.id.login_et_phonenum_pass, phone);
        click(login, R.id.register_btn_getcode);
        // Any toast ends the wait, whether the code was sent or refused.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return login;
    }

    @Test
    public void smsCodeLoginOpensHome() {
        LoginActivity login = requestLoginCode(PHONE);
        // Only reached if the server sent the code.
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());

        // The code the server issued for this phone.
        type(login, R.id.register_et_code, server.lastSmsCode(PHONE));
        click(login, R.id.register_btn_nextstep);

        assertEquals(RentPianoHomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals("10001", CaiboSetting.getStringAttr("user_id"));
    }

    @Test
    public void smsCodeLoginRefusesAWrongCodeAndAnUnknownPhone() {
        LoginActivity login = requestLoginCode(PHONE);
        // Example: 000000 issued → 111111 typed; anything else → 000000.
        String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.register_et_code, wrong);
        // Clears the get-code toast before clicking.
        ShadowToast.reset();
        click(login, R.id.register_btn_nextstep);
        awaitToast("验证码错误");
        assertFalse(DialogMaker.isShowing());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        requestLoginCode("13811113333");
        // For an unknown phone the server refuses before sending, so it holds no code for the
        // number.
        assertEquals("获取验证码该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("13811113333"));
    }

    // ------------------------------------------------------------------ J5: agreement and privacy policy

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = loginScreen();
        // Each link starts WebViewShowActivity with its own title and URL.
        click(login, R.id.tv_protocol);
        WebViewShowActivity page = start(WebViewShowActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("示例应用用户协议", ((TextView) page.findViewById(R.id.tv_top_center_title)).getText().toString());
        assertEquals("http://www.app.example/page/xieyi.shtml",
                Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The same login screen is reused. Its next recorded start is the second link's.
        click(login, R.id.tv_policy);
        page = start(WebViewShowActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_top_center_title)).getText().toString());
        assertEquals("http://www.app.example/page/yinsi.shtml",
                Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
