/*
 * Lets the user set the system screen brightness with a slider, in an activity that closes on a
 * touch outside it. onCreate reads the current system brightness into the shared brightness field,
 * shows it as a percentage and puts it on the seek bar. The listener updates that field and the
 * percentage on every progress change, and only when the finger is lifted writes it to system
 * settings and to this window's own brightness.
 */
package com.zallaren.brightnessmanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallaren.resources.R;

public abstract class BrightnessManager extends Activity  {
	private SeekBar seekBar;
	int brightness;
	ContentResolver resolver;
	Window window;

	TextView percentageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.brightnessmanager_main);
		this.setFinishOnTouchOutside(true);

		seekBar = (SeekBar) findViewById(R.id.brightness_seekBar);
		resolver = getContentResolver();
		window = getWindow();
		// The 0–255 range matches the system brightness value, so slider progress and the stored
		// setting map one to one.
		seekBar.setMax(255);
		seekBar.setKeyProgressIncrement(1);

		percentageText = (TextView) findViewById(R.id.txtPercentage);

		try {
			brightness = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);
			// Set brightness in percentage on TextView
			float perc = (brightness / (float) 255) * 100;
			percentageText.setText((int) perc + " %");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If reading the setting failed, brightness keeps its default of 0 and the slider starts
		// at the far left.
		seekBar.setProgress(brightness);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				try {
					// The setting is written once per drag, on release, rather than on every
					// progress step.
					Settings.System.putInt(resolver,
							Settings.System.SCREEN_BRIGHTNESS, brightness);

					WindowManager.LayoutParams layoutpars = window
							.getAttributes();

					// The window attribute takes a fraction from 0 to 1, so 255 becomes 1.0 and
					// 128 becomes about 0.5.
					layoutpars.screenBrightness = brightness / (float) 255;

					window.setAttributes(layoutpars);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// Any progress below zero is held at 0.
				if (progress <= 0) {
					brightness = 0;
				} else {
					brightness = progress;
				}

				float perc = (brightness / (float) 255) * 100;
				percentageText.setText((int) perc + " %");
			}
		});
	}
}
