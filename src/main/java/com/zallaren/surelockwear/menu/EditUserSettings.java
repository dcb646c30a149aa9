/*
 * Per-user settings screen for the end user named in the UserName extra. After the same HomeScreen
 * guard as the other menus, plus a check that a user name was given, it binds preferences from the
 * edit_user XML. These are links to that user's allowed-app list and settings, an auto-login
 * toggle, rename, delete, and a list for cloning settings from another user. Rename and delete go
 * through SettingsStore; on success they set MultiUserSettings.userListChanged and close the
 * screen. The rename and clone listeners return false, so those widgets never keep the entered
 * value themselves.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.Map;
import java.util.Set;

public class EditUserSettings  extends PreferenceActivity {
    String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must be non-null; the name itself is checked just below.
        userName = getIntent().getExtras().getString("UserName");
        if(SettingsStore.settings == null || CommonUtils.isNullOrEmpty(userName) || !HomeScreen.isBusy()) {
            startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
            return;
        }

        CommonUtils.configureWindow(this,SettingsStore.settings.isNotFirstRun(),SettingsStore.settings.isAboveLockScreenActive(), true);
        addPreferencesFromResource(R.xml.edit_user);
        setTitle(userName);
        PreferenceScreen ps = getPreferenceScreen();

        PreferenceCategory cat = (PreferenceCategory) ps.findPreference("back");
        SurePreference goBack = new SurePreference(this,getResources().getDrawable(R.drawable.done));
        goBack.setTitle(R.string.mmDoneTitle);
        goBack.setSummary(R.string.mmDoneText);
        goBack.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                // Returning false reports the click as unhandled, but onBackPressed has already
                // run.
                onBackPressed();
                return false;
            }
        });
        cat.addPreference(goBack);

        Preference allowedApps = ps.findPreference("allowedApps");
        // Both linked screens get the user name so they act on this user; a preference with an
        // intent starts that activity when tapped.
        Intent allowedAppsIntent = new Intent(this.getBaseContext(), AllowedAppList.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("UserName", userName);
        allowedApps.setIntent(allowedAppsIntent);

        Preference slSettings = ps.findPreference("slSettings");
        Intent slSettingsIntent = new Intent(this.getBaseContext(), SurelockSettings.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("UserName", userName);
        slSettings.setIntent(slSettingsIntent);

        CheckBoxPreference defaultUser = (CheckBoxPreference) ps.findPreference("defaultUser");
        // Checked when this user is the one SureLockUtils reports as unprotected.
        defaultUser.setChecked(SureLockUtils.getUnprotectedUser(this).equals(userName));
        defaultUser.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = "";
                // Ticking is refused with a toast unless the stored password equals sha512Hex of
                // an empty string; unticking stores an empty auto-login user name.
                if(Boolean.parseBoolean(newValue.toString())) {
                    if(!CommonUtils.sha512Hex("").equals(UserPrefs.getPassword(EditUserSettings.this, userName))) {
                        Toast.makeText(EditUserSettings.this, R.string.autologinPasswordError, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    value = userName;
                }

                SettingsStore.setAutologinUser(value);
                return true;
            }
        });

        EditTextPreference editName = (EditTextPreference) ps.findPreference("editName");
        editName.setText(userName);
        editName.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Surrounding spaces are dropped before validation. The duplicate check ignores
                // case and includes this user, so changing only the case, for example "Bob" to
                // "bob", is rejected as already existing.
                String toUser = ((String) newValue).trim();
                if(SureLockUtils.isValidFilePath(toUser)) {
                    Set<String> userList =SettingsStore.getEndUsers();
                    for (String user : userList) {
                        if(user.equalsIgnoreCase(toUser)) {
                            Toast.makeText(EditUserSettings.this, "Already Exists", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                    if(SettingsStore.renameEndUser(userName, toUser)) {
                        MultiUserSettings.userListChanged = true;
                        finish();
                    } else {
                        Toast.makeText(EditUserSettings.this, "Cannot rename", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(EditUserSettings.this, "Invalid Characters in Username", Toast.LENGTH_LONG).show();
                }
                // Always false, so the EditTextPreference does not store the text; a successful
                // rename closes the screen instead.
                return false;
            }
        });

        Preference deleteUser = ps.findPreference("deleteUser");
        deleteUser.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(19);
                return false;
            }
        });

        ListPreference cloneSettings = (ListPreference) ps.findPreference("cloneSettings");
        final Set<String> endUserList = SettingsStore.getEndUsers();
        // This user is taken out of the set so it cannot be chosen as its own clone source.
        endUserList.remove(userName);

        // Entries and values are both the user names; with no other users the list is disabled.
        if(endUserList.size() > 0) {
            cloneSettings.setEntries(endUserList.toArray(new String[0]));
            cloneSettings.setEntryValues(endUserList.toArray(new String[0]));
        } else {
            cloneSettings.setEnabled(false);
        }

        cloneSettings.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Copies the source user's exportable settings into this user; returning false
                // leaves the list with no stored selection.
                String sourceUsername = (String)newValue;
                final Map<String,?> settings = UserPrefs.getExportableSettings(EditUserSettings.this, sourceUsername);
                UserPrefs.restoreSettings(EditUserSettings.this, userName, settings);
                return false;
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 19 confirms deletion; if removeEndUser fails, the screen stays open and shows a
        // toast.
        if(id == 19) {
            AlertDialog d = new AlertDialog.Builder(this)
            .setTitle("Delete '" + userName + "'")
            .setMessage("Are you sure to delete this user and all its settings?")
            .setCancelable(false)
            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(SettingsStore.removeEndUser(userName)) {
                        MultiUserSettings.userListChanged = true;
                        finish();
                    } else {
                        Toast.makeText(EditUserSettings.this, "Cannot Delete User", Toast.LENGTH_LONG).show();
                    }
                }
            })
            .setNegativeButton(R.string.cancel, null)
            .create();
            return d;
        }
        return super.onCreateDialog(id);
    }
}
