/*
 * Empty rule written as a "range" element, with no attributes or children.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("range")
public final class RangeRule implements Rule {

}
