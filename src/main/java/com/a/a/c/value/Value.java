/*
 * Base for the value types, holding the "ref" attribute. setReference rejects null with
 * ConfigException.
 */
package com.a.a.c.value;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public abstract class Value {
	
	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected String reference;
	
	/**
	 * Leaves reference null; only the one-argument constructor and setReference enforce a non-null
	 * reference.
	 */
	public Value() {};
	
	public Value(String reference) {
		setReference(reference);
	}
	
	public String getReference() {return reference;}	
	
	public void setReference(String reference) {
		
		if(reference == null) 
			throw new ConfigException("Invalid Parameter");
		
		this.reference = reference;
	}
}
