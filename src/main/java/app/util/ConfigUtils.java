/*
 * Resolves an app storage folder, creating it when absent, and reads properties files from the
 * app's assets into a per-file cache. loadProperties fills the cache and getProperty2 reads from
 * it.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigUtils {

    private static Map<String, Properties> propertiesCache = new HashMap<>();

    public static String getStoragePath(Context context, String folder, boolean useExternalStorage) {
        String path;
        // External storage is used only when it is mounted and the caller asks for it; otherwise
        // the folder sits under the internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && useExternalStorage) {
            path = context.getExternalFilesDir(folder).getAbsolutePath();
        } else {
            path = context.getFilesDir() + File.separator + folder;

        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static String getProperty2(String configFile, String key)
    {
        // Returns null for a file that loadProperties has not cached yet, the same result as for a
        // missing key.
        if (propertiesCache.containsKey(configFile)) {
            return propertiesCache.get(configFile).getProperty(key);
        } else {
            return null;
        }
    }

    public static void loadProperties(Context context, String configFile) {
        try {
            if (!propertiesCache.containsKey(configFile)) {
                Properties properties = new Properties();
                try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(configFile), StandardCharsets.UTF_8)) {
                    properties.load(reader);
                }
                propertiesCache.put(configFile, properties);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
