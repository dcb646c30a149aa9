/*
 * Parameter type for boolParam with a primitive boolean value attribute.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("boolParam")
public final class BoolParameter extends Parameter {
    /**
     * Primitive, so it is false when never set, as after the two-argument constructor.
     */
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected boolean value;

    public BoolParameter() {
    }

    public BoolParameter(String label, String id) {
        super(label, id);
    }

    public BoolParameter(String label, String id, boolean value) {
        super(label, id);
        this.setValue(value);
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
