/*
 * Value written as a "union" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("union")
public final class UnionValue extends Value{

}
