/*
 * Stores the scheduled prevent-suspend flag for the current user and re-runs the system timeout
 * check, leaving preference summaries and enabled states alone. Any exception is logged and the
 * change rejected by returning false.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class PreventSuspendStateListener implements OnPreferenceChangeListener {
  final TimeoutSettings settings;

  PreventSuspendStateListener(TimeoutSettings timesettings)
  {
      settings = timesettings;
  }

  public synchronized boolean onPreferenceChange(Preference preference, Object newValue)
  {
      try
      {
          boolean b = Boolean.parseBoolean(newValue.toString());
          // Writes the same setting as ScheduledSuspendToggleListener, which also updates the
          // related summaries.
          DeviceSettings.setSchedulePreventSuspend(settings, settings.userName, b);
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
