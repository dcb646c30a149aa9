/*
 * Empty Severity marker written as the warning element.
 */
package com.app.sdk.config.severity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("warning")
public final class WarningSeverity implements Severity {
}
