/*
 * Shows the quick settings screen with single-app and multiple-app cards and marks the current
 * mode with a check mark. onCreate computes remainingAppCount before the view exists, and
 * setupButtons uses it when wiring the views. Tapping a card goes straight to the app list when
 * LicenseChecker.pendingEntries already holds entries, and shows dialog 16 first when it is empty.
 * For id 16 the inner dialog fragment fills pendingEntries on a background thread from the
 * installed packages. It reports progress through a main-thread Handler and opens the app list
 * once progress reaches its total. singleAppSelected carries the chosen mode from the click into
 * that Handler.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.DialogFragment;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.menu.SelectAllowedApps;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;

import java.util.List;
import java.util.Set;

public class QuickSettingsFragment extends BaseQsFragment {
	
	boolean singleAppSelected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quick_settings_screen, parent, false);
	}
	
	View.OnClickListener clickListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Back and Next both hand control to the hosting activity's back handling.
			if(v.getId()==R.id.ibtBack || v.getId()==R.id.btNext)
			{
				getActivity().onBackPressed();
			}
			else if(v.getId()==R.id.card_view_sam)
			{
				// The progress handler reads this flag later to choose single or multiple app
				// selection once loading ends.
				singleAppSelected = true;
				if (LicenseChecker.pendingEntries.size() == 0)
                {
                    showDialog(16);
                }
                else
                {
                    openAppSelection(true);
                }
			}
			else if(v.getId()==R.id.card_view_mam)
			{
				try
				{
					if (LicenseChecker.pendingEntries.size() == 0)
					{
						showDialog(16);
					}
					else
					{
						openAppSelection(false);
					}
				}
				catch (Exception e)
				{
					FileLogger.logException(e);
				}
			}
		}
	};

	void setupButtons()
	{
		findView(R.id.ibtBack).setOnClickListener(clickListener);
		findView(R.id.btNext).setOnClickListener(clickListener);
		// In restricted mode Next replaces Back; exactly one of the two is visible.
		findView(R.id.ibtBack).setVisibility(isRestricted()?View.GONE:View.VISIBLE);
		findView(R.id.btNext).setVisibility(isRestricted()?View.VISIBLE:View.GONE);
		findView(R.id.card_view_sam).setOnClickListener(clickListener);
		findView(R.id.card_view_mam).setOnClickListener(clickListener);

		// The single-app check mark follows the stored mode for the current user.
		boolean isSAM = UserPrefs.isSingleAppMode(getActivity(), UserPrefs.userId);
        findView(R.id.single_app_mode_check).setVisibility(isSAM? View.VISIBLE : View.GONE);
        // remainingAppCount is computed in onCreate(), so this must run after it. A count of zero or less
        // hides the multiple-app check.
        findView(R.id.multiple_app_mode_check).setVisibility(!isSAM && remainingAppCount > 0? View.VISIBLE : View.GONE);
    }

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		setupButtons();
	}
	void openAppSelection(boolean singleAppSelection)
	{
		((SuperQsAppcompatActivity)getActivity()).setSingleAppMode(singleAppSelection);
		showFragment(new AppListFragment(),R.id.fragmentContent,true);
	}
	
	private int remainingAppCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(SettingsStore.hasPendingChanges())
    	{
    		SettingsStore.applyPendingChanges();
    	}	
		
		// The first element of the returned array is a String array, and its length less one is
		// counted as already allowed.
		int selectedAllowedAppCount=((String[])SureLockUtils.getAllFolderNamesAndIds()[0]).length - 1;
		Set<LaunchItem> selectedAllowedNormalAppSet = SureLockUtils.loadPagesFromSettings(getActivity(),UserPrefs.userId);
		int selectedAppCount=SureLockUtils.countMatchingPages(selectedAllowedNormalAppSet);
		// Example: countApps 20, a folder array of length 4 (3 counted) and 5 matching pages leave
		// 12, so the multiple-app check can show.
		remainingAppCount=SelectAllowedApps.countApps()-selectedAllowedAppCount-selectedAppCount;
	}
	void showDialog(int id) {
		com.zallaren.surelockwear.quicksettings.AppDialogFragment fragment = createDialogFragment(id);
		fragment.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	// The top-level AppDialogFragment: a shown dialog fragment must not be an inner (non-static) class.
	com.zallaren.surelockwear.quicksettings.AppDialogFragment createDialogFragment(int id) {
		// Passes the requested id as the "id" argument, the same key the inner dialog fragment
		// reads in its onCreate.
		com.zallaren.surelockwear.quicksettings.AppDialogFragment frag = new com.zallaren.surelockwear.quicksettings.AppDialogFragment(this);
		Bundle args = new Bundle();
		args.putInt("id", id);
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Builds a dialog chosen by the "id" argument: 12 is a trial-limit alert, 16 is a loading
	 * progress dialog, and any other id falls back to the default dialog.
	 */
	public class AppDialogFragment extends DialogFragment 
	{
		int dialogId;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			switch (dialogId)
			{
			case 12://trial limit
				// The $APP_COUNT$ placeholder in the branded message becomes the trial app limit,
				// e.g. a limit of 5 gives "5".
				return new AlertDialog.Builder(getActivity())
			    .setTitle(ConfigLoader.getBrandedString(R.string.trial_version, getActivity()))
				.setMessage(ConfigLoader.getBrandedString(R.string.trial_limit_msg, getActivity()).replace("$APP_COUNT$", Integer.toString(SureLockUtils.getTrialAppLimit())))
				.setPositiveButton(R.string.alert_dialog_ok,null)
				.create();
			case 16://progress
				final ProgressDialog progressDialog = new ProgressDialog(getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Neither back nor an outside touch can close the dialog, so it only ends when the
				// handler dismisses it after loading.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(getResources().getString(R.string.loading_installed_apps));

				// what == 1 advances the progress, any other value sets the total
				final Handler handler = new Handler() {
					@Override
					public final void handleMessage(Message msg) {
						try {
							if (msg.what == 1)
								 progressDialog.incrementProgressBy(1);
							else {
								progressDialog.setMax(msg.what);
								progressDialog.setProgress(0);
							}
							
							// Example: 40 packages set the maximum to 40, and the 40th per-package
							// message makes progress equal it, which finishes the load.
							if(progressDialog.getProgress() == progressDialog.getMax()) {
								// Every loaded entry is marked not pending before the app list
								// opens.
								for (LaunchItem ent : LicenseChecker.pendingEntries)
									ent.pending = false;
								progressDialog.dismiss();
								if (singleAppSelected)
								    openAppSelection(true);
								else
                                    openAppSelection(false);
							}
						}
						catch (Exception e) {
							FileLogger.logException(e);
						}
					}
				};

				Thread th = new Thread() {
					@Override
					public synchronized void run() {


                        // Loads only into an empty list, so a second run does not add duplicates.
                        if (LicenseChecker.pendingEntries.size() == 0) {
                            List<PackageInfo> packages = SettingsStore.packageManager
                                    .getInstalledPackages(0);

                            // The package count goes through the else branch of handleMessage as
                            // the progress total.
                            handler.sendEmptyMessage(packages.size());

                            for (PackageInfo pi : packages) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.setPackage(pi.packageName);
                                    List<ResolveInfo> resolveInfos = SettingsStore.packageManager
                                            .queryIntentActivities(intent, 0);

                                    // A package with no launcher activity still gets one entry
                                    // with an empty activity name.
                                    if (CommonUtils.isEmptyCollection(resolveInfos))
                                        LicenseChecker.pendingEntries.add(new LaunchItem(pi.packageName, "", UserPrefs.userId));
                                    else {
                                        for (ResolveInfo rInfo : resolveInfos) {
                                            // Every other package adds one entry per launcher
                                            // activity, so a package with two launcher activities
                                            // adds two.
                                            if (pi.packageName.equals(getActivity().getPackageName())) {
                                                //of this app's own launcher activities only these settings screens are listed
                                                if (rInfo.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings")
                                                        || rInfo.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter")
                                                        || rInfo.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity")
                                                        || rInfo.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings"))
                                                    LicenseChecker.pendingEntries.add(new LaunchItem(rInfo.activityInfo.applicationInfo.packageName, rInfo.activityInfo.name, UserPrefs.userId));
                                            } else
                                                LicenseChecker.pendingEntries.add(new LaunchItem(rInfo.activityInfo.applicationInfo.packageName, rInfo.activityInfo.name, UserPrefs.userId));
                                        }
                                    }
                                    // One step per package rather than per entry, matching the
                                    // total sent before the loop.
                                    handler.sendEmptyMessage(1);
                                } catch (Exception e) {
                                    FileLogger.logException(e);

                                }
                            }
                        }
					}
				};

				th.start();
				return progressDialog;
			default:
				break;
			}
			
			return super.onCreateDialog(savedInstanceState);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle bundle = getArguments();
			if(bundle != null) {
				// Without arguments dialogId stays 0, which takes the default branch.
				dialogId = bundle.getInt("id");
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The root view is reused as the container; its old children are removed, the layout is
		// inflated again and the listeners are rewired on the new views.
		ViewGroup frameLayout = (ViewGroup)getView();
		frameLayout.removeAllViewsInLayout();
		LayoutInflater.from(getActivity()).inflate(R.layout.quick_settings_screen, frameLayout);
		setupButtons();
	}



}
