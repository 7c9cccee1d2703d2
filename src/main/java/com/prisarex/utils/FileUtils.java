/*
 * Builds a Uri another app can open for a file: a FileProvider content URI under the given
 * authority on API 24 and later, a plain file URI before that.
 */
package com.prisarex.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {
    public static Uri getUri(Context context, String authority, File file ){
        Uri uri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
        {
            uri = FileProvider.getUriForFile(context,authority,file);
        }else
        {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
