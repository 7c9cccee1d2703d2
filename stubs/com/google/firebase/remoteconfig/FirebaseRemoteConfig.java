// Stand-in for Firebase remote config: there is no server, so a fetch completes as failed and
// reads answer the defaults. Reads and fetches are logged under the tag "FirebaseRemoteConfig".
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /** Fetch and activate: with no server the task completes as failed. */
    public Task<Boolean> fetchAndActivate() {
        Log.i(TAG, "fetch failed: no server (minimum interval " + settings.minimumFetchIntervalSeconds + " s)");
        return Tasks.forException(new Exception("no remote config server"));
    }

    public String getString(String key) {
        Object value = defaults.get(key);
        String result = value == null ? "" : value.toString();
        Log.i(TAG, "getString " + key + "=" + result);
        return result;
    }

    public boolean getBoolean(String key) {
        boolean result = Boolean.parseBoolean(String.valueOf(defaults.get(key)));
        Log.i(TAG, "getBoolean " + key + "=" + result);
        return result;
    }
}
