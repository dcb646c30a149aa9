/*
 * Shows the stored admin users in a list and opens AdminUserSettings to add or edit one. onCreate
 * fills LicenseChecker.appItems from AdminUser.getAll(). A list click passes the chosen user's id,
 * and Add passes -1. When the window regains focus after AdminUserSettings set adminUsersChanged,
 * the list is reloaded from storage before the adapter is rebuilt.
 */
package com.zallaren.surelockwear.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.AllowedAppAdapter;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

/**
 * Lists admin users. The list is shared through LicenseChecker.appItems with AdminUserSettings.
 */
public class AdminUsers extends ListActivity
{
	/**
	 * Static, so it lives across activities; AdminUserSettings sets it after a save or remove.
	 */
	public static boolean adminUsersChanged = false;
    public final synchronized void OnBackButtonClick(View v) 
    {
        onBackPressed();
    }
    @Override
    public void finish()
    {
        CommonUtils.unregisterActivity(this);
        super.finish();
    }
    public final synchronized void onAddUserClick(View v) 
    {
        try {
            // -1 asks AdminUserSettings for a new user. A failure to start it is logged and the
            // list stays open.
            startActivity(SureLockUtils.createIntent(this.getBaseContext(),AdminUserSettings.class).putExtra("ADMIN_USER", -1));
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
	@Override
    protected final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        if(SettingsStore.settings == null || !HomeScreen.isAccessGranted())
        {
            startActivity(new Intent(this,HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
            return;
        }
        CommonUtils.applyDisplaySettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adminuserslist);
        
        // Clear before adding so appItems holds exactly the stored users, with no duplicates from
        // an earlier load.
        LicenseChecker.appItems.clear();
        LicenseChecker.appItems.addAll(AdminUser.getAll());
        // Adding users is blocked while SettingsStore.isRestrictedMode() is true.
        findViewById(R.id.btnAddAdminUser).setEnabled(!SettingsStore.isRestrictedMode());
        
        setTitle(R.string.adminUsersLabel);
        setListAdapter(new AllowedAppAdapter(this, LicenseChecker.appItems));
    }
    
    public final synchronized void onDoneAdminUserClick(View v)
    {
        finish();
    }
    
    @Override
    protected final synchronized void onListItemClick(ListView l, View v, int position, long id) 
    {
        try
        {
            // The adapter wraps appItems, so the position gives the same user object
            // AdminUserSettings will look up by id.
            AdminUser au = (AdminUser) getListAdapter().getItem(position);
            
            startActivity(SureLockUtils.createIntent(this.getBaseContext(),AdminUserSettings.class).putExtra("ADMIN_USER", au.getUserId()));
        }
        catch (Exception e)
        {
            FileLogger.logException(e);
        }
        
        super.onListItemClick(l, v, position, id);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        
        // Reload only after a change, then clear the flag so later focus changes skip the storage
        // read.
        if(adminUsersChanged)
        {
        	adminUsersChanged = false;
        	LicenseChecker.appItems.clear();
            LicenseChecker.appItems.addAll(AdminUser.getAll());
        }
        
        // The adapter is rebuilt on every focus change, so the list always redraws from the
        // current appItems.
        setListAdapter(new AllowedAppAdapter(this, LicenseChecker.appItems));
    }
}
