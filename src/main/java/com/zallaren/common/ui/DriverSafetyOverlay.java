/*
 * A full-screen overlay that consumes every touch and ignores back, so only code can close it.
 * Other code takes the static instance and sends message 1 to the handler from getMessageHandler,
 * and that handler calls finish. instance refers to the live overlay from onCreate until that
 * overlay's own onDestroy.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.zallaren.common.R;
import com.zallaren.common.tool.FileLogger;

public class DriverSafetyOverlay extends Activity {

	public static DriverSafetyOverlay instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// content is set before the instance is published
		setContentView(R.layout.driversafetyoverlay);
		instance = this;

	}

	@Override
	protected void onDestroy() {
		// Cleared only when no newer overlay has replaced it, so an old overlay's teardown cannot
		// null out a live one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nMsgWhat = msg.what;
			switch (nMsgWhat) {
			// request to close the overlay
			case 1:
				try {
					finish();
				} catch (Exception e) {
					FileLogger.logException(e);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onBackPressed() {
	}

	public Handler getMessageHandler() {
		return messageHandler;
	}
}
