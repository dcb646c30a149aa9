/*
 * Lists the saved home-screen widgets and lets the user add new app widgets. A tap on the add
 * button allocates a widget id and opens the system widget picker. The picker's result, after a
 * configuration activity if the provider declares one, reaches addWidgetFromIntent, which saves a
 * WidgetInfo with a position taken from SureLockSettings. The list adapter always wraps the static
 * LicenseManager.pendingEvents list. That list is cleared and WidgetInfo.getAllWidgets() is run
 * before each full reload. The static needsRefresh flag asks for one such reload the next time
 * this window gains focus.
 */
package com.zallaren.surelockwear.menu;

import static com.zallaren.common.tool.CommonUtils.configureWindow;
import static com.zallaren.common.tool.CommonUtils.unregisterActivity;
import static com.zallaren.surelockwear.SureLockSettings.appConfig;
import static com.zallaren.surelockwear.common.LicenseManager.isLicenseValid;
import static com.zallaren.surelockwear.common.LicenseManager.lockedItems;
import static com.zallaren.surelockwear.common.LicenseManager.pendingEvents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.WidgetListAdapter;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.ArrayList;
import java.util.Collections;

public final class AllowedWidgetList extends ListActivity {
    /**
     * Read and cleared only in onWindowFocusChanged here; when true at focus gain, the widget list
     * is reloaded once.
     */
    public static boolean needsRefresh = false;
    /**
     * Time of the last add-widget tap, used to debounce it; it is also set at construction and in
     * onCreate, so a tap within one second of creation is ignored.
     */
    private long lastAddClickTime;
    String selectedLabel; /* = "" */
    final ArrayList<String> expectedKeys;
    final ArrayList<String> presentKeys;

    public AllowedWidgetList() {
        lastAddClickTime = System.currentTimeMillis();
        selectedLabel = "";
        expectedKeys = new ArrayList<>();
        presentKeys = new ArrayList<>();
    }

    /**
     * Returns true only when both lists are non-empty and presentKeys holds every expected key,
     * e.g. expected [a, b] and present [b, c, a] gives true; containsAll ignores how often a key
     * repeats, so the sorting does not change the result. Both lists are cleared after a
     * comparison, so a second call returns false until they are refilled, while an empty list
     * returns false and leaves both untouched.
     */
    final boolean keysMatch() {
        boolean result = false;
        if (presentKeys.size() > 0 && expectedKeys.size() > 0) {
            Collections.sort(expectedKeys);
            Collections.sort(presentKeys);
            result = presentKeys.containsAll(expectedKeys);
            expectedKeys.clear();
            presentKeys.clear();
        }

        return result;
    }

    /**
     * Called after the picker returns; a provider with a configure activity gets that activity
     * started with the same widget id, and the widget is added only when it later returns
     * RESULT_OK under REQUEST_CREATE_APPWIDGET. If the start throws, the failure is logged, a
     * toast is shown and nothing is saved.
     */
    private void handlePickedWidget(Intent data) {
        FileLogger.logEntry();
        Bundle extras = data.getExtras();
        AppWidgetProviderInfo appWidget;
        int appWid;
        appWid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        appWidget = LicenseManager.appWidgetManager.getAppWidgetInfo(appWid);
        if (appWidget.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidget.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWid);
            try {
                startActivityForResult(intent, R.id.REQUEST_CREATE_APPWIDGET);
            } catch (Exception ex) {
                FileLogger.logException(ex);
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            this.addWidgetFromIntent(data);
        }
        FileLogger.logExit();
    }

    public final synchronized void OnBackButtonClick(View v) {
        this.onBackPressed();
    }

    /**
     * The host is initialised before allocating, and the allocated id is handed to the picker,
     * which returns it in its result extras for handlePickedWidget.
     */
    void startWidgetPick() {
        FileLogger.logEntry();
        HomeScreen.initAppWidgetHost();
        int appWid = LicenseManager.appWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWid);
        this.addCustomExtras(pickIntent);
        startActivityForResult(pickIntent, R.id.REQUEST_PICK_APPWIDGET);
        FileLogger.logExit();
    }

    /**
     * Both custom lists are empty and equal in length, so the picker gets matching empty
     * custom-info and custom-extras lists.
     */
    void addCustomExtras(Intent pickIntent) {
        FileLogger.logEntry();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO,
                new ArrayList<AppWidgetProviderInfo>());
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS,
                new ArrayList<Bundle>());
        FileLogger.logExit();
    }

    /**
     * Reads the id the picker or configure activity returned, builds a WidgetInfo from the
     * provider's label and component, and picks its position.
     */
    public void addWidgetFromIntent(Intent data) {
        FileLogger.logEntry();
        Bundle extras = data.getExtras();
        int appWid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidget = LicenseManager.appWidgetManager.getAppWidgetInfo(appWid);
        ComponentName cName = appWidget.provider;
        WidgetInfo info = new WidgetInfo(appWid, appWidget.label, cName.getClassName(),
                cName.getPackageName(), 0);

        // The first setting found true, checked in order one to four, sets the position (1, 2, 3
        // or 4); when none is set, the default flag is switched on and position 2 is used, e.g.
        // only type three true gives 3.
        if (!SureLockSettings.isWidgetTypeOne()) {
            if (!SureLockSettings.isWidgetTypeTwo()) {
                if (!SureLockSettings.isWidgetTypeThree()) {
                    if (SureLockSettings.isWidgetTypeFour()) {
                        info.position = 4;
                    } else {
                        SureLockSettings.setWidgetDefault(true);
                        info.position = 2;
                    }
                } else
                    info.position = 3;
            } else
                info.position = 2;
        } else
            info.position = 1;

        // The adapter is rebuilt over pendingEvents without clearing or reloading it first.
        info.save();
        this.setListAdapter(new WidgetListAdapter(this, pendingEvents));
        FileLogger.logExit();
    }

    @Override
    public final void finish() {
        // The activity is unregistered before the platform finishes it.
        unregisterActivity(this);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCodeActivity,
            int resultCodeActivity, Intent dataIntent) {
        FileLogger.logEntry();
        if (resultCodeActivity == Activity.RESULT_OK) {
            switch (requestCodeActivity) {
                case R.id.REQUEST_PICK_APPWIDGET:
                    this.handlePickedWidget(dataIntent);
                    break;
                case R.id.REQUEST_CREATE_APPWIDGET:
                    this.addWidgetFromIntent(dataIntent);
                    break;
            }
        } else if (resultCodeActivity == Activity.RESULT_CANCELED && dataIntent != null) {
            int appWid = dataIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWid != -1) {
            }
        }

        FileLogger.logExit();
    }

    public final void onAddAppInWidgetClick(View view) {
        // Runs on the thread-pool executor, so this loader is not queued behind other AsyncTasks
        // on the serial default executor.
        new AllowedAppsLoader(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    public final synchronized void onAddWidgetClick(View v) {
        try {
            // Example: taps at 5000 ms and 5600 ms are 600 ms apart, so the second is ignored; the
            // time is updated even for ignored taps, so steady taps under one second apart keep
            // being ignored.
            if (System.currentTimeMillis() - lastAddClickTime > 1000L) {
                this.startWidgetPick();
            }
            lastAddClickTime = System.currentTimeMillis();
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastAddClickTime = System.currentTimeMillis();

        // Without a loaded config or an active lock, control goes to HomeScreen flagged as
        // launched manually, and this activity finishes before any layout is set.
        if (appConfig == null || !HomeScreen.isLockActive()) {
            startActivity(new Intent(this, HomeScreen.class).putExtra(
                    "LaunchedManually", true));
            finish();
            return;
        }

        configureWindow(this, appConfig.isKioskMode(), appConfig.requiresLogin(), true);
        // requestWindowFeature must run before setContentView, which throws if the order is
        // reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.allowedwidgetlist);
        Button btn = (Button) this.findViewById(R.id.btnAddAppInWidget);
        // The add-app button is hidden on API levels below 11 or when the config reports a full
        // license.
        if (Build.VERSION.SDK_INT < 11 || appConfig.hasFullLicense()) {
            btn.setVisibility(View.GONE);
        }
        // Both shared lists are emptied so the reload starts from nothing rather than adding to
        // entries from an earlier screen.
        lockedItems.clear();
        pendingEvents.clear();
        WidgetInfo.getAllWidgets();
        findViewById(R.id.btnAddWidget).setEnabled(!isLicenseValid());
        this.setTitle(R.string.mmAllowedWidgetsTitle);
        this.setListAdapter(new WidgetListAdapter(this, pendingEvents));
    }

    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Dialog id 16 gives a horizontal progress dialog with the loading message.
            case 16: {
                ProgressDialog barDialog = new ProgressDialog(this);
                dialog = barDialog;
                barDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
                barDialog.setMessage(this.getResources().getString(R.string.loading));
                break;
            }
            case 12: {
                // The trial message's $APP_COUNT$ placeholder is replaced with the trial app limit
                // before display.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(ConfigLoader.getBrandedString(R.string.trial_version, this))
                        .setMessage(ConfigLoader.getBrandedString(R.string.trial_limit_msg, this).replace(
                                "$APP_COUNT$", Integer.toString(SureLockHelper.getTrialAppLimit())))
                        .setPositiveButton(R.string.alert_dialog_ok, null).create();
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    public final synchronized void onDoneWidgetClick(View v) {
        // lockedItems is cleared on Done as well as at creation.
        lockedItems.clear();
        this.finish();
    }

    @Override
    protected final synchronized void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // Opens WidgetSettings with the clicked entry's database id under "WIDGET"; a failure
            // is logged and the base click handling still runs.
            Intent intent = SureLockHelper.buildActivityIntent(this.getBaseContext(),
                    WidgetSettings.class);
            intent.putExtra("WIDGET",
                    ((WidgetInfo) this.getListAdapter().getItem(position)).getDbId());
            this.startActivity(intent);
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && needsRefresh) {
            // The flag is cleared before reloading, so one request produces exactly one reload.
            needsRefresh = false;
            pendingEvents.clear();
            WidgetInfo.getAllWidgets();
            this.setListAdapter(new WidgetListAdapter(this, pendingEvents));
        }

        super.onWindowFocusChanged(hasFocus);
    }
}
