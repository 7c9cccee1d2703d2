// Stand-in for Firebase Analytics: no backend; each event logged while collection is on is
// written to the log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "userProperty " + name + "=" + value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        // The real SDK queues events for upload to Google Analytics; this stub only writes the
        // event, with its parameters in key order, to the log.
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
        }
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + sorted);
    }
}
