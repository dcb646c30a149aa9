/*
 * Shows a settings screen for one user's custom title bar. It loads the screen from XML, fills
 * each preference with the value stored for the user named in the launching intent, and gives each
 * preference a listener to handle changes. Every preference except the show-bar checkbox depends
 * on that checkbox, so unchecking it greys the others out. onResume also disables most of them
 * while an HTTP URL setting is on for that user. onCreateDialog supplies two invalid-value alerts,
 * one for id 1000 and one for id 1001.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * Activity class used for setting the settings in the custom title bar.
 */
public class CustomTitleBar extends PreferenceActivityWithToolbar {

	/**
	 * Stays empty until onCreate reads the "UserName" extra. Each DeviceSettings read below is
	 * keyed by it, so every value shown belongs to that one user.
	 */
	String userName = "";
	PreferenceScreen screen;
	private CheckBoxPreference showCustomBarPref;
	private CheckBoxPreference enableGradientPref;
	EditTextPreference titleTextPref;
	private Preference titleColorPref;
	ListPreference textColorPref;
	ListPreference textPositionPref;
	ListPreference textStylePref;
	ListPreference fontFamilyPref;
	EditTextPreference fontSizePref;
	EditTextPreference titleBarSizePref;
	private Preference previewPref;

	/**
	 * Builds the font size summary by replacing the literal token FONTSIZE in the resource text
	 * with the stored size. For example, a stored size of 18 puts "18" where the token was.
	 */
	final CharSequence getDelegate() {
		return getResources().getString(R.string.enterFontSizeInfo).replace(
				"FONTSIZE",
				String.valueOf(DeviceSettings.getTitleFontSize(this, userName)));
	}

	/**
	 * Same approach as the font size summary, but the token is SIZE and the value is the stored
	 * title bar height.
	 */
	final CharSequence titleBarSizeSummary() {
		return getResources().getString(R.string.enterTitleBarSize).replace(
				"SIZE",
				String.valueOf(DeviceSettings.getTitleBarSize(this, userName)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This package-name test also appears before the Done button is added, with the opposite
		// outcome. The screen therefore gets either this toolbar title or the Done entry, never
		// both.
		if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")){
			CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.titleBarSettingsLabel), R.drawable.ic_launcher);

		}

		// If everything is not properly initialized, get out
		if (SureLockSettings.config == null || !HomeScreen.isLockActive()) {
			// Redirects to the home screen, then finishes and returns. This keeps the code below,
			// which reads SureLockSettings.config, from running when nothing is initialized.
			startActivity(new Intent(this, HomeScreen.class)
					.putExtra("LaunchedManually", true));
			finish();
			return;
		}

		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		// The user name read here scopes every stored value.
		userName = getIntent().getExtras().getString("UserName");

		CommonUtils.configureWindow(this, SureLockSettings.config.isKioskModeEnabled(),
				SureLockSettings.config.isLoginRequired(), true);

		// Inflating the XML must happen before any findPreference call below. Each key looked up
		// afterwards has to exist in that resource, or the cast and the setter calls fail.
		addPreferencesFromResource(R.xml.titlebar_settings);
		setTitle(R.string.titleBarSettingsInfo);

		screen = getPreferenceScreen();

		// Back button goes here
		PreferenceCategory catBack = (PreferenceCategory) screen
				.findPreference("back");
		SurePreference b = new SurePreference(this, getResources().getDrawable(
				R.drawable.done));
		b.setTitle(R.string.mmDoneTitle);
		b.setSummary(R.string.mmDoneText);
		b.setOnPreferenceClickListener(new BackPreferenceClickListener(this));
		
		if(!ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")){
			catBack.addPreference(b);
		}

		// This checkbox is the master switch. The other preferences name its key in setDependency,
		// so they are disabled whenever it is unchecked.
		showCustomBarPref = (CheckBoxPreference) screen
				.findPreference("cbShowCustomTitleBar");
		showCustomBarPref.setChecked(DeviceSettings
				.isEnableCustomTitleBar(this, userName));
		showCustomBarPref
				.setOnPreferenceChangeListener(new BooleanPreferenceListener(
						this));

		enableGradientPref = (CheckBoxPreference) screen
				.findPreference("cbEnableGradient");
		enableGradientPref
				.setDependency("cbShowCustomTitleBar");
		enableGradientPref.setChecked(DeviceSettings.isEnableGradient(this,
				userName));
		enableGradientPref
				.setOnPreferenceChangeListener(new OtherBooleanPreferenceListener(
						this));

		titleColorPref = screen.findPreference("listTitleBarColor");
		titleColorPref
				.setDependency("cbShowCustomTitleBar");
		titleColorPref
				.setOnPreferenceClickListener(new ColorPickerPreferenceClickListener(
						this));

		titleTextPref = (EditTextPreference) screen.findPreference("txtTitle");
		titleTextPref
				.setDependency("cbShowCustomTitleBar");
		titleTextPref.setSummary(DeviceSettings.getTitle(this, userName));
		titleTextPref.setDefaultValue(DeviceSettings.getTitle(this, userName));
		titleTextPref.setText(DeviceSettings.getTitle(this, userName));
		titleTextPref.setOnPreferenceChangeListener(new StringPreferenceListener(this));

		textPositionPref = (ListPreference) screen.findPreference("customTitleTextPosition");
		textPositionPref.setDependency("cbShowCustomTitleBar");
		// The stored alignment is used as an index twice: once for the selected value and once
		// into the entries for the summary. It must lie within the entries array. For example, a
		// stored 2 selects and displays the third entry.
		textPositionPref.setValueIndex(DeviceSettings.getTitleTextAlignment(this, userName));
		textPositionPref.setSummary(textPositionPref.getEntries()[DeviceSettings.getTitleTextAlignment(this, userName)]);
		textPositionPref.setOnPreferenceChangeListener(new ListPreferenceListener(this));

		textColorPref = (ListPreference) screen
				.findPreference("listTitleTextColor");
		textColorPref
				.setDependency("cbShowCustomTitleBar");
		// The text colour is stored as a colour, not an index, so SureLockHelper converts it to a
		// list position. That position then drives both the selection and the summary.
		textColorPref.setValueIndex(SureLockHelper.colorToIndexValue(userName));
		textColorPref.setSummary(textColorPref.getEntries()[SureLockHelper
				.colorToIndexValue(userName)]);
		textColorPref
				.setOnPreferenceChangeListener(new SecondListPreferenceListener(
						this));

		textStylePref = (ListPreference) screen
				.findPreference("listTitleTextStyle");
		textStylePref
				.setDependency("cbShowCustomTitleBar");
		textStylePref
				.setValueIndex(DeviceSettings.getTitleTextStyle(this, userName));
		textStylePref.setSummary(textStylePref.getEntries()[DeviceSettings
				.getTitleTextStyle(this, userName)]);
		textStylePref
				.setOnPreferenceChangeListener(new ThirdListPreferenceListener(
						this));

		fontFamilyPref = (ListPreference) screen
				.findPreference("listTitleFontFamily");
		fontFamilyPref
				.setDependency("cbShowCustomTitleBar");
		fontFamilyPref.setValueIndex(DeviceSettings.getTitleFontFamily(this,
				userName));
		fontFamilyPref.setSummary(fontFamilyPref.getEntries()[DeviceSettings
				.getTitleFontFamily(this, userName)]);
		fontFamilyPref
				.setOnPreferenceChangeListener(new EntryIndexChangeListener(
						this));

		fontSizePref = (EditTextPreference) screen
				.findPreference("titleFontSize");
		fontSizePref
				.setDependency("cbShowCustomTitleBar");
		// The summary is built from the stored size rather than from the text. This way it always
		// shows the saved value in the resource's wording.
		fontSizePref.setSummary(getDelegate());
		fontSizePref.setDefaultValue(DeviceSettings.getTitleFontSize(this,
				userName));
		fontSizePref.setText(String.valueOf(DeviceSettings.getTitleFontSize(
				this, userName)));
		fontSizePref
				.setOnPreferenceChangeListener(new SmallIntPreferenceListener(
						this));

		titleBarSizePref = (EditTextPreference) screen
				.findPreference("titleBarSize");
		titleBarSizePref
				.setDependency("cbShowCustomTitleBar");
		// The title bar size gets its default value and its text as strings. Its summary is built
		// by titleBarSizeSummary.
		titleBarSizePref.setSummary(titleBarSizeSummary());
		titleBarSizePref.setDefaultValue(String.valueOf(DeviceSettings
				.getTitleBarSize(this, userName)));
		titleBarSizePref.setText(String.valueOf(DeviceSettings.getTitleBarSize(
				this, userName)));
		titleBarSizePref
				.setOnPreferenceChangeListener(new LargeIntPreferenceListener(
						this));

		previewPref = screen.findPreference("Preview");
		previewPref
				.setDependency("cbShowCustomTitleBar");
		// Tapping Preview opens the Preview activity for the same user, kept out of the recents
		// list, instead of editing a value.
		previewPref.setIntent(SureLockHelper
				.buildActivityIntent(getBaseContext(),
						Preview.class)
				.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
				.putExtra("UserName", userName));
	}

	/**
	 * Ids 1000 and 1001 each give an alert with only an OK button, stating the allowed range. Any
	 * other id is passed to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		switch (id) {
		case 1000:
			result = new AlertDialog.Builder(this)
					.setNegativeButton(R.string.ok, null)
					.setMessage(R.string.val_between_3and50)
					.setTitle(R.string.invalid_value).create();
			break;
		case 1001:
			result = new AlertDialog.Builder(this)
					.setNegativeButton(R.string.ok, null)
					.setMessage(R.string.val_between_4and1000)
					.setTitle(R.string.invalid_value).create();
			break;
		default:
			result = super.onCreateDialog(id);
		}
		return (result);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Highlights the preference that the incoming intent points to, so a re-delivered intent
		// can move the focus. onResume does the same for the original intent.
		CommonUtils.highlightPreference(getListView(), screen, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.highlightPreference(getListView(), screen, getIntent());
		// Runs on every resume, so a change to the HTTP URL setting made elsewhere shows up on
		// return. The show checkbox and the title bar size are left untouched in both branches.
		if (DeviceSettings.isEnableHttpURL(this, userName)){
			enableGradientPref.setEnabled(false);
			titleColorPref.setEnabled(false);
			titleTextPref.setEnabled(false);
			textColorPref.setEnabled(false);
			textStylePref.setEnabled(false);
			fontFamilyPref.setEnabled(false);
			fontSizePref.setEnabled(false);
			previewPref.setEnabled(false);
			textPositionPref.setEnabled(false);
		}else{
			// Re-enabling here does not override the dependency. A preference whose master
			// checkbox is unchecked still reports itself disabled.
			enableGradientPref.setEnabled(true);
			titleColorPref.setEnabled(true);
			titleTextPref.setEnabled(true);
			textColorPref.setEnabled(true);
			textStylePref.setEnabled(true);
			fontFamilyPref.setEnabled(true);
			fontSizePref.setEnabled(true);
			previewPref.setEnabled(true);
			textPositionPref.setEnabled(true);
		}
	}
}
