package com.zallaren.wifi.manager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All state is static. setContext must run before removeAllNetworks or applyPendingNetworks, since
 * both reach WifiManager through that context.
 */
public class WifiConfigManager {

	/**
	 * addNetwork fills this with non-open networks. Only clearPendingNetworks empties it, and
	 * applyPendingNetworks reads it without removing anything.
	 */
	private static List<WifiNetwork> pendingNetworks = new ArrayList<WifiNetwork>();
	private static Context context;

	public static void clearPendingNetworks() {
		FileLogger.logEntry();
		pendingNetworks.clear();
		FileLogger.logExit();
	}

	public static void setContext(Context context) {
		FileLogger.logEntry();
		WifiConfigManager.context = context;
		FileLogger.logExit();
	}

	/**
	 * Open key management, with the protocol and cipher bits also set.
	 */
	private static WifiConfiguration applyOpenSecurity(WifiConfiguration conf) {
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		conf.allowedAuthAlgorithms.clear();
		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

		return conf;
	}

	private static WifiConfiguration applyWepSecurity(WifiConfiguration conf, String password) {
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

		int len = password.length();
		// Hex keys of WEP-40, WEP-104 and WEP-232 length are used as is, anything else is quoted
		if ((len == 10 || len == 26 || len == 58) && password.matches("[0-9A-Fa-f]*")) {
			conf.wepKeys[0] = password;
		} else {
			conf.wepKeys[0] = "\"" + password + "\"";
		}
		// Slot 0 is the only key filled above, so it is also the transmit key.
		conf.wepTxKeyIndex = 0;

		return conf;
	}

	private static WifiConfiguration applyWpaSecurity(WifiConfiguration conf, String password) {

		conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

		// The quotes mark the value as an ASCII passphrase rather than a raw hex key.
		conf.preSharedKey = '"' + password + '"';

		return conf;
	}

	private static void applyNetwork(WifiNetwork network) {
		String ssid = network.getSsid();
		String password = network.getPassword();
		String security = network.getSecurity();

		WifiConfiguration conf = new WifiConfiguration();
		// WifiConfiguration expects the SSID in double quotes; MyNet becomes "MyNet".
		conf.SSID = "\"".concat(ssid).concat("\"");
		conf.status = WifiConfiguration.Status.ENABLED;
		conf.hiddenSSID = false;
		conf.priority = 40;

		// A non-null password selects WPA or WEP, and open settings apply only when the password
		// is null. Any other security value adds the network with just the fields set above.
		if (password != null) {
			if (security.equalsIgnoreCase("WPA")) {
				conf = applyWpaSecurity(conf, password);
			} else if (security.equalsIgnoreCase("WEP")) {
				conf = applyWepSecurity(conf, password);
			}
		} else {
			if (security.equalsIgnoreCase("OPEN") && password == null) {
				conf = applyOpenSecurity(conf);
			}
		}

		addAndEnableNetwork(conf);
	}

	/**
	 * Open networks are added and connected at once, through the context held by
	 * ImportExportSettings rather than the one from setContext. Errors are logged, not thrown.
	 */
	private static void connectOpenNetwork(String networkSSID) {
		try {
			WifiConfiguration conf = new WifiConfiguration();
			conf.SSID = "\"" + networkSSID + "\"";
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			WifiManager wifiManager = (WifiManager) ImportExportSettings.settingsProvider.context.getSystemService(Context.WIFI_SERVICE);

			int netId = wifiManager.addNetwork(conf);
			// Drop the current link, enable the new id with the others disabled, then reconnect.
			wifiManager.disconnect();
			wifiManager.enableNetwork(netId, true);
			wifiManager.reconnect();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * OPEN connects immediately; every other type is only queued until applyPendingNetworks.
	 * security must not be null.
	 */
	public static void addNetwork(String ssid, String password, String security) {
		FileLogger.logEntry();

		if (security.equalsIgnoreCase("OPEN")) {
			connectOpenNetwork(ssid);
		} else {
			WifiNetwork network = new WifiNetwork(ssid, password, security);
			pendingNetworks.add(network);
		}
		FileLogger.logExit();
	}

	/**
	 * Returns false for a null manager, a negative id or a thrown error. WifiManager uses -1 to
	 * mean no network.
	 */
	public static boolean disableNetwork(WifiManager wifiManager, int networkIdToDisable) {

		boolean isNetworkDisabled = false;

		if (wifiManager != null && networkIdToDisable > -1) {
			try {

				isNetworkDisabled = wifiManager.disableNetwork(networkIdToDisable);

			} catch (Throwable t) {
				FileLogger.logException(t);
			}
		}

		return isNetworkDisabled;
	}

	/**
	 * This method is get the list of configured networks on device and disable
	 * and remove them.
	 */
	public static void removeAllNetworks() {
		FileLogger.logEntry();
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			List<WifiConfiguration> configNetworks = wm.getConfiguredNetworks();
			// getConfiguredNetworks can return null while Wi-Fi is off. The loop then throws, the
			// exception is logged, and nothing is removed.
			for (WifiConfiguration conf : configNetworks) {
				disableNetwork(wm, conf.networkId);
				wm.removeNetwork(conf.networkId);
			}
			// Persists the removals.
			wm.saveConfiguration();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}

	/**
	 * This method is add the particular configuration in the list of configured
	 * networks on device and enable that particular network.
	 *
	 * @param conf
	 *            - Wifi configuration to add.
	 */
	private static boolean addAndEnableNetwork(WifiConfiguration conf) {
		boolean networkEnableStatus;
		networkEnableStatus = false;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Disable the currently connected network
		disableNetwork(wm, wm.getConnectionInfo().getNetworkId());
		wm.disconnect();

		int netId = wm.addNetwork(conf);

		// enabling the network
		if (netId != -1) {
			// Passing false enables the network without forcing a connection, so other networks
			// stay enabled.
			networkEnableStatus = wm.enableNetwork(netId, false);
			wm.saveConfiguration();
		}

		return networkEnableStatus;
	}

	public static void applyPendingNetworks() {
		FileLogger.logEntry();
		try {
			// Every queued network is added again on each call, because the queue is not cleared
			// here.
			Iterator<WifiNetwork> iterator = pendingNetworks.iterator();

			while (iterator.hasNext()) {
				WifiNetwork network = iterator.next();
				FileLogger.logMessage("Adding :" + network.getSsid());
				applyNetwork(network);
			}
			// One reconnect after all adds, since each add disconnected and enabled without
			// connecting.
			FileLogger.logMessage("Reconnecting :");
			((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).reconnect();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}
}
