/*
 * Builds the power saving screen, binding a master power-saving switch and a brightness-change
 * switch to SettingsStore and opening two numeric dialogs and a battery-brightness sub-screen. It
 * redirects to HomeScreen unless settings are loaded and HomeScreen is busy. Several controls
 * depend on API level: the master switch needs API 14 or higher, and the brightness-change switch
 * is enabled only from 14 to 20. Brightness entries show their normal summaries while power saving
 * is on and a prompt to enable it while off; the master switch listener and onResume both apply
 * that rule, and the listener then calls HomeScreen.applyPowerSaving.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.SureLockUtils;

public class PowerSavingSettings extends PreferenceActivityWithToolbar {
	PreferenceScreen preferenceScreen;
	/**
	 * These public preference fields are set in onCreate and read by the listeners, the dialogs
	 * and onResume.
	 */
	public Preference brightnessOnBattery;
	public Preference inactiveBrightness;
	public Preference defaultBrightness;
	public CheckBoxPreference brightnessChangeOnSureLockOnly;

	public CheckBoxPreference enablePowerSaving;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toolbar title is only set when the settings manager's class lives in a package whose
		// name contains "surelock".
		Package ourPackage = ImportExportSettings.settingsManager.getClass().getPackage();
		if(ourPackage.getName().contains("surelock"))
			CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.power_saving_settings_title), R.drawable.ic_launcher);
		// There is no early return; the else block holds all remaining setup, so none of the
		// preference fields are assigned when this branch redirects.
		if( SettingsStore.settings== null || !HomeScreen.isBusy() )
		{
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually",true));
			finish();
		}
		else
		{
			CommonUtils.applyWindowSettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(),true);
			addPreferencesFromResource(R.xml.powersavingsettings);
			preferenceScreen = getPreferenceScreen();
			this.brightnessOnBattery = preferenceScreen.findPreference("brightnessOnBattery");
			this.inactiveBrightness = (preferenceScreen.findPreference("inactiveBrightness"));
			this.defaultBrightness = (preferenceScreen.findPreference("defaultBrightness"));
			this.brightnessChangeOnSureLockOnly = (CheckBoxPreference)(preferenceScreen.findPreference("brightnessChangeOnSureLockOnly"));
			this.enablePowerSaving = (CheckBoxPreference) (preferenceScreen.findPreference("cbEnablePowerSaving"));
			this.enablePowerSaving.setChecked(SettingsStore.isPowerSavingEnabled());
			// Below API 14 the switch is disabled and unchecked on screen, while the stored flag
			// is left unchanged here.
			if((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH))
			{
				enablePowerSaving.setEnabled(false);
				enablePowerSaving.setSummary("For JellyBean2+ Devices");
				enablePowerSaving.setChecked(false);
			}
			enablePowerSaving.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
					boolean enable = Boolean.parseBoolean(newValue.toString());

					// The flag is stored first and then read back through isPowerSavingEnabled, so
					// the summaries follow the stored value.
					SettingsStore.setEnablePowerSaving(enable);

					if(SettingsStore.isPowerSavingEnabled())
					{
						// With touch input disabled, inactive brightness is disabled and says why;
						// otherwise only its summary is reset and its enabled state is left as it
						// was.
						if(SettingsStore.settings.isTouchInputDisabled())
						{
							inactiveBrightness.setEnabled(false);
							inactiveBrightness.setSummary(R.string.disable_touch_input_unchecked);
						}
						else
							inactiveBrightness.setSummary(R.string.inactiveBrightness);  
						// The brightness-change summary is touched only in the API 14 to 20 range;
						// outside it the fixed version text set in onCreate is kept.
						if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (Build.VERSION.SDK_INT <= 20))
							brightnessChangeOnSureLockOnly.setSummary(R.string.brightnessChangeOnSureLockOnly);
						defaultBrightness.setSummary(R.string.defaultBrightness);
						brightnessOnBattery.setSummary(R.string.brightnessOnBattery);
					}
					else
					{
						if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (Build.VERSION.SDK_INT <= 20))
							brightnessChangeOnSureLockOnly.setSummary(R.string.enablePowerSaving);
						defaultBrightness.setSummary(R.string.enablePowerSaving);
						inactiveBrightness.setSummary(R.string.enablePowerSaving);
						brightnessOnBattery.setSummary(R.string.enablePowerSaving);
					}
					// Called after the flag and summaries are updated, so HomeScreen sees the new
					// flag.
					HomeScreen.applyPowerSaving();
					return true;
				}
			});

			// Loaded from the store, then overridden below on unsupported API levels.
			this.brightnessChangeOnSureLockOnly.setChecked(SettingsStore.isBrightnessChangeOnSureLockOnly());
			this. brightnessChangeOnSureLockOnly.setSummary(R.string.brightnessChangeOnSureLockOnly);
			// API 21 gives 21 > 20, so the switch is disabled, unchecked and labelled; API 19
			// passes both tests and stays enabled.
			if(((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) || ((Build.VERSION.SDK_INT > 20)))
			{
				brightnessChangeOnSureLockOnly.setEnabled(false);
				brightnessChangeOnSureLockOnly.setSummary("For JellyBean2+ till KitKat Devices");
				brightnessChangeOnSureLockOnly.setChecked(false);
			}
			brightnessChangeOnSureLockOnly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
					boolean enable = Boolean.parseBoolean(newValue.toString());

					SettingsStore.setBrightnessChangeOnSureLockOnly(enable);

					return true;
				}
			});

			this.defaultBrightness.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public synchronized boolean onPreferenceClick(Preference preference) {
					// Id 54 maps to the default brightness dialog in onCreateDialog, and 53 below
					// to the inactive brightness dialog.
					showDialog(54);
					return false;
				}
			});

			// Both conditions are needed; with power saving off the entry stays enabled and
			// onResume gives it the enable-power-saving summary.
			if(SettingsStore.settings.isTouchInputDisabled() && SettingsStore.isPowerSavingEnabled())
			{
				this.inactiveBrightness.setEnabled(false);
				this.inactiveBrightness.setSummary(R.string.disable_touch_input_unchecked);
			}

			this.inactiveBrightness.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public synchronized boolean onPreferenceClick(Preference preference) {
					showDialog(53);
					return false;
				}
			});
			// The sub-screen is opened through the preference's intent, kept out of recents and
			// carrying an empty UserName extra.
			this.brightnessOnBattery.setIntent(SureLockUtils.createIntent(getBaseContext(),
					BrightnessOnBatterySettings.class).addFlags(
							Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("UserName",""));

			PreferenceCategory prefCat = (PreferenceCategory) preferenceScreen.findPreference("back");
			SurePreference doneButton = new SurePreference(this, getResources().getDrawable(R.drawable.done));
			doneButton.setTitle(R.string.mmDoneTitle);
			doneButton.setSummary(R.string.mmDoneText);
			doneButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public final boolean onPreferenceClick(Preference preference) {
					if(MainSearchActivity.instance != null)
						MainSearchActivity.instance.closeActivity();
					PowerSavingSettings.this.onBackPressed();
					return false;
				} 
			});
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// showDialog caches a dialog per id, so this runs once per id and later clicks reuse the
		// same dialog; stored values are therefore loaded in the show listeners rather than here.
		switch (id) {
		case 54:
			dialog = createDefaultBrightnessDialog();
			break ;
		case 53:
			dialog = createInactiveBrightnessDialog();
			break ;
		default:
			return super.onCreateDialog(id);
		}
		// Forces the keyboard open for the numeric fields; tapping outside dismisses the dialog
		// without saving.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	private final Dialog createDefaultBrightnessDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.defaultbrightness, null);
		final EditText brightnessEdit1 = (EditText) v.findViewById(R.id.editBrightness1);
		final EditText brightnessEdit2 = (EditText) v.findViewById(R.id.editBrightness2);

		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(final DialogInterface dialog)
			{
				// Filled each time the dialog appears, so reopening shows the stored values rather
				// than unsaved edits.
				brightnessEdit1.setText(""+SettingsStore.getDefaultBrightnessBattery());
				brightnessEdit2.setText(""+SettingsStore.getDefaultBrightnessAC());
			}
		});

		v.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View v) {

				if((brightnessEdit1.getText() == null || brightnessEdit2 == null))
				{
					Toast.makeText(PowerSavingSettings.this, "Invalid Brightness Percentage!" , Toast.LENGTH_SHORT).show();
					return;
				}
				// The second argument, 10, is passed as the default for text that does not parse.
				int brightness1 = CommonUtils.parseIntOrDefault(brightnessEdit1.getText().toString(),10);
				int brightness2 = CommonUtils.parseIntOrDefault(brightnessEdit2.getText().toString(),10);
				// Both values must lie within 0 to 255; for example 120 and 300 are rejected with
				// a toast, nothing is saved and the dialog stays open.
				if(brightness1 < 0 || brightness1 >  255 || brightness2 < 0 || brightness2 >  255)
				{
					Toast.makeText(PowerSavingSettings.this, "Invalid Brightness Percentage!" , Toast.LENGTH_SHORT).show();
					return;
				}

				// Saved only after both values pass the check, so a bad entry never leaves one of
				// them changed.
				SettingsStore.setDefaultBrightnessBattery(brightness1);
				SettingsStore.setDefaultBrightnessAC(brightness2);

				dialog.dismiss();
			}
		});

		v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public final synchronized void onClick(final View arg0)
			{
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		return dialog;
	}

	private final Dialog createInactiveBrightnessDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.brightnessinactivity, null);
		final EditText editTime = (EditText) v.findViewById(R.id.editTime);
		final EditText editPercentage = (EditText) v.findViewById(R.id.editPercentage);

		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(final DialogInterface dialog)
			{
				// Refilled from the store on every show, as in the default brightness dialog.
				editTime.setText(""+SettingsStore.getBrightnessInactivityTime());
				editPercentage.setText(""+SettingsStore.getBrightnessInactivityPercentage());
			}
		});

		v.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View v) {

				if((editTime.getText() == null || editPercentage == null ))
				{
					Toast.makeText(PowerSavingSettings.this, "Invalid Time or Brightness Percentage!" , Toast.LENGTH_SHORT).show();
					return;
				}
				int time = CommonUtils.parseIntOrDefault(editTime.getText().toString(),10);
				int percentage = CommonUtils.parseIntOrDefault(editPercentage.getText().toString(),10);
				// Time only has a lower bound of 0, while percentage must lie within 0 to 255;
				// time 30 with percentage 80 is saved, time -1 is rejected.
				if(time < 0 || percentage < 0 || percentage > 255)
				{
					Toast.makeText(PowerSavingSettings.this, "Invalid Time or Brightness Percentage!" , Toast.LENGTH_SHORT).show();
					return;
				}

				// Saved only after validation; the dialog closes only on success.
				SettingsStore.setBrightnessInactivityPercentage(percentage);
				SettingsStore.setBrightnessInactivityTime(time);

				dialog.dismiss();
			}
		});

		v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public final synchronized void onClick(final View arg0)
			{
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		return dialog;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Highlights the preference targeted by the newly delivered intent.
		CommonUtils.highlightPreference(getListView(),preferenceScreen, intent);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.highlightPreference(getListView(),preferenceScreen, getIntent());
		// Re-applies the master switch listener's summary rule so the summaries match the stored
		// flags whenever the screen comes back.
		if(SettingsStore.isPowerSavingEnabled())
		{
			if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (Build.VERSION.SDK_INT <= 20)){
			brightnessChangeOnSureLockOnly.setSummary(R.string.brightnessChangeOnSureLockOnly);
			}
			defaultBrightness.setSummary(R.string.defaultBrightness);
			// Here only the summary follows the touch-input setting; the entry's enabled state is
			// not changed.
			if(SettingsStore.settings.isTouchInputDisabled())
				inactiveBrightness.setSummary(R.string.disable_touch_input_unchecked);
			else
				inactiveBrightness.setSummary(R.string.inactiveBrightness);
			brightnessOnBattery.setSummary(R.string.brightnessOnBattery);
		}
		else
		{
			if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (Build.VERSION.SDK_INT <= 20))
			brightnessChangeOnSureLockOnly.setSummary(R.string.enablePowerSaving);
			defaultBrightness.setSummary(R.string.enablePowerSaving);
			inactiveBrightness.setSummary(R.string.enablePowerSaving);
			brightnessOnBattery.setSummary(R.string.enablePowerSaving);
		}
	}
}
