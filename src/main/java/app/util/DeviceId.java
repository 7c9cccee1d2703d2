/*
 * Reads and caches the Android ID, substituting fallbackId when the lookup yields an empty string
 * and returning an empty string when the lookup throws.
 */
package app.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {
    public static String androidId = "";
    public static String fallbackId = "";//androidId 为空时使用的备用值

    @Deprecated
    public static String getAndroidId(Context context) {
        try {
            if (androidId.isEmpty())
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId.isEmpty())
                androidId = fallbackId;
            return androidId;
        } catch (Exception e) {
            return "";
        }
    }

}
