/*
 * XStream-mapped enum element carrying a label and an optional integer value.
 */
package com.app.sdk.config.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("enum")
public final class EnumValue {
    /**
     * Null means the entry has no explicit number, which Shared checks before letting the entry
     * into an enumRange.
     */
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected Integer value;
    @XStreamAlias("label")
    @XStreamAsAttribute
    protected String label;

    public EnumValue() {
    }

    public EnumValue(String label) {
        this.label = label;
    }

    /**
     * The int is boxed into the Integer field, so entries built this way always carry an explicit
     * value.
     */
    public EnumValue(String label, int value) {
        this(label);
        this.setValue(value);
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
