/*
 * Empty rule written as a "sharedRef" element, with no attributes or children.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("sharedRef")
public final class SharedRefRule implements Rule{

}
