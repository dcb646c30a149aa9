/*
 * String value written as "SHA512PasswordValue" that stores and returns its text unchanged,
 * rejecting null with ConfigException. Unlike its siblings, the class is not final.
 */
package com.a.a.c.value;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("SHA512PasswordValue")
public class Sha512PasswordValue extends Value {

	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	
	/**
	 * Leaves value null, because only setValue performs the null check.
	 */
	public Sha512PasswordValue() {
		
	}
	
	public Sha512PasswordValue(String reference, String value) {
		super (reference);
		setValue(value);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		
		if(value == null)
			throw new ConfigException("Invalid Parameter");
		
		this.value = value;
	}
}
