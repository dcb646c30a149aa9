/*
 * Names a field through a ref attribute on the field element. It is not a Parameter, and UniqueSet
 * collects it.
 */
package com.app.sdk.config.param;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("field")
public final class FieldRef {
    @XStreamAlias("ref")
    @XStreamAsAttribute
    protected String ref;

    public FieldRef() {
    }

    public FieldRef(String ref) {
        this.setRef(ref);
    }

    /**
     * Rejects null with ConfigException but accepts an empty string; the no-argument constructor
     * leaves ref null.
     */
    public void setRef(String ref) {
        if (ref == null) {
            throw new ConfigException("Invalid Parameter");
        } else {
            this.ref = ref;
        }
    }
}
