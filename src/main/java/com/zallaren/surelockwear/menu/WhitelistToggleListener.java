/*
 * Reacts to the switch that blocks incoming calls for DeviceSettings.currentUser. It stores the
 * new value, then works out again which list entries of the phone settings menu are enabled and
 * what the whitelist entries say. Any exception is logged and rejects the change.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * The whitelist switch.
 */
class WhitelistToggleListener implements OnPreferenceChangeListener {

	/** The parent. */
	final PhoneSettingsMenu menu;

	WhitelistToggleListener(PhoneSettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public synchronized boolean onPreferenceChange(Preference paramPreference, Object newValue) {

		boolean toggleButtonState = true;

		try {

			boolean isOnValue = Boolean.parseBoolean(newValue.toString());
			DeviceSettings.setBlockIncomingCalls(menu, DeviceSettings.currentUser, isOnValue);
			// The blacklist entry is usable only on a phone device and while at least one of the
			// two blocks is off; with both on, it is disabled.
			menu.blacklistPref
					.setEnabled(SureLockHelper.isPhoneDeviceCached(menu, false)
							&& (!DeviceSettings.isBlockOutgoingCalls(menu,
									DeviceSettings.currentUser) || !DeviceSettings
									.isBlockIncomingCalls(menu, DeviceSettings.currentUser)));
			// Both whitelist entries need a phone device and at least one block on; for example,
			// incoming on and outgoing off enables them.
			menu.whitelistPref.setEnabled(SureLockHelper.isPhoneDeviceCached(menu, false)
					&& (DeviceSettings.isBlockOutgoingCalls(menu, DeviceSettings.currentUser) || DeviceSettings
							.isBlockIncomingCalls(menu, DeviceSettings.currentUser)));
			menu.whitelistNewContacts.setEnabled(SureLockHelper.isPhoneDeviceCached(menu, false)
					&& (DeviceSettings.isBlockOutgoingCalls(menu, DeviceSettings.currentUser) || DeviceSettings
							.isBlockIncomingCalls(menu, DeviceSettings.currentUser)));

			if (DeviceSettings.isBlockIncomingCalls(menu, DeviceSettings.currentUser)) {

				menu.whitelistPref.setSummary(R.string.whitelistSettingsInfo);
				menu.whitelistNewContacts.setSummary(R.string.whiteListNewContactsInfo);
			} else {

				// With incoming off but outgoing still on, the existing summaries are left
				// unchanged.
				if (!DeviceSettings.isBlockOutgoingCalls(menu, DeviceSettings.currentUser)) {

					menu.whitelistPref.setSummary(R.string.whitelistSettingsDisabled);
					menu.whitelistNewContacts.setSummary(R.string.whitelistSettingsDisabled);
				}
			}
	
		} catch (Exception e) {
			// Returning false tells the framework not to keep the new switch value.
			toggleButtonState = false;
			FileLogger.logException(e);
		}
		return toggleButtonState;
	}

}
