/*
 * Value written as a "uri" element, carrying only the inherited ref.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("uri")
public final class UriValue extends Value{

}
