/*
 * Settings screen for a wearable home launcher. It is built from a preference XML resource, edits
 * one user's values through UserPrefs, and edits shared values through SettingsStore and
 * DeviceSettings. onCreate builds the screen only when SettingsStore.settings exists and
 * HomeScreen is busy; it then gives each preference a listener that stores the new value,
 * refreshes its summary and often sets HomeScreen.reloadApps. Editors and confirmations are
 * numbered dialogs that onCreateDialog creates on request from showDialog. An icon-size change
 * that would disturb customized icon positions waits in the static pending fields until dialog 31
 * is answered. On API 23 and below, taps on text fields start KeyBoardAct for a result, and
 * onActivityResult writes the returned text into the field named by the returnClass extra;
 * onResume and onWindowFocusChanged re-sync preferences with state that may have changed
 * elsewhere.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.wearable.view.CircledImageView;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.CustomPreferences.CustomCheckPreference;
import com.zallaren.common.CustomPreferences.CustomListPreference;
import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.Constants;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.KeyBoardAct;
import com.zallaren.common.ui.LicenseKeyInfo;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.strongbox.MainActivity;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.BluetoothStateReceiver;
import com.zallaren.surelockwear.service.LocationReceiver;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.WifiStateReceiver;

import java.util.List;

/**
 * Settings Page for SureLock
 */
public final class SurelockSettings extends PreferenceActivityWithToolbar implements View.OnTouchListener {
    /**
     * EditText for Password.
     */
    EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    private PreferenceScreen prefScreen;
    private CustomPreference changePasswordPref;
    private CustomPreference miscSettingsPref;

    private CustomCheckPreference hideAppNamePref;
    CustomListPreference labelColorPref;
    CustomListPreference iconSizePref;
    CustomListPreference fontSizePref;
    CustomCheckPreference watchFacePref;
    private CustomListPreference bluetoothPref;

    private CheckBoxPreference csdServicePref;
    CustomPreference singleAppModePref;
    private CheckBoxPreference disableOtherHomesPref;
    CustomPreference wallpaperIconPref;
    CustomPreference wallpaperPositionPref;

    PreferenceCategory settingsCategory;

    /**
     * Six control checkboxes that onResume touches only when every one of them is non-null; when
     * device admin is unsupported it forces all six allowed-flags in SettingsStore off and mirrors
     * them here.
     */
    CheckBox wifiCheckBox, bluetoothCheckBox, mobileDataCheckBox,locationCheckBox,
            volumeCheckBox, adminCheckBox;

    /**
     * The cell-configuration view and its four row and column fields are inflated at the start of
     * onCreate, before the home-screen guard, so they exist even on the path that redirects to
     * HomeScreen.
     */
    View cellConfigView;
    Dialog cellConfigDialog;
    EditText rowsEdit, columnsEdit, rowsLandscapeEdit, columnsLandscapeEdit;
    /**
     * Message text for dialog 18. onCreateDialog builds each numbered dialog once and the activity
     * reuses it, so this text is read when that dialog is first created, not each time it is
     * shown.
     */
    private static String dialogMessage = "";

    /**
     * Icon size chosen in the list but held back while dialog 31 asks whether to reset customized
     * icon positions; -1 means nothing is pending, and applyIconSize sets it back to -1 after it
     * acts.
     */
    static int pendingIconSize = -1;
    /**
     * Icon padding waiting on the same confirmation; applyIconAlignment treats -1 as nothing to
     * apply and resets this field to -1 after storing a value.
     */
    static int pendingIconAlign = -1;
    /**
     * Font-size counterpart of the pending fields; applyFontSize resets it to -1 after it acts on
     * a real value.
     */
    private static int pendingFontSize = -1;
    /**
     * When true, applyIconSize stores size 3 directly instead of opening the custom-size dialog
     * 52. The No button of dialog 31 sets it, so re-applying a stored custom size does not prompt
     * again; the Yes button and a direct change from the list clear it.
     */
    static boolean skipIconReset = false;

    /**
     * Most recently created activity, set in onCreate only when the settings screen actually
     * builds. Static helpers such as getHandler, showPasswordWarning and
     * createChangePasswordDialog reach the activity through it.
     */
    static SurelockSettings instance;
    /**
     * User whose preferences this screen edits, read from the UserName extra. An empty value
     * selects the default user: misc settings are enabled only then, and onWindowFocusChanged
     * copies this value into UserPrefs.userId.
     */
    String userName = "";
    /**
     * Kept so the preference click listeners can skip opening a second copy while one is already
     * showing.
     */
    Dialog changePasswordDialog = null;
    Dialog wallpaperDialog = null;
    /**
     * True from onResume until onPause, so other code can tell whether this screen is in the
     * foreground.
     */
    public static boolean sActive = false;
    static boolean sInitialized = false;
    /**
     * Created when the activity object is constructed, so it is bound to the main thread's looper;
     * the worker thread in updateWallpaperSummary posts its preference updates through it.
     */
    private final Handler handler = new Handler();
    PreferenceScreen rootScreen;
    /**
     * Message for dialog 61, read when that dialog is first created.
     */
    private String warningMessage = "";
    /**
     * Enterprise agent version parsed in onCreate. enterpriseAbove135 needs a version above 1.35
     * plus the agent's manufacturer check. enterpriseAbove153 is computed twice: first with a 1.53
     * threshold for the device-admin lookup, then overwritten with a 1.73 threshold, which is the
     * value onResume sees.
     */
    private double androidVersion = 0;
    private boolean enterpriseAbove135 = false;
    private boolean enterpriseAbove153 = false;
    EditText customFontSizeEdit;
    EditText customIconSizeEdit;
    FrameLayout singleButtonLayout;
    FrameLayout doubleButtonLayout;
    CircledImageView acceptSingleButton;
    CircledImageView acceptDoubleButton;
    CircledImageView declineDoubleButton;
    TextView dialogMessageView;
    boolean needsAdminRefresh = false;
    /**
     * True when the product is activated and the license permits password changes; together with
     * verifyStoredKey it decides whether the change-password entry shows the trial message.
     */
    private boolean licensed = false;
    /**
     * Device-admin receiver found in onCreate on API 21 and 22; onResume asks the device policy
     * manager whether it is active.
     */
    private ComponentName adminComponent = null;
    /**
     * Keyboard mode last requested from KeyBoardAct, and the text it last returned.
     */
    String keyboardRequest = "";
    String keyboardMessage = "";
    private Boolean cachedFlag = null;

    /**
     * @return the handler
     */
    public static Handler getHandler() {
        // Returns the handler of the latest instance, so callers depend on onCreate having set
        // instance first.
        return instance.handler;
    }

    /**
     * Show warning dialog, regarding the conditions when password is needed to access Settings page.
     */
    public static final void showPasswordWarning(Context context) {
        // Non-cancelable confirmation. OK opens managed dialog 130 on the latest instance to set
        // the admin password and turns the admin-password flag on; Cancel turns it off. onResume
        // and the dialog's own cancel button turn the flag off again when device admin is
        // unsupported or no password is stored.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.pwdwarning);
        builder.setCancelable(false);
        builder.setPositiveButton("OK, Got It!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                instance.showDialog(130);
                SettingsStore.setAdminPasswordEnabled(true);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SettingsStore.setAdminPasswordEnabled(false);
            }
        });
        builder.show();
    }

    /**
     * Looks up the views of the warning_dialogs layout into fields, so it must run after
     * setContentView. It sets the default warning text and makes the dialog non-cancelable;
     * callers then choose which button layout to show.
     */
    private void bindWarningViews(Dialog dialog){
        dialogMessageView = (TextView) dialog.findViewById(R.id.dialog_message);
        doubleButtonLayout = (FrameLayout) dialog.findViewById(R.id.doublebtnlayout);
        singleButtonLayout = (FrameLayout) dialog.findViewById(R.id.singlebtnlayout);
        acceptSingleButton = (CircledImageView) dialog.findViewById(R.id.accept_eula_single);
        acceptDoubleButton = (CircledImageView) dialog.findViewById(R.id.accept_eula_double);
        declineDoubleButton = (CircledImageView) dialog.findViewById(R.id.decline_eula_double);

        dialogMessageView.setText(R.string.pwdwarning);
        dialog.setCancelable(false);
    }
    /**
     * Builds a fresh warning dialog on each call and replaces changePasswordDialog. In trial state
     * (not licensed, but verifyStoredKey true) a single button shows the branded trial message;
     * otherwise accept and decline buttons show the password warning. Either accept button repeats
     * the license test at click time, opens managed dialog 14 (the per-user password editor) only
     * when the state is no longer trial, and then dismisses the warning. Exceptions while building
     * are logged and swallowed.
     */
    void showChangePasswordDialog(Preference preference) {
        try {
            changePasswordDialog = new Dialog(preference.getContext(), R.style.DialogDismiss);
            {
                changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                {
                    changePasswordDialog.setContentView(R.layout.warning_dialogs);
                    bindWarningViews(changePasswordDialog);
                    // Example: licensed false and verifyStoredKey true gives the single-button
                    // trial layout; licensed true gives the two-button layout whatever the stored
                    // key says.
                    if(!licensed && LicenseChecker.verifyStoredKey()){
                        doubleButtonLayout.setVisibility(View.GONE);
                        singleButtonLayout.setVisibility(View.VISIBLE);
                        dialogMessageView.setText(ConfigLoader.getBrandedString(R.string.trial_password_change_msg, this));
                        acceptSingleButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This is the branch condition above inverted, evaluated again on
                                // click. If the key state has not changed since the dialog was
                                // built, the click only dismisses.
                                if(!LicenseChecker.verifyStoredKey() || licensed) {
                                    showDialog(14);
                                }
                                dismissDialog(changePasswordDialog);
                            }
                        });
                    }else {
                        doubleButtonLayout.setVisibility(View.VISIBLE);
                        singleButtonLayout.setVisibility(View.GONE);
                        dialogMessageView.setText(R.string.pwdwarning);
                        acceptDoubleButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(!LicenseChecker.verifyStoredKey() || licensed){
                                    showDialog(14);
                                }
                                dismissDialog(changePasswordDialog);
                            }
                        });
                        declineDoubleButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissDialog(changePasswordDialog);
                            }
                        });
                    }
                }
                // Non-cancelable, so the back key cannot close it; only its buttons dismiss it.
                changePasswordDialog.setCancelable(false);
                changePasswordDialog.show();
            }
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in Showing Change Password Dialog" + e);
        }
    }

    /**
     * Builds the dialog that sets the admin password.
     */
    public static final Dialog createChangePasswordDialog(final Context context) {
        // Static builder for the admin-password dialog used as managed dialog 130. The typed old
        // password is compared as is with SettingsStore.getAdminPassword(), whereas the per-user
        // dialog compares encoded values. On success the password also goes to DeviceAdmin and to
        // MainActivity through instance, so an instance must exist.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View dialogView = mInflater.inflate(R.layout.newpassword, null);
        final EditText oldPwdEdit = (EditText) dialogView.findViewById(R.id.editTextOPwd);
        TextView oldPasswordLabel = (TextView) dialogView.findViewById(R.id.textViewOldPwd);
        // The old-password row is hidden when no admin password is stored, since there is nothing
        // to verify. Dialog 130's onShow repeats this test because the reused dialog may outlive a
        // password change.
        int visibility = CommonUtils.isNullOrEmpty(SettingsStore.getAdminPassword()) ? View.GONE : View.VISIBLE;
        oldPwdEdit.setVisibility(visibility);
        oldPasswordLabel.setVisibility(visibility);
        final EditText newPwdEdit = (EditText) dialogView.findViewById(R.id.editTextNPwd);
        final EditText confirmPwdEdit = (EditText) dialogView.findViewById(R.id.editTextCPwd);
        dialogView.findViewById(R.id.btnChangePwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                // Checks run in order: old password (skipped when none is stored), then new equals
                // confirm, then length of at least 4. Example: no stored password, with new and
                // confirm both "abc", passes the first two checks and fails on length; both new
                // fields are cleared and focus returns to the new field.
                if (CommonUtils.isNullOrEmpty(SettingsStore.getAdminPassword()) ||oldPwdEdit.getText().toString().equals(SettingsStore.getAdminPassword())) {
                    if (newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
                        if (newPwdEdit.getText().toString().length() >= 4) {
                            SettingsStore.setAdminPassword(newPwdEdit.getText().toString());
                            Toast.makeText(context, R.string.pwd_success, Toast.LENGTH_LONG).show();
                            confirmPwdEdit.clearFocus();
                            dialog.dismiss();
                            // The enabled flag is set after dismissing. With device admin
                            // supported and a password now stored, the password is handed to
                            // DeviceAdmin, and MainActivity is started with it and the
                            // special-lock safe-mode flag as extras.
                            SettingsStore.setAdminPasswordEnabled(true);
                            if (DeviceAdmin.isSupported() && !CommonUtils.isNullOrEmpty(SettingsStore.getAdminPassword())) {
                                DeviceAdmin.setPassword(SettingsStore.getAdminPassword());
                                Intent adminPassIntent = new Intent(SettingsStore.settings.context, MainActivity.class).putExtra("password", SettingsStore.getAdminPassword());
                                instance.startActivity(adminPassIntent.putExtra("usespeciallocksafemode", SettingsStore.isUseSpecialLockSafeMode()));
                            }
                        } else {
                            Toast.makeText(context, "Password cannot be less than 4 characters", Toast.LENGTH_LONG).show();
                            newPwdEdit.requestFocus();
                            confirmPwdEdit.setText("");
                            newPwdEdit.setText("");
                        }
                    } else {
                        Toast.makeText(context, R.string.pwd_err1, Toast.LENGTH_LONG).show();
                        newPwdEdit.requestFocus();
                        confirmPwdEdit.setText("");
                        newPwdEdit.setText("");
                    }
                } else {
                    Toast.makeText(context, R.string.pwd_err2, Toast.LENGTH_LONG).show();
                    oldPwdEdit.setText("");
                }
            }
        });

        dialogView.findViewById(R.id.btnCancelPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
                // The two conditions are exact complements, so exactly one branch runs. Without
                // device admin or without a stored password, the feature is switched off with a
                // toast; otherwise the existing password is re-applied to DeviceAdmin and
                // MainActivity is started just as on success.
                if (!DeviceAdmin.isSupported() || CommonUtils.isNullOrEmpty(SettingsStore.getAdminPassword())) {
                    Toast.makeText(context, "Password is mandatory for this feature", Toast.LENGTH_LONG).show();
                    SettingsStore.setAdminPasswordEnabled(false);
                }
                if (DeviceAdmin.isSupported() && !CommonUtils.isNullOrEmpty(SettingsStore.getAdminPassword())) {
                    DeviceAdmin.setPassword(SettingsStore.getAdminPassword());
                    Intent adminPassIntent = new Intent(SettingsStore.settings.context, MainActivity.class).putExtra("password", SettingsStore.getAdminPassword());
                    instance.startActivity(adminPassIntent.putExtra("usespeciallocksafemode", SettingsStore.isUseSpecialLockSafeMode()));
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);

        return dialog;
    }

    /**
     * Null-safe dismiss for the dialog fields, which stay null until first built.
     */
    private void dismissDialog(Dialog dialog){
        if(dialog != null){
            dialog.dismiss();
        }
    }


    /**
     * Rebuilds the wallpaper alignment dialog on each call, choosing a round or square layout by
     * screen shape. Accept maps the checked radio to alignment 0 "Center" or 1 "Fill", saves both
     * number and name for the user, and refreshes the preference summary. If neither radio is
     * checked, nothing is saved but the summary is still refreshed. Unlike the password dialogs,
     * this one can be cancelled with back.
     */
    void showWallpaperPositionDialog(Preference preference) {
        try {
            wallpaperDialog = new Dialog(preference.getContext(), R.style.DialogDismiss);
            {
                wallpaperDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                {
                    if(CommonUtils.isScreenRound2(getApplicationContext())){
                        wallpaperDialog.setContentView(R.layout.custom_wallpaper_radio);
                    } else {
                        wallpaperDialog.setContentView(R.layout.custom_wallpaper_radio_square);
                    }

                    final RadioGroup group = (RadioGroup) wallpaperDialog.findViewById(R.id.preferencegroup);
                    CircledImageView acceptBtn = (CircledImageView) wallpaperDialog.findViewById(R.id.acceptbutton);
                    CircledImageView declineBtn = (CircledImageView) wallpaperDialog.findViewById(R.id.decline_wallpaper);
                    acceptBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (wallpaperDialog != null) {
                                if (group.getCheckedRadioButtonId() == R.id.radio_CENTER) {
                                    UserPrefs.setWallpaperAlignment(SurelockSettings.this, userName, 0);
                                    UserPrefs.setWallpaperAlignmentName(SurelockSettings.this, userName, "Center");
                                } else if (group.getCheckedRadioButtonId() == R.id.radio_FILL) {
                                    UserPrefs.setWallpaperAlignment(SurelockSettings.this, userName, 1);
                                    UserPrefs.setWallpaperAlignmentName(SurelockSettings.this, userName, "Fill");
                                }
                                wallpaperPositionPref.setSummary(UserPrefs.getWallpaperAlignmentName(SurelockSettings.this, userName));
                                wallpaperDialog.dismiss();
                            }
                        }
                    });
                    // Initial selection: with no saved name the Center radio is checked; otherwise
                    // a stored alignment of 0 selects Center and any other number selects Fill, so
                    // a stored 1 checks Fill.
                    if (UserPrefs.getWallpaperAlignmentName(this, userName).equals("")) {
                        group.check(R.id.radio_CENTER);
                    } else {
                        group.check(UserPrefs.getWallpaperAlignment(this, userName) == 0 ? R.id.radio_CENTER : R.id.radio_FILL);
                    }
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                        }
                    });

                    declineBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (wallpaperDialog != null) {
                                wallpaperDialog.dismiss();
                            }
                        }
                    });
                }
                wallpaperDialog.setCancelable(true);
                wallpaperDialog.show();
            }
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in Wallpaper Position Dialog" + e);
        }
    }

    private boolean checkFlag(boolean justCheck) {
        synchronized (this) {
        }
        return false;
    }

    /**
     * Applies a chosen icon-size index. -1 returns at once and leaves the pending field as it is.
     * Index 3 (custom) opens managed dialog 52 unless skipIconReset is set; that dialog stores 3
     * only when its value is accepted. Any other index is stored, read back through
     * getHomeIconSizeOrDefault to resync the list selection, and shown in the summary; for example
     * 2 stores 2 and the summary ends in " Large". The pending size is then cleared.
     */
    void applyIconSize(int iconSizeValue) {
        if (iconSizeValue == -1) {
            return;
        }

        if (iconSizeValue == 3 && !skipIconReset) {
            showDialog(52);
        } else {
            UserPrefs.setHomeIconSize(this, userName, iconSizeValue);
            iconSizePref.setValueIndex(UserPrefs.getHomeIconSizeOrDefault(this, userName));
            updateIconSizeSummary();
        }

        pendingIconSize = -1;
    }

    /**
     * Font counterpart of applyIconSize. -1 is ignored; 4 (custom) opens a new custom font dialog
     * that stores 4 only on accept. Any other index is stored, read back into the list and
     * summarized, and the pending font size is then cleared.
     */
    private void applyFontSize(int fontSizeValue) {
        if (fontSizeValue == -1) {
            return;
        }

        if (fontSizeValue == 4) {
            // Built by createCustomSizeDialog and shown directly rather than through showDialog. A
            // new dialog therefore replaces customFontSizeEdit each time and reads the stored
            // custom size fresh.
            createCustomSizeDialog().show();
        } else {
            UserPrefs.setHomeFontSize(this, userName, fontSizeValue);
            fontSizePref.setValueIndex(UserPrefs.getHomeFontSize(this, userName));
            updateFontSizeSummary();
        }

        pendingFontSize = -1;
    }

    /**
     * Stores the icon padding for the user unless the value is -1, then clears the pending
     * alignment.
     */
    void applyIconAlignment(int iconAlignValue) {
        if (iconAlignValue == -1) {
            return;
        }

        UserPrefs.setIconPadding(this, userName, iconAlignValue);
        pendingIconAlign = -1;
    }

    /**
     * Reports whether any launch item has a saved landscape or portrait position other than -1.
     * The items come from LicenseChecker.activeItems when userName matches UserPrefs.userId, and
     * from the saved pages otherwise. An empty list yields false. A true result makes the
     * icon-size listener ask through dialog 31 before resizing.
     */
    boolean hasCustomizedIcons() {
        for (LaunchItem appEntry : (SureLockUtils.matchesUser(userName, UserPrefs.userId) ? LicenseChecker.activeItems :
                SureLockUtils.loadPagesFromSettings(this, userName))) {
            if (appEntry.landscapePosition != -1 || appEntry.portraitPosition != -1) {
                return true;
            }
        }

        return false;
    }

    private void refreshDeviceAdmin() {
        if (Build.VERSION.SDK_INT >= 22 && needsAdminRefresh) {
            if (SureLockUtils.hasUsageAccess(getApplicationContext())) {
                return;
            }
        }
    }

    /**
     * Resolves the wallpaper summary on a new worker thread, since the checks touch the file
     * system, and posts every preference change through the handler to the main thread. An empty
     * path gets the default-wallpaper text, with the external storage directory as default value.
     * Otherwise the summary is the path itself for a valid image, the path behind a not-an-image
     * prefix for an existing file, or the path behind a file-not-found prefix, and the default
     * value becomes the path.
     */
    private void updateWallpaperSummary() {
        new Thread() {
            public void run() {

                if (wallpaperIconPref != null) {
                    final String wallpaperPath = UserPrefs.getWallpaperPath(SurelockSettings.this, userName);
                    if (CommonUtils.isNullOrEmpty(wallpaperPath)) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                wallpaperIconPref.setSummary(R.string.default_wallpaper);
                                wallpaperIconPref.setDefaultValue(Environment.getExternalStorageDirectory().getAbsolutePath());

                            }
                        });

                    } else {
                        if (CommonUtils.isValidImage(wallpaperPath) ||
                                CommonUtils.isValidImage(wallpaperPath)) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    wallpaperIconPref.setSummary(wallpaperPath);

                                }
                            });
                        } else if (CommonUtils.fileExists(wallpaperPath)) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    wallpaperIconPref.setSummary(getResources().getString(R.string.not_img_file) + wallpaperPath);
                                }
                            });
                        } else {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    wallpaperIconPref.setSummary(getResources().getString(R.string.file_not_found) + wallpaperPath);
                                }
                            });
                        }
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                wallpaperIconPref.setDefaultValue(wallpaperPath);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Maps the stored icon-size index to a summary: 0 Small, 1 Medium, 2 Large, 3 Custom with the
     * stored custom percentage. Any other index leaves the summary unchanged.
     */
    private void updateIconSizeSummary() {
        switch (UserPrefs.getHomeIconSizeOrDefault(this, userName)) {
            case 0:
                iconSizePref.setSummary(getResources().getString(R.string.app_size) + " Small");
                break;

            case 1:
                iconSizePref.setSummary(getResources().getString(R.string.app_size) + " Medium");
                break;

            case 2:
                iconSizePref.setSummary(getResources().getString(R.string.app_size) + " Large");
                break;

            case 3:
                iconSizePref.setSummary(getResources().getString(R.string.app_size) + " Custom " + SettingsStore.getCustomIconSize() + "%%");
                break;
        }
    }

    /**
     * Builds the custom font-size dialog. It is non-cancelable and prefilled with the stored
     * custom font size, with the cursor at the end. It uses the asset typeface when that loads and
     * the default typeface otherwise. Its field is kept in customFontSizeEdit so that
     * onActivityResult can fill it from the on-screen keyboard.
     */
    private Dialog createCustomSizeDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogDismiss);
        dialog.setCancelable(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View dialogView = mInflater.inflate(R.layout.custom_size_dialog, null);

        customFontSizeEdit = (EditText) dialogView.findViewById(R.id.customSizeEdit);
        TextView customFontLabel = (TextView) dialogView.findViewById(R.id.customSizeTitle);
        customFontSizeEdit.setText(String.valueOf(SettingsStore.getCustomFontSize()));
        customFontSizeEdit.setSelection(customFontSizeEdit.getText().length());
        customFontLabel.setText(R.string.CustomFontLabel);
        customFontSizeEdit.setHint(getString(R.string.fontsizehintshort));
        try {
            customFontSizeEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf"));
        } catch (Exception e) {
            e.printStackTrace();

        }

        // On API 23 and below a tap opens KeyBoardAct in numeric mode with requestClass "font",
        // and the text comes back through onActivityResult as returnClass "font". Above API 23 the
        // tap does nothing extra and the system keyboard is used.
        customFontSizeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(SurelockSettings.this, KeyBoardAct.class);
                    keyboardRequest = Constants.KEYBOARD_NUMERIC;
                    intent.putExtra("KEYBOARDREQ", keyboardRequest);
                    intent.putExtra("requestClass", "font");
                    startActivityForResult(intent, 1);

                }

            }
        });


        dialogView.findViewById(R.id.acceptbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customSize = customFontSizeEdit.getText().toString();
                try {
                    // Accepts 10 to 100 inclusive; it then stores font index 4 and the value and
                    // dismisses. Example: "5" shows the range warning and the dialog stays open,
                    // while "50" is saved. Text that is not a number is only logged, with no
                    // toast, and the dialog stays open.
                    if (Integer.parseInt(customSize) >= 10 && Integer.parseInt(customSize) <= 100) {
                        UserPrefs.setHomeFontSize(SurelockSettings.this, userName, 4);
                        SettingsStore.setCustomFontSize(Integer.parseInt(customSize));
                        fontSizePref.setSummary(getResources().getString(R.string.app_font_size) + " Custom " + SettingsStore.getCustomFontSize() + "%%");
                        dialog.dismiss();

                    } else {
                        Toast.makeText(SurelockSettings.this,
                                "Warning : Enter a value between 10 and 100", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException nfe) {
                    FileLogger.logException(nfe);
                }
            }
        });
        dialogView.findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the list to the stored font index. This undoes the custom choice
                // the list already recorded when its change listener returned true.
                fontSizePref.setValueIndex(UserPrefs.getHomeFontSize(SurelockSettings.this, userName));
                dialog.dismiss();
            }

        });
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * Maps the stored font-size index to a summary: 0 same as icon size, 1 Small, 2 Medium, 3
     * Large, 4 Custom with the stored percentage. Other values leave the summary unchanged.
     */
    private void updateFontSizeSummary() {
        switch (UserPrefs.getHomeFontSize(this, userName)) {
            case 0:
                fontSizePref.setSummary(getResources().getString(R.string.app_font_size) + "Same as Icon Size");
                break;

            case 1:
                fontSizePref.setSummary(getResources().getString(R.string.app_font_size) + "Small");
                break;

            case 2:
                fontSizePref.setSummary(getResources().getString(R.string.app_font_size) + "Medium");
                break;

            case 3:
                fontSizePref.setSummary(getResources().getString(R.string.app_font_size) + "Large");
                break;

            case 4:
                fontSizePref.setSummary(getResources().getString(R.string.app_font_size) + "Custom" + SettingsStore.getCustomFontSize() + "%%");
                break;
        }
    }

    private synchronized boolean isFlagSet() {
        return checkFlag(false);
    }

    private void checkSystemState() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && isFlagSet() &&
                !UserPrefs.isDisableStatusBar(this, userName) &&
                !UserPrefs.isKillBottomBar(this, userName)) {
        }
    }

    /**
     * Builds the custom icon-size dialog used as managed dialog 52. The activity reuses a managed
     * dialog, so the onShow listener in onCreateDialog reloads the stored size into the field each
     * time it appears. A tap on the field on API 23 and below routes to KeyBoardAct with
     * requestClass "icon".
     */
    private Dialog createCustomIconSizeDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogDismiss);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View dialogView = mInflater.inflate(R.layout.custom_size_dialog, null);
        TextView customSizeLabel = (TextView) dialogView.findViewById(R.id.customSizeTitle);
        customIconSizeEdit = (EditText) dialogView.findViewById(R.id.customSizeEdit);

        customIconSizeEdit.setText(String.valueOf(SettingsStore.getCustomIconSize()));
        customSizeLabel.setText(R.string.CustomIconLabel);
        customIconSizeEdit.setHint(getString(R.string.iconsizehintshort));

        customIconSizeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(SurelockSettings.this, KeyBoardAct.class);
                    keyboardRequest = Constants.KEYBOARD_NUMERIC;
                    intent.putExtra("KEYBOARDREQ", keyboardRequest);
                    intent.putExtra("requestClass", "icon");
                    intent.putExtra("hintInfo", "Icon Size");
                    startActivityForResult(intent, 1);

                }

            }
        });

        dialogView.findViewById(R.id.acceptbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customSize = customIconSizeEdit.getText().toString();

                try {
                    // Accepts 10 to 125 inclusive, a wider upper bound than the 100 allowed for
                    // fonts. Example: "120" stores icon index 3 and the value 120; "130" shows the
                    // warning and keeps the dialog open; a non-number is only logged.
                    if (Integer.parseInt(customSize) >= 10 && Integer.parseInt(customSize) <= 125) {
                        UserPrefs.setHomeIconSize(SurelockSettings.this, userName, 3);
                        SettingsStore.setCustomIconSize(Integer.parseInt(customSize));
                        iconSizePref.setSummary(getResources().getString(R.string.app_size) + " Custom " +
                                SettingsStore.getCustomIconSize() + " %%");
                        dialog.dismiss();
                    } else {
                        Toast.makeText(SurelockSettings.this,
                                "Warning : Enter a value between 10 and 125", Toast.LENGTH_SHORT).show();

                    }
                } catch (NumberFormatException nfe) {
                    FileLogger.logException(nfe);
                }
            }
        });

        dialogView.findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts the list back on the stored icon index. That may still be the
                // previous size, because index 3 is stored only on accept.
                iconSizePref.setValueIndex(UserPrefs.getHomeIconSizeOrDefault(SurelockSettings.this, userName));
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * Builds managed dialog 14 for the current user's password. The fields are masked, scroll
     * horizontally rather than wrap, and send touches to onTouch so that older API levels get
     * KeyBoardAct. The typed old password is encoded with CommonUtils.encodePassword and compared
     * with the stored value. The new one must match its confirmation, and its encoding must not
     * equal, ignoring case, the password of any AdminUser; the raw new text is then passed to
     * setEncryptedPassword.
     */
    private final Dialog createPasswordChangeDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogDismiss);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View dialogView = mInflater.inflate(R.layout.newpassword, null);
        oldPasswordEdit = (EditText) dialogView.findViewById(R.id.editTextOPwd);
        newPasswordEdit = (EditText) dialogView.findViewById(R.id.editTextNPwd);
        confirmPasswordEdit = (EditText) dialogView.findViewById(R.id.editTextCPwd);
        oldPasswordEdit.setHorizontallyScrolling(true);
        oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswordEdit.setHorizontallyScrolling(true);
        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordEdit.setHorizontallyScrolling(true);
        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        oldPasswordEdit.setOnTouchListener(this);
        newPasswordEdit.setOnTouchListener(this);
        confirmPasswordEdit.setOnTouchListener(this);

        dialogView.findViewById(R.id.btnChangePwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                if (CommonUtils.encodePassword(oldPasswordEdit.getText().toString()).equals(UserPrefs.getPassword(SurelockSettings.this, userName))) {
                    if (newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        // The admin-user list is loaded from AdminUser.loadAll only when the
                        // shared list is empty, so an already filled list is reused as is.
                        if (LicenseChecker.appItems.size() == 0) {
                            LicenseChecker.appItems.clear();
                            LicenseChecker.appItems.addAll(AdminUser.loadAll());
                        }
                        boolean passwordInUse = false;
                        String newPassword = CommonUtils.encodePassword(newPasswordEdit.getText().toString());
                        for (AdminUser adminUser : LicenseChecker.appItems) {
                            if (adminUser.password.equalsIgnoreCase(newPassword)) {
                                passwordInUse = true;
                                break;
                            }
                        }

                        // Example: if the new password's encoding equals an admin user's stored
                        // password, "Password already in use!" appears and both new fields are
                        // cleared; otherwise the password is saved, a success toast shows and the
                        // dialog closes.
                        if (!passwordInUse) {
                            UserPrefs.setEncryptedPassword(SurelockSettings.this, userName, newPasswordEdit.getText().toString());
                            showToast(R.string.pwd_success);
                            confirmPasswordEdit.clearFocus();
                            dialog.dismiss();
                        } else {
                            showToast("Password already in use!", Toast.LENGTH_LONG);
                            newPasswordEdit.requestFocus();
                            confirmPasswordEdit.setText("");
                            newPasswordEdit.setText("");
                        }

                    } else {
                        showToast(R.string.pwd_err1, Toast.LENGTH_LONG);
                        newPasswordEdit.requestFocus();
                        confirmPasswordEdit.setText("");
                        newPasswordEdit.setText("");
                    }
                } else {
                    showToast(R.string.pwd_err2, Toast.LENGTH_LONG);
                    oldPasswordEdit.setText("");
                }
            }
        });

        dialogView.findViewById(R.id.btnCancelPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * True only when the watchdog preference is on for this user and the service instance exists.
     */
    private final boolean isSureLockServiceActive() {
        return UserPrefs.isWatchDog(this, userName) && SureLockService.instance != null;
    }

    /**
     * Short toast from a string resource; the overloads below take a duration with either a
     * resource id or a literal message.
     */
    public final void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    public final void showToast(int id, int duration) {
        Toast.makeText(this, id, duration).show();
    }

    public final void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }


    /**
     * Refreshes the "Icon Size" preference.
     */
    public void refreshWidgetSettings() {
        // In widget mode the icon-size list is disabled with an explanatory summary; otherwise it
        // is enabled and its selection is resynced with the stored size. onResume calls this
        // unless refresh is suspended.
        if (SureLockUtils.isWidgetModeEnabled((Activity) null)) {
            iconSizePref.setEnabled(false);
            iconSizePref.setSummary(R.string.widgetSettingsSummary);
        } else {
            UserPrefs.getIconPadding(this, userName);
            iconSizePref.setEnabled(true);
            iconSizePref.setValueIndex(UserPrefs.getHomeIconSizeOrDefault(this, userName));
        }
    }

    /**
     * Re-checks the widget mode state.
     */
    public void refreshAppState() {
        SureLockUtils.isWidgetModeEnabled((Activity) null);
    }

    public void checkDeviceAdminList() {

        List<Integer> listPermission = SureLockUtils.getDisabledHardwareKeys();

        if (DeviceAdmin.isSupported()) {
            listPermission.size();
        }
    }

    /**
     * Unregisters from the CommonUtils activity registry that onCreate added this activity to,
     * then finishes.
     */
    @Override
    public final void finish() {
        CommonUtils.unregisterActivity(this);
        super.finish();
    }

    /**
     * Handles text returned by KeyBoardAct. Only result code 2 with data is used, and the request
     * code is not checked. The returnClass extra names the field to fill: "icon" and "font" for
     * the custom size dialogs, "oldPswd", "newPswd" and "confirmPswd" for dialog 14. The text
     * comes from the KEYBOARDMSG extra. Each field is assigned when its dialog is built, and the
     * keyboard is launched only from that dialog; any other returnClass is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == 2) && (data != null)) {

            switch (data.getStringExtra("returnClass")) {
                case "icon":
                    keyboardMessage = data.getStringExtra("KEYBOARDMSG");
                    customIconSizeEdit.setText(keyboardMessage);
                    break;

                case "font":
                    keyboardMessage = data.getStringExtra("KEYBOARDMSG");
                    customFontSizeEdit.setText(keyboardMessage);
                    break;

                case "oldPswd":
                    keyboardMessage = data.getStringExtra("KEYBOARDMSG");
                    oldPasswordEdit.setText(keyboardMessage);
                    break;

                case "newPswd":
                    keyboardMessage = data.getStringExtra("KEYBOARDMSG");
                    newPasswordEdit.setText(keyboardMessage);
                    break;

                case "confirmPswd":
                    keyboardMessage = data.getStringExtra("KEYBOARDMSG");
                    confirmPasswordEdit.setText(keyboardMessage);
                    break;
            }
        }
    }


    /**
     * Builds the screen only when SettingsStore.settings exists and HomeScreen is busy; otherwise
     * it starts HomeScreen and finishes. On the build path it reads the user and inflates the
     * preference XML. For each preference it loads the current value from UserPrefs, SettingsStore
     * or DeviceSettings, sets the summary and attaches a listener that writes changes back. Agent
     * version checks set the enterprise flags that onResume later reads.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.mmSurelockSettingTitle), R.drawable.ic_launcher);
        cellConfigDialog = new Dialog(this, R.style.FullHeightDialog);
        LayoutInflater mInflater = LayoutInflater.from(SurelockSettings.this);
        cellConfigView = mInflater.inflate(R.layout.cellconfiguration_dialog, null);
        rowsEdit = (EditText) cellConfigView.findViewById(R.id.rows);
        columnsEdit = (EditText) cellConfigView.findViewById(R.id.column);
        rowsLandscapeEdit = (EditText) cellConfigView.findViewById(R.id.rowLandscape);
        columnsLandscapeEdit = (EditText) cellConfigView.findViewById(R.id.columnLandscape);

        // Both conditions must hold for the screen to build; the else branch below redirects
        // instead.
        if (SettingsStore.settings != null && HomeScreen.isBusy()) {
            instance = this;
            // getIntent().getExtras() must be non-null here; the UserName extra selects whose
            // per-user preferences are read and written.
            userName = getIntent().getExtras().getString("UserName");
            CommonUtils.applyDisplaySettings(this, SettingsStore.settings.isNotFirstRun(),
                    SettingsStore.settings.isAboveLockScreenActive(), true);
            addPreferencesFromResource(R.xml.surelocksettings);
            setTitle(R.string.mmSurelockSettingTitle);
            rootScreen = this.getPreferenceScreen();
            settingsCategory = (PreferenceCategory) findPreference("surelock_settings");
            PreferenceCategory actionBarCategory = (PreferenceCategory) rootScreen.findPreference("back");
            SurePreference done = new SurePreference(this, getResources().getDrawable(R.drawable.done));
            done.setTitle(R.string.mmDoneTitle);
            done.setSummary(R.string.mmDoneText);
            // Done closes the search activity when one is open and then acts like back. Returning
            // false leaves any further click handling to the framework.
            done.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public final boolean onPreferenceClick(Preference preference) {
                    if (MainSearchActivity.instance != null) {
                        MainSearchActivity.instance.closeActivity();
                    }
                    onBackPressed();
                    return false;
                }
            });
            changePasswordPref = (CustomPreference) rootScreen.findPreference("changePassword");

            // Trial state means not licensed while verifyStoredKey returns true; it swaps the
            // summary for the trial text. Otherwise the summary differs between the default user
            // (empty name) and named users.
            licensed = SureLockUtils.isActivated() && ConfigLoader.getSettings().license.allowPasswordChange;
            if(!licensed && LicenseChecker.verifyStoredKey()) {
                changePasswordPref.setSummary(R.string.trialVersion);
            } else {
                changePasswordPref.setSummary(CommonUtils.isNullOrEmpty(userName) ?
                        R.string.ChangePasswordInfo : R.string.ChangePasswordInfoMU);
            }
            // Opens the warning dialog unless one is already showing, so repeated taps do not
            // stack copies. The listener returns false in every case.
            changePasswordPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public synchronized boolean onPreferenceClick(Preference preference) {
                    try {
                        if (changePasswordDialog == null) {
                            showChangePasswordDialog(preference);
                        } else if (!changePasswordDialog.isShowing()) {
                            showChangePasswordDialog(preference);
                        }
                    } catch (Exception e) {
                        FileLogger.logMessage("Caught Exception in Opening Change Password Dialog" + e);
                    }

                    FileLogger.logMessage("Clicked change password....");
                    return false;
                }
            });

            // When HomeScreen reports that a password is required, the change-password entry is
            // disabled.
            if (HomeScreen.passwordRequired) {
                changePasswordPref.setEnabled(false);
            }

            prefScreen = (PreferenceScreen) rootScreen.findPreference("preferenceScreen");
            ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();

            if (Build.VERSION.SDK_INT <= 21) {
                l.size();
            }
            prefScreen = (PreferenceScreen) rootScreen.findPreference("preferenceScreen");

            // If parsing the agent version or querying the agent throws, the flag falls back to
            // the manufacturer check alone; if that also throws, the flag keeps its previous
            // value. Example: version "1.60" with the manufacturer check true gives true here,
            // since 1.60 is above 1.53.
            try {
                androidVersion = Double.parseDouble(CommonUtils.getEnterpriseAgentVersion());
                enterpriseAbove153 = AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getManufacturer())
                        && (androidVersion > 1.53);
            } catch (Throwable thr) {
                try {
                    enterpriseAbove153 = AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getManufacturer());
                } catch (Throwable thr1) {
                    FileLogger.logException(thr1);
                }
                FileLogger.logException(thr);
            }

            // On API 21 and 22 with the flag set, this searches broadcast receivers for the
            // device-admin-enabled action. It matches on one of two text fragments, chosen by
            // whether the activation name is Local; when several receivers match, the last one
            // wins. The component is built only when both package and class name were found.
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
                try {
                    if (enterpriseAbove153) {
                        Intent getDeviceAdminIntent = new Intent(
                                "android.app.action.DEVICE_ADMIN_ENABLED", null);
                        List<ResolveInfo> receivers =
                                getPackageManager().queryBroadcastReceivers(getDeviceAdminIntent, 0);
                        String pckName = "";
                        String adminClassName = null;
                        String enterpriseName = LicenseKeyInfo.licenseSettings.getActivationName();
                        for (ResolveInfo resolveInfo : receivers) {
                            if (enterpriseName.equalsIgnoreCase("Local")) {
                                if (resolveInfo.toString().contains("surelock")) {
                                    pckName = resolveInfo.activityInfo.applicationInfo.packageName;
                                    adminClassName = resolveInfo.activityInfo.name;
                                }
                            } else {
                                if (resolveInfo.toString().contains("enterprise")) {
                                    pckName = resolveInfo.activityInfo.applicationInfo.packageName;
                                    adminClassName = resolveInfo.activityInfo.name;
                                }
                            }

                        }

                        if (!CommonUtils.isNullOrEmpty(pckName)
                                && !CommonUtils.isNullOrEmpty(adminClassName)) {
                            adminComponent = new ComponentName(pckName,
                                    adminClassName);
                        }
                    }
                } catch (Throwable thr) {
                    FileLogger.logException(thr);
                }
            }

            // Recomputes the same flag with a 1.73 threshold, replacing the earlier value;
            // onResume reads this one. Example: "1.60" gave true above but gives false here.
            try {
                androidVersion = Double.parseDouble(CommonUtils.getEnterpriseAgentVersion());
                enterpriseAbove153 = AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getManufacturer())
                        && (androidVersion > 1.73);
            } catch (Throwable thr) {
                try {
                    enterpriseAbove153 = AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getManufacturer());
                } catch (Throwable thr1) {
                    FileLogger.logException(thr1);
                }
                FileLogger.logException(thr);
            }

            // A restricted CSD service shows unchecked and disabled. The listener also refuses
            // changes while restricted by returning false, which leaves the checkbox unchanged;
            // otherwise it stores the new boolean and returns true.
            csdServicePref = (CheckBoxPreference) rootScreen.findPreference("cbEnableCSDService");
            if (csdServicePref != null) {
                if (UserPrefs.isCsdServiceRestricted(this, userName)) {
                    csdServicePref.setEnabled(false);
                    csdServicePref.setChecked(false);
                } else {
                    csdServicePref.setEnabled(true);
                    csdServicePref.setChecked(UserPrefs.isCsdServiceEnabled(this, userName));
                }

                csdServicePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (UserPrefs.isCsdServiceRestricted(SurelockSettings.this, userName)) {
                            return false;
                        }

                        boolean isEnabled = Boolean.parseBoolean(newValue.toString());
                        UserPrefs.setCsdServiceEnabled(SurelockSettings.this, userName, isEnabled);
                        return true;
                    }
                });
            }

            // Tapping opens SingleAppMode for the same user, kept out of recents.
            singleAppModePref = (CustomPreference) this.findPreference("singleAppMode");
            singleAppModePref.setIntent(SureLockUtils.createIntent(getBaseContext(), SingleAppMode.class)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("UserName", userName));


            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 || !checkFlag(true)
                    || UserPrefs.isDisableStatusBar(this, userName)) {
                UserPrefs.isDisableStatusBar(this, userName);
            }

            // When other home screens can be disabled, the checkbox reflects the stored flag and a
            // change opens confirmation 55 (enable) or 56 (disable). Returning true lets the
            // checkbox flip at once; the No button of that dialog restores it from the stored
            // flag. Otherwise the checkbox is unchecked and disabled.
            disableOtherHomesPref = (CheckBoxPreference) rootScreen.findPreference("cbDisableOtherHomes");
            if (disableOtherHomesPref != null) {
                if (SureLockUtils.canDisableOtherHomes()) {
                    disableOtherHomesPref.setChecked(SettingsStore.settings.isDisableOtherHomeScreens());
                    disableOtherHomesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            boolean isChecked = Boolean.parseBoolean(newValue.toString());
                            showDialog(isChecked ? 55 : 56);
                            return true;
                        }
                    });
                } else {
                    disableOtherHomesPref.setChecked(false);
                    disableOtherHomesPref.setEnabled(false);
                }
            }

            CommonUtils.registerActivity(this);
            checkDeviceAdminList();

            // Same fallback pattern as above with a 1.35 threshold; onResume uses this flag to
            // gate the control-checkbox block.
            try {
                androidVersion = Double.parseDouble(CommonUtils.getEnterpriseAgentVersion());
                enterpriseAbove135 = AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getManufacturer())
                        && (androidVersion > 1.35);
            } catch (Throwable thr) {
                try {
                    enterpriseAbove135 = AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getManufacturer());
                } catch (Throwable thr1) {
                    FileLogger.logException(thr1);
                }
                FileLogger.logException(thr);
            }

            UserPrefs.getWifiState(this, userName);
            UserPrefs.getMobileData(this, userName);
            WifiStateReceiver.isWifiAvailable();


            // Phone-state control counts as available when the agent version is at least 1.41 and
            // either the agent reports system signing or this package holds MODIFY_PHONE_STATE.
            // Any exception leaves it false.
            boolean isEnabled = false;
            try {
                isEnabled = (SureLockApplication.getAgentService(this).getVersion() >= 1.41)
                        && (SureLockApplication.getAgentService(this).getSystemSignedFlag().equalsIgnoreCase("true")
                        || (getPackageManager().checkPermission(
                        "android.permission.MODIFY_PHONE_STATE", getPackageName()) == PackageManager.PERMISSION_GRANTED));
            } catch (Throwable e) {
                FileLogger.logException(e);
            }

            // On a phone-capable device at API 21 or later without that capability, the stored
            // phone-state control settings are reset.
            if (SureLockUtils.isPhoneDevice(this, false) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && !isEnabled) {
                SettingsStore.settings.resetPhoneStateControl();
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                SureLockUtils.hasVibrator2();
            }

            if (UserPrefs.getScreenRotation(this, userName) != 2) {
                UserPrefs.getScreenRotation(this, userName);
            }

            if (SureLockUtils.isPhoneDevice(this, false)) {
                SureLockService.getTelephonyManager().getSimState();
            }

            if (isSureLockServiceActive()) {
                SureLockUtils.brightnessToMode(UserPrefs.getScreenBrightness(this, userName));
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                SettingsStore.settings.isAboveLockScreenActive();
            }

            // Hide-app-name is stored in SettingsStore.settings, not per user.
            hideAppNamePref = (CustomCheckPreference) rootScreen.findPreference("cbHideAppName");
            hideAppNamePref.setChecked(SettingsStore.settings.isHideAppName());
            hideAppNamePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference,
                                                  Object newValue) {
                    boolean isEnabled = Boolean.parseBoolean(newValue.toString());
                    SettingsStore.settings.setHideAppName(isEnabled);
                    return true;
                }
            });

            // Tapping opens EditWallpaperSettings for the same user; SINGLE_TOP reuses an instance
            // already on top of the stack.
            wallpaperIconPref = (CustomPreference) rootScreen.findPreference("editWallpaperIcon");
            wallpaperIconPref.setIntent(SureLockUtils.createIntent(getBaseContext(), EditWallpaperSettings.class)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("UserName", userName));

            // An empty saved alignment name is shown as Center, matching the default radio in
            // showWallpaperPositionDialog.
            wallpaperPositionPref = (CustomPreference) rootScreen.findPreference("listWallpaperPosition");
            wallpaperPositionPref.setSummary(UserPrefs.getWallpaperAlignmentName(this, userName).equals("") ?
                    "Center" :
                    UserPrefs.getWallpaperAlignmentName(this, userName));
            if (wallpaperPositionPref != null) {
                // Opens the alignment dialog unless one is showing; returning false leaves any
                // default handling to the framework.
                wallpaperPositionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        try {
                            if (wallpaperDialog == null || !wallpaperDialog.isShowing()) {
                                showWallpaperPositionDialog(preference);
                            }
                        } catch (Exception e) {
                            FileLogger.logMessage("Caught Excception in Opening Wallpaper position Dialog");
                        }
                        return false;
                    }
                });
            }
            // If this preference reports a change, the value is parsed as an alignment number and
            // stored, and the home screen is marked for reload. A non-number is logged and
            // rejected.
            wallpaperPositionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        int value = Integer.parseInt(newValue.toString());
                        HomeScreen.reloadApps = true;
                        UserPrefs.setWallpaperAlignment(SurelockSettings.this, userName, value);
                        wallpaperPositionPref.setSummary(UserPrefs.getWallpaperAlignmentName(SurelockSettings.this, userName));
                        return true;
                    } catch (NumberFormatException nfe) {
                        FileLogger.logException(nfe);
                        return false;
                    }
                }
            });

            // Icon and font size are locked while SettingsStore.iconSettingsLocked is set. A
            // locked icon list shows the widget-settings summary instead of the current size.
            iconSizePref = (CustomListPreference) rootScreen.findPreference("listIconSize");
            iconSizePref.setEnabled(!SettingsStore.iconSettingsLocked);
            if (iconSizePref.isEnabled()) {
                iconSizePref.setValueIndex(UserPrefs.getHomeIconSizeOrDefault(this, userName));
                updateIconSizeSummary();
            }
            else
                iconSizePref.setSummary(R.string.widgetSettingsSummary);

            iconSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        int value = Integer.parseInt(newValue.toString());

                        // Acts when the size differs from the stored one, or on index 3 so that
                        // custom can be reopened to change its percentage. With customized icon
                        // positions it parks the value in pendingIconSize and asks through dialog
                        // 31; otherwise it applies the value now. Returning true lets the list
                        // show the selection before any confirmation. Example: stored 1, chosen 2,
                        // positions present: pendingIconSize becomes 2 and dialog 31 opens.
                        if ((UserPrefs.getHomeIconSizeOrDefault(SurelockSettings.this, userName) != value) || value == 3) {
                            HomeScreen.reloadApps = true;
                            if (hasCustomizedIcons()) {
                                pendingIconSize = value;
                                showDialog(31);
                            } else {
                                skipIconReset = false;
                                applyIconSize(value);
                            }
                        }
                        return true;
                    } catch (NumberFormatException nfe) {
                        FileLogger.logException(nfe);
                    }

                    return false;
                }
            });

            fontSizePref = (CustomListPreference) rootScreen.findPreference("listFontSize");
            fontSizePref.setEnabled(!SettingsStore.iconSettingsLocked);
            if (fontSizePref.isEnabled())
                fontSizePref.setSummary(R.string.fontSizeInfo);
            else
                fontSizePref.setSummary(R.string.widgetSettingsSummary);
            fontSizePref.setValueIndex(UserPrefs.getHomeFontSize(this, userName));
            updateFontSizeSummary();

            // Marks the home screen for reload and applies the index. Any exception, not only a
            // parse failure, is logged and rejects the change.
            fontSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        HomeScreen.reloadApps = true;
                        int value = Integer.parseInt(newValue.toString());
                        applyFontSize(value);
                        return true;
                    } catch (Exception nfe) {
                        FileLogger.logException(nfe);
                    }
                    return false;
                }
            });

            UserPrefs.getIconPadding(this, userName);
            // The label-colour list position comes from SureLockUtils.colorToIndex, and the
            // summary appends the entry label at that index. A change stores the new index, marks
            // the home screen for reload and updates the summary.
            labelColorPref = (CustomListPreference) rootScreen.findPreference("listLabelColor");
            labelColorPref.setValueIndex(SureLockUtils.colorToIndex(userName));
            labelColorPref.setSummary(getResources().getString(R.string.app_color)
                    + labelColorPref.getEntries()[SureLockUtils.colorToIndex(userName)]);
            labelColorPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        HomeScreen.reloadApps = true;
                        int value = Integer.parseInt(newValue.toString());
                        SureLockUtils.setColorIndex(userName, value);
                        labelColorPref.setSummary(getResources().getString(R.string.app_color)
                                + labelColorPref.getEntries()[value]);
                        return true;
                    } catch (NumberFormatException nfe) {
                        FileLogger.logException(nfe);
                    }
                    return false;
                }
            });

            CommonUtils.isNullOrEmpty(userName);
            if (CommonUtils.isNullOrEmpty(userName)) {
                UserPrefs.getScreenBrightness(this, userName);
            }

            // Misc tap settings are available only for the default user (empty name). For a named
            // user the entry is disabled and gets no intent.
            miscSettingsPref = (CustomPreference) rootScreen.findPreference("miscSettings");
            if (CommonUtils.isNullOrEmpty(userName)) {
                miscSettingsPref.setEnabled(true);
                miscSettingsPref.setIntent(SureLockUtils.createIntent(getBaseContext(), MiscTapSettings.class)
                        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("UserName", userName));
            } else {
                miscSettingsPref.setEnabled(false);
            }
            miscSettingsPref.setTitle(R.string.miscSettingsLabel);
            miscSettingsPref.setSummary(R.string.miscSettingsInfo);

            // When verifyStoredKey returns true, the watch-face option is disabled, unchecked and
            // persisted off, with a not-activated summary. Otherwise it mirrors
            // DeviceSettings.isWatchFace.
            watchFacePref = (CustomCheckPreference) rootScreen.findPreference("watchFaceSettings");
            watchFacePref.setTitle(R.string.mmWatchFaceTitle);
            if(LicenseChecker.verifyStoredKey()){
                watchFacePref.setEnabled(false);
                watchFacePref.setChecked(false);
                DeviceSettings.setWatchFace(false);
                watchFacePref.setSummary(R.string.mmWatchFaceSummaryNotActivated);
            } else {
                watchFacePref.setEnabled(true);
                if (DeviceSettings.isWatchFace()) {
                    watchFacePref.setChecked(true);
                    watchFacePref.setSummary(R.string.mmWatchFaceTextDisable);
                } else {
                    watchFacePref.setChecked(false);
                    watchFacePref.setSummary(R.string.mmWatchFaceTextEnable);
                }

                // The listener writes DeviceSettings and sets the checkbox and summary itself,
                // then returns false so the framework does not apply the change a second time.
                watchFacePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean isEnabled = Boolean.parseBoolean(newValue.toString());
                        if (isEnabled) {
                            DeviceSettings.setWatchFace(true);
                            watchFacePref.setChecked(true);
                            watchFacePref.setSummary(R.string.mmWatchFaceTextDisable);
                        } else {
                            DeviceSettings.setWatchFace(false);
                            watchFacePref.setChecked(false);
                            watchFacePref.setSummary(R.string.mmWatchFaceTextEnable);
                        }
                        return false;
                    }
                });
            }

            // The Bluetooth state index comes from UserPrefs, and its entry label, trimmed,
            // becomes the summary. A change stores the index and calls applyBluetoothState to act
            // on it now; a non-number is logged and rejected. Without Bluetooth support the list
            // is disabled with a no-support summary.
            bluetoothPref = (CustomListPreference) rootScreen.findPreference("listbluetoothSettings");
            if (BluetoothStateReceiver.isBluetoothSupported()) {
                bluetoothPref.setEnabled(true);
                bluetoothPref.setValueIndex(UserPrefs.getBluetoothState(this, userName));
                bluetoothPref.setSummary(bluetoothPref.getEntries()[UserPrefs.getBluetoothState(this, userName)].toString().trim());
                bluetoothPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
                        try {
                            int value = Integer.parseInt(newValue.toString());
                            UserPrefs.setBluetoothState(SurelockSettings.this, userName, value);
                            bluetoothPref.setSummary(bluetoothPref.getEntries()[value].toString().trim());
                            SureLockUtils.applyBluetoothState();
                            return true;
                        } catch (NumberFormatException nfe) {
                            FileLogger.logException(nfe);
                        }

                        return false;
                    }
                });
            } else {
                bluetoothPref.setSummary(R.string.no_support);
                bluetoothPref.setEnabled(false);
            }

            try{
                AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getSystemSignedFlag());
            } catch(Exception e){
                FileLogger.logException(e);
            }


            CommonUtils.registerActivity(this);
        } else {
            // Opened without the home screen running: redirect to HomeScreen.
            Intent intent = new Intent(this, HomeScreen.class);
            intent.putExtra("LaunchedManually", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates numbered dialogs for showDialog. The activity calls this once per id and reuses the
     * result, so per-show resets go in onShow listeners and values read here are fixed at first
     * creation. Ids: 14 per-user password, 18 message, 20 set-password, 23 wallpaper file, 31 icon
     * reset confirmation, 52 custom icon size, 55/56 other-home toggle, 61 warning, 62 multi-user
     * reset, 117 volume, 130 admin password; any other id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case 14:

                dialog = createPasswordChangeDialog();
                // The soft keyboard is requested visible whenever the dialog has focus, and a tap
                // outside cancels the dialog.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                dialog.setCanceledOnTouchOutside(true);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                    // Clears the three password fields each time the reused dialog is shown.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        public synchronized void onShow(DialogInterface dialog) {
                            final EditText editTextOPwd = (EditText) ((Dialog) dialog).findViewById(R.id.editTextOPwd);
                            editTextOPwd.setText("");

                            final EditText editTextNPwd = (EditText) ((Dialog) dialog).findViewById(R.id.editTextNPwd);
                            editTextNPwd.setText("");

                            final EditText editTextCPwd = (EditText) ((Dialog) dialog).findViewById(R.id.editTextCPwd);
                            editTextCPwd.setText("");
                        }
                    });
                }
                FileLogger.logMessage("Showing change password dialog...");
                break;
            case 18:

                dialog = new AlertDialog.Builder(this).setTitle(R.string.enableSPMLabel)
                        .setMessage(dialogMessage).setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                break;
            // 23 - file dialog for choosing the wallpaper image.
            case 23:
                // The browse dialog starts at the saved wallpaper path, or empty, in the saved
                // wallpaper directory. OK reads the android.R.id.edit field and stores the path,
                // or an empty string to clear it. It then marks the home screen for reload and
                // refreshes the summary in the background.
                dialog = CommonUtils.createBrowseDialog(this, CommonUtils.isNullOrEmpty(UserPrefs.getWallpaperPath(this, userName)) ? ""
                        : UserPrefs.getWallpaperPath(this, userName), SettingsStore.settings.isNotFirstRun(), UserPrefs.getWallpaperDirectory(this, userName),
                        false, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                EditText editText = (EditText) ((Dialog) dialog).findViewById(android.R.id.edit);
                                String filePath = editText.getText().toString();
                                FileLogger.logMessage("FILE::" + filePath);
                                HomeScreen.reloadApps = true;
                                if (CommonUtils.isNullOrEmpty(filePath.toString())) {
                                    UserPrefs.setWallpaperPath(SurelockSettings.this, userName, "");
                                } else {
                                    UserPrefs.setWallpaperPath(SurelockSettings.this, userName, filePath.toString());
                                }
                                updateWallpaperSummary();
                            }
                        });

                dialog.setTitle(R.string.wallpaperIconLabel);
                break;

            // 20 - Generic dialog to set password
            case 20:
                dialog = SureLockUtils.buildSetPasswordDialog(this);
                break;

            case 31:
                // Yes clears skipIconReset, calls refreshPageSelection for the user and applies
                // the pending size and alignment. No sets skipIconReset and re-applies the stored
                // size and padding. That resyncs the list, which already showed the new choice,
                // and for a stored custom size it skips dialog 52.
                dialog = new AlertDialog.Builder(this).setTitle(R.string.icon_align_reset_label).setMessage(
                        R.string.icon_align_reset_info).setCancelable(false).setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                skipIconReset = false;
                                SureLockUtils.refreshPageSelection(SurelockSettings.this, userName);
                                applyIconSize(pendingIconSize);
                                applyIconAlignment(pendingIconAlign);
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        skipIconReset = true;
                        applyIconSize(UserPrefs.getHomeIconSizeOrDefault(SurelockSettings.this, userName));
                        applyIconAlignment(UserPrefs.getIconPadding(SurelockSettings.this, userName));
                    }
                }).create();

                break;

            case 52:
                dialog = createCustomIconSizeDialog();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                // Neither back nor an outside tap closes it, so only accept or cancel does; both
                // leave the list in step with what is stored.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Reloads the stored custom icon size and moves the cursor to the end on every
                // show of the reused dialog.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ((EditText) ((Dialog) dialog).findViewById(R.id.customSizeEdit)).setText(String.valueOf(SettingsStore.getCustomIconSize()));
                        ((EditText) ((Dialog) dialog).findViewById(R.id.customSizeEdit)).setSelection(((EditText) ((Dialog) dialog).findViewById(R.id.customSizeEdit)).getText().length());
                    }
                });
                break;

            case 55:
            case 56:
                // One builder serves both ids; only the Yes listener differs. No restores the
                // checkbox from the stored flag. Yes for 55 stores true and calls syncAppPackages,
                // and for 56 stores false and calls syncAppList. Both then ask the agent service
                // to reboot, logging any RemoteException.
                dialog = new AlertDialog.Builder(this).setTitle(R.string.disableOtherHome).setMessage(
                        R.string.reboot_info).setCancelable(false).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                disableOtherHomesPref.setChecked(SettingsStore.settings.isDisableOtherHomeScreens());
                            }
                        }).setPositiveButton(R.string.yes,
                        (id == 55 ? new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SettingsStore.settings.setDisableOtherHomeScreens(true);
                                SureLockUtils.syncAppPackages();

                                try {
                                    SureLockApplication.getAgentService(SurelockSettings.this).reboot();
                                } catch (RemoteException remoteException) {
                                    FileLogger.logException(remoteException);
                                }
                            }
                        } : new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SettingsStore.settings.setDisableOtherHomeScreens(false);
                                SureLockUtils.syncAppList();

                                try {
                                    SureLockApplication.getAgentService(SurelockSettings.this).reboot();
                                } catch (RemoteException remoteException) {
                                    FileLogger.logException(remoteException);
                                }
                            }
                        })).create();

                break;

            case 61:
                dialog = new AlertDialog.Builder(this).setTitle("Warning").setMessage(warningMessage).setCancelable(false)
                        .setPositiveButton(R.string.ok, null).create();
                break;

            case 62:
                // Yes starts ResetTask on the thread-pool executor. No cancels the dialog, which
                // fires the cancel listener. That listener disables single-app mode with an
                // explanatory summary while multi-user mode is on, and enables it with its info
                // text otherwise.
                dialog = new AlertDialog.Builder(this).setTitle(R.string.icon_align_reset_label).setMessage(R.string.multiusermode_reset_msg)
                        .setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    new ResetTask(SurelockSettings.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (Exception e) {
                                    FileLogger.logException(e);
                                }
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();

                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (SettingsStore.settings.isMultiUserMode()) {
                                    singleAppModePref.setEnabled(false);
                                    singleAppModePref.setSummary(R.string.disableMultiUserModeForUsingSingleApp);
                                } else {
                                    singleAppModePref.setEnabled(true);
                                    singleAppModePref.setSummary(R.string.enableSPMInfo);
                                }

                            }

                        }).create();

                break;

            case 117:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setTitle(R.string.SetVolLevel);

                final LinearLayout layout = new LinearLayout(this);
                final TextView label = new TextView(this);
                final SeekBar seek = new SeekBar(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                label.setText(SettingsStore.getVolumeLevel() + "%");
                label.setPadding(10, 10, 10, 10);
                seek.setProgress(SettingsStore.getVolumeLevel());
                seek.setPadding(10, 10, 10, 10);
                // Each progress change is saved to SettingsStore at once, so OK and Cancel have
                // nothing left to do. On devices with a vibrator the label also notes a minimum of
                // 10.
                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Called when the progress level has changed
                        if (SureLockUtils.hasVibrator2()) {
                            label.setText("(Min Value is 10) " + progress + "%");
                        } else {
                            label.setText("" + progress + "%");
                        }

                        SettingsStore.setVolumeLevel(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                layout.addView(seek);

                layout.addView(label);
                alert.setView(layout);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
                dialog = super.onCreateDialog(id);
                break;

            case 130:
                // Admin-password counterpart of dialog 14. Besides clearing the fields on each
                // show, onShow recomputes the old-password row visibility, because an admin
                // password may have been set since the dialog was first built.
                dialog = createChangePasswordDialog(this);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.setCanceledOnTouchOutside(false);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        public synchronized void onShow(DialogInterface dialog) {
                            final EditText editTextOPwd = (EditText) ((Dialog) dialog).findViewById(R.id.editTextOPwd);
                            editTextOPwd.setText("");

                            final EditText editTextNPwd = (EditText) ((Dialog) dialog).findViewById(R.id.editTextNPwd);
                            editTextNPwd.setText("");

                            final EditText editTextCPwd = (EditText) ((Dialog) dialog).findViewById(R.id.editTextCPwd);
                            editTextCPwd.setText("");

                            final EditText oldPwdEdit = (EditText) ((Dialog) dialog).findViewById(R.id.editTextOPwd);
                            final TextView oldPasswordLabel = (TextView) ((Dialog) dialog).findViewById(R.id.textViewOldPwd);
                            int visibility = CommonUtils.isNullOrEmpty(SettingsStore.getAdminPassword()) ? View.GONE : View.VISIBLE;
                            oldPwdEdit.setVisibility(visibility);
                            oldPasswordLabel.setVisibility(visibility);
                        }
                    });
                }

                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Clears sActive; onResume sets it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sActive = false;
    }

    /**
     * Highlights the preference that the new intent points to, through
     * CommonUtils.highlightPreference.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        CommonUtils.highlightPreference(this.getListView(), rootScreen, intent);
    }

    /**
     * Re-syncs state that may have changed while the screen was away. It highlights the preference
     * from the launch intent and refreshes widget settings unless refresh is suspended. It then
     * refreshes permissions and items, toggles the wallpaper entries, handles suspend prevention
     * and brightness, and reconciles the admin-related flags.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        sActive = true;
        CommonUtils.highlightPreference(this.getListView(), rootScreen, this.getIntent());
        if (!SettingsStore.isRefreshSuspended()) {
            refreshAppState();
            refreshWidgetSettings();
        } else {
            // While refresh is suspended, the widget refresh is skipped and iconSettingsLocked is
            // cleared instead.
            SettingsStore.iconSettingsLocked = false;
        }

        if (UserPrefs.isWatchDog(this, userName)) {

            SettingsStore.refreshPermissionState();

            ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP || l.size() <= 2) {
                SureLockUtils.hasUsageAccess(this.getApplicationContext());
                refreshDeviceAdmin();
            }

        }
        SureLockHelper.refreshItems(this, userName);

        // Wallpaper settings.
        if (UserPrefs.isSystemWallpaper(this, userName)) {
            // With the system wallpaper in use, both wallpaper entries are disabled with
            // explanatory summaries; otherwise they are enabled and the icon entry gets its info
            // text.
            wallpaperPositionPref.setEnabled(false);
            wallpaperIconPref.setEnabled(false);
            wallpaperIconPref.setSummary(R.string.wallpaperIconInfoDisabled);
            wallpaperPositionPref.setSummary(R.string.wallpaperPositionLabelDisabled);
        } else {
            wallpaperPositionPref.setEnabled(true);
            wallpaperIconPref.setEnabled(true);
            wallpaperIconPref.setSummary(R.string.wallpaperIconInfo);
        }

        UserPrefs.getPreventSuspend(this, "");
        // Suspend prevention is started when the default user's setting is 0, and only if it is
        // not already running.
        if (UserPrefs.getPreventSuspend(this, "") == 0) {
            if (!SettingsStore.settings.isSuspendPreventionActive())
                SettingsStore.settings.startSuspendPrevention();
        }

        // The stored brightness is applied unless SettingsStore reports that brightness is
        // managed.
        if (!SettingsStore.isBrightnessManaged()) {
            SureLockUtils.brightnessToMode(UserPrefs.getScreenBrightness(this, userName));
        }

        // Keeps the admin-password flag consistent with the cancel rule of
        // createChangePasswordDialog: the flag cannot stay on without device admin support and a
        // stored password.
        if (SettingsStore.isAdminPasswordEnabled()) {
            if (!DeviceAdmin.isSupported() || CommonUtils.isNullOrEmpty(SettingsStore.getAdminPassword())) {
                SettingsStore.setAdminPasswordEnabled(false);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && enterpriseAbove135) {
            try {
                // Runs only on API 17 and above with enterpriseAbove135, and only when all six
                // checkboxes exist. Without device admin, every control permission is switched off
                // and the boxes are set to match.
                if (this.wifiCheckBox != null && bluetoothCheckBox != null && this.locationCheckBox != null && mobileDataCheckBox != null && volumeCheckBox != null && adminCheckBox != null) {

                    if (!DeviceAdmin.isSupported()) {
                        SettingsStore.setWifiControlAllowed(false);
                        SettingsStore.setBluetoothControlAllowed(false);
                        SettingsStore.setMobileDataControlAllowed(false);
                        SettingsStore.setLocationControlAllowed(false);
                        SettingsStore.setVolumeControlAllowed(false);
                        SettingsStore.setAdminControlAllowed(false);

                        this.wifiCheckBox.setChecked(SettingsStore.isWifiControlAllowed());
                        bluetoothCheckBox.setChecked(SettingsStore.isBluetoothControlAllowed());
                        this.locationCheckBox.setChecked(SettingsStore.isLocationControlAllowed());
                        mobileDataCheckBox.setChecked(SettingsStore.isMobileDataControlAllowed());
                        volumeCheckBox.setChecked(SettingsStore.isVolumeControlAllowed());
                        adminCheckBox.setChecked(SettingsStore.isAdminControlAllowed());
                    } else {
                        this.wifiCheckBox.setChecked(this.wifiCheckBox.isChecked());
                        bluetoothCheckBox.setChecked(bluetoothCheckBox.isChecked());
                        this.locationCheckBox.setChecked(this.locationCheckBox.isChecked());
                        mobileDataCheckBox.setChecked(mobileDataCheckBox.isChecked());
                        volumeCheckBox.setChecked(volumeCheckBox.isChecked());
                        adminCheckBox.setChecked(adminCheckBox.isChecked());
                    }
                }
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
        }

        // On API 21 and 22 with enterpriseAbove153 (the 1.73 threshold), an inactive admin
        // component clears the stored admin flag; an active one pushes the stored admin state to
        // the agent.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < 23) && enterpriseAbove153) {
            if (!SettingsStore.devicePolicyManager.isAdminActive(adminComponent)) {
                SettingsStore.setDeviceAdminEnabled(false);
            } else {
                try {
                    SureLockApplication.getAgentService(this).setDeviceAdminState(SettingsStore.getDeviceAdminState());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * On API 23 and below, redirects password-field touches to KeyBoardAct on ACTION_DOWN only, in
     * alphanumeric mode, with a requestClass naming the field; onActivityResult fills the field
     * later. Above API 23 it returns false at once, so the system keyboard handles the touch. It
     * also returns false after launching, so the touch still reaches the EditText.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent intent;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.editTextOPwd:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        return false;
                    }
                    intent = new Intent(SurelockSettings.this, KeyBoardAct.class);
                    keyboardRequest = Constants.KEYBOARD_ALPHANUMERIC;
                    intent.putExtra("KEYBOARDREQ", keyboardRequest);
                    intent.putExtra("requestClass", "oldPswd");
                    startActivityForResult(intent, 1);
                    break;

                case R.id.editTextNPwd:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        return false;
                    }
                    intent = new Intent(SurelockSettings.this, KeyBoardAct.class);
                    keyboardRequest = Constants.KEYBOARD_ALPHANUMERIC;
                    intent.putExtra("KEYBOARDREQ", keyboardRequest);
                    intent.putExtra("requestClass", "newPswd");
                    startActivityForResult(intent, 1);
                    break;

                case R.id.editTextCPwd:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        return false;
                    }
                    intent = new Intent(SurelockSettings.this, KeyBoardAct.class);
                    keyboardRequest = Constants.KEYBOARD_ALPHANUMERIC;
                    intent.putExtra("KEYBOARDREQ", keyboardRequest);
                    intent.putExtra("requestClass", "confirmPswd");
                    startActivityForResult(intent, 1);
                    break;

            }
        }
        return false;
    }


    /**
     * On gaining focus in kiosk mode, it may re-apply the home settings. When the product is
     * activated with a multi-user license, it sets up the single-app entry to match the multi-user
     * state. On every focus change, gained or lost, it records userName in UserPrefs.userId, the
     * value hasCustomizedIcons compares against.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (SettingsStore.isKioskModeOn() && SettingsStore.settings.checkHomeState()) {
                SettingsStore.settings.applyHomeSettings();
            } else if (SettingsStore.isKioskModeOn() && SettingsStore.settings.applyHomeSettings()) {
                SettingsStore.settings.applyHomeSettings();
            }

            boolean isMultiUserMode = SettingsStore.settings.isMultiUserMode();

            // Single-app mode is touched only with activation plus a multi-user license. With
            // multi-user mode on, it is disabled with a summary asking to turn multi-user off.
            // With it off, it is enabled with its info text unless the CSD service is restricted,
            // in which case it is left as it was.
            if (SureLockUtils.isActivated() && ConfigLoader.getSettings().license.multiUser) {
                if (isMultiUserMode) {
                    singleAppModePref.setEnabled(!isMultiUserMode);
                    singleAppModePref.setSummary(R.string.disableMultiUserModeForUsingSingleApp);
                } else {
                    if (!UserPrefs.isCsdServiceRestricted(this, userName)) {
                        singleAppModePref.setEnabled(true);
                        singleAppModePref.setSummary(R.string.enableSPMInfo);
                    }
                }
            }
        }

        if (hasFocus && changePasswordPref != null) {
            checkSystemState();

            if (isFlagSet() && disableOtherHomesPref != null)
                disableOtherHomesPref.setChecked(SettingsStore.settings.isDisableOtherHomeScreens());

            WifiStateReceiver.isWifiAvailable();
            try {
                if (LocationReceiver.isLocationAvailable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                        && !AgentHelper.isTrueString(SureLockApplication.getAgentService(this).getManufacturer())) {
                }
            } catch (RemoteException e) {
                FileLogger.logException(e);
            }
        }

        // Set on focus gain and loss alike, so the shared user id follows the user this screen was
        // opened for.
        UserPrefs.userId = userName;

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && !SettingsStore.isNavigationLocked())
            SettingsStore.isAdminPasswordEnabled();

    }

}
