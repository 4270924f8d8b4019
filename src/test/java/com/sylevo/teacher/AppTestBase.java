package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.ActivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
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

    /**
     * Writes an evaluation on its screen (EvaluateClassActivity or MutilEvaluateActivity) as a teacher
     * does: the first rating tapped to three stars, the first label of three rows and one label of their
     * own, two pieces, a photo for the first and a voice note held down and let go; then submits.
     */
    protected static void writeEvaluation(Activity screen) {
        com.sylevo.teacher.customview.MyRatingBar rating = screen.findViewById(R.id.rb_evaluate_1);
        float x = 2.5f * rating.getWidth() / 5; // the third star
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("良好", ((TextView) screen.findViewById(R.id.tv_evaluate_1_notice)).getText().toString());
        assertEquals("综合分数: 90分", ((TextView) screen.findViewById(R.id.iv_score)).getText().toString());
        for (int row : new int[]{R.id.ll_eva_label1, R.id.ll_eva_label2, R.id.ll_eva_label3}) {
            ((ViewGroup) screen.findViewById(row)).getChildAt(0).performClick();
        }
        ((TextView) ((ViewGroup) screen.findViewById(R.id.eva_label_edit)).getChildAt(0)).setText("专注");
        ((TextView) screen.findViewById(R.id.et_song1)).setText("车尔尼599");
        ((TextView) screen.findViewById(R.id.et_song1_evaluate)).setText("左手需要再放松，注意节奏稳定。");
        screen.findViewById(R.id.tv_add_evaluate).performClick();
        idle(0);
        ((TextView) screen.findViewById(R.id.et_song2)).setText("小奏鸣曲");
        ((TextView) screen.findViewById(R.id.et_song2_evaluate)).setText("乐句连贯，注意强弱对比。");

        android.support.v7.widget.RecyclerView photos = screen.findViewById(R.id.recyclerview_song1);
        choosePicture(photos.getChildAt(0).findViewById(R.id.item_img));
        settleRequests(); // the photo's upload
        frame();
        assertEquals("1/4", ((TextView) photos.getChildAt(1).findViewById(R.id.item_img_count)).getText().toString());

        View voice = screen.findViewById(R.id.tv_audio_state);
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(0);
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(() -> "播放语音评价".equals(((TextView) voice).getText().toString()));

        screen.findViewById(R.id.tv_submit_evaluate).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("提交成功...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** An address on this machine where nothing listens, so a request sent there fails. */
    protected static String nobodyListening() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Hands the answers to the requests of a Retrofit helper (MoblieAdapterHelper or
     * MoblieUpfileHelper) to the executor instead of the main looper; the returned runnable puts the
     * main looper back.
     */
    protected static Runnable deliverAnswers(Class<?> helper, java.util.concurrent.Executor delivery) {
        Map<String, Retrofit> retrofits = ReflectionHelpers.getStaticField(helper, "sRetrofits");
        Map<String, Retrofit> plain = new java.util.HashMap<>(retrofits);
        synchronized (helper) {
            retrofits.replaceAll((url, retrofit) -> retrofit.newBuilder().callbackExecutor(delivery).build());
        }
        return () -> {
            synchronized (helper) {
                retrofits.putAll(plain);
            }
        };
    }

    /**
     * Runs the steps with the answer of the first upload held back until the next upload has
     * answered, as when the first is slow.
     */
    protected static void secondUploadAnswersFirst(Runnable steps) {
        MoblieUpfileHelper.createService(com.sylevo.teacher.mobileapi.api.UpFileService.class);
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        List<Runnable> answers = new ArrayList<>();
        Runnable restore = deliverAnswers(MoblieUpfileHelper.class, answer -> {
            synchronized (answers) {
                answers.add(answer);
                if (answers.size() > 1) {
                    main.post(answer);
                }
                if (answers.size() == 2) {
                    main.post(answers.get(0));
                }
            }
        });
        try {
            steps.run();
        } finally {
            restore.run();
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Mounted external storage, where the screens keep their photos and crops. */
    protected static void useExternalStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache; each test has its own external storage directory.
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses a picture as choosePicture does, with its upload sent where nobody listens, so it fails. */
    protected static void choosePictureWhoseUploadFails(View row) {
        System.setProperty("upload.base.url", nobodyListening());
        try {
            choosePicture(row);
            settleRequests();
        } finally {
            System.setProperty("upload.base.url", server.baseUrl());
        }
    }

    /** Taps the picture row, chooses "从手机相册中选择" and answers the album and the crop. */
    protected static void choosePicture(View row) {
        row.performClick();
        idle(0);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_albums).performClick();
        pickAndCrop((Activity) row.getContext());
    }

    /**
     * Answers the album pick and then the system crop the way the system would: the gallery's
     * MediaStore row points at a real picture file, and the crop writes its output where asked.
     */
    private static void pickAndCrop(Activity a) {
        ShadowActivity sa = Shadows.shadowOf(a);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/piano" + System.nanoTime() + ".png");
        write(picture);
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        Uri row = Uri.parse("content://" + Gallery.AUTHORITY + "/images" + picture.getAbsolutePath());
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        idle(0);

        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app writes where EXTRA_OUTPUT points: the app's FileProvider maps "external" to external storage.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external".length())));
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        idle(0);
    }

    /** A gallery app's provider: the row of a picked picture names its file in MediaStore's DATA column. */
    public static class Gallery extends android.content.ContentProvider {
        static final String AUTHORITY = "com.example.gallery";

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{uri.getPath().substring("/images".length())});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected static void write(File f) {
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            os.write(PNG);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
