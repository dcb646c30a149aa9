package com.zallaren.surelockwear;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Implements click listener for "done" button in on-screen keyboard.
 *
 */
class KeyboardDoneListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    final EditText textField;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the on-screen keyboard.
     * @param textField instance of EditText instance in the same view which requested for the on-screen keyboard.
     */
    KeyboardDoneListener(HomeScreen owner, EditText textField) {
        homeScreen = owner;
        this.textField = textField;
    }

    /**
     * Copies the typed text into the requesting field and closes the keyboard.
     */
    @Override
    public void onClick(View v) {
        homeScreen.folderTitle = homeScreen.keyboardEdit.getText().toString();
        Log.i("keyboard","Entered onActivityResult()");
        textField.setText(homeScreen.folderTitle);

        if (HomeScreen.keyboardDialog != null) {
            HomeScreen.keyboardDialog.dismiss();
        }
        textField.setSelection(homeScreen.keyboardEdit.getText().length());
    }
}
