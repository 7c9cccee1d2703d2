// Stand-in for Firebase remote config (under the obfuscated name the code imports): there is no
// server, so a fetch completes as failed and reads answer the defaults. Reads and fetches are
// logged under the tag "FirebaseRemoteConfig".
package com.google.firebase.remoteconfig;

import android.util.Log;

import e.d.a.b.c.h_2;

import java.util.HashMap;
import java.util.Map;

public class j {
    private static final String TAG = "FirebaseRemoteConfig";
    private static j instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private o settings;

    public static synchronized j e() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    public void p(o settings) {
        this.settings = settings;
    }

    public void q(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
    }

    /** Fetch and activate: with no server the task completes as failed. */
    public h_2<Boolean> c() {
        Log.i(TAG, "fetch failed: no server (minimum interval " + settings.minimumFetchIntervalSeconds + " s)");
        return new h_2<>(false, null);
    }

    public String g(String key) {
        Object value = defaults.get(key);
        String result = value == null ? "" : value.toString();
        Log.i(TAG, "getString " + key + "=" + result);
        return result;
    }

    public boolean d(String key) {
        boolean result = Boolean.parseBoolean(String.valueOf(defaults.get(key)));
        Log.i(TAG, "getBoolean " + key + "=" + result);
        return result;
    }
}
