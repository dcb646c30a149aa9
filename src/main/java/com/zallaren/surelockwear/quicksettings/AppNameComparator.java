/*
 * Orders launch items by their display text, ignoring letter case, so "apple" sorts before
 * "Banana" even though plain String order puts uppercase letters first.
 */
package com.zallaren.surelockwear.quicksettings;

import com.zallaren.surelockwear.LaunchItem;

import java.util.Comparator;

public class AppNameComparator implements Comparator {

    final QuickSettingsAppListFragment owner;

    public AppNameComparator(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    public int compareNames(LaunchItem a, LaunchItem b) {
        String nameA = a.toString();
        String nameB = b.toString();
        return nameA.compareToIgnoreCase(nameB);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareNames((LaunchItem) a, (LaunchItem) b);
    }
}
