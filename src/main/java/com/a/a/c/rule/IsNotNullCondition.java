/*
 * Condition written as "isnotnull", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("isnotnull")
public final class IsNotNullCondition  extends AttributeCondition{

}
