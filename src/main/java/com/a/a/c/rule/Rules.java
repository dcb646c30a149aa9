/*
 * Top-level "rules" element whose rule children sit directly inside it; the constructor starts the
 * list empty.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("rules")
public final class Rules {
	
	@XStreamImplicit
	protected ArrayList<Rule> rules;
	
	
	public Rules() {
		
		this.rules = new ArrayList<Rule>();
	}
	
}
