/*
 * A holder exposes its configuration, accepts bound values and can be reset.
 */
package com.app.core.config;

public interface ConfigHolder {

    AppConfig getConfig();
    void notify(Object value);
    void dispatch(Object value, String id);
    void reset();
}
