/*
 * Empty interface; DefaultConfigManager stores instances of it per id through setValidators.
 */
package com.app.core.config;

public interface ConfigValidator {
}
