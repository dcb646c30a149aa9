/*
 * Plain data holder for one network row built by WifiNetworkScanner. It holds SSID, BSSID, link
 * speed and IP text, saved network id, connection flag, channel, signal level, security label and
 * key, all written through setters.
 */
package com.zallaren.WiFiCenter;

public class WifiNetworkEntry
{
  private String ssid;
  private String bssid;
  private String speed;
  private String ipAddress;
  private int networkId;
  private boolean connected;
  /**
   * Channel number as computed by WifiNetworkScanner.frequencyToChannel; stays 0 for entries the
   * scanner builds only from saved configurations.
   */
  private int channel;
  /**
   * Level from 0 to 4 as produced by WifiNetworkScanner.rssiToLevel, not raw dBm.
   */
  private int signal;
  private String security;
  private String key;
  
  
  /**
   * Every text field except ssid and bssid starts empty, so only those two can be null. networkId
   * starts at -1 and the scanner never changes it for networks with no matching saved
   * configuration, so -1 marks an unsaved network.
   */
  public WifiNetworkEntry(){
	  speed="";
	  ipAddress="";
	  networkId=-1;
	  connected=false;
	  channel=0;
	  signal=0;
	  security="";
	  key="";
	  
  }
  
  public String getKey() {
    return this.key;
  }
  
  public void setNetworkId(int networkId) {
    this.networkId = networkId;
  }
  
  public void setKey(String key) {
    this.key = key;
  }
   
  public void setConnected(boolean connected) {
    this.connected = connected;
  }
  
 
  public String getSpeed(){
	  return this.speed;
  }
  
  public void setChannel(int channel) {
	    this.channel = channel;
	  }
  
  public void setSpeed(String speed) {
	    this.speed = speed;
	  }
  
  public String getIpAddress(){
	  return this.ipAddress;
  }
  
  public void setSignal(int signal) {
	    this.signal = signal;
	  }
  
  public void setIpAddress(String ipAddress) {
	    this.ipAddress = ipAddress;
	  }
  public int getNetworkId() {
    return this.networkId;
  }
  
  public void setSecurity(String security) {
    this.security = security;
  }
  
  public int getChannel() {
    return this.channel;
  }
  
  public void setSsid(String ssid1) {
    this.ssid = ssid1;
  }
  
 
  public int getSignal() {
    return this.signal;
  }
  
  public void setBssid(String bssid) {
    this.bssid = bssid;
  }
  
  public String getSecurity() {
    return this.security;
  }
  
  
  public String getSsid() {
    return this.ssid;
  }
  
 
  public String getBssid() {
    return this.bssid;
  }
}
