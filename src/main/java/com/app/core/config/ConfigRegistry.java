/*
 * Keeps a static, synchronized map of configuration holders keyed by an id, and picks one of them
 * as the default. Every static operation first resolves the default through getDefault and then
 * delegates to that holder; when nothing is registered, those calls do nothing or return null.
 */
package com.app.core.config;

import com.app.config.util.CodecUtil;

import java.util.HashMap;
import java.util.Set;

public class ConfigRegistry {

    /**
     * Caches the chosen default. Once it is set, holders registered later never replace it, even
     * if their key would compare higher.
     */
    private static ConfigHolder current = null;
    private static HashMap<String, ConfigHolder> registry = new HashMap<String, ConfigHolder>();

    // Picks the holder whose key compares highest
    public static synchronized ConfigHolder getDefault() {
        if (current == null) {
            if (registry.isEmpty()) return null;

            Set<String> keys = registry.keySet();
            // The search starts from whichever key the HashMap yields first. Any key k for which
            // compareVersions(key, k) is negative then becomes the new candidate.
            String  key = (String) keys.toArray()[0];
            for (String k : keys) {
                if (CodecUtil.compareVersions(key, k).intValue() < 0) key = k;
            }

            current = getManager(key);
        }

        return current;
    }

    public static synchronized ConfigHolder getManager(String id) {
        return registry.get(id);
    }

    public static synchronized void dispatch(Object data) {
        // The call is made only for its side effect of choosing and caching current.
        getDefault();
        if (current != null) current.notify(data);
    }

    public static synchronized void dispatch(Object boundValue, String controlId) {
        getDefault();
        if (current != null) current.dispatch(boundValue, controlId);
    }

    /**
     * Registering the same id again replaces the earlier holder in the map. It does not change the
     * default if one has already been cached.
     */
    public static synchronized void register(String pref, ConfigHolder oltHolder) {
        registry.put(pref, oltHolder);
    }

    public static synchronized AppConfig getConfig() {
        getDefault();
        return current == null ? null : current.getConfig();
    }

    public static synchronized void reset() {
        getDefault();
        if (current != null) current.reset();
    }
}
