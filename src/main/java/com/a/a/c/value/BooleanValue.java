/*
 * Boolean value written as "bool", with "ref" and "value" attributes.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("bool")
public final class BooleanValue extends Value {
	
	/**
	 * The field is boxed, so a value that was never set stays null.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Boolean value;
	
	
	public BooleanValue() {
		
	}
	
	public BooleanValue(String reference, boolean value) {
		super(reference);
		setValue(value);
	}

	public void setValue(boolean value) {this.value = value;}
	
	/**
	 * Reads null as false; for example, after the no-arg constructor, getValue returns false.
	 */
	public boolean getValue() {return (this.value==null) ? false : this.value;}
}
