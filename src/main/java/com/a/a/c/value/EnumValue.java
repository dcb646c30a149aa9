/*
 * Integer-backed value written as "enums", with "ref" and a boxed "value" attribute.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("enums")
public final class EnumValue extends Value{
	
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Integer value;
	

	
	public EnumValue() {
		
	}
	
	public EnumValue(String reference, int value) {
		super(reference);
		setValue(value);
	}

	/**
	 * Returns -1 when unset, so an unset value and a stored -1 read the same.
	 */
	public int getValue() {
		return (value == null) ? -1 : value;
	}
	
	public void setValue (int value) {
		this.value = value;
	}
};
