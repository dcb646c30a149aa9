package com.app.core.config;

/**
 * Interceptor registered with a DefaultConfigManager under a version key (see putInterceptor).
 */
public interface ConfigListener {
}
