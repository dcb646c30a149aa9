/*
 * Parameter type for arrayParam elements, with an optional ref attribute and an optional UniqueSet
 * child written as the unique element.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("arrayParam")
public final class ArrayParameter extends Parameter {
    @XStreamAlias("ref")
    @XStreamAsAttribute
    protected String ref;
    @XStreamAlias("unique")
    protected UniqueSet uniqueSet;

    public ArrayParameter() {
    }

    public ArrayParameter(String label, String id) {
        super(label, id);
    }

    /**
     * Parameter checks label and id before the ref is stored.
     */
    public ArrayParameter(String label, String id, String ref) {
        this(label, id);
        this.setRef(ref);
    }

    public void setUniqueSet(UniqueSet uniqueSet) {
        this.uniqueSet = uniqueSet;
    }

    /**
     * Unlike EnumsParameter and FieldRef, accepts null, so ref may stay unset.
     */
    public void setRef(String ref) {
        this.ref = ref;
    }
}
