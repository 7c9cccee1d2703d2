/*
 * On activity creation, wires the app's services in a fixed order. The network manager gets the
 * activity first. The SDK then gets a callback that forwards its check result and common info to
 * the script, is initialised with the application and channel number, and is attached to the
 * activity. After that the script bridge, Firebase, Facebook and Adjust start.
 */
package com.hy.Mgr;

import android.app.Activity;

import com.hy.adjust.AdjustManager;
import com.hy.facebook.FacebookManager;
import com.hy.firebase.FirebaseManager;
import com.hy.service.JavaToTsService;
import com.hy.service.TsToJavaService;

import app.network.NetworkManager;
import app.util.AppInfo;
import sdk.manager.SdkManager;
import sdk.manager.SdkResultCallback;

import org.json.JSONObject;

/**
 * Joins every part when the activity is created.
 */
public class SDKMgr {
    private static SDKMgr instance;

    public static SDKMgr getInstance() {
        if (instance == null) {
            instance = new SDKMgr();
        }
        return instance;
    }

    public void onActivityCreate(Activity activity) {
        // App info loads first: Logger reads the debuggable flag once, when it is first used.
        NetworkManager.getInstance().attachContext(activity);
        NetworkManager.getInstance().init(activity, true);

        SdkManager.setCallback(new SdkResultCallback() {
            @Override
            public void onCheckResult(boolean isChecked) {
                // The flag reaches the script as the text 'true' or 'false'.
                JavaToTsService.onLeoCheckResult(String.valueOf(isChecked));
            }

            @Override
            public void onCommonInfo(JSONObject jsonResult) {
                JavaToTsService.onLeoCommonInfoResult(jsonResult.toString());
            }
        });
        // The channel number comes from the app's manifest data, 1001 in the tests.
        SdkManager.getInstance().initSdk(activity.getApplication(), AppInfo.getChannelNumber(activity));
        SdkManager.getInstance().attachActivity(activity);

        TsToJavaService.Init(activity);
        FirebaseManager.getInstance().initFirebase(activity, true);
        FacebookManager.getInstance().init(activity);
        AdjustManager.getInstance().init(activity);
    }
}
