/*
 * Models a shared element, identified by id, that holds enum entries either directly or inside an
 * EnumRange. Once a range is set, addEnum routes new entries into the range's list. Both setters
 * throw ConfigException for an entry with an explicit value when a range is involved. Entries
 * added before the range was set stay in the direct list, whatever their values.
 */
package com.app.sdk.config.model;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Iterator;

@XStreamAlias("shared")
public final class Shared {
    @XStreamAlias("enumRange")
    protected EnumRange enumRange;
    @XStreamAlias("enum")
    @XStreamImplicit
    protected ArrayList<EnumValue> enums = new ArrayList<>();
    @XStreamAlias("id")
    @XStreamAsAttribute
    protected String id;

    public Shared() {
    }

    public Shared(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Example: with no range, new EnumValue("a", 1) goes to enums. After a range is set, new
     * EnumValue("b", 2) throws and new EnumValue("c") lands in the range's list.
     */
    public void addEnum(EnumValue e) {
        if (e != null) {
            if (e.value != null && this.enumRange != null) {
                throw new ConfigException("enumRange cannot contain explicid enum value");
            } else {
                if (this.enumRange == null) {
                    this.enums.add(e);
                } else {
                    this.enumRange.enums.add(e);
                }
            }
        }
    }

    /**
     * The range is assigned only when every entry has a null value. The first entry with a value
     * ends the loop and throws, leaving any earlier range in place. A range with a null list is
     * accepted unchecked.
     */
    public void setEnumRange(EnumRange enumRange) {
        if (enumRange.enums != null) {
            // A range may only hold enums without an explicit value
            Iterator iterator = enumRange.enums.iterator();
            EnumValue ev;
            do {
                if (!iterator.hasNext()) {
                    this.enumRange = enumRange;
                    return;
                }
                ev = (EnumValue) iterator.next();
            } while (ev.value == null);

            throw new ConfigException("enumRange cannot contain explicid enum value");
        } else {
            this.enumRange = enumRange;
        }
    }
}
