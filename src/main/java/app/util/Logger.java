/*
 * Writes tagged messages to the Android log, with debug output only while debugEnabled is set.
 * That flag is computed once when the class loads, so it reflects the debuggable flag only if
 * AppInfo.loadApplicationInfo ran before then.
 */
package app.util;

import android.util.Log;

/**
 *
 * Description: logger output
 */
public class Logger {
    //调试模式判断是否应该输出日志
    public static boolean debugEnabled = AppInfo.isDebuggable();


    // 记录调试信息
    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("hy>>>>>", "[DEBUG] " + message);
        }
    }

    // 记录错误信息
    public static void logError(String message) {
        Log.e("hy>>>>>", "[ERROR] " + message);
    }

    // 记录一般信息
    public static void logInfo(String message) {
        Log.i("hy>>>>>", "[INFO] " + message);
    }
}
