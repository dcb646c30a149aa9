/*
 * A single id and value pair of strings, stored in AppConfig's deviceInfo list and written as XML
 * attributes.
 */
package com.app.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Both fields are public and written as attributes; id has a getter but no setter.
 */
@XStreamAlias("stringInfo")
public final class StringInfo {

    @XStreamAlias("id")
    @XStreamAsAttribute
    public String id;

    @XStreamAlias("value")
    @XStreamAsAttribute
    public String value;

    public String getId() {
        return id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
