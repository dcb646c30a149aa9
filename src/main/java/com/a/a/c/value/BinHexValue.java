/*
 * Value written as a "binHex" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("binHex")
public final class BinHexValue extends Value{
	
}
