/*
 * Copies a string value into AppConfig.version and registers itself under the key version.
 */
package com.app.sdk.config.binder;

import com.app.core.config.AppConfig;
import com.app.core.config.DefaultConfigManager;

public class VersionBinder implements Binder2 {
    public static final VersionBinder INSTANCE = new VersionBinder();

    @Override
    public void reset() {
    }

    @Override
    public void bind(AppConfig target, Object o, String id) {
        // Any non-string value, null included, is skipped, so the version already set stays.
        if (o instanceof String) {
            target.version = (String) o;
        }
    }

    public void register(DefaultConfigManager binder) {
        binder.putHandler("version", this);
    }
}
