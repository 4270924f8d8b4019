package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;
import com.sylevo.teacher.util.CaiboSetting;

import org.junit.Test;

/** J3: log in with phone and password. */
public class AccountTest extends AppTestBase {

    @Test
    public void passwordLoginOpensHome() {
        android.content.Intent home = loginAsTeacher();
        assertEquals(RentPianoHomeActivity.class.getName(), home.getComponent().getClassName());
        org.robolectric.Robolectric.buildActivity(RentPianoHomeActivity.class, home).setup();
        assertTrue(CaiboSetting.getStringAttr("jsession_id").length() > 0);
        assertEquals("10001", CaiboSetting.getStringAttr("user_id"));
    }
}
