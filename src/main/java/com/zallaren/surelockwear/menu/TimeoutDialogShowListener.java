/*
 * Prefills the idle-timeout dialog with the user's stored value, choosing minutes or seconds as
 * the unit.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class TimeoutDialogShowListener implements android.content.DialogInterface.OnShowListener {
    private final TimeoutSettings settings;
    private final RadioGroup group;
    private final EditText text;

    TimeoutDialogShowListener(TimeoutSettings settings, RadioGroup radioGroup, EditText timeout){
        this.settings = settings;
        this.group = radioGroup;
        this.text = timeout;
    }

    @Override
    public void onShow(DialogInterface paramDialogInterface) {
        int idleTimeout = DeviceSettings.getIdleTimeout(settings, settings.userName);
        // The value is in milliseconds. Whole minutes of at least one minute show in minutes, so
        // 120000 gives 2. Otherwise seconds are shown with truncation: 90000 gives 90, 1500 gives
        // 1, and 0 gives 0.
        if (idleTimeout % 60000 == 0 && idleTimeout >= 60000) {
            group.check(R.id.radio_minutes);
            text.setText(String.valueOf(idleTimeout / 60000));
        } else {
            group.check(R.id.radio_seconds);
            text.setText(String.valueOf(idleTimeout / 1000));
        }
    }
}
