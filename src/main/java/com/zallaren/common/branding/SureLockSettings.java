/*
 * Extends the common branded settings with an app count, a default application list, and
 * questionnaire and multi-user flags, all filled by ConfigLoader.parseSureLock; the array is
 * stored as passed, so callers share it.
 */
package com.zallaren.common.branding;

import android.graphics.Bitmap;

public class SureLockSettings extends BaseSettings {
	public final int appCount;
	public final String[] defaultApplications;
	public final boolean questionnaire;
	public final boolean multiUser;

	public SureLockSettings(final String name, final Bitmap icon,
			final boolean trialPopup, final boolean allowPasswordChange,
			final String manufacturer, final int signature, int appCount,
			final String[] defaultApplications, boolean questionnaire,
			boolean multiUser) {
		super(name, icon, trialPopup, allowPasswordChange, manufacturer,
				signature);
		this.appCount = appCount;
		this.defaultApplications = defaultApplications;
		this.questionnaire = questionnaire;
		this.multiUser = multiUser;
	}

}
