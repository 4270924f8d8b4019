/*
 * Turns a File into a content URI through FileProvider under this app's fixed authority.
 * getUriForFile requires a provider declared with exactly that authority.
 */
package com.sylevo.teacher.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUri {
    public static Uri getFileProviderUri(Context context,File file){
        Uri data = FileProvider.getUriForFile(context, "com.sylevo.teacher.provider", file);
        return data;
    }

}
