/*
 * Condition written as "isnot", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("isnot")
public final class IsNotCondition extends AttributeCondition {

}
