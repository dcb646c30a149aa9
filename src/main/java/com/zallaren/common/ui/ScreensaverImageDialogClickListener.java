/*
 * Reads the path typed in the browse dialog and saves it as the screensaver image if it is
 * acceptable; otherwise it restores the previous summary and shows an invalid-image toast.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;

class ScreensaverImageDialogClickListener implements DialogInterface.OnClickListener {
	final ScreensaverImagePickClickListener owner;

	ScreensaverImageDialogClickListener(ScreensaverImagePickClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Relies on the dialog holding an EditText with the id android.R.id.edit.
		String path = ((EditText) ((Dialog) dialog)
				.findViewById(android.R.id.edit)).getText().toString();
		// A path passes if it is blank, a URL, a valid image or a video file, so an empty entry is
		// saved as it is.
		if (!CommonUtils.isBlank(path) && !CommonUtils.isUrl(path)
				&& !CommonUtils.isValidImage(path)
				&& !CommonUtils.isVideoFile(path)) {
			owner.settings.imagePref
					.setSummary(ScreensaverSettings.settings.getScreensaverImagePath());
			Toast.makeText(owner.settings, StringResourceIds.invalid_image,
					Toast.LENGTH_SHORT).show();
		} else {
			owner.settings.imagePref.setSummary(path);
			ScreensaverSettings.settings.setScreensaverImagePath(path);
		}
	}
}
