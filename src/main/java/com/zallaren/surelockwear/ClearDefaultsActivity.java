/*
 * Runs the first-run flow of the launcher app and hands control to HomeScreen once setup is done.
 * onStart loads SettingsStore, the logger and the device-admin policy manager. onResume calls
 * proceedSetup, which picks the next step: the questionnaire, the uninstall/info screen, the EULA
 * dialog, a device-admin activation request, or runStartupChecks. runStartupChecks either launches
 * HomeScreen or shows the set-default layout. Progress is shared through static flags and
 * SettingsStore's first-run, first-EULA and runtime-permission values, which the lifecycle
 * callbacks reset, so the order of these callbacks decides which screen appears.
 */
package com.zallaren.surelockwear;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.wearable.view.CircledImageView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SettingsImporter;
import com.zallaren.common.ui.TypefaceApplier;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.enterpriseagent.EnterpriseAgent;
import com.zallaren.surelockwear.common.AccessibilityServiceDialog;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.CleanupHelper;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.SureLockService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the listener of the questionnaire RadioGroup, which is re-attached every time the
 * questionnaire layout is inflated.
 */
public class ClearDefaultsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set by the "don't know" answer and cleared by going back; showUninstallScreen uses it to
     * choose its message.
     */
    public boolean dontKnowSelected = false;
    /**
     * Static, so the answer survives restartActivity's new instance in the same process; while
     * true, proceedSetup skips the questionnaire and onNextClick continues setup.
     */
    private static boolean enterpriseAppSelected;
    private RadioGroup answerGroup;
    /**
     * True once any answer is checked; onNextClick shows a warning toast instead of moving on
     * while it is false.
     */
    private static boolean choiceMade;
    /**
     * Lets onConfigurationChanged redraw the uninstall screen instead of rerunning proceedSetup.
     */
    private static boolean onUninstallScreen;
    /**
     * Per-instance record that device-admin activation was already requested, so proceedSetup does
     * not request it again in this instance.
     */
    private boolean adminScreenShown = false;
    /**
     * Static dialog shown when the EULA is accepted while the accessibility service is off;
     * onResume finishes the acceptance once the service is on.
     */
    public static AccessibilityServiceDialog loadingDialog;
    public static boolean sDefaultsFlag;

    /**
     * Holds the reference of the eulaDialog
     */
    public Dialog eulaDialog = null;
    public TextView importCloudLabel;
    CircledImageView acceptButton;
    CircledImageView declineButton;
    String[] permissionsBuffer = new String[2];
    /**
     * Each entry is checked in requestStoragePermissions, and only the ones not yet granted are
     * requested.
     */
    String[] requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    /**
     * Binds the accept and decline buttons of the EULA dialog and fills in the title and EULA text.
     *
     * @param dialog
     */
    private void populateEulaDialog(Dialog dialog) {
        // The dialog's content view must already be set, and createEulaDialog attaches its
        // listeners to these two fields right after this call.
        acceptButton = (CircledImageView) dialog.findViewById(R.id.accept_eula);
        declineButton = (CircledImageView) dialog.findViewById(R.id.decline_eula);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title_eula);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_text_eula);
        LinearLayout linearTop = (LinearLayout) dialog.findViewById(R.id.linearLayoutTitleTop);

        // setPadding takes pixels, not dp.
        linearTop.setPadding(25, 10, 25, 10);
        title.setText(R.string.eulaShort);
        // readEulaText returns an empty string when the asset cannot be read, so the dialog then
        // shows no body text.
        text.setText(readEulaText());
    }

    /**
     * Permissions are requested only when settings are already loaded and the
     * first-runtime-permissions flag is still set; requestStoragePermissions clears that flag, so
     * the request is made once.
     */
    private void checkRuntimePermissions() {
        if(SettingsStore.settings!=null) {
            FileLogger.logMessage("runtimepermission clear: "+SettingsStore.isFirstRun());
            if(SettingsStore.isFirstRuntimePermissions()) {
                FileLogger.logMessage("Robin ~ 5");
                requestStoragePermissions();
            }
        }
    }

    /**
     * Import runs only when the launching intent carries isImportOnUpgrade=true and CommonUtils
     * agrees for the current settings. It is called from both onStart and onResume.
     */
    private void importSettingsOnUpgrade() {
    	try {
			FileLogger.logMessage("checking for import on upgrade");
    		Bundle bundle = getIntent().getExtras();
    		if (bundle != null && bundle.getBoolean("isImportOnUpgrade", false) && CommonUtils.shouldImportOnUpgrade(SettingsStore.settings)) {
    			FileLogger.logMessage("initiating import");
    			SettingsImporter.importSettings(CommonUtils.readConfigFile(SettingsStore.settings.getImportPath()), false);
    		}
    	}
    	catch(Exception e) {
    		FileLogger.logException(e);
    	}
    }

    private void runStartupChecks() {
        /* show home screen icon */
        PackageManager packageManager = getPackageManager();
        // DONT_KILL_APP keeps this process running while the HomeScreen component is enabled.
        packageManager.setComponentEnabledSetting(new ComponentName(this, HomeScreen.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        SureLockUtils.syncAppPackages();
        SureLockUtils.syncAllowedApps();
        try {
            // Pushes the saved screensaver setting to the remote service; a RemoteException is
            // logged and setup continues.
            SureLockApplication.getRemoteService(SettingsStore.settings.context).setScreensaverDisabledHomeScreens(SettingsStore.settings.isScreensaverDisabledHomeScreens());
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }

        // Stays false if querying the enterprise agent throws anything, which also disables the
        // loading-screen branch below.
        boolean ecEnabled = false;
        try {
            ecEnabled = EnterpriseAgent.isEnabled(SureLockApplication.getRemoteService(this).getEnterpriseAgentState());
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
        // The set-default layout is shown only when this app is not the default home; otherwise
        // HomeScreen is launched and the method returns before the loading-screen check.
        if (!SureLockUtils.isDefaultHomeScreen(this)) {
            SureLockUtils.getDefaultHomePackage(this);
            setContentView(R.layout.setdefault_new);
            try {
                Drawable d  = getResources().getDrawable(R.drawable.banner);
                Bitmap banner = (((BitmapDrawable)d).getBitmap());

					Bitmap b = Bitmap.createBitmap(banner.getWidth(), banner.getHeight(),
						banner.getConfig());
					Canvas c = new Canvas(b);
					
					Paint paint= new Paint();
					paint.setAntiAlias(true);
					paint.setShader(new BitmapShader(banner, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
					
					RectF rect; 
					rect= new RectF(0, 0, banner.getWidth(), banner.getHeight());
	
					c.drawRoundRect(rect, 5, 5, paint);
            } catch(Throwable t) {
            	FileLogger.logException(t);
            }
        } else {
            launchHomeScreen();
            return;
        }

        // Replaces the set-default layout with the loading screen only when the agent is enabled,
        // at least one home app is known and SettingsStore asks for it.
        if (ecEnabled && SureLockUtils.getHomeApps().size() != 0) {
            if (SettingsStore.shouldShowLoadingScreen())
                showLoadingScreen();
        }
    }

    private void showLoadingScreen() {
        setContentView(R.layout.launch_load);
        LinearLayout load_screen = (LinearLayout) findViewById(R.id.load_screen);
        ProgressBar pb = (ProgressBar)findViewById(R.id.progress_bar);

        // Waits 5000 ms off the UI thread, then posts launchHomeScreen back to the UI thread,
        // because startActivity and finish belong there.
        Thread thread = new Thread() {
            public void run(){
                try {
                    sleep(5000);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                launchHomeScreen();
                            } catch (Exception e) {
                                FileLogger.logException(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
        };

        thread.start();
    }

    /** Opens the first-run screen from another screen (PermissionChecklist's continue). */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ClearDefaultsActivity.class));
    }

    private void launchHomeScreen() {
        // REORDER_TO_FRONT together with SINGLE_TOP brings an existing HomeScreen instance forward
        // instead of stacking a new one; the LaunchedManually extra goes with it.
        startActivity(new Intent(this,HomeScreen.class)
                .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("LaunchedManually", true));
        // Unregisters and finishes this activity so it does not stay behind HomeScreen in the
        // task.
        CommonUtils.unregisterActivity(this);
        finish();
    }

    private void showUninstallScreen() {
        try {
            // Set before inflating, so a configuration change during the call still returns to
            // this screen.
            onUninstallScreen = true;
            setContentView(R.layout.uninstall_on_incorrect_answer_new);
            TextView agentLabel = (TextView) findViewById(R.id.surelock_continue_msg);
            ImageView goBackButton = (ImageView) findViewById(R.id.ibtBack);
            goBackButton.setOnClickListener(backClickListener);

            Button uninstall = (Button) findViewById(R.id.continueButton);
            // The "just launcher" answer leaves both flags false and gets justLauncherMsg. From
            // onNextClick the other case is the "don't know" answer; after a configuration change,
            // an enterprise answer can also reach it.
            if (!enterpriseAppSelected && !dontKnowSelected) {
                agentLabel.setText(R.string.justLauncherMsg);
            } else {
                agentLabel.setText(Html.fromHtml("A lockdown tool to prevent users from accessing blocked applications and Android settings " +
                        "<b>(useful for enterprises)</b> "));
            }
            // The uninstall button is hidden, so the back arrow is the only way out of this
            // screen.
            uninstall.setVisibility(View.GONE);
        } catch(Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Does the same reset as onGoBackButtonClick, but for the back arrow wired in code.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ibtBack) {
                onUninstallScreen = false;
                choiceMade = false;
                dontKnowSelected = false;
                // Inflating the layout creates a new RadioGroup with no selection, so the listener
                // must be attached again. enterpriseAppSelected is left unchanged here.
                setContentView(R.layout.surelock_info_new);
                answerGroup = (RadioGroup) findViewById(R.id.sureLockInfoAnswer);
                answerGroup.setOnCheckedChangeListener(ClearDefaultsActivity.this);
            }
        }
    };


    /**
     * Creates the EULA dialog with the layout that matches the screen shape (round, round with chin or square).
     *
     * @return view object projected as dialog
     */
    private final Dialog createEulaDialog() {
        // First-EULA value 0 marks the dialog as shown but unanswered; accept sets 1, decline sets
        // 2, and onStop/onPause reset it to -1. proceedSetup shows the dialog only when the value
        // is neither 1 nor 2.
        SettingsStore.setFirstEula(0);

        eulaDialog = new Dialog(this, R.style.DialogDismiss);
        eulaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Round screens with a non-zero navigation bar height get the chin layout, other round
        // screens the round layout, and everything else the square layout.
        if(CommonUtils.isScreenRound2(getApplicationContext())) {
            if(CommonUtils.getNavBarHeight(getApplicationContext()) != 0){
                eulaDialog.setContentView(R.layout.wear_eula_dialog_chin);
            }else{
                eulaDialog.setContentView(R.layout.wear_eula_dialog);
            }
        } else {
            eulaDialog.setContentView(R.layout.wear_eula_dialog_square);
        }
        // Must run before the listeners below, because it assigns acceptButton and declineButton.
        populateEulaDialog(eulaDialog);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the accessibility service is off, acceptance is held back and the static
                // loading dialog is shown; onResume completes it via acceptEula once the service
                // is enabled.
                if (!LicenseChecker.isAccessibilityServiceEnabled(getApplicationContext())) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else
                    acceptEula();
            }
        });

        /**
         * When decline is clicked, SureLock is exited and the activity finishes
         */
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileLogger.logMessage("@morgan Entering HomeScreen From decline EULA(clear)");
                System.out.print("@morgan Entering HomeScreen From decline EULA(clear)");
                FileLogger.logEntry();
                // Leaves first-run on and records the decline (2), so proceedSetup will not show
                // the EULA again until onPause or onStop resets the value.
                SettingsStore.setFirstRun(true);
                SettingsStore.setFirstEula(2);
                eulaDialog.dismiss();
								/* Nullify the selection of enterprise user*/
                enterpriseAppSelected = false;
                SureLockUtils.exitSureLock(true, ClearDefaultsActivity.this);
                finish();
                FileLogger.logExit();
            }
        });

        return eulaDialog;
    }


    private void acceptEula() {
        FileLogger.logMessage("@morgan Entering HomeScreen From Accept EULA(clear)");
        System.out.println("@morgan Entering HomeScreen From Accept EULA(clear)");
        FileLogger.logEntry();

        // With first-run off, the restarted instance's proceedSetup takes the setup-complete
        // branch and reaches runStartupChecks.
        SettingsStore.setFirstRun(false);
        SettingsStore.setFirstEula(1);

        // The dialog is dismissed before the restart is scheduled.
        eulaDialog.dismiss();
        restartActivity();
        FileLogger.logExit();
    }

    /**
     * Method is used to read EulaText
     *
     * @return EULA text
     */
    private final String readEulaText() {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(getAssets().open("EULA.txt")), 8192);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            // An unreadable asset yields an empty string instead of an exception.
            return "";
        } finally {
            // The reader is closed on both the success path and the failure path; a failure while
            // closing is only logged.
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    FileLogger.logException(e);
                }
        }
    }

    private void restartActivity() {
        // Sleeps 1000 ms on a separate thread, so the UI thread is not blocked, then finishes this
        // instance and starts a new one with the same intent.
        Thread th = new Thread(new Runnable(){
            public void run(){
                FileLogger.logEntry();
                try {
                    Thread.sleep(1000);
                    Intent intent = getIntent();
                    finish();
                    // Reuses getIntent(), so extras such as isImportOnUpgrade are carried over,
                    // and LaunchedManually=true is added.
                    startActivity(intent.putExtra("LaunchedManually", true));
                } catch (Exception e1) {
                    FileLogger.logException(e1);
                }
            }
        });
        th.start();
    }

    public void requestStoragePermissions() {
        try {
            List<String> permissionsList = new ArrayList<>();
            for (String permission : requiredPermissions) {
                // Collects only the permissions not yet granted. For example, if only
                // READ_PHONE_STATE is missing, the request array holds that one entry.
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    FileLogger.logMessage("Robin ~ 7");
                    permissionsList.add(permission);
                }
            }
            FileLogger.logMessage("Robin ~ 8");
            final String[] permissions = permissionsList.toArray(new String[permissionsList.size()]);
            if (!permissionsList.isEmpty()) {

                // Posting to the current looper runs the request after the current callback
                // returns; the result arrives in onRequestPermissionsResult with request code 200.
                new Handler(Looper.myLooper()).post(new Runnable() {
                    public void run() {
                        ActivityCompat.requestPermissions(ClearDefaultsActivity.this, permissions, 200);
                    }
                });
                FileLogger.logMessage("Robin ~ 9");
            }
            // The flag is cleared whether or not a request was made, so checkRuntimePermissions
            // does nothing on later calls.
            SettingsStore.setFirstRuntimePermissions(false);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    public void proceedSetup() {
        try{
            // Overlay views tracked by CleanupHelper are removed from the window manager before
            // any setup screen is chosen.
            CleanupHelper.getInstance().removeViews(((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)));
            boolean knoxSettingEnabled = SettingsStore.settings.isKnoxSettingEnabled();

            // On a first run, the setup flag is set once to the opposite of focus-monitoring
            // support, so devices without support start with it true.
            if(SettingsStore.isFirstRun() && !SettingsStore.settings.isSetupFlagSet()) {
                SettingsStore.settings.setSetupFlag(!SureLockUtils.isFocusMonitoringSupported(SettingsStore.settings.context));
            }

            // The setup-complete path runs when first-run is over or the license is already
            // accepted; otherwise the questionnaire or EULA path below runs.
            if (!SettingsStore.isFirstRun() || CommonUtils.isLicenseAccepted(SettingsStore.settings) ) {
                if(knoxSettingEnabled) {
                    if (SettingsStore.isFirstRun())
                        SettingsStore.setFirstRun(false);
                    if (knoxSettingEnabled) {
                        // Activation is requested when it has not been requested in this instance
                        // and DeviceAdmin.isSupported() is false. In this branch, startup checks
                        // run only when activation was already requested here and
                        // HomeScreen.hasPrompted is false.
                        if (adminScreenShown || DeviceAdmin.isSupported()) {
                            if (HomeScreen.hasPrompted || !DeviceAdmin.isSupported()) {
                                if(adminScreenShown && !HomeScreen.hasPrompted) {
                                    FileLogger.logMessage("Ignoring admin and knox screens");
                                    SettingsStore.settings.setSetupFlag(true);
                                    SureLockApplication.getAgent(this, true);
                                    runStartupChecks();
                                }
                            }
                            else {
                                FileLogger.logMessage("Showing activate knox screen");
                                // With DeviceAdmin supported and hasPrompted still false, this
                                // call only marks the prompt as done and does not run the startup
                                // checks.
                                HomeScreen.hasPrompted = true;
                            }
                        } else {
                            FileLogger.logMessage("Showing activate admin screen");
                            adminScreenShown = true;
                            // The knox setting is cleared before activation is requested, so the
                            // next proceedSetup takes the plain setup branch below.
                            SettingsStore.settings.setKnoxSettingEnabled(false);
                            DeviceAdmin.requestAdminActivation(ClearDefaultsActivity.this);
                        }
                    } else {
                        FileLogger.logMessage("Knox already enabled");
                        SettingsStore.settings.setSetupFlag(true);
                        SureLockApplication.getAgent(this, true);
                        runStartupChecks();
                    }
                } else {
                    // Plain path: ends first-run, sets the setup flag, obtains the agent, then
                    // runs the startup checks that lead to HomeScreen or the set-default screen.
                    if (SettingsStore.isFirstRun())
                        SettingsStore.setFirstRun(false);
                    SettingsStore.settings.setSetupFlag(true);
                    SureLockApplication.getAgent(this, true);
                    runStartupChecks();
                }
            } else if(!SureLockUtils.hasLicenseInfo() || ConfigLoader.getSettings().licenseInfo.questionnaire) {
                // A surelock.settings file at the root of external storage skips the questionnaire
                // and goes straight to the EULA check.
                boolean importSettingsFile = new File(Environment.getExternalStorageDirectory(), "surelock.settings").exists();
                if (!enterpriseAppSelected && !importSettingsFile && CommonUtils.shouldShowInfoScreen(this)) {
                    setContentView(R.layout.surelock_info_new);
                    final ScrollView scrollView = (ScrollView)findViewById(R.id.scrollViewer);
                    if (scrollView != null) {
                        // On each layout pass the scroll view is scrolled to the bottom; the post
                        // defers the scroll until that layout has finished.
                        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                });
                            }
                        });
                    }
                    answerGroup = (RadioGroup) findViewById(R.id.sureLockInfoAnswer);
                    answerGroup.setOnCheckedChangeListener(this);
                } else if ((SettingsStore.getFirstEula() != 1 && SettingsStore.getFirstEula() != 2) ) {
                    FileLogger.logMessage("Showing license aggrement clear defaults"+SettingsStore.isFirstRun());
                    System.out.println("Showing license aggrement clear defaults "+SettingsStore.isFirstRun());
                    // The first showDialog call for id 13 builds the dialog through
                    // onCreateDialog, and Android reuses that dialog on later calls with the same
                    // id.
                    showDialog(13);

                }
            }

        } catch(Exception e) {
            // Any exception in setup is logged and swallowed, which leaves the current screen as
            // it is.
            FileLogger.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle saved_instanceState) {
        CommonUtils.configureWindow(this, true, false, false);
        super.onCreate(saved_instanceState);
        // A new static dialog is created for every instance, and its owner is set so onDestroy can
        // tell whether this instance still owns it.
        loadingDialog = new AccessibilityServiceDialog(this, R.style.DialogDismiss);
        loadingDialog.setOwnerActivity(this);
        importCloudLabel = findViewById(R.id.import_cloud);
        try
        {
            Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
            // Applies the font to whatever views the window holds now; layouts set later through
            // setContentView are not covered by this call.
            TypefaceApplier.applyTypeface((ViewGroup)findViewById(android.R.id.content).getRootView(), iconFont);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        FileLogger.logMessage("Robin ~ 1");
        // The permission check is skipped once the EULA has been accepted (value 1).
        if (SettingsStore.getFirstEula() != 1) {
            FileLogger.logMessage("permission display");
            checkRuntimePermissions();
        }
    }


    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {

            case 13:
                eulaDialog = createEulaDialog();
                // Neither outside touches nor the back key can dismiss the EULA, so the user must
                // choose accept or decline.
                eulaDialog.setCanceledOnTouchOutside(false);
                eulaDialog.setCancelable(false);
                return eulaDialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPause() {
        super.onPause();


        // After a decline (2), once the dialog is no longer showing, the value is reset to -1 so
        // the EULA is offered again on a later setup.
        if (SettingsStore.getFirstEula() == 2 && eulaDialog != null && ! eulaDialog.isShowing()) {
            SettingsStore.setFirstEula(-1);
        }

        FileLogger.logMessage("@morgan OnPause in Clear Defaults" + SettingsStore.getFirstEula());
        System.out.println("@morgan OnPause in Clear Defaults" + SettingsStore.getFirstEula());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 200:
                // An empty result array (an interrupted request) leaves the flag untouched, but
                // setup proceeds in every case.
                if (grantResults.length > 0)
                    SettingsStore.setFirstRuntimePermissions(false);
                proceedSetup();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A showing loading dialog means the user was sent to turn on the accessibility service.
        // It is closed here, and the EULA is accepted only if the service is now enabled;
        // otherwise the EULA dialog stays up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            if (LicenseChecker.isAccessibilityServiceEnabled(getApplicationContext())) {
                acceptEula();
            }
        }

        // Setup runs only when Precheck reports no precheck file.
        if(Precheck.getPrecheckFile() == null) {
            ApplicationInfo info = getApplicationInfo();

            String top =  ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0)
                    .topActivity.getClassName();
            int targetSdkVersion = info.targetSdkVersion;

            // The import runs before proceedSetup so that imported settings affect which screen is
            // chosen.
            importSettingsOnUpgrade();
            
            proceedSetup();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // SettingsStore is loaded here, before onResume and proceedSetup read
        // SettingsStore.settings.
        SettingsStore.init(this);
        if(Precheck.getPrecheckFile() == null) {
            // Sets the default file name used by ImportExportSettings.
            ImportExportSettings.defaultFileName = "SureLock.settings";
            CommonUtils.initLogger(SettingsStore.settings);

            SureLockUtils.lastSettingValue = SettingsStore.settings.getLastSettingValue();
            DeviceAdmin.initPolicyManager(this);
            importSettingsOnUpgrade();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        choiceMade = true;
        switch (checkedId) {
            // "Just launcher" clears both flags. "Enterprise" sets only enterpriseAppSelected, so
            // a previous "don't know" stays true: for example, don't know then enterprise leaves
            // both true, and onNextClick still proceeds.
            case R.id.justLauncherRadioButton:
                enterpriseAppSelected = false;
                dontKnowSelected = false;
                break;
            case R.id.enterpriseAppRadioButton:
                enterpriseAppSelected = true;
                break;
            case R.id.dontKnowRadioButton:
                dontKnowSelected = true;
                enterpriseAppSelected = false;
                break;
        }
    }

    /**
     * Clears the answer state and re-inflates the questionnaire, which needs the listener attached
     * again; enterpriseAppSelected keeps its value.
     */
    public void onGoBackButtonClick(View view) {
        onUninstallScreen = false;
        choiceMade = false;
        dontKnowSelected = false;
        setContentView(R.layout.surelock_info_new);
        answerGroup = (RadioGroup) findViewById(R.id.sureLockInfoAnswer);
        answerGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Reruns the whole decision in proceedSetup from the current settings.
     */
    public void onContinueButtonClick(View view) {
        proceedSetup();
    }

    public void showChooser(View v) {
    	SureLockUtils.openHomeScreen(this);
    }

    /**
     * Starts uninstallation of this app's own package.
     */
    public void onUninstallSurelockClick(View v) {
        SureLockUtils.uninstallPackage(this, getPackageName());
    }

    public void onNextClick(View view) {
        // Only an "enterprise" answer continues setup; any other answer leads to the uninstall
        // screen.
        if (choiceMade) {
            if (enterpriseAppSelected) {
                proceedSetup();
            } else {
                showUninstallScreen();
            }
        } else {
            Toast warningToast = Toast.makeText(this, getResources().getString(R.string.warning_msg), Toast.LENGTH_LONG);
            // The warning toast is centred and shifted 142 pixels down.
            warningToast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 142);
            warningToast.show();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Resets the first-EULA value unconditionally, so an EULA left unanswered is shown again
        // the next time proceedSetup runs.
        SettingsStore.setFirstEula(-1);

        FileLogger.logMessage("@morgan OnStop in Clear Defaults" + SettingsStore.getFirstEula());
        System.out.println("@morgan OnStop in Clear Defaults" + SettingsStore.getFirstEula());
        try{
            // The dialog is dismissed while the activity is stopped; a failure is only logged.
            if(eulaDialog!=null){
                if (eulaDialog.isShowing()) {
                    eulaDialog.dismiss();
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the first run the set-default layout is shown again. During the first run the
        // current step is rebuilt: proceedSetup, or the uninstall screen if that was showing.
        if (!SettingsStore.isFirstRun()) {
            setContentView(R.layout.setdefault_new);
        } else {
            if (!onUninstallScreen) {
                proceedSetup();
            } else {
                showUninstallScreen();
            }
        }

        // Cleared because the rebuilt questionnaire has no checked answer.
        choiceMade = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reset after the default back handling so that a later configuration change does not
        // redraw the uninstall screen.
        onUninstallScreen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static dialog (for example, after
        // restartActivity), so it is dismissed and cleared only when this instance still owns it.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == this) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
