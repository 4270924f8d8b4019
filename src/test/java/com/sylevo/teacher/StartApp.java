package com.sylevo.teacher;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.sylevo.teacher.ui.activity.LoadingActivity;

/**
 * The start command (README): the backend stand-in on 127.0.0.1, then the launcher activity under
 * Robolectric through CaiboApp, following each screen it opens; prints the screen it reaches.
 * Left out of `mvn test`; run with `mvn test -Dtest=StartApp`.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.sylevo.teacher", LoadingActivity.class.getName());
        Activity current = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        for (int hops = 0; hops < 5; hops++) {
            Intent next = null;
            long end = System.currentTimeMillis() + 6000;
            while (next == null && System.currentTimeMillis() < end) {
                idle(50);
                next = Shadows.shadowOf(current).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
                current = c.get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        System.out.println("SCREEN: " + current.getClass().getName());
        for (String t : visibleTexts(current)) {
            System.out.println("  " + t);
        }
    }
}
