/*
 * A background thread asks up to three NTP servers for the time and derives the current network
 * time from the reply. When the network day of year differs from the device's, it reruns the
 * expiry check through LicenseManager.verifyUsingServerDate. A new or changed result is written to
 * LicenseManager.trialState, and the home screen is sent refresh message 1001. If no server
 * answers, or the days match, nothing changes.
 */
package com.zallaren.surelockwear.common;

import android.os.SystemClock;

import com.zallaren.common.tool.NtpTimeClient;
import com.zallaren.surelockwear.HomeScreen;

import java.util.Calendar;

final class TrialTimeChecker extends Thread {

	@Override
	public void run() {

		final Calendar currentDate = Calendar.getInstance();

		final Calendar serverDate = Calendar.getInstance();

		final NtpTimeClient ntpClock = new NtpTimeClient();

		// Servers are tried in order, with a 5000 ms timeout each; the first success stops the
		// chain.
		if (ntpClock.requestTime("time1.google.com", 5000) || //$NON-NLS-1$
				ntpClock.requestTime("pool.ntp.org", 5000) || //$NON-NLS-1$
				ntpClock.requestTime("time.windows.com", 5000)) //$NON-NLS-1$
		{
			// Network time now is the NTP time plus the elapsed realtime since the reply's
			// reference. Example: NTP 1,000,000 ms stamped at reference 50,000, with
			// elapsedRealtime now 52,000, gives 1,002,000.
			final long networkTime = ntpClock.getNtpTime() + SystemClock.elapsedRealtime() - ntpClock.getNtpTimeReference();
			serverDate.setTimeInMillis(networkTime);
			// Only DAY_OF_YEAR is compared, so the same day number in a different year counts as a
			// match.
			if (serverDate.get(Calendar.DAY_OF_YEAR) != currentDate
					.get(Calendar.DAY_OF_YEAR)) {

				final boolean verifyKeyUsingServerDate = LicenseManager.verifyUsingServerDate(LicenseManager.currentLicense, serverDate);

				if (LicenseManager.trialState == null
						|| LicenseManager.trialState != null
						&& LicenseManager.trialState != verifyKeyUsingServerDate) {
					LicenseManager.trialState = verifyKeyUsingServerDate;
					if (HomeScreen.getInstance() == null ||
							HomeScreen.getInstance().getHandler() == null) {
						// Do nothing
					} else {
						HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(1001, 200);
					}
				}
			}
		}
	}
}
