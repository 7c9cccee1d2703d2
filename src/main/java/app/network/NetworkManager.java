/*
 * Keeps the Activity passed to init in a static field and uses it to report whether an active
 * network is available. init and attachContext also load app details through AppInfo.
 * isNetworkAvailable is static and reads that shared field, so it returns false until init has
 * run.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.AppInfo;
import app.util.DeviceId;

/**
 * @description: 保存当前Activity并提供网络状态检测。
 */

public class NetworkManager {
    private static NetworkManager instance;
    private static Activity activity;

    /**
     * Created on first call and then reused. The Activity lives in a static field, not on the
     * instance.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * @return true或false，表示当前网络实时状态是否可用。
     * @description 检测当前是否有网络可用
     */
    public static boolean isNetworkAvailable() {
        if (activity != null) {
            ConnectivityManager connectivity = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // With no active network, NetworkInfo is null and the method falls through to false.
            if (info != null)
                return info.isAvailable();
        }
        return false;
    }

    public void init(Activity act, boolean readAndroidId) {
        activity = act;
        AppInfo.loadVersionInfo(act);
        if (readAndroidId) {
            DeviceId.getAndroidId(activity);
        }
    }

    public void attachContext(Context base) {
        if (base != null) {
            AppInfo.loadApplicationInfo(base);
        }
    }
}
