/*
 * Builds patch-file locations under the app cache directory and checks directories under external
 * storage. Both patch methods derive the same file name from the stored bug version and the app
 * version name, and both overwrite the shared static APATCH_FILENAME.
 */
package com.sylevo.teacher.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FilePathUtil {

    /**
     * Resolved once, when the class is first loaded.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String PATH = "RentPiano";
    public static final String APATCH_PATH = "/apatch/";
    public static final String APATCH_PATH_DIRECTORY = "/apatch/";
    public static final String APATCH_CACHE_PATH = "/apatch/";
    public static final String APATCH_CACHE_PATH_DIRECTORY = "/apatch/";
    public static  String APATCH_FILENAME = "/teafix.apatch";

    public static synchronized File getApatchFilePath(Context context) {
        int bugVersion = CaiboSetting.getIntAttr(CaiboSetting.KEY_BUGVERSION, 0);
        CaiboSetting instance = CaiboSetting.getInstance(context);
        String versionName = instance.getVersionName().replaceAll("\\.", "").trim();
        // Dots are removed from the version name. For example, bug version 2 and version "1.2.3"
        // give "teafix2123.apatch" inside cacheDir/apatch/.
        APATCH_FILENAME = "teafix" + bugVersion + versionName + ".apatch";
        File cacheDir = context.getCacheDir();
        File fixFile = new File(cacheDir, APATCH_PATH + APATCH_FILENAME);
        // A missing file is created empty, after its parent directory, so callers always receive a
        // path that exists unless creation throws.
        if (!fixFile.exists()) {
            try {
                File par = fixFile.getParentFile();
                par.mkdir();
                fixFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fixFile;
    }

    public static File getApatchFileDirectory(Context context) {
        // getInstance runs first, so the stored Context is set before the static reads below.
        CaiboSetting instance = CaiboSetting.getInstance(context);
        String versionName = instance.getVersionName();
        versionName = versionName.replaceAll("\\.", "").trim();
        int bugVersion = CaiboSetting.getIntAttr(CaiboSetting.KEY_BUGVERSION, 0);
        APATCH_FILENAME = "teafix" + bugVersion + versionName + ".apatch";
        File cacheDir = context.getCacheDir();
        // Returns the same path as getApatchFilePath but creates nothing.
        File file = new File(cacheDir, APATCH_PATH_DIRECTORY + APATCH_FILENAME);
        return file;
    }

    /**
     * Creates the directory under the external storage root if it is missing, then reports whether
     * it exists afterwards. A null argument returns false.
     */
    public static boolean isExists(String uri) {
        if (uri == null) {
            return false;
        }
        String newPath = SDPATH + File.separator + uri;
        File file = new File(newPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.exists();
    }
}
