/*
 * Forwards the first string argument of each Adjus_Event notification to Adjust as an event token.
 */
package com.hy.adjust;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.hy.event.NFEvent;

import app.notify.NotificationCenter;

/**
 * Singleton that turns "Adjus_Event" notifications into Adjust events; argument 0 is the token.
 */
public class AdjustManager {
    private static AdjustManager instance;

    public static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // The handler is found by name through reflection, so renaming onEvent unlinks it with
        // only a logged error.
        NotificationCenter.register("Adjus_Event", this, "onEvent");
    }

    private void onEvent(NFEvent e) {
        Adjust.trackEvent(new AdjustEvent(e.getString(0)));
    }
}
