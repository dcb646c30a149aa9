/*
 * Bundles the parsed SureLock and SureFox settings with the file's version number, and either
 * product may be null.
 */
package com.zallaren.common.branding;

public class SettingsHolder {
    private final int version;
    public final SureLockSettings sureLock;
    public final SureFoxSettings sureFox;
    /** Other names its callers read the product settings under. */
    public final SureLockSettings config, info, licenseInfo, license, options, features, settings;
    public final SureFoxSettings alternateSettings;

    public SettingsHolder(final int version, final SureLockSettings lockSettings, final SureFoxSettings foxSettings) {
    	this.version = version;
        this.sureLock = lockSettings;
        this.sureFox = foxSettings;
        // All seven aliases reference the same object as sureLock, so they are null together and
        // always agree.
        this.config = this.info = this.licenseInfo = this.license = this.options = this.features = this.settings = lockSettings;
        this.alternateSettings = foxSettings;
    }


}
