/*
 * Parameter type for enumsParam with a required ref attribute and an int value attribute.
 */
package com.app.sdk.config.param;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("enumsParam")
public final class EnumsParameter extends Parameter {
    @XStreamAlias("ref")
    @XStreamAsAttribute
    protected String ref;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected int value;

    public EnumsParameter() {
    }

    /**
     * Label and id are checked first. A null ref then throws ConfigException before value is
     * stored, while an empty ref is accepted.
     */
    public EnumsParameter(String label, String id, int value, String ref) {
        super(label, id);
        this.setRef(ref);
        this.setValue(value);
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setRef(String ref) {
        if (ref == null) {
            throw new ConfigException("Invalid Parameter");
        } else {
            this.ref = ref;
        }
    }
}
