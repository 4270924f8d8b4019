/*
 * Tells whether the app may draw overlay windows, choosing the check by API level: below 19 it
 * returns true, from 23 it asks Settings.canDrawOverlays, and between the two it queries
 * AppOpsManager through reflection.
 */
package com.sylevo.teacher.util;

import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlertCheckUtil {
    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23)
            return Settings.canDrawOverlays(context);

        //4.4至6.0之间的手机只能用反射了
        if (Build.VERSION.SDK_INT < 23) {
            // Reflection reads the APP_OPS_SERVICE constant from Context and uses its value to
            // fetch the app-ops service. It then compares checkOp for the calling uid and package
            // with MODE_ALLOWED; any other mode means no permission.
            try {
                Class clz = Class.forName("android.content.Context");
                Field switchService = clz.getDeclaredField("APP_OPS_SERVICE");
                switchService.setAccessible(true);
                Object  objSwitchV = switchService.get(clz);
                if(!(objSwitchV instanceof java.lang.String)){
                    return  false;
                }
                String switchValueStr =(String) objSwitchV;
                Object   appOpsManager      =   clz.getMethod( "getSystemService" ,  String.class).invoke(context ,  switchValueStr);
                Class appOpsMgrcls  =   Class.forName("android.app.AppOpsManager" );
                Field  modeAllowed= appOpsMgrcls.getDeclaredField("MODE_ALLOWED");
                modeAllowed.setAccessible(true);
                Method checkOp = appOpsMgrcls.getMethod("checkOp", int.class ,  int.class ,  String.class );
                // 24 is the AppOpsManager op code for SYSTEM_ALERT_WINDOW
                int   result     =   (int) checkOp .invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
                if(result  ==  modeAllowed.getInt(appOpsMgrcls)){
                    return  true;
                }else {
                    return  false;
                }
            }catch (Exception e){

            }

        }
        // Any reflection failure falls through to here and is treated as no permission.
        return false;
    }
}
