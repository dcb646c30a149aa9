/*
 * Shows a settings screen of check boxes that block single hardware keys, plus one master box that
 * blocks them all. onCreate first sends the user back to HomeScreen unless settings are loaded and
 * HomeScreen reports busy. It then inflates the preference XML, binds each box to its field and
 * seeds it from SettingsStore. Every box's change listener writes its flag to SettingsStore first
 * and then pushes the master state and the rebuilt disabled-key list to
 * SureLockUtils.setHardwareKeysDisabled. updateKeyBoxesEnabled greys out the per-key boxes while
 * the master flag is set, and may run only after all box fields are assigned.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.SureLockUtils;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The toolbar-based preference base class supplies the toolbar that onCreate titles.
 */
public class DisableHardwareKeys  extends PreferenceActivityWithToolbar {
	/**
	 * Root preference screen, kept so onNewIntent and onResume can highlight an entry in it.
	 */
	PreferenceScreen screen;

	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded settings, or when HomeScreen is not busy, this reopens HomeScreen flagged
		// LaunchedManually and stops. The return keeps the rest of onCreate from touching
		// SettingsStore.settings, so every box field stays null on this path.
		if(SettingsStore.settings == null || !HomeScreen.isBusy()) {
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			return;	
		}
		CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.disable_hardwarekeyLabel), R.drawable.ic_launcher);
		CommonUtils.configureWindow(this,SettingsStore.settings.isNotFirstRun(),SettingsStore.settings.isAboveLockScreenActive(), true);
		addPreferencesFromResource(R.xml.disable_hardware_keys);
		setTitle(R.string.disableHardwareKeys);
		screen = getPreferenceScreen();
		// Category that receives the Done item below; if the XML has no entry keyed "back", this
		// is null and the addPreference call fails.
		PreferenceCategory categOne = (PreferenceCategory) screen.findPreference("back");
		SurePreference goBack = new SurePreference(this,getResources().getDrawable(R.drawable.done));
		goBack.setTitle(R.string.mmDoneTitle);
		goBack.setSummary(R.string.mmDoneText);
		// Done closes the search activity if one is open, then leaves this screen the way the back
		// key does; returning true marks the click handled.
		goBack.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public final boolean onPreferenceClick(Preference preference) {
				if ( MainSearchActivity.instance != null)
					MainSearchActivity.instance.closeActivity();
				onBackPressed();
				return true;
			}
		});
		// The Done item is added only when the settings manager's class lives in a package whose
		// name lacks "surelock"; for a class in com.zallaren.surelockwear.x the test matches and
		// no Done item appears.
		if (!ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock")) {
			categOne.addPreference(goBack);
		}
		
		// Each cast assumes the XML entry with that key is a CheckBoxPreference; a missing key
		// leaves the field null and fails at its setChecked call below.
		disableAllKeysBox = (CheckBoxPreference) screen.findPreference("cbDisableAllHardwareKeys");
		homeKeyBox = (CheckBoxPreference) screen.findPreference("cbHomeKey");
		backKeyBox = (CheckBoxPreference) screen.findPreference("cbBackKey");
		menuKeyBox = (CheckBoxPreference) screen.findPreference("cbMenuKey");
        powerKeyBox = (CheckBoxPreference) screen.findPreference("cbPowerKey");
        volumeDownKeyBox = (CheckBoxPreference) screen.findPreference("cbVolumeDownKey");
        volumeUpKeyBox = (CheckBoxPreference) screen.findPreference("cbVolumeUpKey");
        specialVolumeKeyBox = (CheckBoxPreference) screen.findPreference("cbSpecialVolumeKey");
        recentAppsKeyBox = (CheckBoxPreference) screen.findPreference("cbRecentAppsKey");
        specialKeyBox = (CheckBoxPreference) screen.findPreference("cbSpecialKey");

        cameraKeyBox = (CheckBoxPreference) screen.findPreference("cbCameraKey");

        // Must follow the assignment of every box field, since it dereferences all ten per-key
        // boxes.
        updateKeyBoxesEnabled();
		
		// setChecked does not call the change listener, so seeding the box from the stored flag
		// never pushes key state.
		disableAllKeysBox.setChecked(SettingsStore.isAllKeysDisabled());
		disableAllKeysBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean disabled = ((Boolean)newValue).booleanValue();
				// The flag is stored before updateKeyBoxesEnabled runs, because that method reads
				// the master state back from SettingsStore rather than using disabled.
				SettingsStore.setDisableAllHardwareKeys(disabled);
				// The master switch passes the same key list as the per-key listeners, built from
				// getDisabledHardwareKeys.
				SureLockUtils.setHardwareKeysDisabled(disabled, ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                  // Turning the master on greys out the per-key boxes but leaves their checked
                  // states unchanged.
                  updateKeyBoxesEnabled();
				return true;
			}
		});
		
		homeKeyBox.setChecked(SettingsStore.isHomeKeyDisabled());
		// Every per-key listener follows this order: store this key's flag first, then re-send the
		// whole disabled-key list together with the current master flag, not only the changed key.
		homeKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean disabled = ((Boolean)newValue).booleanValue();
				SettingsStore.setHomeKeyDisabled(disabled);
				// The Integer list is copied into an array of its own size and unboxed by
				// ArrayUtils.toPrimitive, which throws if an element is null; a list of two codes
				// becomes an Integer[2] and then an int[2].
				SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
				// Returning true lets the box take the new checked value.
				return true;
			}
		});

		backKeyBox.setChecked(SettingsStore.isBackKeyDisabled());
		backKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean disabled = ((Boolean)newValue).booleanValue();
				SettingsStore.setBackKeyDisabled(disabled);
				SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
				return true;
			}
		});

		menuKeyBox.setChecked(SettingsStore.isMenuKeyDisabled());
		menuKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean disabled = ((Boolean)newValue).booleanValue();
				SettingsStore.setMenuKeyDisabled(disabled);
				SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
				return true;
			}
		});

        powerKeyBox.setChecked(SettingsStore.isPowerKeyDisabled());
        powerKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean disabled = ((Boolean)newValue).booleanValue();
                SettingsStore.setPowerKeyDisabled(disabled);
                SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                return true;
            }
        });

        volumeDownKeyBox.setChecked(SettingsStore.isVolumeDownKeyDisabled());
        volumeDownKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean disabled = ((Boolean)newValue).booleanValue();
                SettingsStore.setVolumeDownKeyDisabled(disabled);
                SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                return true;
            }
        });

        volumeUpKeyBox.setChecked(SettingsStore.isVolumeUpKeyDisabled());
        volumeUpKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean disabled = ((Boolean)newValue).booleanValue();
                SettingsStore.setVolumeUpKeyDisabled(disabled);
                SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                return true;
            }
        });

        // Seeded from isSpecialVolume and written through setSpecialVolumeKeyDisabled, in the same
        // store-then-push order as the other keys.
        specialVolumeKeyBox.setChecked(SettingsStore.isSpecialVolume());
        specialVolumeKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean disabled = ((Boolean)newValue).booleanValue();
                SettingsStore.setSpecialVolumeKeyDisabled(disabled);
                SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                return true;
            }
        });

        recentAppsKeyBox.setChecked(SettingsStore.isRecentApps());
        recentAppsKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean disabled = ((Boolean)newValue).booleanValue();
                SettingsStore.setRecentAppsKeyDisabled(disabled);
                SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                return true;
            }
        });

        specialKeyBox.setChecked(SettingsStore.isSpecialKey());
        specialKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean disabled = ((Boolean)newValue).booleanValue();
                SettingsStore.setSpecialKeyDisabled(disabled);
                SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                return true;
            }
        });



        // Last per-key box; it is also covered by updateKeyBoxesEnabled.
        cameraKeyBox.setChecked(SettingsStore.isCameraKey());
        cameraKeyBox.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean disabled = ((Boolean)newValue).booleanValue();
                SettingsStore.setCameraKeyDisabled(disabled);
                SureLockUtils.setHardwareKeysDisabled(SettingsStore.isAllKeysDisabled(),ArrayUtils.toPrimitive(SureLockUtils.getDisabledHardwareKeys().toArray(new Integer[SureLockUtils.getDisabledHardwareKeys().size()])));
                return true;
            }
        });
	}

	/**
	 * Highlights the entry named in the newly delivered intent; setIntent is not called, so
	 * getIntent() in onResume still returns the launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonUtils.highlightPreference(getListView(),screen,intent);
	}

    /**
     * Each per-key box is enabled exactly when the master flag in SettingsStore is off; the master
     * box itself is never disabled here.
     */
    void updateKeyBoxesEnabled() {
        homeKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        backKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        menuKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        powerKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        volumeDownKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        volumeUpKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        specialVolumeKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        recentAppsKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        specialKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
        cameraKeyBox.setEnabled(!SettingsStore.isAllKeysDisabled());
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Calls highlightPreference again with the launch intent each time the screen resumes.
		CommonUtils.highlightPreference(getListView(),screen,getIntent());
	}
	
	/**
	 * The box fields are bound in onCreate from the XML keys and stay null if onCreate took the
	 * early exit.
	 */
	CheckBoxPreference disableAllKeysBox;
	CheckBoxPreference homeKeyBox;
	CheckBoxPreference backKeyBox;
    CheckBoxPreference menuKeyBox;
    CheckBoxPreference powerKeyBox;
    CheckBoxPreference volumeDownKeyBox;
    CheckBoxPreference volumeUpKeyBox;
    CheckBoxPreference specialVolumeKeyBox;
    CheckBoxPreference recentAppsKeyBox;
    CheckBoxPreference specialKeyBox;
    CheckBoxPreference cameraKeyBox;
}
