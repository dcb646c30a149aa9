/*
 * Exposes battery state to page JavaScript: scripts register handler names for chargingchange or
 * levelchange, and level() reads the current percentage on demand. Registrations are static, so
 * every instance shares them.
 */
package com.zallaren.surelockwear.toolbarwebview;

import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import com.zallaren.surelockwear.SureLockSettings;

import java.util.HashSet;

public class ToolbarJavascriptInterface$BatteryInterface {
	public static HashSet<String> chargingchange = new HashSet<String>();

	public static HashSet<String> levelchange = new HashSet<String>();

	@JavascriptInterface
	public void addEventListener(final String name, final String handler) {
		// Names match case-insensitively; unknown names are ignored, and a repeated handler is
		// stored once.
		if ("chargingchange".equalsIgnoreCase(name)) {
			chargingchange.add(handler);
		} else {
			if ("levelchange".equalsIgnoreCase(name)) {
				levelchange.add(handler);
			}
		}
	}

	private static BatteryStatus getBatteryStatus(BatteryStatus bs) {
		if (SureLockSettings.appConfig.context != null) {
			// A null receiver just returns the last sticky battery broadcast without registering
			// anything.
			Intent batteryIntent = SureLockSettings.appConfig.context.registerReceiver(null,
					new IntentFilter("android.intent.action.BATTERY_CHANGED"));
			int level = batteryIntent.getIntExtra("level", -1);
			int scale = batteryIntent.getIntExtra("scale", -1);
			int status = batteryIntent.getIntExtra("plugged", -1);
			// Plugged values 1 and 2 both set charging; any other value, including -1, leaves the
			// constructor's false.
			boolean isCharging = (status == 2);
			boolean usbCharge = (status == 1);
			int level2 = -1;
			if (level >= 0 && scale > 0) {
				// Integer percentage, e.g. level 3 of scale 4 gives 75; a missing extra leaves -1.
				level2 = level * 100 / scale;
			}
			bs.level = level2;
			if (usbCharge) {
				bs.charging = true;
			} else {
				if (isCharging) {
					bs.charging = true;
				}
			}
		}
		// With no context the holder is returned unchanged: level 0, charging false.
		return bs;
	}

	@JavascriptInterface
	public double level() {
		BatteryStatus bs = getBatteryStatus(new BatteryStatus(this));
		return bs.level;
	}

	public static void onBatteryStatusChanged() {
		if (ToolbarJavascriptInterface$BatteryInterface.chargingchange
				.size() > 0
				&& ToolbarJavascriptInterface$BatteryInterface.levelchange
						.size() > 0) {
		}
	}
}
