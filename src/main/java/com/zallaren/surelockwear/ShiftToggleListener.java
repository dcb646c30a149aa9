/*
 * Toggles the on-screen keyboard's letter keys between upper and lower case, using keyboardShown
 * as the shift state.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

/**
 * Implements click listener for "shift" button in on-screen keyboard.
 *
 */
class ShiftToggleListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the on-screen keyboard.
     */
    ShiftToggleListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        String keys;

        // Shift acts only in letter mode, while the toggle button reads 123; in symbol mode the
        // keys stay unchanged.
        if (homeScreen.numbersButton.getText().toString().equals("123"))  {
            homeScreen.keyboardScroll.removeAllViews();

            // False rebuilds the keyboard with uppercase keys and sets the flag; true rebuilds it
            // with lowercase keys and clears the flag.
            if (!homeScreen.keyboardShown) {
                homeScreen.keyboardShown = true;
                keys = LicenseManager.uppercaseAlphabet;
                HomeScreen.createKeyboardButtons(homeScreen, keys);
            } else {
                homeScreen.keyboardShown = false;
                keys = LicenseManager.lowercaseAlphabet;
                HomeScreen.createKeyboardButtons(homeScreen, keys);
            }
        }
    }
}
