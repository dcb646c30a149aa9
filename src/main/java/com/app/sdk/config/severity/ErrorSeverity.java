/*
 * Empty Severity marker written as the error element.
 */
package com.app.sdk.config.severity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("error")
public final class ErrorSeverity implements Severity {
}
