// Stand-in for the Cocos engine's script bridge: there is no script engine here, so each script
// is logged under the tag "evalString", showing what the game's script would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
