/*
 * Value written as a "double" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("double")
public final class DoubleValue extends Value{

}
