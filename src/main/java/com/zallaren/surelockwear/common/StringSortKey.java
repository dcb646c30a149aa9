/*
 * Sort key that orders by name alone using String.compareTo, so the order field never affects
 * comparisons and a null name throws.
 */
package com.zallaren.surelockwear.common;

class StringSortKey implements Comparable {
    final String name;
    final int order;

    public StringSortKey(String name, int order) {
        this.order = order;
        this.name = name;
    }

    public int compareByName(StringSortKey other) {
        return name.compareTo(other.name);
    }

    @Override
    public int compareTo(Object other) {
        return compareByName((StringSortKey) other);
    }
}
