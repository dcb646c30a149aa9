/*
 * Forwards a plain notify to dispatch with a null control id, so subclasses implement only
 * dispatch.
 */
package com.app.core.config;

public abstract class AbstractConfigHolder implements ConfigHolder {

    @Override
    public void notify(Object value) {
        dispatch(value, null);
    }
}
