/*
 * Edits one admin user's name, description and password. The "ADMIN_USER" id is looked up in
 * LicenseChecker.appItems, which AdminUsers fills; if no user matches, a new AdminUser(-1) is
 * edited. Save requires a name and a password, rejects a password already used by another admin
 * user or by the settings password, then saves. Save and Remove both set
 * AdminUsers.adminUsersChanged so the list reloads when it regains focus.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseChecker;

public final class AdminUserSettings extends Activity
{
    /**
     * Never null after onCreate passes the access check; a new user gets id -1.
     */
    private AdminUser adminUser;
    
    private final AdminUser getAdminUserFromIntent() 
    {
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            // The user of that id among the loaded admin users; -1 or an unknown id is a new user.
            int id = b.getInt("ADMIN_USER");
            for (AdminUser user : LicenseChecker.appItems)
                if (user.getUserId() == id)
                    return user;
            return null;
        }
        return null;
    }
    public final synchronized void OnBackButtonClick(View v) 
    {
        onBackPressed();
    }
    @Override
    public final void finish()
    {
        // Unregisters from CommonUtils on every close path, including back, which calls finish()
        // by default.
        CommonUtils.unregisterActivity(this);
        super.finish();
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
        setContentView(R.layout.add_edit_admin_users);
        TextView activityTitle = (TextView)findViewById(R.id.activity_title);
                
        adminUser = getAdminUserFromIntent();
        // A new user cannot be removed, and the title keeps its layout text.
        if(adminUser == null)
        {
            adminUser = new AdminUser(-1);
            ((Button)findViewById(R.id.btnRemove)).setEnabled(false);
        }else
            activityTitle.setText(adminUser.name + " Settings");
            
        EditText nameEditText = (EditText)findViewById(R.id.nameEditText);
        nameEditText.setText(adminUser.name);
                
        EditText descEditText = (EditText)findViewById(R.id.descEditText);
        descEditText.setText(adminUser.desc);        
        
        EditText pwdEditText = (EditText)findViewById(R.id.pwdEditText);
        
        // A stored user already has a password, so a blank field keeps it; the hint asks only for
        // a new one.
        if(adminUser.getUserId() > -1)
            pwdEditText.setHint("Enter New Password");
        else
            pwdEditText.setHint("Enter Password");
    }
    public final synchronized void onOkClick(View v)
    {
        finish();
    }
    
    public final synchronized void onRemoveButtonClick(View v)
    {
        // Only reachable for a stored user, since onCreate disables Remove for new ones.
        adminUser.delete();
        AdminUsers.adminUsersChanged = true;
        finish();
    }
    
    public final synchronized void onSaveButtonClick(View v)
    {
        EditText nameEditText = (EditText)findViewById(R.id.nameEditText);
        EditText descEditText = (EditText)findViewById(R.id.descEditText);
        EditText pwdEditText = (EditText)findViewById(R.id.pwdEditText);
    
        String name = nameEditText.getText().toString();
        String des = descEditText.getText().toString();
        String pwd = pwdEditText.getText().toString();
        
        if(CommonUtils.isNullOrEmpty(name))
        {
            Toast.makeText(this, "Name cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // A blank password is accepted only when the user already has a stored one. A new user
        // with a blank field is rejected; an edited user with a blank field keeps the old
        // password.
        if(CommonUtils.isNullOrEmpty(pwd) && CommonUtils.isNullOrEmpty(adminUser.password))
        {
            Toast.makeText(this, "Password cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Compared in encoded form because stored passwords are kept encoded; the checks below
        // ignore case.
        String passwordTmp = CommonUtils.encodePassword(pwd);
        
        if(!CommonUtils.isNullOrEmpty(pwd))
        {
            boolean pwdExists =false;
            
            // LicenseChecker.appItems is filled by AdminUsers, so this check covers the users loaded
            // there. The user being edited is skipped, so it can re-enter its own password.
            for(AdminUser tempAdminUser : LicenseChecker.appItems)
            {
                //check if this password is attached to some other admin user
                if(tempAdminUser.password.equalsIgnoreCase(passwordTmp) && tempAdminUser.getUserId() != adminUser.getUserId())
                        pwdExists = true;
            }
            
            //check if this password matches with settings password
            if(passwordTmp.equalsIgnoreCase(UserPrefs.getPassword(this, "")))
                pwdExists = true;
            
            //if the password is a duplicate return
            if(pwdExists)
            {
                Toast.makeText(this, "Password already in use!", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Set only when a new password was typed, so a blank field leaves adminUser.password
            // unchanged.
            adminUser.password = CommonUtils.encodePassword(pwd);
        }
        
        adminUser.name = name;
        adminUser.desc = des;
        adminUser.save();

        // Read and cleared by AdminUsers.onWindowFocusChanged, which then reloads the list.
        AdminUsers.adminUsersChanged = true;
        finish();
    }
}
