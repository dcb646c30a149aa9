/*
 * Handles confirmation on the uninstall route from the main menu. If the string returned by the
 * agent's v() passes AgentHelper.isTrueString and SureLockHelper finds no installed home apps, it
 * calls setAppsDisabled for the enterprise agent package with false and then
 * exitOrUninstall(false). Otherwise it falls back to menu.onUninstallSelected. The dialog is
 * dismissed afterwards in both cases.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.os.RemoteException;
import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.PackageAddReceiver;

class ActivationConfirmListener implements View.OnClickListener
    {
        final private Dialog dialog;
        final private MainMenu menu;
        ActivationConfirmListener(MainMenu ctx, Dialog dialog)
        {
            this.menu = ctx;
            this.dialog = dialog;
        }
        
        /*
         * (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v)
        {
            boolean enterpriseMode = false;
            try
            {
                // A RemoteException leaves enterpriseMode false, so a failed agent call takes the
                // plain onUninstallSelected path.
                enterpriseMode = AgentHelper.isTrueString(SureLockApplication.getAgent(menu).v());
            }
            catch (RemoteException e1)
            {
                FileLogger.logException(e1);
            }
            if (enterpriseMode && SureLockHelper.getInstalledHomeApps().size() == 0)
            {
                // Raises the static ignoreEvents flag on PackageAddReceiver before the package
                // state changes; nothing here resets it.
                PackageAddReceiver.ignoreEvents = true;
                SureLockHelper.setAppsDisabled(SureLockSettings.getEnterpriseAgentPackage(), false);
                menu.exitOrUninstall(false);
            }
            else
                menu.onUninstallSelected();

            if (dialog != null)
                dialog.dismiss();
        }
    }
