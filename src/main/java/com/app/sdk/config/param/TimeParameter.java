/*
 * Parameter type with only the inherited id and label, written as timeParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("timeParam")
public final class TimeParameter extends Parameter {
}
