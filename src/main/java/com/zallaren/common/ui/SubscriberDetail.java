/*
 * Sign-up screen that collects a company name, email, mobile number and country, checks the first
 * three, and then starts registration behind a progress dialog. Tapping a text field opens a
 * keyboard helper through its click listener. The helper's text comes back through
 * onActivityResult and is written into the matching field. The country comes from a sorted spinner
 * and is kept in selectedCountry. Submitting runs the three checks in a fixed order before any
 * registration work begins.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.CircledImageView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.Arrays2;
import com.zallaren.common.LayoutIds;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.StringFields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SubscriberDetail extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	private CircledImageView closeView;
	private Button submitButton;
	private EditText nameInput,emailInput,mobileInput;
	/**
	 * Set only by onItemSelected, so it stays null until the spinner reports a selection.
	 */
	private String selectedCountry;
	Handler handler;
	private LinearLayout titleLayout;
	private ArrayList<Button> buttons = new ArrayList<Button>();
	TextView nameErrorText,emailErrorText,mobileErrorText;
	String pendingText = null;
	private Dialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resize mode makes the layout shrink when the soft keyboard opens, so fields and error
		// texts stay reachable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(LayoutIds.subscriber_detail);
		
		titleLayout = (LinearLayout) findViewById(ViewIds.subscriber_title);
		titleLayout.requestFocus();//hiding the keyboard
		
		closeView = (CircledImageView) findViewById(ViewIds.close);
		submitButton = (Button) findViewById(ViewIds.submitbutton);
		nameErrorText = (TextView) findViewById(ViewIds.inputname_text);
		emailErrorText = (TextView) findViewById(ViewIds.inputemail_text);
		mobileErrorText = (TextView) findViewById(ViewIds.inputnumber_text);
		nameInput = (EditText) findViewById(ViewIds.input_name);
		emailInput = (EditText) findViewById(ViewIds.input_email);
		mobileInput = (EditText) findViewById(ViewIds.input_number);
		
		closeView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// On API 23 and below only the name field's type changes, so email and mobile keep the
		// types from the layout. Above 23, all three fields get types here.
		if(Build.VERSION.SDK_INT <=23){
			nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}else{
		nameInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		
		nameInput.setOnClickListener(new SubscriberNameKeyboardListener(this));
		emailInput.setOnClickListener(new SubscriberEmailKeyboardListener(this));
		mobileInput.setOnClickListener(new SubscriberNumberKeyboardListener(this));
		nameInput.addTextChangedListener(new SubscriberDetailTextWatcher(this, nameInput));
		emailInput.addTextChangedListener(new SubscriberDetailTextWatcher(this, emailInput));
		mobileInput.addTextChangedListener(new SubscriberDetailTextWatcher(this, mobileInput));
		
		// Arrays.asList gives a fixed-size list backed by the array, and sorting it in place works
		// because sort only swaps elements.
		List<String> countryList = Arrays.asList(getResources().getStringArray(Arrays2.countries));
		Collections.sort(countryList,String.CASE_INSENSITIVE_ORDER);
		
		//Creating the ArrayAdapter instance having the country list
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,LayoutIds.spinner_items,countryList);
		Spinner spin = (Spinner) findViewById(ViewIds.countryspinner);

		spin.setAdapter(aa);
		spin.setSelection(aa.getPosition("United States"));
		// Set an on item selected listener Spinner object
		spin.setOnItemSelectedListener(this);
		}
	
		/**
		 * The || chain stops at the first failing check. For example, with an empty company only
		 * the company error shows and gets focus, and the email and mobile error texts keep their
		 * old visibility.
		 */
		private void validateAndRegister() {
			// validate 
			if ( !validateCompany() || !validateEmail() || !validateMobile() ) {
				return;
			}   

			StringFields stringFields = new StringFields();
			
			// The field slots are fixed as ActivationClient.trialSignUp reads them: firstValue is
			// company, secondValue email, thirdValue mobile and fourthValue country.
			stringFields.secondValue = emailInput.getText().toString();
			stringFields.firstValue = nameInput.getText().toString();
			stringFields.thirdValue = mobileInput.getText().toString();
			stringFields.fourthValue = selectedCountry;
			
			showRegistrationProgress(stringFields);
			
		}
		
		/**
		 * Registration runs in the dialog's show listener, so it starts only once the dialog is on
		 * screen, and that listener receives the collected fields.
		 */
		private void showRegistrationProgress(StringFields stringFields) {
			// Show dialog while registering.
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("Registering");
			progressDialog.setMessage("Creating your SureLock account. Please wait...");
			progressDialog.setOnShowListener(new ActivationDialogShowListener(this,stringFields));
			progressDialog.show();
		}
		
		/**
		 * The keyboard mode is changed only when the view actually takes focus. Otherwise nothing
		 * happens.
		 */
		private void focusAndShowKeyboard(final View v) {
			if(v.requestFocus()) {
				 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		        }
		}
		
		/**
		 * A null or empty string returns false before the pattern is tried.
		 */
		private static boolean isValidEmail(String target) {
			return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
		
		
		/**
		 * The OK button's listener is given this activity, and that listener handles what happens
		 * after the message is read.
		 */
		final void showSignupDialog(String msg) {
			AlertDialog.Builder betaMessage = new AlertDialog.Builder(this).setTitle("Sign-up 7 days free trial: ").setMessage(msg).setPositiveButton("OK",  new SubscriberDetailFinishListener(this));
			betaMessage.show();
		}
		
		final boolean validateCompany() 
		{
			boolean ret = false;
			
			// The input is trimmed, so a company of only spaces counts as empty and fails.
			String company = nameInput.getText().toString().trim();  

			if ( company.isEmpty() ) {
				nameInput.setHint("Company"); 
				ret = false;
				nameErrorText.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(nameInput);
			} else {
				nameErrorText.setVisibility(View.GONE);
				ret = true;
			}
			return ret;			
		}
		
		final boolean validateEmail() 
		{
			boolean ret = true;
			
			String email = emailInput.getText().toString().trim();

			if ( !email.isEmpty() && isValidEmail(email)) {
				ret = true;
				emailErrorText.setVisibility(View.GONE);
			} else {
				emailInput.setHint("Email"); 
				ret = false;
				emailErrorText.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(emailInput);
			}
			return ret;
		}
		
		/**
		 * Any non-blank text passes, with no check on digits or length.
		 */
		final boolean validateMobile() {
			
			boolean ret = false;
			
			String url = mobileInput.getText().toString().trim();

			if ( url.isEmpty()) {
					mobileInput.setHint("Mobile");
					ret = false;	 
					mobileErrorText.setVisibility(View.VISIBLE);
					focusAndShowKeyboard(mobileInput);
			} else {
				mobileErrorText.setVisibility(View.GONE);
				ret = true;
			}
			 return ret;
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only request code 1 with result code 2 is handled. The "returnClass" extra picks
			// which field gets the "KEYBOARDMSG" text, and any other value is ignored.
			switch(requestCode) {
			case 1:
				if(resultCode==2) {
					if(data!=null) {
						switch(data.getStringExtra("returnClass"))
						{
						case "inputName":	nameInput.setText(data.getStringExtra("KEYBOARDMSG")); break;
						case "inputEmail":emailInput.setText(data.getStringExtra("KEYBOARDMSG")); break;
						case "inputNumber":mobileInput.setText(data.getStringExtra("KEYBOARDMSG")); break;
						}
					}
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			// Clicks are told apart by view id, since this activity is the click listener for both
			// the close view and the submit button.
			if (v.getId() == ViewIds.close) {
				this.finish();
			} else if (v.getId() == ViewIds.submitbutton) {
				validateAndRegister();
			}
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The item's toString value is stored, which for this adapter is the country name
			// itself.
			selectedCountry = parent.getItemAtPosition(position).toString();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Only a toast appears here, and selectedCountry keeps its last value.
			Toast.makeText(parent.getContext(), "Selected: " + "Nothing ", Toast.LENGTH_LONG).show();
		}
}
