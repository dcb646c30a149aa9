/*
 * Edits one rule that maps a battery level to a screen brightness. The BATTERY extra picks an
 * existing record from LicenseChecker.homeItems; when it is missing, 0 or not found, a new
 * BatteryRecord is used and Remove is disabled. OK accepts battery 1 to 100 and brightness 0 to
 * 255, rejects a level that another record already uses, then saves and closes.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.BatteryRecord;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;

/**
 * Activity class for managing brightness on battery level
 */
public class BrightnessOnBatteryDetailsUI extends Activity {
    BatteryRecord levelSetting;

    private final BatteryRecord loadSetting() {
        FileLogger.logEntry();
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the extra is absent, so 0 means a new record.
            int levelPercent = extras.getInt("BATTERY");
            if (levelPercent == 0)
                return null;
            for (BatteryRecord level : LicenseChecker.homeItems) {
                if (level.batteryLevel == levelPercent)
                    return level;
            }
        }
        FileLogger.logExit();
        return null;
    }

    public final synchronized void OnBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Handles action when cancel button is pressed
     */
    public final synchronized void onClickCancelBrightnessSettings(View v) {
        FileLogger.logEntry();
        this.finish();
        FileLogger.logExit();
    }

    /**
     * Handles action when ok button is pressed
     */
    public final synchronized void onClickOkBrightnessSettings(View v) {
        FileLogger.logEntry();
        EditText edtBattery = (EditText) findViewById(R.id.editBattery);
        EditText edtPercentage = (EditText) findViewById(R.id.editPercentage);
        if ((edtBattery.getText() == null) || (edtPercentage.getText() == null)) {
            Toast.makeText(BrightnessOnBatteryDetailsUI.this, "Invalid Battery or Brightness Value!", Toast.LENGTH_SHORT).show();
            FileLogger.logExit();
            return;
        }
        // Text that does not parse becomes -1 and then fails the range check. For example, battery
        // "abc" is rejected, brightness "0" is accepted, and battery "0" is rejected.
        int battery_level = CommonUtils.parseIntOrDefault(edtBattery.getText()
                .toString(), -1), brightness_value = CommonUtils
                .parseIntOrDefault(edtPercentage.getText()
                        .toString(), -1);
        if ((battery_level < 1) || (battery_level > 100)
                || (brightness_value < 0) || (brightness_value > 255)) {
            Toast.makeText(BrightnessOnBatteryDetailsUI.this, "Invalid Battery or Brightness Value!", Toast.LENGTH_SHORT).show();
            FileLogger.logExit();
            return;
        }
        for (BatteryRecord level : LicenseChecker.homeItems) {
            // A record with the typed level counts as a duplicate unless its level equals the
            // level of the record being edited. For example, editing the 50 rule and keeping 50
            // passes, but typing 30 when a 30 rule exists is rejected.
            if ((level.batteryLevel == battery_level) && (null == this.levelSetting || level.batteryLevel != this.levelSetting.batteryLevel)) {
                Toast.makeText(BrightnessOnBatteryDetailsUI.this, "Duplicate Battery Level!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Store value
        levelSetting.batteryLevel = battery_level;
        levelSetting.brightnessLevel = brightness_value;
        levelSetting.save();
        this.finish();
    }

    /**
     * Handles action when remove button is pressed
     */
    public final synchronized void onClickRemoveBrightnessSettings(View v) {

        FileLogger.logEntry();
        // Removal is allowed only when batteryLevel is above -1; otherwise a toast is shown and
        // the screen stays open.
        if (levelSetting.batteryLevel > -1) {
            levelSetting.delete();
            this.finish();
            return;
        } else
            Toast.makeText(BrightnessOnBatteryDetailsUI.this, "Unable to remove data!", Toast.LENGTH_SHORT).show();
        FileLogger.logExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FileLogger.logEntry();
        super.onCreate(savedInstanceState);
        if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
            startActivity(new Intent(this, HomeScreen.class).putExtra(
                    "LaunchedManually", true));
            finish();
            return;
        }
        //Screen level flags set
        CommonUtils.applyWindowFlags(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brightnesssdetails);
        setTitle("Brightness");

        // homeItems must already be filled, as BrightnessOnBatterySettings.loadLevels does, or no
        // existing record is found.
        levelSetting = loadSetting();
        if (levelSetting != null) {
             EditText editBattery = (EditText) findViewById(R.id.editBattery);
            editBattery.setText(levelSetting.batteryLevel + "");
            EditText editPercentage = (EditText) findViewById(R.id.editPercentage);
            editPercentage.setText(levelSetting.brightnessLevel + "");
        } else {
             Button btnRemove = (Button) findViewById(R.id.btnRemove);
             btnRemove.setEnabled(false);
            levelSetting = new BatteryRecord();
        }
    }
}
