/*
 * Orders LaunchItems by their toString text ignoring case, for example "zoom" after "Alarm";
 * FragmentSectionTask sorts with it so that apps sharing a first letter sit together.
 */
package com.zallaren.surelockwear.allowedappsettings;

import com.zallaren.surelockwear.LaunchItem;

import java.util.Comparator;

public class FragmentNameComparator implements Comparator {
	public FragmentNameComparator(AllowedAppsFragment3 f) {
		owner = f;
	}

	public int compare(Object a, Object b) {
		return compareNames((LaunchItem) a, (LaunchItem) b);
	}

	public int compareNames(LaunchItem a, LaunchItem b) {
		String _a = a.toString();
		String _b = b.toString();
		return _a.compareToIgnoreCase(_b);
	}

	final AllowedAppsFragment3 owner;
}
