package com.sylevo.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.sylevo.teacher.mobileapi.core.MoblieAdapterHelper;
import com.sylevo.teacher.mobileapi.core.MoblieUpfileHelper;
import com.sylevo.teacher.util.CaiboSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

/**
 * Starts the backend stand-in once on 127.0.0.1 and points the app at it, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    /**
     * Each Robolectric sandbox (e.g. one with another graphics mode) has its own copy of this class
     * and so its own server: point the app at this sandbox's one before every test.
     */
    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("upload.base.url", server.baseUrl());
        // A click at the end of the last test leaves ButterKnife's click gate shut until a post
        // that test never ran.
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves no stored session for the next test: CaiboSetting keeps the context of the first test's
     * application, so its settings outlive a test; and screens left undestroyed must not answer a
     * later test's auto-login.
     */
    @After
    public void leaveNoSession() {
        // A reply still on its way would run in the next test, with that test's session and screens.
        settleRequests();
        CaiboSetting.callbacks.clear();
        try {
            Field context = CaiboSetting.class.getDeclaredField("mContext");
            context.setAccessible(true);
            ((Context) context.get(null)).getSharedPreferences(CaiboSetting.SETTING_FILE, 0).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app has no request in flight, nor one its replies made. */
    protected static void settleRequests() {
        long end = System.currentTimeMillis() + 10000;
        do {
            while (runningCalls() > 0 && System.currentTimeMillis() < end) {
                idle(10);
            }
            idle(0);
        } while (runningCalls() > 0 && System.currentTimeMillis() < end);
    }

    /** The app's requests in flight, over the clients of both Retrofit helpers. */
    private static int runningCalls() {
        int running = 0;
        for (Class<?> helper : new Class<?>[]{MoblieAdapterHelper.class, MoblieUpfileHelper.class}) {
            Map<String, Retrofit> retrofits = ReflectionHelpers.getStaticField(helper, "sRetrofits");
            synchronized (helper) {
                for (Retrofit retrofit : retrofits.values()) {
                    running += ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
                }
            }
        }
        return running;
    }

    /** Runs the main looper until the condition holds: Retrofit answers arrive from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(10);
        }
    }

    /** Runs what is due on the main looper, then lets real time pass for the server's answers. */
    protected static void idle(long millis) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews of the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (h != null && h.length() > 0) {
                out.add(h.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The seed teacher of stubs/server/data.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    /**
     * Logs in as a user does (J3): the login screen, phone and password, the agreement ticked,
     * "登录"; returns the Intent of the screen it opens (home), with the session stored.
     */
    protected static android.content.Intent loginAsTeacher() {
        com.sylevo.teacher.ui.activity.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.sylevo.teacher.ui.activity.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_phonenum_pass)).setText(PHONE);
        ((TextView) login.findViewById(R.id.login_et_password_pass)).setText(PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.radio_protocol_select)).setChecked(true);
        login.findViewById(R.id.login_btn_complete_pass).performClick();
        idleUntil(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return onTop(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /**
     * Makes the activity the top of the running task, as the system would: BaseActivity.showToast
     * shows its toast only for the foreground activity (ActivityUtil.isForeground).
     */
    protected static <T extends Activity> T onTop(T activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        Shadows.shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return activity;
    }

    /** Lets the clock run a frame, so layouts (the lists' rows) are done. */
    protected static void frame() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    protected static Class<?> nextStartedActivity(Activity from) {
        android.content.Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        if (i == null || i.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
