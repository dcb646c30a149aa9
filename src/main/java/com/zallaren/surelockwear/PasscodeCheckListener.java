package com.zallaren.surelockwear;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.PasswordCipher;

/**
 * Click listener that checks the entered passcode against the stored reset passcode.
 * If it matches, the password is reset.
 *
 */
class PasscodeCheckListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    final EditText passcodeField;
    final EditText confirmField;

    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the passcode dialog.
     * @param passcodeField instance of EditText which contains the entered passcode.
     * @param confirmField instance of EditText which is cleared together with the passcode field.
     */
    PasscodeCheckListener(HomeScreen owner, EditText passcodeField, EditText confirmField) {
        homeScreen = owner;
        this.passcodeField = passcodeField;
        this.confirmField = confirmField;
    }

    @Override
    public void onClick(View view) {
        FileLogger.logEntry();

        String resetPassword = DeviceSettings.getResetPassword(SureLockSettings.deviceSettings.context, "");
        String checkString = resetPassword.substring(0, 3);
        String salt = resetPassword.substring(3, 6);

        if (checkString.equals(PasswordCipher.decrypt(passcodeField.getText().toString(), salt))) {
            //Passcode correct. Change password
            DeviceSettings.setPassword(SureLockSettings.deviceSettings.context, "", "0000");
            passcodeField.setText("");
            confirmField.setText("");
            DeviceSettings.setResetPassword(SureLockSettings.deviceSettings.context, "", "");
            homeScreen.showDialog(47);
        } else {
            //Passcode incorrect. Notify and return.
            Toast.makeText(homeScreen.getApplicationContext(), R.string.wrongPasscode, Toast.LENGTH_LONG).show();

        }
    }

}
