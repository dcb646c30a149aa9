/*
 * Builds the miscellaneous settings screen from R.xml.miscsettings. Each entry is seeded from
 * SettingsStore or UserPrefs, and its listener validates the input, stores it and refreshes the
 * summary text. onCreate sends the user back to HomeScreen when the settings are not loaded or
 * HomeScreen is not busy. When LicenseChecker.verifyStoredKey() is true, the access-related
 * entries are disabled. Invalid-input dialogs are created by id in onCreateDialog, and onResume
 * refreshes the log path summary each time the screen returns.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.AdminLoginSecurity;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.NotifyOnExit;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;

/**
 * Preferences are looked up once in onCreate and kept in fields, so that listeners and the dialog
 * helpers can later change their checked state and summary.
 */
public final class MiscSettings extends PreferenceActivityWithToolbar {

	/**
	 * Their change listeners store validated values in SettingsStore themselves and return false,
	 * so the framework never writes the raw text.
	 */
	EditTextPreference numTapsPreference;
	EditTextPreference timeoutPreference;
	private Preference adminLoginPreference;
	private Preference notifyOnExitPreference;

	/**
	 * Assigned in onCreate after the enable-log listener is registered; that listener reads it
	 * only when the user toggles logging, which happens after onCreate returns.
	 */
	Preference logFilePathPreference;
	private CheckBoxPreference enableLogPreference;
	CheckBoxPreference autoReportCrashLogPreference;
	CheckBoxPreference hideBottomBarPreference;
	private CheckBoxPreference touchSettingsPreference;
	private CheckBoxPreference sdpCalculationPreference;
	ListPreference rootFolderPreference;
	CheckBoxPreference warningPreference;

	/**
	 * Cached for the search highlighting done in onNewIntent and onResume.
	 */
	PreferenceScreen preferenceScreen;

	/**
	 * Asks for the usage-access warning text, prefilled with the stored message. OK saves it and
	 * shows it as the checkbox summary. Cancel turns the warning off again, so the warning only
	 * stays on when a message is confirmed.
	 */
	private void showCustomMessageDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.customizePromptMessage);
		builder.setMessage("Enter Message");

		final EditText messageInput = new EditText(this);

		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Layout margins are in pixels, so the input is inset by 30 px on the left and right.
		lp.setMargins(30, 0, 30, 0);

		container.addView(messageInput, lp);
		builder.setView(container);

		messageInput.setText(UserPrefs.getUsageAccessMessage(
				MiscSettings.this, UserPrefs.userId));
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				UserPrefs.setUsageAccessMessage(
						MiscSettings.this, UserPrefs.userId,
						messageInput.getText().toString());
				
				warningPreference.setSummary(UserPrefs.getUsageAccessMessage(
						MiscSettings.this, UserPrefs.userId));
			}
		});

		// The change listener has already saved the warning as enabled, so Cancel has to undo that
		// in UserPrefs and on the checkbox.
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						UserPrefs.setEnableUsageAccessWarning(MiscSettings.this,
								UserPrefs.userId, false);

						warningPreference.setChecked(false);
						warningPreference.setSummary(R.string.enableWarningSummary);
						dialog.cancel();
					}

				});

		builder.show();
	}

	// disables the preference while idle timeout, screensaver or brightness on inactivity is active
	private void applyFeatureDependencies(CheckBoxPreference buttons) {
		// Example: prevent-suspend is 2 and the screensaver is visible. The text becomes "Disable
		// Idle Timeout, Screensaver,", and the summary becomes "Disable  Idle Timeout, Screensaver
		// to use this feature". If no condition matches, the preference is left as it was; it is
		// never re-enabled here.
		FileLogger.logEntry();
		
		String enableMessage = "Disable ";
		boolean enableForOtherBoxes = false;

		// A prevent-suspend mode of 2 and an enabled idle timeout both count as the idle timeout
		// condition. This first branch assigns the text instead of appending, which works because
		// it runs first.
		if (UserPrefs.getPreventSuspend(this, UserPrefs.userId) == 2
				|| UserPrefs.isIdleTimeoutEnabled(this,
						UserPrefs.userId) == true) {
			enableMessage = "Disable " + " Idle Timeout,";
			enableForOtherBoxes = true;
		}

		if (SettingsStore.settings.getScreenSaverVisibility()) {
			enableMessage += " Screensaver,";
			enableForOtherBoxes = true;
		}

		if (SettingsStore.isPowerSavingEnabled()
				&& SettingsStore.getBrightnessInactivityTime() != 0) {
			enableMessage += " Brightness On Inactivity,";
			enableForOtherBoxes = true;
		}

		if (enableForOtherBoxes) {
			buttons.setEnabled(false);
			// The last character is always a comma here, because every branch that sets the flag
			// ends the text with one; cutting it off lets " to use this feature" follow the last
			// item.
			buttons.setSummary(enableMessage.substring(0,
					enableMessage.length() - 1) + " to use this feature");
		}
		FileLogger.logExit();
	}

	/**
	 * Shows an untitled dialog from R.layout.warning whose text depends on whether hiding the
	 * bottom bar worked; its OK button only dismisses it.
	 */
	private void showHideBottomBarResult(boolean result) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.warning);

		TextView txt = (TextView) dialog.findViewById(R.id.warning);
		Button ok = (Button) dialog.findViewById(R.id.ok);

		if (result) {
			txt.setText(R.string.advanceHideBottomBarSuccessMsg);
		} else {
			txt.setText(R.string.advanceHideBottomBarFailed);
		}

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.setCancelable(true);
		dialog.show();

	}

	void showHideBottomBarFailure() {
		showHideBottomBarResult(false);
	}

	void showHideBottomBarSuccess() {
		showHideBottomBarResult(true);
	}

	/**
	 * Shown when the enterprise agent call to hide the bottom bar threw. The dialog cannot be
	 * cancelled, so one of its two buttons must be pressed. OK turns the feature off, reapplies
	 * the device mode, unchecks the box and reports failure. Cancel keeps the feature on, stores a
	 * hide timeout of 5 * 1000 and reports success.
	 */
	void showRunOnlyOnceWarning() {
		final Dialog dialog = new Dialog(this, R.style.DialogDismiss);
		// The window background is set before the content view, to a colour parsed from its ARGB
		// string.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FF51BBDD")));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.runonlyonce_warningdialog);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.warningMsg))
				.setText(R.string.advanceHideBottomBarWarning);
		CircledImageView ok = (CircledImageView) dialog.findViewById(R.id.ok);
		CircledImageView cancel = (CircledImageView) dialog
				.findViewById(R.id.cancel);

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				UserPrefs.setUseAdvanceHideBottomBar(MiscSettings.this,
						UserPrefs.userId, false);
				SureLockUtils.applyDeviceMode(MiscSettings.this);
				hideBottomBarPreference.setChecked(false);
				showHideBottomBarFailure();
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPrefs.setAdvanceHideBottomBarTimeOut(
						MiscSettings.this, UserPrefs.userId, 5 * 1000);
				showHideBottomBarSuccess();
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Every occurrence of "5" in the resource text is replaced by the stored tap count. With a
	 * count of 8, each "5" in the text becomes "8".
	 */
	String getNumTapsSummary() {
		return getResources()
				.getString(R.string.enterSettingsNumTapsInfo)
				.replace("5",
						String.valueOf(SettingsStore
								.getEnterSettingsNumTaps()));
	}

	/**
	 * A timeout of zero or less shows the always-allowed text. Otherwise "$TIMEOUT$" is filled in,
	 * so 45 gives a summary containing "45".
	 */
	String getTimeoutSummary() {
		int timeout = SettingsStore.getEnterSettingsTimeout();
		if (timeout <= 0) {
			return getResources().getString(R.string.allow_access_always);
		} else {
			return getResources().getString(R.string.allow_access_timeout)
					.replace("$TIMEOUT$", String.valueOf(timeout));
		}
	}

	/**
	 * Starts from the saved-success text and, when a positive timeout is stored, uses the
	 * within-timeout text with "$TIMEOUT$" filled in. It is used after a non-zero timeout is saved
	 * and by dialog 1007.
	 */
	private String getTimeoutMessage() {
		String timeoutMsg = getResources().getString(
				R.string.setting_saved_success);
		if (SettingsStore.getEnterSettingsTimeout() > 0) {
			timeoutMsg = getResources().getString(R.string.accessed_only_within)
					.replace("$TIMEOUT$",
							String.valueOf(SettingsStore
									.getEnterSettingsTimeout()));
		}
		return timeoutMsg;
	}

	@Override
	public final void finish() {
		CommonUtils.unregisterActivity(MiscSettings.this);
		super.finish();
	}
	
	/**
	 * Sets up every entry in turn. Each lookup key must exist in R.xml.miscsettings, because most
	 * results are used without a null check.
	 */
	@Override
	protected final void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// The early return keeps the rest of onCreate from reading SettingsStore.settings when it
		// is null. HomeScreen is relaunched with the "LaunchedManually" extra instead.
		if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			return;
		}

		CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.miscSettingsLabel), R.drawable.ic_launcher);

		CommonUtils.applyDisplaySettings(MiscSettings.this, SettingsStore.settings.isNotFirstRun(),
				SettingsStore.settings.isAboveLockScreenActive(), true);

		// load up the settings
		addPreferencesFromResource(R.xml.miscsettings);
		setTitle(R.string.miscSettingsInfo);
		preferenceScreen = getPreferenceScreen();
		
		final PreferenceCategory backGroupSetting = (PreferenceCategory) preferenceScreen
				.findPreference("back");
		
		// Done entry: closes the search activity if one is open, then behaves like the back key;
		// returning false leaves the click to default handling as well.
		SurePreference backSettings = new SurePreference(this, getResources().getDrawable(R.drawable.done));
		backSettings.setTitle(R.string.mmDoneTitle);
		backSettings.setSummary(R.string.mmDoneText);
		backSettings.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public final boolean onPreferenceClick(Preference preference) {
				if (MainSearchActivity.instance != null)
					MainSearchActivity.instance.closeActivity();

				onBackPressed();
				return false;
			}
		});
		
		numTapsPreference = ((EditTextPreference) preferenceScreen
				.findPreference("enterSettingsNumTaps"));
		// When the stored key check returns true, the entry is disabled and shows the branded
		// trial message instead of the current tap count.
		if (LicenseChecker.verifyStoredKey()) {
			numTapsPreference.setEnabled(false);
			numTapsPreference.setSummary(ConfigLoader.getBrandedString(
					R.string.trial_password_change_msg, MiscSettings.this));

		} else {
			numTapsPreference.setEnabled(true);
			numTapsPreference.setSummary(getNumTapsSummary());
		}

		// Default and text come from SettingsStore, so the edit dialog opens with the stored count
		// rather than a value the framework may have kept.
		numTapsPreference.setDefaultValue(SettingsStore
				.getEnterSettingsNumTaps());

		numTapsPreference.setText(String.valueOf(SettingsStore
				.getEnterSettingsNumTaps()));

		// Accepts 4 to 60 inclusive. For example, 3 or "abc" shows dialog 1005 and keeps the old
		// count, while 60 is stored. Either way the summary and text are reloaded from
		// SettingsStore, and returning false stops the framework from saving the typed text.
		numTapsPreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						try {
							int tapValue = Integer.parseInt(newValue.toString());
							if (tapValue > 3 && tapValue <= 60) {
								SettingsStore
										.setEnterSettingsNumTaps(tapValue);
							} else {
								showDialog(1005);
							}

						} catch (NumberFormatException ne) {
							showDialog(1005);
							FileLogger.logException(ne);
						}
						numTapsPreference
								.setSummary(getNumTapsSummary());
						numTapsPreference
								.setDefaultValue(SettingsStore
										.getEnterSettingsNumTaps());
						numTapsPreference.setText(String
								.valueOf(SettingsStore
										.getEnterSettingsNumTaps()));
						return false;
					}
				});

		timeoutPreference = ((EditTextPreference) preferenceScreen
				.findPreference("enterSettingsTimeout"));

		// Same licence rule as the tap count: disabled with the trial message, or enabled with the
		// current timeout summary.
		if (LicenseChecker.verifyStoredKey()) {
			timeoutPreference.setEnabled(false);
			timeoutPreference.setSummary(ConfigLoader.getBrandedString(
					R.string.trial_password_change_msg, MiscSettings.this));

		} else {
			timeoutPreference.setEnabled(true);
			timeoutPreference.setSummary(getTimeoutSummary());
		}

		timeoutPreference.setDefaultValue(SettingsStore.getEnterSettingsTimeout());
		timeoutPreference.setText(String.valueOf(SettingsStore.getEnterSettingsTimeout()));

		// The activity is captured here because inside the anonymous listener "this" is the
		// listener, and AlertDialog.Builder needs the activity as context.
		final PreferenceActivity activity = this;
		// 0 and values of 30 or more are accepted; everything else, including negatives and
		// non-numbers, shows dialog 1006. For example, 15 is rejected, 0 is stored silently and
		// the summary switches to always allowed, and 45 is stored and confirmed in a dialog.
		timeoutPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						try {
							int timeout = Integer.parseInt(newValue.toString());
							if (timeout < 30 && timeout != 0) {
								showDialog(1006);
							} else {
								SettingsStore.setEnterSettingsTimeout(timeout);
								// Only a non-zero timeout gets the confirmation dialog; 0 just
								// updates the summary below.
								if (timeout != 0)
									new AlertDialog.Builder(activity)
									.setPositiveButton(R.string.ok, null)
									.setMessage(getTimeoutMessage())
									.setTitle(R.string.settings_changed)
									.show();
							}

						} catch (NumberFormatException ne) {
							showDialog(1006);
							FileLogger.logException(ne);
						}
						timeoutPreference
								.setSummary(getTimeoutSummary());
						timeoutPreference
								.setDefaultValue(SettingsStore
										.getEnterSettingsTimeout());
						timeoutPreference.setText(String
								.valueOf(SettingsStore
										.getEnterSettingsTimeout()));
						return false;
					}
				});
		adminLoginPreference = preferenceScreen
				.findPreference("adminLoginSettings");

		// Admin login security follows the same licence rule as the two entries above.
		if (LicenseChecker.verifyStoredKey()) {
			adminLoginPreference.setEnabled(false);			
			adminLoginPreference.setSummary(ConfigLoader.getBrandedString(R.string.trial_password_change_msg, MiscSettings.this));
		} else {
			adminLoginPreference.setEnabled(true);
			adminLoginPreference.setSummary(R.string.adminLoginSecuritySummary);
		}
		
		adminLoginPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent adminIntent = new Intent(MiscSettings.this,
								AdminLoginSecurity.class);
						// When system dialogs are suppressed for this user, both extras are true.
						// Otherwise SuppressSystemDialogs follows the temporary power suppression
						// flag and the power-button extra is false.
						if (UserPrefs.isSuppressSystemDialogs(
								SettingsStore.settings.context,UserPrefs.userId)) {
							adminIntent.putExtra("SuppressSystemDialogs", true);
							adminIntent.putExtra("suppress_power_button", true);
						} else {
								adminIntent.putExtra("SuppressSystemDialogs",
										SettingsStore.isSuppressPowerTemp());
								adminIntent.putExtra("suppress_power_button", false);							
						}
						startActivity(adminIntent);
						return false;
					}
				});

		notifyOnExitPreference = preferenceScreen
				.findPreference("notifyonexit");

		// Under the licence rule, the trial message shown depends on
		// SureLockUtils.hasLicenseInfo().
		if (LicenseChecker.verifyStoredKey()) {
			notifyOnExitPreference
					.setSummary(SureLockUtils.hasLicenseInfo() ? R.string.trial_password_change_msg_datalogic
							: R.string.trial_password_change_msg);
			notifyOnExitPreference.setEnabled(false);
		} else {
			notifyOnExitPreference.setEnabled(true);
			notifyOnExitPreference.setSummary(R.string.NotifyonExit);
		}
		
		notifyOnExitPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent notifyIntent = new Intent(MiscSettings.this,
								NotifyOnExit.class);
						startActivity(notifyIntent);
						return false;
					}
				});
		// Toggling logging saves the flag, enables or disables the path entry, and re-runs
		// initLogger so the change takes effect at once. Returning true lets the checkbox show the
		// new state.
		enableLogPreference = (CheckBoxPreference) preferenceScreen
				.findPreference("enableLog");
		enableLogPreference.setChecked(SettingsStore.settings.isLogEnabled());
		enableLogPreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(
							Preference preference, Object newValue) {

						boolean isLogEnabled = Boolean.parseBoolean(newValue
								.toString());
						SettingsStore.settings.setLogEnabled(isLogEnabled);
						logFilePathPreference.setEnabled(isLogEnabled);
						CommonUtils.initLogger(SettingsStore.settings);

						if (isLogEnabled) {
							logFilePathPreference
									.setSummary("Log File Path : "
											+ SettingsStore.settings
													.getLogFilePath());
						} else  {
							logFilePathPreference
									.setSummary(R.string.enable_log_info);
						}
						return true;
					}
				});

		logFilePathPreference = preferenceScreen
				.findPreference("logFilePath");
		// The path entry can only be edited while logging is on.
		logFilePathPreference.setEnabled((SettingsStore.settings.isLogEnabled()));

		logFilePathPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						// The edit dialog opens with the current path. On OK, the entered text is
						// trimmed and compared with the trimmed stored path. Only a real change
						// stores it, restarts the logger and updates the path cached in
						// SureLockUtils. For example, " /a " against a stored "/a" changes
						// nothing.
						AlertDialog idleDialogue = CommonUtils.createEditDialog(MiscSettings.this, SettingsStore.settings.getLogFilePath(),
								SettingsStore.settings.isNotFirstRun(), UserPrefs.isAboveLockScreen(MiscSettings.this, ""), true,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										final EditText et = ((EditText) ((Dialog) dialog)
												.findViewById(android.R.id.edit));
										String newValueToSet = et.getText().toString().trim();

										if (!SettingsStore.settings.getLogFilePath().trim().equals(newValueToSet)) {
											SettingsStore.settings.setLogFilePath(newValueToSet);
											CommonUtils.initLogger(SettingsStore.settings);
											SureLockUtils.logFilePath = SettingsStore.settings.getLogFilePath();
											logFilePathPreference.setSummary("Log File Path : " + SettingsStore.settings.getLogFilePath());
										}
									}
								});

						idleDialogue.setTitle(R.string.log_file_path_setting);
						idleDialogue.show();
						return false;
					}
				});

		// Enabling crash-log reporting needs confirmation; disabling is saved immediately.
		autoReportCrashLogPreference = (CheckBoxPreference) preferenceScreen
				.findPreference("enableAutoReportCrashLog");
		autoReportCrashLogPreference.setChecked(SettingsStore.settings
				.isAutoReportCrashLog());

		autoReportCrashLogPreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(
							Preference preference, Object newValue) {

						boolean isAutoCrashReportEnable = Boolean
								.parseBoolean(newValue.toString());

						// Returning true below shows the box as checked while the question is
						// open. "Yes" stores true, and "No" stores false and unchecks the box, so
						// nothing is saved until a button is pressed.
						if (isAutoCrashReportEnable) {
							AlertDialog.Builder alertDialogue = new AlertDialog.Builder(
									MiscSettings.this);
							alertDialogue
									.setMessage(R.string.auto_report_crash_log_message)
									.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													SettingsStore.settings
															.setAutoReportCrashLog(isAutoCrashReportEnable);
												}
											}).setNegativeButton("No", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													SettingsStore.settings
													.setAutoReportCrashLog(!isAutoCrashReportEnable);
													autoReportCrashLogPreference.setChecked(false);
												}
											})
									.show();
						} else {
							SettingsStore.settings
									.setAutoReportCrashLog(isAutoCrashReportEnable);
						}
						return true;
					}
				});

		// The stored index selects both the list value and the summary label. For example, index 1
		// gives "Go To " followed by the second entry.
		rootFolderPreference = (ListPreference) preferenceScreen
				.findPreference("goToRootFolder");
		// loading saved root folder setting
		rootFolderPreference.setValueIndex(SettingsStore.getRootFolderIndex());
		rootFolderPreference.setSummary("Go To "
				+ rootFolderPreference.getEntries()[SettingsStore.getRootFolderIndex()]);

		rootFolderPreference.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(
							Preference preference, Object newValue) {

						// The new value is parsed as an int and used both as the stored index and
						// as the position in getEntries(). Each entry value in the XML must
						// therefore be the integer matching its position, or parsing or the array
						// lookup throws.
						int setFlag = Integer.parseInt(newValue.toString());
						SettingsStore.setRootFolderIndex(setFlag);
						rootFolderPreference.setSummary("Go To "
						+ rootFolderPreference.getEntries()[setFlag]);

						return true;
					}
				});

		hideBottomBarPreference = (CheckBoxPreference) preferenceScreen
				.findPreference("advanceHideBottomBar");
		// The whole block is wrapped so that an exception, for example from the enterprise agent
		// support check, is only logged and the rest of onCreate still runs.
		try {
			// On API level 21 and above the entry is always disabled with the not-supported
			// summary.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				hideBottomBarPreference.setEnabled(false);
				hideBottomBarPreference.setSummary(R.string.no_support);
			}
			else {
				// Below 21 the entry works only above API level 10 and when the device or the
				// enterprise agent reports support. When the bottom bar is set to be killed for
				// this user, the entry is disabled instead.
				if (hideBottomBarPreference != null
						&& Build.VERSION.SDK_INT > 10
						&& (SureLockUtils.isSupported() || AgentHelper
								.isTrueString(SureLockApplication
										.getEnterpriseAgent(this)
										.checkHideBottomBarSupport()))) {
			
					if (!UserPrefs.isKillBottomBar(
									SettingsStore.settings.context,
									UserPrefs.userId)) {
			
						hideBottomBarPreference
								.setChecked(UserPrefs
										.isUseAdvanceHideBottomBar(
												SettingsStore.settings.context,
												UserPrefs.userId));
						hideBottomBarPreference
								.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
									@Override
									public boolean onPreferenceChange(
											Preference preference,
											Object newValue) {
			
										boolean value = Boolean
												.parseBoolean(newValue
														.toString());
			
										// The choice is saved before the agent is called, so a
										// failed attempt still leaves the feature enabled until
										// the user resolves it in the follow-up dialog.
										UserPrefs
												.setUseAdvanceHideBottomBar(
														MiscSettings.this,
														UserPrefs.userId, value);
			
										if (value) {
			
											Boolean result = null;
			
											try {
			
												result = AgentHelper
														.isTrueString(SureLockApplication
																.getEnterpriseAgent(MiscSettings.this)
																.setHideBottomBar(UserPrefs
																		.isUseAdvanceHideBottomBar(
																				MiscSettings.this,
																				UserPrefs.userId)));
			
											} catch (Exception e) {
												FileLogger.logException(e);
											}
			
											// result stays null when the agent call throws, which
											// leads to the run-once warning. True shows the
											// success dialog unless the bar is already reported
											// hidden. False shows the failure dialog.
											if(result == null){
												
												showRunOnlyOnceWarning();
											}else if (result) {
												if (!SettingsStore.settings.isBottomBarHidden())
													showHideBottomBarSuccess();
			
											} else if (!result) {
												showHideBottomBarFailure();
											}
			
										} else {
											// Unchecking only reapplies the device mode with the
											// feature now off.
											SureLockUtils.applyDeviceMode(MiscSettings.this);
										}
										return true;
									}
								});
					} else {
						hideBottomBarPreference.setEnabled(false);
					}
				} else {
					hideBottomBarPreference.setEnabled(false);
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		touchSettingsPreference = (CheckBoxPreference) preferenceScreen.findPreference("touchSettings");
		touchSettingsPreference.setChecked(SettingsStore.settings.isTouchSettingsEnabled());
		// Runs after setChecked, so a conflicting idle timeout, screensaver or brightness setting
		// can still disable the box while it keeps its stored state.
		applyFeatureDependencies(touchSettingsPreference);
		touchSettingsPreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						boolean isEnableTouch = Boolean.parseBoolean(newValue
								.toString());
						SettingsStore.setTouchSettingsEnabled(isEnableTouch);
						return true;
					}
				});
		
		// The SDP calculation flag is stored per user in UserPrefs and takes effect as soon as the
		// box changes.
		sdpCalculationPreference = (CheckBoxPreference) preferenceScreen.findPreference("useSDPCalculation");
		sdpCalculationPreference.setChecked(UserPrefs.isUseSDPCalculation(MiscSettings.this, UserPrefs.userId));
		sdpCalculationPreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						boolean isUseSDPCalculate = Boolean.parseBoolean(newValue.toString());
						UserPrefs.setUseSDPCalculation(MiscSettings.this, UserPrefs.userId, isUseSDPCalculate);
						return true;
					}
				});
		
		
		warningPreference = (CheckBoxPreference) preferenceScreen.findPreference("enableWarning");
		// Below API level 22, or once usage access is granted, the warning checkbox and its
		// category are removed from the screen. Otherwise the box shows the stored state, and the
		// summary is the custom message when the warning is on.
		if (Build.VERSION.SDK_INT < 22 || SureLockUtils.hasUsageAccess(getApplicationContext())) {
			preferenceScreen.removePreference(warningPreference);
			
			PreferenceGroup targetCategory = (PreferenceGroup) findPreference("usageAccessCategory");
			if(targetCategory != null)
				preferenceScreen.removePreference(targetCategory);

		} else {
			warningPreference.setChecked(UserPrefs
					.isEnableUsageAccessWarning(MiscSettings.this,
							UserPrefs.userId));
			if (UserPrefs.isEnableUsageAccessWarning(MiscSettings.this,
					UserPrefs.userId)) {
				warningPreference.setSummary(UserPrefs
						.getUsageAccessMessage(MiscSettings.this,
								UserPrefs.userId));
			} else {
				warningPreference.setSummary(R.string.enableWarningSummary);
			}
			
			// Turning the warning on saves it and then opens the message dialog, whose Cancel
			// turns it off again. Turning it off restores the default summary.
			warningPreference
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(
								Preference preference, Object newValue) {

							boolean isEnableUsageAccessWarning = Boolean
									.parseBoolean(newValue.toString());
							UserPrefs
									.setEnableUsageAccessWarning(
											MiscSettings.this,
											UserPrefs.userId,
											isEnableUsageAccessWarning);
							if (isEnableUsageAccessWarning) {
								showCustomMessageDialog();
							} else {
								warningPreference
										.setSummary(R.string.enableWarningSummary);
							}
							return true;
						}
					});
		}
	}

	/**
	 * Builds the dialogs shown by id: 1005 for a tap count outside 4–60, 1006 for a timeout below
	 * the minimum, and 1007 for settings changed with the timeout text. Other ids go to the
	 * superclass. Managed dialogs are created once per id and then reused.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder;
		Context mContext = MiscSettings.this;
		switch (id) {

		case 1005:
			builder = new AlertDialog.Builder(mContext)
					.setNegativeButton(R.string.ok, null)
					.setMessage(R.string.val_between_4and60)
					.setTitle(R.string.invalid_value);
			break;
		case 1006:
			builder = new AlertDialog.Builder(mContext)
					.setNegativeButton(R.string.ok, null)
					.setMessage(R.string.misc_sett_min_val)
					.setTitle(R.string.invalid_value);
			break;
		case 1007:
			builder = new AlertDialog.Builder(mContext)
					.setPositiveButton(R.string.ok, null)
					.setMessage(getTimeoutMessage())
					.setTitle(R.string.settings_changed);
			break;
		default:
			return super.onCreateDialog(id);
		}
		return builder.create();
	}

	/**
	 * Hands the new intent to the preference search handling.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Highlights the preference named by the new intent.
		CommonUtils.highlightPreference(getListView(), preferenceScreen, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Highlighting uses the launching intent, and the path summary is rebuilt from the stored
		// settings each time the screen returns: the path when logging is on, the enable hint when
		// it is off.
		CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
		if (SettingsStore.settings.isLogEnabled()) {
			logFilePathPreference.setSummary("Log File Path : "
					+ SettingsStore.settings.getLogFilePath());
		} else  {
			logFilePathPreference.setSummary(R.string.enable_log_info);
		}
	}

}
