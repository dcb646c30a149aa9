/*
 * Parameter type with only the inherited id and label, written as doubleParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("doubleParam")
public final class DoubleParameter extends Parameter {
}
