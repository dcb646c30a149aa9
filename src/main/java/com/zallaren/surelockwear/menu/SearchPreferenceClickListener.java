/*
 * Closes the open search screen, if there is one, then backs out of the settings activity;
 * returning false leaves further click handling to the framework.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.ui.MainSearchActivity;

class SearchPreferenceClickListener implements Preference.OnPreferenceClickListener
{
final SurelockSettings settings;
    
    SearchPreferenceClickListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference){
        if(MainSearchActivity.instance!=null){
            MainSearchActivity.instance.closeActivity();
        }
        settings.onBackPressed();        
        return false;
    }
}
