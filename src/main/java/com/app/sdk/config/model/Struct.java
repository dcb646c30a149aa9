/*
 * XStream-mapped struct element with an id attribute and an inline list of Parameter children.
 */
package com.app.sdk.config.model;

import com.app.sdk.config.param.Parameter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("struct")
public final class Struct {
    @XStreamAlias("id")
    @XStreamAsAttribute
    public String id;
    /**
     * Final reference created empty; addParam appends to it and skips null.
     */
    @XStreamImplicit
    private final ArrayList<Parameter> params = new ArrayList<>();

    public Struct() {
    }

    public String getId() {
        return this.id;
    }

    public void addParam(Parameter param) {
        if (param != null) {
            this.params.add(param);
        }
    }

    public void setId(String id) {
        this.id = id;
    }
}
