package com.zallaren.surelockwear.common;

import com.zallaren.surelockwear.NamedItem;
import com.zallaren.surelockwear.SortableItem;

import java.util.Set;

/**
 * Receives the whole current selection each time it changes: as SortableItems (onSelectionChanged)
 * or, from the app list loader, as NamedItems (onItemsSelected). A listener overrides the one its
 * loader calls.
 */
public interface SelectionListener {
    default void onSelectionChanged(Set<SortableItem> selectionCollection) {
    }

    default void onItemsSelected(Set<NamedItem> selectedItems) {
    }
}
