package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.AccessibilityDialog;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

import prefs.PermissionPrefs;

import permissions.BluetoothDialog;
import permissions.DefaultHomeDialog;
import permissions.GpsDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * Checklist screen where the user can see and resolve the permissions and special-access
 * grants the app needs on the watch.
 *
 * <p>Each capability is represented by a row in the UI:
 * <ul>
 *     <li>Runtime permissions (storage, phone state, location)</li>
 *     <li>Accessibility service</li>
 *     <li>Bluetooth enabled</li>
 *     <li>GPS / location services enabled</li>
 *     <li>Default home screen (API 29+ only)</li>
 *     <li>Query-all-apps permission (API 29+ only)</li>
 * </ul>
 *
 * <p>The "Continue" button is enabled once the runtime permissions and the accessibility service
 * are granted, and on API 29+ also the default home screen and the query-all-apps permission.
 *
 * <p>The {@link #requiredPermissions} array lists the runtime permissions that are requested
 * together when the runtime-permissions row is tapped.
 */
public class PermissionChecklist extends Activity {

    /** Dialog opened from the GPS row. */
    public static GpsDialog gpsDialog;
    /** Dialog opened from the Bluetooth row. */
    public static BluetoothDialog bluetoothDialog;
    /** Dialog opened from the accessibility row. */
    public static AccessibilityDialog accessibilityDialog;
    /** Dialog opened from the default-home row. */
    public static DefaultHomeDialog defaultHomeDialog;

    // --- Row icon views -----------------------------------------------------------------
    ImageView accessibilityIcon;
    ImageView bluetoothIcon;
    ImageView gpsIcon;
    ImageView defaultHomeIcon;
    ImageView queryAllAppsIcon;
    ImageView runtimePermissionsIcon;

    ImageView accessibilityStatus;
    ImageView bluetoothStatus;
    ImageView gpsStatus;
    ImageView defaultHomeStatus;
    ImageView queryAllAppsStatus;
    ImageView runtimePermissionsStatus;

    // --- Section text views -------------------------------------------------------------
    TextView accessibilityText;
    TextView bluetoothText;
    TextView gpsText;
    TextView defaultHomeText;
    TextView queryAllAppsText;
    TextView runtimePermissionsText;

    // --- Layout wrappers (tap target for each row) --------------------------------------
    LinearLayout accessibilityLayout;
    LinearLayout bluetoothLayout;
    LinearLayout gpsLayout;
    LinearLayout defaultHomeLayout;
    LinearLayout queryAllAppsLayout;
    LinearLayout runtimePermissionsLayout;

    Button continueButton;
    LocationManager locationManager;

    /**
     * Runtime permissions requested together when the runtime-permissions row is tapped.
     */
    private static final String[] requiredPermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    // ---------------------------------------------------------------------------------------------------------------------
    // Grant-state checks — read current OS state
    // ---------------------------------------------------------------------------------------------------------------------

    /** @return {@code true} when the Bluetooth adapter is present and enabled. */
    private boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on watches without Bluetooth hardware, which then count
        // as not enabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return null != bluetoothAdapter && bluetoothAdapter.isEnabled();
    }

    /** @return {@code true} when the GPS location provider is enabled. */
    private boolean isGpsEnabled() {
        // locationManager is assigned in onCreate, so this must not run before then. Only the GPS
        // provider counts; network-based location being on does not satisfy this check.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns {@code true} only when every required permission and special-access grant
     * has been granted. Used to gate the "Continue" button and to set
     * {@link PermissionPrefs#setPermissionChecklistDone(boolean)}.
     */
    private boolean allPermissionsGranted(Context context) {
        // The checks short-circuit. Bluetooth and GPS state never affect the result, so those rows
        // can stay unchecked while Continue is enabled.
        if (!areRuntimePermissionsGranted(this)) return false;
        if (!LicenseManager.isAccessibilityServiceEnabled(this)) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The query-all-apps part is the stored pref written by onQueryAllAppsAccept, not an
            // OS grant, so it stays true until that pref is changed.
            return SureLockHelper.isDefaultHome(this) && PermissionPrefs.isQueryAllAppsAllowed();
        }

        return true;
    }

    /** @return {@code true} when every permission of {@link #requiredPermissions} is granted. */
    private boolean areRuntimePermissionsGranted(Context context) {
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Requests the runtime permissions unless they are all granted already. */
    private void requestRuntimePermissions(Context context) {
        // requestMissingPermissions checks each permission again. This outer check only skips that
        // work when everything is already granted.
        if (!areRuntimePermissionsGranted(context)) {
            requestMissingPermissions(context, 0);
        }
    }

    /**
     * Walks every required runtime permission and triggers a system permission dialog for any
     * that are missing. When none are missing, the pending-request flag is cleared.
     */
    private void requestMissingPermissions(Context context, int id) {

        try {
            // Only the denied permissions are collected, so the system dialog never asks again for
            // ones already granted.
            List<String> missingPermAry = new ArrayList<>();
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermAry.add(permission);
                }
            }

            final String[] missingPermission = missingPermAry.toArray(new String[missingPermAry.size()]);

            if (!missingPermAry.isEmpty()) {
                // Looper.myLooper() is the caller's looper. The row click handlers run on the main
                // thread, so the request is posted there and runs after the current click has been
                // dispatched.
                Handler mainHandler = new Handler(Looper.myLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing here reads the result for code 200. The rows are re-checked in
                        // onResume once the system permission dialog closes.
                        ActivityCompat.requestPermissions(PermissionChecklist.this, missingPermission, 200);
                    }
                });

            } else if (PermissionPrefs.isPermissionRequestPending()) {
                // The pending flag is cleared only when nothing is missing. While permissions are
                // still missing, it keeps its current value.
                PermissionPrefs.setPermissionRequestPending(false);
            }
        } catch (Exception exception) {
            // Failures are logged and swallowed, so the row just stays unmarked.
            try {
                FileLogger.logException(exception);
            } catch (Exception exception2) {
                FileLogger.logException(exception2);
            }
        }
    }

    /**
     * Shows the query-all-apps dialog (type 1) or the all-files-access dialog (type 2),
     * using the layout that fits the watch's screen shape.
     */
    private void showEulaDialog(int eulaType) {
        final Dialog dialog = new Dialog(this, R.style.DialogDismiss);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int xmlID;
        if (CommonUtils.isScreenRound2(getApplicationContext())) {
            // Round screens with a non-zero chin height use the chin layout. Other round screens
            // use the plain round layout.
            xmlID = CommonUtils.getNavBarHeight(getApplicationContext())!=0 ? R.layout.wear_eula_dialog_chin : R.layout.wear_eula_dialog;
        } else {
            xmlID = R.layout.wear_eula_dialog_square;
        }
        dialog.setContentView(xmlID);

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title_eula);
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text_eula);
        CircledImageView acceptEula = (CircledImageView) dialog.findViewById(R.id.accept_eula);
        CircledImageView declineEula = (CircledImageView) dialog.findViewById(R.id.decline_eula);

        // Any other type leaves title and text as the layout defines them and gives the accept
        // button no listener.
        switch (eulaType) {
            case 1:
                dialogTitle.setText("\n" + getString(R.string.queryAllApps));
                dialogText.setText(R.string.queryAllAppsDesc);
                // Accepting only records the pref. No OS permission is requested for
                // query-all-apps.
                acceptEula.setOnClickListener(v -> onQueryAllAppsAccept(dialog, v));
                break;
            case 2:
                dialogTitle.setText(R.string.allowAllFileAccess);
                dialogText.setText(R.string.manageStorageDesc);
                acceptEula.setOnClickListener(v -> openAppSettings(dialog, v));
                break;
        }

        dialogText.setVisibility(View.VISIBLE);

        // Declining stores nothing, so the row stays unmarked and can be tapped again.
        declineEula.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();
    }

    /** Query-all-apps row handler — shows the query-all-apps dialog. */
    private void onQueryAllAppsClick(View view) {
        showEulaDialog(1);
    }

    /** Runtime-permissions row handler — requests the missing runtime permissions. */
    private void onRuntimePermissionClick(View view) {
        requestRuntimePermissions(this);
    }

    /** Opens the full {@link AccessibilityDialog} dialog. */
    private void onAccessibilityClick(View view) {
        // Each tap creates a new dialog and overwrites the static reference. The previous instance
        // is not dismissed here.
        accessibilityDialog = new AccessibilityDialog(this, R.style.DialogDismiss);
        accessibilityDialog.show();
    }

    /** Opens the full {@link BluetoothDialog} dialog. */
    private void onBluetoothClick(View view) {
        bluetoothDialog = new BluetoothDialog(this, R.style.DialogDismiss,this);
        bluetoothDialog.show();
    }

    /** Opens the full {@link GpsDialog} dialog. */
    private void onGpsClick(View view) {
        gpsDialog = new GpsDialog(this, R.style.DialogDismiss,this);
        gpsDialog.show();
    }

    /** Opens the full {@link DefaultHomeDialog} dialog. */
    private void onDefaultHomeClick(View view) {
        defaultHomeDialog = new DefaultHomeDialog(this, R.style.DialogDismiss,this);
        defaultHomeDialog.show();
    }

    /** Shows the checked icon for a row and dims its icon and text. */
    void markPermissionGranted(ImageView iconView,ImageView sectionIconView, TextView textView) {

        // Marking is one-way. Nothing in this class restores the unchecked icon or full opacity,
        // so a row stays marked for this activity instance.
        iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checked_icon));

        sectionIconView.setAlpha(0.5f); // Set opacity to 50%
        textView.setAlpha(0.5f); // Set opacity to 50%
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Dialog handlers
    // ---------------------------------------------------------------------------------------------------------------------

    /**
     * Final confirmation for the query-all-apps permission. Sets the persistent pref and re-runs the
     * status refresh so the row is marked as granted.
     */
    private void onQueryAllAppsAccept(Dialog dialog, View view) {
        // The pref must be written before refreshAllStatus, because the refresh reads it to mark
        // the row.
        PermissionPrefs.setQueryAllAppsAllowed(true);
        dialog.dismiss();
        refreshAllStatus();
    }

    /**
     * Opens the system App info page for this app so the user can grant all files access,
     * then closes the dialog.
     */
    private void openAppSettings(Dialog dialog, View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NO_HISTORY drops the settings page once the user leaves it, and EXCLUDE_FROM_RECENTS
        // keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // NEW_TASK with CLEAR_TASK opens App info in a fresh task. When the user comes back,
        // onResume re-checks every row.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The package: URI selects this app's own App info page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        dialog.dismiss();
    }

    /** Closes the dialog. */
    private static void dismissDialog(Dialog dialog, View view) {

        dialog.dismiss();

    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Status refresh
    // ---------------------------------------------------------------------------------------------------------------------

    /** Marks the runtime-permissions row when all runtime permissions are granted. */
    private void updateRuntimePermissionsStatus() {
        if (areRuntimePermissionsGranted(this)) {
            markPermissionGranted(runtimePermissionsStatus, runtimePermissionsIcon, runtimePermissionsText);
        }
    }

    /** Marks the accessibility row when the accessibility service is enabled. */
    private void updateAccessibilityStatus() {
        if (LicenseManager.isAccessibilityServiceEnabled(this)) {
            markPermissionGranted(accessibilityStatus, accessibilityIcon, accessibilityText);
        }
    }

    /** Marks the Bluetooth row when Bluetooth is enabled. */
    private void updateBluetoothStatus() {
        if (isBluetoothEnabled()) {
            markPermissionGranted(bluetoothStatus, bluetoothIcon, bluetoothText);
        }
    }

    /** Marks the GPS row when GPS is enabled. */
    private void updateGpsStatus() {
        if (isGpsEnabled()) {
            markPermissionGranted(gpsStatus, gpsIcon, gpsText);
        }
    }

    /** Marks the default-home row when this app is the default home screen (API 29+). */
    private void updateDefaultHomeStatus() {
        if (SureLockHelper.isDefaultHome(this)) {
            markPermissionGranted(defaultHomeStatus, defaultHomeIcon, defaultHomeText);
        }
    }

    /** Marks the query-all-apps row when that permission has been accepted (API 29+). */
    private void updateQueryAllAppsStatus() {
        if (PermissionPrefs.isQueryAllAppsAllowed()) {
            markPermissionGranted(queryAllAppsStatus, queryAllAppsIcon, queryAllAppsText);
        }
    }

    /**
     * Single entry point that triggers every per-section status refresh.
     */
    void refreshAllStatus() {
        updateRuntimePermissionsStatus();
        updateAccessibilityStatus();
        updateBluetoothStatus();
        updateGpsStatus();
        // Both rows are hidden below API 29, so their state is only refreshed where they are
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            updateDefaultHomeStatus();
            updateQueryAllAppsStatus();
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Activity lifecycle
    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_checklist);
        setTitle("Permission Checklist");

        // Resolve every layout / icon / status view
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        continueButton = (Button) findViewById(R.id.continueButton);
        runtimePermissionsLayout = (LinearLayout) findViewById(R.id.runtimePermissions);
        accessibilityLayout = (LinearLayout) findViewById(R.id.accessibilityPermission);
        bluetoothLayout = (LinearLayout) findViewById(R.id.bluetoothPermission);
        gpsLayout = (LinearLayout) findViewById(R.id.gpsPermission);
        defaultHomeLayout = (LinearLayout) findViewById(R.id.defaultHomeScreen);
        queryAllAppsLayout = (LinearLayout) findViewById(R.id.queryAllAppsPermission);

        runtimePermissionsText = (TextView) findViewById(R.id.runtimePermissionsText);
        accessibilityText = (TextView) findViewById(R.id.accessibilityPermissionText);
        bluetoothText = (TextView) findViewById(R.id.bluetoothPermissionText);
        gpsText = (TextView) findViewById(R.id.gpsPermissionText);
        defaultHomeText = (TextView) findViewById(R.id.defaultHomeScreenText);
        queryAllAppsText = (TextView) findViewById(R.id.queryAllPermissionsText);

        runtimePermissionsIcon = (ImageView) findViewById(R.id.runtimePermissionIcon);
        accessibilityIcon = (ImageView) findViewById(R.id.accessibilityPermissionIcon);
        bluetoothIcon = (ImageView) findViewById(R.id.bluetoothPermissionicon);
        gpsIcon = (ImageView) findViewById(R.id.gpsPermissionIcon);
        defaultHomeIcon = (ImageView) findViewById(R.id.bluetoothPermissionicon);
        queryAllAppsIcon = (ImageView) findViewById(R.id.queryAllAppsPermissionIcon);

        runtimePermissionsStatus = (ImageView) findViewById(R.id.runtimePermissionStatus);
        accessibilityStatus = (ImageView) findViewById(R.id.accessibilityPermissionStatus);
        bluetoothStatus = (ImageView) findViewById(R.id.bluetoothPermissionStatus);
        gpsStatus = (ImageView) findViewById(R.id.gpsPermissionStatus);
        defaultHomeStatus = (ImageView) findViewById(R.id.defaultHomeScreenStatus);
        queryAllAppsStatus = (ImageView) findViewById(R.id.queryAllAppsPermissionStatus);

        /*
            Conceal permission rows that aren't shown on this device:
              - Bluetooth/GPS rows are always hidden
              - Default-home / query-all-apps rows are hidden below API 29
        * */

        bluetoothLayout.setVisibility(View.GONE);
        gpsLayout.setVisibility(View.GONE);
        // Relational operators bind tighter than ==, so this reads (SDK_INT >= Q) == false, which
        // is true below API 29.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q == false){
            defaultHomeLayout.setVisibility(View.GONE);
            queryAllAppsLayout.setVisibility(View.GONE);
        }

        // Initial paint — disable rows that are already complete.
        if (areRuntimePermissionsGranted(this)) {
            runtimePermissionsLayout.setEnabled(false);
        }

        if (LicenseManager.isAccessibilityServiceEnabled(this)) {
            accessibilityLayout.setEnabled(false);
        }

        if (isBluetoothEnabled()) {
            bluetoothLayout.setEnabled(false);
        }

        if (isGpsEnabled()) {
            gpsLayout.setEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && SureLockHelper.isDefaultHome(this)) {
            defaultHomeLayout.setEnabled(false);
        }
        // Only the pref decides here. Below API 29 the row is already hidden, so its enabled state
        // does not matter.
        if (PermissionPrefs.isQueryAllAppsAllowed()) {
            queryAllAppsLayout.setEnabled(false);
        }

        // Wire each row's tap handler
        runtimePermissionsLayout.setOnClickListener(v -> onRuntimePermissionClick(v));
        accessibilityLayout.setOnClickListener(v -> onAccessibilityClick(v));
        bluetoothLayout.setOnClickListener(v -> onBluetoothClick(v));
        gpsLayout.setOnClickListener(v -> onGpsClick(v));
        defaultHomeLayout.setOnClickListener(v -> onDefaultHomeClick(v));
        queryAllAppsLayout.setOnClickListener(v -> onQueryAllAppsClick(v));
        continueButton.setOnClickListener(v->onContinueClick(v));

    }

    /** "Continue" handler — proceeds into {@link ClearDefaultsActivity}. */
    private void onContinueClick(View view) {

        ClearDefaultsActivity.launch(this);

    }

    /** Re-paints rows, enables "Continue" when everything is granted, and disables completed rows. */
    @Override
    protected void onResume() {
        super.onResume();
        refreshAllStatus();
        // Continue is enabled and the checklist marked done only when the checks pass. Nothing
        // here disables it again or resets those prefs if a grant is later lost.
        if (allPermissionsGranted(this)) {
            continueButton.setEnabled(true);
            PermissionPrefs.setShowPermissionChecklist(false);
            PermissionPrefs.setPermissionChecklistDone(true);
        }

        // The same disabling as in onCreate is repeated because grants can change while the
        // activity is paused in a dialog or in settings.
        if (areRuntimePermissionsGranted(this)) {
            runtimePermissionsLayout.setEnabled(false);
        }

        if (LicenseManager.isAccessibilityServiceEnabled(this)) {

            accessibilityLayout.setEnabled(false);

        }

        if (isBluetoothEnabled()) {
            bluetoothLayout.setEnabled(false);
        }

        if (isGpsEnabled()) {
            gpsLayout.setEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (SureLockHelper.isDefaultHome(this)) {
                defaultHomeLayout.setEnabled(false);
            }
            if (PermissionPrefs.isQueryAllAppsAllowed()) {
                queryAllAppsLayout.setEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (accessibilityDialog != null) { accessibilityDialog.dismiss(); accessibilityDialog = null; }
        if (bluetoothDialog != null) { bluetoothDialog.dismiss(); bluetoothDialog = null; }
        if (gpsDialog != null) { gpsDialog.dismiss(); gpsDialog = null; }
        if (defaultHomeDialog != null) { defaultHomeDialog.dismiss(); defaultHomeDialog = null; }
        super.onDestroy();
    }
}
