/*
 * Condition written as "isg", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("isg")
public final class IsGreaterCondition extends AttributeCondition{

}
