/*
 * Static methods that the TypeScript side calls into native code: channel lookup, SdkManager pages
 * and fetches, and statistics events posted through NotificationCenter. Init must run first,
 * because GetChannelNum dereferences the stored activity.
 */
package com.hy.service;

import android.app.Activity;
import android.os.Bundle;

import app.notify.NotificationCenter;
import sdk.manager.SdkManager;
import app.util.AppInfo;
import app.util.Logger;

public class TsToJavaService {

    private static Activity mActivity = null;

    public static void Init(Activity activity) {
        mActivity = activity;
    }


    public static String GetChannelNum() {
        return AppInfo.getChannelNumber(mActivity.getApplicationContext());
    }


    public static void OnLeoShare(String text) {
        SdkManager.getInstance().openSharePage(text);
    }


    public static void OnLeoService(String text) {
        SdkManager.getInstance().openServicePage(text);
    }

    public static void GetLeoCheckResult() {
        SdkManager.getInstance().fetchCheckResult();
    }

    public static void GetLeoCommonInfo() {
        SdkManager.getInstance().fetchCommonInfo();
    }


    public static void OnStatisticAdjust(String eventName) {
        // An empty name is ignored; a null name throws at isEmpty.
        if (eventName.isEmpty()) return;
        Logger.logDebug("OnStatisticAdjust eventId: " + eventName);
        NotificationCenter.post("Adjus_Event", "", eventName);
    }

    public static void OnStatisticFirebase(String eventName, String keys, String values) {

        if (eventName.isEmpty()) return;

        Logger.logDebug("OnStatisticFirebase eventId: " + eventName);

        Bundle parameterMap = new Bundle();

        // keys and values are parallel comma-separated lists. For example, keys "a,b,c" with
        // values "1,2" give a=1, b=2 and c="", and empty key entries are skipped.
        String[] key = keys.split(",");
        String[] value = values.split(",");

        for (int i = 0; i < key.length; i++) {
            if (!key[i].isEmpty()) {
                parameterMap.putString(key[i], i < value.length ? value[i] : "");
            }
        }
        // FirebaseManager registers its onEvent handler under this same name.
        NotificationCenter.post("Firebase_onEvent", "", eventName, parameterMap);

    }

    public static void OnFBLogin()
    {
        NotificationCenter.post( "Facebook", "Login" );
    }

}
