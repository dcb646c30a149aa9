/*
 * Base for conditions that carry a "ref" attribute and a "value" attribute; the subclasses here
 * differ only in their element alias.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public abstract class AttributeCondition implements Condition
{
	@XStreamAlias("ref")
	@XStreamAsAttribute
	public     String                  reference;
	
	@XStreamAlias("value")
	@XStreamAsAttribute
	public    String        value;
	
	
	
	
	/**
	 * Leaves both fields null, and the two-argument constructor also stores null arguments as
	 * given.
	 */
	public  AttributeCondition(){
		
	}
	
	public  AttributeCondition(String reference, String value){
		this.reference = reference;
		this.value = value;
	}
}
