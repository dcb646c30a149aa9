/*
 * Handles the scheduled prevent-suspend switch. It stores the flag and greys out the AC-power
 * preference while the schedule is on, just as the AC-power listener greys out the schedule
 * preference. Turning it on fills the start, end and days summaries from stored values; turning it
 * off puts the disabled text on all three.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class ScheduledSuspendToggleListener implements OnPreferenceChangeListener {
  final TimeoutSettings settings;

  ScheduledSuspendToggleListener(TimeoutSettings timesettings)
  {
      settings = timesettings;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
      boolean b = Boolean.parseBoolean(newValue.toString());
      if(settings.acPowerPref != null)
          settings.acPowerPref.setEnabled(!b);
      DeviceSettings.setSchedulePreventSuspend(settings, settings.userName, b);
      if(b) {
      	// The stored start is zero-padded to four digits, so 900 shows as "Start at 0900 hours".
      	// The end summary below uses the same padding without the " hours" suffix.
      	settings.startPref.setSummary((new StringBuilder()).append("Start at ").append(String.format("%04d", new Object[] {
      	    Integer.valueOf(DeviceSettings.getPreventSuspendStart(settings, settings.userName))
      	})).append(" hours").toString());
      	settings.endPref.setSummary((new StringBuilder()).append("End at ").append(String.format("%04d", new Object[] {
      	    Integer.valueOf(DeviceSettings.getPreventSuspendEnd(settings, settings.userName))
      	})).toString());
      	settings.daysPref.setSummary(TimeoutSettings.getDaysSummary());
      	if(settings.acPowerPref != null)
      	    settings.acPowerPref.setSummary(R.string.schedulePreventSuspendEnabled);
      } else 
      {
      	if(settings.acPowerPref != null)
      	    settings.acPowerPref.setSummary(R.string.prevent_suspend_acpower_info);
          settings.startPref.setSummary(R.string.SchedulePreventSuspendDisabled);
          settings.endPref.setSummary(R.string.SchedulePreventSuspendDisabled);
          settings.daysPref.setSummary(R.string.SchedulePreventSuspendDisabled);
      }
          // The change is accepted on either branch.
          return true;
  }
}
