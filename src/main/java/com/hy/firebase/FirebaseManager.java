/*
 * Sets up Firebase Analytics and, on request, Remote Config, then logs analytics events.
 * initFirebase keeps the first activity it is given, registers onEvent under "Firebase_onEvent"
 * with NotificationCenter and hands the SDK setup to TaskExecutor. Each logEvent is also handed to
 * TaskExecutor and is dropped unless analytics exists by then. A favorite-food value cached in the
 * default SharedPreferences is published again as a user property during setup.
 */
package com.hy.firebase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hy.event.NFEvent;

import app.notify.NotificationCenter;
import app.threadpool.TaskExecutor;
import app.util.AppInfo;
import app.util.NumberUtils;

public class FirebaseManager extends RemoteConfigManager {
    private static FirebaseManager instance;
    private Activity activity;
    private FirebaseAnalytics analytics;
    /**
     * Set to true before the SDK setup task has run, so logEvent must also check that analytics is
     * non-null.
     */
    private boolean initialized = false; //初始化标志
    private String favoriteFood;  //个性化设置

    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
        }
        return instance;
    }

    /**
     * 初始化sdk
     *
     * @param activity
     */
    public void init(Activity activity) {
        initFirebase(activity, false);
    }

    public void initFirebase(final Activity activity, final boolean config) {
        // Only the first non-null activity is kept; later calls reuse it for SharedPreferences and
        // the SDK.
        if (this.activity == null) {
            this.activity = activity;
        }

        NotificationCenter.register("Firebase_onEvent", this, "onEvent");
        initialized = true;

        TaskExecutor.submit("FBINIT", new Runnable() {
            @Override
            public void run() {
                FirebaseApp.initializeApp(FirebaseManager.this.activity);
                analytics = FirebaseAnalytics.getInstance(FirebaseManager.this.activity);
                analytics.setUserProperty("Channel", AppInfo.umengChannel); //设置渠道号，区分用户维度
                analytics.setAnalyticsCollectionEnabled(true);//开启数据收集

                //重新保存缓存，发布
                String savedFood = getSavedFavoriteFood();
                // Saving the cached value again writes it back and, now that analytics exists,
                // sets it as a user property.
                if (savedFood != null) {
                    saveFavoriteFood(savedFood);
                }
                //初始化fb远端配置
                if (config) {
                    initRemoteConfig(FirebaseManager.this.activity);
                }
            }
        }, "initSdk");
    }

    /**
     * 获取保存的偏好,从cache
     *
     * @return
     */
    private String getSavedFavoriteFood() {
        if (activity != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            return prefs.getString("favorite_food", null);
        }
        return null;
    }

    /**
     * 个性化设置保存
     *
     * @param food
     */
    private void saveFavoriteFood(String food) {
        favoriteFood = food;
        if (activity != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            prefs.edit()
                    .putString("favorite_food", food)
                    .apply();
            // analytics must already be set here; in this class the method is only called from the
            // setup task, after analytics is assigned.
            analytics.setUserProperty("favorite_food", favoriteFood);
        }
    }

    /**
     * 接收事件并记录，参数0为事件名，参数1为Bundle参数
     *
     * @param e
     */
    private void onEvent(NFEvent e) {
        if (e != null) {
            // A missing second argument gives a null Bundle, which is passed on as is.
            logEvent(e.getString(0), (Bundle) e.getObject(1));
        }
    }

    /**
     * 记录用户事件
     *
     * @param eventName
     * @param parameterMap
     */
    public void logEvent(final String eventName, final Bundle parameterMap) {
        TaskExecutor.submit("FBLogEvent", new Runnable() {
            @Override
            public void run() {
                if (analytics != null && initialized) {
                    String event = eventName;
                    // A name X that NumberUtils.isDigits accepts is logged as "e_X".
                    if (NumberUtils.isDigits(eventName)) {
                        event = "e_" + eventName;
                    }
                    analytics.logEvent(event, parameterMap);
                }
            }
        }, eventName);
    }
}
