/*
 * Condition written as "isle", holding only the inherited ref and value attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("isle")
public final class IsLessOrEqualCondition extends AttributeCondition  {

}
