/*
 * Screen with one switch that mirrors the device's data-roaming setting. On each resume it reads
 * Settings.Global.DATA_ROAMING when the agent's password passes AgentHelper.isTrueString;
 * otherwise it disables the switch and shows the info text. Either way it then attaches a
 * DataRoamingListener for the user's changes.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.enterpriseagent.AgentHelper;

public class SettingsManager extends Activity {

    private Switch dataroamingswitch;
    private TextView infocourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switchlayout);
        dataroamingswitch  = (Switch)findViewById(R.id.switch1);
        infocourse =(TextView)findViewById(R.id.textView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The listener is detached while the switch is set from the system value, because
            // setChecked would otherwise notify it as though the user had toggled.
            dataroamingswitch.setOnCheckedChangeListener(null);
            if (AgentHelper.isTrueString(SureLockApplication.getAgent(this).getPassword())) {
                infocourse.setVisibility(View.GONE);
                // A value of 1 checks the switch and any other value unchecks it; a missing
                // setting throws, and the catch below reports that with a toast.
                int result = Settings.Global.getInt(getContentResolver(), Settings.Global.DATA_ROAMING);
                if (result == 1) dataroamingswitch.setChecked(true);
                else dataroamingswitch.setChecked(false);
            } else {
                dataroamingswitch.setEnabled(false);
                infocourse.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Device need to have Signature Permission", Toast.LENGTH_SHORT).show();
            }
            dataroamingswitch.setOnCheckedChangeListener(new DataRoamingListener(this));
        }catch (Throwable e){
            Toast.makeText(this,"Exception Occured",Toast.LENGTH_SHORT).show();
        }
    }
}
