/*
 * Styles an Activity's status bar and probes for a display notch through vendor-specific hooks.
 * hasNotch picks a probe by exact, case-sensitive match on the manufacturer string, and each case
 * then calls setStatusBarColor(context, id) whatever the probe reports. The probes reach hidden
 * classes, features or system properties, and the reflective ones fall back to false on failure.
 * setStatusBarColor and setStatusBarTransparent gate their flag and color changes on API level.
 */
package com.sylevo.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 斜刘海屏兼容类
 */

@SuppressWarnings("unused")
public class BangUtil {

    public static final String ORIGINAL = "original";       //原标格式
    public static final String HUAWEI= "HUAWEI";
    public static final String MIUI = "miui";
    public static final String MEIZU = "meizu";
    private static final String SAMSUNG = "samsung";         //三星
    @SuppressWarnings("unused")
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海屏
    @SuppressWarnings("unused")
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角
    private static final String VIVO = "vivo";
    private static final String YULONG = "YuLong";
    private static final String LENOVO = "LENOVO";
    private static final String OPPO = "OPPO";
    private static final String LETV = "Letv";
    private static final String ZTE = "ZTE";

    /**
     * manufacturer must not be null, since switching on a null String throws NullPointerException;
     * id is a color resource id passed straight to setStatusBarColor.
     */
    public static void hasNotch(Context context, String manufacturer,int id) {
        switch (manufacturer) {
            case HUAWEI:                                    //判断是否是华为手机
                if (hasNotchAtHuawei(context)) {            //判断是否是刘海屏幕
                    setStatusBarColor(context, id);
                } else {
                    setStatusBarColor(context, id);
                }
                break;
            case OPPO:                                      //判断是否是OPPO手机
                if (hasNotchAtOPPO(context)) {              //判断是否是刘海屏幕
                    setStatusBarColor(context, id);
                } else {
                    setStatusBarColor(context, id);
                }
                break;
            case VIVO:                                      //判断是否是Vivo手机
                if (hasNotchAtVivo(context)) {              //判断是否是刘海屏幕
                    setStatusBarColor(context, id);
                } else {
                    setStatusBarColor(context, id);
                }
                break;
            case MIUI:                                      //判断是否是小米手机
                if (hasNotchAtXIAOMI()) {                   //判断是否是刘海屏幕
                    setStatusBarColor(context, id);
                } else {
                    setStatusBarColor(context, id);
                }
                break;
            case "xiaomi":
                if (hasNotchAtXIAOMI()) {                   //判断是否是刘海屏幕
                    setStatusBarColor(context, id);
                } else {
                    setStatusBarColor(context, id);
                }
                break;
            case ORIGINAL:                                      //判断是否是原版创意手机
                setStatusBarColor(context,id);
                break;
            // Unmatched strings, including other casings of the names above, land here.
            default:
                setStatusBarColor(context, id);
                break;
        }
    }

    /**
     * 判断是否是刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean isHuaweiNotch = false;
        try {
            // The class is loaded through the app's class loader and its static hasNotchInScreen
            // method is invoked; where the class is absent, loadClass throws.
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            isHuaweiNotch = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Throwable e) {
        } finally {
            // Returning from finally discards any Throwable, so a missing class or method yields
            // false.
            return isHuaweiNotch;
        }
    }

    /**
     * 判断刘海屏幕
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean isVivoNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is asked about the VIVO_NOTCH bit; as in the probe above, any
            // failure leaves false.
            isVivoNotch = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (Throwable e) {
        } finally {
            return isVivoNotch;
        }
    }

    /**
     * 判断刘海屏幕
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // This probe uses a declared system feature rather than reflection, and it simply returns
        // false where the feature is not declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断刘海屏幕
     */
    private static boolean hasNotchAtXIAOMI() {
        boolean flag = false;
        int result = 0;
        try {
            Class<?> mClassType = Class.forName("android.os.SystemProperties");
            Method mGetMethod = mClassType.getMethod("getInt", String.class, int.class);
            // The hidden SystemProperties.getInt is called statically with a default of 0, so an
            // unset property reads as 0.
            result = (Integer)mGetMethod.invoke(mClassType, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a value of exactly 1 counts as a notch; any other value, or a failed lookup, gives
        // false.
        if (result == 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 根据不同的手机设置状态栏颜色
     */
    public static void setStatusBarColor(Context context, int statusColor) {
        // context must be an Activity, because its window is reached by a cast, and statusColor is
        // a color resource id resolved through getResources().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = ((Activity) context).getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(context.getResources().getColor(statusColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // LIGHT_STATUS_BAR gives the status bar icons and text a dark tint, suited to
                // light backgrounds.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//转换字体样色
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 to 22 only FLAG_TRANSLUCENT_STATUS is set, ORed into the existing window
            // flags so the others stay. statusColor is not applied on these versions, and below 19
            // nothing changes.
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
    }

    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // dark adds LIGHT_STATUS_BAR for dark icons; false leaves it out, so the icons go back to
        // light.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void setStatusBarTransparent(Activity activity) {
        // Below API 21 nothing changes; from 21 the content is laid out behind a fully transparent
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
