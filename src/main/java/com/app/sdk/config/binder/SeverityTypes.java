/*
 * Registers a subclass as the handler for the error, info and warning severity class names,
 * leaving reset and bind to that subclass.
 */
package com.app.sdk.config.binder;

import com.app.core.config.DefaultConfigManager;

public abstract class SeverityTypes implements Binder2 {
    private String[] typeNames = {com.app.sdk.config.severity.ErrorSeverity.class.getName(), com.app.sdk.config.severity.InfoSeverity.class.getName(), com.app.sdk.config.severity.WarningSeverity.class.getName()};

    public void register(DefaultConfigManager binder) {
        binder.putHandlers(this.typeNames, this);
    }
}
