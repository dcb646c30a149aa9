/*
 * Lists the battery-level brightness rules and opens BrightnessOnBatteryDetailsUI to edit or add
 * one. loadLevels reads every BatteryRecord into a LinkedHashSet and mirrors it into
 * LicenseChecker.homeItems, which the details screen searches by level. A tapped row passes its
 * level as BATTERY, and Add passes no level, so the details screen creates a new record. onResume
 * reloads the list so saves and deletes made on the details screen appear.
 */
package com.zallaren.surelockwear.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.BatteryRecord;
import com.zallaren.surelockwear.ConditionAdapter;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Activity class for managing brightness on battery level
 */
public class BrightnessOnBatterySettings extends ListActivity {

    private final Set<BatteryRecord> loadLevels() {
        // LinkedHashSet keeps load order and drops records that compare equal.
        Set<BatteryRecord> levels = new LinkedHashSet<>();
        levels.addAll(BatteryRecord.loadAll());
        LicenseChecker.homeItems.clear();
        LicenseChecker.homeItems.addAll(levels);
        return levels;
    }

    public final synchronized void OnBackButtonClick(View v) {
        onBackPressed();
    }

    private void openLevelDetails(int position) {
        BatteryRecord level = (BatteryRecord) getListAdapter().getItem(position);
        // A null row does nothing.
        if (level == null)
            return;
        try {
            startActivity(SureLockUtils.createIntent(getBaseContext(),
                    BrightnessOnBatteryDetailsUI.class)
                    .putExtra("BATTERY", level.batteryLevel).putExtra("UserName", ""));
        } catch (Exception e) {
            FileLogger.logException(e);
        }

    }

    /*
     * Opens the details screen for a new level
     */
    public final synchronized void onAddClick(View v) {
        try {
            startActivity(SureLockUtils.createIntent(getBaseContext(),
                    BrightnessOnBatteryDetailsUI.class).putExtra("UserName", ""));
        } catch (Exception e) {
            FileLogger.logException(e);
        }

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.brightnessonbaterylevel);
        // setup list adapter that feeds the list view in this activity with
        // right entries and bind it via ListView.setAdapter(adapter)
        setTitle("Brightness Based On Battery Level");
        // onResume runs right after this and loads the levels again.
        setListAdapter(new ConditionAdapter(this, loadLevels()));
    }

    /*
     * Handles action when Done button is clicked
     */
    public final synchronized void onDoneClick(View v) {
        this.finish();
    }

    @Override
    protected final synchronized void onListItemClick(ListView l, View v,
                                                      int position, long id) {
        try {
            openLevelDetails(position);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        super.onListItemClick(l, v, position, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clear and re-load condition items onResume
        setListAdapter(null);
        setListAdapter(new ConditionAdapter(this, loadLevels()));
    }
}
