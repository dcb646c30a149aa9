/*
 * Lets the user edit how one launcher entry is stored, shown and restricted, then save it, remove
 * it or cancel. onCreate resolves the entry from the intent extras (user name, package, class and
 * parent folder id), fills the form and decides which controls may be used. The click handlers
 * change checkboxes and open numbered dialogs through showDialog, and onCreateDialog builds those
 * dialogs. Choices made in dialogs are kept in the shared fields allowedChildWins and mode until
 * onClickOkAppSettings saves them with the form values. Saving or removing sets the static reload
 * flags that finish and the home screen read.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.FileAcceptFilter;
import com.zallaren.common.ui.SureEditTextView;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.TouchFeedback;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ApplicationSettings extends Activity implements FileAcceptFilter {

    /**
     * Activity names kept with the entry; a LinkedHashSet keeps insertion order and drops
     * duplicates. It is refilled from appEntry.activityNames in onCreate and passed whole to
     * saveAll on OK.
     */
    final Set<String> allowedChildWins;
    String userName;
    /**
     * Replaced by appEntry.column in onCreate and handed back unchanged to saveAll unless another
     * handler changes it.
     */
    int mode = 0xffffffff;
    LaunchItem appEntry;
    /**
     * Folder id the entry was stored under, read from the "PARENT" extra; stays -1 when the extra
     * is absent.
     */
    int parentId;
    /**
     * Parallel to choiceItems: index 0 is the "Select All" row and index i+1 matches childWins[i].
     */
    boolean[] checkedItems;
    String[] choiceItems;
    String[] childWins;
    /**
     * Element 0 is read as a String[] of folder paths in onCreate; its length decides whether the
     * move-to-folder row is enabled.
     */
    Object[] pathData = null;
    TextView currentPathView = null;
    ListView listView;
    boolean settingsChanged = false;

    {
        // Runs before the constructor body, so these fields have values even when onCreate
        // finishes early.
        allowedChildWins = new LinkedHashSet<String>();
        userName = "";
        parentId = -1;
    }

    /**
     * Builds the idle-timeout dialog. The value field takes digits only and selects all text on
     * focus so a new value replaces the old one; OK and Cancel get listeners that hold this
     * activity, the view and the dialog.
     */
    private final Dialog createIdleTimeoutDialog() {
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.idletimeout, null);
        final EditText timeout = (EditText) view.findViewById(R.id.idleTimeoutValue);
        timeout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        timeout.setKeyListener(DigitsKeyListener.getInstance());
        timeout.setSelectAllOnFocus(true);
        view.findViewById(R.id.btnTimeoutOk).setOnClickListener(new IdleTimeoutClickListener(this, view, dialog));
        view.findViewById(R.id.btnTimeoutCancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Lists the entry's activities and puts a "Select All" row in front, so every choice index is
     * one more than its childWins index. A row is checked when its activity is not in
     * allowedChildWins, and the Select All row starts unchecked. Because showDialog caches dialogs
     * by id, this runs only the first time dialog 17 is shown.
     */
    private final Dialog createChildWinDialog() {
        FileLogger.logEntry();
        childWins = appEntry.listActivities().toArray(new String[0]);
        final String[] tmp = new String[childWins.length + 1];
        tmp[0] = "Select All";
        System.arraycopy(childWins, 0, tmp, 1, childWins.length);
        choiceItems = tmp;
        checkedItems = new boolean[choiceItems.length];
        for(int i = 1; i < choiceItems.length; i++) {
            if(allowedChildWins.contains(choiceItems[i])) checkedItems[i] = false;
            else checkedItems[i] = true;
        }
        return new AlertDialog.Builder(this)
           .setTitle(getResources().getString(R.string.allowed_windows_for).replace("$APPLICATION$", appEntry.label))
           .setMultiChoiceItems(choiceItems, checkedItems, new ChildWindowsMultiChoiceListener(this))
            .setPositiveButton(R.string.ok, new ChildWindowsConfirmListener(this))
            .setNegativeButton(R.string.cancel, null)
            .create();
    }

    /**
     * Matches a stored item only if package, class and folder index all agree with the extras, so
     * the same app in two folders resolves to the copy in the PARENT folder. Returns null when
     * there are no extras, the package is blank, or nothing matches, and onCreate then closes the
     * activity.
     */
    private final LaunchItem getAppFromIntent() {
        FileLogger.logEntry();
        //first check the intent to find the component name to retrieve
        final Bundle params = getIntent().getExtras();
        if (params != null) {
            final String pkg = params.getString("PACKAGE");
            final String name = params.getString("CLASS");
            // Set before the blank check so parentId reflects the intent even when no item is
            // found.
            parentId = params.getInt("PARENT", -1);
            if (CommonUtils.isBlank(pkg)) return null;
            //otherwise find in applist
            for (final LaunchItem entry : SureLockHelper.loadItemsFromPrefs(this, this.userName)) {
                if (entry.packageName.equals(pkg) && entry.activityName.equals(name)
                        && entry.index == parentId) {
                    return entry;
                }
            }
        }
        FileLogger.logExit();
        return null;
    }


    /**
     * Shows how many child windows are kept for the entry, or hides the row entirely for the four
     * built-in screens listed below.
     */
    final void updateChildWinsStatus() {
        FileLogger.logEntry();
        final TextView childWinsStatus = (TextView) findViewById(R.id.childWinsStatus);
        //these apps have no child windows to configure, so the row is hidden
        if (appEntry.activityName.equals("com.zallaren.WiFiCenter.WiFiCenter") ||
                appEntry.activityName.equals("com.zallaren.bluetoothmanager.BluetoothActivity") ||
                appEntry.activityName.equals("com.zallaren.surelock.SecurityManagerSettings") ||
                appEntry.activityName.equals("com.zallaren.surelock.BrightnessManagerSettings")) {
            final TableRow row = (TableRow) findViewById(R.id.childWinsLayout);
            row.setVisibility(View.GONE);
        } else {
            childWinsStatus.setVisibility(View.VISIBLE);
            final int count = allowedChildWins.size();

            // On API 21 and above without usage access, the row asks for that permission instead
            // of giving a count, as onClickSelectChildWin does.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !SureLockHelper.isUsageAccessGranted(this)){
                childWinsStatus.setText(R.string.enableUsageAccessSettingsMsg1);
            }
            else if (count == 0)
                childWinsStatus.setText(R.string.allAllowed);
            else
                childWinsStatus.setText(count+" "+(count > 1 ? getResources().getString(R.string.childWindows) : getResources().getString(R.string.childWindow)));
        }
        FileLogger.logExit();
    }

    public final synchronized void OnBackButtonClick(final View caller) {
        onBackPressed();
    }

    /**
     * File chooser callback: a valid image path is written into the icon field and the file is
     * accepted; any other file leaves the field as it was, shows a toast and returns false.
     */
    @Override
    public boolean accept(File f) {
    	FileLogger.logEntry();
        boolean retVal = false;
        if (CommonUtils.isValidImage(f.getAbsolutePath())) {
    		((SureEditTextView)findViewById(R.id.tbSetIcon)).setText(f.getAbsolutePath());
    		retVal = true;
    	} else {
    	    Toast.makeText(this, R.string.invalid_image, Toast.LENGTH_SHORT).show();
    	}
    	return retVal;
	}
    
    @Override
    public boolean acceptWithHidden(File f, boolean enabled) {
    	FileLogger.logEntry();
    	// Files are never accepted through this route.
    	return false;
    	
	}
    
    @Override
    public final void finish() {
        FileLogger.logEntry();
        // The home grid is refreshed only when an OK or remove click set the shared appsChanged
        // flag.
        if (AllowedAppList.appsChanged) {
            HomeScreen.refreshGrid();
        }
        CommonUtils.unregisterActivity(this);
        super.finish();
        FileLogger.logExit();
    }

    public final synchronized void onClickCancelAppSettings(final View caller) {
        FileLogger.logEntry();
        // Single application mode is turned back on only when settingsChanged was set before the
        // cancel.
        if (settingsChanged) {
            DeviceSettings.setSingleAppMode(this, userName, true);
        }
        finish();
        FileLogger.logExit();
    }

    public final void onClickClearAppData(View caller) {
        FileLogger.logEntry();
        CheckBox c = (CheckBox) findViewById(R.id.cbClearAppData);
        // Tapping the label toggles the checkbox only above API 11 and only while the box is
        // enabled, so a disabled option cannot be changed through its text.
        if (Build.VERSION.SDK_INT > 11 && c.isEnabled()) c.performClick();
        FileLogger.logExit();
    }

    public final synchronized void onClickIdleTime(View caller) {
        FileLogger.logEntry();

        // Dialog 0x24 opens only when the idle timeout is on with a positive value and watchdog is
        // on; otherwise a toast names the setting to turn on and the method returns before
        // logExit.
        if(DeviceSettings.isIdleTimeoutEnabled(this, userName) && DeviceSettings.getIdleTimeout(this, userName) > 0){   
            if(!DeviceSettings.isWatchDog(this, userName)){
                Toast.makeText(this, "Enable Watchdog to use this feature!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                showDialog(0x24);
            }
        }else{
            Toast.makeText(this, "Enable SureLock timeout to use this feature!", Toast.LENGTH_SHORT).show();
            return;
        }
        FileLogger.logExit();
    }
    public final synchronized void onClickOkAppSettings(final View caller) {
        FileLogger.logEntry();
        final SureEditTextView tbSetLabel = (SureEditTextView) findViewById(R.id.tbSetLabel);
        final SureEditTextView tbSetIcon = (SureEditTextView) findViewById(R.id.tbSetIcon);
        final SureEditTextView tbSetHexCode = (SureEditTextView) findViewById(R.id.tbSetPassword);
        final CheckBox cbHideIcon = (CheckBox) findViewById(R.id.cbHideIcon);
        final CheckBox cbLaunchAtBoot = (CheckBox) findViewById(R.id.cbLaunchAtBoot);
        final CheckBox cbFreshLaunch = (CheckBox) findViewById(R.id.cbFreshLaunch);
        final CheckBox cbClearAppData = (CheckBox) findViewById(R.id.cbClearAppData);
        // Both flags are set before saving so the list and the home screen reload on their next
        // check.
        AllowedAppList.appsChanged = true;
        HomeScreen.reloadRequired = true;
        boolean folderChanged = false;
        // getAppFromIntent loads the entry with index equal to parentId, so the indexes differ
        // only if the index changed after loading, which means the entry is moving to another
        // folder.
        if(appEntry.index != parentId){
            // drop the entry stored under the old folder before saving under the new one
            final int index = appEntry.index;
            // The index is set back to parentId for a moment so the remove call finds the copy
            // stored under the old folder, then the new index is restored before saving.
            appEntry.index = parentId;
            SureLockHelper.removeItemFromPrefs(appEntry, this.userName);
            folderChanged = true;
            appEntry.index = index;
        }
        // The new folder id is recorded under the entry's storage key before the item is saved.
        DeviceSettings.setParentId(this, this.userName, appEntry.getStorageKey(), appEntry.index);
        // The two empty strings are written in their slots unchanged; the other arguments come
        // from the form fields, the checkboxes, allowedChildWins and mode.
        appEntry.saveAll(this.userName, tbSetLabel.getText().toString(), tbSetIcon.getText().toString(), "", "",
                tbSetHexCode.getText().toString(), cbLaunchAtBoot.isChecked(), cbHideIcon.isChecked(), cbFreshLaunch.isChecked(), cbClearAppData.isChecked(), allowedChildWins, true, mode);
        // After a move the saved entry is also added to the persisted item set, since its old copy
        // was removed above.
        if(folderChanged){
            final Set<LaunchItem> active = SureLockHelper.loadItemsFromPrefs(this, this.userName);
            active.add(appEntry);
            SureLockHelper.persistItems(userName, active);
        }
        finish();
        FileLogger.logExit();
    }

    public final synchronized void onClickRemoveAppSettings(final View caller) {
        FileLogger.logEntry();
        // Removing the system Settings app while the Bluetooth entry is active needs confirmation
        // first; the listener on Continue handles that path and the method returns without
        // removing anything here.
        if (appEntry.packageName.equals("com.android.settings")  && LicenseManager.activeItems.contains(new LaunchItem("com.zallaren.surelock" , "com.zallaren.bluetoothmanager.BluetoothActivity", this.userName))) {
            final AlertDialog confirmDialogRemoveSettings = new AlertDialog.Builder(this)
            .setMessage(R.string.remove_settings_app_msg)
            .setPositiveButton(R.string.cont, new SaveSettingsClickListener(this))
            .setNegativeButton(R.string.cancel, new NoOpClickListener(this)).create();
            confirmDialogRemoveSettings.show();
            return;
        }

        // Follow-up cleanup runs only if the item was really removed; the single-app check further
        // down runs in every case.
        final boolean removed = SureLockHelper.removeItemFromPrefs(appEntry, this.userName);
        if (removed) {
            // Removing the Bluetooth screen also removes the Settings and Bluetooth system entries
            // that the matching "added" flags show were added with it, and clears those flags.
            if (appEntry.activityName.equalsIgnoreCase("com.zallaren.bluetoothmanager.BluetoothActivity")) {
                final Collection<LaunchItem> list =LicenseManager.activeItems;
                boolean btRemoved = false;
                for(LaunchItem l: list){
                    if(l.packageName.equalsIgnoreCase("com.android.settings") && SureLockSettings.instance.isSettingsAppAdded()){  
                        SureLockHelper.removeItemFromPrefs(l, userName);
                        btRemoved = true;
                    }else if(l.packageName.equalsIgnoreCase("com.android.bluetooth") && SureLockSettings.instance.isBluetoothAppAdded()){ 
                        SureLockHelper.removeItemFromPrefs(l, userName);
                        SureLockSettings.instance.setBluetoothAppAdded(false);
                    }
                }
                // The Settings flag is cleared after the loop, once every matching item has been
                // checked.
                if (btRemoved) {
                    SureLockSettings.instance.setSettingsAppAdded(false);
                }
            }
            AllowedAppList.appsChanged = true;
            HomeScreen.reloadRequired = true;
            // Widgets whose package and class match the removed entry are deleted too.
            for (final WidgetInfo entry : WidgetInfo.getAllWidgets()) { 
                    if (entry.packageName.equals(appEntry.packageName) && entry.className.equals(appEntry.activityName)) {
                        entry.delete();
                    }
            }
        }
        final CheckBox cbHideIcon = (CheckBox) findViewById(R.id.cbHideIcon);

        // When single application mode is on and no launchable app is left, the mode is switched
        // off and dialog 18 tells the user; the activity then closes when that dialog is dismissed
        // instead of here.
        if (DeviceSettings.isSingleAppMode(this, this.userName) && SureLockHelper.getFirstLaunchIntent(userName) == null) {
            // no app is left to run in single app mode, so turn it off
            DeviceSettings.setSingleAppMode(this, this.userName, false);
            showDialog(18);
        }
        else{
            finish();
        }
        FileLogger.logExit();
    }

    public final synchronized void onClickSelectChildWin(final View caller) {
        FileLogger.logEntry();
        // The list is rebuilt on each click so the empty check below uses the app's current
        // activities.
        childWins = appEntry.listActivities().toArray(new String[0]);
        // On API 21 and above, child windows need usage access, so the system usage-access screen
        // is opened; a failure to start it is only logged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !SureLockHelper.isUsageAccessGranted(this)){
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }catch (Exception e){
                FileLogger.logException(e);
            }
        }
        else if(childWins.length == 0){
            // Dialog 125 reports that the app has no child windows; dialog 17 is the multi-choice
            // list.
            showDialog(125);
        }else {
            showDialog(17);
        }
        FileLogger.logExit();
    }

    public final synchronized void onClickTxtFreshLaunch(View caller) {
        FileLogger.logEntry();
        CheckBox c = (CheckBox) findViewById(R.id.cbFreshLaunch);
        if (Build.VERSION.SDK_INT > 11 && c.isEnabled()) c.performClick();
        FileLogger.logExit();
    }

    public final synchronized void onClickTxtLaunchAtBoot(final View caller) {
        FileLogger.logEntry();
        CheckBox c = (CheckBox) findViewById(R.id.cbLaunchAtBoot);
        // This box is disabled in multi-user mode (see onCreate), so the toast explains why the
        // tap does nothing.
        if (c.isEnabled()) c.performClick();
        else Toast.makeText(this, R.string.disableMultiUserModeForUsingSingleApp, Toast.LENGTH_LONG).show();
        FileLogger.logExit();
    }

    public final synchronized void onClickTxtShowIcon(final View caller) {
        FileLogger.logEntry();
        CheckBox c = (CheckBox) findViewById(R.id.cbHideIcon);
        // Hide-icon changes go through the checked-change listener set at the end of onCreate.
        if (c.isEnabled()) c.performClick();
        FileLogger.logExit();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        FileLogger.logEntry();
        super.onCreate(savedInstanceState);
        // Without loaded settings or an active lock, control goes to the home screen and this
        // activity ends before any layout is set.
        if(SureLockSettings.instance == null || !HomeScreen.isLockActive()){
            startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
            return;
        }
        // getExtras() is not checked for null here, so the launching intent must carry extras.
        userName = getIntent().getExtras().getString("UserName");
        // The window must be set up and its title removed before setContentView.
        CommonUtils.configureWindow(this, SureLockSettings.instance.isKioskModeEnabled(), SureLockSettings.instance.isFullScreenMode(), true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.applicationsettings);
        setTitle(R.string.app_settings);
        appEntry = getAppFromIntent();
        final CheckBox cbClearAppData = (CheckBox) findViewById(R.id.cbClearAppData);
        if (appEntry != null) {
            final ImageView tbSetOriginalAppIcon = (ImageView) findViewById(R.id.originalAppIcon);
            final int size = SureLockHelper.convertDensitySize(this, SureLockSettings.iconSize);
            // The icon is scaled to the density-adjusted icon size; ImageLoadHandler gets the same
            // view and size for icons that arrive later.
            tbSetOriginalAppIcon.setImageDrawable(SureLockHelper.scaleIconToSize(SureLockHelper.loadIconOrAnimation(this, appEntry.getRawTitle(), appEntry.icon, appEntry.packageName, appEntry.activityName,
                    new ImageLoadHandler(this, tbSetOriginalAppIcon, size)), size));

            final TextView tbSetOriginalAppTitle = (TextView) findViewById(R.id.originalAppTitle);
            tbSetOriginalAppTitle.setText(appEntry.label);
            final TextView tbSetApplicationPackage = (TextView) findViewById(R.id.applicationPackage);
            tbSetApplicationPackage.setText(appEntry.packageName);
            final SureEditTextView tbSetLabel = (SureEditTextView) findViewById(R.id.tbSetLabel);
            tbSetLabel.setText(appEntry.getDisplayName());
            final SureEditTextView tbSetIcon = (SureEditTextView) findViewById(R.id.tbSetIcon);
            ((EditText)tbSetIcon.findViewById(R.id.myEditTextView)).setFilters(new InputFilter[] { 
                    new InputFilter.LengthFilter(500) 
                });
            tbSetIcon.setText(appEntry.getTitle());
            final ImageView btBrowseIcon = (ImageView) findViewById(R.id.browseIcon);
            final SureEditTextView tbSetPassword = (SureEditTextView) findViewById(R.id.tbSetPassword);
            tbSetPassword.setText(appEntry.getTag());
            tbSetPassword.setPasswordMode();
            final CheckBox cbHideIcon = (CheckBox) findViewById(R.id.cbHideIcon);
            final CheckBox cbLaunchAtBoot = (CheckBox) findViewById(R.id.cbLaunchAtBoot);
            final CheckBox cbFreshLaunch = (CheckBox) findViewById(R.id.cbFreshLaunch);
            // Below API 11 fresh launch stays disabled; the later check enables it only above 11,
            // so on exactly API 11 it keeps its layout state.
            if (Build.VERSION.SDK_INT < 11) {
                cbFreshLaunch.setEnabled(false);
            }
            // Cleared first so the set holds only this entry's activities.
            allowedChildWins.clear();
            allowedChildWins.addAll(appEntry.activityNames);
            mode = appEntry.column;
            // An entry without an intent cannot be launched, so every field is locked and it is
            // forced hidden, with no boot launch, fresh launch or data clear.
            if (appEntry.intent == null) {
                tbSetLabel.setEnabled(false);
                tbSetLabel.setFocusable(false);
                tbSetLabel.setFocusableInTouchMode(false);
                tbSetIcon.setEnabled(false);
                tbSetIcon.setFocusable(false);
                tbSetIcon.setFocusableInTouchMode(false);
                btBrowseIcon.setEnabled(false);
                btBrowseIcon.setFocusable(false);
                btBrowseIcon.setClickable(false);
                tbSetPassword.setEnabled(false);
                tbSetPassword.setFocusable(false);
                tbSetPassword.setFocusableInTouchMode(false);
                cbHideIcon.setChecked(true);
                cbHideIcon.setEnabled(false);
                cbFreshLaunch.setChecked(false);
                cbFreshLaunch.setEnabled(false);
                cbLaunchAtBoot.setChecked(false);
                cbLaunchAtBoot.setEnabled(false);
                cbClearAppData.setChecked(false);
                cbClearAppData.setEnabled(false);
            } else {
                tbSetIcon.setEnabled(true);
                tbSetIcon.setFocusable(true);
                tbSetIcon.setClickable(true);
                tbSetIcon.setFocusableInTouchMode(true);
                btBrowseIcon.setEnabled(true);
                btBrowseIcon.setFocusable(true);
                btBrowseIcon.setClickable(true);
                btBrowseIcon.setOnTouchListener(new FileBrowserTouchListener(this));
                cbHideIcon.setEnabled(true);
                cbHideIcon.setChecked(appEntry.isHidden());
                if (Build.VERSION.SDK_INT > 11) {
                    cbFreshLaunch.setEnabled(true);
                    cbFreshLaunch.setChecked(appEntry.isRestartTask());
                }
                cbLaunchAtBoot.setEnabled(!SureLockSettings.instance.isMultiUserMode());
                cbLaunchAtBoot.setChecked(appEntry.isShowCount());
                // Clearing app data is never offered for this app's own package.
                if (appEntry.packageName != null && !appEntry.packageName.trim().equals(getPackageName())) {
                    cbClearAppData.setChecked(appEntry.isHideFromDock());
                    // In single application mode the option is disabled and the reason is added to
                    // its label.
                    if (DeviceSettings.isSingleAppMode(this, DeviceSettings.currentUser)) {
                        cbClearAppData.setEnabled(false);
                        String msgToBeAppendedToClearAppData = System.getProperty("line.separator") + "Disable Single Application mode";
                        TextView cbClearAppDataText = (TextView) findViewById(R.id.cbClearAppDataText);
                        cbClearAppDataText.setText(getString(R.string.clearAppData) + msgToBeAppendedToClearAppData);
                    }
                    boolean isMDMEnabledForKillBottomBar = false;
                    try {
                        // Any failure reading the kill-bottom-bar value is logged and treated as
                        // false.
                        isMDMEnabledForKillBottomBar = AgentHelper.isTrueString(SureLockApplication.getInstance(this).getKillBottomBarValue());
                    } catch (Exception e) {
                        FileLogger.logException(e);
                    }
                    // When that value is not true, the option also depends on
                    // flushPendingEnterpriseState; a false result disables it and adds the
                    // kill-bottom-bar summary to the label.
                    if (!isMDMEnabledForKillBottomBar) {
                        if(!SureLockHelper.flushPendingEnterpriseState()){
                            cbClearAppData.setEnabled(false);
                            String msgToBeAppendedToClearAppData = System.getProperty("line.separator") + getString(R.string.killBottomBarSummary);
                            TextView cbClearAppDataText = (TextView) findViewById(R.id.cbClearAppDataText);
                            cbClearAppDataText.setText(getString(R.string.clearAppData) + msgToBeAppendedToClearAppData);
                        }                        
                    }
                } else {
                    cbClearAppData.setChecked(false);
                    cbClearAppData.setEnabled(false);
                }
            }
            updateChildWinsStatus();
            // Multi-user mode lists paths from the allowed-apps root folder; otherwise the menu
            // folder paths are used.
            pathData = SureLockSettings.instance.isMultiUserMode() ? SureLockHelper.getFolderPathsArray(AllowedAppList.rootFolderId) : SureLockHelper.getFolderPathsForMenu();
            
            // Moving needs more than one path; with only one, the row is disabled and the text
            // asks for folders.
            if (((String[]) pathData[0]).length > 1) {
                final LinearLayout changePathLayout = (LinearLayout) findViewById(R.id.changePath);
                changePathLayout.setEnabled(true);
                changePathLayout.setLongClickable(false);
                changePathLayout.setOnTouchListener(TouchFeedback.getTouchListener());
                changePathLayout.setOnClickListener(new MoveToFolderClickListener(this));
            } else {
                final LinearLayout changePathLayout = (LinearLayout)findViewById(R.id.changePath);
                changePathLayout.setEnabled(false);
                final TextView moveApp = (TextView) findViewById(R.id.moveApp);
                moveApp.setText("Add folders to enable this option");
            }
            currentPathView = (TextView)findViewById(R.id.currentPath);
            currentPathView.setText("Current Path: " + SureLockHelper.getFolderPath(appEntry.index));
            // Attached after setChecked(isHidden()) above so loading the stored value does not
            // trigger the listener.
            cbHideIcon.setOnCheckedChangeListener(new SpmCheckedChangeListener(this, cbHideIcon));
        } else {
            // No matching entry means there is nothing to edit.
            finish();
        }
        FileLogger.logExit();
    }

    /**
     * Android calls this once per id and shows the cached dialog afterwards, so each dialog below
     * reflects the state at the first showDialog call for that id.
     */
    @Override
    protected final Dialog onCreateDialog(final int id) {
        FileLogger.logEntry();
        Dialog dialog = null;
        switch (id) {
            

            case 17: {
                dialog = createChildWinDialog();
                // Show listeners need API 8 and above, so below that the dialog opens without one.
                if (Build.VERSION.SDK_INT > 7) {
                    dialog.setOnShowListener(new ChildWindowsShowListener(this, dialog));
                }
                break;
            }
            
            case 18: {
                // Reports that single application mode was turned off; it cannot be cancelled, and
                // its dismissal is handled by FinishOnDismissListener.
                dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.enableSPMLabel)
                .setMessage(R.string.sam_disabled)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .create();
                ((AlertDialog) dialog).setOnDismissListener(new FinishOnDismissListener(this));
                break;
            }
            
            case 0x24: {
                dialog = createIdleTimeoutDialog();
                dialog.setCancelable(false);
                final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.unitSelector);
                final EditText timeout = (EditText)dialog.findViewById(R.id.idleTimeoutValue);
                // The show listener is set only when the layout has both the unit selector and the
                // value field.
                if(radioGroup != null && timeout != null){
                    dialog.setOnShowListener(new TimeIntervalShowListener(this, radioGroup, timeout));
                }
                break;
            }
            case 125: {
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.no_child_window)
                        .setMessage(R.string.no_child_window_msg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                break;
            }
            default: {
                // Ids not handled here go to the platform default.
                dialog = super.onCreateDialog(id);
            }
        }
        return dialog;
    }
}
