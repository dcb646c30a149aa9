/*
 * Value written as a "date" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("date")
public final class DateValue extends Value {
	
}
