/*
 * Deletes every analytics row from the service's writable database and posts the outcome as a
 * home-screen status message.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.common.analytics.AnalyticsDatabase;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.service.SureLockService;

class ClearDataRunnable implements Runnable
{

    final ClearDataPreferenceListener parent;

    ClearDataRunnable(ClearDataPreferenceListener cleardatapreferencelistener)
    {
        parent = cleardatapreferencelistener;
    }
    
    @Override
    public void run()
    {
        int i = AnalyticsDatabase.deleteAll(SureLockService.getDatabase().getWritableDatabase());
        // A count of 3 posts "Total 3 row data deleted!", while zero or a negative result posts
        // the nothing-to-clear message.
        if(i > 0)
        {
            HomeScreen.postStatusMessage((new StringBuilder()).append("Total ").append(i).append(" row data deleted!").toString());
        } else
        {
            HomeScreen.postStatusMessage("Nothing to clear!");
        }
    }
}
