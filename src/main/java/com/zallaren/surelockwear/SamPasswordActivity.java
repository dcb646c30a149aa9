/*
 * Asks for the unlock password on a watch-sized screen, using a custom keyboard shown in a dialog.
 * onCreate starts a 30-second inactivity timeout that closes the activity, and every edit of the
 * password field restarts it. Tapping the field opens the keyboard dialog, whose keys build text
 * in the dialog's own field and copy it back on send. onOkClick tries the stored password hash,
 * then the admin users' hashes, then, when there are no admin users, a code derived from the MAC
 * address. On a match, unlockDevice opens MainMenu, and the activity finishes after every attempt.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.AuditLog;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.idletimeout.HudOverlay;
import com.zallaren.surelockwear.menu.MainMenu;
import com.zallaren.surelockwear.service.AlwaysOnTop;
import com.zallaren.surelockwear.service.SureLockService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SamPasswordActivity extends Activity 
{
	EditText passwordField;
	EditText passwordInput;
	Button numbersButton;
	ImageButton capsButton;
	Button backspaceButton;
	ImageButton spaceButton;
	ImageButton sendButton;
	RelativeLayout keyboardLayout;
	String typedText;
	Dialog keyboardDialog = null;
	ArrayList<Button> keyButtons = new ArrayList<Button>();
	boolean uppercase = false;
	String currentLayout = null;
	/**
	 * Static so that resetTimeout can run without an instance; each onCreate replaces it with a
	 * handler bound to the newest activity.
	 */
	private static TimeoutHandler timeoutHandler;
	/**
	 * Set in onCreate and cleared in onStop.
	 */
	public static boolean passwordActivityVisible = false;

	/**
	 * Drops any pending timeout and posts a new one, so the activity closes 30000 ms after the
	 * latest call. It does nothing before the first onCreate.
	 */
	public static void resetTimeout() 
	{
		if (timeoutHandler != null) 
		{
			timeoutHandler.removeMessages(0);
			timeoutHandler.sendEmptyMessageDelayed(0, 30000);
		}
	}

	static class TimeoutHandler extends Handler 
	{
		/**
		 * The weak reference lets a finished activity be collected while a delayed message is
		 * still queued; handleMessage checks for that case.
		 */
		private final WeakReference<SamPasswordActivity> activityRef;

		TimeoutHandler(SamPasswordActivity activity) 
		{
			activityRef = new WeakReference<SamPasswordActivity>(activity);
		}

		public void handleMessage(Message m) 
		{
			SamPasswordActivity activity = activityRef.get();
			if (null != activity) 
			{
				try 
				{
					activity.finish();
				} catch (Exception e) 
				{
					FileLogger.logException(e);
				}
			}
		}
	}

	/**
	 * Builds a new dialog on every call, choosing the round or square layout from the screen
	 * shape. Text typed here goes into the dialog's passwordField and reaches target only when
	 * send is pressed.
	 */
	private void showKeyboardDialog(final EditText target) 
	{
		keyboardDialog = new Dialog(SamPasswordActivity.this,
				R.style.DialogDismiss);
		keyboardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (CommonUtils.isScreenRound2(getApplicationContext())) 
		{
			keyboardDialog.setContentView(R.layout.round_keyboardactivity);
		} else 
		{
			keyboardDialog.setContentView(R.layout.keyboard_square);
		}
		keyboardLayout = (RelativeLayout) keyboardDialog
				.findViewById(R.id.scroll);

		passwordField = (EditText) keyboardDialog.findViewById(R.id.textedit);
		passwordField.setHint("Enter Password");
		passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

		sendButton = (ImageButton) keyboardDialog.findViewById(R.id.send);
		numbersButton = (Button) keyboardDialog.findViewById(R.id.numbers);
		capsButton = (ImageButton) keyboardDialog.findViewById(R.id.capital);
		backspaceButton = (Button) keyboardDialog
				.findViewById(R.id.backspace);
		spaceButton = (ImageButton) keyboardDialog.findViewById(R.id.space);
		// The keyboard always opens on the lowercase letter set.
		currentLayout = LicenseChecker.LOWERCASE_LETTERS;

		if (currentLayout.equalsIgnoreCase(LicenseChecker.DIGITS)) 
		{
			numbersButton.setVisibility(View.GONE);
			capsButton.setVisibility(View.GONE);
		}

		// key layout
		buildKeys(currentLayout);

		sendButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				typedText = passwordField.getText().toString();
				Log.i("keyboard", "Entered onActivityResult()");
				// Copies the dialog text into target. The cursor is then placed at the end, using
				// the length of passwordField, which holds the same text.
				target.setText(typedText);
				if (keyboardDialog != null) 
				{
					keyboardDialog.dismiss();
				}
				// move the cursor to the end of the text
				target.setSelection(passwordField.getText().length());		
			}
		});

		backspaceButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Removes the last character, so "1234" becomes "123"; an empty field is left as
				// it is.
				if (passwordField.getText().toString().length() > 0) 
				{
					passwordField.setText(passwordField.getText().toString().substring(0, (passwordField.getText().length()) - 1));
					passwordField.setSelection(passwordField.getText().length());
				}
			}
		});

		spaceButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				passwordField.setText(passwordField.getText() + " ");
				passwordField.setSelection(passwordField.getText().length());
			}
		});

		numbersButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				keyboardLayout.removeAllViews();
				// The label tracks the mode. While it reads "123", letters are shown, so a press
				// switches to the special characters and relabels it "abc"; a second press
				// reverses this.
				if (numbersButton.getText().toString().equals(("123"))) 
				{
					numbersButton.setText("abc");
					buildKeys(LicenseChecker.SPECIAL_CHARS);
				} else 
				{
					numbersButton.setText("123");
					buildKeys(LicenseChecker.LOWERCASE_LETTERS);
				}
			}
		});

		capsButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Case toggles only in letter mode (label "123"); on the special-character set the
				// button does nothing.
				if (numbersButton.getText().toString().equals(("123"))) 
				{
					keyboardLayout.removeAllViews();

					if (uppercase == false) 
					{
						uppercase = true;
						buildKeys(LicenseChecker.UPPERCASE_LETTERS);
					} 
					else 
					{
						uppercase = false;
						buildKeys(LicenseChecker.LOWERCASE_LETTERS);
					}
				}
			}
		});

		keyboardDialog.setCancelable(true);
		keyboardDialog.show();
	}

	/**
	 * Lays out one 40 dp square button for each character of the given set, in a grid of four
	 * columns under the text field. Each button's index is its view id, so later keys can be
	 * placed relative to earlier ones. Ids restart at 0 on every build, so callers clear
	 * keyboardLayout first.
	 */
	private void buildKeys(String currentLayout) 
	{
		keyButtons.clear();
		// Set keys dynamically to the layout
		for (int i = 0; i < currentLayout.length(); i++) 
		{
			Button button = new Button(getApplicationContext());
			button.setBackground(getResources().getDrawable(R.drawable.keyboard_button));
			button.setId(i);
			button.setTextSize(16);
			keyButtons.add(button);
			button.setAllCaps(false);

			Button b = keyButtons.get(i);
			int widthDp = 40;
			int heightDp = widthDp;
			float d = getResources().getDisplayMetrics().density;
			// Converts dp to pixels with the screen density; for example, 40 dp at density 1.5
			// gives 60 px.
			int widthPixel = (int) (widthDp * d); // size in pixels
			int heightPixel = (int) (heightDp * d); // size in pixels
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixel, heightPixel);
			
			// Key 0 sits under the text field at the left, and keys 1 to 3 finish the first row,
			// with key 1 pushed right by a margin of one key width. Later keys in a row go right
			// of key i-1 and under key i-4. A row's first key (i = 4, 8, ...) goes under key i-3
			// with no horizontal rule, so it starts at the left edge.
			if (i > 0) 
			{
				if (i % 4 != 0) 
				{ // same row
					if (i < 4) 
					{
						params.addRule(RelativeLayout.BELOW, R.id.textedit);
					} else 
					{ // not in the first row
						params.addRule(RelativeLayout.BELOW,
								keyButtons.get(i - 4).getId());
					}
					
					if (i == 1) // offset by one key width
					{
						params.setMargins(widthPixel, params.topMargin, params.rightMargin, params.bottomMargin);
					} else { // other keys sit right of the previous key
						params.addRule(RelativeLayout.RIGHT_OF,
								keyButtons.get(i - 1).getId());
					}

				} else { // first button of a new row
					params.addRule(RelativeLayout.BELOW,
							keyButtons.get(i - 3).getId());
				}
			} else { // first key of the keyboard
				params.addRule(RelativeLayout.BELOW, R.id.textedit);
			}

			b.setLayoutParams(params);
			b.setText("" + currentLayout.charAt(i));
			b.setOnClickListener(new View.OnClickListener() 
			{
	
				@Override
				public void onClick(View v) 
				{
					//Vibrator vibrator to give vibration effect on key press
					Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
					// Each key press vibrates for 50 ms, then appends its character and moves the
					// cursor to the end.
					vibrator.vibrate(50);
					
					Button button = (Button) v;
					passwordField.setText(""+ passwordField.getText() + button.getText());
					passwordField.setSelection(passwordField.getText().length());	
				}
			});

			if (b.getParent() != null) { // if button is exists remove it first
				((ViewGroup) b.getParent()).removeView(b);
			}
			keyboardLayout.addView(b);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		FileLogger.logEntry();
		passwordActivityVisible = true;
		super.onCreate(savedInstanceState);
		HudOverlay.removeOverlay(
				SettingsStore.settings.context, false);
		// The handler must exist before the resetTimeout call at the end of onCreate; without it
		// that call would do nothing.
		timeoutHandler = new TimeoutHandler(this);
		setContentView(R.layout.sampassword);
		setFinishOnTouchOutside(false);

		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.addTextChangedListener(new TextWatcher() 
		{
			public synchronized void afterTextChanged(Editable s) 
			{
			}

			public synchronized void beforeTextChanged(CharSequence s, int start,
					int count, int after) 
			{
			}

			public synchronized void onTextChanged(CharSequence s, int start,
					int before, int count) 
			{
				// Any change to the password text restarts the 30-second timeout.
				resetTimeout();
			}
		});

		passwordInput.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Dismisses a dialog left over from an earlier tap, so only one keyboard dialog is
				// shown.
				if (keyboardDialog != null) 
				{
					keyboardDialog.dismiss();
				}
				showKeyboardDialog(passwordInput);
			}
		});

		resetTimeout();
		FileLogger.logExit();
	}

	public void onCancelClick(View v) 
	{
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_POWER: 
		{
			if (SettingsStore.isSuppressPowerTemp()) 
			{
				SureLockUtils.closeSystemDialogs(this);
			}
			break;
		}
		
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	public void onOkClick(View v) 
	{
		FileLogger.logEntry();
		try 
		{
			final String enteredPassword = passwordInput.getText().toString();
			// The stored and admin passwords are compared only as SHA-512 hex digests; the plain
			// entry is kept for the MAC-based check.
			final String enteredPasswordHash = CommonUtils
					.sha512Hex(enteredPassword);
			SettingsStore.inputMethodManager.hideSoftInputFromWindow(
					passwordInput.getWindowToken(), 0);
			passwordInput.setText("");
			// The stored password, read with "" as its default, is tried first; a match unlocks
			// with isFromActiveApps false.
			if (enteredPasswordHash.equals(UserPrefs.getPassword(
					SamPasswordActivity.this, ""))) 
			{
				HomeScreen.launching = true;
				unlockDevice(false);
				SettingsStore.setWrongPasswordCount(0);
				if (DeviceSettings.isUnlockCountEnabled()) 
				{
					DeviceSettings.setUnlockCount(DeviceSettings.getUnlockCount() + 1);
				}
			} 
			else if (LicenseChecker.appItems.size() > 0) 
			{
				for (AdminUser user : LicenseChecker.appItems) 
				{
					if (enteredPasswordHash.equals(user.password)) 
					{
						HomeScreen.launching = true;
						AuditLog
								.setDeviceInfo(SureLockUtils
										.getAuditLogFileName(SettingsStore.settings));
						AuditLog.logUser(user.name,
								user.desc);
						unlockDevice(true);
						SettingsStore.setWrongPasswordCount(0);
						if (DeviceSettings.isUnlockCountEnabled()) 
						{
							DeviceSettings
									.setUnlockCount(DeviceSettings.getUnlockCount() + 1);
						}
						// Returning here still runs the finally block, so the activity finishes.
						return;
					}
				}
				Toast.makeText(SamPasswordActivity.this,
						R.string.incorrect_password, Toast.LENGTH_LONG)
						.show();
				CommonUtils.handleFailedLogin(SettingsStore.settings.context,HomeScreen.locked);
			} 
			else 
			{
				// Reached only when there are no admin users. The expected code is the first six
				// characters of the MAC address with the colons removed, in upper case.
				boolean success = false;
				if (SettingsStore.isMacPasswordEnabled()) 
				{
					final String actualPassword = CommonUtils
							.getMacAddress2(
									SettingsStore.settings.context);
					// An empty value or "Not Available" leaves success false.
					if (!CommonUtils.isNullOrEmpty(actualPassword)
							&& !actualPassword
									.equals("Not Available")) 
					{
						final String substringOfPasswordUpperCase = actualPassword
								.replace(":", "").substring(0, 6)
								.toUpperCase();
						if (enteredPassword
								.equals(substringOfPasswordUpperCase)) 
						{
							success = true;
						}
					}
				}

				// Unlike the other two paths, a match here does not reset the wrong-password count
				// or increase the unlock count.
				if (success) 
				{
					unlockDevice(false);
				} 
				else 
				{
					Toast.makeText(SamPasswordActivity.this,
							R.string.incorrect_password,
							Toast.LENGTH_LONG).show();
					CommonUtils.handleFailedLogin(SettingsStore.settings.context,HomeScreen.locked);
				}
			}
		} 
		finally 
		{
			// Runs on every path, including the early return and any exception, so each OK press
			// ends the activity.
			finish();
			FileLogger.logExit();
		}
	}

	private void unlockDevice(boolean isFromActiveApps) 
	{
		HomeScreen.launching = true;
		// passwordRequired receives whether the unlock came from an admin user; the flags are set
		// before HomeScreen is finished.
		HomeScreen.passwordRequired = isFromActiveApps;
		HomeScreen.startupEnabled = false;
		HomeScreen.setLockActive(true);
		HomeScreen.finishActivity();
		// The flags bring an existing MainMenu to the front or clear the activities above it,
		// reuse it when it is on top, and keep the task out of the recents list.
		Intent i = new Intent(SamPasswordActivity.this, MainMenu.class)
				.putExtra("UserName", UserPrefs.userId)
				.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(i);
	}

	
	@Override
	protected void onStop() 
	{
		passwordActivityVisible = false;
		// When the activity stops without an unlock in progress, message 2116 is posted to the
		// service handler after 500 ms, replacing any pending one.
		if(!HomeScreen.launching) 
		{
			SureLockService.handler.removeMessages(2116);
			SureLockService.handler.sendEmptyMessageDelayed(2116, 500);
		}
		// While temporary power suppression is on, this restores the suppression of system dialogs
		// and restarts the always-on-top watchdog, if one exists.
		if(SettingsStore.isSuppressPowerTemp() ) 
		{
			UserPrefs.setSuppressSystemDialogs(this,
					"", true);
			SettingsStore.setDialogOverride(false);
			if(AlwaysOnTop.watchDog != null) 
	    	{
	    		AlwaysOnTop.watchDog.start();
	    	}
		}
		super.onStop();
	}
}
