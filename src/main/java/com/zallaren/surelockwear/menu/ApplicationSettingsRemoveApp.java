/*
 * Dialog-style activity that removes one launch item from a user's allowed apps. onCreate reads
 * UserName, and loadAppInfo uses the PACKAGE, CLASS and PARENT extras to find the matching saved
 * page. Accept runs onClickRemoveAppSettings, which removes the page through
 * SureLockUtils.removePage, sets AllowedAppList.appsChanged and HomeScreen.reloadApps, and deletes
 * WidgetInfo records for the same package and class. Removing the system Settings app while the
 * Bluetooth manager entry is active asks for a second confirmation, and removing the Bluetooth
 * manager itself also removes pages it had allowed. finish() refreshes the home app list whenever
 * appsChanged is set.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.FileAcceptFilter;
import com.zallaren.common.ui.SureEditTextView;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.io.File;
import java.util.Iterator;

public class ApplicationSettingsRemoveApp extends Activity implements
        FileAcceptFilter {
    TextView dialogTitle;
    TextView dialogMessage;
    CircledImageView acceptButton;
    CircledImageView declineButton;
    LaunchItem selectedApp;
    String userName = "";

    /**
     * this is the parent id (location) at which the app to be removed is
     * present
     */
    int parentId = -1;

    /**
     * Function created for instantiating all the buttons
     */
    private void bindViews() {
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogMessage = (TextView) findViewById(R.id.dialog_message);
        acceptButton = (CircledImageView) findViewById(R.id.accept_eula);
        declineButton = (CircledImageView) findViewById(R.id.decline_eula);
        dialogMessage.setVisibility(View.VISIBLE);
    }

    private final LaunchItem loadAppInfo() {
        FileLogger.logEntry();
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String packageName = extras.getString("PACKAGE");
            String className = extras.getString("CLASS");
            // A match needs package, activity and index == parentId, so the same app saved under
            // another parent is not picked.
            this.parentId = extras.getInt("PARENT", -1);

            // With no package name the lookup returns null, and the accept button then just closes
            // the screen.
            if (CommonUtils.isNullOrEmpty(packageName))
                return null;

            for (LaunchItem page : SureLockUtils.loadPagesFromSettings(this,
                    userName)) {
                if (page.packageName.equals(packageName)
                        && page.activityName.equals(className)
                        && page.index == this.parentId)
                    return page;
            }

        }
        FileLogger.logExit();
        return null;
    }

    public final synchronized void OnBackButtonClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean accept(File f) {
        FileLogger.logEntry();
        if (CommonUtils.isValidImage(f.getAbsolutePath())) {
            ((SureEditTextView) findViewById(R.id.tbSetIcon)).setText(f
                    .getAbsolutePath());
            return true;
        } else {
            Toast.makeText(ApplicationSettingsRemoveApp.this,
                    R.string.invalid_image, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public boolean acceptWithHidden(File f, boolean saveOrLoad) {
        FileLogger.logEntry();
        return false;
    }

    @Override
    public final void finish() {
        FileLogger.logEntry();
        // appsChanged is a static flag shared with AllowedAppList, so a removal made here makes
        // the home screen refresh when this screen closes.
        if (AllowedAppList.appsChanged) {
            HomeScreen.refreshAppList();
        }

        CommonUtils.unregisterActivity(this);
        super.finish();
        FileLogger.logExit();
    }

    public final synchronized void onClickRemoveAppSettings(View v) {
        FileLogger.logEntry();
        // The item was not found in the saved pages, so there is nothing to remove.
        if (this.selectedApp == null) {
            finish();
            return;
        }
        // Removing Settings while the Bluetooth manager entry is active asks for confirmation
        // first. The contains check depends on LaunchItem equality for this package, class and user.
        if(selectedApp.packageName.equals("com.android.settings") &&
                LicenseChecker.activeItems.contains( new LaunchItem("com.zallaren.surelock", "com.zallaren.bluetoothmanager.BluetoothActivity", this.userName) ) )
        {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.remove_settings_app_msg)
                    .setPositiveButton(R.string.cont,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The index is set back to the parent location before removal
                                    // so removePage targets the entry at that location.
                                    selectedApp.index = parentId;
                                    SureLockUtils.removePage(selectedApp, userName);
                                    AllowedAppList.appsChanged = true;
                                    HomeScreen.reloadApps = true;
                                    // Every WidgetInfo record with the same package and class is
                                    // dropped, whatever its parent.
                                    for (WidgetInfo app : WidgetInfo.getAllWidgets()) {
                                        if (app.packageName
                                                .equals(selectedApp.packageName)
                                                && app.className
                                                .equals(selectedApp.activityName)) {
                                            app.delete();
                                        }
                                    }
                                    finish();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel only closes the dialog; nothing is removed and the activity stays
                    // open.
                    return;
                }
            }).create().show();

        }
        else
        {
            // The follow-up clean-up runs only when removePage reports success.
            if (SureLockUtils.removePage(this.selectedApp, this.userName)) {
                // also remove the pages that were allowed through the Bluetooth manager
                boolean isBluetoothAdd = false;
                if(selectedApp.activityName.equalsIgnoreCase("com.zallaren.bluetoothmanager.BluetoothActivity"))
                {
                    // Each active Settings entry is removed when settings are allowed by
                    // Bluetooth, and each Bluetooth package entry is removed when that package is
                    // allowed by Bluetooth. Removing the Bluetooth entry also turns off the
                    // above-lock-screen setting.
                    for (Iterator<LaunchItem> it = LicenseChecker.activeItems.iterator(); it.hasNext();) {
                        LaunchItem entry = it.next();
                        if(entry.packageName.equalsIgnoreCase("com.android.settings") && SettingsStore.settings.isSettingsAllowedByBT())
                        {
                            SureLockUtils.removePage(entry, this.userName);
                            isBluetoothAdd =true;
                        }
                        else if(entry.packageName.equalsIgnoreCase("com.android.bluetooth") && SettingsStore.settings.isBlueToothPackageAllowedByBT()){
                            SureLockUtils.removePage(entry, this.userName);
                            SettingsStore.settings.setAboveLockScreen(false);
                        }
                    }

                    // Bluetooth permission is cleared only if a Settings page was actually removed
                    // in the loop.
                    if(isBluetoothAdd){
                        SettingsStore.settings.setBluetoothAllowed(false);
                    }
                }
                AllowedAppList.appsChanged = true;
                HomeScreen.reloadApps = true;
                for (WidgetInfo app : WidgetInfo.getAllWidgets()) {
                    if (app.packageName.equals(this.selectedApp.packageName)
                            && app.className
                            .equals(this.selectedApp.activityName)) {
                        app.delete();

                    }
                }
            }

            findViewById(R.id.cbHideIcon);
            // When single-app mode is on but no single intent remains for this user, single-app
            // mode is switched off and dialog 18 is shown. In that case the activity stays open
            // instead of finishing.
            if (UserPrefs.isSingleAppMode(this, this.userName)
                    && SureLockUtils.getSingleIntent(this.userName) == null) {
                UserPrefs.setSingleAppMode(this, this.userName, false);
                showDialog(18);

            }
            else
            {
                finish();
            }

            FileLogger.logExit();

        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        FileLogger.logEntry();
        super.onCreate(savedInstanceState);
        // Without loaded settings, or when HomeScreen.isBusy() is false, the home screen is
        // relaunched and this activity closes.
        if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
            startActivity(new Intent(this, HomeScreen.class).putExtra(
                    "LaunchedManually", true));
            finish();
            return;
        }

        Bundle extras = this.getIntent().getExtras();
        // The starting intent must carry extras with UserName; loadAppInfo reads pages for this
        // user.
        this.userName = extras.getString("UserName");

        //Screen level flags set
        CommonUtils.applyWindowFlags(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_dialogs);
        this.bindViews();
        // This runs after userName is set, because the lookup reads that user's pages.
        this.selectedApp = this.loadAppInfo();
        // When no page matches, the title and message keep their layout text, and accept simply
        // closes the screen.
        if (this.selectedApp != null) {
            this.dialogTitle.setText(this.selectedApp.label);
            this.dialogMessage
                    .setText("This will remove the application from allowed applications list");
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRemoveAppSettings(v);
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
