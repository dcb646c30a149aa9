/*
 * Empty rule written as a "set" element, with no attributes or children.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("set")
public final class SetRule implements Rule {

}
