package com.zallaren.surelockwear;

import android.view.View;

/**
 * Implements click listener for "backspace" button in on-screen keyboard.
 *
 */
class BackspaceListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the on-screen keyboard.
     */
    BackspaceListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        if (homeScreen.keyboardEdit.getText().toString().length() > 0) {
            homeScreen.keyboardEdit.setText(homeScreen.keyboardEdit.getText().toString().substring(0,
                    homeScreen.keyboardEdit.getText().length() - 1));
            homeScreen.keyboardEdit.setSelection(homeScreen.keyboardEdit.getText().length());
        }
    }
}
