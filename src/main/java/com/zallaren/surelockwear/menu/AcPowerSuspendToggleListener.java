/*
 * Reacts to the on/off preference for preventing suspend on AC power. While the toggle is on, it
 * greys out the schedule preference. It then stores the choice for the current user, re-runs the
 * system timeout check and updates the schedule summary. The change is always accepted.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockHelper;

class AcPowerSuspendToggleListener implements OnPreferenceChangeListener {
  final TimeoutSettings settings;

  AcPowerSuspendToggleListener(TimeoutSettings timesettings)
  {
      settings = timesettings;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
      boolean b = Boolean.parseBoolean(newValue.toString());
      
      if(settings.schedulePref != null)
          settings.schedulePref.setEnabled(!b);

      DeviceSettings.setPreventSuspendOnACPower(settings, settings.userName, b);
      SureLockHelper.checkSystemTimeoutWithTag(settings, settings.userName);
      // The else belongs to the inner if, so neither summary is set when schedulePref is null.
      if(settings.schedulePref != null)
      if(b) {
      	settings.schedulePref.setSummary(R.string.preventSuspendAcpowerDisabled);	
      }
         
      else 
      	settings.schedulePref.setSummary(R.string.schedule_prevent_suspend_info);
      	
      
      return true;
  }
}
