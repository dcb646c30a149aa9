package com.zallaren.surelockwear.common;

import com.zallaren.surelockwear.SortableItem;

import java.util.Set;

/**
 * Receives the whole current selection each time it changes.
 */
public interface SelectionListener {
    void onSelectionChanged(Set<SortableItem> selectionCollection);
}
