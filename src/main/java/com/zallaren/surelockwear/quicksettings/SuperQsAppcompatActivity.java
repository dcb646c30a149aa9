/*
 * Base for the quick settings activities that keeps two flags, firstTime and singleAppMode. It
 * reads them from launch intent extras and carries them through instance state. onCreate restores
 * the saved values and then lets intent extras override them. Unless firstTime is set, it sends
 * the user to HomeScreen and finishes when the settings are not loaded or HomeScreen is not busy.
 * Subclasses call applyWindowSettings and read the flags through isFirstTime and isSingleAppMode.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.helper.SuperAppCompatActivity;
import com.zallaren.surelockwear.SettingsStore;

public class SuperQsAppcompatActivity extends SuperAppCompatActivity{

	private boolean firstTime = false;
	private boolean singleAppMode = false;

	void setSingleAppMode(boolean singleAppMode)
	{
		this.singleAppMode = singleAppMode;
	}

	void readLaunchExtras(Intent intent)
	{
		if(intent != null)
		{
			if(intent.hasExtra("isFirstTime"))
			{
				// Each extra is removed after reading, so a later readLaunchExtras on the same
				// Intent object keeps the current value.
				firstTime = intent.getBooleanExtra("isFirstTime", false);
				intent.removeExtra("isFirstTime");
			}
			if(intent.hasExtra("isSingleAppMode"))
			{
				singleAppMode = intent.getBooleanExtra("isSingleAppMode", false);
				intent.removeExtra("isSingleAppMode");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			// Saved values are read first, so an extra still present on the intent wins over them.
			firstTime = savedInstanceState.getBoolean("isFirstTime",firstTime);
			singleAppMode = savedInstanceState.getBoolean("isSingleAppMode",singleAppMode);
		}
		Intent intent=getIntent();
		readLaunchExtras(intent);
		// Example: firstTime false with HomeScreen.isBusy() false redirects, and the return skips
		// registerActivity.
		if(!firstTime && (SettingsStore.settings==null || !HomeScreen.isBusy()))
		{
			FileLogger.logMessage("#Going to home screen,from SelectAllowedApps...");
			Intent in=new Intent(this,HomeScreen.class);
			in.putExtra("LaunchedManually",true);
			startActivity(in);
			finish();
			return;
		}
		CommonUtils.registerActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Only the extras present on the new intent change the flags.
		readLaunchExtras(intent);

	}

	/**
	 * Runs after onCreate, which also reads the saved flags before its redirect check. Missing keys
	 * keep the current values.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			firstTime = savedInstanceState.getBoolean("isFirstTime",firstTime);
			singleAppMode = savedInstanceState.getBoolean("isSingleAppMode",singleAppMode);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both flags are written before the superclass saves, under the keys that onCreate and
		// onRestoreInstanceState read.
		outState.putBoolean("isSingleAppMode",singleAppMode);
		outState.putBoolean("isFirstTime",firstTime);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		outState.putBoolean("isSingleAppMode",singleAppMode);
		outState.putBoolean("isFirstTime",firstTime);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	/** Full screen and above the lock screen as the settings ask, like the other settings screens. */
	protected void applyWindowSettings() {
		// Expects SettingsStore.settings to be set, since it is dereferenced directly.
		CommonUtils.configureWindow(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
	}

	boolean isFirstTime() {
		return firstTime;
	}

	boolean isSingleAppMode() {
		return singleAppMode;
	}
}
