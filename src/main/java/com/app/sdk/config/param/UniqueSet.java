/*
 * Groups FieldRef entries inline under the unique element; addField appends them and ignores null.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("unique")
public final class UniqueSet {
    @XStreamImplicit
    private final ArrayList<FieldRef> fields = new ArrayList<>();

    public UniqueSet() {
    }

    public void addField(FieldRef r) {
        if (r != null) {
            this.fields.add(r);
        }

    }
}
