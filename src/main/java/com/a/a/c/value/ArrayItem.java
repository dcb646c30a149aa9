/*
 * One "item" of an array value, with its values written directly inside it from a final list that
 * is created empty.
 */
package com.a.a.c.value;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("item")
public final class ArrayItem {
	
	@XStreamImplicit
	private final ArrayList<Value> values;

	public   ArrayItem(){
		
		values = new ArrayList<Value>();
	}
	
	public   ArrayList<Value> getValues(){ return values; }
	
	/**
	 * Skips null arguments. getValues returns the list itself, so changes a caller makes to it
	 * show up here.
	 */
	public void addValue(Value v){
		
		if(v != null)
			values.add(v);
	}
}
