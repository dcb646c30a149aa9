/*
 * Condition written as "startswith", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("startswith")
public final class StartsWithCondition extends AttributeCondition{

}
