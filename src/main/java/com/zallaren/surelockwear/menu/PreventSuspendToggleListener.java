/*
 * Handles the master prevent-suspend switch. Turning it on stores 1, locks the CPU-on preference
 * with a fixed summary, and sets the AC-power and schedule summaries from their stored flags.
 * Turning it off stores 0, puts the disabled summary on both, restores the CPU-on summary and
 * preference, and calls setIdleTimeoutState with true. The system timeout check runs after either
 * branch.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockHelper;

class PreventSuspendToggleListener implements OnPreferenceChangeListener {
  final TimeoutSettings settings;

  PreventSuspendToggleListener(TimeoutSettings timesettings)
  {
      settings = timesettings;
  }

  public synchronized boolean onPreferenceChange(Preference preference, Object obj)
  {
      try
      {
          if(Boolean.parseBoolean(obj.toString()))
          {
              DeviceSettings.setPreventSuspend(settings, settings.userName, 1);
              settings.cpuOnPref.setEnabled(false);
              settings.cpuOnPref.setSummary(R.string.preventSuspendEnabled);
              boolean flag = DeviceSettings.isSchedulePreventSuspend(settings, settings.userName);
              
              // The AC-power summary follows the schedule flag and the schedule summary follows
              // the AC-power flag, matching the texts the two sub-toggle listeners set.
              if(flag)
              	settings.acPowerPref.setSummary(R.string.schedulePreventSuspendEnabled);
              else
                  settings.acPowerPref.setSummary(R.string.prevent_suspend_acpower_info);
              
              boolean flag1 = DeviceSettings.isPreventSuspendOnACPower(settings, settings.userName);
              
              if(flag1)
              	settings.schedulePref.setSummary(R.string.preventSuspendAcpowerDisabled);
              else
                  settings.schedulePref.setSummary(R.string.schedule_prevent_suspend_info);
          } else
          {
          	settings.cpuOnPref.setSummary(R.string.cpu_on_info);
              settings.acPowerPref.setSummary(R.string.preventSuspendDisabled);
              settings.schedulePref.setSummary(R.string.preventSuspendDisabled);
              // In this branch the 0 is stored only after the three summaries are set, so an
              // exception there leaves the stored value unchanged and the change rejected.
              DeviceSettings.setPreventSuspend(settings, settings.userName, 0);
              settings.setIdleTimeoutState(settings.idleTimeoutPref, true);
              settings.cpuOnPref.setEnabled(true);
          }
          SureLockHelper.checkSystemTimeoutWithTag(settings, settings.userName);
          return true;
      }
      catch(Exception exception)
      {
          FileLogger.logException(exception);
      }
      return false;
  }
}
