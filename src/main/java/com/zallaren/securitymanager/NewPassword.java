package com.zallaren.securitymanager;

import android.app.Activity;
import android.os.Build;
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
 * This class is to capture the new device password
 * 
 * 
 */
public class NewPassword extends Activity {

	TextView pinBox;

	EditText confirmBox;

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

	TextView titleView;
	TextView noteView;

	Button okButton;
	Button backButton;
	Button keyboardButton;
	Button okKeyButton;
	Button pinButton;

	boolean alphanumericKeyboard;
	boolean transitionOfKey;
	/**
	 * Same 16-character limit as ConfirmPassword; extra presses only show a toast.
	 */
	public void appendDigit(int digit) {

		if (pinBox.length() < 16) {
			pinBox.setText(pinBox.getText().toString() + digit);
		} else if (pinBox.length() >= 16) {
			Toast.makeText(this, StringIds.max_pin_size_message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts in PIN mode with the text field and alpha OK button hidden, while the keyboard button
	 * stays visible for switching modes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layouts.password_screen);

		titleView = (TextView) findViewById(ViewIds.title);
		noteView = (TextView) findViewById(ViewIds.note);
		pinBox = (TextView) findViewById(ViewIds.password_box);
		confirmBox = (EditText) findViewById(ViewIds.password_box1);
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

		titleView.setText(StringIds.new_device_pin_title);

		confirmBox.setVisibility(View.GONE);
		okKeyButton.setVisibility(View.GONE);
		pinButton.setVisibility(View.GONE);

		// The test is strictly greater than M, so API level M itself hides the note.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			noteView.setVisibility(View.VISIBLE);
		} else {
			noteView.setVisibility(View.GONE);
		}
		
		digitButton1.setOnClickListener(new NewPasswordDigit1Listener(this));

		digitButton2.setOnClickListener(new NewPasswordDigit2Listener(this));

		digitButton3.setOnClickListener(new NewPasswordDigit3Listener(this));

		digitButton4.setOnClickListener(new NewPasswordDigit4Listener(this));

		digitButton5.setOnClickListener(new NewPasswordDigit5Listener(this));

		digitButton6.setOnClickListener(new NewPasswordDigit6Listener(this));

		digitButton7.setOnClickListener(new NewPasswordDigit7Listener(this));

		digitButton8.setOnClickListener(new NewPasswordDigit8Listener(this));

		digitButton9.setOnClickListener(new NewPasswordDigit9Listener(this));

		digitButton0.setOnClickListener(new NewPasswordDigit0Listener(this));

		okButton.setOnClickListener(new NewPasswordNextListener(this));

		clearButton.setOnClickListener(new NewPasswordClearListener(this));

		// A view keeps only its last click listener, so back runs the exit listener set below
		// instead of this one.
		backButton.setOnClickListener(new NewPasswordCancelListener(this));
		okKeyButton.setOnClickListener(new NewPasswordAlphaNextListener(this));

		backButton.setOnClickListener(new NewPasswordExitListener(this));
		// The keyboard and pin buttons switch between alphanumeric and PIN entry.
		keyboardButton.setOnClickListener(new NewPasswordAlphaModeListener(this));
		pinButton.setOnClickListener(new NewPasswordPinModeListener(this));
	}
}
