package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.AccessibilityDialog;
import com.zallaren.surelockwear.common.BatteryReceiver;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.dragdrop.DeleteZone;
import com.zallaren.surelockwear.dragdrop.DragLayer;
import com.zallaren.surelockwear.menu.MainMenu;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;

/**
 * The kiosk HOME launcher: shows the allowed apps of the current user in a grid (with folders,
 * wallpaper and a loading layout), unlocks to the settings menu with the password dialog (46)
 * and runs the start-up work (service, threads, startup apps). Its messages are handled by
 * {@link HomeScreenHandler}. Several callers use other names for the same static members; those
 * are kept as plain aliases.
 */
public class HomeScreen extends Activity {

    /** The live home screen, or null. */
    public static HomeScreen instance = null;

    /** True while the admin has unlocked into the settings menu. */
    public static boolean lockActive = false;
    public static boolean launching = false;
    public static boolean locked = false;
    public static long lastUnlockTime = 0;
    public static boolean homeLoading = false;
    public static int loadingProgress = 0;
    public static boolean launchLocked = false;
    public static boolean kioskActive = false;
    public static boolean focusPending = false;

    public static boolean needsRefresh = false;
    public static boolean reloadApps = false;
    public static boolean appsReloadPending = false;
    public static boolean appListChanged = false;
    public static boolean reloadRequired = false;
    public static boolean pendingReload = false;
    public static boolean needsAdminSetup = false;

    public static boolean singleAppModeActive = false;
    public static boolean passwordRequired = false;
    public static boolean mainMenuLaunched = false;
    public static boolean mainMenuOpened = false;
    public static boolean inPermissionSettings = false;
    public static boolean hasPrompted = false;
    public static boolean canShowDialog = true;
    public static boolean watchFaceActive = false;
    public static boolean activityStarted = false;
    public static boolean skipStartup = false;
    public static boolean startupEnabled = true;
    public static boolean resumeHome = false;
    public static boolean keyboardDisabled = false;
    public static boolean kioskServiceStarted = false;

    public static Dialog keyboardDialog = null;
    public static Dialog firstRunDialog = null;
    public static Dialog loadingDialog = null;
    public static Dialog transparentDialog = null;
    public static Dialog watchFaceDialog = null;
    public static Dialog activePasswordDialog = null;

    public static BroadcastReceiver batteryReceiver = null;
    public static WidgetInfo selectedWidget = null;
    public static Thread syncThread = null;

    /** HomeScreenHandler of this screen. */
    public Handler handler;
    Handler dialogHandler;
    Handler forgotPasswordHandler;
    Intent launchIntent;
    final Stack<Intent> pendingIntents = new Stack<Intent>();
    Timer startupTimer;
    private Timer suppressTimer;
    View loadingLayout;
    private GridView gridView;
    private DragLayer dragLayer;
    private LauncherGridAdapter gridAdapter;

    /** Folder shown in the grid; -1 is the root. */
    public int currentFolderId = -1;
    public int currentFolderIndex = -1;
    public int folderIndex = -1;

    AlertDialog passwordDialog;
    EditText passwordEdit;
    Dialog forgotPasswordDialog;
    Dialog eulaDialog;
    EditText keyboardEdit;
    RelativeLayout keyboardScroll;
    Button numbersButton;
    boolean keyboardShown = false;
    String folderTitle;
    final List<String> userList = new ArrayList<String>();
    boolean statusBarHidden = false;
    volatile boolean startupCheckDone = false;
    boolean handlingInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.logEntry();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SureLockSettings.initFromActivity(this);
        com.zallaren.common.tool.DeviceSettings.cacheDisplaySize(this); // the floating buttons' default position
        if (DeviceSettings.currentUser == null) {
            DeviceSettings.currentUser = "";
        }
        handler = new HomeScreenHandler(this);
        dialogHandler = new MessageDismissHandler(this);
        forgotPasswordHandler = new DismissHandler(this);
        instance = this;

        setContentView(R.layout.homescreen);
        gridView = (GridView) findViewById(R.id.home_grid);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        TapCounterTouchListener tapCounter = new TapCounterTouchListener(this);
        dragLayer.setOnTouchListener(tapCounter);
        findViewById(R.id.empty_grid_view).setOnTouchListener(tapCounter);
        statusBarHidden = DeviceSettings.isDisableStatusBar(this, DeviceSettings.currentUser);

        homeLoading = true;
        initLoadingLayout();
        startupTimer = new Timer();
        startupTimer.schedule(new ScreenUpdateTask(this), 500L, 500L);
        suppressTimer = new Timer();
        suppressTimer.schedule(new WatchdogTask(this), 1000L, 1000L);

        if (SureLockSettings.isFirstRun() && SureLockSettings.getFirstEula() != 1) {
            showEulaDialog();
        }
        if (SureLockSettings.isMultiUserMode() && CommonUtils.isNullOrEmpty(DeviceSettings.currentUser)) {
            showLoginScreen(); // multi-user: the users log in first (LoginActivity, then showMain)
        }
        loadHome();
        new StartupThread(this).start();
        new RecentAppsWipeThread(this).start();
        syncThread = new ExpiryCheckerThread();
        syncThread.start();
        new SamExitChecker().start();
        handler.sendEmptyMessage(132);
        updateBatteryMonitor();
        if (SureLockSettings.isEnableWidget()) {
            initAppWidgetHost();
        }
        handler.sendEmptyMessageDelayed(101, 1000L);
        FileLogger.logExit();
    }

    /** Loads the allowed items and the wallpaper; both post back to the handler (108, 103). */
    private void loadHome() {
        new ConfigReloadThread().start();
        updateBackground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && intent.getBooleanExtra("LaunchedManually", false)) {
            // Back from settings or another screen: the admin session ends and the grid is
            // rebuilt when something changed meanwhile.
            lockActive = false;
            launching = false;
            if (needsRefresh || reloadApps) {
                refreshGrid();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // Back on the home screen: the admin session of the settings menu is over.
        lockActive = false;
        launching = false;
        if (needsRefresh || reloadApps) {
            reloadApps = false;
            refreshGrid();
        }
    }

    @Override
    public void onBackPressed() {
        // The home screen is the root; a back press inside a folder returns to the root.
        if (currentFolderId != -1) {
            openFolder(-1);
        }
    }

    @Override
    protected void onDestroy() {
        stopSuppressTimer();
        if (startupTimer != null) {
            startupTimer.cancel();
            startupTimer = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 46:
                return createPasswordDialog();
            case 47:
                return new AlertDialog.Builder(this).setTitle(R.string.app_name)
                        .setMessage(R.string.passwordResetMessage)
                        .setPositiveButton(R.string.ok, new NoOpClickListener(this)).create();
            case 27:
                return new AlertDialog.Builder(this).setTitle(R.string.app_name)
                        .setMessage(R.string.restartMessage)
                        .setPositiveButton(R.string.ok, new RestartClickListener(this))
                        .setNegativeButton(R.string.cancel, new NoOpClickListener(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /** The unlock dialog: password field, OK, cancel and forgot password. */
    private AlertDialog createPasswordDialog() {
        View view = getLayoutInflater().inflate(R.layout.password, null);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        passwordEdit.setOnClickListener(new PasswordFieldClickListener(this));
        passwordDialog = new AlertDialog.Builder(this).setTitle(R.string.enter_password).setView(view)
                .setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.forgotPassword, null).create();
        passwordDialog.setOnShowListener(new PasswordDialogShowListener(this));
        passwordDialog.setOnDismissListener(new PasswordDialogDismissListener(this));
        passwordDialog.setOnKeyListener(new PowerKeyListener(this));
        passwordDialog.create();
        passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PasswordSubmitListener(this));
        passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelDialogListener(this));
        passwordDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ForgotPasswordListener(this));
        return passwordDialog;
    }

    /** Shows the forgot-password message (the recovery hint); it closes itself after 30 s (135). */
    void showForgotPassword(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.forgotPassword).setMessage(message)
                .setPositiveButton(R.string.ok, null).create();
        forgotPasswordDialog = dialog;
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DismissDialogListener(this));
        forgotPasswordHandler.removeMessages(135);
        forgotPasswordHandler.sendEmptyMessageDelayed(135, 30000L);
    }

    /** First run: the EULA from assets; accept asks for the accessibility service first. */
    private void showEulaDialog() {
        eulaDialog = new Dialog(this, R.style.DialogDismiss);
        eulaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eulaDialog.setContentView(R.layout.wear_eula_dialog);
        ((TextView) eulaDialog.findViewById(R.id.dialog_title_eula)).setText(R.string.eulaShort);
        ((TextView) eulaDialog.findViewById(R.id.dialog_text_eula)).setText(readEulaText());
        eulaDialog.findViewById(R.id.accept_eula).setOnClickListener(new ActivateListener(this));
        eulaDialog.findViewById(R.id.decline_eula).setOnClickListener(new DeclineEulaListener2(this));
        eulaDialog.findViewById(R.id.import_cloud).setOnClickListener(new ImportSettingsClickListener(this));
        eulaDialog.findViewById(R.id.scanButton).setOnClickListener(new ScanQrClickListener(this));
        eulaDialog.findViewById(R.id.import_row).setVisibility(View.VISIBLE);
        eulaDialog.setCancelable(false);
        firstRunDialog = new AccessibilityDialog(this, R.style.DialogDismiss);
        SureLockSettings.setFirstEula(0);
        eulaDialog.show();
    }

    private String readEulaText() {
        StringBuilder text = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("EULA.txt")), 8192)) {
            String line;
            while ((line = in.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            FileLogger.logException(e);
        }
        return text.toString();
    }

    void onEulaAccepted() {
        SureLockSettings.setFirstRun(false);
        SureLockSettings.setFirstEula(1);
        if (eulaDialog != null) {
            eulaDialog.dismiss();
        }
        if (firstRunDialog != null && firstRunDialog.isShowing()) {
            firstRunDialog.dismiss();
        }
        // The rest of the first run (device admin, default home) is the setup screen's.
        startActivity(new Intent(this, ClearDefaultsActivity.class));
    }

    /** Whether the unlock dialog hides the typed password. */
    void disableShowPassword() {
        if (passwordEdit != null) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    void restoreShowPassword() {
        disableShowPassword();
    }

    void showToastResource(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /** Brings the home window back in front after a dialog closed, unless the admin is in settings. */
    public void restoreAlwaysOnTop() {
        if (!isLockActive()) {
            handler.removeMessages(51);
            handler.sendEmptyMessage(51);
        }
    }

    void hideAlwaysOnTop() {
        handler.removeMessages(51);
    }

    void showLoginScreen() {
        String[] users = SureLockSettings.getEndUsers().toArray(new String[0]);
        GridView grid = new GridView(this);
        grid.setNumColumns(1);
        grid.setAdapter(new LoginNameAdapter(this, this, R.layout.loginicon, R.id.loginname, users));
        grid.setOnItemClickListener(new LoginItemClickListener(this));
        setContentView(grid);
    }

    void showMainScreen() {
        recreate();
    }

    String getWallpaperKey() {
        return DeviceSettings.currentUser + "#" + currentFolderId;
    }

    boolean hasStoragePermissions() {
        return checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Starts the startup app of the settings, unless startup is skipped. */
    void runStartupActivities() {
        if (!skipStartup && startupEnabled) {
            handler.post(new LaunchAppRunnable());
        }
        skipStartup = false;
    }

    /** Ends the loading state and opens the queued startup intents one by one (123). */
    void handleStartup() {
        homeLoading = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (!pendingIntents.isEmpty()) {
            handler.sendEmptyMessage(123);
        }
    }

    void stopSuppressTimer() {
        if (suppressTimer != null) {
            suppressTimer.cancel();
            suppressTimer = null;
        }
    }

    void initLoadingLayout() {
        loadingLayout = findViewById(R.id.loading_layout);
        ProgressBar bar = (ProgressBar) findViewById(R.id.loading_progress);
        if (bar != null) {
            bar.setMax(10);
        }
    }

    void setGridBackground(Bitmap bitmap, boolean clear) {
        View root = findViewById(R.id.drag_layer);
        if (bitmap == null || clear) {
            root.setBackgroundResource(R.color.grey_background);
        } else {
            root.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    void updateBackground() {
        if (currentFolderId == -1) {
            // The wallpaper of the current orientation, as the wallpaper screen and wizard store it.
            String wallpaper = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? DeviceSettings.getPortraitWallpaperPath(this, DeviceSettings.currentUser)
                    : DeviceSettings.getLandscapeWallpaperPath(this, DeviceSettings.currentUser);
            if (!CommonUtils.isNullOrEmpty(wallpaper)) {
                new DataFetchThread(this, wallpaper).start();
            }
        } else {
            handler.sendEmptyMessage(115);
        }
    }

    void updateGridDimensions() {
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // rows centred on the (round) screen
        gridView.setLayoutParams(lp);
    }

    /** Builds the grid adapter over the items of the current folder. */
    void setupDragAdapter() {
        List<LaunchItem> shown = new ArrayList<LaunchItem>();
        synchronized (LicenseManager.activeItems) {
            for (LaunchItem item : LicenseManager.activeItems) {
                if (item.index == currentFolderId) {
                    shown.add(item);
                }
            }
        }
        gridAdapter = new LauncherGridAdapter(this, shown, gridView, dragLayer, (DeleteZone) findViewById(R.id.delete_zone));
        gridAdapter.setDragListener(new DragDropCallback(this));
        gridView.setAdapter(gridAdapter);
        findViewById(R.id.empty_grid_view).setVisibility(gridAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        handleStartup();
    }

    void layoutDragLayer() {
        dragLayer.requestLayout();
    }

    /** Marks every grid icon for a fresh load. */
    void collectIcons() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /** Starts the kiosk service (and the accessibility watchdog) when this app is the home. */
    void restartKioskService(boolean force) {
        if (!kioskServiceStarted || force) {
            kioskServiceStarted = SureLockHelper.startSureLockServices();
        }
    }

    // ---- static API ----

    public static HomeScreen getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public static boolean isLockActive() {
        return lockActive || launching;
    }

    public static boolean isBusy() {
        return isLockActive();
    }

    public static boolean isAccessGranted() {
        return isLockActive();
    }

    public static boolean isRunning() {
        return isLockActive();
    }

    public static boolean hasAdminOpenedSettings() {
        return isLockActive();
    }

    public static void setLockActive(boolean active) {
        lockActive = active;
    }

    /**
     * Releases the password lock of the given screen: on a correct password (false) the admin
     * session starts and the settings menu opens.
     */
    static void setLockActive(HomeScreen screen, boolean passwordLocked) {
        if (!passwordLocked) {
            lockActive = true;
            mainMenuLaunched = mainMenuOpened = true;
            lastUnlockTime = System.currentTimeMillis();
            screen.startActivity(new Intent(screen, MainMenu.class).putExtra("UserName", ""));
        }
    }

    public static boolean hasFocusedWindow() {
        return instance != null && instance.hasWindowFocus();
    }

    public static boolean hasFocus() {
        return hasFocusedWindow();
    }

    public static boolean isPendingLaunch() {
        // Single-app mode (not suspended by the exit file) with its one app to launch.
        return launchLocked || !singleAppModeActive && instance != null && instance.launchIntent != null
                && DeviceSettings.isSingleAppMode(instance, DeviceSettings.currentUser);
    }

    public static boolean isKioskActive() {
        return isPendingLaunch();
    }

    /** Brings the home screen (or the single app, through 100) back in front. */
    public static void updateFocusState() {
        if (instance == null || focusPending || isLockActive()) {
            return;
        }
        if (isPendingLaunch()) {
            instance.handler.sendEmptyMessage(100);
        }
    }

    public static void postDelayedCheck(int delay) {
        if (instance != null) {
            instance.handler.removeMessages(100);
            instance.handler.sendEmptyMessageDelayed(100, delay);
        }
    }

    public static void scheduleRelaunch(int delay) {
        postDelayedCheck(delay);
    }

    public static void setIntentFlagsA() {
        if (instance != null && instance.launchIntent != null) {
            instance.launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
    }

    public static void setIntentFlagsB() {
        if (instance != null && instance.launchIntent != null) {
            instance.launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    public static void refreshIntentFlags() {
        setIntentFlagsA();
    }

    public static void addKioskFlags() {
        setIntentFlagsB();
    }

    public static void scheduleRefreshDelayed() {
        postDelayedCheck(1000);
    }

    public static void postRefreshShort() {
        postDelayedCheck(100);
    }

    public static void scheduleAppRefresh() {
        scheduleRefreshDelayed();
    }

    public static void scheduleDefaultRelaunch() {
        postRefreshShort();
    }

    /** Fills the allowed items of the current user when they are not loaded yet. */
    public static void enumerateApplications() {
        if (LicenseManager.activeItems.isEmpty() && SureLockSettings.instance != null) {
            LicenseManager.activeItems.addAll(SureLockHelper.loadItemsFromPrefs(SureLockSettings.instance.context,
                    DeviceSettings.currentUser == null ? "" : DeviceSettings.currentUser));
        }
    }

    public static void loadAppList() {
        enumerateApplications();
    }

    public static void loadApps() {
        enumerateApplications();
    }

    public static void reservedSlotSetup() {
        enumerateApplications();
    }

    /** Reloads the allowed items and rebuilds the grid (ConfigReloadThread, then 108). */
    public static void refreshGrid() {
        needsRefresh = false;
        if (instance != null) {
            new ConfigReloadThread().start();
        }
    }

    public static void refreshAppList() {
        refreshGrid();
    }

    public static void notifyGridChanged() {
        refreshGrid();
    }

    public static void requestRefresh() {
        if (instance != null) {
            instance.handler.sendEmptyMessage(126);
        }
    }

    public static void requestGridReload() {
        refreshGrid();
    }

    public static void requestFolderRefresh() {
        requestRefresh();
    }

    public static void reloadHome() {
        refreshGrid();
    }

    public static void refreshHomeScreen(boolean reload) {
        if (reload) {
            refreshGrid();
        } else {
            requestRefresh();
        }
    }

    public static void relaunchActivity() {
        if (instance != null) {
            instance.recreate();
        }
    }

    public static void recreateActivity() {
        relaunchActivity();
    }

    public static void finishHome() {
        if (instance != null) {
            instance.finish();
        }
    }

    public static void finishActivity() {
        finishHome();
    }

    /** Back to the grid of the user that just logged in. */
    public static void showMain() {
        if (instance != null) {
            instance.currentFolderId = instance.currentFolderIndex = instance.folderIndex = -1;
            instance.recreate();
        }
    }

    /** A toast through the handler (112). */
    public static void postStatusMessage(String text) {
        if (instance != null) {
            instance.handler.obtainMessage(112, text).sendToTarget();
        }
    }

    public static void showToastMessage(String text) {
        postStatusMessage(text);
    }

    public static void showToast(String text) {
        postStatusMessage(text);
    }

    public static void showMessage(String text) {
        postStatusMessage(text);
    }

    /** Asks the user to choose this app as the default home. */
    public static void promptDefaultHome() {
        if (instance != null && !SureLockHelper.isDefaultHome(instance)) {
            instance.startActivity(Intent.createChooser(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                    instance.getString(R.string.app_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void requestDefaultHome() {
        promptDefaultHome();
    }

    /** (Re)registers the battery receiver on the application context. */
    public static void updateBatteryMonitor() {
        if (SureLockSettings.instance == null) {
            return;
        }
        Context app = SureLockSettings.instance.context.getApplicationContext();
        if (batteryReceiver != null) {
            try {
                app.unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
        batteryReceiver = new BatteryReceiver();
        app.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void startBatteryMonitor() {
        updateBatteryMonitor();
    }

    public static void refreshBatteryState() {
        BatteryReceiver.applyBatteryWallpaper();
    }

    public static void applyPowerSaving() {
        updateBatteryMonitor();
    }

    public static void initAppWidgetHost() {
        if (instance != null && (LicenseManager.appWidgetHost == null || LicenseManager.appWidgetManager == null)) {
            LicenseManager.appWidgetManager = AppWidgetManager.getInstance(instance);
            LicenseManager.appWidgetHost = new AppWidgetHost(instance, R.id.APPWIDGET_HOST_ID);
        }
    }

    /** Shows the given folder (-1: root) in the grid. */
    public static void setCurrentFolder(int folderId) {
        if (instance != null) {
            instance.currentFolderId = instance.currentFolderIndex = instance.folderIndex = folderId;
            instance.setupDragAdapter();
            instance.updateBackground();
        }
    }

    public static void openFolder(int folderId) {
        setCurrentFolder(folderId);
    }

    public static void resetFolder() {
        setCurrentFolder(-1);
    }

    public static GridView getGridView() {
        return instance == null ? null : instance.gridView;
    }

    public static void setGridColumns(GridView grid, int iconSize) {
        // As LauncherGridAdapter.iconsPerRow: the width less a 20dp margin over the cell (iconSize).
        int width = SureLockSettings.displayWidth > 0 ? SureLockSettings.displayWidth : grid.getResources().getDisplayMetrics().widthPixels;
        width -= Math.round(20 * grid.getResources().getDisplayMetrics().density);
        grid.setNumColumns(Math.max(1, width / Math.max(1, iconSize)));
    }

    /** Re-checks the stored licence key on the server (answer through LicenseCallback); off the UI thread. */
    public static void syncSettings() {
        SureLockSettings config = SureLockSettings.instance;
        ActivationClient.activateDevice(config.getActivationCode(), -1, config.getSyncUrl(), config.getSyncToken(),
                config.context, config, new LicenseCallback());
    }

    /** Enough quick taps on the grid ask for the settings password. */
    public static void checkAutoImport() {
        if (instance != null && !isLockActive()) {
            instance.showDialog(46);
        }
    }

    public static void scheduleDelayedTask() {
        if (instance != null) {
            instance.handler.sendEmptyMessage(114);
        }
    }

    public static void applyImportedSettings() {
        if (instance != null) {
            instance.handler.sendEmptyMessage(1001);
        }
    }

    public static void updateWifiSetting() {
        if (instance != null) {
            instance.handler.sendEmptyMessage(121);
        }
    }

    public static void sendStartupMessages() {
        if (instance != null) {
            instance.handler.sendEmptyMessage(113);
            instance.handler.sendEmptyMessage(122);
        }
    }

    public static List<String> findSdCardPaths() {
        List<String> paths = new ArrayList<String>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File storage = new File("/storage");
        File[] cards = storage.listFiles();
        if (cards != null) {
            for (File card : cards) {
                if (card.isDirectory() && card.canRead() && !paths.contains(card.getAbsolutePath())) {
                    paths.add(card.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** The on-screen keyboard for the given field; done copies the text back. */
    public static void showKeyboard(HomeScreen screen, EditText target, String title) {
        keyboardDialog = new Dialog(screen, R.style.DialogDismiss);
        keyboardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        keyboardDialog.setContentView(CommonUtils.isScreenRound2(screen) ? R.layout.round_keyboardactivity : R.layout.keyboard_square);
        screen.keyboardScroll = (RelativeLayout) keyboardDialog.findViewById(R.id.scroll);
        screen.keyboardEdit = (EditText) keyboardDialog.findViewById(R.id.textedit);
        screen.keyboardEdit.setHint(title);
        screen.keyboardEdit.setText(target.getText());
        screen.numbersButton = (Button) keyboardDialog.findViewById(R.id.numbers);
        screen.numbersButton.setOnClickListener(new KeypadToggleListener(screen));
        ((ImageButton) keyboardDialog.findViewById(R.id.capital)).setOnClickListener(new ShiftToggleListener(screen));
        ((ImageButton) keyboardDialog.findViewById(R.id.space)).setOnClickListener(new SpaceListener(screen));
        ((Button) keyboardDialog.findViewById(R.id.backspace)).setOnClickListener(new BackspaceListener(screen));
        ((ImageButton) keyboardDialog.findViewById(R.id.send)).setOnClickListener(new KeyboardDoneListener(screen, target));
        screen.keyboardShown = false;
        createKeyboardButtons(screen, LicenseManager.lowercaseAlphabet);
        keyboardDialog.setOnDismissListener(new KeyboardDismissListener());
        keyboardDialog.show();
    }

    /** Lays the keys out in rows of four below the text field. */
    public static void createKeyboardButtons(HomeScreen screen, String keys) {
        float density = screen.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        Button previous = null;
        Button rowStart = null;
        for (int i = 0; i < keys.length(); i++) {
            Button button = new Button(screen);
            button.setId(View.generateViewId());
            button.setAllCaps(false);
            button.setText(String.valueOf(keys.charAt(i)));
            button.setOnClickListener(new KeyButtonListener(screen));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            if (i % 4 == 0) {
                if (rowStart != null) {
                    params.addRule(RelativeLayout.BELOW, rowStart.getId());
                }
                rowStart = button;
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, previous.getId());
                params.addRule(RelativeLayout.ALIGN_TOP, previous.getId());
            }
            button.setLayoutParams(params);
            screen.keyboardScroll.addView(button);
            previous = button;
        }
    }

    /** Clears the static keyboard dialog once it closes. */
    static final class KeyboardDismissListener implements android.content.DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            if (keyboardDialog == dialog) {
                keyboardDialog = null;
            }
        }
    }
}
