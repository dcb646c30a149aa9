/*
 * Parameter type for stringParam with a value attribute and an optional maxLength attribute that
 * stays null unless set.
 */
package com.app.sdk.config.param;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("stringParam")
public final class StringParameter extends Parameter {
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;
    @XStreamAlias("maxLength")
    @XStreamAsAttribute
    protected Integer maxLength;

    public StringParameter() {
    }

    public StringParameter(String label, String id) {
        super(label, id);
    }

    public StringParameter(String label, String id, String value) {
        this(label, id);
        this.setValue(value);
    }

    /**
     * Example: maxLength 0 throws after label, id and value are already stored, while 1 or more is
     * accepted. The value's length is not compared with maxLength here.
     */
    public StringParameter(String label, String id, String value, int maxLength) {
        this(label, id, value);
        this.setMaxLength(maxLength);
    }

    public void setMaxLength(int maxLength) {
        if (maxLength < 1) {
            throw new ConfigException("String Max length must be 1 or more");
        } else {
            this.maxLength = maxLength;
        }
    }

    /**
     * Accepts null and any length.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
