/*
 * Value written as a "time" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("time")
public final class TimeValue extends Value{

	
}
