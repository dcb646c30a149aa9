/*
 * Groups child conditions under an "or" element, with each child written directly inside it. The
 * constructor starts the list empty.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("or")
public final class OrCondition implements Condition {
	
	@XStreamImplicit
	protected ArrayList<Condition> conditions;
	
	public OrCondition(){
		
		conditions = new ArrayList<Condition>();
	}

}
