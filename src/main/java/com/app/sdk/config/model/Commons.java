/*
 * XStream-mapped commons element holding Shared and Struct entries as implicit lists, so their
 * elements sit directly under commons with no wrapping element.
 */
package com.app.sdk.config.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("commons")
public final class Commons {
    @XStreamImplicit
    protected ArrayList<Shared> shared = new ArrayList<>();
    @XStreamImplicit
    protected ArrayList<Struct> structs = new ArrayList<>();

    public Commons() {
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this object.
     */
    public ArrayList<Shared> getShared() {
        return this.shared;
    }

    /**
     * A null argument is silently ignored.
     */
    public void addShared(Shared shared) {
        if (shared != null) {
            this.shared.add(shared);
        }
    }

    public void addStruct(Struct struct) {
        if (struct != null) {
            this.structs.add(struct);
        }
    }

    /**
     * Skips a null collection, but addAll copies any null elements inside it as they are.
     */
    public void addAllShared(Collection<Shared> shared) {
        if (shared != null) {
            this.shared.addAll(shared);
        }
    }

    public ArrayList<Struct> getStructs() {
        return this.structs;
    }

    public void addStructs(Collection<Struct> structs) {
        if (structs != null) {
            this.structs.addAll(structs);
        }
    }
}
