/*
 * Orders launch items alphabetically by their toString() text, ignoring case, for sorting the app
 * list into letter sections.
 */
package com.zallaren.surelockwear.allowedappsettings;

import com.zallaren.surelockwear.LaunchItem;

import java.util.Comparator;

public class AppNameComparator2 implements Comparator<LaunchItem> {
    final AllowedAppsFragment host;

    public AppNameComparator2(AllowedAppsFragment host) {
        this.host = host;
    }

    public int compareByName(LaunchItem emp1, LaunchItem emp2) {
        String name1 = emp1.toString();
        String name2 = emp2.toString();
        // Because case is ignored, "camera" sorts before "Clock" instead of after all upper-case
        // names.
        return name1.compareToIgnoreCase(name2);
    }

    @Override
    public int compare(LaunchItem object1, LaunchItem object2) {
        return compareByName(object1, object2);
    }
}
