/*
 * Array value with a "ref" attribute whose items are written directly inside it as child elements.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("array")
public final class ArrayValue extends Value {

	/**
	 * The list is created at field initialization, so both constructors get an empty list.
	 */
	@XStreamImplicit
	protected ArrayList<ArrayItem> items = new ArrayList<ArrayItem>();
	
	public ArrayValue() {}
	
	public ArrayValue(String reference) {
		super (reference);
	}
	
	public ArrayList<ArrayItem> getItems() {
		
		return items;
	}
	
	/**
	 * Null items are ignored, and getItems returns this same list.
	 */
	public void addItem(ArrayItem item) {
		
		if(item != null)
			items.add(item);
	}
};
