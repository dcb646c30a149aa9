package com.zallaren.common.branding;

/**
 * Result of ConfigLoader; either product may be null, but ConfigLoader never builds one with both
 * null or a version below 1.
 */
public class SettingsHolder {
    private final int version;
    public final SureLockSettings sureLock;
    public final SureFoxSettings sureFox;

    public SettingsHolder(final int version, final SureLockSettings lockSettings, final SureFoxSettings foxSettings) {
    	this.version = version;
        this.sureLock = lockSettings;
        this.sureFox = foxSettings;
    }


}
