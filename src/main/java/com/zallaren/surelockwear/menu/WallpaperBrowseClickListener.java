/*
 * Opens the file browser for choosing a wallpaper, first setting the browser's static options and
 * the callback that receives the choice.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * Listener for the browse button in the EditWallpaper Screen.
 * 
 * 
 */
class WallpaperBrowseClickListener implements View.OnClickListener {

	final EditWallpaperSettings screen;
	final EditText pathField;
	final Boolean extra;

	WallpaperBrowseClickListener(EditWallpaperSettings screen, EditText pathField, Boolean extra) {
		this.screen = screen;
		this.pathField = pathField;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		// These static fields are shared by every use of the browser, so they are set on each
		// click, right before the activity starts. The callback gets this object, which holds
		// pathField and extra.
		AndroidFileBrowser.setCallback(new FileChooserListener(this));
		AndroidFileBrowser.selectMode = SureLockSettings.instance.isSelectModeEnabled();
		AndroidFileBrowser.multiSelect = DeviceSettings.isAboveLockScreen(screen,screen.userName);
		AndroidFileBrowser.extra = extra;
		screen.startActivity(new Intent(screen.getApplicationContext(), AndroidFileBrowser.class));
	}
}
