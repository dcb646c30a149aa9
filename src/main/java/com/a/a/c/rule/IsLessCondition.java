/*
 * Condition written as "isl", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("isl")
public final class IsLessCondition extends AttributeCondition{

}
