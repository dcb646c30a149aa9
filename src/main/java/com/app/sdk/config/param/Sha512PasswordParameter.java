/*
 * Parameter type for the SHA512PasswordParam element with a string value attribute; unlike most
 * parameter types here, the class is not final.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("SHA512PasswordParam")
public class Sha512PasswordParameter extends Parameter {
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    public Sha512PasswordParameter() {
    }

    public Sha512PasswordParameter(String label, String id, String value) {
        super(label, id);
        this.setValue(value);
    }

    /**
     * Stores the string exactly as given, unlike Pwd2Parameter.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
