package com.sylevo.teacher;

import android.content.Context;
import android.content.Intent;

import com.sylevo.teacher.ui.activity.FindPasswdActivity;
import com.sylevo.teacher.ui.activity.RegisterConfirmActivity;
import com.sylevo.teacher.ui.activity.SettingActivity;

/**
 * Builds the Intents for the screens that have no static starter of their own. Each Intent carries
 * the extras its target activity reads.
 */
public class Navigator {

    private Navigator() {
    }

    /**
     * Login's "forgot password" link: FindPasswdActivity in forgot-password mode ("fromWhere" = "1",
     * titled 找回密码).
     */
    public static Intent getFindPasswdIntent(Context context) {
        return FindPasswdActivity.getInstance(context, "1");
    }

    /**
     * Second register step. RegisterConfirmActivity reads the phone number and the checked SMS code
     * from its extras under KEY_PHONENUM and VERIFICATION_CODE.
     */
    public static Intent getRegisterConfirmIntent(Context context, String phoneNum, String code) {
        Intent intent = new Intent(context, RegisterConfirmActivity.class);
        intent.putExtra(RegisterConfirmActivity.KEY_PHONENUM, phoneNum);
        intent.putExtra(RegisterConfirmActivity.VERIFICATION_CODE, code);
        return intent;
    }

    /**
     * Settings, started for a result: RESULT_OK means the user logged out.
     */
    public static Intent getSettingIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }
}
