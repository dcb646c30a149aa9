/*
 * Builds a map of network entries keyed by SSID from the system's latest scan results and saved
 * Wi-Fi configurations. scanNetworks keeps the WifiManager in a static field, clears the map, then
 * runs two passes. First, each scan result becomes an entry, with network id, and with IP and
 * speed when connected, only if a saved configuration matches. Second, each saved network that no
 * entry names is added without signal or channel. isConnectedTo reads the static WifiManager, so
 * it needs scanNetworks to have run first. All working state lives in static fields that each call
 * overwrites.
 */
package com.zallaren.WiFiCenter;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiNetworkScanner
{
  /**
   * Set by scanNetworks and read by isConnectedTo; null until the first scan.
   */
  static WifiManager wifiManager;
  /**
   * Scratch fields for the scan loops, overwritten on every iteration, so after a call they hold
   * whatever was processed last.
   */
  static List<WifiConfiguration> configuredNetworks;
  static WifiConfiguration currentConfiguredNetwork;
  static List<ScanResult> scanResults;
  static ScanResult currentScanResult;
  static boolean connected;
  static WifiNetworkEntry currentEntry;
  /**
   * Output of scanNetworks. A put with an SSID already present replaces the earlier entry, so
   * several access points sharing one SSID leave only the last scan result.
   */
  static Map<String, WifiNetworkEntry> entriesBySsid = new HashMap<String, WifiNetworkEntry>();
  
  /**
   * Values for matchedConfig in the first pass; -1 means no saved configuration has matched the
   * current scan result yet.
   */
  static int unmatchedFlag = 1;
  static int matchedFlag = 2;
  
  /**
   * Key management is checked before WEP keys: PSK, EAP and 802.1X all give WPA, a set first WEP
   * key gives WEP, and anything else gives OPEN. Example: a config with no WPA key management and
   * wepKeys[0] null is OPEN.
   */
  public static String getConfigSecurity(WifiConfiguration wifiConfig) {
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return "WPA";
        }
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) || wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return "WPA";
        }
        if (wifiConfig.wepKeys[0] != null) {
            return "WEP";
        }
        return "OPEN";
    }

 
  
  public static void scanNetworks(WifiManager wifiManager1)
  {
	try{  
		FileLogger.logEntry();
	    wifiManager = wifiManager1;  
	    scanResults = wifiManager.getScanResults();
	    // Returning here skips the clear below, so the map still holds the previous scan's
	    // entries.
	    if (scanResults == null) {
	      return;
	    }  
	    configuredNetworks = wifiManager.getConfiguredNetworks();
	    int matchedConfig = -1;
	    // Runs only once scan results exist; entries from earlier scans are dropped.
	    entriesBySsid.clear();
	     
	    // With no saved configurations both passes are skipped, so the map stays empty even though
	    // scan results exist.
	    if ((scanResults != null) && (configuredNetworks != null)) {
	      for (int i = 0; i < scanResults.size(); i++)
	      {
	        // Reset for each scan result so one result's match does not carry over to the next.
	        matchedConfig = -1;
	        currentScanResult = scanResults.get(i);
	        currentEntry = new WifiNetworkEntry();
	        for (int j = 0; j < configuredNetworks.size(); j++)
	        {
	          currentConfiguredNetwork = configuredNetworks.get(j);
	          parseSecurity(currentScanResult.capabilities);
	            // Saved SSIDs carry double quotes, which are stripped before comparing, so saved
	            // "Cafe" matches scanned Cafe. If several saved configurations match, each refills
	            // the same entry and the last one's networkId remains.
	            if (currentScanResult.SSID.equals(currentConfiguredNetwork.SSID.replaceAll("\"", "")))
	            {   
	              currentEntry.setSsid(currentScanResult.SSID);            
	              currentEntry.setConnected(isConnectedTo(currentScanResult.SSID));
	              // Connection details are added only for the network the device is on. An IP
	              // value of 0 means no address has been assigned yet.
	              if(isConnectedTo(currentScanResult.SSID)){
	            	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            	  	
				        if(0==wifiInfo.getIpAddress()){
				        	currentEntry.setIpAddress("Waiting For IPAddress");
				        } else {     
				        	// The int is formatted as a dotted address by intToIp.
				        	currentEntry.setIpAddress(intToIp(wifiInfo.getIpAddress()));
				        }
				        
				        // Link speed becomes text such as 54Mbps.
				        currentEntry.setSpeed(wifiInfo.getLinkSpeed()+"Mbps");
	              }
	              currentEntry.setBssid(currentScanResult.BSSID);        
	              currentEntry.setNetworkId(currentConfiguredNetwork.networkId);
	              currentEntry.setSignal(rssiToLevel(currentScanResult.level));
	              currentEntry.setChannel(frequencyToChannel(currentScanResult.frequency));
	              currentEntry.setSecurity(parseSecurity(currentScanResult.capabilities));
	              entriesBySsid.put(currentEntry.getSsid(), currentEntry);
	              matchedConfig = matchedFlag;
	            }
	          
	          
	        }
	                
	        // No saved configuration matched, so the entry keeps networkId -1 and connected false
	        // from the constructor and gets no IP or speed.
	        if (matchedConfig != matchedFlag)
	        {
	          // Drops the leading marker, e.g. "(*)Cafe" becomes "Cafe".
	          if(currentScanResult.SSID.startsWith("(*)")){
	        	  String ssid=currentScanResult.SSID;
	        	  String unmarkedSsid=ssid.substring(3, ssid.length());
	        	  currentEntry.setSsid(unmarkedSsid);
	          }else{
	        	  currentEntry.setSsid(currentScanResult.SSID);
	          }
	           
	          currentEntry.setBssid(currentScanResult.BSSID);
	          currentEntry.setSignal(rssiToLevel(currentScanResult.level));
	          currentEntry.setChannel(frequencyToChannel(currentScanResult.frequency));
	          currentEntry.setSecurity(parseSecurity(currentScanResult.capabilities));
	          entriesBySsid.put(currentEntry.getSsid(), currentEntry);
	          matchedConfig = unmatchedFlag;  
	        }
	        
	      }     
	    }
	     
	    // Second pass adds configured networks missing from this scan. missingFromScan stays 1
	    // unless some entry has the same SSID.
	    int missingFromScan = 1; 
	    if (configuredNetworks != null) 
	    { 
	      FileLogger.logMessage("Available Networks Size :: "+configuredNetworks.size());
		  // The inner loop scans every entry, including ones added earlier in this pass, so two
		  // saved networks with the same SSID yield one entry.
		  for (int i = 0; i < configuredNetworks.size(); i++) 
		  {
				 currentEntry = new WifiNetworkEntry();  				    
				 currentConfiguredNetwork = configuredNetworks.get(i);
				 missingFromScan = 1;
			  for ( WifiNetworkEntry wEntry : entriesBySsid.values())
			  {
				  FileLogger.logMessage("SSID :: "+wEntry.getSsid());
				  if(currentConfiguredNetwork.SSID.replaceAll("\"", "").equals(wEntry.getSsid())){
					  missingFromScan=0;
				  }
			  }
			  // Only saved networks absent from the map are added. They get no BSSID, signal or
			  // channel, so those stay null or 0.
			  if(missingFromScan!=0){
				         
				  currentEntry.setSsid(currentConfiguredNetwork.SSID.replaceAll("\"", "")); 
			      currentEntry.setConnected(isConnectedTo(currentConfiguredNetwork.SSID.replaceAll("\"", "")));
			      currentEntry.setNetworkId(currentConfiguredNetwork.networkId);
			      if (CommonUtils.isBlank(currentEntry.getSecurity())) {
			    	  currentEntry.setSecurity(getConfigSecurity(currentConfiguredNetwork));
			      }
			      // Entries are added only when the configuration's key-management set is present.
			      if(currentConfiguredNetwork.allowedKeyManagement!=null){
				       entriesBySsid.put(currentEntry.getSsid(), currentEntry);
			      }  
			    }  
			  
			  } 
		 }  
	 }catch (Exception e){
		 // Any exception is logged here, and the map keeps whatever was added before it.
		 FileLogger.logException(e);
	 }
	 FileLogger.logExit();
  }
  
  /**
   * Compares the given SSID with the current connection's SSID after stripping quotes, and also
   * records the answer in the static connected field. Requires scanNetworks to have set
   * wifiManager first.
   */
  public static boolean isConnectedTo( String ssid)
  {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
    String id = wifiInfo.getSSID().replaceAll("\"", "");
   
    if (id != null && ssid.equals(id)) {
      connected = true;
    } else {
      connected = false;
    }
    return connected;
  }
  
  // Maps a 2.4 GHz or 5 GHz frequency in MHz to its channel number.
  protected static int frequencyToChannel(int freq)
  {
    // Walks channel windows [freqmin, freqmax) upward from channel 1 until freq falls inside one.
    // Example: 2437 moves the window from [2412,2417) to [2437,2442) and stops with i = 6. When no
    // window holds freq, the loop ends with i = 14 and the checks below decide.
    int freqmin = 2412;
    int freqmax = 2417;
    int i = 1;
    for (; 
          (i <= 13) && ((freq < freqmin) || (freq >= freqmax)); i++)
    {
      freqmin += 5;
      if (i <= 11) {
        freqmax += 5;
      } else {
        freqmax += 12;
      }
    }
    // 5 GHz example: 5180 gives (5180 - 5000) / 5 = 36, whatever the loop reached.
    if (freq > 5000) {
      return (freq - 5000) / 5;
    }
    // 2484 MHz is channel 14 in the 2.4 GHz band.
    if (freq >= 2484) {
      return 14;
    }
    return i;
  }
  
  /**
   * Plain text search on the capabilities string, with WPA tested before WEP. So
   * [WPA2-PSK-CCMP][ESS] gives WPA and [ESS] gives OPEN.
   */
  private static String parseSecurity(String string) {	
		if (string.contains("WPA")){
			return "WPA";
		}
		if (string.contains("WEP")){
			return "WEP";
		}
		return "OPEN";
	}
  
  /**
   * The first octet sits in the low byte, so bytes are read from low to high. Shift binds tighter
   * than &, so each term is (ipAddress >> n) & 0xFF, which also drops sign bits. Example:
   * 0x0100A8C0 gives 192.168.0.1.
   */
  protected static String intToIp(int ipAddress)
  {
    StringBuilder x = new StringBuilder(15);
    x.append(ipAddress & 0xFF).append(".");
    x.append(0xFF & ipAddress >> 8).append(".");
    x.append(0xFF & ipAddress >> 16).append(".");
    x.append(0xFF & ipAddress >> 24);
    return x.toString();
  }
  
  // Maps an RSSI value in dBm to a signal level from 0 to 4.
  public static int rssiToLevel(int rssil)
  {
    // Bands: -57 and above give 4, -58 to -75 give 3, -76 to -85 give 2, -86 to -95 give 1, and
    // below -95 give 0. Every int falls in one band; for example, -70 gives 3. The parameter is
    // reused to hold the result.
    if ((rssil <= -45) && (rssil >= -57)) {
      rssil = 4;
    } else if (rssil > -45) {
      rssil = 4;
    } else if ((rssil <= -58) && (rssil >= -75)) {
      rssil = 3;
    } else if ((rssil <= -76) && (rssil >= -85)) {
      rssil = 2;
    } else if ((rssil <= -86) && (rssil >= -95)) {
      rssil = 1;
    } else if (rssil < -95) {
      rssil = 0;
    }
    return rssil;
  }
}
