/*
 * Validates and saves the idle timeout typed into the dialog. The number is read from the dialog's
 * view and converted to milliseconds by the selected unit. Values under 10 seconds are refused
 * with a toast, and when the screensaver is on, a value below the screen-off timeout is refused
 * too; the dialog stays open in both cases. An accepted value is saved, the home grid is flagged
 * and refreshed, the summary is rewritten and the dialog dismissed.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class IdleTimeoutOkListener implements OnClickListener {
	final TimeoutSettings settings;
	/**
	 * The dialog's content view that holds the input field; onClick's own view argument is the
	 * clicked button, not this.
	 */
	final View view;
	final RadioGroup unitSelector;
	final Dialog idleTimeoutDialog;

	IdleTimeoutOkListener(TimeoutSettings idletimeoutsettings, View view1, RadioGroup radiogroup, Dialog dialog1)
  {
      settings = idletimeoutsettings;
      view = view1;
      unitSelector = radiogroup;
      idleTimeoutDialog = dialog1;
  }

  public synchronized void onClick(View view1)
  {
      String s = ((EditText)view.findViewById(R.id.idleTimeoutValue)).getText().toString();
      // Stays 0 for blank text, no unit chosen, an unknown unit id or unparseable text, and 0
      // always fails the 10-second check below.
      int value = 0;
      if(!CommonUtils.isBlank(s)) {
    	  try {
              int i = unitSelector.getCheckedRadioButtonId();
              value = 0;
              if(i == -1)
              {
                  FileLogger.logWarning("unitSelector : Nothing selected");
                  value = 0;	              
              } else {
              if(i == R.id.radio_seconds) {
                  // For example, "15" seconds gives 15000 and "2" minutes gives 120000. Large
                  // minute counts overflow int: "40000" minutes wraps to a negative number and is
                  // refused.
                  value = Integer.parseInt(s) * 1000;
              } else if(i == R.id.radio_minutes)
                  value = Integer.parseInt(s) * 60000;
              }
          }
          catch(NumberFormatException numberformatexception) { }
      }
      
      if(value>=10000) {
	      if(SureLockSettings.instance.isScreensaverEnabled()) {
			  if(value < SureLockHelper.getScreenOffTimeout())
			  {
			      // The $TIMEOUT$ placeholder is replaced with the formatted screen-off timeout,
			      // the lowest value accepted while the screensaver is on.
			      Toast.makeText(settings, settings.getString(R.string.screen_saver_timeout_warning_info).replace("$TIMEOUT$", settings.formatTimeout(SureLockHelper.getScreenOffTimeout())), Toast.LENGTH_LONG).show();
			      return;
			  }
	      	
	      	SureLockHelper.saveItemOrder(settings, settings.userName, value);
	      }
	      
	  		// The grid refresh runs for any value that meets the 10-second minimum.
	  		HomeScreen.needsRefresh = true;
	  		HomeScreen.refreshGrid();
  		
  	}

      if(value < 10000)
      {
          Toast.makeText(settings, "Idle timeout should be minimum 10secs", Toast.LENGTH_SHORT).show();
          return;
      } else
      {
          SureLockHelper.saveItemOrder(settings, settings.userName, value);
          // The summary is rebuilt from the timeout text read back for the user after the save.
          settings.idleTimeoutPref.setSummary(settings.getString(R.string.idle_timout_info).replace("$TIMEOUT$", SureLockHelper.getTimeoutText(settings, settings.userName)));
          idleTimeoutDialog.dismiss();
          return;
      }
  }
}
