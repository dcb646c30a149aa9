/*
 * Shows and edits one user's allowed apps and folders, loaded through SureLockUtils and displayed
 * with AllowedAppAdapter, with folder navigation tracked in folderId (-1 is the user's top level).
 * Tapping a folder descends into it and Back climbs through getParentFolderId. Tapping an app
 * opens its settings screen, or offers to remove it when it is no longer installed. The Add button
 * does one of three things: it warns about the trial limit, or it shows a progress dialog while a
 * background thread fills LicenseChecker.pendingEntries and then opens AllowedAppSettingsActivity,
 * or it opens that activity at once when entries are already gathered. Edits here or elsewhere set
 * the static appsChanged and HomeScreen.appListChanged flags, and the list is rebuilt when the
 * window regains focus.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.view.CircledImageView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.allowedappsettings.AllowedAppSettingsActivity;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Managed dialogs are driven through showDialog, onCreateDialog and onPrepareDialog, which the
 * platform marks deprecated, hence the suppressed warnings.
 */
@SuppressWarnings("deprecation")
public final class AllowedAppList extends ListActivity {
    /**
     * True when admin users are enabled in settings; read once in onCreate, and together with
     * folderId == -1 it marks the top level where admin user entries live and the Add button is
     * hidden.
     */
    private boolean adminMode;

    /**
     * Flag to indicate whether user has done any changes like Delete/Add in AllowedPackages
     */
    public static boolean appsChanged;

    /**
     * Static folder id recorded when, in admin mode, a folder is opened from the top level; it
     * starts at -1 and this class does not reset it on Back.
     */
    public static int rootFolderId = -1;

    /**
     * User whose allowed list is shown, taken from the UserName extra in onCreate and passed to
     * every load, save and child activity.
     */
    String userName = "";
    /**
     * Set to this activity in onCreate and used as the context for the missing-app dialog.
     */
    private AllowedAppList hostActivity = null;

    /**
     * PIN stored as the password of each folder created at the admin top level.
     */
    public final String defaultFolderPin = "0000";
    /**
     * Folder currently shown; -1 means the user's top level. Changed by handleItemClick and
     * onBackPressed, and sent as FolderID to AllowedAppSettingsActivity.
     */
    int folderId = -1;
    private CircledImageView addAppButton;
    /**
     * Views of the warning dialog, filled by bindDialogViews before each use.
     */
    TextView titleView ;
    TextView messageView;
    CircledImageView singleAcceptButton;
    CircledImageView doubleAcceptButton;
    CircledImageView doubleDeclineButton;
    FrameLayout singleButtonLayout;
    FrameLayout doubleButtonLayout;

    /**
     * Resolves the tapped adapter item and branches on its type; null items and other types do
     * nothing. Example: in admin mode at the top level, tapping a folder with id 4 sets
     * rootFolderId and folderId to 4, updates the Add button and lists that folder's contents.
     */
    private void handleItemClick(int position) {
        final LaunchItem app = (LaunchItem) getListAdapter().getItem(position);

        if (app != null) {
            switch (app.itemType) {
            case FOLDER:
            	// Only the first step down from the admin top level records rootFolderId.
            	if (adminMode && folderId == -1) {
					rootFolderId = app.folderId;
				}
                folderId = app.folderId;

                // Must follow the folderId update, since the visibility depends on isAtAdminRoot.
                updateAddButtonVisibility();
                
                final List<LaunchItem> allowedApps = SureLockUtils.getAllowedApps(this,
                        userName, folderId);
                setListAdapter(new AllowedAppAdapter(AllowedAppList.this,
                        allowedApps.toArray(new LaunchItem[0]), false));
            	break;
            case APPLICATION:
                // Installed apps open their settings screen with the entry's index, package and
                // class; launch failures are logged instead of crashing.
                if (app.installed) {
                    try {
                        final Intent i = SureLockUtils.createIntent(getBaseContext(),
                                ApplicationSettingsRemoveApp.class)
                                .putExtra("PARENT", app.index)
                                .putExtra("PACKAGE", app.packageName)
                                .putExtra("CLASS", app.activityName)
                                .putExtra("UserName", userName)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        startActivity(i);
                    } catch (Exception e) {
                        FileLogger.logException(e);
                    }
                } else {
                    // An entry whose app is no longer installed can be removed; the flags make
                    // onWindowFocusChanged reload this list and refresh the home screen once the
                    // dialog closes.
                    new AlertDialog.Builder(hostActivity)
                            .setMessage(R.string.app_not_found)
                            .setTitle(R.string.app_name)
                            .setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int which) {
                                            if (SureLockUtils.removeApp(app,
                                            		userName)) {
                                                appsChanged = true;
                                                HomeScreen.appListChanged = true;
                                            }
                                        }
                                    }).setNegativeButton(R.string.no, null)
                            .create().show();
                }
            	break;
            default:
            break;
            }
        }
    }

    /**
     * Looks up the shared warning-dialog views and stores them in fields; the dialog must already
     * have its content view set. Lookup failures only print a stack trace.
     */
    private void bindDialogViews(Dialog d) {
    	try {
			singleButtonLayout = d
					.findViewById(R.id.singlebtnlayout);
			singleAcceptButton = d
					.findViewById(R.id.accept_eula_single);

			titleView = (TextView) d.findViewById(R.id.dialog_title);
			titleView.setVisibility(View.VISIBLE);
			messageView = (TextView) d.findViewById(R.id.dialog_message);

			doubleButtonLayout = d
					.findViewById(R.id.doublebtnlayout);
			doubleDeclineButton = d
					.findViewById(R.id.decline_eula_double);
			doubleAcceptButton = d
					.findViewById(R.id.accept_eula_double);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Called after each change of folderId, and once in onCreate after addAppButton is found.
     */
    private void updateAddButtonVisibility() {
        // The Add button has to be hidden when we are in the admin users view
        // root
        addAppButton.setVisibility(isAtAdminRoot() ? View.GONE : View.VISIBLE);
    }

    /**
     * True only in admin mode at the top level; it also decides whether the add prompt asks for an
     * admin user or a folder.
     */
    boolean isAtAdminRoot() {
        return adminMode && folderId == -1;
    }
    /**
     * Picks a base column count from rotation mode and screen density, then scales it by the ratio
     * of the default icon dimension to the stored icon size. With rotation off the base is 1; with
     * it on, high and extra-high density give 2, the two highest densities keep 3, others give 1.
     * Example: base 2, default_icon 48 px, iconSize 100 gives 48*100*2/100 = 96. Integer division
     * truncates, and iconSize must not be zero.
     */
    public int computeIconColumns() {
		DisplayMetrics dp = getResources().getDisplayMetrics();
		int numColumns = 3;
		if (SettingsStore.settings.rotationMode() != 0) {
			final int den = dp.densityDpi;
			FileLogger.logMessage("Density: " + den);

			switch (den) {
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:
				numColumns = 2;
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
			case DisplayMetrics.DENSITY_XXXHIGH:
				// keeps the default of 3
				break;

			default:
				numColumns = 1; 
			}
		} else
			numColumns = 1;

		// The cast applies only to the dimension, so the rest is integer arithmetic evaluated left
		// to right.
		numColumns = (int) getResources().getDimension(R.dimen.default_icon) * 100 * numColumns / SettingsStore.iconSize;

		return numColumns ;
    }
    
    /**
     * Unregisters from CommonUtils before the normal finish, so every exit through finish is
     * covered, including Back at the top level and the Done button.
     */
    @Override
	public final void finish() {
		CommonUtils.unregisterActivity(this);
		super.finish();
	}
    
    /**
     * Disabled here and enabled again in onResume, so a second tap is ignored until this activity
     * resumes.
     */
    public final synchronized void onAddAppClick(final View view) {
        findViewById(R.id.btnAddApp).setEnabled(false);

        try {
            // Counts the restricted entries from the first element of getRestrictedApps; one fewer
            // is counted when admin users are disabled.
            int restrictedEntryCount = ((String[]) SureLockUtils.getRestrictedApps()[0]).length;
            if (!SettingsStore.settings.adminUsersEnabled())
                restrictedEntryCount--;

            final Set<LaunchItem> currentAllowedList = SureLockUtils.getAllowedAppSet(
            		this, userName);

            // Replaces the shared set read by AllowedAppSettingsActivity with this user's current
            // allowed entries.
            if (AllowedAppSettingsActivity.allowedApps != null) {
                AllowedAppSettingsActivity.allowedApps.clear();
            }

            AllowedAppSettingsActivity.allowedApps = currentAllowedList;

            final int maxAllowedAppsCountFromLicense = SelectAllowedApps.countApps();

            // The trial warning needs all four conditions: the stored key verifies, and the
            // license still leaves at least the trial limit free after restricted and current
            // entries. The device must also not be activated, and the list must hold only its
            // starting entries: the default applications under a user license, or exactly one
            // entry otherwise.
            if (LicenseChecker.verifyStoredKey()
                    && maxAllowedAppsCountFromLicense
                            - restrictedEntryCount
                            - SureLockUtils
                                    .countApps(currentAllowedList) >= SureLockUtils
                    .getTrialAppLimit()
                    && !SettingsStore.settings.isActivated()
                    && (SureLockUtils.usesUserLicense() && SureLockUtils
                            .countApps(currentAllowedList) == ConfigLoader
                            .getSettings().licenseInfo.defaultApplications.length || !SureLockUtils
                            .usesUserLicense()
                            && SureLockUtils
                                    .countApps(currentAllowedList) == 1)) {
                // Dialog 12 is the trial-limit warning built in onCreateDialog.
                showDialog(12);
            } else if (LicenseChecker.pendingEntries.size() == 0) {
                showDialog(16);
            } else {
            	// Clears the pending mark on every gathered entry before opening the selection
            	// screen.
            	for (final LaunchItem app : LicenseChecker.pendingEntries) {
                    app.pending = false;
                }

                final Intent i= SureLockUtils.createIntent(getBaseContext(),
                                		AllowedAppSettingsActivity.class).
                		putExtra("UserName", userName).
                		putExtra("FolderID", folderId).
                		addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Climbs one folder level and reloads the list; at the top level (-1) it finishes instead.
     */
    @Override
	public void onBackPressed() {
		if (folderId > -1) {
			folderId = SureLockUtils
					.getParentFolderId(folderId);
			updateAddButtonVisibility();
			setListAdapter(new AllowedAppAdapter(AllowedAppList.this,
					SureLockUtils
							.getAllowedApps(this,
									userName,
									folderId)
							.toArray(new LaunchItem[0]),
					false));
		} else
			finish();
	}

    /** Called when the activity is first created. */
    @Override
	protected final void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Reset so each new instance starts at the user's top level.
        folderId = -1;

        // Needs loaded settings and a running HomeScreen; otherwise it hands over to HomeScreen
        // marked as launched manually and closes.
        if (SettingsStore.settings != null && HomeScreen.isRunning()) {
            hostActivity = this;
            userName = this.getIntent().getExtras().getString("UserName");

			CommonUtils.applyDisplaySettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);


            // Must come before setContentView, since the platform requires window features to be
            // requested first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Round screens with a nonzero navigation bar height use the chin layout, other round
            // screens the normal one, and non-round screens the square one.
            setContentView(CommonUtils.isScreenRound2(getApplicationContext()) ?CommonUtils.getNavBarHeight(getApplicationContext()) != 0 ? R.layout.allowedapplist_chin : R.layout.allowedapplist : R.layout.allowedapplist_square);
            setTitle(R.string.mmAllowedAppsTitle);

            final List<LaunchItem> allowedApps = SureLockUtils
                    .getAllowedApps(this, userName, folderId);
            setListAdapter(new AllowedAppAdapter(AllowedAppList.this,
                    allowedApps.toArray(new LaunchItem[0]), false));

            // The instructions appear only while the setup flag is on and no settings file exists
            // in external storage; the flag is cleared so they show once.
            final boolean settingsExist = ((new File(Environment
                    .getExternalStorageDirectory(), "surelock.settings"))
                    .exists());

            /*
             * Show the setup instructions when no settings file exists
             */
            if (SettingsStore.showSetupScreen() && !settingsExist) {
                /*
                 * Reset the setup screen flag
                 */
                SettingsStore.setShowSetupScreen(false);

            	// Default preferences and the icon size are applied only if the setup key was
            	// never stored.
            	if(!(UserPrefs.isSet(SettingsStore.settings.context, UserPrefs.SETUP_KEY))){
                    UserPrefs.applyDefaults(getBaseContext(), userName, 3);
                    SettingsStore.setCustomIconSize(computeIconColumns());
            	}
            	CommonUtils.showInstructionsOverlay(this,getString(R.string.app_settings_instructions),53);
            }

            // adminMode and addAppButton must be set before updateAddButtonVisibility, which reads
            // both.
            adminMode = SettingsStore.settings.adminUsersEnabled();
            addAppButton = findViewById(R.id.btnAddApp);
            updateAddButtonVisibility();
        } else {
            final Intent i = new Intent(this, HomeScreen.class).putExtra(
                    "LaunchedManually", true);
            startActivity(i);
            finish();
        }
    }

    /**
     * Builds the managed dialogs: the trial warning, the progress dialog for the package scan, and
     * the add-folder or add-admin-user prompt. The platform caches each dialog by id, so per-show
     * setup is done in onPrepareDialog and in the add prompt's show listener.
     */
    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (id) {
        case 12:
            final Dialog warningDialog = new Dialog(this, R.style.DialogDismiss);
            warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            warningDialog.setContentView(R.layout.warning_dialogs);
            this.bindDialogViews(warningDialog);
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
            // The trial limit replaces the count placeholder in the branded message.
            titleView.setText(ConfigLoader.getBrandedString(R.string.trial_version, this));
            messageView.setText(ConfigLoader.getBrandedString(R.string.trial_limit_msg, this).replace("$APP_COUNT$", Integer.toString(SureLockUtils.getTrialAppLimit())));
			singleAcceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (warningDialog != null) {
						warningDialog.dismiss();
					}
				}
			});
			dialog = warningDialog;
			break;
        	
        case 16:
            // The progress dialog's max and progress are set later by the handler in
            // onPrepareDialog.
            final ProgressDialog progressBar = new ProgressDialog(this);
            progressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressBar.setMessage(getResources().getString(R.string.loading));
            progressBar.setProgressDrawable(getDrawable(R.drawable.progress_horizon_green));

            dialog = progressBar;
            break;
            
        case 37:
                // Captured by both the OK handler and the show listener, which read and clear the
                // same EditText.
                final EditText input;
                builder.setView(input = new EditText(this));
                // These are refreshed in onPrepareDialog on every show, since the cached dialog
                // outlives changes of folderId.
                builder.setTitle(isAtAdminRoot() ? R.string.addAdminUser
                        : R.string.addFolder);

                builder.setMessage(isAtAdminRoot() ? "Enter username"
                        : "Enter folder name");

                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                final String name = input.getText().toString();
            
                                // Blank names only show a toast; otherwise a new folder entry is
                                // built and saved.
                                if(!CommonUtils.isBlank(name)){
                                	final Set<LaunchItem> currentAllowedList = SureLockUtils.getAllowedAppSet(
                    						AllowedAppList.this, userName);
                                	
                    				// Each new folder gets a class name made of the FOLDER$ prefix
                    				// and the next folder id.
                    				final String cls = "FOLDER$" + LaunchItem.nextFolderId();
                    
                    				currentAllowedList.add(new LaunchItem(cls, "", userName));
                    
                    				// Store the id of the folder the new entry is created in
                    				UserPrefs.setParentIdForApp(SettingsStore.settings.context, userName, cls, folderId);
                    				UserPrefs.setTitleForApp(SettingsStore.settings.context, userName, cls, name);
                    				
                    				// Entries created at the admin top level also get the default
                    				// PIN as their password.
                    				if (isAtAdminRoot()) {
                    					UserPrefs.setPasswordForApp(SettingsStore.settings.context, userName, cls, defaultFolderPin);
                    				}
                    				
                    				// These flags make this list and the home screen reload when
                    				// focus returns after the dialog closes.
                    				appsChanged = true;
                    				HomeScreen.appListChanged = true;
                    
                    				// Saved only after the parent, title and password preferences
                    				// are written.
                    				SureLockUtils.saveAllowedApps(userName, currentAllowedList);
                                }
                                else{
                                	Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_folder_summary), Toast.LENGTH_SHORT).show();
                                }
                            }

                        });

                builder.setNegativeButton(R.string.cancel, null);
                dialog = builder.create();

                /*
                 * Created a listener that ensures that when we call
                 * alert.show() the EditText for adding the item has an empty
                 * text value by default.
                 */
                final DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {

                    public void onShow(DialogInterface dialog) {

                        // Set the new EditText to be empty
                        input.setText("");
                    }

                };
                /*
                 * Set above described listener that ensures that the
                 * EditText is empty with the current alert dialog
                 */
                ((AlertDialog) dialog).setOnShowListener(listener);
            break;

        default:
            return super.onCreateDialog(id);
        }

        
        return dialog;
    }

    /**
     * Builds the dialog that offers to remove an entry whose activity cannot be found; the entry
     * is taken from the current_pos argument when the dialog is first built.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {

        case 28:

            final int currentPosition = args.getInt("current_pos");
            final LaunchItem app = (LaunchItem) getListAdapter()
                    .getItem(currentPosition);

            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.activityNotFound)
                    .setTitle(R.string.app_name)
                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int which) {
                                    // A successful removal sets the same flags as other edits, so
                                    // the list reloads on focus.
                                    if (SureLockUtils.removeApp(app,
                                    		userName)) {
                                        appsChanged = true;
                                        HomeScreen.appListChanged = true;
                                    }
                                }
                            }).setNegativeButton(R.string.no, null).create();

            break;
        default:
            return super.onCreateDialog(id, args);
        };

        return dialog;
    }

    /**
     * Done button handler; finish also unregisters the activity.
     */
    public final synchronized void onDoneAppClick(final View view) {
        finish();
    }

    /**
     * Exceptions from handling a tap are logged so a bad item does not close the screen; the
     * platform handler still runs afterwards.
     */
    @Override
    protected final synchronized void onListItemClick(final ListView l,
            final View v, final int position, final long id) {
        try {
            handleItemClick(position);
        } catch (Exception e) {
            FileLogger.logException(e);
        }

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Sets up a cached dialog before each show. For the progress dialog it starts the package
     * scan; for the add prompt it refreshes the title and message to match isAtAdminRoot.
     */
    @Override
    protected final void onPrepareDialog(int id, final Dialog dialog) {
        if (id == 16 && dialog instanceof ProgressDialog) {
            final ProgressDialog progressBar = (ProgressDialog)dialog; 
            
            // The dialog stays up until the handler dismisses it after the scan.
            progressBar.setCancelable(false);
            progressBar.setCanceledOnTouchOutside(false);
            
            SpannableString ss = new SpannableString(
                    getResources().getString(R.string.loading_installed_apps));
            ss.setSpan(new RelativeSizeSpan(0.75f), 0, ss.length(), 0);
            progressBar.setMessage(ss);
                    
            // Runs on the UI thread and drives the progress bar: a message of 1 advances it by
            // one, and any other value becomes the new maximum with progress reset to 0. At the
            // maximum it opens AllowedAppSettingsActivity and dismisses. Example: 40 packages send
            // 40 first, then forty 1s, and the fortieth makes progress 40. With no packages, 0
            // sets max 0 and the screen opens at once.
            final Handler h = new Handler() {
                @Override
                public final void handleMessage(final Message msg) {
                    try {
                        if (msg.what == 1) {
                            progressBar.incrementProgressBy(1);
                        } else {
                            progressBar.setMax(msg.what);
                            progressBar.setProgress(0);
                        }

                        if (progressBar.getProgress() == progressBar.getMax()) {
                            for (final LaunchItem entry : LicenseChecker.pendingEntries) {
                                entry.pending = false;
                            }

                            final Intent i = SureLockUtils.createIntent(getBaseContext(),
                            										AllowedAppSettingsActivity.class)
    														.putExtra(
    																"UserName",
    																userName)
    														.putExtra(
    																"FolderID",
    																folderId)
    														.addFlags(
    																Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            
                            startActivity(i);

                            progressBar.dismiss();
                        }
                    } catch (Exception e) {
                        FileLogger.logException(e);
                    }
                }
            };

            // Scans installed packages off the UI thread, only when no entries are gathered yet,
            // reporting the total first and then one step per package.
            new Thread() {
                @Override
                public synchronized void run() {
                    if (LicenseChecker.pendingEntries.size() == 0) {
                        final List<PackageInfo> packages = SettingsStore.packageManager
                                .getInstalledPackages(0);
                        h.sendEmptyMessage(packages.size());

                        for (final PackageInfo info : packages) {
                            try {
                                final Intent intent = new Intent(
                                        Intent.ACTION_MAIN);

                                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                                intent.setPackage(info.packageName);

                                // Finds the package's launcher activities with a MAIN/LAUNCHER
                                // intent limited to that package.
                                final List<ResolveInfo> apps = SettingsStore.packageManager
                                        .queryIntentActivities(intent, 0);

                                /*
                                 * Packages without a launcher activity get an
                                 * entry with an empty class name
                                 */
                                if (CommonUtils.isEmpty(apps)) {
                                    LicenseChecker.pendingEntries.add(new LaunchItem(
                                            info.packageName, "", userName));
                                } else {
                                    // Every launcher activity of another package becomes an entry;
                                    // for this app's own package only the five listed activities
                                    // are kept and the rest are skipped.
                                    for (final ResolveInfo ri : apps) {
                                        if (info.packageName
                                                .equals(getPackageName())){
                                            if (!ri.activityInfo.name
                                                    .equals("com.zallaren.surelock.SecurityManagerSettings")
                                                    && !ri.activityInfo.name
                                                            .equals("com.zallaren.WiFiCenter.WiFiCenter")
                                                    && !ri.activityInfo.name
                                                            .equals("com.zallaren.bluetoothmanager.BluetoothActivity")
                                                    && !ri.activityInfo.name
                                                            .equals("com.zallaren.surelock.BrightnessManagerSettings")
                                                    && !ri.activityInfo.name
                                                            .equals("com.zallaren.surelock.SettingsManager")) {
                                                continue;
                                             }
                                        }

                                        LicenseChecker.pendingEntries.add(new LaunchItem(
                                                ri.activityInfo.applicationInfo.packageName,
                                                ri.activityInfo.name, userName));
                                    }
                                }

                                // One step is reported per package, after its entries are added.
                                h.sendEmptyMessage(1);
                            } catch (Exception e) {
                                FileLogger.logException(e);
                            }
                        }
                    }
                }
            }.start();
        } else if (id == 37) {
            final AlertDialog dialogAdd = (AlertDialog) dialog;
            dialogAdd.setTitle(isAtAdminRoot() ? R.string.addAdminUser
                    : R.string.addFolder);

            dialogAdd.setMessage(isAtAdminRoot() ? "Enter username"
                    : "Enter folder name");
        }
    }

	/**
	 * Re-enables Add after returning from the next screen. If the security manager was selected
	 * there, device admin activation is requested when DeviceAdmin.isSupported() is false, and the
	 * selection flags are cleared. The brightness flag is only cleared inside that branch.
	 */
	@Override
	protected void onResume() {
        super.onResume();
        findViewById(R.id.btnAddApp).setEnabled(true);
        if(SelectAllowedApps.securityManagerSelected) {
        	if(!DeviceAdmin.isSupported()) {
        		DeviceAdmin.requestAdminActivation(this);
        	}
        	
        	SelectAllowedApps.securityManagerSelected = false;
        	
        	if(SelectAllowedApps.brightnessManagerSelected) {
        		SelectAllowedApps.brightnessManagerSelected = false;
        	}
        }
	}

    /**
     * On regaining focus, reloads this list and clears appsChanged if it was set, and asks
     * HomeScreen to refresh when its flag is set; ordinary focus changes without either flag
     * reload nothing.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && (appsChanged || HomeScreen.appListChanged)) {
            if (appsChanged) {

                appsChanged = false;

                final List<LaunchItem> allowedApps = SureLockUtils
                        .getAllowedApps(this, userName, folderId);
                setListAdapter(new AllowedAppAdapter(AllowedAppList.this,
                        allowedApps.toArray(new LaunchItem[0]), false));
            }

            if (HomeScreen.appListChanged)
                HomeScreen.refreshAppList();
        }

        super.onWindowFocusChanged(hasFocus);
    }
}
