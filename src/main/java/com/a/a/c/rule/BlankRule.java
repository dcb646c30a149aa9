/*
 * Empty rule written as a "blank" element, with no fields.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("blank")
public final class BlankRule implements Rule{

}
