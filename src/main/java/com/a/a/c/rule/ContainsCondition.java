/*
 * Condition written as "contains", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("contains")
public final class ContainsCondition extends AttributeCondition{

}
