/*
 * Condition written as "isnull", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("isnull")
public final class IsNullCondition  extends AttributeCondition{

}
