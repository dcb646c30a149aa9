package com.zallaren.surelockwear;

import android.util.Base64;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.menu.SingleAppMode;

import java.io.File;

/**
 * Checks every SD card path for an exit file. If its content matches the salted hash of the SureLock
 * password (made with the salt in the file), single-app mode is set active and the scan stops at
 * that file.
 */
final class SamExitChecker extends Thread {
	@Override
	public void run() {

		FileLogger.logEntry();
		try {
			com.zallaren.common.CustomPreferences.PermissionHelper.requestStoragePermission(
					HomeScreen.instance, true);
			for (final String knoxSdPath : HomeScreen.findSdCardPaths()) {
				final String samExitFile = knoxSdPath + "/SL_SAM_EXIT.txt";
				final String filecontents = CommonUtils.readConfigFile(samExitFile);
				if (!CommonUtils.isNullOrEmpty(filecontents)
						&& HomeScreen.instance != null) {
					FileLogger.logMessage("Found SAM exit file");
					// A stored password of "0000" is hashed twice before comparing; any other
					// password is hashed once.
					final String password = CommonUtils.sha512Hex(SureLockSettings.getPassword(HomeScreen.instance)
							.equalsIgnoreCase("0000") ? CommonUtils
							.sha512Hex(SureLockSettings.getPassword(HomeScreen.instance))
							: SureLockSettings.getPassword(HomeScreen.instance));
					final String passwordInFile = filecontents.replace("\n", "");
					FileLogger.logMessage("Deleting file :" + samExitFile);
					// The file is deleted before the match is checked, so a wrong password also
					// uses it up.
					FileLogger.logMessage("FIle Deletion Successfull :"
							+ new File(samExitFile).delete());
					if (passwordInFile.equals(SingleAppMode.exitFileContent(password,
							Base64.decode(passwordInFile.split(":")[0], Base64.DEFAULT)))) {
						HomeScreen.singleAppModeActive = true;
						HomeScreen.postStatusMessage(HomeScreen.instance.getResources().getString(R.string.suspend_sam_toast));
						// Message 51 follows 10 * 60 * 1000 = 600000 ms, which is ten minutes,
						// later.
						HomeScreen.instance.handler.sendEmptyMessageDelayed(51,
								10 * 60 * 1000);
						return;
					} else {
						FileLogger.logMessage("Found SAM exit file but was not correct");
					}
				}

			}
		} catch (final Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}
}
