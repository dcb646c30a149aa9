/*
 * Parameter type with only the inherited id and label, written as longParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("longParam")
public final class LongParameter extends Parameter {
}
