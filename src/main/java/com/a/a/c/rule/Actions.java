/*
 * Holds the rules and conditions of an "actions" element as two lists, and the constructor starts
 * both empty so neither is null when built directly.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("actions")
public final class Actions implements Rule {
	
	@XStreamImplicit
	protected ArrayList<Rule> rules;
	
	@XStreamImplicit
	protected ArrayList<Condition> conditions;
	
	
	public Actions() {
		this.rules = new ArrayList<Rule>();
		this.conditions = new ArrayList<Condition>();
	}
}
