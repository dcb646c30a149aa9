/*
 * Plain holder for one network's HTTP proxy: an enabled flag, host, comma-separated exclusions and
 * port.
 */
package com.zallaren.WiFiCenter;

public class ProxySettings {
    public boolean enabled = false;
    public String host = "";
    public String exclusions = "";
    public int port;
}
