/*
 * Condition written as "isge", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("isge")
public final class IsGreaterOrEqualCondition extends AttributeCondition {

}
