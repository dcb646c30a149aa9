package com.zallaren.surelockwear.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockUtils;

/**
 * Lists shortcuts and edits this user's accept and remove shortcut flags. Needs a "UserName" extra
 * in the launching intent.
 */
public final class ManageShortcuts extends ListActivity {
    
    /**
     * Key for every per-user preference read or written here.
     */
    private String userName = "";
    /**
     * <code>true</code>, if the shortcuts has been modified & so needs refresh.
     */
    public static boolean refreshPending;

    /** {@inheritDoc} */
     @Override 
    public final void finish() {
        // The home screen app list is rebuilt only when flagged. The window settings applied in
        // onCreate are cleared before closing.
        if(HomeScreen.reloadApps) {
            HomeScreen.refreshAppList() ;
        }
        CommonUtils.unregisterActivity(ManageShortcuts.this);
        super.finish();
    }

    /** Called when the activity is first created. */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Opens only while settings are loaded and HomeScreen is busy. Otherwise it returns to
         // HomeScreen and finishes.
         if (SettingsStore.settings != null && HomeScreen.isBusy()) {
             Bundle b = this.getIntent().getExtras();
             userName = b.getString("UserName");
             CommonUtils.applyWindowSettings(this, SettingsStore.settings.isNotFirstRun(),SettingsStore.settings.isAboveLockScreenActive(), true);
             // Must come before setContentView, or Android throws when the feature is requested.
             requestWindowFeature(Window.FEATURE_NO_TITLE);
             setContentView(R.layout.shortcutlist);
             setTitle(R.string.mmManageShortcutsTitle) ;
             
             // Disable the Accept shortcuts Check box & Add shortcuts Button if in Single App Mode
             ((CheckBox)findViewById(R.id.cbAcceptShortcuts)).setEnabled(!UserPrefs.isSingleAppMode(this, userName));
             ((Button)findViewById(R.id.cbAddShortcuts)).setEnabled(!UserPrefs.isSingleAppMode(this, userName));
 
             
             ((CheckBox)findViewById(R.id.cbAcceptShortcuts)).setChecked(UserPrefs.isAcceptShortcuts(this, userName));
             ((CheckBox)findViewById(R.id.cbremoveShortcuts)).setChecked(UserPrefs.isRemoveShortcuts(this, userName));

             // Get all shortcuts
             setListAdapter(new AllowedAppsAdapter(this, ShortcutDetails.loadShortcuts(false, true)));
         }else {
             startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
             finish();
         }
    }
     
     public final synchronized void OnBackButtonClick(final View v) {
         onBackPressed();
     }
    
    /** On Select list item click event */
    @Override
    protected final synchronized void onListItemClick(ListView l, View v, int position, long id) {
        try {
            ShortcutDetails s = (ShortcutDetails)getListAdapter().getItem(position);
            // Shortcuts marked isBySl open in CreateShortcut, and all others open
            // ShortcutSettings. Both receive the database id and the user name.
            Class c = s.isBySl ?  CreateShortcut.class : ShortcutSettings.class;
            startActivity(SureLockUtils.createIntent(getBaseContext(), c).putExtra("SHORTCUT", s.getDbId()).putExtra("UserName",userName));
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
        
        // Called even if starting the next screen failed, since that failure is only logged.
        super.onListItemClick(l, v, position, id);
    }

    /** onClick of Done Button will lead to finish current screen & redirect to previous screen */
    public final synchronized void onDoneClick(final View v) {        
        finish();
    }

    /**
     * Event Handler, which gets triggered on click of Add shortcuts button.
     * 
     * @param viewClicked
     *            : View on which this event got triggered.
     */
    public final synchronized void onAddClick(final View viewClicked) {
        // Go to Create Shortcut screen when in press on Add Shortcut button
        this.startActivity(new Intent(this, CreateShortcut.class).putExtra("UserName",userName));
    }

    /**
     * Event Handler, which gets triggered on click of "Accept Shortcuts" check
     * box.
     * 
     * @param clickedView
     *            : View on which this event got triggered.
     */
    public final synchronized void onClickShortcuts(final View clickedView) {
        UserPrefs.setAcceptShortcuts(this, userName,((CheckBox) clickedView).isChecked());
    }

    /**
     * Event Handler, which gets triggered on click of "Remove Shortcuts" check
     * box.
     * 
     * @param clickedView
     *            : View on which this event got triggered.
     */
    public final synchronized void onClickRemoveShortcuts(
            final View clickedView) {
        UserPrefs.setRemoveShortcuts(this, userName,((CheckBox) clickedView).isChecked());
    }

    /** {@inheritDoc} */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Static, so other screens can set it. It is cleared before reloading, so each flag
            // causes one rebuild when focus returns.
            if (refreshPending) {
                refreshPending = false;
                setListAdapter(new AllowedAppsAdapter(this,
                        ShortcutDetails.loadShortcuts(false,true)));
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        // Single-app mode is read again on every resume, so the Add button and the Accept checkbox
        // follow changes made on other screens.
        super.onResume();
        
       
        // Disable the Accept shortcuts Check box & Add shortcuts Button if in Single App Mode
        ((Button)findViewById(R.id.cbAddShortcuts)).setEnabled(!UserPrefs.isSingleAppMode(this, userName));
        ((CheckBox)findViewById(R.id.cbAcceptShortcuts)).setEnabled(!UserPrefs.isSingleAppMode(this, userName));
    }
}
