/*
 * Value written as an "ipAddress" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ipAddress")
public final class IpAddressValue extends Value{

}
