/*
 * Value written as a "datetime" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("datetime")
public final class DateTimeValue extends Value{

}
