/*
 * Holds two UI helpers behind a lazily created singleton. One opens an app's store page, by store
 * URI or by web URL; the other shows a short toast from any thread.
 */
package com.hy.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class CommonService {

    public static CommonService instance;

    public static CommonService getInstance() {
        if (instance == null) {
            instance = new CommonService();
        }
        return instance;
    }

    /**
     * Both URLs are built from this activity's package name, so the page opened is the running
     * app's own.
     */
    public void launchMarket(Activity activity) {
        String webUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String appUrl = "market://details?id=" + activity.getPackageName();
        launchMarket(activity,webUrl,appUrl);
    }

    /**
     * The intent viewing appUrl (the store app) is tried first; if nothing resolves it, webUrl is
     * opened. ActivityNotFoundException is only logged.
     */
    public void launchMarket(Activity activity,String webUrl, String appUrl) {
        Uri uri = Uri.parse(webUrl);
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            // With a null or empty appUrl the intent keeps webUrl, so the resolve check then tests
            // the web link.
            if (appUrl != null && !appUrl.isEmpty()){
                goToMarket.setData(Uri.parse(appUrl));
            }

            if (goToMarket.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(goToMarket);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (ActivityNotFoundException anfe) {
            //启动谷歌失败
            Log.e("OpenGPStore", "GoogleMarket Intent not found");
        }
    }

    public void showToast(final Activity activity, final String message) {
        if (activity == null) {
            return;
        }

        // The toast is posted to the UI thread. By the time it runs, the activity may be finishing
        // or destroyed, and then nothing is shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
