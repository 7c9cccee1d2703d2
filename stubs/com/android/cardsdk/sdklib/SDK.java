// Stand-in for the card SDK, a server-backed SDK that can't be had here. Its check refuses
// (false) unless a test's own call to setCheckAnswer says otherwise; common info is built from
// what init received; web pages open with ACTION_VIEW.
package com.android.cardsdk.sdklib;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.android.cardsdk.sdklib.check.LControlListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK {
    private static final String TAG = "CardSDK";
    private static Application application;
    private static String channel;
    private static boolean checkAnswer = false;

    public static void init(Application app, String channelId) {
        application = app;
        channel = channelId;
        Log.i(TAG, "init channel " + channelId);
    }

    /** For tests only: the answer that the next checks give. */
    public static void setCheckAnswer(boolean answer) {
        checkAnswer = answer;
    }

    public static boolean needLocationPermission() {
        return application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public static void getCheckResult(Activity activity, LControlListener listener) {
        listener.callback(checkAnswer);
    }

    public static void getCommonInfo(CommonInfoResultListener listener) {
        JSONObject info = new JSONObject();
        try {
            info.put("channel", channel);
            info.put("packageName", application.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.getCommonInfoResult(info);
    }

    public static void startWebViewPage(String url, String type) {
        Log.i(TAG, "startWebViewPage " + type + " " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
