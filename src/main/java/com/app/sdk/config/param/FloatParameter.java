/*
 * Parameter type with only the inherited id and label, written as floatParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("floatParam")
public final class FloatParameter extends Parameter {
}
