/*
 * String value written as "pwd2". The field holds what CodecUtil returns for the set text, not the
 * text itself.
 */
package com.a.a.c.value;

import com.app.config.util.CodecUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("pwd2")
public final class Pwd2Value extends Value {
	
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	
	public Pwd2Value() {
		
	}
	
	public Pwd2Value(String reference, String value) {
		super(reference);
		setValue(value);
	}
	
	/**
	 * Runs the stored field through the paired CodecUtil call on every read; the two-argument
	 * constructor goes through setValue, so it stores the converted form.
	 */
	public String getValue() {
		return CodecUtil.deobfuscate(value);
	}
	
	public void setValue(String value) {
		this.value = CodecUtil.obfuscate(value);
	}
	
};
