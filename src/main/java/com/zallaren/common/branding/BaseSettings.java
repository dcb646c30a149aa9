/*
 * Holds the immutable branding fields shared by both product settings types. ConfigLoader fills
 * them once from decrypted XML, and signature is checked there against platform signature hash
 * codes.
 */
package com.zallaren.common.branding;

import android.graphics.Bitmap;

public class BaseSettings {
	public final String name;
	public final Bitmap icon;
	public final boolean trialPopup;
	public final boolean allowPasswordChange;
	public final String manufacturer;
	public final int signature;

	public BaseSettings(final String name, final Bitmap icon,
			final boolean trialPopup, final boolean allowPasswordChange,
			final String manufacturer, final int signature) {
		this.name = name;
		this.icon = icon;
		this.trialPopup = trialPopup;
		this.allowPasswordChange = allowPasswordChange;
		this.manufacturer = manufacturer;
		this.signature = signature;
	}
}
