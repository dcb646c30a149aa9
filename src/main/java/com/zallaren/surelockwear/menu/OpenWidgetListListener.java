/*
 * Dialog button handler that enables widgets in SureLockSettings and clears the widgetPickerActive
 * flag. It then opens AllowedWidgetList with FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, so that screen
 * stays out of the recents list.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.content.Intent;

import com.zallaren.surelockwear.SureLockSettings;

class OpenWidgetListListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	OpenWidgetListListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		SureLockSettings.setEnableWidget(true);
		SureLockSettings.appConfig.widgetPickerActive = false;
		menu.startActivity(new Intent(menu.getBaseContext(),
                AllowedWidgetList.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
	}
}
