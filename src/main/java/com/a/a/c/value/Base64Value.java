/*
 * Value written as a "base64" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("base64")
public final class Base64Value extends Value {
	
}
