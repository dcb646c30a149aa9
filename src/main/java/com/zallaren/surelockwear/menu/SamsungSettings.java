/*
 * Implements a settings screen for Knox-backed device restrictions, mostly checkbox preferences
 * that send each change to the SureLock service and record it in SettingsStore. onCreate sends the
 * user back to HomeScreen unless settings are loaded and HomeScreen reports busy. Otherwise it
 * inflates the preference XML, looks up each preference by key, seeds its state from SettingsStore
 * and attaches a change listener. The static instance field lets enableKnoxMode resync the
 * checkboxes of whichever screen is open. onResume and the Knox listener both rewrite the
 * summaries according to the stored Knox flag, and the hardware keys dialog saves seven key flags
 * before sending the list of disabled keys to the service.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.common.tool.ScreenOverlay;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.ArrayList;

/**
 * Settings screen for the Knox-backed lockdown options. Most listeners send the new value to the
 * SureLock service and also record it in SettingsStore, then return true so the checkbox shows the
 * new value at once. A failed service call returns false instead, so the checkbox keeps its value.
 */
public class SamsungSettings extends PreferenceActivityWithToolbar {
	
	/**
	 * Points to the live activity. It is set in onCreate after the redirect check and cleared in
	 * onDestroy only when it still refers to this object, so destroying an older screen cannot
	 * wipe a newer one. It is null while no screen has passed the redirect check.
	 */
	public static SamsungSettings instance = null;
	/**
	 * Reset each time OK is pressed in the hardware keys dialog; the text depends on whether
	 * SureLockUtils reports a supported Android version.
	 */
	private String dialogMessage;
	/**
	 * Master Knox checkbox. Its listener turns Knox mode off or asks for confirmation, and it
	 * rewrites the summaries of the other preferences.
	 */
	public CheckBoxPreference enableKnoxPref;
	
	public CheckBoxPreference disableHomeScreensPref;
	public CheckBoxPreference enableSafeModePref;
	public CheckBoxPreference multiWindowPref;
	public CheckBoxPreference usbHostStoragePref;
	public CheckBoxPreference factoryResetPref;
	public CheckBoxPreference wipeRecentAppsPref;
	public CheckBoxPreference sVoicePref;
	public CheckBoxPreference airViewModePref;
	public CheckBoxPreference airCommandModePref;
	public CheckBoxPreference smartClipModePref;
	public CheckBoxPreference multipleUsersPref;
	public CheckBoxPreference otaPref;
	public CheckBoxPreference sdCardPref;
	public CheckBoxPreference appInstallationPref;
	public CheckBoxPreference appUninstallationPref;
	/**
	 * Plain preference rather than a checkbox: a click opens the hardware keys dialog and toggles
	 * nothing.
	 */
	Preference hardwareKeysPref;
	/**
	 * Read from the launching intent's "UserName" extra in onCreate and passed to every UserPrefs
	 * lookup. The intent must carry extras, because getExtras is dereferenced without a null
	 * check.
	 */
	String userName;
	
	/**
	 * Set together with adminActivationPending when the Knox listener requests device admin
	 * activation.
	 */
	private boolean adminDialogPending = false;
	
	private boolean knoxSupportChecked = true;
	
	/**
	 * NFC list preference. onCreate disables it and marks it unsupported.
	 */
	ListPreference nfcSettingsPref;

	/**
	 * Refreshed from the service's getSdCardStatus string in onCreate and in
	 * disableUnsupportedOptions. It becomes true only when that string equals "true", and keeps
	 * its old value when the call throws RemoteException.
	 */
	private boolean sdCardEnabled=true;
	PreferenceScreen preferenceScreen;

	/**
	 * Raised by the Knox listener just before it requests device admin activation. Because it is
	 * static, it keeps its value across instances of this activity.
	 */
	public static boolean adminActivationPending;

	
	/**
	 * @return the instance
	 */
	public static SamsungSettings getInstance() {
		return instance;
	}

	/**
	 * Returns false for every context. In the Knox listener, the first branch therefore turns only
	 * on the admin-user check, and confirmKnoxChange always receives rebootInfo false.
	 */
	public boolean isSupported(Context ctx) {
		return false;
	}
	
	/**
	 * Asks before changing the home-screen restriction. OK writes the store and then calls the
	 * service; Cancel puts the checkbox back. The listener has already returned true, so the
	 * checkbox shows the new value while this dialog is open.
	 */
	void confirmDisableHomeScreens(final boolean enabled) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.disableOtherHomeScreens);
		builder.setMessage(R.string.otherhomesMsg)
		.setPositiveButton(R.string.ok, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0,int arg1) {
				// The store is written before the service call, so a RemoteException leaves the
				// store holding the new value even though the service never received it.
				SettingsStore.settings.setHomeScreensDisabled(enabled);
				try {
					SureLockApplication.getService(SamsungSettings.this).setOtherHomeScreensDisabled(enabled);
				} catch (RemoteException e) {
					FileLogger.logException(e);
				}
				if(HomeScreen.getInstance() != null)
					HomeScreen.getInstance().getHandler();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The checkbox already shows the new value, so Cancel flips it back by hand to
				// match the unchanged state.
				disableHomeScreensPref.setChecked(!enabled);				
			}
		});
		builder.create().show();
	}
	
	/**
	 * rebootInfo selects the reboot message with Yes/No buttons; otherwise the home screens
	 * message is shown with OK/Cancel. OK enables or disables Knox and then calls
	 * DeviceAdmin.handleAdminError when adminError is set. The only call in this class passes
	 * enable=false and adminError=false, so OK leads to disableKnoxMode.
	 */
	void confirmKnoxChange(final boolean rebootInfo, final boolean enable,
			final boolean adminError) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.enableKnox);
		builder.setMessage(rebootInfo ? 
				R.string.reboot_info : 
					R.string.otherhomesMsg)
		.setPositiveButton(rebootInfo ? R.string.yes : R.string.ok, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0,int arg1) {
				if (enable)					
					enableKnoxMode();
				else
					disableKnoxMode();
				if (adminError)
					DeviceAdmin.handleAdminError();
			}
		}).setNegativeButton(rebootInfo ? R.string.no : R.string.cancel, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Cancel keeps Knox on. The listener's true return had already unchecked the box,
				// so it is checked again here.
				enableKnoxPref.setChecked(true);	
			}
		});
		builder.create().show();
	}
	
	/**
	 * Builds a new full-height dialog on every call. Its seven checkboxes start from
	 * SettingsStore, and the caller must show the dialog. OK writes all seven flags, may warn the
	 * user, sends the disabled-key list to the service and then closes; Cancel only closes.
	 */
	final Dialog createHardwareKeysDialog() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.disablehardwarekeys, null);
		final CheckBox powerCheck   = (CheckBox) view.findViewById(R.id.power);
		final CheckBox homeCheck = (CheckBox) view.findViewById(R.id.home);  	
		final CheckBox backCheck     = (CheckBox) view.findViewById(R.id.back);
		final CheckBox volumeUpCheck = (CheckBox) view.findViewById(R.id.volumeup);
		final CheckBox volumeDownCheck = (CheckBox) view.findViewById(R.id.volumedown);					
		final CheckBox menuCheck = (CheckBox) view.findViewById(R.id.menu);
		final CheckBox recentCheck = (CheckBox) view.findViewById(R.id.recentKey);

		
		// Both branches grey out the power checkbox when Knox is supported and the power key is
		// already blocked, by Knox or by the device. Its checked state is still seeded below and
		// saved on OK.
		if (SettingsStore.isKnoxSupported() && SettingsStore.settings.isPowerKeyBlockedByKnox())
			powerCheck.setEnabled(false);
		else if (SettingsStore.isKnoxSupported() && SettingsStore.settings.isPowerKeyBlockedByDevice())
			powerCheck.setEnabled(false);

		// Each box starts from the stored flag, so reopening the dialog shows what was last saved
		// and not what was left unsaved.
		powerCheck.setChecked(SettingsStore.isPowerKeyDisabled());		
		homeCheck.setChecked(SettingsStore.isHomeKeyDisabled());
		backCheck.setChecked(SettingsStore.isBackKeyDisabled());
		volumeDownCheck.setChecked(SettingsStore.isVolumeDownKeyDisabled());
		volumeUpCheck.setChecked(SettingsStore.isVolumeUpKeyDisabled());
		menuCheck.setChecked(SettingsStore.isMenuKeyDisabled());
		recentCheck.setChecked(SettingsStore.isRecentApps());
		
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View v) {

				// All seven flags are written to the store before the bundle is built and sent to
				// the service below. The store keeps them even if that service call fails.
				final boolean powerChecked = powerCheck.isChecked();
				SettingsStore.setPowerKeyDisabled(powerChecked);
				SettingsStore.setHomeKeyDisabled(homeCheck.isChecked());
				SettingsStore.setBackKeyDisabled(backCheck.isChecked());
				SettingsStore.setVolumeDownKeyDisabled(volumeDownCheck.isChecked());
				SettingsStore.setVolumeUpKeyDisabled(volumeUpCheck.isChecked());
				SettingsStore.setMenuKeyDisabled(menuCheck.isChecked());
				SettingsStore.setRecentAppsKeyDisabled(recentCheck.isChecked());

				// The warning appears only when single-app mode is on for this user and the power
				// box is checked. Its single button has no listener and just closes the warning.
				if (UserPrefs.isSingleAppMode(getApplicationContext(),userName) && powerCheck.isChecked()) {
					dialogMessage = (SureLockUtils.isSupportedAndroidVersion() ? getString(R.string.rebootToastSupressButton_kitkat) : getString(R.string.rebootToastSupressButton));
					new AlertDialog.Builder(SamsungSettings.this)
					.setTitle(R.string.icon_align_reset_label)
					.setMessage(dialogMessage)
					.setNegativeButton(R.string.alert_dialog_ok, null)
					.create()
					.show();							
				}
				// Long presses of the volume keys stay active
				if (volumeUpCheck.isChecked() || volumeDownCheck.isChecked()) {

					Toast.makeText(
							SamsungSettings.this,
							"Long press of volume keys  cannot be disabled.",
							Toast.LENGTH_LONG).show();
				}

				// The cast requires getDisabledHardwareKeys to return an ArrayList at run time;
				// any other List implementation throws ClassCastException here.
				Bundle bundle = new Bundle();
				bundle.putIntegerArrayList("disbleHardwareKeys",
						(ArrayList<Integer>) SureLockUtils.getDisabledHardwareKeys());
				try {
					// The service is looked up with the stored settings context instead of this
					// activity. A RemoteException is logged, and the dialog still closes with the
					// store already updated.
					SureLockApplication.getService(SettingsStore.settings.context).setDisabledHardwareKeys(bundle);
				} catch (RemoteException e) {
					FileLogger.logException(e);
				}
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public final synchronized void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.setContentView(view);
		return dialog;
	}
	
	/**
	 * Order of steps: sync the enterprise state, clear the stored Knox flag and the checkbox,
	 * check the default home screen, then refresh the home-screens checkbox.
	 */
	void disableKnoxMode() {
		SureLockUtils.syncEnterpriseState(this);
		SettingsStore.settings.setKnoxEnabled(false);
		enableKnoxPref.setChecked(false);
		FileLogger.logMessage("%%%%%%%%%% initializeServiceProvider 7");
		SureLockUtils.checkDefaultHomeScreen(this);
		// Here the checkbox follows isScreensaverDisabledHomeScreens, whereas onCreate seeds it
		// from SettingsStore.isHomeScreensDisabled.
		disableHomeScreensPref.setChecked(SettingsStore.settings
					.isScreensaverDisabledHomeScreens());

	}
	
	/**
	 * Sets the flag and the checkbox before pending settings are applied and the agent is fetched.
	 * It then applies Knox features and resyncs the checkboxes of the live instance, which may be
	 * this screen or a newer one.
	 */
	void enableKnoxMode() {

		SettingsStore.settings.setKnoxEnabled(true);
		enableKnoxPref.setChecked(true);
		SureLockUtils.applyPendingSettings(this);
		SureLockApplication.getAgent(this, true);
		SureLockUtils.applyKnoxFeatures(false);	
		if (getInstance() != null)
			getInstance().syncPreferenceStates();

	}
	
	
	/**
	 * The null checks allow this to run on an instance whose onCreate returned early at the
	 * redirect, before any preference was looked up.
	 */
	public void syncPreferenceStates() {
		if (enableKnoxPref != null)
			enableKnoxPref.setChecked(SettingsStore.settings.isKnoxEnabled());
		if (disableHomeScreensPref != null)
			disableHomeScreensPref.setChecked(SettingsStore.settings.isScreensaverDisabledHomeScreens());
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);

		CommonUtils.setToolbarTitle(toolbar,getResources().getString(R.string.mmSamsungSettings),R.drawable.ic_launcher);

		// Redirect case: HomeScreen is started with "LaunchedManually" and this activity finishes
		// before instance or any preference field is assigned. Because finish is called inside
		// onCreate, the framework goes straight to onDestroy and never runs onResume against the
		// unset fields.
		if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
        	startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
        	finish();
        	return;
        }
        
       	// Assigned only after the redirect check, so getInstance never returns a screen whose
       	// preferences were not looked up.
       	SamsungSettings.instance = this;
       	Bundle extras = getIntent().getExtras();
   	    userName = extras.getString("UserName");
       	CommonUtils.configureWindow(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
        addPreferencesFromResource(R.xml.samsungsettings);
        setTitle(R.string.mmSamsungSettings);
        preferenceScreen= getPreferenceScreen();
        // Each key must exist in the samsungsettings XML with the matching preference type. A
        // missing key yields null and fails at the first setChecked or setSummary; a wrong type
        // fails at the cast.
        enableKnoxPref = (CheckBoxPreference)preferenceScreen.findPreference("cbEnableKnox");
        disableHomeScreensPref = (CheckBoxPreference)preferenceScreen.findPreference("cbDisableOtherHomeScreens");

        enableSafeModePref = (CheckBoxPreference)preferenceScreen.findPreference("cbEnableSafeMode");
        multiWindowPref = (CheckBoxPreference)preferenceScreen.findPreference("cbEnableMultiWindow");    
        usbHostStoragePref = (CheckBoxPreference)preferenceScreen.findPreference("cbDisableUsbHostStorage");
        hardwareKeysPref =  preferenceScreen.findPreference("disableHardwareKeys");
        factoryResetPref = (CheckBoxPreference)preferenceScreen.findPreference("cbDisableFactoryReset");
        wipeRecentAppsPref = (CheckBoxPreference)preferenceScreen.findPreference("wipeRecentApps");
        sVoicePref = (CheckBoxPreference)preferenceScreen.findPreference("disableSVoice");
        nfcSettingsPref = (ListPreference)preferenceScreen.findPreference("NFCSettings");
        airViewModePref = (CheckBoxPreference) preferenceScreen.findPreference("disableAirViewMode");
        airCommandModePref = (CheckBoxPreference) preferenceScreen.findPreference("disableAirCommandMode");
        smartClipModePref = (CheckBoxPreference) preferenceScreen.findPreference("disableSmartClipMode");
        multipleUsersPref = (CheckBoxPreference) preferenceScreen.findPreference("allowMultipleUsers");
        sdCardPref= (CheckBoxPreference) preferenceScreen.findPreference("disablesdcard");
        otaPref= (CheckBoxPreference) preferenceScreen.findPreference("Disableota");
        appInstallationPref = (CheckBoxPreference)preferenceScreen.findPreference("cbEnableApplicationInstallationMode");
        appUninstallationPref = (CheckBoxPreference)preferenceScreen.findPreference("cbEnableApplicationUnInstallationMode");
        
       
        // Seeded from the store before the listener is attached.
        boolean knoxEnabled = SettingsStore.settings.isKnoxEnabled();
        enableKnoxPref.setChecked(knoxEnabled);
        
        // newValue is ignored, and the branch follows the stored Knox flag. When the flag is on
        // and the service's admin user is not a true string, Knox is turned off at once, because
        // isSupported is false; otherwise a confirm dialog opens. When the flag is off, admin
        // activation is requested only if DeviceAdmin is unsupported and this window has focus.
        // enableKnoxMode is never called here. The listener always returns true, so the checkbox
        // shows the toggle even when the store did not change.
        enableKnoxPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				try {
					if (SettingsStore.settings.isKnoxEnabled()) {
						if (!AgentHelper.isTrueString(SureLockApplication.getService(SamsungSettings.this).getAdminUser())
								&& (!isSupported(SamsungSettings.this) || !UserPrefs.isKillBottomBar(SettingsStore.settings.context,userName)))
							disableKnoxMode();
						else
							confirmKnoxChange(UserPrefs.isKillBottomBar(SettingsStore.settings.context,userName) && isSupported(SamsungSettings.this), false, false);						
					} else if (!DeviceAdmin.isSupported() && hasWindowFocus()) {
						SamsungSettings.adminActivationPending= true;
						adminDialogPending = true;
						DeviceAdmin.requestAdminActivation(SamsungSettings.this);	
					}
				} catch (Exception e) {
					// Any exception, including a RemoteException from getAdminUser, is logged, and
					// the summaries below are still refreshed from whatever the store now holds.
					FileLogger.logException(e);
				}
				// The store is read after the branch above. For example, with Knox on and admin
				// user "false", disableKnoxMode has already cleared the flag, so the knoxDisabled
				// texts appear. A pending confirm dialog or admin request leaves the Knox texts in
				// place.
				if (SettingsStore.settings.isKnoxEnabled()) {
					usbHostStoragePref.setSummary(R.string.disable_usb);
					multiWindowPref.setSummary(R.string.disable_multiwindow);
					enableSafeModePref.setSummary(R.string.disable_safemode);
					disableHomeScreensPref.setSummary(R.string.disable_homescreen);
					hardwareKeysPref.setSummary(R.string.disable_hardwarekey);
					factoryResetPref.setSummary(R.string.disableFactoryReset);
					wipeRecentAppsPref.setSummary(R.string.wipeRecentAppsSummary);
					sVoicePref.setSummary(R.string.disableSVoiceSummary);
					multipleUsersPref.setSummary(R.string.allowMultipleUsersSummary);
					appInstallationPref.setSummary(R.string.disable_applicationInstallationMode);
					appUninstallationPref.setSummary(R.string.disable_applicationUnInstallationMode);
					disableUnsupportedOptions();
				} else {
					// This branch also overwrites the no_support summaries of the NFC, air view,
					// air command and smart clip preferences. The enabled branch puts them back
					// through disableUnsupportedOptions.
					usbHostStoragePref.setSummary(R.string.knoxDisabled);
					multiWindowPref.setSummary(R.string.knoxDisabled);
					enableSafeModePref.setSummary(R.string.knoxDisabled);
					disableHomeScreensPref.setSummary(R.string.knoxDisabled);
					hardwareKeysPref.setSummary(R.string.knoxDisabled);
					factoryResetPref.setSummary(R.string.knoxDisabled);
					wipeRecentAppsPref.setSummary(R.string.knoxDisabled);
					sVoicePref.setSummary(R.string.knoxDisabled);
					nfcSettingsPref.setSummary(R.string.knoxDisabled);
					airViewModePref.setSummary(R.string.knoxDisabled);
					airCommandModePref.setSummary(R.string.knoxDisabled);
					smartClipModePref.setSummary(R.string.knoxDisabled);
					multipleUsersPref.setSummary(R.string.knoxDisabled);
					appInstallationPref.setSummary(R.string.knoxDisabled);
					appUninstallationPref.setSummary(R.string.knoxDisabled);
				}
				try {
					// After each Knox toggle, overlay visibility is reapplied from the user's
					// status-bar preference. Failures are logged and do not change the return
					// value.
					ScreenOverlay.setVisible(SamsungSettings.this, UserPrefs.isDisableStatusBar(SamsungSettings.this, userName));
				} catch (Exception e) {
					FileLogger.logException(e);
				}
				return true;
			}
		});
                
        disableHomeScreensPref.setChecked(SettingsStore.isHomeScreensDisabled());
        // Compares the service's admin-user truth with the new value. For example, with admin user
        // "true", checking the box (true) matches, and the service is called directly without a
        // store write. Unchecking (false) differs and opens the confirm dialog, whose OK writes
        // the store. A RemoteException from either call rejects the change.
        disableHomeScreensPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				boolean isHomeScreensDisabled = ((Boolean) newValue).booleanValue();
				
				try {
					if (AgentHelper.isTrueString(SureLockApplication.getService(SamsungSettings.this).getAdminUser()) == isHomeScreensDisabled)
						SureLockApplication.getService(SamsungSettings.this).setOtherHomeScreensDisabled(isHomeScreensDisabled);
					else
						confirmDisableHomeScreens(isHomeScreensDisabled);
				} catch (RemoteException e) {
					FileLogger.logException(e);
					return false;
				}				
				return true;
			}
		});
        enableSafeModePref.setChecked(SettingsStore.isDisableSafeMode());
        enableSafeModePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,	Object newValue) 
			{
				// The service is called before the store. A RemoteException skips the store write
				// and rejects the new value, so the checkbox keeps its old one. The listeners below
				// follow the same order.
				boolean isSafeModeEnabled = ((Boolean) newValue).booleanValue();				
				try {						
					SureLockApplication.getService(SamsungSettings.this).setSafeModeEnabled(isSafeModeEnabled );
					SettingsStore.setDisableSafeMode(isSafeModeEnabled);
				} catch (RemoteException e) {
					FileLogger.logException(e);
					return false;
				}
				return true;
			}        	
        });
        
        	// Both installation listeners use the generic invokeSettingChange with a setting name,
        	// a "newValue" boolean extra and null as the third argument. The store is written only
        	// after that call returns.
        	appInstallationPref.setChecked(SettingsStore.isDisableApplicationInstallantionMode());
            appInstallationPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
    			@Override
    			public boolean onPreferenceChange(Preference preference,	Object newValue) 
    			{
					
    				boolean isapplicationInstalled = ((Boolean) newValue).booleanValue();
    				Bundle extras = new Bundle();
					extras.putBoolean("newValue", isapplicationInstalled);
					try {
						SureLockApplication.getService(SamsungSettings.this).invokeSettingChange("applicationInstallation", extras,null);
	
    				SettingsStore.setDisableApplicationInstallantionMode(isapplicationInstalled);
					} catch (RemoteException e) {
						FileLogger.logException(e);
						return false;
					}
    				return true;
    			}        	
            });
            appUninstallationPref.setChecked(SettingsStore.isDisableApplicationUnInstallantionMode());
            appUninstallationPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

    			@Override
    			public boolean onPreferenceChange(Preference preference,	Object newValue) 
    			{
    				boolean isapplicationUninstalled = ((Boolean) newValue).booleanValue();
    				Bundle extras = new Bundle();
					extras.putBoolean("newValue", isapplicationUninstalled );

					try {
						SureLockApplication.getService(SamsungSettings.this).invokeSettingChange("applicationUnInstallation",extras,null);

    				SettingsStore.setDisableApplicationUnInstallantionMode(isapplicationUninstalled);
					} catch (RemoteException e) {
						FileLogger.logException(e);
						return false;
					}
    				return true;
    			}        	
            });
        
        factoryResetPref.setChecked(SettingsStore.isDisableFactoryReset());
        factoryResetPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,	Object newValue) 
			{
				boolean isFactoryResetDisabled = ((Boolean) newValue).booleanValue();

				try {
					SureLockApplication.getService(SamsungSettings.this).setFactoryResetDisabled( isFactoryResetDisabled);

				
					SettingsStore.setDisableFactoryReset(isFactoryResetDisabled);
				} catch (RemoteException e) {
					FileLogger.logException(e);
					return false;
				}
				return true;
			}        	
        });
        
        multiWindowPref.setChecked(SettingsStore.isDisableMultiWindowMode());
        multiWindowPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,	Object newValue) 
			{
				boolean isMultiWindowDisabled = ((Boolean) newValue).booleanValue();
				
				try {
					SureLockApplication.getService(SamsungSettings.this).setMultiWindowDisabled(isMultiWindowDisabled);

				
					SettingsStore.setDisableMultiWindowMode(isMultiWindowDisabled);
				} catch (RemoteException e) {
					FileLogger.logException(e);
					return false;
				}
				return true;
			}        	
        });
        
        usbHostStoragePref.setChecked(SettingsStore.isDisableUsbStorage());
        usbHostStoragePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,	Object newValue) 
			{
				boolean isUsbHostStorageDisabled = ((Boolean) newValue).booleanValue();
				try {

					SureLockApplication.getService(SamsungSettings.this).setUsbHostStorageDisabled(isUsbHostStorageDisabled);

				
					SettingsStore.setDisableUsbStorage(isUsbHostStorageDisabled);
				} catch (RemoteException e) {
					FileLogger.logException(e);
					return false;
				}
				return true;
			}        	
        });
        
        wipeRecentAppsPref.setChecked(SettingsStore.isWipeRecentApps());
        wipeRecentAppsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,	Object newValue) 
			{
				boolean isRecentAppsWiped = ((Boolean) newValue).booleanValue();
				try {
					
					SureLockApplication.getService(SamsungSettings.this).setRecentAppsWiped(isRecentAppsWiped);

					SettingsStore.setWipeRecentApps(isRecentAppsWiped);
				} catch (RemoteException e) {
					FileLogger.logException(e);
					return false;
				}
				return true;
			}        	
        });
        
        
        sVoicePref.setChecked(SettingsStore.isSVoiceDisabled());
        sVoicePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,	Object newValue) 
			{
				boolean isSVoiceDisabled = ((Boolean) newValue).booleanValue();
				try {

					SureLockApplication.getService(SamsungSettings.this).setSVoiceDisabled(isSVoiceDisabled);

				
					SettingsStore.setSVoiceDisabled(isSVoiceDisabled);
				} catch (RemoteException e) {
					FileLogger.logException(e);
					return false;
				}
				return true;
			}        	
        });		
		
		// The status string is compared with "true". Only RemoteException is caught, and in that
		// case sdCardEnabled keeps its initial true.
		try {
			boolean service = false;
			service=SureLockApplication.getService(SamsungSettings.this).getSdCardStatus().equals("true");
			if(service)
				sdCardEnabled=true;
			else
				sdCardEnabled=false;
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}		
		
		// Multiple users is disabled and marked unsupported here and again in
		// disableUnsupportedOptions; onResume's Knox-off branch later replaces only its summary.
		multipleUsersPref.setSummary(R.string.no_support);
		multipleUsersPref.setEnabled(false);
		NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
		manager.getDefaultAdapter();
        
		sdCardPref.setChecked(SettingsStore.isDisableSDcard());
		// Both branches do the same thing: store first, then invokeSettingChange("disableSDcard")
		// with a "newValue" extra and an empty bundle. Any Throwable is logged. Returning false
		// stops the framework from applying the value itself, so the explicit setChecked call sets
		// the box whatever the service outcome.
		sdCardPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,	Object newValue) 
			{
				boolean isSdCardDisabled = ((Boolean) newValue).booleanValue();
				if(isSdCardDisabled ) 
				{
					SettingsStore.setDisableSDcard(isSdCardDisabled);
					try {
						Bundle extras = new Bundle();
						extras.putBoolean("newValue", isSdCardDisabled);
							
						SureLockApplication.getService(SettingsStore.settings.context)
						.invokeSettingChange("disableSDcard", extras, new Bundle());
					} catch (Throwable e) {
						FileLogger.logException(e);
					}
				}
				else
				{
					SettingsStore.setDisableSDcard(isSdCardDisabled);						
					try {
						Bundle extras = new Bundle();
						extras.putBoolean("newValue", isSdCardDisabled);
							
						SureLockApplication.getService(SettingsStore.settings.context)
						.invokeSettingChange("disableSDcard", extras, new Bundle());
					} catch (Throwable e) {
						FileLogger.logException(e);
					}
				}
				sdCardPref.setChecked(isSdCardDisabled);
				return false;
			}        	
        });
		// The store is written before the service call. A RemoteException is printed to standard
		// error instead of FileLogger, and a SecurityException is logged. The return value equals
		// the new value. For example, unchecking gives isOtaDisabled false: the store and service
		// get false, setChecked(false) runs, and false is returned, so the explicit call alone
		// updates the box. The outer try guards only the setup.
		try{
			otaPref.setChecked(SettingsStore.isOtaDisabled());
			otaPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference,	Object newValue) 
				{
					boolean isOtaDisabled = ((Boolean) newValue).booleanValue();
					try {
						if(isOtaDisabled ) 
						{
								SettingsStore.setOtaDisabled(isOtaDisabled);				
								try {
									 SureLockApplication.getService(SamsungSettings.this).setOtaDisabled(isOtaDisabled);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
						}
						else
						{			
							SettingsStore.setOtaDisabled(isOtaDisabled);						
							try {
								 SureLockApplication.getService(SamsungSettings.this).setOtaDisabled(isOtaDisabled);
							} catch (RemoteException e) {
								e.printStackTrace();
							}				
						}
						otaPref.setChecked(isOtaDisabled);
					} catch (SecurityException e) {
						FileLogger.logException(e);
					}
					return isOtaDisabled;
				}        	
	        });
		}catch (Exception e) {
			FileLogger.logException(e);
		}
        
        knoxSupportChecked= false;
        // NFC, air view, air command and smart clip are disabled with no_support summaries. Later
        // summary rewrites in onResume and the Knox listener do not re-enable them.
        nfcSettingsPref.setSummary(R.string.no_support);
        nfcSettingsPref.setEnabled(false);
        airViewModePref.setSummary(R.string.no_support);
        airViewModePref.setEnabled(false);
        airCommandModePref.setSummary(R.string.no_support);
		airCommandModePref.setEnabled(false);
		smartClipModePref.setSummary(R.string.no_support);
		smartClipModePref.setEnabled(false);
		
		// Each click builds a fresh dialog, so its checkboxes re-read the store every time.
		hardwareKeysPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {						
			@Override
			public boolean onPreferenceClick(Preference preference) {				
				createHardwareKeysDialog().show();				
				return true;
			}
		});
        
		final PreferenceCategory backCategory = (PreferenceCategory) preferenceScreen.findPreference("back");
		SurePreference backPref = new SurePreference(this, getResources().getDrawable(R.drawable.done));
		backPref.setTitle(R.string.mmDoneTitle);
		backPref.setSummary(R.string.mmDoneText);
		backPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public final boolean onPreferenceClick(Preference preference) {
             	SamsungSettings.this.setResult(RESULT_OK);
                onBackPressed();
                return false;
            }
        });
    }
    
    /**
     * Runs every time the screen comes to the front. It highlights a preference chosen from the
     * intent and then sets the summaries from the stored Knox flag. Unlike the Knox listener, both
     * branches here also set the OTA summary.
     */
    @Override
	protected void onResume() {
		super.onResume();
		
		CommonUtils.highlightPreference(getListView(), preferenceScreen,getIntent());
		if(SettingsStore.settings.isKnoxEnabled()){		
			usbHostStoragePref.setSummary(R.string.disable_usb);
			multiWindowPref.setSummary(R.string.disable_multiwindow);
			enableSafeModePref.setSummary(R.string.disable_safemode);
			disableHomeScreensPref.setSummary(R.string.disable_homescreen);
			hardwareKeysPref.setSummary(R.string.disable_hardwarekey);
			factoryResetPref.setSummary(R.string.disableFactoryReset);
			wipeRecentAppsPref.setSummary(R.string.wipeRecentAppsSummary);
			sVoicePref.setSummary(R.string.disableSVoiceSummary);
			multipleUsersPref.setSummary(R.string.allowMultipleUsersSummary);
			otaPref.setSummary(R.string.DisableotaSummary);
			appInstallationPref.setSummary(R.string.disable_applicationInstallationMode);
			appUninstallationPref.setSummary(R.string.disable_applicationUnInstallationMode);
			
			disableUnsupportedOptions();		
		}
		else{
			usbHostStoragePref.setSummary(R.string.knoxDisabled);
			multiWindowPref.setSummary(R.string.knoxDisabled);
			enableSafeModePref.setSummary(R.string.knoxDisabled);
			disableHomeScreensPref.setSummary(R.string.knoxDisabled);
			hardwareKeysPref.setSummary(R.string.knoxDisabled);
			factoryResetPref.setSummary(R.string.knoxDisabled);
			wipeRecentAppsPref.setSummary(R.string.knoxDisabled);
			sVoicePref.setSummary(R.string.knoxDisabled);
			multipleUsersPref.setSummary(R.string.knoxDisabled);
			nfcSettingsPref.setSummary(R.string.knoxDisabled);
			airViewModePref.setSummary(R.string.knoxDisabled);
			airCommandModePref.setSummary(R.string.knoxDisabled);
			smartClipModePref.setSummary(R.string.knoxDisabled);
			otaPref.setSummary(R.string.knoxDisabled);
			appInstallationPref.setSummary(R.string.knoxDisabled);
			appUninstallationPref.setSummary(R.string.knoxDisabled);
		}
	}
    
    /**
     * Called whenever the stored Knox flag is on, from onResume and from the Knox listener. It
     * re-reads the SD card status, sends the OTA block again if one is stored, and marks the
     * unsupported options. NFC only gets its summary here; onCreate already disabled it.
     */
    void disableUnsupportedOptions() {
    	// Re-read the SD card state and reapply the OTA block
		try {
			if (SureLockApplication.getService(this).getSdCardStatus().equals("true"))
				sdCardEnabled = true;
			else
				sdCardEnabled = false;
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
		// Only a stored true is sent again; a stored false sends nothing. A RemoteException is
		// printed to standard error.
		if (SettingsStore.isOtaDisabled()) {
			try {
				SureLockApplication.getService(this).setOtaDisabled(true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		multipleUsersPref.setSummary(R.string.no_support);
		multipleUsersPref.setEnabled(false);
		nfcSettingsPref.setSummary(R.string.no_support);
		airViewModePref.setSummary(R.string.no_support);
		airViewModePref.setEnabled(false);
		airCommandModePref.setSummary(R.string.no_support);
		airCommandModePref.setEnabled(false);
		smartClipModePref.setSummary(R.string.no_support);
		smartClipModePref.setEnabled(false);
	}

    /**
     * On regaining focus, the Knox checkbox is reset from the store. This clears any toggle that
     * the Knox listener's true return left on screen without changing the stored flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    	super.onWindowFocusChanged(hasFocus);
    	if(hasFocus && enableKnoxPref != null)
    		enableKnoxPref.setChecked(SettingsStore.settings.isKnoxEnabled());
    }

    @Override
    protected void onDestroy() {
    	// Cleared only when instance still refers to this activity. A screen that returned early
    	// at the redirect never set it and leaves it untouched.
    	if (SamsungSettings.instance == this)
    		SamsungSettings.instance = null;
    	super.onDestroy();
    }
}
