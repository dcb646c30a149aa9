/*
 * Presets the login block time dialog when it is shown, choosing hours or minutes from the stored
 * value.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.DeviceSettings;

class LoginTimeShowListener implements DialogInterface.OnShowListener {

    final AdminLoginSecurity security;
    final RadioGroup group;
    final EditText text;

    LoginTimeShowListener(AdminLoginSecurity adminLoginSecurity, RadioGroup radioGrp, EditText editText) {
        security = adminLoginSecurity;
        group = radioGrp;
        text = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        //this will check the min time or hour in default login time
        long time = DeviceSettings.getLoginBlockTime();
        // A value is shown in hours only when it is at least 60 and a whole multiple of 60: 120
        // shows 2 hours, while 90 or 30 stay as minutes.
        if (time >= 60 && time % 60 <= 0) {
            group.check(ViewIds.radio_hours);
            text.setText(String.valueOf(time / 60));
        } else {
            group.check(ViewIds.radio_minutes);
            text.setText(String.valueOf(time));
        }
    }
}
