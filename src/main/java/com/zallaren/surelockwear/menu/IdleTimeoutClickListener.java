/*
 * Handles the confirm button of an idle-timeout dialog. It reads the number typed in the dialog
 * view and the chosen unit, converts the value to milliseconds, and stores it in the settings
 * activity's mode field before closing the dialog. If the result is blank, unparsable or not
 * positive, or no unit is chosen, a toast is shown instead.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;

class IdleTimeoutClickListener implements View.OnClickListener {
    final ApplicationSettings settings;
    final View view;
    final Dialog dialog;

    IdleTimeoutClickListener(ApplicationSettings settings, View view, Dialog dialog) {
        this.settings = settings;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public synchronized void onClick(View v) {
        RadioGroup unitGroup = (RadioGroup)this.view.findViewById(R.id.unitSelector);
        String value = ((EditText)this.view.findViewById(R.id.idleTimeoutValue)).getText().toString();
        int timeout = 0;

        if (!CommonUtils.isBlank(value)) { //텍스트가 공백이 아닌 값이 들어과면
            try {
                int checkedId = unitGroup.getCheckedRadioButtonId();
                if (checkedId == -1) {
                    FileLogger.logWarning("unitSelector : Noting selected");
                } else if (checkedId == R.id.radio_seconds) {
                    // Seconds are turned into milliseconds, so 30 gives 30000. Minutes are
                    // multiplied by 60000, so 2 gives 120000.
                    timeout = Integer.parseInt(value) * 1000;
                } else if (checkedId == R.id.radio_minutes) {
                    timeout = Integer.parseInt(value) * 60000;
                }
            } catch (NumberFormatException e) {
            }
        }

        if (timeout > 0) { //제대로 설정 값이 들어와야 dialog 닫힘
            this.settings.mode = timeout;
            this.dialog.dismiss();
        } else {
            Toast.makeText(this.settings, "Invalid timeout value!!", Toast.LENGTH_SHORT).show();
        }

    }
}
