/*
 * Drives a progress dialog from handler messages. When progress reaches its maximum, it clears the
 * pending flag on removed items, opens the allowed app settings screen for the list's user and
 * folder, and closes the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.allowedappsettings.AllowedAppSettingsActivity;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * Progress handler.
 */
class ProgressHandler extends Handler {

	/** The parent. */
	final AllowedAppList list;

	/** The progress. */
	final ProgressDialog progress;

	/**
	 * Instantiates a new progress handler.
	 *
	 * @param list
	 *            the list
	 * @param progress
	 *            the progress
	 */
	ProgressHandler(AllowedAppList list, ProgressDialog progress) {

		this.list = list;
		this.progress = progress;
	}

	@Override
	public final void handleMessage(Message msg) {

		try {

			// what == 1 counts one step; any other value is taken as the new total and resets
			// progress to 0. For example, a 5 then five 1s gives 5 of 5.
			if (msg.what == 1) {

				progress.incrementProgressBy(1);
			} else {

				progress.setMax(msg.what);
				progress.setProgress(0);
			}

			// Checked after every message, so a total of 0 completes at once, because progress 0
			// equals max 0.
			if (progress.getProgress() == progress.getMax()) {

				for (LaunchItem item : LicenseManager.removedItems) {

					item.pending=false;
				}

				// FLAG_ACTIVITY_SINGLE_TOP reuses the settings activity if it is already on top
				// instead of stacking a second one.
				list.startActivity(SureLockHelper.buildActivityIntent(list.getBaseContext(),
								AllowedAppSettingsActivity.class)
								.putExtra("UserName", list.userName)
								.putExtra("FolderID",list.folderId)
								.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

				progress.dismiss();
			}

		} catch (Exception e) {
			// Failures are only logged, so an exception before dismiss leaves the dialog showing.
			FileLogger.logException(e);
		}
	}

}
