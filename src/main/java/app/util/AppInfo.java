/*
 * Caches application data read from the package manager: the channel values from manifest
 * meta-data, the package name, the application flags used for the debuggable check, and the
 * version name. The getters load on demand, and each field keeps its default until a load
 * succeeds.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.notify.NotificationCenter;

// 用于获取 应用信息 所有方法线程不安全
//FLAG_DEBUGGABLE =  当前app处于开发模式
//umeng 应用渠道的唯一标识
public class AppInfo {
    public static String umengChannel = "";
    public static String channelNumber = "";
    public static String packageName;
    private static ApplicationInfo appInfo;
    private static int appFlags;
    private static String versionName = "1";

    public static String getChannelNumber(Context context) {//获取渠道号
        // appInfo stays null after a failed load, so each later call tries the load again.
        if (appInfo == null && context != null) {
            loadApplicationInfo(context);
        }
        return channelNumber;
    }

    public static String getVersionName(Context context) {//获取应用版本号
        // Any name containing the digit 1, including the default "1", triggers a reload from the
        // package manager on every call.
        if (versionName.contains("1") && context != null) {
            loadVersionInfo(context);
        }

        return versionName;
    }

    public static boolean isDebuggable() {
        try {
            // appFlags is 0 until loadApplicationInfo succeeds, so this reports false before then.
            return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    //获取当前应用程序的包信息
    public static void loadApplicationInfo(Context context)
    {
        try
        {
            PackageManager manager = context.getPackageManager();
            appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            NotificationCenter.post("postCatchedException", "customize", "setMyApplicationInfo=" + e.getMessage());
        }

        if (appInfo != null)
        {//记录渠道ID
            appFlags = appInfo.flags;
            if (appInfo.metaData != null) {//没有 meta-data 时渠道保持原值
                // Bundle.getString returns null for a missing key, so an absent entry sets the
                // field to null rather than keeping its old value.
                umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
                channelNumber = appInfo.metaData.getString("CHANNEL_NUMBER");
            }
            packageName = appInfo.packageName;
        }
    }
    //获取应用版本号
    public static void loadVersionInfo(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
