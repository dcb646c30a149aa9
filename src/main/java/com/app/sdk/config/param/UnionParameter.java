/*
 * Parameter type for unionParam whose Variant children are written inline, with the list created
 * empty.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("unionParam")
public final class UnionParameter extends Parameter {
    @XStreamImplicit
    protected ArrayList<Variant> variants = new ArrayList<>();

    public UnionParameter() {
    }
}
