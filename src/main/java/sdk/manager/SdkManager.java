/*
 * Wraps the static SDK calls behind a singleton that holds the current Activity. attachActivity
 * must run before the fetch and open methods, since each posts its SDK call to that Activity's UI
 * thread and the check listener is built there. Check results and common info are forwarded to a
 * static SdkResultCallback set through setCallback. When the SDK asks for location access, the
 * permissions are requested at attach time, and the Activity is closed if they are refused.
 */
package sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.cardsdk.sdklib.CommonInfoResultListener;
import com.android.cardsdk.sdklib.SDK;
import com.android.cardsdk.sdklib.check.LControlListener;

import app.util.Logger;

import org.json.JSONObject;

/**
 * @description: sdk平台无关模块，只要初始化后，能调用基本接口就可以。
 */

public class SdkManager {
    private static SdkManager instance;
    private String logTag = "LeoMgr ";
    private LControlListener controlListener;
    private int permissionRequestCode = 100001;
    private Activity activity;
    /**
     * Static, so a callback set before getInstance is still used. It must be set before results
     * arrive, or forwarding calls a method on null.
     */
    protected static SdkResultCallback callback;

    private void initListener() {
        controlListener = new LControlListener() {
            @Override
            public void reCheckOK() {
                Logger.logDebug(logTag + "reCheckOK");
            }

            @Override
            public void callback(boolean checkResult) {
                Logger.logDebug(logTag + "callback: " + checkResult);
                // Forwards only the final check result; reCheckOK is only logged.
                callback.onCheckResult(checkResult);
            }
        };

        // Requests location permission on every attach when the SDK reports it needs it. The
        // answer arrives in onRequestPermissionsResult.
        if (SDK.needLocationPermission()){
            requestLocationPermission();
        }
    }

    public static void setCallback(SdkResultCallback callback) {
        SdkManager.callback = callback;
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private void requestLocationPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // M是6.0，安卓sdk 在23以上，要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the fixed request code so onRequestPermissionsResult can recognise the answer.
            // Below API 23 permissions are granted at install and nothing is requested.
            activity.requestPermissions(permissions, permissionRequestCode);
        }
    }

    public void fetchCheckResult() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.getCheckResult(activity, controlListener);
            }
        });
    }

    public void fetchCommonInfo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.getCommonInfo(new CommonInfoResultListener() {
                    @Override
                    public void getCommonInfoResult(JSONObject commonResult) {
                        callback.onCommonInfo(commonResult);
                    }
                });
            }
        });
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        initListener();
    }

    /**
     * Needs only the Application, so it can run before any Activity is attached.
     */
    public void initSdk(Application application, String channelId) {
        Logger.logDebug(logTag + "InitApplication: " + channelId);
        SDK.init(application, channelId);
    }

    public void openServicePage(String url) {
        Logger.logDebug(logTag + "OnService");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.startWebViewPage(url, "css");
            }
        });
    }

    public void openSharePage(String url) {
        Logger.logDebug(logTag + "OnShare");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.startWebViewPage(url, "tv");
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes and does not read grantResults, re-checking both location
        // permissions directly instead. Missing either one is enough.
        if (requestCode == permissionRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 未授予定位权限时关闭Activity
                    activity.finish();
                }
            }
        }
    }
}
