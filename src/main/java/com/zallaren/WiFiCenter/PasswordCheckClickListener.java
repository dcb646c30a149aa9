/*
 * Unlock handler for the password screen. It hashes the typed password with SHA-512 and compares
 * it, ignoring case, with the stored hash. On a match it clears the field, opens WifiSettings and
 * finishes the password screen; otherwise it shows a toast.
 */
package com.zallaren.WiFiCenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;

class PasswordCheckClickListener implements View.OnClickListener {
	final  WifiManagerPassword passwordActivity;
	final  EditText passwordInput;
	PasswordCheckClickListener(WifiManagerPassword passwordActivity,EditText passwordInput) {
		this.passwordActivity = passwordActivity;
		this.passwordInput = passwordInput;
	}
	@Override
	public void onClick(View v) {
		String inPwd=passwordInput.getText().toString();
        String hashvalue=CommonUtils.sha512Hex(inPwd);
        
        
        if(hashvalue.equalsIgnoreCase(StoredSettings.getPassword(passwordActivity).toString())){
      	  // Cleared before leaving, so the plain text does not stay in the field.
      	  passwordInput.setText("");
      	  Intent intent = new Intent(passwordActivity, WifiSettings.class);
      	  passwordActivity.startActivity(intent);
      	  // Finishing removes the password screen, so it is not left behind the settings screen.
      	  passwordActivity.finish();
        }else{
      	  Toast.makeText(passwordActivity, "Incorrect Password!", Toast.LENGTH_SHORT).show();
        }
	}
}
