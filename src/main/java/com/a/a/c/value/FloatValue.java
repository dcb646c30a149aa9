/*
 * Value written as a "float" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("float")
public final class FloatValue extends Value{
	
}
