package com.zallaren.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A full-screen cover with the text of the extra "TITLE", shown while the app works behind it
 * (memory cleanup); dismissOverlay() closes it through GenericOverlayHandler.
 */
public class GenericOverlay extends Activity {
	private static GenericOverlayHandler handler;

	public static void dismissOverlay() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundColor(Color.BLACK);
		title.setTextColor(Color.WHITE);
		title.setText(getIntent().getStringExtra("TITLE"));
		setContentView(title);
		handler = new GenericOverlayHandler(this);
	}

	@Override
	protected void onDestroy() {
		handler = null;
		super.onDestroy();
	}
}
