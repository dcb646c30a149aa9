package com.zallaren.enterpriseagent;

/**
 * Declaration order matters: WifiApHelper indexes these constants by the reported state number, so
 * ENABLED must stay at ordinal 3.
 */
public enum WifiApState {
    /** Wifi AP is currently being disabled. The state will change to
    * {@link #WIFI_AP_STATE_DISABLED} if it finishes successfully.
    */
    WIFI_AP_STATE_DISABLING,
    /**
    * Wifi AP is disabled.
    */
    WIFI_AP_STATE_DISABLED,
    /**
    * Wifi AP is currently being enabled. The state will change to
    * {@link #WIFI_AP_STATE_ENABLED} if it finishes successfully.
    */
    WIFI_AP_STATE_ENABLING,
    /**
    * Wifi AP is enabled.
    */
    WIFI_AP_STATE_ENABLED,
    /**
    * Wifi AP is in a failed state. This state will occur when an error occurs
    * during enabling or disabling
    */
    WIFI_AP_STATE_FAILED
  }
