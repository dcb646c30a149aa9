package com.zallaren.common.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** "Disable now" of CommonUtils.showWarningDialog: opens the system developer options. */
class DeveloperSettingsClickListener implements DialogInterface.OnClickListener {
	final Context context;

	DeveloperSettingsClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
