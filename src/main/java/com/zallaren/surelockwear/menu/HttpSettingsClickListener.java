/*
 * Preference click handler that opens the HTTP settings dialog through menu.showHttpDialog. It
 * passes the StringBuilder it was built with, so the caller and the dialog share that one buffer.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;

class HttpSettingsClickListener implements Preference.OnPreferenceClickListener
    {
        final private MainMenu menu;
        final private StringBuilder httpCommand;
        
        HttpSettingsClickListener(MainMenu ctx,StringBuilder httpCommand)
        {
            this.menu = ctx;
            this.httpCommand = httpCommand;
        }
        
        @Override
        public boolean onPreferenceClick(Preference preference)
        {
            try
            {
                // The dialog opens only when no warning dialog exists or the existing one is not
                // showing. A click while the warning is on screen therefore does nothing.
                if (menu.warningDialog == null)
                    menu.showHttpDialog(preference,httpCommand);
                else if (!menu.warningDialog.isShowing()) 
                    menu.showHttpDialog(preference,httpCommand);
            }
            catch (Exception exception)
            {
                FileLogger.logMessage("Caught Exception in Opening Http Settings Dialog"+exception);
            }
            // Returning false reports to the Preference framework that this listener did not
            // handle the click.
            return false;
        }
    }
