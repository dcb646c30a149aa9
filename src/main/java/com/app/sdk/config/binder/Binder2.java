/*
 * Handler contract: a no-argument reset, plus bind, which applies one value and its id to an
 * AppConfig.
 */
package com.app.sdk.config.binder;

import com.app.core.config.AppConfig;

public interface Binder2 {
    void reset();

    void bind(AppConfig appConfig, Object obj, String id);
}
