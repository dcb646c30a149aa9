package com.zallaren.surelockwear;

import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

/**
 * Implements click listener for the buttons in on-screen keyboard.
 *
 */
class KeyButtonListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the on-screen keyboard.
     */
    KeyButtonListener(HomeScreen owner) {
        this.homeScreen = owner;
    }

    @Override
    public void onClick(View v) {

        Vibrator vib =(Vibrator) homeScreen.getApplicationContext().getSystemService(HomeScreen.VIBRATOR_SERVICE);
        vib.vibrate(50);
        Button button = (Button)v;
        homeScreen.keyboardEdit.setText(homeScreen.keyboardEdit.getText() + "" + button.getText());
        homeScreen.keyboardEdit.setSelection(homeScreen.keyboardEdit.getText().length());
    }
}
