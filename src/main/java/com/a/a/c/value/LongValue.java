/*
 * Value written as a "long" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("long")
public final class LongValue extends Value{
	
}
