package com.hy.firebase;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config defaults, used until a fetch brings the server's values.
 */
public class RemoteConfigDefaults {

    public static final Map<String, Object> config = new HashMap<>();

    static {
        config.put("welcome_message", "Welcome");
        config.put("welcome_message_caps", false);
    }
}
