package com.zallaren.device.control;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.zallaren.common.policy.Callback;
import com.zallaren.common.policy.PolicyController;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * NavigationBarManager class handles the show/hide of navigation bar in device.
 *
 */
public class NavigationBarManager implements PolicyController {

	/**
	 * Hides or shows the navigation bar. It edits build.prop, disables SystemUI, moves its APK or
	 * uses a service call, chosen by API level and root. It also acts as the PolicyController for
	 * the root and inject-permission checks.
	 */
	public static Context context;

	/**
	 * Filled on the first hasInjectPermission call and never refreshed.
	 */
	private static Boolean permissionStatus = null;

	/**
	 * Null means not checked yet. applyState fills it.
	 */
	static Boolean rootStatus = null;

	public static void setRootStatus(boolean rootStatus) {
		NavigationBarManager.rootStatus = rootStatus;
	}

	/**
	 * Replaces every line starting with lookupKey by "qemu.hw.mainkeys=1".
	 * 
	 * @return true if such a line was found
	 */
	public static boolean setMainKeysProperty(File file, String lookupKey)
			throws IOException {

		// Reads the whole file, then rewrites it. Every line starting with the key becomes the
		// fixed value, so a line with =0 turns into =1. The PrintWriter truncates the file as it
		// opens.
		boolean foundProperty = false;
		List<String> modifiedFileContents = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line = reader.readLine();
			while (line != null) {
				if (line.startsWith(lookupKey)) {
					foundProperty = true;
					line = "qemu.hw.mainkeys=1";
				}
				modifiedFileContents.add(line);
				line = reader.readLine();
			}
		} finally {
			reader.close();
		}
		PrintWriter writer = new PrintWriter(file);
		try {
			for (String line : modifiedFileContents) {
				writer.println(line);
			}
		} finally {
			writer.close();
		}
		return foundProperty;
	}

	/**
	 * Returns null only when the service-call result or its exit code is missing. isNotRoot true
	 * skips the root steps, so from LOLLIPOP without root nothing changes and the result is true.
	 */
	final Boolean hideBottomBar(Context context, boolean isNotRoot) {
		boolean disableSystemUi = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (!isNotRoot) {

				try {
					// The backup is made once and keeps the original that showBottomBar restores.
					// If it exists, the edit is skipped and SystemUI is disabled directly.
					if (!CommonUtils.fileExists("/system/build.prop.backup")) {
						RootUtils.runCommands(
								new String[] {
										"mount -o remount,rw /dev/null /system",
										"cp /system/build.prop /system/build.prop.backup",
										"mount -o remount,ro /dev/null /system", },
								1000, context);

						// working copy of build.prop in the app's private storage
						String buildPropCopy = context.getFilesDir() + "/build.prop";
						File file = new File(buildPropCopy);
						if (!file.exists())
							file.createNewFile();
						// /system is read-only. The private copy is edited and then
						// copied back as root.
						RootUtils.runCommands(
								new String[] {
										"mount -o remount,rw /dev/null /system",
										"cp /system/build.prop " + buildPropCopy,
										"mount -o remount,ro /dev/null /system", },
								1000, context);

						// Opened in append mode before the rewrite below. Append writes go to the
						// current end, so the new line lands after the rewritten content when
						// closed.
						FileWriter fileWriter = new FileWriter(file, true);
						BufferedWriter bufferedWriter = new BufferedWriter(
								fileWriter);
						// If the key already existed, it is now forced to 1 and SystemUI stays
						// enabled. Otherwise the line is appended and SystemUI is disabled too.
						if (!setMainKeysProperty(file, "qemu.hw.mainkeys")) {
							bufferedWriter.newLine();
							bufferedWriter.write("qemu.hw.mainkeys=1");
							disableSystemUi = true;
						} else {
							disableSystemUi = false;
						}
						bufferedWriter.close();
						RootUtils.runCommands(new String[] {
								"mount -o remount,rw /dev/null /system",
								"cp " + buildPropCopy + " /system/build.prop",
								"mount -o remount,ro /dev/null /system", }, 1000,
								context);
					} else {
						disableSystemUi = true;
					}

				} catch (Throwable e) {
					FileLogger.logException(e);
					return false;
				}

			}

			if (disableSystemUi) {
				try {
					RootUtils.runCommands(
							new String[] { "pm disable com.android.systemui" },
							1000, context);
					FileLogger
							.logMessage("Executed HideBottomBar Using Disable Systemui");
				} catch (Throwable e) {
					FileLogger.logException(e);
				}
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& !isNotRoot) {
			try {
				// With root, the SystemUI APK and odex are renamed to .backup. Below KITKAT they
				// live in /system/app, from KITKAT in /system/priv-app.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					RootUtils.runCommands(
							new String[] {
									"mount -o remount,rw /dev/null /system",
									"mv /system/app/SystemUI.apk /system/app/SystemUI.apk.backup",
									"mv /system/app/SystemUI.odex /system/app/SystemUI.odex.backup",
									"mount -o remount,ro /dev/null /system", },
							1000, context);
				} else {
					RootUtils.runCommands(
							new String[] {
									"mount -o remount,rw /dev/null /system",
									"mv /system/priv-app/SystemUI.apk /system/priv-app/SystemUI.apk.backup",
									"mv /system/priv-app/SystemUI.odex /system/priv-app/SystemUI.odex.backup",
									"mount -o remount,ro /dev/null /system", },
							1000, context);
				}

			} catch (Throwable e) {
				FileLogger.logException(e);
				return false;
			}
		} else {
			try {
				// Reached below ICE_CREAM_SANDWICH, or before LOLLIPOP without root. Exit code 0
				// gives true, 1 gives false, and any other code gives true.
				CommandResult res = RootUtils
						.runCommands(
								new String[] { "service call activity "
										+ (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "42"
												: "79")
										+ " s16 com.android.systemui" }, 2000,
								context);
				if (res == null || res.exitCode == null) {
					return null;
				}
				if (res.exitCode == 0)
					return true;
				if (res.exitCode == 1)
					return false;

			} catch (Throwable e) {
				FileLogger.logException(e);
				return false;
			}
		}
		return true;
	}

	public static boolean hasInjectPermission(Context context) {

		// The result is cached in a static for the life of the process.
		if (permissionStatus == null) {

			boolean injectPermGranted = false;
			PackageManager pm = context.getPackageManager();
			int res = pm.checkPermission("android.permission.INJECT_EVENTS",
					context.getPackageName());
			injectPermGranted = res == PackageManager.PERMISSION_GRANTED;
			permissionStatus = injectPermGranted;
		}
		return permissionStatus;
	}

	/**
	 * Reverses hideBottomBar. It starts SystemUIService if the package was absent before this call
	 * and present after it.
	 */
	final Boolean showBottomBar(Context context, boolean isNotRoot) {
	    	boolean systemUIBefore=CommonUtils.isPackageInstalled(context, "com.android.systemui");
	    	FileLogger.logMessage("Loading from : systemUIBefore "+systemUIBefore);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			if (!isNotRoot) {
				// Moving the backup back removes it, so the next hide redoes the edit. This branch
				// also re-enables SystemUI.
				if (CommonUtils.fileExists("/system/build.prop.backup")) {
					try {
						RootUtils
								.runCommands(
										new String[] {
												"mount -o remount,rw /dev/null /system",
												"mv /system/build.prop.backup /system/build.prop",
												"mount -o remount,ro /dev/null /system", },
										1000, context);
						RootUtils.runCommands(
								new String[] { "pm enable com.android.systemui" },
								3000, context);
					} catch (Throwable e) {
						FileLogger.logException(e);
						return false;
					}

				} else {

					try {

						if (!context
								.getPackageManager()
								.getApplicationInfo(
										"com.android.systemui", 0).enabled)
						{
							 // The 2 s pause follows the enable before the package is checked
							 // again below.
							 RootUtils.runCommands(
										new String[] { "pm enable com.android.systemui" },
										3000, context);
							 FileLogger.logMessage("Executed ShowBottomBar Using Disable Systemui");
							 try {
						            Thread.sleep(2000);
						        } catch (InterruptedException ex) {
						            FileLogger.logException(ex);
						        }
						}
							
					} catch (Throwable e) {
						FileLogger.logException(e);
					}
				}

			}

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& !CommonUtils.isSystemUiPresent()) {

			// Runs whenever SystemUI is absent, regardless of isNotRoot.
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					RootUtils.runCommands(
							new String[] {
									"mount -o remount,rw /dev/null /system",
									"mv /system/app/SystemUI.apk.backup /system/app/SystemUI.apk",
									"mv /system/app/SystemUI.odex.backup /system/app/SystemUI.odex",
									"mount -o remount,ro /dev/null /system", },
							1000, context);
				} else {
					RootUtils.runCommands(
							new String[] {
									"mount -o remount,rw /dev/null /system",
									"mv /system/priv-app/SystemUI.apk.backup /system/priv-app/SystemUI.apk",
									"mv /system/priv-app/SystemUI.odex.backup /system/priv-app/SystemUI.odex",
									"mount -o remount,ro /dev/null /system", },
							1000, context);
				}

			} catch (Throwable e) {
				FileLogger.logException(e);
				return false;
			}

		}

		boolean systemUIAfter=CommonUtils.isPackageInstalled(context, "com.android.systemui");
		FileLogger.logMessage("Loading from : systemUIAfter "+systemUIAfter);
		if(!systemUIBefore && systemUIAfter){
			try {
				Intent i = new Intent();
				i.setComponent(new ComponentName(
						"com.android.systemui",
						"com.android.systemui.SystemUIService"));
				context.startService(i);

			} catch (Throwable e) {
				FileLogger.logException(e);
				return false;
			}
		}

		return true;
	}

	@Override
	public Boolean applyPolicy(final Context context, final boolean b, boolean verify,
			String dialogTitle, String dialogMessage, Callback callback) {

		if (verify) {
			// The dialog cannot be dismissed without a choice, and the hiding is left to its
			// listeners. b is passed as isNotRoot. The return value is always true, not the hide
			// result.
			new AlertDialog.Builder(context)
					.setTitle(dialogTitle)
					.setMessage(dialogMessage)
					.setCancelable(false)
					.setPositiveButton("Reboot Now",
							new ConfirmRebootListener(this, context, b))
					.setNegativeButton("Do it later",
							new CancelCallbackListener(this, callback))
					.create().show();
		} else {
			hideBottomBar(context, b);
		}
		return true;
	}

	@Override
	public boolean isActive(Context context) {
		return hasInjectPermission(context);
	}

	@Override
	public boolean applyState(Context context, boolean forceCheck) {
		// Cached until forceCheck. Root counts only if su both exists and is executable. If su
		// exists but cannot run, SuperUserCheckThread checks again in the background while false
		// is returned now.
		if (rootStatus == null || forceCheck) {
			long start = System.currentTimeMillis();
			FileLogger
					.logMessage("Entering the check whether the device is rooted or not : ");
			boolean doesSUexist = RootUtils.hasSuBinary(context);
			boolean isSuExecutable = RootUtils.hasRootAccess(context);
			if (doesSUexist && !isSuExecutable) {
				new SuperUserCheckThread(this).start();
			}
			rootStatus = doesSUexist && isSuExecutable;
			FileLogger.logMessage("#SuperUserUtils doesSUexist " + doesSUexist);
			FileLogger.logMessage("#SuperUserUtils  " + isSuExecutable);
			FileLogger.logMessage("TimeFor SU check in Millis: "
					+ (System.currentTimeMillis() - start) + "ms");
		}
		FileLogger.logMessage("Is having root permission : " + rootStatus
				+ ", " + forceCheck + "ForceCheck value : ");
		FileLogger.flush();
		return rootStatus;
	}

	@Override
	public Boolean revokePolicy(final Context context, final boolean b, boolean verify,
			String dialogTitle, String dialogMessage, Callback callback) {
		if (verify) {
			// Mirrors applyPolicy. b is passed as isNotRoot, and the result is always true.
			new AlertDialog.Builder(context)
					.setTitle(dialogTitle)
					.setMessage(dialogMessage)
					.setCancelable(false)
					.setPositiveButton("Reboot Now",
							new ConfirmCallbackListener(this, context, b,
									callback))
					.setNegativeButton("Do it later",
							new CancelDialogListener(this, callback)).create().show();
		} else {
			showBottomBar(context, b);
		}
		return true;
	}

}
