/*
 * Robolectric tests of the app's first screens. A LoadingActivity built with its default Intent
 * must start LoginActivity and finish, and a LoginActivity must show the phone and password hints
 * and the login and quick-register texts. The GuideActivity pager must hold four pages, and a
 * click on its last page must start LoginActivity and finish the guide.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylevo.teacher.ui.activity.GuideActivity;
import com.sylevo.teacher.ui.activity.LoadingActivity;
import com.sylevo.teacher.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** J1 (no stored session) and J2: the app's start. */
public class StartTest extends AppTestBase {

    @Test
    public void freshInstallStartsAtLoginScreen() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(LoginActivity.class, nextStartedActivity(loading));
        assertTrue(loading.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> texts = visibleTexts(login);
        assertTrue(texts.toString(), texts.contains("请输入手机号"));
        assertTrue(texts.toString(), texts.contains("请输入密码"));
        assertTrue(texts.toString(), texts.contains("登录"));
        assertTrue(texts.toString(), texts.contains("快速注册"));
    }

    @Test
    public void guideShowsFourPagesAndTheLastOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_main_guide);
        assertEquals(4, pager.getAdapter().getCount());

        // setCurrentItem(3, false) jumps straight to index 3, the fourth page, with no animation.
        // The loop then keeps the last pager child that has a click listener and clicks it.
        pager.setCurrentItem(3, false);
        idle(0);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        last.performClick();
        assertEquals(LoginActivity.class, nextStartedActivity(guide));
        assertTrue(guide.isFinishing());
    }
}
