/*
 * Mutable holder for one battery reading: a percentage level and a charging flag.
 */
package com.zallaren.surelockwear.toolbarwebview;

public class BatteryStatus {
	boolean charging;

	int level;

	final ToolbarJavascriptInterface$BatteryInterface owner;

	public BatteryStatus(ToolbarJavascriptInterface$BatteryInterface owner) {
		this.owner = owner;
		this.charging = false;
	}
}
