// Stand-in for Firebase's app entry point (under the obfuscated name the code imports): there is
// no Firebase backend here; m(Context) records that the app was initialised.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class g_2 {
    public static g_2 m(Context context) {
        Log.i("Firebase", "initialised for " + context.getPackageName());
        return new g_2();
    }
}
