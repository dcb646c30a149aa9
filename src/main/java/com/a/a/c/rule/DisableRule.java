/*
 * Rule for a "disable" element with a "dest" attribute and its conditions written directly inside
 * it from an array.
 */
package com.a.a.c.rule;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

@XStreamAlias("disable")
public final class DisableRule implements Rule{
	
	@XStreamAlias("dest")
	@XStreamAsAttribute
	protected String destination;
	
	@XStreamImplicit
	protected Condition[] conditions;
	
	/**
	 * Leaves destination and conditions null; only the one-argument constructor checks
	 * destination.
	 */
	public DisableRule(){
	}
	
	public DisableRule(String destination) {
		setDestination(destination);
		
	}

	
	/**
	 * Throws ConfigException on null, so an instance built this way always has a destination.
	 */
	private void setDestination(String destination) {
		if(destination == null)
			throw new ConfigException("Inavlid Parameter");
		this.destination = destination;
	}
	
	/**
	 * Replaces any existing conditions with a one-element array; a null argument is stored as that
	 * single element.
	 */
	public void setConditions(Condition condition) {
		this.conditions = new Condition[1];
		this.conditions[0] = condition;
		
	}
	
}
