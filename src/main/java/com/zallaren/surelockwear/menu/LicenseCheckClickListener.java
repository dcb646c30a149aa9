/*
 * Exit confirmation handler. If the string returned by the agent's v() passes
 * AgentHelper.isTrueString and SureLockHelper finds no installed home apps, it calls
 * menu.exitOrUninstall(true). Otherwise it calls menu.onExitSelected. The dialog passed in is
 * dismissed afterwards in either case.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.common.SureLockHelper;

class LicenseCheckClickListener implements View.OnClickListener
{
    final private Dialog dialog;
    final private MainMenu menu;
    
    LicenseCheckClickListener(MainMenu ctx, Dialog dialog)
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
            enterpriseMode = AgentHelper.isTrueString(SureLockApplication.getAgent(menu).v());
        }
        catch (Throwable t)
        {
            FileLogger.logException(t);
        }

        if (enterpriseMode && SureLockHelper.getInstalledHomeApps().size() == 0)
        {
            menu.exitOrUninstall(true);
        }
        else
        {
            menu.onExitSelected();
        }

        if (dialog != null)
            dialog.dismiss();
    }
}
