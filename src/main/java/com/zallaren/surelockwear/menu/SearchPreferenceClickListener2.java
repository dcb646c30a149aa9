/*
 * On click, closes the search activity when one is open, then runs the analytics screen's back
 * action. Returning false reports the click as not handled, so the preference's default click
 * handling still runs.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.zallaren.common.ui.MainSearchActivity;

/**
 * SearchPreferenceClickListener2 - Closes the open search screen and leaves the analytics settings.
 */
class SearchPreferenceClickListener2 implements OnPreferenceClickListener {

  
    final AnalyticsSettings settings;

    SearchPreferenceClickListener2(AnalyticsSettings analyticssettings) {
		settings = analyticssettings;
	}


    public final boolean onPreferenceClick(Preference preference)
    {
    	if(MainSearchActivity.instance!=null) {
        	MainSearchActivity.instance.closeActivity();
        }
    	settings.onBackPressed();
        return false;
    }
}
