/*
 * Unchecked exception type that carries an optional message.
 */
package com.app.core.config;

public final class ConfigException extends RuntimeException {

    public ConfigException() {
        super();
    }

    public ConfigException(String message) {
        super(message);
    }
}
