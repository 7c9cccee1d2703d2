/*
 * Shows a Toast for an activity, either posted to its UI thread or shown directly, and only while
 * the activity is still alive. A null activity, or any exception, results in nothing being shown.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

/**
 * Responsibilities：一个枚举类，用于显示Toast消息
 */

public enum ToastUtils {

    /**
     * Single enum constant; the methods are static, so callers do not need it.
     */
    INSTANCE;
    //在 UI 线程显示短时 Toast
    public static void showToast(Activity activity, String message) {
        showToastWithOptions(activity, message, Toast.LENGTH_SHORT, true);
    }

    // 时间 是否发送到UI线程 显示消息toast
    public static void showToastWithOptions(Activity activity, String message, int duration, boolean onUiThread) {
        if (activity != null) {
            try {
                // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//判断版本api
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        if (onUiThread) { // 在 UI 线程中显示
                            // Posting through runOnUiThread lets callers on worker threads show
                            // the toast; when called on the UI thread itself, it runs at once.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, message, duration).show();
                                }
                            });
                        } else { // 显示
                            Toast.makeText(activity, message, duration).show();
                        }
                    }
                } else {
                    if (!activity.isFinishing()) {
                        if (onUiThread) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, message, duration).show();
                                }
                            });
                        } else {
                            Toast.makeText(activity, message, duration).show();
                        }
                    }
                }
            } catch (Exception exception) {// 捕获异常
            }
        }
    }
}
