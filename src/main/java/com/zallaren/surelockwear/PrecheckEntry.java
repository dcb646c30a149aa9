/*
 * Holds one parsed precheck: display name, source type, lookup key, expected value and the value
 * fetched from the device.
 */
package com.zallaren.surelockwear;

class PrecheckEntry {
	public String name;
	public String type;
	public String key;
	public String expectedValue;
	public String currentValue;
}
