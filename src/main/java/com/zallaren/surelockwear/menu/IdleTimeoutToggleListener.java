/*
 * Handles the idle timeout on/off switch, storing the flag for the user first. On enable, it fills
 * the app list preference and opens dialog 36. On disable, it sets the disabled summary and greys
 * out the reset timers preference. The system timeout check runs in both cases.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockHelper;

class IdleTimeoutToggleListener implements OnPreferenceChangeListener {
  final TimeoutSettings settings;

  IdleTimeoutToggleListener(TimeoutSettings timesettings)
  {
      settings = timesettings;
  }

  public synchronized boolean onPreferenceChange(Preference preference, Object newValue)
  {
      try {
          boolean b = Boolean.parseBoolean(newValue.toString());
          
          DeviceSettings.setIdleTimeoutEnabled(settings, settings.userName, b);
          if(b) {
              TimeoutSettings.populateAppList(settings.idleAppPref);
              settings.showDialog(36);
          } else
          {
          	settings.idleAppPref.setSummary(R.string.idleTimeoutDisabled);
          	settings.resetTimersPref.setEnabled(false);
          }
          
          SureLockHelper.checkSystemTimeoutWithTag(settings, settings.userName);
          return true;

      } catch (Exception exception) {
          // Any exception is logged and the change rejected, although the flag may already have
          // been stored by the first step.
          FileLogger.logException(exception);
      }
      return false;
  }
}
