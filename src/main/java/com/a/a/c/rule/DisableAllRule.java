/*
 * Empty rule written as a "disableAll" element, with no attributes or children.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("disableAll")
public final class DisableAllRule implements Rule{

}
