/*
 * Builds, on a background thread, the list of allowed apps and shortcuts that are not yet placed
 * as widgets, then reports the result on the UI thread. loadApps fills list.expectedKeys with the
 * key of each allowed item that has an intent, fills list.presentKeys with keys found in
 * LicenseManager.pendingEvents, and leaves the unplaced items in LicenseManager.lockedItems.
 * showResult then reports that all are placed or that none are allowed, or else opens a picker
 * over lockedItems. A spinner shown by the constructor covers the gap between the two steps.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Loads the allowed apps and shortcuts in the background and lets the user pick one to add as a widget.
 */
class AllowedAppsLoader extends AsyncTask<String, Object, String>        
{       
    /**
     * Owning activity: it gives the context for dialogs, the label used to load allowed items, and
     * the two key sets compared after loading.
     */
    final AllowedWidgetList list;
    ProgressDialog progressDialog = null;

    public AllowedAppsLoader(AllowedWidgetList list, Context context) {
        super();
        this.list = list;
        // The spinner appears as soon as the task is constructed and cannot be cancelled by the
        // user; only showResult dismisses it.
        try
        {
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();             
        }
        catch(Exception e)
        {
            FileLogger.logException(e);
        }
    }

    protected String loadApps(String... urls) {
        try
        {
            Set<LaunchItem> items = Collections.synchronizedSortedSet(new TreeSet<LaunchItem>());
    
            items = SureLockHelper.loadItemsFromPrefs(list, list.selectedLabel);
            items.addAll(ShortcutDetails.getShortcutItems(false));                      
    
            // A second, separately built set drives the loop, so removing entries from items
            // inside it does not disturb the iteration.
            SortedSet<LaunchItem> activeItems = Collections.synchronizedSortedSet(new TreeSet<LaunchItem>());
    
            activeItems.addAll(SureLockHelper.loadItemsFromPrefs(list, list.selectedLabel));
    
            activeItems.addAll(ShortcutDetails.getShortcutItems(false));
    
            for (Iterator<LaunchItem> iterator = activeItems.iterator(); iterator.hasNext();) {
                LaunchItem launchItem = iterator.next();
                // An item without an intent leaves the pick list and adds no expected key.
                // Shortcuts are keyed by their id as text, apps by activity name, e.g. shortcut 7
                // gives key "7".
                if (launchItem.intent == null) {
                    items.remove(launchItem);
                }
                else if (launchItem.shortcutId != -1)
                    list.expectedKeys.add(Integer.toString(launchItem.shortcutId));
                else
                    list.expectedKeys.add(launchItem.activityName);
                
                // Each pending widget is compared with this item: type 1 by exact class name, type
                // 2 by package name against the shortcut id ignoring case, so package name "7"
                // matches shortcut 7. A match records the key as present and drops the item from
                // the pick list.
                for (Iterator<WidgetInfo> iterator2 = LicenseManager.pendingEvents.iterator(); iterator2.hasNext();) {
                    
                    WidgetInfo intent = iterator2.next();
                    
                    if(intent.isApp == 1 && intent.className.equals(launchItem.activityName)) {
                        list.presentKeys.add(intent.className);
                        items.remove(launchItem);
                    } else if(intent.isApp == 2 && intent.packageName.equalsIgnoreCase(Integer.toString(launchItem.shortcutId))){
                        list.presentKeys.add(intent.packageName);
                        items.remove(launchItem);
                    }
                }                
            }
            
            // Whatever was not matched replaces the shared lockedItems contents that the picker
            // and AppRemoveClickListener work on.
            LicenseManager.lockedItems.clear();
            LicenseManager.lockedItems.addAll(items);
            items.clear();
        }
        catch(Exception e)
        {
            FileLogger.logException(e);
        }
        return null;
    }

    protected void showResult(String result) {
        super.onPostExecute(result);         
        try
        {
        boolean keysMatch = list.keysMatch();
        
        if(progressDialog!=null&&progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }      
        // The order of the cases matters: all-placed needs a non-empty activeItems and matching
        // keys; nothing-allowed needs no expected keys and no leftovers; any other case opens the
        // picker, even with no rows.
        if(LicenseManager.activeItems.size()>0 && keysMatch == true)
        {
            new AlertDialog.Builder(list).setMessage( "All allowed  Applications/Shortcuts are selected as Widget." )
            .setPositiveButton( R.string.ok, null ).create().show();
        }
        else if ( list.expectedKeys.size() == 0 && LicenseManager.lockedItems.size()==0)
        {
            new AlertDialog.Builder(list).setMessage( "No Applications/Shortcuts are allowed." )
            .setPositiveButton( R.string.ok, null ).create().show();
        }

        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(list);
            builder.setTitle( "Select Apps/Shortcuts" );
            builder.setCancelable( true );

            // The adapter gets an array copied from lockedItems at this point, so later removals
            // from lockedItems leave this dialog's rows as they are.
            AllowedAppAdapter adapter = new AllowedAppAdapter(list, LicenseManager.lockedItems.toArray(new LaunchItem[0]), true);
            builder.setAdapter( adapter, new AppRemoveClickListener(this, adapter)
            );
            builder.setNegativeButton( R.string.cancel,  new DismissDialogListener2(this));        
            builder.create().show();
        }

        }
        catch(Exception e)
        {
            FileLogger.logException(e);
        }

    }    

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected String doInBackground(String... params)
    {
        return loadApps(params);
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(String result)
    {
        showResult(result);

    }

}
