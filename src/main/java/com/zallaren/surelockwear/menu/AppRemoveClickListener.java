/*
 * Turns a tap in the allowed-apps picker into a saved widget: the chosen item leaves
 * LicenseManager.lockedItems, becomes a WidgetInfo with a slot position, and the activity's list
 * is rebuilt from LicenseManager.pendingEvents.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.WidgetListAdapter;
import com.zallaren.surelockwear.common.LicenseManager;

class AppRemoveClickListener implements DialogInterface.OnClickListener
{
final AllowedAppsLoader parent;
final AllowedAppAdapter adapter;
 AppRemoveClickListener(AllowedAppsLoader parent, AllowedAppAdapter adapter){
     this.parent = parent;
     this.adapter = adapter;
 }
 @Override
    public void onClick(DialogInterface dialog, int which) {
     
     try{

         LaunchItem localLaunchItem = adapter.getItem( which);
         // Rows without an intent are ignored, and returning here also skips the list refresh at
         // the end.
         if (localLaunchItem.intent == null)
         {
             return ;
         }
         WidgetInfo widgetInfo = null;

         LicenseManager.lockedItems.remove(localLaunchItem);

         // Shortcuts are saved as type 2 with their id as text in the package slot, apps as type 1
         // with their package, the same keys AllowedAppsLoader matches on.
         if (localLaunchItem.shortcutId != -1)
             widgetInfo = new WidgetInfo(99, localLaunchItem.label, localLaunchItem.activityName, localLaunchItem.shortcutId + "", 2);
         else
             widgetInfo = new WidgetInfo(99, localLaunchItem.label, localLaunchItem.activityName, localLaunchItem.packageName, 1);
         
         // The first set position flag wins; when none is set, the default-position flag is raised
         // and slot 2 is used.
         if(SureLockSettings.isPositionOneSet()){
             widgetInfo.position = 1;
         }
         else if(SureLockSettings.isPositionTwoSet()){
             widgetInfo.position = 2;
         }
         else if(SureLockSettings.isPositionThreeSet()){
             widgetInfo.position = 3;
         }
         else if(SureLockSettings.isPositionFourSet()){
             widgetInfo.position = 4;
         }
         else {
             SureLockSettings.setDefaultPositionFlag(true);
             widgetInfo.position = 2;
         }
         widgetInfo.save();
     } catch(Exception e)
     {
         FileLogger.logException(e);
     }

         // This runs after a logged exception too, so the list is rebuilt even when the save
         // failed.
         parent.list.setListAdapter(new WidgetListAdapter(parent.list, LicenseManager.pendingEvents));   
         
    }
 
}
