/*
 * Parameter type with only the inherited id and label, written as ipAddressParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ipAddressParam")
public final class IpAddressParameter extends Parameter {
}
