/*
 * Marker interface shared by the error, info and warning severity types.
 */
package com.app.sdk.config.severity;

public interface Severity {
}
