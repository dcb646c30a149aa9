package com.zallaren.surelockwear.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.zallaren.common.tool.Logger;
import com.zallaren.common.tool.Util;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.AllowedAppAdapter;
import com.zallaren.surelockwear.AppSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.DataHelper;
import com.zallaren.surelockwear.common.Globals;

/**
 * Lists admin users. The list is shared through Globals.adminUsers with AdminUserSettings.
 */
public class AdminUsers extends ListActivity
{
	/**
	 * Set by AdminUserSettings after a save or delete, and cleared in onWindowFocusChanged once
	 * the list is reloaded.
	 */
	public static boolean adminUsersChanged = false;
    public final synchronized void OnBackButtonClick(View v) 
    {
        onBackPressed();
    }
    @Override
    public void finish()
    {
        Util.onActivityFinish(this);
        super.finish();
    }
    public final synchronized void onAddUserClick(View v) 
    {
        try {
            // An id of -1 makes AdminUserSettings create a new user.
            startActivity(DataHelper.createIntent(this.getBaseContext(),AdminUserSettings.class).putExtra("ADMIN_USER", -1));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
	@Override
    protected final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        if(AppSettings.instance == null || !HomeScreen.isAccessGranted())
        {
            startActivity(new Intent(this,HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
            return;
        }
        Util.applyWindowSettings(this, AppSettings.instance.getPrimaryWindowSetting(), AppSettings.instance.getSecondaryWindowSetting(), true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adminuserslist);
        
        // The list is refilled here because AdminUserSettings checks it for duplicate passwords.
        Globals.adminUsers.clear();
        Globals.adminUsers.addAll(AdminUser.getAll());
        // Adding users is blocked while Globals.isRestricted() is true.
        findViewById(R.id.btnAddAdminUser).setEnabled(!Globals.isRestricted());
        
        setTitle(R.string.adminUsersLabel);
        setListAdapter(new AllowedAppAdapter(this, Globals.adminUsers));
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
            AdminUser au = (AdminUser) getListAdapter().getItem(position);
            
            startActivity(DataHelper.createIntent(this.getBaseContext(),AdminUserSettings.class).putExtra("ADMIN_USER", au.getUserId()));
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        
        super.onListItemClick(l, v, position, id);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        
        // The list is reloaded only after a change. The flag is cleared first, so each change
        // triggers one reload.
        if(adminUsersChanged)
        {
        	adminUsersChanged = false;
        	Globals.adminUsers.clear();
            Globals.adminUsers.addAll(AdminUser.getAll());
        }
        
        // The adapter is rebuilt on every focus change, whether focus is gained or lost.
        setListAdapter(new AllowedAppAdapter(this, Globals.adminUsers));
    }
}
