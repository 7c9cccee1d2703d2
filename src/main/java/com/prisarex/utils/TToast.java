/*
 * Shows short messages through one shared Toast, replacing its duration and text on each show
 * call, so a new message updates the existing toast. With a null context and no toast created yet,
 * the message is logged instead. reset drops the shared toast so the next call builds a new one.
 */
package com.prisarex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class TToast {
    private static Toast sToast;

    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        if (context == null) return sToast;
        // Created once, with the application context so the static field never holds an activity.
        if (sToast == null) sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }

     public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
     }

     public static void show(Context context, String msg, int duration) {
         Toast toast = getToast(context);
         if (toast != null) {
             toast.setDuration(duration);
             // String.valueOf turns a null msg into the text "null".
             toast.setText(String.valueOf(msg));
             toast.show();
         } else {
             Log.i("TToast", "toast msg: " + msg);
         }
     }
}
