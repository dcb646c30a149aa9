/*
 * Value written as a "unicode" element, carrying only the inherited ref; unlike most siblings it
 * is not final.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("unicode")
public class UnicodeValue extends Value{

}
