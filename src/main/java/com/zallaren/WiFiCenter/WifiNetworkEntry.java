package com.zallaren.WiFiCenter;

/**
 * Display row for one network. Strings other than ssid and bssid start empty, not null. networkId
 * stays -1 unless a saved configuration was matched.
 */
public class WifiNetworkEntry
{
  private String ssid;
  private String bssid;
  private String speed;
  private String ipAddress;
  private int networkId;
  private boolean connected;
  private int channel;
  private int signal;
  private String security;
  private String key;
  
  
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
  
  public void setNetworkId(int networkId1) {
    this.networkId = networkId1;
  }
  
  public void setKey(String key1) {
    this.key = key1;
  }
   
  public void setConnected(boolean connected1) {
    this.connected = connected1;
  }
  
 
  public String getSpeed(){
	  return this.speed;
  }
  
  public void setChannel(int channel1) {
	    this.channel = channel1;
	  }
  
  public void setSpeed(String speed1) {
	    this.speed = speed1;
	  }
  
  public String getIpAddress(){
	  return this.ipAddress;
  }
  
  public void setSignal(int signal1) {
	    this.signal = signal1;
	  }
  
  public void setIpAddress(String ipAddress1) {
	    this.ipAddress = ipAddress1;
	  }
  public int getNetworkId() {
    return this.networkId;
  }
  
  public void setSecurity(String security1) {
    this.security = security1;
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
  
  public void setBssid(String bssid1) {
    this.bssid = bssid1;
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
