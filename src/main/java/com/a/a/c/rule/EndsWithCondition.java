/*
 * Condition written as "endswith", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("endswith")
public final class EndsWithCondition extends AttributeCondition{

}
