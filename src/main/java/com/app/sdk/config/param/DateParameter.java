/*
 * Parameter type with only the inherited id and label, written as dateParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("dateParam")
public final class DateParameter extends Parameter {
}
