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

  /**
   * Prevent suspend is stored per user as 1 or 0.
   */
  public synchronized boolean onPreferenceChange(Preference preference, Object obj)
  {
      try
      {
          // While it is on, the CPU-on box is locked.
          if(Boolean.parseBoolean(obj.toString()))
          {
              DeviceSettings.setPreventSuspend(settings, settings.userName, 1);
              settings.cpuOnBox.setEnabled(false);
              settings.cpuOnBox.setSummary(R.string.preventSuspendEnabled);
              boolean flag = DeviceSettings.isSchedulePreventSuspend(settings, settings.userName);
              
              // The other two boxes get summaries that reflect whether the schedule mode or the AC
              // power mode is also set.
              if(flag)
              	settings.acPowerPreventSuspendBox.setSummary(R.string.schedulePreventSuspendEnabled);
              else
                  settings.acPowerPreventSuspendBox.setSummary(R.string.prevent_suspend_acpower_info);
              
              boolean flag1 = DeviceSettings.isAcPowerPreventSuspend(settings, settings.userName);
              
              if(flag1)
              	settings.schedulePreventSuspendBox.setSummary(R.string.preventSuspendAcpowerDisabled);
              else
                  settings.schedulePreventSuspendBox.setSummary(R.string.schedule_prevent_suspend_info);
          } else
          {
          	settings.cpuOnBox.setSummary(R.string.cpu_on_info);
              settings.acPowerPreventSuspendBox.setSummary(R.string.preventSuspendDisabled);
              settings.schedulePreventSuspendBox.setSummary(R.string.preventSuspendDisabled);
              DeviceSettings.setPreventSuspend(settings, settings.userName, 0);
              settings.setIdleTimeoutState(settings.idleTimeoutBox, true);
              settings.cpuOnBox.setEnabled(true);
          }
          // The system timeout is re-evaluated after either branch, so it sees the newly stored
          // value.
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
