/*
 * Plain text value written as "string", with "ref" and "value" attributes.
 */
package com.a.a.c.value;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("string")
public final class StringValue extends Value {
	
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	
	
	/**
	 * Leaves value null; getValue then returns null until setValue is called.
	 */
	public StringValue() {}
	
	public StringValue(String reference, String value) {
		super(reference);
		setValue(value);
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Throws ConfigException on null, so the two-argument constructor cannot produce a null value.
	 */
	public void setValue (String value) {
		
		if(value == null) { throw new ConfigException("Value cannot be null"); }
		this.value = value;
	}
};
