/*
 * Registers a subclass under the class names of Commons, EnumValue, EnumRange, Shared and Struct,
 * leaving reset and bind to that subclass.
 */
package com.app.sdk.config.binder;

import com.app.core.config.DefaultConfigManager;

public abstract class ModelTypes implements Binder2 {
    /**
     * Public and static, so every instance passes the same array object to the manager.
     */
    public static final String[] typeNames = {com.app.sdk.config.model.Commons.class.getName(), com.app.sdk.config.model.EnumValue.class.getName(), com.app.sdk.config.model.EnumRange.class.getName(), com.app.sdk.config.model.Shared.class.getName(), com.app.sdk.config.model.Struct.class.getName()};

    public void register(DefaultConfigManager binder) {
        binder.putHandlers(typeNames, this);
    }
}
