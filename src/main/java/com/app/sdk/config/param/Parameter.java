/*
 * Base for the parameter types. It holds id and label as XStream attributes, and its setters
 * reject null or empty values for both with ConfigException.
 */
package com.app.sdk.config.param;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public abstract class Parameter {
    @XStreamAlias("id")
    @XStreamAsAttribute
    public String id;
    @XStreamAlias("label")
    @XStreamAsAttribute
    public String label;

    public Parameter() {
    }

    /**
     * id is checked first, so when both are invalid the exception reports the id.
     */
    public Parameter(String label, String id) {
        this.setId(id);
        this.setLabel(label);
    }

    public String getId() {
        return this.id;
    }

    public void setLabel(String label) {
        if (label == null || label.length() == 0) {
            throw new ConfigException("Label cannot be empty");
        }
        this.label = label;
    }

    public void setId(String id) {
        if (id != null && id.length() != 0) {
            this.id = id;
        } else {
            throw new ConfigException("ID cannot be empty");
        }
    }
}
