/*
 * Parameter type with only the inherited id and label, written as binHexParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("binHexParam")
public final class BinHexParameter extends Parameter {
}
