/*
 * Opens the landscape wallpaper dialog when its preference is clicked, unless the screen's dialog
 * is already showing.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;

/**
 * Listener class for clicks on Landscape Mode.
 * 
 * 
 */
class LandscapeWallpaperClickListener implements Preference.OnPreferenceClickListener {

	final EditWallpaperSettings screen;

	LandscapeWallpaperClickListener(EditWallpaperSettings screen) {
		this.screen = screen;
	}

	/**
	 * Listener for PreferenceClick event.
	 */
	@Override
	public boolean onPreferenceClick(Preference arg0) {

		try {
			// A missing or dismissed dialog leads to a new one; a showing one is left alone, so
			// repeated taps do not stack dialogs.
			if (screen.dialog == null) {
				screen.showWallpaperDialog(arg0, "landscape");
			} else if (!screen.dialog.isShowing()) {
				screen.showWallpaperDialog(arg0, "landscape");
			}

		} catch (Exception e) {
			// Only a fixed message is logged; the exception itself is dropped.
			FileLogger.logMessage("Caught Exception in Opening LandscapeWallpaper Path Dialog");
		}
		return false;
	}
}
