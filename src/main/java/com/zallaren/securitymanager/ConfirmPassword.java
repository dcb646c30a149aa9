package com.zallaren.securitymanager;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.resources.Layouts;
import com.zallaren.resources.StringIds;
import com.zallaren.resources.ViewIds;

/**
 * This class is to confirm the new device password
 * 
 * 
 */
public class ConfirmPassword extends Activity {

	TextView pinBox;

	EditText passwordEdit;

	Button digitButton1;

	Button digitButton2;

	Button digitButton3;

	Button digitButton4;

	Button digitButton5;

	Button digitButton6;

	Button digitButton7;

	Button digitButton8;

	Button digitButton9;

	Button digitButton0;

	Button clearButton;

	Button okButton;
	Button backButton;
	Button keyboardButton;
	Button okKeyButton;
	Button pinButton;

	TextView titleView;

	/**
	 * New password handed over from the previous screen in the "password" extra.
	 */
	String password;
	/**
	 * These come from the extras "Alphanumarickeyboard" and "Transitionofkey", which callers must
	 * spell exactly this way. Both stay false when there are no extras.
	 */
	boolean alphanumericKeyboard;
	boolean transitionOfKey;
	ComponentName adminComponent;

	/**
	 * The PIN box holds at most 16 characters. Further presses only show a toast and append
	 * nothing.
	 */
	public void appendDigit(int digit) {
		if (pinBox.length() < 16) {
			pinBox.setText(pinBox.getText().toString() + digit);
		} else if (pinBox.length() >= 16) {
			Toast.makeText(this, StringIds.max_pin_size_message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This screen only confirms, so the keyboard and mode-switch buttons are hidden here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layouts.password_screen);

		titleView = (TextView) findViewById(ViewIds.title);
		pinBox = (TextView) findViewById(ViewIds.password_box);
		passwordEdit = (EditText) findViewById(ViewIds.password_box1);
		digitButton1 = (Button) findViewById(ViewIds.button1);
		digitButton2 = (Button) findViewById(ViewIds.button2);
		digitButton3 = (Button) findViewById(ViewIds.button3);
		digitButton4 = (Button) findViewById(ViewIds.button4);
		digitButton5 = (Button) findViewById(ViewIds.button5);
		digitButton6 = (Button) findViewById(ViewIds.button6);
		digitButton7 = (Button) findViewById(ViewIds.button7);
		digitButton8 = (Button) findViewById(ViewIds.button8);
		digitButton9 = (Button) findViewById(ViewIds.button9);
		digitButton0 = (Button) findViewById(ViewIds.button0);
		okButton = (Button) findViewById(ViewIds.button_ok);
		clearButton = (Button) findViewById(ViewIds.button_clr);
		backButton = (Button) findViewById(ViewIds.button_back);
		keyboardButton = (Button) findViewById(ViewIds.keyboard);
		okKeyButton = (Button) findViewById(ViewIds.button_okkey);
		pinButton = (Button) findViewById(ViewIds.pin);

		titleView.setText(StringIds.confirm_device_pin_title);

		keyboardButton.setVisibility(View.GONE);
		passwordEdit.setVisibility(View.GONE);
		okKeyButton.setVisibility(View.GONE);
		pinButton.setVisibility(View.GONE);

		digitButton1.setOnClickListener(new ConfirmPasswordDigit1Listener(this));
		digitButton2.setOnClickListener(new ConfirmPasswordDigit2Listener(this));
		digitButton3.setOnClickListener(new ConfirmPasswordDigit3Listener(this));
		digitButton4.setOnClickListener(new ConfirmPasswordDigit4Listener(this));
		digitButton5.setOnClickListener(new ConfirmPasswordDigit5Listener(this));
		digitButton6.setOnClickListener(new ConfirmPasswordDigit6Listener(this));
		digitButton7.setOnClickListener(new ConfirmPasswordDigit7Listener(this));
		digitButton8.setOnClickListener(new ConfirmPasswordDigit8Listener(this));
		digitButton9.setOnClickListener(new ConfirmPasswordDigit9Listener(this));
		digitButton0.setOnClickListener(new ConfirmPasswordDigit0Listener(this));

		// Without extras, password stays null and both modes stay off, leaving the numeric pad
		// shown.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			password = extras.getString("password");
			alphanumericKeyboard = extras.getBoolean("Alphanumarickeyboard");
			transitionOfKey = extras.getBoolean("Transitionofkey");
		}
		// The text field is shown alongside the PIN pad.
		if (transitionOfKey == true) {
			passwordEdit.setVisibility(View.VISIBLE);
		}
		// Alphanumeric mode hides the whole pad and shows the text field with its own OK button.
		// pinBox is still empty at this point, so the field starts empty.
		if (alphanumericKeyboard == true) {
			passwordEdit.setText(pinBox.getText().toString());
			titleView.setText("Confirm Device password");
			pinBox.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			digitButton0.setVisibility(View.GONE);
			digitButton1.setVisibility(View.GONE);
			digitButton2.setVisibility(View.GONE);
			digitButton3.setVisibility(View.GONE);
			digitButton4.setVisibility(View.GONE);
			digitButton5.setVisibility(View.GONE);
			digitButton6.setVisibility(View.GONE);
			digitButton7.setVisibility(View.GONE);
			digitButton8.setVisibility(View.GONE);
			digitButton9.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
			passwordEdit.setVisibility(View.VISIBLE);
			okKeyButton.setVisibility(View.VISIBLE);

		}

		// Both submit listeners are attached in every mode; only the visible button can be
		// pressed.
		okKeyButton.setOnClickListener(new ConfirmPasswordSubmitListener(this));
		okButton.setOnClickListener(new ConfirmPinSubmitListener(this));
		
		clearButton.setOnClickListener(new ConfirmPasswordClearListener(this));
		backButton.setOnClickListener(new ConfirmPasswordCancelListener(this));
	}
}
