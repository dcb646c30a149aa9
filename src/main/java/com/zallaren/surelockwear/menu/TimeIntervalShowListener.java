/*
 * Fills the time-interval dialog from settings.mode, read as milliseconds, when it appears. Whole
 * minutes of at least one are shown in minutes, so 120000 becomes 2 with minutes selected.
 * Anything else is shown in seconds, truncated: 90000 becomes 90, 1500 becomes 1, and 0 shows 0
 * seconds.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zallaren.surelockwear.R;

class TimeIntervalShowListener implements DialogInterface.OnShowListener
{
    final ApplicationSettings settings;
    final RadioGroup radioGroup;
    final EditText timeInput;

    TimeIntervalShowListener(ApplicationSettings settings, RadioGroup radioGroup, EditText timeInput)
    {
        this.settings = settings;
        this.radioGroup = radioGroup;
        this.timeInput = timeInput;
    }

    public void onShow(DialogInterface dialog)
    {
        int timeInterval = settings.mode;
        if((timeInterval % 60000) == 0 && timeInterval >= 60000)
        {
            radioGroup.check(R.id.radio_minutes);
            timeInput.setText(String.valueOf(timeInterval / 60000));
        } else
        {
            radioGroup.check(R.id.radio_seconds);
            timeInput.setText(String.valueOf(timeInterval / 1000));
        }
    }
}
