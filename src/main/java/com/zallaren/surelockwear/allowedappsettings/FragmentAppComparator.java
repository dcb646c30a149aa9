/*
 * Orders LaunchItems by toString, ignoring case, for FragmentSortTask's grouping by first letter;
 * any argument that is not a LaunchItem throws ClassCastException.
 */
package com.zallaren.surelockwear.allowedappsettings;

import com.zallaren.surelockwear.LaunchItem;

import java.util.Comparator;

public class FragmentAppComparator implements Comparator<Object> {
	final AllowedAppsFragment2 fragment;
	
	public FragmentAppComparator(AllowedAppsFragment2 fragment) {
		this.fragment = fragment;
	}
	
	public int compareNames(LaunchItem app1, LaunchItem app2) {
		return app1.toString().compareToIgnoreCase(app2.toString());
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareNames((LaunchItem)arg0, (LaunchItem)arg1);
	}
}
