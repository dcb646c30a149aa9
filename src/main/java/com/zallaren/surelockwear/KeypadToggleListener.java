package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

/**
 * Implements click listener for "123"/"abc" button
 * in on-screen keyboard.
 *
 */
class KeypadToggleListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the on-screen keyboard.
     */
    KeypadToggleListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        homeScreen.keyboardScroll.removeAllViews();
        if (homeScreen.numbersButton.getText().toString().equals("123"))  {
            homeScreen.numbersButton.setText("abc");
            HomeScreen.createKeyboardButtons(homeScreen, LicenseManager.symbols);
        } else {
            homeScreen.numbersButton.setText("123");
            HomeScreen.createKeyboardButtons(homeScreen, LicenseManager.lowercaseAlphabet);
        }
    }

}
