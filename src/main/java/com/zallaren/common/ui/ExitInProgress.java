/*
 * A blocking exit screen. launch starts it in a fresh task with no animation and no recents entry.
 * requestExit later finishes it through a handler made in onCreate. While it is shown it consumes
 * back and all key events, so only requestExit or the system closes it. An optional intent extra
 * changes the title.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.tool.CommonUtils;

public class ExitInProgress extends Activity {

	private Handler exitHandler;
	private static ExitInProgress instance;

	public static void requestExit() {
		// Before onCreate has made the handler, or after onDestroy, the request is dropped without
		// effect.
		if (instance != null && instance.exitHandler != null) {
			instance.exitHandler.sendEmptyMessage(0);
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, ExitInProgress.class);
		// CLEAR_TASK together with NEW_TASK removes any activities already in the target task, so
		// this screen becomes the only activity in it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NO_ANIMATION
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.exitinprogress);
		Intent m_bIntent = getIntent(); // Get intent and initialize essential
										// data

		if (m_bIntent != null) {
			String Data = m_bIntent.getStringExtra("DISABLING_SAMSUNG_FEATURES");
			if (!CommonUtils.isBlank(Data)) {
				// The extra changes the title only when its value equals its own key string.
				if (Data.equals("DISABLING_SAMSUNG_FEATURES")) {
					TextView  t = (TextView) findViewById(R.id.title);
					if(t != null) {
						t.setText("Disabling samsung features");
					}
				}
			}
		}
		// Built on the main thread in onCreate, so finish runs there even when requestExit is
		// called from another thread; any message finishes the activity, whatever its what value.
		exitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
	}

	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
