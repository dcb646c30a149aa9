/*
 * Activity where a profile edits its screen timeout and suspend settings: prevent suspend, keep
 * CPU on, idle timeout with an app to open, prevent suspend on AC power or on a schedule, and
 * power-timer reset. onCreate loads the preference XML, finds each preference, sets its checked
 * state, enabled state and summary from UserPrefs (keyed by the user name from the launching
 * intent) and SettingsStore, and attaches change listeners. Most listeners write the new value
 * back and then call SureLockUtils.checkSystemTimeoutForProfile so the profile's timeout is
 * applied again. onResume and onWindowFocusChanged refresh summaries and enabled states after
 * other screens or dialogs close. Schedule times are stored as HHMM integers, and picking one also
 * schedules a one-shot Timer check at that time.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Prevent Suspend/Enable or Disable Screen Options
 * 
 * 
 */
public class TimeoutSettings extends PreferenceActivityWithToolbar {

	/** Holds Screen Instance/Views */
	PreferenceScreen screen;

	/** The Preventsuspend settings checkbox. */
	private CheckBoxPreference preventSuspendPref;

	/** The cpu on settings checkbox. */
	CheckBoxPreference cpuOnPref;

	/** The power settings checkbox. */
	CheckBoxPreference acPowerPref;

	/** The Schedule settings checkbox. */
	CheckBoxPreference schedulePref;
	
	/** The App Restart settings checkbox. */
	CheckBoxPreference appRestartPref;

	/** The idle timeout app settings list. */
	ListPreference idleAppPref;

	/** The start time. */
	Preference startPref;

	/** The end time. */
	Preference endPref;

	/** The day prefer. */
	Preference daysPref;

	/** The Idletimout settings checkbox. */
	CheckBoxPreference idleTimeoutPref;

	/** The reset power timers settings checkbox. */
	CheckBoxPreference resetTimersPref;

	/**
	 * Profile key passed to every UserPrefs call in this class; stays empty until onCreate reads
	 * the "UserName" extra.
	 */
	String userName = "";
	/**
	 * Holds the most recently created time picker, so onConfigurationChanged can dismiss it and
	 * the onShow listener can update it.
	 */
	TimePickerDialog timePicker = null;
	
	
	/**
	 * Builds a 12-hour picker (is24HourView is false) for the schedule start or end time. The
	 * stored value is HHMM, so 1730 splits into hours 17 and minutes 30. When a time is set, it is
	 * stored back in the same form, and a one-shot check is scheduled for that moment.
	 */
	final TimePickerDialog createTimePickerDialog(final boolean isStart) {

		int timeValue = isStart ? UserPrefs.getPreventSuspendStart(this, userName) : UserPrefs.getPreventSuspendEnd(this, userName);
		final int hours = timeValue / 100;
		final int  minutes= timeValue % 100;
		timePicker = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Packs the picked time back into HHMM, e.g. 9:05 becomes 905.
						int time = hourOfDay * 100 + minute;

						if (isStart) {
							UserPrefs.setPreventSuspendStart(TimeoutSettings.this, userName, time);
						} else {
							UserPrefs.setPreventSuspendEnd(TimeoutSettings.this, userName, time);
						}
						
						// Runs for both the start and the end time, so each edit adds its own
						// pending check.
						scheduleTimeoutCheck(TimeoutSettings.this, userName,time);
					}
				}, hours,
				minutes, false);
		// Re-reads the stored value each time the dialog is shown, so a picker that onCreateDialog
		// cached for ids 41 or 42 shows the current time rather than the time it was built with.
		timePicker.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				int timeValue = isStart ? UserPrefs.getPreventSuspendStart(TimeoutSettings.this, userName) : UserPrefs.getPreventSuspendEnd(TimeoutSettings.this, userName);
				timePicker.updateTime(timeValue / 100, timeValue % 100);
			}
		});

		// Dismiss fires after a time is set and also after a cancel. The profile timeout is
		// applied again and both summaries are refreshed; %04d pads the HHMM value, so 905 shows
		// as "0905".
		timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SureLockUtils.checkSystemTimeoutForProfile(TimeoutSettings.this, userName);
				startPref.setSummary("Start at " + String.format("%04d", UserPrefs.getPreventSuspendStart(TimeoutSettings.this, userName)) + " hours");
				endPref.setSummary("End at " + String.format("%04d", UserPrefs.getPreventSuspendEnd(TimeoutSettings.this, userName))+ " hours");
			}
		});
		
        return timePicker;
	}
	
	/**
	 * Turns a millisecond timeout into text, using the localized unit strings. Below one minute it
	 * shows whole seconds, so 45000 gives "45 seconds". Otherwise it shows whole minutes and adds
	 * the leftover seconds only when the value is not an exact number of minutes: 90000 gives "1
	 * minutes and 30 seconds", and 120000 gives "2 minutes".
	 */
	String formatTimeout (int timeout)
	{
		String result = "" ;
		if (timeout < 60000 )
			result += (timeout/1000) + " " + TimeoutSettings.this.getString(R.string.seconds);
		else
		{
			result += (timeout/60000) + " " + TimeoutSettings.this.getString(R.string.minutes);
			if ((timeout % 60000) != 0 )  // More than 1 minute , add seconds as well if any.
			{
				// (timeout/1000) % 60 is the seconds left over after whole minutes: 90000 ms is 90
				// s, and 90 % 60 gives 30.
				result += " and " + ((timeout/ 1000) % 60) + " " + TimeoutSettings.this.getString(R.string.seconds);
			}
		}
		return result;
	}
	
	/**
	 * Builds the text for the enabled weekdays, read from SettingsStore and not per profile. Array
	 * index 0 to 6 maps to Sunday through Saturday, so days always appear in that order whatever
	 * order they were enabled in.
	 */
	public static StringBuffer getDaysSummary() {
		StringBuffer daysSummary = new StringBuffer("");
		boolean[] daysStatus = {SettingsStore.isEnableSunday(),SettingsStore.isEnableMonday(),SettingsStore.isEnableTuesday(),SettingsStore.isEnableWednesday(),SettingsStore.isEnableThursday(),SettingsStore.isEnableFriday(),SettingsStore.isEnableSaturday()};
		for(int i=0;i<daysStatus.length;i++){
			if(daysStatus[i]){
				switch(i){
				case 0: daysSummary.append("Sun").append(", ");
					break;
				case 1: daysSummary.append("Mon").append(", ");
					break;
				case 2: daysSummary.append("Tue").append(", ");
					break;
				case 3: daysSummary.append("Wed").append(", ");
					break;
				case 4: daysSummary.append("Thu").append(", ");
					break;
				case 5: daysSummary.append("Fri").append(", ");
					break;
				case 6: daysSummary.append("Sat").append(", ");
					break;	
				}
			}
		}
		// Each day is appended with ", ", so deleting the character at length-2 removes the last
		// comma and leaves a trailing space: Mon and Wed give "Mon, Wed, " and then "Mon, Wed ".
		// When no day is enabled, the text is "None".
		if(daysSummary.length()!=0)
			daysSummary.deleteCharAt(daysSummary.length() - 2);
		else
			daysSummary.append("None");
		return daysSummary;
	}
	
	
	/**
	 * Runs a one-shot check at the given HHMM time on a new Timer for each call, so the start and
	 * end checks that callers schedule one after the other both stay pending. Each Timer ends once
	 * its check has run. The application context is captured so the pending task does not hold
	 * this activity. Synchronized on the class, so concurrent callers schedule one at a time.
	 */
	public synchronized static void  scheduleTimeoutCheck(final Context context, final String userName, final int time) {
		final Context appContext = context.getApplicationContext();
		
		Calendar calendar = Calendar.getInstance();
		// Uses today's date with the requested hour and minute. Milliseconds are not reset, so
		// they keep the value they had when the Calendar was created.
		calendar.set(Calendar.HOUR_OF_DAY, time / 100);
		calendar.set(Calendar.MINUTE, time % 100);
		calendar.set(Calendar.SECOND, 1); // Run 1-2 sec after the expected
											// time
		
		long diff = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
		
		// A diff of zero or less means today's moment has already come, so the check moves to
		// tomorrow: at 18:00 a time of 930 becomes tomorrow 09:30:01. Adding to DAY_OF_MONTH rolls
		// over month and year ends.
		if (diff <= 0) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			// The time has already passed for the day . Let's set it to the next day
		}
	
		final Timer updateTimer = new Timer();
		updateTimer.schedule(new TimerTask() {
			public void run() 
			{
				updateTimer.cancel();
				FileLogger.logMessage("its time for scheduleTimeoutCheck");
				// The follow-up call runs only when the profile check returns true; the log line
				// marks this branch as the reschedule for the next day.
				if (SureLockUtils.checkSystemTimeoutForProfile(appContext, userName))
				{
					FileLogger.logMessage("Re - schedule this for the next day ");
					SureLockUtils.checkPreventSuspendSchedule(appContext, userName);
				}
			}
		},calendar.getTime());

		FileLogger.logMessage("Timeout Check is scheduled to run at " + calendar.getTime().toString() );
	}
	
	/**
	 * Disabled touch input overrides the enabled argument: the preference is always disabled and
	 * its summary explains why. Otherwise the preference takes the argument's enabled state, and
	 * its summary puts the current formatted timeout in place of $TIMEOUT$.
	 */
	private final void updateIdleTimeoutPref(CheckBoxPreference pref, boolean enabled)
	{
		String summary = "";
		if (SettingsStore.settings.isTouchInputDisabled())
		{
			pref.setEnabled(false);
			summary = getString(R.string.disable_touch_input_unchecked);
		}
		else
		{
			pref.setEnabled(enabled);
			summary = getString(R.string.idle_timout_info).replace("$TIMEOUT$", SureLockUtils.formatTimeout(this, userName));
		}
		pref.setSummary(summary);
	}

	/**
	 * method to show apps to load on screen after idle timeout
	 */
	protected static void populateAppList(ListPreference _li) {
		// Builds matching lists of labels and "package:activity" values from
		// LicenseChecker.activeItems. Only items that are installed, have an icon and are not
		// shortcuts are kept. "None"/"none" is appended last, so the two lists have the same
		// length and always have at least one entry.
		StringBuffer strAppNames = new StringBuffer();
		StringBuffer strAppPkgClass = new StringBuffer();
		for (LaunchItem app : LicenseChecker.activeItems) {
			if (app.installed && app.icon != null
					&& app.itemType != ItemType.SHORTCUT) {

				strAppNames.append(app.label + ",");
				strAppPkgClass.append(app.packageName + ":" + app.activityName + ",");
			}
		}
		strAppNames.append("None");
		strAppPkgClass.append("none");
		_li.setEntries(strAppNames.toString().split(","));
		_li.setEntryValues(strAppPkgClass.toString().split(","));
		// The stored app may be a bare package or package:class. A bare package (split gives one
		// element) is completed with its launch activity so it matches an entry value. If
		// resolving it throws, for example because the package has no launch intent, the exception
		// is logged and no value is set.
		String value = SettingsStore.getIdleTimeoutApp();
		String[] arr = value.split(":");
		if(arr.length == 1) {
			try {
				_li.setValue(value + ":" + SettingsStore.settings.context.getPackageManager().getLaunchIntentForPackage(value).getComponent().getClassName());
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		else {
			_li.setValue(SettingsStore.getIdleTimeoutApp());
		}

		// Summary priority: the multi-user mode notice first, then the info text when nothing or
		// "none" is stored, and otherwise the label of the stored app.
		if (SettingsStore.settings.isNewMultiUserMode()) {
			_li.setSummary(R.string.disableMultiUserModeForUsingSingleApp);
		}
		else if (CommonUtils.isNullOrEmpty(value)|| value.equalsIgnoreCase("none"))
			_li.setSummary(R.string.idletimeout_app_info);
		else
			_li.setSummary(SureLockUtils.getPageLabel(value));
	}

	/**
	 * Creates Idle Timeout Dialog
	 */
	private final Dialog createIdleTimeoutDialog() {
		// Full-height dialog for entering the idle timeout as a number plus a seconds or minutes
		// unit. Validation and saving happen in the OK handler, and the dialog only closes once a
		// valid value has been saved.
		final Dialog d = new Dialog(this, R.style.FullHeightDialog);
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.idletimeout, null);
		final EditText idleTimeoutValue = (EditText) dialogView.findViewById(R.id.idleTimeoutValue);
		idleTimeoutValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The digits key listener limits typing to 0-9, so only whole non-negative numbers can be
		// entered.
		idleTimeoutValue.setKeyListener(DigitsKeyListener.getInstance());
		idleTimeoutValue.setSelectAllOnFocus(true);
		final RadioGroup unitSelector = (RadioGroup) dialogView.findViewById(R.id.unitSelector);

		View ok = dialogView.findViewById(R.id.btnTimeoutOk);
		ok.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				String strVal = ((EditText) dialogView.findViewById(R.id.idleTimeoutValue)).getText().toString();
				// Milliseconds to save. It stays 0 when the text is blank, no unit is selected or
				// the text does not parse as an int.
				int val = 0;
				try {
					if (!CommonUtils.isBlank(strVal))
					{
						int selId = unitSelector.getCheckedRadioButtonId();
						if (selId == -1) {
							FileLogger.logWarning("unitSelector : Nothing selected");
							val = 0;
						} else if (selId == R.id.radio_seconds) {
							// Converts to milliseconds: 30 seconds gives 30000, and 2 minutes
							// gives 120000.
							val = 1000 * Integer.parseInt(strVal);
						} else if (selId == R.id.radio_minutes) {
							val = 60000 * Integer.parseInt(strVal);
						}
					}
				} catch (NumberFormatException ex) {
					val = 0;
				}
				
				// 10000 ms, or 10 seconds, is the smallest accepted idle timeout.
				if (val >= 10000)
				{
					// With the screen saver on, a value below the screen-off timeout shows a toast
					// naming that timeout and returns, so the dialog stays open and the value is
					// not saved.
					if (SettingsStore.settings.isScreensaverEnabled())
					{
						// With the screen saver enabled, the idle timeout may not be shorter than the screen off timeout
						if (val < SureLockUtils.getScreenOffTimeout())
						{						
							Toast.makeText(TimeoutSettings.this, getString(R.string.screen_saver_timeout_warning_info).replace("$TIMEOUT$", formatTimeout(SureLockUtils.getScreenOffTimeout())), Toast.LENGTH_LONG).show();
							return;
						}
					
						SureLockUtils.setIdleTimeout(TimeoutSettings.this, userName, val);
					}
				
					// Marks the home screen app list for reload and refreshes it.
					HomeScreen.reloadApps = true;
					HomeScreen.refreshAppList();		
				}
				
				// Values under 10 seconds, including every case that left val at 0, keep the
				// dialog open and save nothing.
				if (val < 10000) {
					Toast.makeText(TimeoutSettings.this, "Idle timeout should be minimum 10secs", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Saves the value, refreshes the summary and dismisses the dialog. Dismissing runs
				// the onDismiss listener added in onCreateDialog.
				SureLockUtils.setIdleTimeout(TimeoutSettings.this, userName, val);
				
				idleTimeoutPref.setSummary(getString(R.string.idle_timout_info).replace("$TIMEOUT$", SureLockUtils.formatTimeout(TimeoutSettings.this, userName)));
				d.dismiss();
			}
		});

		View cancel = dialogView.findViewById(R.id.btnTimeoutCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public final synchronized void onClick(View v) {
				d.dismiss();
			}
		});

		d.setContentView(dialogView);
		return d;
	}
	
	 /**
	  * A configuration change closes any open time picker; an exception from the super call or the
	  * dismiss is logged rather than thrown.
	  */
	 @Override
	public void onConfigurationChanged(Configuration newConfig) {
		 try{
			 super.onConfigurationChanged(newConfig);		
			 if (timePicker != null) {
				 timePicker.dismiss();
			 }
		 }catch(Exception e){
			 FileLogger.logException(e);
		 }
		
	}
	 
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.timeout_settings), R.drawable.ic_launcher);
		// When settings are not loaded or HomeScreen is not busy, this activity starts HomeScreen
		// with LaunchedManually set and finishes, leaving every preference field unset.
		if (null == SettingsStore.settings || !HomeScreen.isBusy()) {
			Intent intent = new Intent(this, HomeScreen.class);
			intent.putExtra("LaunchedManually", true);
			startActivity(intent);
			finish();
		} else {
			Bundle extras = getIntent().getExtras();
			// Requires the launching intent to carry extras; the user name from them keys all
			// later UserPrefs reads and writes.
			this.userName = extras.getString("UserName");
			CommonUtils.applyDisplaySettings(
					this,
					SettingsStore.settings.isNotFirstRun(),
					SettingsStore.settings.isAboveLockScreenActive(), true);
			
			addPreferencesFromResource(R.xml.prevent_suspend);
			setTitle(R.string.timeout_settings);

			screen = this.getPreferenceScreen();

			final PreferenceCategory backCategory = (PreferenceCategory) screen.findPreference("back");

			// Done item: closes the MainSearchActivity instance when one exists, then behaves like
			// the back key.
			final SurePreference backPref = new SurePreference(this, TimeoutSettings.this.getResources().getDrawable( R.drawable.done));
			backPref.setTitle(R.string.mmDoneTitle);
			backPref.setSummary(R.string.mmDoneText);
			backPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				public final boolean onPreferenceClick(Preference prf) {
					if (MainSearchActivity.instance != null)
						MainSearchActivity.instance.closeActivity();
					TimeoutSettings.this.onBackPressed();
					return false;
				}
			});
			
			preventSuspendPref =  (CheckBoxPreference) screen.findPreference("cbPreventSuspend");
			cpuOnPref =  (CheckBoxPreference) screen.findPreference("cbCPUOn");
			idleTimeoutPref =  (CheckBoxPreference) screen.findPreference("cbIdleTimeout");
			idleAppPref = (ListPreference) screen.findPreference("idleTimeoutApp");

			// Prevent-suspend mode: 0 is off, 1 prevents suspend and disables the CPU option, and
			// 2 checks idle timeout. Any other value leaves the XML defaults.
			switch (UserPrefs.getPreventSuspend(this, userName)) {
			case 0:
				preventSuspendPref.setChecked(false);
				idleTimeoutPref.setChecked(false);
				preventSuspendPref.setEnabled(true);
				updateIdleTimeoutPref(idleTimeoutPref, true);
				break;
			case 1:
				preventSuspendPref.setChecked(true);
				cpuOnPref.setEnabled(false);
				idleTimeoutPref.setChecked(false);
				preventSuspendPref.setEnabled(true);
				break;
			case 2:
				idleTimeoutPref.setChecked(true);
				updateIdleTimeoutPref(idleTimeoutPref, true);
				break;
			}
			
			// The separate idle-timeout flag can check the box even when the mode is not 2.
			if (UserPrefs.isIdleTimeoutEnabled(this, userName))
				idleTimeoutPref.setChecked(true);

			// Idle app choice: multi-user mode disables it. With at least one active item, a
			// listener stores the choice and toggles the app-restart option. With no items, both
			// are disabled and the summary asks to add an app.
			if (SettingsStore.settings.isNewMultiUserMode()) {
				idleAppPref.setEnabled(false);
				idleAppPref.setSummary((getResources().getString(R.string.disableMultiUserModeForUsingSingleApp)));
			} else if (LicenseChecker.activeItems.size() >= 1) {

				idleAppPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						try {
							SettingsStore.setIdleTimeoutApp(newValue.toString());
							// Choosing "none" turns off the restart option, because no app would
							// be restarted.
							if (newValue.toString().equalsIgnoreCase("none")) {
								appRestartPref.setEnabled(false);
								idleAppPref.setSummary((getResources().getString(R.string.idletimeout_app_info)));
							}
							else {
								appRestartPref.setEnabled(true);
								idleAppPref.setSummary(SureLockUtils.getPageLabel(newValue.toString()));
							}
							
						} catch (NumberFormatException nfe) {
							FileLogger.logException(nfe);
							return false;
						}
						return true;
					}
				});
			} else {
				idleAppPref.setEnabled(false);
				appRestartPref = (CheckBoxPreference) screen.findPreference("cbAppRestartOnIdleTimeout");
				appRestartPref.setEnabled(false);
				idleAppPref.setSummary(getResources().getString(R.string.add_app));
			}
			
			// The restart option is looked up again, checked from the store and disabled. It is
			// then enabled only when an idle app other than "none" is stored. Its listener is
			// attached only if it is enabled at this point.
			appRestartPref = (CheckBoxPreference) screen.findPreference("cbAppRestartOnIdleTimeout");
			appRestartPref.setChecked(SettingsStore.isRestartAppOnIdleTimeout());
			appRestartPref.setEnabled(false);
			
			if (CommonUtils.isNullOrEmpty(SettingsStore.getIdleTimeoutApp())) {
				appRestartPref.setEnabled(false);
			}
			else if (!SettingsStore.getIdleTimeoutApp().equalsIgnoreCase("none")) {
				appRestartPref.setEnabled(true);
			}
			
			if (appRestartPref.isEnabled()) {
				appRestartPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {

						try {
							SettingsStore.setRestartAppOnIdleTimeout(Boolean.parseBoolean(newValue.toString()));
							appRestartPref.setChecked(SettingsStore.isRestartAppOnIdleTimeout());
						} catch (Exception e) {
							FileLogger.logException(e);
						}
						// Returns the stored flag, so switching the option off reports false to
						// the preference framework even though false was stored.
						return SettingsStore.isRestartAppOnIdleTimeout();
					}
				});
			}

			acPowerPref = (CheckBoxPreference) screen.findPreference("cbACPowerPreventSuspend");
			schedulePref = (CheckBoxPreference) screen.findPreference("cbSchedulePreventSuspend");

			// Checking the box sets mode 1, disables the CPU option and sets the AC and schedule
			// summaries according to each other's flags. Unchecking sets mode 0 and enables the
			// CPU option again. Both paths apply the profile timeout again; an exception returns
			// false, so the checkbox does not change.
			preventSuspendPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public synchronized boolean onPreferenceChange(Preference preference, Object newSetting) {
					boolean newValue;
					try {
						newValue = Boolean.parseBoolean(newSetting.toString());
						if (newValue) {
							UserPrefs.setPreventSuspend(TimeoutSettings.this, userName, 1);
							cpuOnPref.setEnabled(false);
							cpuOnPref.setSummary(R.string.preventSuspendEnabled);
							if (UserPrefs.isSchedulePreventSuspend(TimeoutSettings.this, userName))
								acPowerPref.setSummary(R.string.schedulePreventSuspendEnabled);
							else
								acPowerPref.setSummary(R.string.prevent_suspend_acpower_info);
							if (UserPrefs.isPreventSuspendOnACPower(TimeoutSettings.this, userName))
								schedulePref.setSummary(R.string.preventSuspendAcpowerDisabled);
							else
								schedulePref.setSummary(R.string.schedule_prevent_suspend_info);
						}else {
							cpuOnPref.setSummary(R.string.cpu_on_info);
							acPowerPref.setSummary(R.string.preventSuspendDisabled);
							schedulePref.setSummary(R.string.preventSuspendDisabled);
							UserPrefs.setPreventSuspend(TimeoutSettings.this, userName, 0);
							updateIdleTimeoutPref(idleTimeoutPref, true);
							cpuOnPref.setEnabled(true);
						}
						SureLockUtils.checkSystemTimeoutForProfile(TimeoutSettings.this, userName);
						return true;
					} catch (Exception e) {
						FileLogger.logException(e);
						return false;
					}
				}
			});

			// Stores keep-CPU-on for the profile and applies the profile timeout again; an
			// exception returns false so the box does not change.
			cpuOnPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				public synchronized boolean onPreferenceChange(Preference preference, Object newSetting) {
					boolean newValue;
					try {
						newValue = Boolean.parseBoolean(newSetting.toString());
						UserPrefs.setKeepCPUOn(TimeoutSettings.this, userName , newValue);
						SureLockUtils.checkSystemTimeoutForProfile(TimeoutSettings.this, userName);
					} catch (Exception e) {
						FileLogger.logException(e);
						return false;
					}

					return true;
				}
			});
			
			// Set after the listener is attached; setChecked does not call change listeners, so
			// nothing is written back here.
			cpuOnPref.setChecked(UserPrefs.isKeepCPUOn(this, userName));

			if (SettingsStore.settings.isTouchInputDisabled())
			{
				updateIdleTimeoutPref(idleTimeoutPref, false);
			}
			else
			{
				idleTimeoutPref.setSummary(getString(R.string.idle_timout_info).replace("$TIMEOUT$", SureLockUtils.formatTimeout(this, userName)));
			}
				 
			// Enabling fills the idle app list and opens the value dialog (id 36). Disabling shows
			// the disabled summary and greys out the power-timer reset option. In both cases the
			// profile timeout is applied again.
			idleTimeoutPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public synchronized boolean onPreferenceChange(Preference preference, Object newSetting) {
					boolean newValue;
					try {
						newValue = Boolean.parseBoolean(newSetting.toString());

						UserPrefs.setIdleTimeoutEnabled(TimeoutSettings.this, userName, newValue);

						if (newValue) {
							populateAppList(idleAppPref);
							showDialog(36);
						} else {
							idleAppPref.setSummary(R.string.idleTimeoutDisabled);
							resetTimersPref.setEnabled(false);
						}
						SureLockUtils.checkSystemTimeoutForProfile(TimeoutSettings.this, userName);

					} catch (Exception e) {
						FileLogger.logException(e);
						return false;
					}

					return true;
				}
			});

			acPowerPref.setChecked(UserPrefs.isPreventSuspendOnACPower(this, userName));
			// AC power and schedule exclude each other: checking either one disables the other,
			// and the schedule summary reflects the AC flag.
			acPowerPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {

					boolean newVal = Boolean.parseBoolean(newValue.toString());
					if (schedulePref != null)
						schedulePref.setEnabled(!newVal);

					UserPrefs.setPreventSuspendOnACPower(TimeoutSettings.this, userName, newVal);

					SureLockUtils.checkSystemTimeoutForProfile(TimeoutSettings.this, userName);
					if (newVal)
						schedulePref.setSummary(R.string.preventSuspendAcpowerDisabled);
					else
						schedulePref.setSummary(R.string.schedule_prevent_suspend_info);
					return true;
				}
			});

			startPref = screen.findPreference("preventSuspendStart");
			endPref = screen.findPreference("preventSuspendEnd");
			daysPref = screen.findPreference("days_of_the_week");
			schedulePref = (CheckBoxPreference) screen
					.findPreference("cbSchedulePreventSuspend");
			schedulePref.setChecked(UserPrefs.isSchedulePreventSuspend(this, userName));
			// Applies the same exclusion when the screen opens. If schedule, AC power and prevent
			// suspend are all checked, AC power stays enabled.
			acPowerPref.setEnabled(!schedulePref.isChecked());
			schedulePref.setEnabled(!acPowerPref.isChecked());

			if (schedulePref.isChecked() && acPowerPref.isChecked()
					&& preventSuspendPref.isChecked())
				acPowerPref.setEnabled(true);

			// Stores the schedule flag and disables AC power while the schedule is on. Start, end
			// and days summaries show the stored values when the schedule is on, and the disabled
			// notice when it is off.
			schedulePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {

					boolean newVal = Boolean.parseBoolean(newValue.toString());
					if (acPowerPref != null)
						acPowerPref.setEnabled(!newVal);

					UserPrefs.setSchedulePreventSuspend(TimeoutSettings.this, userName, newVal);
					
					if (newVal) {
						startPref.setSummary("Start at " + String.format("%04d", UserPrefs.getPreventSuspendStart(TimeoutSettings.this, userName)) + " hours");
						endPref.setSummary("End at " + String.format("%04d", UserPrefs.getPreventSuspendEnd(TimeoutSettings.this, userName)));
						daysPref.setSummary(getDaysSummary());
						acPowerPref.setSummary(R.string.schedulePreventSuspendEnabled);
					}
					else{
						acPowerPref.setSummary(R.string.prevent_suspend_acpower_info);
						startPref.setSummary(R.string.SchedulePreventSuspendDisabled);
						endPref.setSummary(R.string.SchedulePreventSuspendDisabled);
						daysPref.setSummary(R.string.SchedulePreventSuspendDisabled);
					}
					return true;
				}
			});

			startPref = screen.findPreference("preventSuspendStart");
			startPref.setSummary("Start at " + String.format("%04d", UserPrefs.getPreventSuspendStart(this, userName)) + " hours");
			// Each click builds a new picker instead of using the managed dialogs with ids 41 and
			// 42.
			startPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					TimePickerDialog timePicker = createTimePickerDialog(true);
					timePicker.show();
					return false;
				}
			});

			endPref = screen.findPreference("preventSuspendEnd");
			endPref.setSummary("End at " + String.format("%04d", UserPrefs.getPreventSuspendEnd(this, userName)) + " hours");
			endPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					TimePickerDialog timePicker = createTimePickerDialog(false);
					timePicker.show();
					return false;
				}
			});

			daysPref = screen.findPreference("days_of_the_week");
			daysPref.setSummary(getDaysSummary());
			// Days are edited in SelectDays for this profile; onResume refreshes the summary when
			// that screen returns.
			daysPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getApplicationContext(), SelectDays.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra("UserName", userName);
					startActivity(intent);
					return false;
				}
			});

			resetTimersPref = (CheckBoxPreference) screen.findPreference("cbResetPowerTimers");

			if (resetTimersPref != null) {
				// Reset power timers is enabled only when idle timeout is in use (mode 2 or the
				// idle flag) and power timers are supported and not restricted. This check reads
				// UserPrefs.userId through the SettingsStore context, not userName.
				if ((UserPrefs.getPreventSuspend(SettingsStore.settings.context, UserPrefs.userId) == 2 || UserPrefs.isIdleTimeoutEnabled(SettingsStore.settings.context, UserPrefs.userId))
						&& SettingsStore.isPowerTimersSupported() && !SettingsStore.isPowerTimersRestricted()) {
					resetTimersPref.setEnabled(true);
				} else {
					resetTimersPref.setEnabled(false);
				}

				resetTimersPref.setChecked(SettingsStore.isResetPowerTimers());
				resetTimersPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						boolean boolValue = Boolean.parseBoolean(newValue.toString());
						SettingsStore.setResetPowerTimers(boolValue);
						return true;
					}

				});
			}

		}
	}

	/**
	 * Managed dialogs: ids 41 and 42 are the start and end pickers, and 36 is the idle timeout
	 * entry. The activity caches managed dialogs, so the onShow listeners refresh their contents
	 * each time they are shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final RadioGroup unitSelector; // Seconds/Minutes
		final EditText idleTimeoutValue; // Actual value
		switch (id) {
		case 41:
			return createTimePickerDialog(true);
		case 42:
			return createTimePickerDialog(false);
		case 36:
			Dialog dialog = createIdleTimeoutDialog();
			dialog.setCancelable(false);
			unitSelector = (RadioGroup) dialog.findViewById(R.id.unitSelector);
			idleTimeoutValue = (EditText) dialog.findViewById(R.id.idleTimeoutValue);

			if (unitSelector != null && idleTimeoutValue != null)
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						// Display the idleTimeout value in proper unit
						int idleTimeout = UserPrefs.getIdleTimeout(TimeoutSettings.this, userName);
						// Minutes are used only for an exact, nonzero number of minutes: 120000
						// shows 2 minutes, while 90000 shows 90 seconds and 0 shows 0 seconds.
						if ((idleTimeout % 60000) == 0 && idleTimeout >= 60000) {
							unitSelector.check(R.id.radio_minutes);
							idleTimeoutValue.setText(String.valueOf(idleTimeout / 60000));
						} else {
							unitSelector.check(R.id.radio_seconds);
							idleTimeoutValue.setText(String.valueOf(idleTimeout / 1000));
						}
					}
				});
           // Runs after OK or cancel. With the screen saver on, a stored timeout below the
           // screen-off timeout turns the idle timeout flag off. The profile timeout is then
           // applied again.
           dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Disable idle timeout if it is shorter than the screen off timeout while the screen saver is enabled
					if (SettingsStore.settings.isScreensaverEnabled()&& UserPrefs.getIdleTimeout(TimeoutSettings.this, userName) < SureLockUtils.getScreenOffTimeout())
						UserPrefs.setIdleTimeoutEnabled(TimeoutSettings.this, userName, false);
							
					SureLockUtils.checkSystemTimeoutForProfile(TimeoutSettings.this, userName);
				}
			});
			return dialog;
		default:
			return super.onCreateDialog(id);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Highlights the preference named by the new intent, for example when opened from search.
		CommonUtils.highlightPreference(getListView(), screen, intent);
	}

	/**
	 * On resume.
	 */
	protected void onResume() {
		// Refreshes summaries every time the activity returns, because SelectDays and the dialogs
		// can change stored values while it is in the background.
		super.onResume();
		CommonUtils.highlightPreference(getListView(), screen, getIntent());

		if (UserPrefs.getPreventSuspend(this, userName) == 1) {
			acPowerPref.setSummary(R.string.prevent_suspend_acpower_info);
			schedulePref.setSummary(R.string.schedule_prevent_suspend_info);
			cpuOnPref.setSummary(R.string.preventSuspendEnabled);
		} else {
			acPowerPref.setSummary(R.string.preventSuspendDisabled);
			schedulePref.setSummary(R.string.preventSuspendDisabled);
			cpuOnPref.setSummary(R.string.cpu_on_info);
		}
		if (UserPrefs.isSchedulePreventSuspend(this, userName)) {
			startPref.setSummary("Start at " + String.format("%04d", UserPrefs.getPreventSuspendStart(this, userName)) + " hours");
			endPref.setSummary("End at " + String.format("%04d", UserPrefs.getPreventSuspendEnd(this, userName)));
			daysPref.setSummary(getDaysSummary());
		} else {
			startPref.setSummary(R.string.SchedulePreventSuspendDisabled);
			endPref.setSummary(R.string.SchedulePreventSuspendDisabled);
			daysPref.setSummary(R.string.SchedulePreventSuspendDisabled);
		}
		
		if (UserPrefs.isIdleTimeoutEnabled(this, userName)) {
			populateAppList(idleAppPref);
		} else {
			idleAppPref.setSummary(R.string.idleTimeoutDisabled);
		}

		// Replaces the schedule summary set above with one that also takes the AC flag into
		// account.
		if (UserPrefs.getPreventSuspend(this, userName) != 1)
			schedulePref.setSummary(R.string.preventSuspendDisabled);

		else if (UserPrefs.isPreventSuspendOnACPower(this, userName))
			schedulePref.setSummary(R.string.preventSuspendAcpowerDisabled);
		else
			schedulePref.setSummary(R.string.schedule_prevent_suspend_info);

		// Likewise replaces the AC summary with one that takes the schedule flag into account.
		if (UserPrefs.getPreventSuspend(this, userName) != 1) {
			acPowerPref.setSummary(R.string.preventSuspendDisabled);

		} else if (UserPrefs.isSchedulePreventSuspend(this, userName))
			acPowerPref.setSummary(R.string.schedulePreventSuspendEnabled);
		else
			acPowerPref.setSummary(R.string.prevent_suspend_acpower_info);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Regaining focus, for example when a dialog closes, re-evaluates the reset-timers option
		// with the same rule as onCreate.
		if (hasFocus && resetTimersPref != null) {
			if ((UserPrefs.getPreventSuspend(SettingsStore.settings.context,
					UserPrefs.userId) == 2 || UserPrefs.isIdleTimeoutEnabled(
					SettingsStore.settings.context, UserPrefs.userId))
					&& SettingsStore.isPowerTimersSupported() && !SettingsStore.isPowerTimersRestricted()) {
				resetTimersPref.setEnabled(true);
			} else {
				resetTimersPref.setEnabled(false);
			}
		}
	}
}
