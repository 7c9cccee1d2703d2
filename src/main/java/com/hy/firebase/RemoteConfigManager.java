/*
 * Sets up Firebase Remote Config with a one-hour minimum fetch interval and defaults from
 * RemoteConfigDefaults.config. It then fetches and activates values and reads two welcome keys
 * once the fetch finishes. The other two methods return early until initRemoteConfig has stored
 * the instance.
 */
package com.hy.firebase;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    private FirebaseRemoteConfig remoteConfig = null;

    /**
     * 读取后台的配置
     */
    protected void applyWelcomeDefaults() {
        if (remoteConfig == null) {
            return;
        }
        remoteConfig.getString("welcome_message");
        remoteConfig.getBoolean("welcome_message_caps");
    }

    /**
     * 拉取远端配置
     *
     * @param activity
     */
    protected void fetchRemoteConfig(final Activity activity) {
        if (remoteConfig == null) {
            return;
        }
        // The listener is registered against the activity and runs on both success and failure.
        // Either way, the welcome keys are read afterwards.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    //拉取成功
                    boolean updated = task.getResult();
                    Log.d("FBRemoteConfig", "Config params updated: " + updated);
                } else {
                    // 拉取失败
                    Log.d("FBRemoteConfig", "Config params updated: Fetch failed");
                }
                //应用变量
                applyWelcomeDefaults();
            }
        });
    }

    /**
     * 初始化fb远端配置
     *
     * @param activity
     */
    protected void initRemoteConfig(final Activity activity) {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setMinimumFetchIntervalInSeconds(60 * 60L);//1小时
            FirebaseRemoteConfigSettings settings = builder.build();
            // The settings and defaults calls are asynchronous and are not awaited before the
            // fetch starts.
            remoteConfig.setConfigSettingsAsync(settings);//设置
            remoteConfig.setDefaultsAsync(RemoteConfigDefaults.config);//配置默认数据
            fetchRemoteConfig(activity);//拉取信息
        } catch (final Throwable e) {
            // remoteConfig may still be null here if getInstance itself threw.
            Log.d("FBRemoteConfig", "initFirebaseRemoteConfig: " + remoteConfig);
            e.printStackTrace();
        }
    }

}
