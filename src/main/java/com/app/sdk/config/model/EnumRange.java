/*
 * XStream-mapped enumRange element with an optional integer value attribute and a list of enum
 * children written inline.
 */
package com.app.sdk.config.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("enumRange")
public final class EnumRange {
    /**
     * Stays null unless set through setValue or the int constructor.
     */
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected Integer value;
    @XStreamAlias("enum")
    @XStreamImplicit
    protected ArrayList<EnumValue> enums = new ArrayList<>();

    public EnumRange() {
    }

    public EnumRange(int value) {
        this.setValue(value);
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Ignores null but does not check the entry's value; Shared applies the no-explicit-value rule
     * when it fills a range.
     */
    public void addEnum(EnumValue e) {
        if (e != null) {
            this.enums.add(e);
        }
    }
}
