package com.zallaren.surelockwear.menu;

import com.zallaren.common.tool.FileLogger;

class DelayedDismissRunnable implements Runnable
    
{
    final private DelayedDismissThread timer;
    
    DelayedDismissRunnable(DelayedDismissThread timer)
    {
        this.timer = timer;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            // Separate try blocks, so a failure closing the progress dialog still lets the exit or
            // uninstall run.
            if (timer.menu.progressDialog != null)
                timer.menu.progressDialog.dismiss();
        }
        catch (Exception e)
        {
            FileLogger.logException(e);
        }
        
        try
        {
            //pass true when exit option is selected from menu
            if (timer.showFirst)
                timer.menu.onExitSelected();
            //pass false when uninstall option is selected from menu
            else 
                timer.menu.onUninstallSelected();
        }
        catch (Exception e)
        {
            FileLogger.logException(e);
        }
    }
}
