/*
 * Copies a string value into AppConfig.locale and registers itself under the single key locale.
 */
package com.app.sdk.config.binder;

import com.app.core.config.AppConfig;
import com.app.core.config.DefaultConfigManager;

public class LocaleBinder implements Binder2 {
    public static final LocaleBinder INSTANCE = new LocaleBinder();

    /**
     * Holds no state, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }

    @Override
    public void bind(AppConfig target, Object o, String id) {
        // Non-string values, null included, are ignored and leave the current locale unchanged.
        if (o instanceof String) {
            target.locale = (String) o;
        }
    }

    public void register(DefaultConfigManager binder) {
        binder.putHandler("locale", this);
    }
}
