package com.zallaren.surelockwear.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * Utility class for supporting badges on icons
 */
public final class BadgeUtils {
	/**
	 * A device without this provider returns a null cursor, which is how support is detected.
	 */
	private static final Uri BADGE_URI = Uri.parse("content://com.sec.badge/apps");
	
	private static final String[] BADGE_PROJECTION = new String[]{
		"_id",
		"package",
		"class",
		"badgecount",
		"icon"
	};
	private static final String[] BADGE_COUNT_PROJECTION = new String[]{
		"badgecount"
	};
	
	/**
	 * Null means the provider has not been probed yet; after the first probe the result is reused
	 * for the process lifetime.
	 */
	public static Boolean sBadgeSupported = null;
	private static BadgeObserver sObserver = null;
	
	/**
	 * Queries content resolvers for badge count
	 * @return Badge count for the specified package name and class name
	 */
	public static int getBadgeCount(Context context, String packageName, String className) {
		// Unsupported devices report 0 without running a query.
		if(!isBadgeSupported(context))
			return 0;
		
		// Package and class are bound as selection arguments, not concatenated into the query.
		Cursor cursor = context.getContentResolver().query(BADGE_URI, BADGE_COUNT_PROJECTION, "package=? AND class=?",
				new String[]{packageName, className}, null);
		if(cursor == null)
			return 0;
		try {
			// Only the first matching row counts; no row, a null cursor or an error all yield 0.
			if(cursor.moveToFirst())
				return cursor.getInt(0);

		} catch (Exception e) {
								FileLogger.logException(e);
		} finally {
			cursor.close();
		}
		return 0;
	}

	/**
	 * Unregisters observer
	 */
	public static final void unregisterObserver() {
		try {
			// The null check makes repeated unregister calls harmless.
			if(sObserver != null) {
				SureLockSettings.config.context.getContentResolver().unregisterContentObserver(sObserver);
				sObserver = null;
			}
		} catch (Throwable e) {
				FileLogger.logException(e);
		}
		FileLogger.logExit();
	}
	
	/**
	 * Check whether badge is supported on device
	 * @return true if badge is supported, false otherwise
	 */
	public static boolean isBadgeSupported(Context context) {
		if(sBadgeSupported == null) {
			try {
				// A query exception also marks badges as unsupported.
				Cursor cursor = context.getContentResolver().query(BADGE_URI, null, null, null, null);
				if(cursor == null) {
										sBadgeSupported = false;
				} else {
					cursor.close();
										sBadgeSupported = true;
				}
			} catch (Exception e) {
								FileLogger.logException(e);
				sBadgeSupported = false;
			}
			}
		
		return sBadgeSupported;
	}
}
