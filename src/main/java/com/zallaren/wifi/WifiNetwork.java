package com.zallaren.wifi;

/**
 * Plain holder for one network queued by WifiConfigManager; security is compared
 * case-insensitively against "WPA", "WEP" and "OPEN".
 */
public class WifiNetwork {

	private String ssid;
	private String password;
	private String security;

	/**
	 * Defaults describe an open network with an empty SSID and password.
	 */
	public WifiNetwork() {
		this.ssid = "";
		this.password = "";
		this.security = "OPEN";
	}

	public WifiNetwork(String ssid, String password, String security) {
		this.ssid = ssid;
		this.password = password;
		this.security = security;
	}
	
	/**
	 * @return the ssid
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * @param ssid
	 *            the ssid to set
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the security
	 */
	public String getSecurity() {
		return security;
	}

	/**
	 * @param security
	 *            the security to set
	 */
	public void setSecurity(String security) {
		this.security = security;
	}
}
