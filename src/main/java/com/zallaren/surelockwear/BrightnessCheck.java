/*
 * Applies the "Brightness" extra to its own window and saves it through FlagStore when
 * UserPrefs.isWatchDog is true. It finishes as soon as it is attached or gains focus.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FlagStore;

public class BrightnessCheck extends Activity {

	

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			finish();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtils.configureWindow(this, false, true, false);

		Intent intent = getIntent();
		// A missing extra gives -1, which screenBrightness treats as no override.
		float brightness = intent.getFloatExtra("Brightness", -1);
		WindowManager.LayoutParams params = getWindow().getAttributes();

			params.screenBrightness = brightness;
	

		getWindow().setAttributes(params);
		
		if(UserPrefs.isWatchDog(this, UserPrefs.userId)){
			FlagStore.saveBrightness(this, brightness);
		}
	}

	@Override
	public void finish() {
			CommonUtils.unregisterActivity(this);
		super.finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			try {
				finish();
			} catch (Exception e) {
			}
		}
	}

}
