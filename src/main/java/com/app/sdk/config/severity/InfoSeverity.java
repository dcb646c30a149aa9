/*
 * Empty Severity marker written as the info element.
 */
package com.app.sdk.config.severity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("info")
public final class InfoSeverity implements Severity {
}
