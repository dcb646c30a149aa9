/*
 * A help screen with two click handlers. goBack closes the activity. gotoPlaystore opens the Play
 * Store settings activity by its explicit component, but only when
 * ImportExportSettings.settingsProvider has been set. onCreate applies the shared window
 * configuration, when the provider exists, before it inflates the layout.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallaren.common.R;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;

public class ClearAutomaticUpdateHelp extends Activity {

	public void goBack(View view) {
		finish();
	}

	public void gotoPlaystore(View view) {
		if (ImportExportSettings.settingsProvider != null) {
			String packageName = ImportExportSettings.settingsProvider.getClass()
					.getPackage().getName();

			// handle if screen is launched from SureLock
			if (packageName.contains("surelock")) {

			}
			// handle if screen is launched from SureFox
			else if (packageName.contains("surefox")) {
			}

			// An explicit component that is not installed makes startActivity throw, so any
			// Throwable is logged and the screen stays open.
			try {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setComponent(new ComponentName("com.android.vending",
						"com.google.android.finsky.activities.SettingsActivity"));
				startActivity(i);
			} catch (Throwable t) {
				FileLogger.logException(t);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// apply the app's window settings only when preferences are available
		if (ImportExportSettings.settingsProvider != null) {
			// Kiosk and login flags come from the provider; the last argument is true here, while
			// the cloud export screens pass false.
			CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(),
					ImportExportSettings.settingsProvider.isLoginRequired(), true);
		}
		setContentView(R.layout.disable_automatic_update);
	}
}
