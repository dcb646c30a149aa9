/*
 * Lets a user view and change the landscape and portrait wallpaper paths stored per user in
 * UserPrefs. onCreate takes the user name from the launching intent and loads the preference XML.
 * It disables the entry that does not match the current screen orientation and shows each stored
 * path, or a placeholder string when none is stored, as that entry's summary. Clicking an entry
 * opens showWallpaperDialog, which fills a read-only path field from that summary, lets the user
 * pick a file through AndroidFileBrowser, and on accept checks the path and writes it back to
 * UserPrefs and the summary. If settings are not loaded or HomeScreen is not busy, the activity
 * starts HomeScreen and finishes instead.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.wearable.view.CircledImageView;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.CustomPreferences.PermissionHelper;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.common.ui.FileAcceptFilter;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;

import java.io.File;

/**
 * Responsible for setting the wallpaper paths for the given user.
 */
public class EditWallpaperSettings extends PreferenceActivityWithToolbar {  
    PreferenceScreen preferenceScreen;
    /**
     * Keys every UserPrefs read and write on this screen; filled from the "UserName" extra in
     * onCreate and empty until then.
     */
    String userName = "";
    CustomPreference landscapePreference, portraitPreference;
    /**
     * Overwritten in onCreate with the configuration's orientation, which then decides which
     * wallpaper entry stays enabled.
     */
    int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Last dialog built by showWallpaperDialog, shared by both click listeners and the dialog's
     * own buttons; the listeners test isShowing on it so repeated taps do not stack dialogs, and
     * accept and decline dismiss it.
     */
    Dialog dialog = null;
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = this.getResources().getConfiguration().orientation;
        CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.wallpaperSettingsTitle), R.drawable.ic_launcher);
        // Both conditions must hold for the screen to be built; otherwise the else branch starts
        // HomeScreen with LaunchedManually set and finishes, leaving every preference field null.
        if (SettingsStore.settings != null && HomeScreen.isBusy()) {
            Bundle b = this.getIntent().getExtras();
            userName = b.getString("UserName");
            CommonUtils.applyWindowSettings(this,SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
            setTitle(R.string.mmWallpaperSettingTitle);
            addPreferencesFromResource(R.xml.wallpaperpreference);
            preferenceScreen = getPreferenceScreen();
            landscapePreference = (CustomPreference)findPreference("landscapewallpaper");
            portraitPreference = (CustomPreference)findPreference("portraitwallpaper");

            // Only the wallpaper for the current orientation can be edited: landscape disables the
            // portrait entry and portrait disables the landscape one, while any other orientation
            // value leaves both enabled.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            	portraitPreference.setEnabled(false);
            }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
            	landscapePreference.setEnabled(false);
            }

            // A null or empty stored path shows the wallpapersummary placeholder, otherwise the
            // path itself; showWallpaperDialog later compares the summary against this placeholder
            // to tell the two cases apart.
            if(CommonUtils.isNullOrEmpty(UserPrefs.getLandscapeWallpaperPath(SettingsStore.settings.context, userName))){
                landscapePreference.setSummary(R.string.wallpapersummary);
            } else {
                landscapePreference.setSummary(UserPrefs.getLandscapeWallpaperPath(SettingsStore.settings.context, userName));
            }
            landscapePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    try {
                        
                        // A dialog opens when none has been built yet or the previous one is no
                        // longer showing; a tap while one is visible does nothing.
                        if(dialog==null){
                            showWallpaperDialog(preference, "landscape");
                        } else {
                            if(dialog.isShowing()){
                                return false;
                            }
                            showWallpaperDialog(preference, "landscape");
                        }
                    }
                    catch (Exception ex) {
                        FileLogger.logMessage( "Caught Exception in Opening LandscapeWallpaper Path Dialog");
                    }
                    // Returning false does not report the click as handled to the preference
                    // framework, whichever branch ran.
                    return false;
                }
            });
            portraitPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    try {
                        if(dialog==null){
                            showWallpaperDialog(preference, "portrait");
                        }else {
                            if(dialog.isShowing()){
                                return false;
                            }
                            showWallpaperDialog(preference, "portrait");
                        }
                    }
                    catch (Exception ex) {
                        FileLogger.logMessage( "Caught Exception in Opening PortraitWallpaper Path Dialog");
                    }
                    return false;
                }
            });

            // Same placeholder rule as for the landscape entry, applied to the stored portrait
            // path.
            if(CommonUtils.isNullOrEmpty(UserPrefs.getPortraitWallpaperPath(SettingsStore.settings.context, userName))){
                portraitPreference.setSummary(R.string.wallpapersummary);
            } else {
                portraitPreference.setSummary(UserPrefs.getPortraitWallpaperPath(SettingsStore.settings.context, userName));
            }
            if(CommonUtils.isNullOrEmpty(UserPrefs.getLandscapeWallpaperPath(SettingsStore.settings.context, userName))){
                landscapePreference.setSummary(R.string.wallpapersummary);
            } else {
                landscapePreference.setSummary(UserPrefs.getLandscapeWallpaperPath(SettingsStore.settings.context, userName));
            }
        }else {
            startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
        }
    }   
    

    /**
     * Shows wallpaper dialog to set wallpaper path. 
     * @param preference landscape or portrait preference.
     * @param type landscape or portrait.
     */
    void showWallpaperDialog (final Preference preference, final String type) {
        try {
            // Always false here, so the browser picks files and acceptWithHidden rejects every
            // folder.
            final Boolean folderMode = false;
            // Stored in the shared field before it is built, so the click listeners and the accept
            // and decline handlers all work on this instance; each call replaces the reference to
            // any earlier dialog.
            dialog = new Dialog(preference.getContext(), R.style.DialogDismiss);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.about_dialogs);
            
            // The about_dialogs layout is reused here; the file path row is made visible and the
            // eula accept and decline circles serve as this dialog's OK and cancel buttons.
            LinearLayout filePathLayout = (LinearLayout) dialog.findViewById(R.id.filepathlayout1);
            filePathLayout.setVisibility(View.VISIBLE);
            TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
            final EditText pathEdit = (EditText) dialog.findViewById(R.id.dialog_edittext1);
            ImageView browseIcon = (ImageView) dialog.findViewById(R.id.file_select_icon1);
            CircledImageView acceptButton = (CircledImageView) dialog.findViewById(R.id.accept_eula);
            CircledImageView DeclineButton = (CircledImageView) dialog.findViewById(R.id.decline_eula);
            
            // One horizontally scrolling line keeps a long absolute path on a single row.
            pathEdit.setHorizontallyScrolling(true);
            pathEdit.setSingleLine(true);
            pathEdit.setMaxLines(1); 
            
            // Input type TYPE_NULL keeps the soft keyboard from editing the field, while the text stays
            // selectable. The path changes through the file browser.
            pathEdit.setInputType(InputType.TYPE_NULL);
            pathEdit.setTextIsSelectable( true);
            
            // Browsing needs mounted external storage. For any state other than MEDIA_MOUNTED, the
            // icon is disabled, shown with the browse_disabled image, and a long toast reports the
            // missing card. The path already in the field can still be accepted.
            if(browseIcon!= null) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    browseIcon.setEnabled(false);
                    browseIcon.setImageResource(R.drawable.browse_disabled);
                   
                    Toast.makeText(getApplicationContext(), R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
                }
                else {
                    browseIcon.setEnabled(true);
                    browseIcon.setImageResource(R.drawable.browse);
                }
            }
            
            if(browseIcon!= null){
                browseIcon.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The filter is registered through a static setter just before the browser
                        // starts, so each click points it at this dialog's pathEdit.
                        AndroidFileBrowser.setCallback(new FileAcceptFilter() {
                            
                            @Override
                            public boolean acceptWithHidden(File file, boolean isValid) {
                                
                                // With folderMode false, every folder is rejected and only accept
                                // below writes a path.
                                if(folderMode) {
                                    if(isValid){
                                      
                                        pathEdit.setText(file.getAbsolutePath());
                                        pathEdit.setSelection(pathEdit.getText().length());
                                    }
                                    return isValid;
                                }else{
                                    return false;
                                }
                            }
                            
                            @Override
                            public boolean accept(File file) {
                               
                                pathEdit.setText(file.getAbsolutePath());
                                pathEdit.setSelection(pathEdit.getText().length());
                                return true;
                            }
                        });
                     
                        // Browser modes are read at click time: multiSelect follows isNotFirstRun
                        // and selectMode follows this user's above-lock-screen flag.
                        AndroidFileBrowser.multiSelect = SettingsStore.settings.isNotFirstRun();
                        AndroidFileBrowser.selectMode = UserPrefs.isAboveLockScreen(EditWallpaperSettings.this, userName);
                       
                        Intent fileIntent = new Intent(getApplicationContext(),AndroidFileBrowser.class);
                        EditWallpaperSettings.this.startActivity(fileIntent);
                    }
                });
            }
            CharSequence cs = null;
            
            // When the summary equals the placeholder, ignoring case, the field gets the stored
            // path resolved under the external storage directory. Otherwise it gets the summary
            // text, which holds the stored path. For example, a summary of "/sdcard/a.png" fills
            // the field with "/sdcard/a.png".
            if (type.equals("landscape")) {
            	 File landscapeCustomFile = new File (Environment.getExternalStorageDirectory(),UserPrefs.getLandscapeWallpaperPath(SettingsStore.settings.context, userName));
                 tvDialogTitle.setText(R.string.landscapewallpaper);
                 cs = landscapePreference.getSummary();
                 if (cs.toString().equalsIgnoreCase(getResources().getString(R.string.wallpapersummary))) {
                     pathEdit.setText(landscapeCustomFile.getAbsolutePath());
                 } else {
                     pathEdit.setText(cs);
                 }
            }
            else if (type.equals("portrait")) {
            	File portraitCustomFile = new File (Environment.getExternalStorageDirectory(),UserPrefs.getPortraitWallpaperPath(SettingsStore.settings.context, userName));
                tvDialogTitle.setText(R.string.portraitwallpaper);
                cs = portraitPreference.getSummary();
                if (cs.toString().equalsIgnoreCase(getResources().getString(R.string.wallpapersummary))) {
                    pathEdit.setText(portraitCustomFile.getAbsolutePath());
                } else {
                    pathEdit.setText(cs);
                }
            }
            
            // Places the cursor at the end so the tail of a long path, the file name, is the part
            // in view.
            pathEdit.setSelection(pathEdit.getText().length());
            acceptButton.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
					    // Storage permission is requested on every accept, before the path is read
					    // and saved.
					    PermissionHelper.requestStoragePermission(EditWallpaperSettings.this, true);
                        String path = pathEdit.getText().toString();
                        if (type.equals("landscape")) {
                        	if(CommonUtils.isNullOrEmpty(path) || CommonUtils.isValidImage(path) || CommonUtils.isUrl(path)){
                        		landscapePreference.setSummary(path);
                        		UserPrefs.setLandscapeWallpaperPath(SettingsStore.settings.context, userName, path);
                        	}else{
                        		Toast.makeText(EditWallpaperSettings.this, R.string.invalid_image, Toast.LENGTH_SHORT).show();
                        	}  
                        	if(CommonUtils.isNullOrEmpty(UserPrefs.getLandscapeWallpaperPath(SettingsStore.settings.context, userName))){
                        		landscapePreference.setSummary(R.string.wallpapersummary);
                        	}
                        }else if (type.equals("portrait")) {
                        	// Same acceptance rule as the landscape branch, applied to the
                        	// portrait path and summary.
                        	if(CommonUtils.isNullOrEmpty(path) || CommonUtils.isValidImage(path) || CommonUtils.isUrl(path)){
                        		portraitPreference.setSummary(path);
                        		UserPrefs.setPortraitWallpaperPath(SettingsStore.settings.context, userName, path);
                        	}else{
                        		Toast.makeText(EditWallpaperSettings.this, R.string.invalid_image, Toast.LENGTH_SHORT).show();
                        	}
                        	
                        	if(CommonUtils.isNullOrEmpty(UserPrefs.getPortraitWallpaperPath(SettingsStore.settings.context, userName))){
                        		portraitPreference.setSummary(R.string.wallpapersummary);
                            }
                        }
                        
                       
                        // The dialog closes after both saved and rejected input, so a rejected
                        // path must be entered again by reopening the dialog.
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        FileLogger.logMessage("Caught Exception in accept wallpaper" + ex);
                    }
                }
            });
            
            
            // Declining only closes the dialog; the stored path and summary stay as they were.
            DeclineButton.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null){
                        dialog.dismiss();
                        
                    }
                }
            });
            
            // Cancelable, so the back key also closes the dialog without saving.
            dialog.setCancelable(true);
            dialog.show();
            
        }
        catch (Exception ex) {
            // A failure while building is only logged. It can leave the dialog field holding a
            // dialog that never showed, and the click listeners treat that as closed and build a
            // new one.
            FileLogger.logMessage("Caught Exception in Wallpaper Path Settings" + ex);
        }
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // A reused instance does not run onCreate again, so the preference named by the new intent
        // is highlighted here.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, i) ;
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume () {
        super.onResume();
        // Highlights the preference named by the activity's intent each time the screen resumes.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent()) ;

    }
    
}
