/*
 * Pairs a label, with null or empty turned into "", with a key: sorting compares labels
 * case-insensitively by lowercasing both, while equals and hashCode use only the key, so items
 * with equal keys but different labels are equal.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.CommonUtils;

public class SortableItem implements Comparable {
	public String label = "";
	public String key = "";

	public SortableItem(String l, String k) {
		label = CommonUtils.isNullOrEmpty(l) ? "" : l;
		key = k;
	}

	public int compareLabel(SortableItem param1) {
		return label.toLowerCase().compareTo(param1.label.toLowerCase());
	}

	@Override
	public int compareTo(Object another) {
		return compareLabel((SortableItem) another);
	}
	
	@Override
	public boolean equals(Object obj) {
		
		return obj instanceof SortableItem && key.equals(((SortableItem) obj).key);
	}
	
	@Override
	public int hashCode() {
		return key.hashCode();
	}
	
	@Override
	public String toString() {
		return label;
	}
	
}
