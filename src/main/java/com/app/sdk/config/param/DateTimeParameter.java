/*
 * Parameter type with only the inherited id and label, written as dateTimeParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("dateTimeParam")
public final class DateTimeParameter extends Parameter {
}
