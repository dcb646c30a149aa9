/*
 * Groups child conditions under an "and" element, with each child written directly inside it. The
 * constructor starts the list empty.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("and")
public final class AndCondition implements Condition {
	
	@XStreamImplicit
	protected ArrayList<Condition> conditions;
	
	
	public AndCondition(){
		
		conditions = new ArrayList<Condition>();
	}

}
