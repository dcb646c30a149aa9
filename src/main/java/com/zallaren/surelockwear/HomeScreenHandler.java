/*
 * Dispatches the home screen's numbered messages: pending launches, wallpaper and grid setup,
 * loading progress, focus, activity recreation, chained startup apps and relaunching allowed apps.
 * Only the handler of the current HomeScreen.instance acts; a handler left over from a replaced
 * screen only cancels that screen's startup timer. Several cases post follow-up messages, such as
 * 102 to 109, 103 to 115 and 123 to itself. Some cases start worker threads that report back, as
 * AppsLoadThread does with 116. Each case runs inside a catch, so an exception is logged with the
 * message number and is not thrown out of handleMessage.
 */
package com.zallaren.surelockwear;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.CleanupHelper;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.menu.SamsungSettings;
import com.zallaren.surelockwear.menu.TimeoutSettings;
import com.zallaren.surelockwear.service.AppWatchdog;

import java.util.Timer;
import java.util.TimerTask;

class HomeScreenHandler extends Handler {

	final HomeScreen screen;

	HomeScreenHandler(HomeScreen screen) { this.screen = screen; }

	@Override
	public synchronized void handleMessage(Message msg) {
	FileLogger.logEntry(); 
	    // Nothing runs while no home screen exists or for a null message; the exit is still logged
	    // to pair with logEntry.
	    if (HomeScreen.instance == null || msg == null) {
		FileLogger.logExit();
		return;
	}
	// Only the handler of the live instance acts; a handler left over from a replaced screen falls
	// to the else branch.
	if (HomeScreen.instance == this.screen) {
	    try {
		FileLogger.logMessage("MSG" + msg.what);
		switch (msg.what) {
		case 100:
			// A pending single-app launch goes ahead only when the screen is neither locked nor
			// loading; after the start, the redirect flag is cleared and launchIntent is
			// recomputed from the active items.
			if (HomeScreen.isPendingLaunch() && !HomeScreen.lockActive && !HomeScreen.homeLoading) {
				try {
					AppWatchdog.launchHomeScreen();
					screen.getApplicationContext().startActivity(screen.launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					AppWatchdog.homeRedirectPending = false;
					screen.launchIntent = SureLockHelper.getSingleLaunchIntent(LicenseManager.activeItems);
					FileLogger.logMessage("Started Without Password....");
				} catch (Exception e) {
					FileLogger.logException(e);
				}
			}
			break;
		case 101: {
			// While loading or locked, the startup activities are deferred by setting
			// needsAdminSetup instead of being run now.
			if ((HomeScreen.homeLoading || HomeScreen.lockActive)) {
				HomeScreen.needsAdminSetup = true;
			} else {
				screen.runStartupActivities();
			}
			break;
		}
		case 102:
			screen.stopSuppressTimer();

			// With storage permission and no lock, the loading text switches to the mode notice
			// and icon collection (109) waits 45 s; otherwise 109 follows after 1 ms.
			if (screen.hasStoragePermissions() && !HomeScreen.lockActive) {
				TextView tv = (TextView) screen.findViewById(R.id.loading_text);
				if (tv != null) {
					tv.setText(R.string.sam_mode);
					tv.setTextColor(Color.GREEN);
				}

				screen.handler.sendEmptyMessageDelayed(109, 45000L);
			} else {
				screen.handler.sendEmptyMessageDelayed(109, 1L);
			}
			break;
		case 103:
			if (msg.obj != null && msg.obj instanceof Bitmap) {
				screen.setGridBackground((Bitmap) msg.obj, false);
			} else {
				// Without a bitmap, the background is cleared at top level (folder id -1); inside
				// a folder, 115 is sent so AppsLoadThread reloads the wallpaper.
				if (HomeScreen.instance.currentFolderId == -1) {
					screen.setGridBackground(null, false);
				} else {
					screen.handler.sendEmptyMessage(115);
				}
			}
			break;

		case 116:
			if (msg.obj != null && msg.obj instanceof Bitmap) {
				screen.setGridBackground((Bitmap) msg.obj, false);
			} else {
				screen.setGridBackground(null, false);
			}
			break;
		case 115:
			// The background is cleared with the true flag before the worker thread starts; the
			// loaded wallpaper arrives later as 116.
			screen.setGridBackground(null, true);

			new AppsLoadThread(this).start();
			// then applies the message's bitmap, as for 116
			if (msg.obj != null && msg.obj instanceof Bitmap) {
				screen.setGridBackground((Bitmap) msg.obj, false);
			} else {
				screen.setGridBackground(null, false);
			}
			break;
		case 106:
		case 124:
			break;
		case 108:
			try {
				// The always-on-top broadcast and the accessibility service start only in watchdog
				// mode, and only when the screen is neither loading nor locked.
				if (!HomeScreen.homeLoading && !HomeScreen.lockActive && DeviceSettings.isWatchDog(HomeScreen.instance, DeviceSettings.currentUser)) {
					HomeScreen.instance.sendBroadcast(new Intent("com.zallaren.surelock.alwaysontop"));
					LicenseManager.startAccessibilityService(HomeScreen.instance);
				}
				screen.launchIntent = SureLockHelper.getSingleLaunchIntent(LicenseManager.activeItems);

				GridView grid = HomeScreen.getGridView();
				View empty = screen.findViewById(R.id.empty_grid_view);
				// Grid setup needs both views. Dimensions are updated before the icon size and
				// column count are computed, and the listeners are set again on each 108.
				if (grid != null && empty != null) {
					empty.setVisibility(View.GONE);
					grid.setVisibility(View.VISIBLE);

					screen.updateBackground();
					screen.updateGridDimensions();
					int iconSize = SureLockHelper.computeIconSize(screen);
					HomeScreen.setGridColumns(grid, iconSize);
					screen.setupDragAdapter();

					grid.setOnItemClickListener(new AppLauncher(screen));
					grid.setOnKeyListener(new GridKeyNavigationListener());
					grid.setOnTouchListener(KioskTouchListener.getInstance());
				}

				// The drag layer and the focus state are updated even when the grid views are
				// missing.
				screen.layoutDragLayer();
				HomeScreen.updateFocusState();

				// A new Timer is made per message and cancelled once its task has run.
				// DelayedInitTask runs on that timer's thread 300 ms later, not on the UI thread.
				final TimerTask initTask = new DelayedInitTask(this);
				final Timer timer = new Timer(); 
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							initTask.run();
						} finally {
							timer.cancel();
						}
					}
				}, 300L); 

			} catch (Exception e) {
				FileLogger.logMessage("HANDLER_ON_LOAD_APPS - Exception");
				FileLogger.logException(e);
			}
			break;
		case 109:
			screen.collectIcons();
			break;
		case 110:
			// Each 110 advances the loading bar by one. With a max of 10, the tenth message
			// cancels startupTimer and resets the count to 0.
			if (screen.startupTimer != null) {
				if (screen.loadingLayout == null) {
					screen.initLoadingLayout();
				}
				ProgressBar bar = (ProgressBar) screen.findViewById(R.id.loading_progress);
				if (bar != null) {
					HomeScreen.loadingProgress++;
					bar.setProgress(HomeScreen.loadingProgress);
					if (HomeScreen.loadingProgress >= bar.getMax()) {
						screen.startupTimer.cancel();
						screen.startupTimer = null;
						HomeScreen.loadingProgress = 0;
					}
				} else {
					// With no bar to update, the timer is stopped at once.
					screen.startupTimer.cancel();
					screen.startupTimer = null;
					HomeScreen.loadingProgress = 0;
				}
			}
			break;
		case 51:
			HomeScreen.focusPending = false;
			HomeScreen.updateFocusState();
			break;
		case 60:
			HomeScreen.refreshHomeScreen(true);
			break;
		case 112:
			Toast.makeText(screen, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 114:
			HomeScreen.openFolder(-1);
			break;
		case 131:
			// 131 finishes the home screen and then also runs the 2118 and default steps below.
			HomeScreen.finishHome();
			// falls through
		case 2118: {
			// MiniWatchDogActivity opens in a new task unless the lock screen is active.
			if (!HomeScreen.isLockActive()) {
				Intent miniWatchDogIntent = new Intent(screen, MiniWatchDogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				screen.startActivity(miniWatchDogIntent);
			}
			// falls through
		}
		// Unlisted codes go to Handler's default handling; cases written after default are still
		// matched by value.
		default: {
			super.handleMessage(msg);
			break;
		}

		case 113: {
			try {
				// With a prevent-suspend schedule, two timeout checks are scheduled, one at the
				// schedule's start and one at its end; otherwise the system timeout is checked
				// now.
				if (SureLockHelper.isSchedulePreventSuspendEnabled(screen,"")) {
					TimeoutSettings.scheduleTimeoutCheck(screen, "", DeviceSettings.getPreventSuspendStart(screen, ""));
					TimeoutSettings.scheduleTimeoutCheck(screen, "", DeviceSettings.getPreventSuspendEnd(screen, ""));
				} else {
					SureLockHelper.checkSystemTimeoutWithTag(screen,"");
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			break; 
		}

		case 132:
			HomeScreen.kioskServiceStarted = false;
			screen.restartKioskService(false);
			break;
		case 122:
			SureLockHelper.ensureDefaultHome(screen);
			break;
		case 1000: {
			// Activity.recreate() exists only from API 11, so older releases relaunch the activity
			// instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				HomeScreen.relaunchActivity();
			} else {
				screen.recreate();
			}
			break;
		}
		case 1001: {
			// Marks the screen for refresh and empties the active item list; the rebuild happens
			// only when no lock is active.
			HomeScreen.needsRefresh = true;
			LicenseManager.activeItems.clear();
			if(!HomeScreen.isLockActive()){ 
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					HomeScreen.relaunchActivity();
				} else {
					screen.recreate();
				} 	
			}
			break;
		}
		
		case 118:
			screen.handleStartup();
			break;
		case 123:
			try {
				FileLogger.logMessage("#RunAtStartup Handler apps size:" + screen.pendingIntents.size());
				// One queued intent is popped and started per message, and 123 is posted again 1 s
				// later. With three intents they start at 0, 1 and 2 s, and the fourth message
				// finds the queue empty and ends the chain.
				if (screen.pendingIntents != null && screen.pendingIntents.size() > 0) {
					Intent nextAppLaunchIntent = screen.pendingIntents.pop();
					try {
						FileLogger.logMessage("#RunAtStartup StartingActivity" + nextAppLaunchIntent.toString());
						screen.startActivity(nextAppLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
						FileLogger
								.logMessage("#RunAtStartup NewStackSize after starting activity" + screen.pendingIntents.size());
					} catch (Exception e) {
						// A failed start is logged, and the chain still goes on to the next
						// intent.
						FileLogger.logMessage("#RunAtStartup Exception while starting activity");
						FileLogger.logException(e);
					}
	
					HomeScreen.instance.handler.sendEmptyMessageDelayed(123, 1000L);
					FileLogger.logMessage("#RunAtStartup Sent msg to start other application from stack");
	
				}
			} catch (Exception e) {
				FileLogger.logMessage("#RunAtStartup Exception while fetching startup app");
				FileLogger.logException(e);
			}
			break;
			
		case 121:
			// The warning screen opens only when a pending admin activation is flushed
			// successfully on a device with no system UI; the pending flag is cleared at that
			// point.
			if (SamsungSettings.adminActivationPending) {
				if (HomeScreen.getInstance() != null) {
					if (!CommonUtils.isSystemUiPresent()) {
						if (SureLockHelper.flushPendingEnterpriseState()) {
							SamsungSettings.adminActivationPending = false;
							Intent intent = new Intent(screen, HideBottomBarWarning.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
									.putExtra("BottomBar", 33);
							screen.startActivity(intent);
						}
					}
				}
			}

			// The kiosk, agent and preference sync steps run on every 121, whatever the admin
			// branch did.
			SureLockHelper.applyKioskIfNeeded(screen);

			SureLockApplication.getAgent(screen, true);

			if (SamsungSettings.getInstance() != null)
				SamsungSettings.getInstance().syncPreferenceStates();
			break;
		case 126:
			screen.setupDragAdapter();
			break;
		case 119:
			try {
				// The recent-activity list's lock is held while the next app starts. If the first
				// start throws, it is tried once more, and a second failure reaches the outer
				// catch.
				synchronized (AppWatchdog.recentActivities) {
					if (AppWatchdog.recentActivities != null) {
						try {
							Intent intent = SureLockHelper.getLaunchIntentForNextApp();
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							screen.startActivity(intent);
						} catch (Throwable e) {
							FileLogger.logException(e);
							Intent intent = SureLockHelper.getLaunchIntentForNextApp();
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							screen.startActivity(intent);
						}
					}
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			break;
		case 127:
			try {
				synchronized (AppWatchdog.recentActivities) {
					if (AppWatchdog.recentActivities != null) {
						// With a home redirect pending, the next app is started, the switch time
						// is reset and the flag is cleared.
						if (AppWatchdog.homeRedirectPending)
						{
							Intent nextAppLaunchIntent = SureLockHelper.getLaunchIntentForNextApp();
							nextAppLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							screen.startActivity(nextAppLaunchIntent);
							AppWatchdog.resetSwitchTime();
							AppWatchdog.homeRedirectPending = false;
						}
						else
						{
							// Otherwise, the recent list is scanned from its end for each allowed
							// item. The item is launched at the first package match that has a
							// launch intent. The break ends only that scan, so every allowed item
							// found in the list is launched.
							for (LaunchItem allowedItem : LicenseManager.activeItems) {
								for (int i = AppWatchdog.recentActivities.size() - 1; i >= 0; i--) {
									if (allowedItem.packageName.equals(AppWatchdog.recentActivities.get(i).getPackageName())) {
										if (screen.getPackageManager()
												.getLaunchIntentForPackage(AppWatchdog.recentActivities.get(i).getPackageName())!=null) {
											AppLauncher.launchItem(screen, allowedItem);
											break;
										}
									}
								}
							}
						}
					} 
				}
			} catch (Exception e) {
				FileLogger.logException(e);
				// Any failure falls back to starting the next app with its task cleared.
				Intent nextAppLaunchIntent = SureLockHelper.getLaunchIntentForNextApp();
				nextAppLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				screen.startActivity(nextAppLaunchIntent);
			}
			break;
			
		case 134:
			SureLockHelper.initializeSystems();
			break;
			
		case 111:
			try {
				HomeScreen.instance.hideAlwaysOnTop();
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			break;
			
		case 128:
			try {
				// Reads the two OTP strings from a Bundle in obj and sends them on OtpSendThread;
				// a null or non-Bundle obj throws here and is only logged.
				Bundle data = (Bundle) msg.obj;
				String OTPId = data.getString("OTPId");
				String OTPToSend = data.getString("OTPToSend");
				new OtpSendThread(this, OTPId, OTPToSend).start();
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			break;
		case 27:
			HomeScreen.instance.showDialog(27);
			break;	
			
		case 133:
			CleanupHelper.getInstance().show(screen);
			break;
		}
	    } catch (Exception e) {
		FileLogger.logMessage("Type: " + msg.what);
		FileLogger.logException(e);
	    }
		} else {
			try {
				// A handler of a replaced screen cancels and drops that screen's startup timer.
				if (screen.startupTimer != null) {
					screen.startupTimer.cancel();
					screen.startupTimer = null;
				}
				this.finalize();
			} catch (Throwable e) {
				FileLogger.logException(e);
			}
		}
		FileLogger.logExit();
	}

}
