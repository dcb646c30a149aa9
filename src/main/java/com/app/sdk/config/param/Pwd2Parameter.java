/*
 * Parameter type for pwd2Param whose value attribute holds the string returned by CodecUtil for
 * the given value, not the value itself.
 */
package com.app.sdk.config.param;

import com.app.config.util.CodecUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("pwd2Param")
public final class Pwd2Parameter extends Parameter {
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    public Pwd2Parameter() {
    }

    public Pwd2Parameter(String label, String id, String value) {
        super(label, id);
        this.setValue(value);
    }

    /**
     * Every call passes its argument through CodecUtil before storing it.
     */
    public void setValue(String value) {
        this.value = CodecUtil.obfuscate(value);
    }
}
