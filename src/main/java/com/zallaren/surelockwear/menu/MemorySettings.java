/*
 * Shows memory-management settings: a checkbox that turns memory management on or off and a
 * threshold entry that opens a seek-bar dialog for the free-memory percentage. Both values are
 * read from and written through SettingsStore's static accessors. The threshold entry's summary is
 * rebuilt from those values when the checkbox changes and whenever the window gains focus. Without
 * loaded settings, or when HomeScreen is not busy, the activity starts HomeScreen and finishes
 * instead.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;

/**
 * Responsible for the following functionality. 
 * <br>i) Enable or disable memory management; when enabled, applications are killed once free memory is less than the threshold.
 * <br>ii) Set the free memory threshold value.
 */
public class MemorySettings extends PreferenceActivityWithToolbar {
    /**
     * Handed to highlightPreference in onNewIntent and onResume to mark the preference named by
     * the intent.
     */
    public PreferenceScreen               preferenceScreen;
    /**
     * Its summary depends on the checkbox state. The checkbox listener refers to it, but that
     * listener only runs on a later user change, after this field is assigned further down in
     * onCreate.
     */
    Preference                    thresholdPreference;
    private CheckBoxPreference            enableMemoryPref;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.memorySettingsTitle), R.drawable.ic_launcher);
    	
    	if (SettingsStore.settings != null && HomeScreen.isBusy()) {
    	    CommonUtils.applyWindowSettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
            // Add 'memorysettings' preferences, defined in the XML file
            addPreferencesFromResource(R.xml.memorysettings);
            
            // Set the Title bar
           
            setTitle(R.string.memorySettingsInfo);
           
            // Get the preferenceScreen
            preferenceScreen = this.getPreferenceScreen();
            
            // Get the Back preference cat
            PreferenceCategory preferenceCategory = (PreferenceCategory) preferenceScreen.findPreference("back");
            
            // Create a new 'Done' Sure Preference
            final SurePreference donePreference = new SurePreference(this, getResources().getDrawable(R.drawable.done));
            donePreference.setTitle(R.string.mmDoneTitle);
            donePreference.setSummary(R.string.mmDoneText);
        
            // On click, any open MainSearchActivity instance is closed before going back;
            // returning false leaves the click unhandled for the framework.
            donePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (MainSearchActivity.instance != null) {
                        MainSearchActivity.instance.closeActivity();
                    }
                    onBackPressed();
                    return false;
                }
            });
            // Get enableMemory checkBox preference
            enableMemoryPref = (CheckBoxPreference ) preferenceScreen.findPreference("cbEnableMemoryManagement");
            // Set the checked value
            enableMemoryPref.setChecked(SettingsStore.isMemoryManagement());
        	enableMemoryPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
		          @Override
		          public boolean onPreferenceChange(Preference preference, Object newValue) {
		                // newValue arrives as an Object. Parsing its string form yields true only
		                // for "true", ignoring case, so any other value stores false. The summary
		                // is then rebuilt from the stored values. For example, with a stored
		                // threshold of 20 it reads "Kills applications once free memory is less
		                // than 20%". Returning true lets the checkbox keep its new state.
		                SettingsStore.setMemoryManagement(Boolean.parseBoolean(newValue.toString()));
                        if(SettingsStore.isMemoryManagement()==false) {
                            thresholdPreference.setSummary(" Memory Management should be enabled");
                        }else {
                            thresholdPreference.setSummary("Kills applications once free memory is less than "+SettingsStore.getThresholdMemory()+"%");
                        }
		                return true;
		          }

			
        });
        
        thresholdPreference = preferenceScreen.findPreference("thresholdMemory");
        thresholdPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showThresholdDialog();
                return false;
            }
        });
        } else {
            startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
        }
    }
   
    /**
     * Shows a dialog to set the free memory threshold percentage.
     */
    void showThresholdDialog() {
        // A new dialog is built on each click of the threshold entry and is cancelable with the
        // back key.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.thresholdmemory);
        dialog.setTitle("Set Threshold memory");

        dialog.setCancelable(true);
        dialog.show();
        
        final SeekBar bar = (SeekBar)dialog.findViewById(R.id.thresholdmemory);
        // The seek bar starts at the stored threshold, and the label follows each progress change
        // live. Nothing is stored until OK. For example, with a stored value of 15, dragging to 30
        // shows "Threshold free memory 30%", and Cancel leaves 15 stored.
        int progressValue = SettingsStore.getThresholdMemory();
        bar.setProgress(progressValue);
        final TextView label = (TextView)dialog.findViewById(R.id.memoryThreshold);
        label.setText("Threshold free memory "+bar.getProgress()+"%");
        SeekBar.OnSeekBarChangeListener listner = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			    
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				label.setText("Threshold free memory "+progress+"%");
			}
		};
		bar.setOnSeekBarChangeListener(listner);
		
		Button ok = (Button)dialog.findViewById(R.id.ok);
		Button cancel = (Button)dialog.findViewById(R.id.cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Stores the bar's current progress. The summary is not rebuilt here;
			    // onWindowFocusChanged refreshes it when the activity window regains focus after
			    // the dialog closes.
			    SettingsStore.setThresholdMemory(bar.getProgress());
				dialog.dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the stored threshold is unchanged.
				dialog.dismiss();
			}
		});
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // A reused instance does not run onCreate again, so the preference named by the new intent
        // is highlighted here.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, i) ;
    }
  
    /** {@inheritDoc} */
    @Override
    protected void onResume () {
        super.onResume();
        // Highlights the preference named by the activity's intent each time the screen resumes.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent()) ;   
    }
   
    /** {@inheritDoc} */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on each focus gain, which covers the first display and each return from the
        // threshold dialog, so the summary always matches the stored flag and threshold.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (SettingsStore.isMemoryManagement()==false) {
                thresholdPreference.setSummary(" Memory Management should be enabled");
            }else {
                thresholdPreference.setSummary("Kills applications once free memory is less than "+SettingsStore.getThresholdMemory()+"%");
            }

        }
    }
}
