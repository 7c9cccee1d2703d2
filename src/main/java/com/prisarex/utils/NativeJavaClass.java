package com.prisarex.utils;

import android.content.Context;

import com.hy.service.JavaToTsService;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * What the utilities reach of the running game: the engine's current activity, and the two
 * events they send to the script.
 */
public class NativeJavaClass {

    public static Context getContext() {
        return Cocos2dxActivity.getContext();
    }

    public static Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    public static void Toast(String msg) {
        TToast.show(getContext(), msg);
    }

    public static void emitDownloadApk(String state, String data) {
        JavaToTsService.onDownloadApk(state, data);
    }

    public static void emitBatteryChange(String json) {
        JavaToTsService.onBatteryChange(json);
    }
}
