/*
 * Shows a progress screen over the lock screen that the user cannot leave by keys, back or
 * touching outside.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zallaren.common.LayoutIds;

public class AutoImportInProgress extends Activity {

	/**
	 * Static reference to the latest created instance, set in onCreate.
	 */
	private static AutoImportInProgress instance;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, so none reaches default handling.
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(LayoutIds.auto_import_progress);

		// setFinishOnTouchOutside exists only from Honeycomb on, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.setFinishOnTouchOutside(false);

		}
	}
}
