/*
 * Shows the end users from SettingsStore as a list of preferences and lets a new one be added by
 * name. A click on a listed user opens EditUserSettings with that name in a "UserName" extra.
 * Adding a user only sets the static userListChanged flag, and the list is rebuilt from
 * SettingsStore in onWindowFocusChanged the next time the window gains focus. That rebuild also
 * re-checks the limit that disables adding once two users exist and LicenseChecker.verifyStoredKey
 * returns true.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Set;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

public class MultiUserSettings extends PreferenceActivity implements Preference.OnPreferenceClickListener
{
    /**
     * Static, so it is shared by all instances; set after a successful add and cleared when the
     * list is rebuilt.
     */
    public static boolean userListChanged=false;
	
	/**
	 * Each row uses the user name as its title and this activity as click listener, so
	 * onPreferenceClick recovers the name from the title.
	 */
	@SuppressWarnings("deprecation")
    private Preference createUserPreference(String user) {
        Preference user_pref=new Preference(this);
        user_pref.setTitle(user);
        user_pref.setOnPreferenceClickListener(MultiUserSettings.this);
        return user_pref;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Hands off to HomeScreen and returns before touching SettingsStore.settings when it is
		// null or HomeScreen is not busy.
		if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
			startActivity(new Intent(this, HomeScreen.class)
					.putExtra("LaunchedManually", true));
			finish();
			return;
		}

		CommonUtils.applyDisplaySettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
		addPreferencesFromResource(R.xml.multiuser);
		setTitle(R.string.mmMultiUserSettingsTitle);
		PreferenceScreen screen = getPreferenceScreen();

	   	PreferenceCategory pad=(PreferenceCategory)screen.findPreference("back");
     
			//Dum Pref for backButton
	        Preference back_button=new SurePreference(this,getResources().getDrawable(R.drawable.done));
	        back_button.setTitle(R.string.mmDoneTitle);
	        back_button.setSummary(R.string.mmDoneText);
	        // The done row closes the screen the same way as the Back key.
	        back_button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

				@Override
				public final boolean onPreferenceClick(Preference arg0) {
					onBackPressed();
					return false;
				}
	        });
	        
	        pad.addPreference(back_button);
	        EditTextPreference addUserPref=(EditTextPreference) screen.findPreference("addUser");
	        // Clears the stored text so the add dialog opens empty.
	        addUserPref.setText("");
	        
	        // With a true key check and two or more users, e.g. exactly 2, the add row is disabled
	        // and shows a branded warning.
	        if(LicenseChecker.verifyStoredKey() && SettingsStore.getEndUsers().size() >= 2) { 
        		addUserPref.setEnabled(false);
        		addUserPref.setSummary(ConfigLoader.getBrandedString(R.string.adminUserTrialWarning, SettingsStore.settings.context));
        	}

	        addUserPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				@Override
				public boolean onPreferenceChange(Preference userNamePref,
						Object userName) {
					//Before checking if the user name already exists in the list
					//we check if the filename has any invalid characters.
					userName=((String)userName).trim();
					// The name is trimmed before validation; duplicates are matched ignoring case,
					// so "Bob" is rejected when "bob" exists.
					if ( SureLockUtils.isValidFilePath(userName.toString())) {
						Set <String> temp_user_list=SettingsStore.getEndUsers();
						for (String temp_user_name :temp_user_list ) {
							
							if (temp_user_name.equalsIgnoreCase(userName.toString())) {
								Toast.makeText(MultiUserSettings.this, "Already Exists", Toast.LENGTH_LONG).show();
								return false;
							}
						}
						
						// Only a successful add marks the list for rebuild; returning false below
						// keeps EditTextPreference from saving the typed name.
						if (SettingsStore.addEndUser(userName.toString()) ){
							userListChanged=true;
						}
						else {
							Toast.makeText(MultiUserSettings.this, "Cannot add new User", Toast.LENGTH_LONG).show();
						}	
					
					} else {
						Toast.makeText(MultiUserSettings.this, "Invalid Characters in Username", Toast.LENGTH_LONG).show();
					}
					
					return false;
				}
	        });
      
		  PreferenceCategory userListCategory=(PreferenceCategory)screen.findPreference("userList");
		  Set<String> userList=SettingsStore.getEndUsers();
		  Iterator<String> users=userList.iterator();
		 
		  while(users.hasNext()) {
			  Preference user_pref=createUserPreference(users.next());
			  userListCategory.addPreference(user_pref);
		  }
	}

	
	/**
	 * The title holds the user name set in createUserPreference.
	 */
	@Override
	public boolean onPreferenceClick(Preference clickedUser) {
		String userName=clickedUser.getTitle().toString();
		startActivity(new Intent(MultiUserSettings.this, EditUserSettings.class)
			.putExtra("UserName", userName));
		return false;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Runs once per change: the flag is cleared first, then all rows are removed and recreated
		// from the current user set.
		if (hasFocus && userListChanged) {
			userListChanged=false;			
			PreferenceCategory pc=(PreferenceCategory) getPreferenceScreen().findPreference("userList");
			pc.removeAll();
			Set<String> users=SettingsStore.getEndUsers();
			Iterator<String> userIterator=users.iterator();
			while(userIterator.hasNext()) {
				Preference pref=createUserPreference(userIterator.next());
	       		pc.addPreference(pref);
	       	}
	       	// Re-evaluates the add limit against the new user count; below the limit the add row
	       	// is enabled again.
	       	if (LicenseChecker.verifyStoredKey() && SettingsStore.getEndUsers().size() >= 2) {
				EditTextPreference user = (EditTextPreference) getPreferenceScreen().findPreference("addUser");
				user.setEnabled(false);
				user.setSummary(ConfigLoader.getBrandedString(R.string.adminUserTrialWarning, SettingsStore.settings.context));
			} else {
				EditTextPreference user = (EditTextPreference) getPreferenceScreen().findPreference("addUser");
				user.setEnabled(true);
			}
		}
	}
}
