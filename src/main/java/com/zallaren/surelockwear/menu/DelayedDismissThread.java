/*
 * Background thread that waits five seconds and then posts a DelayedDismissRunnable to the menu's
 * UI thread. That runnable reads menu and showFirst back from this object to close the progress
 * dialog and choose between exit and uninstall.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.common.tool.FileLogger;

class DelayedDismissThread extends Thread
{
    final MainMenu menu;
    /**
     * True leads to onExitSelected and false to onUninstallSelected once the delay ends.
     */
    final boolean showFirst;
    
    DelayedDismissThread(MainMenu ctx, boolean setMfpEnabled)
    {
        this.menu = ctx;
        showFirst = setMfpEnabled;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run()
    {
        try
        {
            // An interrupt during the sleep lands in the catch, so the runnable is never posted.
            Thread.sleep(5000);
            menu.runOnUiThread(new DelayedDismissRunnable(this));
        }
        catch (Exception e)
        {
            FileLogger.logException(e);
        }
    }
    
}
