/*
 * Condition written as "is"; the two-argument constructor passes ref and value to the base
 * unchecked.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("is")
public final class IsCondition  extends AttributeCondition{
	
	public IsCondition(){}
	
	public IsCondition(String reference, String value) {
		super(reference, value);
	}
}
