/*
 * Click listener that opens NewCloudImport for a manual settings import, first filling
 * ImportExportSettings' static provider and database if either is missing.
 */
package com.zallaren.surelockwear;

import android.content.Intent;
import android.view.View;

import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.service.SureLockService;

class ImportSettingsClickListener implements View.OnClickListener {

	private final HomeScreen screen;

	ImportSettingsClickListener(HomeScreen screen) { this.screen = screen; }

	@Override
	public void onClick(View v) {
		HomeScreen.resumeHome = true;
		// Both are replaced when either is null, so they are always set as a pair.
		if (ImportExportSettings.settingsProvider == null || ImportExportSettings.databaseHelper == null) {
			ImportExportSettings.settingsProvider = SureLockSettings.provider;
			ImportExportSettings.databaseHelper = SureLockService.getDatabase();
		}

		// Both extras are passed as strings, not booleans.
		this.screen.startActivity(new Intent(SureLockSettings.provider.context, NewCloudImport.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("importsettings", "true").putExtra("autoimportsettings", "false"));
	}

}
