/*
 * Shows one of three dialogs chosen by the integer "id" argument: 12 is a trial-limit notice, 18
 * asks to confirm multiple-app mode, and 48 is a single-app-mode notice. Pressing OK on 18 runs
 * verifyAllowedApps. That method counts pending entries from appSource against the trial limit,
 * then either sets the reload flags of restricted mode or shows another instance with id 12. The
 * arguments must be set before onCreate, and appSource must be set before the user confirms dialog
 * 18.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.allowedappsettings.AllowedAppsAdapter;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.ArrayList;

public class AppModeDialog extends android.support.v4.app.DialogFragment {

  CircledImageView acceptDoubleButton, acceptSingleButton, declineDoubleButton;

  FrameLayout doubleButtonLayout, singleButtonLayout;

  TextView titleView, messageView;

  /**
   * Must be assigned before OK is pressed on dialog 18, because verifyAllowedApps reads every
   * entry from it; a null value ends in the caught and logged exception.
   */
  public AllowedAppsAdapter appSource;

  /**
   * Written by verifyAllowedApps from the pending flag of the Settings and Bluetooth entries.
   */
  boolean settingsAllowed = false, bluetoothAllowed = false;

  /**
   * Indexes into appSource that verifyAllowedApps skips entirely; the list is empty unless the
   * caller fills it.
   */
  ArrayList<Integer> excludedIndexes = new ArrayList<>();

  int dialogId;

  private String singleAppMessage = "";

  /**
   * Works only after setContentView(warning_dialogs). If a lookup throws, the stack trace is
   * printed and the fields after it stay null.
   */
  private void bindViews(Dialog dialog) {
    try {
      singleButtonLayout = (FrameLayout) dialog.findViewById(R.id.singlebtnlayout);
      acceptSingleButton = (CircledImageView) dialog.findViewById(R.id.accept_eula_single);
      titleView = (TextView) dialog.findViewById(R.id.dialog_title);
      titleView.setVisibility(View.VISIBLE);
      messageView = (TextView) dialog.findViewById(R.id.dialog_message);
      doubleButtonLayout = (FrameLayout) dialog.findViewById(R.id.doublebtnlayout);
      declineDoubleButton = (CircledImageView) dialog.findViewById(R.id.decline_eula_double);
      acceptDoubleButton = (CircledImageView) dialog.findViewById(R.id.accept_eula_double);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // dialogId comes from the "id" argument read in onCreate(Bundle). An id with no case here falls
    // through to the superclass.
    final int id = dialogId;
    switch (id) {
      case 12: {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogDismiss);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialogs);
        bindViews(dialog);

        // This notice uses only the single OK button.
        singleButtonLayout.setVisibility(View.VISIBLE);
        doubleButtonLayout.setVisibility(View.GONE);

        titleView.setText(ConfigLoader
            .getBrandedString(R.string.trial_version, getActivity()));
        // Replaces the $APP_COUNT$ placeholder with the trial limit; for example, a limit of 5
        // puts "5" into the message.
        messageView.setText(ConfigLoader.getBrandedString(R.string.trial_limit_msg, getActivity())
            .replace("$APP_COUNT$",
                Integer.toString(SureLockUtils.getTrialAppLimit())));
        acceptSingleButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {

            if (dialog != null) {
              dialog.dismiss();
            }

          }
        });

        return dialog;
      }
      case 18: {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.mutiple_app_mode);
        builder.setMessage(R.string.mam_alert_msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            verifyAllowedApps();
          }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Do nothing, just dismiss dialog
          }
        });
        // Non-cancelable, so Back or a touch outside cannot dismiss it without choosing a button.
        builder.setCancelable(false);
        return builder.create();
      }
      case 48: {

        // The single-app-mode notice of the app lists: it needs exactly one app.
        singleAppMessage = getString(R.string.sam_disabled);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.single_app_mode);
        builder.setMessage(singleAppMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
      }
      default:
        return super.onCreateDialog(savedInstanceState);
    }
  }

  /**
   * Reused by getDialogFragment, so repeated showDialog calls show the same instance with new
   * arguments.
   */
  AppModeDialog cachedDialog = null;

  /**
   * Counting runs only when the stored license key verifies and restrictions are not disabled;
   * otherwise allowed stays true. Example: with a limit of 5 and 6 counted entries, allowed is
   * false and dialog 12 is shown.
   */
  void verifyAllowedApps() {
    try {
      int count = appSource.getCount();
      boolean allowed = true;
      boolean licensed = LicenseChecker.verifyStoredKey();
      if (licensed && !SettingsStore.isRestrictionDisabled()) {
        int allowedCount = 0;
        for (int i = 0; i < count; i++) {
          LaunchItem entry = appSource.getAppItem(i);
          if (excludedIndexes.contains(i)) {
            continue;
          }
          if (entry == null) {
            continue;
          }
          // The Settings entry is handled only when it is pending, while the Bluetooth entry is
          // handled whatever its pending flag. When the store allows the package, the icon is
          // unhidden in memory and the unhidden state is saved through UserPrefs.
          if (entry.packageName.equalsIgnoreCase("com.android.settings") && entry.pending) {
            settingsAllowed = entry.pending;

            if (SettingsStore.instance.isSettingsAllowedByBT()) {
              entry.hidden = false;
              UserPrefs.setHideIconForApp(SettingsStore.instance.context,
                  UserPrefs.userId,
                  LaunchItem.buildKeyWithIndex(entry.packageName,
                      entry.activityName, entry.index),
                  false);
            }
          } else if (entry.packageName.equalsIgnoreCase("com.android.bluetooth")) {
            bluetoothAllowed = entry.pending;
            if (SettingsStore.instance.isBlueToothPackageAllowedByBT()) {
              entry.hidden = false;
              UserPrefs.setHideIconForApp(SettingsStore.instance.context,
                  UserPrefs.userId,
                  LaunchItem.buildKeyWithIndex(entry.packageName,
                      entry.activityName, entry.index),
                  false);

            }
          }

          // Only pending entries count toward the limit.
          if (!entry.pending) {
            continue;
          }

          if (entry.packageName != null) {
            // Packages that isAllowedPackage accepts are not counted.
            if (!SureLockUtils.isAllowedPackage(entry.packageName)) {
              allowedCount++;
            }
            entry.packageName.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings");
          }
        }
        // A count equal to the limit still passes.
        allowed = allowedCount <= SureLockUtils.getTrialAppLimit();
      }
      if (allowed) {
        enableRestrictedMode();
      } else {
        showDialog(12);
      }
    } catch (Exception e) {
      // On an exception neither restricted mode nor the limit dialog is started.
      FileLogger.logException(e);
    }
  }

  void showDialog(int id) {
    android.support.v4.app.DialogFragment newFragment = getDialogFragment(id);
    try {
      newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The arguments are replaced on each call, so the shared instance takes the most recently
   * requested id.
   */
  AppModeDialog getDialogFragment(int id) {
    if (cachedDialog == null) {
      cachedDialog = new AppModeDialog();
    }
    Bundle args = new Bundle();
    args.putInt("id", id);
    cachedDialog.setArguments(args);
    return cachedDialog;
  }

  /**
   * Flags the allowed-app list and the home screen to reload, and empties the active items.
   */
  void enableRestrictedMode() {
    AllowedAppList.appsChanged = true;
    HomeScreen.reloadApps = true;
    LicenseChecker.activeItems.clear();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With no arguments, dialogId stays 0 and onCreateDialog falls to the superclass.
    Bundle args = getArguments();

    if (args != null) {
      dialogId = args.getInt("id");
    }
  }
}
