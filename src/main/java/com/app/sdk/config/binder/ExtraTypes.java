/*
 * Registers a subclass as the handler for the StringInfo class name through the manager's
 * putHandlers call.
 */
package com.app.sdk.config.binder;

import com.app.core.config.DefaultConfigManager;
import com.app.core.config.StringInfo;

public abstract class ExtraTypes implements Binder2 {
    public static final String[] typeNames = {StringInfo.class.getName()};

    public void register(DefaultConfigManager binder) {
        binder.putHandlers(typeNames, this);
    }
}
