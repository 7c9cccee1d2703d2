package com.hy.firebase;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.remoteconfig.j;
import com.google.firebase.remoteconfig.o;

import e.d.a.b.c.c_2;
import e.d.a.b.c.h_2;

/**
 * remoteConfig stays null until initRemoteConfig assigns it, and every method here returns early
 * while it is null.
 */
public class RemoteConfigManager {

    private j remoteConfig = null;

    /**
     * 读取后台的配置
     */
    protected void applyWelcomeDefaults() {
        if (remoteConfig == null) {
            return;
        }
        remoteConfig.g("welcome_message");
        remoteConfig.d("welcome_message_caps");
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
        // applyWelcomeDefaults runs after both a successful and a failed fetch.
        remoteConfig.c().b(activity, new c_2<Boolean>() {
            @Override
            public void a(h_2<Boolean> task) {
                if (task.l()) {
                    //拉取成功
                    boolean updated = task.i();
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
        // Any Throwable is caught and logged so the init task goes on; if the first call throws,
        // remoteConfig stays null and later calls do nothing.
        try {
            remoteConfig = j.e();
            o.b_2 builder = new o.b_2();
            builder.d(60 * 60L);//1小时
            o settings = builder.c();
            remoteConfig.p(settings);//设置
            remoteConfig.q(RemoteConfigDefaults.config);//配置默认数据
            fetchRemoteConfig(activity);//拉取信息
        } catch (final Throwable e) {
            Log.d("FBRemoteConfig", "initFirebaseRemoteConfig: " + remoteConfig);
            e.printStackTrace();
        }
    }

}
