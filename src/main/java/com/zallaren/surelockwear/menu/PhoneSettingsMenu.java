/*
 * Builds the phone settings screen from an XML preference layout and binds each checkbox to a
 * stored per-user flag in UserPrefs or a global flag in SettingsStore. The screen only runs while
 * settings are loaded and HomeScreen reports busy; otherwise it hands off to HomeScreen and
 * finishes. The two call-blocking listeners write their flag first and then re-read both flags to
 * recompute the enabled state and summaries of the blacklist, whitelist and whitelist-new-contacts
 * entries. onResume refreshes the whitelist summary and the SMS-command box from storage each time
 * the screen returns.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockUtils;

public final class PhoneSettingsMenu extends PreferenceActivityWithToolbar {
	/**
	 * Kept as a field so onNewIntent and onResume can pass it to the highlight helper.
	 */
	PreferenceScreen preferenceScreen;
	private CheckBoxPreference showCallInScreen;
	private CheckBoxPreference blockIncomingCall;
	private CheckBoxPreference blockOutgoingCall;
	private CheckBoxPreference smsCommandSettings;

	/**
	 * Read by the call-blocking listeners but assigned further down in onCreate; the listeners
	 * only fire on user changes, after onCreate has returned, so the field is set by then.
	 */
	CheckBoxPreference whitelistNewContacts;

	/**
	 * Like whitelistPref, assigned after the listeners that use it are registered and only read by
	 * them once onCreate has finished.
	 */
	Preference blacklistPref;
	Preference whitelistPref;

	private CheckBoxPreference blockIncomingSms;
	private CheckBoxPreference blockOutgoingSms;
	private CheckBoxPreference blockIncomingMms;
	private CheckBoxPreference blockOutgoingMms;


	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.phoneSettingsLabel), R.drawable.ic_launcher);

		// Without loaded settings or a busy HomeScreen, this relaunches HomeScreen flagged as
		// manually launched and stops; the return keeps the rest of onCreate from dereferencing
		// SettingsStore.settings.
		if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			return;
		}
		
		// Window setup reads first-run and above-lock-screen state, so it has to come after the
		// null check above.
		CommonUtils.applyWindowSettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(),true);
		addPreferencesFromResource(R.xml.phonesettingsmenu);

		setTitle(R.string.phoneSettingsInfo);
		preferenceScreen = getPreferenceScreen();
		PreferenceCategory prefCat = (PreferenceCategory) preferenceScreen.findPreference("back");
		SurePreference doneButton = new SurePreference(this, getResources().getDrawable(R.drawable.done));
		doneButton.setTitle(R.string.mmDoneTitle);
		doneButton.setSummary(R.string.mmDoneText);
		doneButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public final boolean onPreferenceClick(Preference preference) {
				// Closes the search activity first if one is registered, then leaves this screen.
				if (MainSearchActivity.instance != null)
					MainSearchActivity.instance.closeActivity();
				onBackPressed();
				// Returning false reports the click as not handled to the preference framework.
				return false;
			}
		});

		// "Show incoming call screen" feature
		showCallInScreen = (CheckBoxPreference) preferenceScreen.findPreference("cbShowCallInScreen");
		// On non-phone devices the box is greyed out but still shows the stored value.
		showCallInScreen.setEnabled(SureLockUtils.isPhoneDevice(this,false));
		showCallInScreen.setChecked(UserPrefs.isShowCallInScreen(this, UserPrefs.userId));
		showCallInScreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the Boolean the checkbox is about to take; parsing its string form
				// recovers that value.
				boolean b = Boolean.parseBoolean(newValue.toString());
				UserPrefs.setShowCallInScreen(PhoneSettingsMenu.this, UserPrefs.userId, b);
				return true;
			}
		});

		// "Block incoming calls" feature
		blockIncomingCall = (CheckBoxPreference) preferenceScreen.findPreference("cbBlockIncomingCall");
		blockIncomingCall.setEnabled(SureLockUtils.isPhoneDevice(this,false));
		blockIncomingCall.setChecked(UserPrefs.isBlockIncomingCalls(this, UserPrefs.userId));
		blockIncomingCall.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public synchronized boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean retValue = true;
				try {
					boolean b = Boolean.parseBoolean(newValue.toString());
					// The flag is saved before the dependents are recomputed, because the checks
					// below read the stored values rather than newValue.
					UserPrefs.setBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId, b);

					// The blacklist is usable unless both directions are blocked: incoming on with
					// outgoing off gives !false || !true = true, so it stays enabled, while both
					// on disables it.
					blacklistPref.setEnabled(SureLockUtils.isPhoneDevice(PhoneSettingsMenu.this,false) 
							&& (!UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId) || !UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId)));

					// The whitelist entries need at least one blocking direction on; with both off
					// they are disabled.
					whitelistPref.setEnabled(SureLockUtils.isPhoneDevice(PhoneSettingsMenu.this,false) 
							&& (UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId) || UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId)));

					whitelistNewContacts.setEnabled(SureLockUtils.isPhoneDevice(PhoneSettingsMenu.this,false) 
							&& (UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId) || UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId)));

					// Incoming now on gives the normal info summaries; both off gives the disabled
					// text; only outgoing on leaves the summaries as they were.
					if(UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId))
					{
						whitelistPref.setSummary(R.string.whitelistSettingsInfo);
						whitelistNewContacts.setSummary(R.string.whiteListNewContactsInfo);
					}
					else if(!UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId))
					{
						whitelistPref.setSummary(R.string.whitelistSettingsDisabled);
						whitelistNewContacts.setSummary(R.string.whitelistSettingsDisabled);
					}


				} catch (Exception e) {
					FileLogger.logException(e);
					retValue = false;
				}
				return retValue;
			}
		});

		// "Block outgoing calls" feature
		blockOutgoingCall = (CheckBoxPreference) preferenceScreen.findPreference("cbBlockOutgoingCall");
		blockOutgoingCall.setEnabled(SureLockUtils.isPhoneDevice(this,false));
		blockOutgoingCall.setChecked(UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId));
		blockOutgoingCall.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean retValue = true;
				try {
					boolean b = Boolean.parseBoolean(newValue.toString());
					// Mirrors the incoming-call listener with the roles of the two flags swapped.
					UserPrefs.setBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId, b);

					blacklistPref.setEnabled(SureLockUtils.isPhoneDevice(PhoneSettingsMenu.this,false) 
							&& (!UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId) || !UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId)));

					whitelistPref.setEnabled(SureLockUtils.isPhoneDevice(PhoneSettingsMenu.this,false) 
							&& (UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId) || UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId)));

					whitelistNewContacts.setEnabled(SureLockUtils.isPhoneDevice(PhoneSettingsMenu.this,false) 
							&& (UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId) || UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId)));

					// Summary choice keyed on the outgoing flag: on gives info text, both off
					// gives disabled text, only incoming on leaves the summaries unchanged.
					if(UserPrefs.isBlockOutgoingCalls(PhoneSettingsMenu.this, UserPrefs.userId))
					{
						whitelistPref.setSummary(R.string.whitelistSettingsInfo);
						whitelistNewContacts.setSummary(R.string.whiteListNewContactsInfo);
					}
					else if(!UserPrefs.isBlockIncomingCalls(PhoneSettingsMenu.this, UserPrefs.userId))
					{
						whitelistPref.setSummary(R.string.whitelistSettingsDisabled);
						whitelistNewContacts.setSummary(R.string.whitelistSettingsDisabled);
					}


				} catch (Exception e) {
					FileLogger.logException(e);
					retValue = false;
				}
				return retValue;
			}
		});

		// "Whitelist new contacts" feature
		whitelistNewContacts = (CheckBoxPreference) preferenceScreen.findPreference("cbWhitelistNewContacts");
		// Initial state uses the same rule as the listeners: a phone device with at least one
		// blocking direction on.
		whitelistNewContacts.setEnabled(SureLockUtils.isPhoneDevice(this,false) && (UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId) || UserPrefs.isBlockIncomingCalls(this, UserPrefs.userId)));
		whitelistNewContacts.setChecked(UserPrefs.isWhitelistNewContacts(this, UserPrefs.userId));

		// The disabled summary is set only when the entry is disabled; otherwise the layout's own
		// summary stays.
		if(!whitelistNewContacts.isEnabled())
			whitelistNewContacts.setSummary(R.string.whitelistSettingsDisabled);

		// Changes to this preference are always rejected
		whitelistNewContacts.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
				return false;
			}
		});



		// "BlackList mobile numbers" preference
		blacklistPref = preferenceScreen.findPreference("blacklistPref");
		// Initial state matches the listener rule, so the entry starts disabled only when both
		// directions are blocked.
		blacklistPref.setEnabled(SureLockUtils.isPhoneDevice(this,false) 
				&& (!UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId) || !UserPrefs.isBlockIncomingCalls(this, UserPrefs.userId)));
		blacklistPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Both list entries open the same activity, told which list to edit by the
				// isBlacklist extra.
				startActivity(new Intent(PhoneSettingsMenu.this, BlackWhitelistNumberList.class).putExtra("isBlacklist", true));
				return false;
			}
		});

		// "WhiteList mobile numbers" preference
		whitelistPref = preferenceScreen.findPreference("whitelistPref");
		whitelistPref.setEnabled(SureLockUtils.isPhoneDevice(this,false) 
				&& (UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId) || UserPrefs.isBlockIncomingCalls(this, UserPrefs.userId)));

		// onResume sets this summary again from the stored flags each time the screen returns.
		if(!whitelistPref.isEnabled())
			whitelistPref.setSummary(R.string.whitelistSettingsDisabled);

		whitelistPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) { 
				startActivity(new Intent(PhoneSettingsMenu.this, BlackWhitelistNumberList.class).putExtra("isBlacklist", false));
				return false; 
			} 
		});

		// "Block incoming messages" feature
		blockIncomingSms = (CheckBoxPreference) preferenceScreen.findPreference("cbBlockIncomingSMS");
		// Enabled only below API level 19 on phone devices; otherwise the stored value is never
		// loaded and no listener is attached, so the box only shows the not-supported text.
		blockIncomingSms.setEnabled(Build.VERSION.SDK_INT < 19 && SureLockUtils.isPhoneDevice(this,false));
		if(!blockIncomingSms.isEnabled())
			blockIncomingSms.setSummary(R.string.notSupportedForNonKnoxDevices);
		else
		{
			blockIncomingSms.setChecked(UserPrefs.isBlockIncomingSMS(this, UserPrefs.userId));
			blockIncomingSms.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public synchronized boolean onPreferenceChange(Preference preference,
						Object newValue) {
					boolean retValue = true;
					boolean b;

					try {
						b = Boolean.parseBoolean(newValue.toString());
						UserPrefs.setBlockIncomingSMS(PhoneSettingsMenu.this, UserPrefs.userId, b);

					} catch (Exception e) {
						FileLogger.logException(e);
						retValue = false;
					}
					return retValue;
				}
			});
		}

		// "SMS" feature
		blockOutgoingSms = (CheckBoxPreference) preferenceScreen.findPreference("cbBlockOutgoingSMS");

		// This box and the two MMS boxes below are always disabled with the not-supported summary
		// and never read or write a setting.
		blockOutgoingSms.setEnabled(false);
		blockOutgoingSms.setSummary(R.string.notSupportedForNonKnoxDevices);

		// "MMS" feature
		blockIncomingMms = (CheckBoxPreference) preferenceScreen.findPreference("cbBlockIncomingMMS");

		blockIncomingMms.setEnabled(false);
		blockIncomingMms.setSummary(R.string.notSupportedForNonKnoxDevices);

		// "MMS" feature
		blockOutgoingMms = (CheckBoxPreference) preferenceScreen.findPreference("cbBlockOutgoingMMS");

		blockOutgoingMms.setEnabled(false);
		blockOutgoingMms.setSummary(R.string.notSupportedForNonKnoxDevices);

		smsCommandSettings = (CheckBoxPreference) preferenceScreen.findPreference("smsCommandSettings");
		// Shown checked only when the flag is set and DeviceAdmin.isSupported() is true, so a
		// stored flag without admin support appears unchecked.
		smsCommandSettings.setChecked(SettingsStore.isEnableSMSCommand() && DeviceAdmin.isSupported());

		smsCommandSettings.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = Boolean.parseBoolean(newValue.toString());

				// Enabling without admin support first shows a warning that cannot be cancelled;
				// the flag is stored and admin activation requested only when the dialog is
				// dismissed through its OK button.
				if (b && !DeviceAdmin.isSupported()) {
					Dialog exitPwdDialog = new AlertDialog.Builder(PhoneSettingsMenu.this).setTitle(R.string.info)
							.setMessage(PhoneSettingsMenu.this.getResources().getString(R.string.smsCommandSettingWarning)).setCancelable(false)
							.setPositiveButton(R.string.ok, null).create();
					exitPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							SettingsStore.setEnableSMSCommand(true);
							DeviceAdmin.requestAdminActivation(PhoneSettingsMenu.this);
						}
					});
					exitPwdDialog.show();
				} else {
					// Disabling, or enabling when admin support already exists, writes the value
					// straight away.
					SettingsStore.setEnableSMSCommand(b);
				}
				// Always accepted, so the box shows checked while the warning is up; onResume
				// later recomputes it from the stored flag and admin support.
				return true;
			}
		});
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

		// Unlike the listeners, this always sets one of the two summaries, so a case they leave
		// unchanged is settled when the screen returns.
		if(!UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId) && !UserPrefs.isBlockIncomingCalls(this, UserPrefs.userId))
		{
			whitelistPref.setSummary(R.string.whitelistSettingsDisabled);
		}
		else
			whitelistPref.setSummary(R.string.whitelistSettingsInfo);
		
		// Null when onCreate took the early return; otherwise the checked state is re-derived so a
		// change in DeviceAdmin.isSupported() while away is reflected.
		if(smsCommandSettings != null) {
			smsCommandSettings.setChecked(SettingsStore.isEnableSMSCommand() && DeviceAdmin.isSupported());
		}
	}
}
