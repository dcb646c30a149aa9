/*
 * Pairs a display name with a key: ordering compares names ignoring case, while equality and hash
 * use only the key, so two items named "Mail" and "mail" with different keys sort as equal yet are
 * not equal.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.CommonUtils;

public class NamedItem implements Comparable {
    public String name = "";

    public String key = "";

    /**
     * A name that CommonUtils.isBlank reports blank is stored as the empty string; the key is
     * stored as given.
     */
    public NamedItem(final String name2, final String key2) {
        if (CommonUtils.isBlank(name2)) {
            name = "";
        } else {
            name = name2;
        }
        this.key = key2;
    }

    public int compareName(final NamedItem namedItem) {
        return this.name.toLowerCase().compareTo(namedItem.name.toLowerCase());
    }

    public int compareTo(final Object another) {

        return compareName((NamedItem) another);
    }

    /**
     * A non-NamedItem argument matches when its toString equals the key, so a plain String holding
     * the key compares equal to the item.
     */
    public boolean equals(final Object anObject) {
        if (anObject instanceof NamedItem) {
            return key.equals(((NamedItem) anObject).key);
        }
        return key.equals(anObject.toString());
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return name;
    }
}
