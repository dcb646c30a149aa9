/*
 * Shows a permission prompt whose text comes from the "message" extra and offers four allow or
 * deny choices while a ten-second countdown runs. The chosen result goes out as a local broadcast,
 * then the screen closes. The countdown and the four button listeners all get this activity and
 * the same timer. Pressing back stops the countdown and sends the deny-this-time result.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.TextView;

import com.zallaren.common.LayoutIds;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.SnoozeOption;

public class AuthorizationPrompt extends Activity {

	TextView timerText;
	private Button allowThisTimeButton;
	private Button allowTillRebootButton;
	private Button denyThisTimeButton;
	private Button denyTillRebootButton;
	private TextView messageView;
	private String message;
	private String permissionName;
	/**
	 * Holds the result code most recently chosen here; back press sets it before sending.
	 */
	int permissionResult;
	private CountDownTimer timer;

	@Override
	public void onBackPressed() {
		if (timer != null) {
			timer.cancel();
		}
		super.onBackPressed();
		permissionResult = SnoozeOption.DENYTHISTIME.getValue();
		sendPermissionResult(permissionResult);
	}

	/**
	 * The action is the "name" extra, or "RS_PERMISSION" when that extra is null or empty, so a
	 * receiver must register for that exact action; the code travels in the "permission" extra.
	 */
	final void sendPermissionResult(int permission) {
		Intent intent = new Intent();
		intent.setAction(CommonUtils.isNullOrEmpty(permissionName) ? "RS_PERMISSION" : permissionName);
		intent.putExtra("permission", permission);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.remotesupportpermissiondialog);

		timerText = (TextView) findViewById(ViewIds.timer_text);
		allowThisTimeButton = (Button) findViewById(ViewIds.b_allowthistime);
		allowTillRebootButton = (Button) findViewById(ViewIds.b_allowtillreboot);
		denyThisTimeButton = (Button) findViewById(ViewIds.b_denythistime);
		denyTillRebootButton = (Button) findViewById(ViewIds.b_denytillreboot);
		messageView = (TextView) findViewById(ViewIds.UserPermissionTextView);
		Intent intentDict = getIntent();
		message = intentDict.getStringExtra("message");
		permissionName = intentDict.getStringExtra("name");
		messageView.setText(message);

		// 10000 ms total with 1000 ms ticks gives about ten ticks before the countdown ends.
		timer = new AuthorizationCountdown(this, 10000L, 1000L);
		timer.start();

		// Each listener gets this activity and the shared timer rather than a fresh one.
		allowThisTimeButton.setOnClickListener(new AllowTimeClickListener(this, timer));

		allowTillRebootButton.setOnClickListener(new AllowRebootClickListener(this, timer));

		denyThisTimeButton.setOnClickListener(new DenyTimeClickListener(this, timer));

		denyTillRebootButton.setOnClickListener(new DenyRebootClickListener(this, timer));
	}
}
