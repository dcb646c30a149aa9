package com.zallaren.surelockwear;

import android.view.View;

/**
 * Implements click listener for "space" button in on-screen keyboard.
 *
 */
class SpaceListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the on-screen keyboard.
     */
    SpaceListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        homeScreen.keyboardEdit.setText(homeScreen.keyboardEdit.getText() + " ");
        homeScreen.keyboardEdit.setSelection(homeScreen.keyboardEdit.getText().length());
    }

}
