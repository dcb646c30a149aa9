package com.zallaren.surelockwear.menu;

import android.os.RemoteException;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * The Class RemoteToggleListener.
 */
class RemoteToggleListener implements OnPreferenceChangeListener {

  /** The parent. */
    final SamsungSettings settings;
    /**
     * Instantiates a new remote toggle listener.
     *
     * @param s the parent settings
     */
    RemoteToggleListener(SamsungSettings s) {

        this.settings = s;
    }


    /*
     * Passes the new value to the remote service and stores it.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // A non-Boolean or null value throws here, outside the try.
        boolean isOnValue = (Boolean) newValue;
        try {
            SureLockApplication.getRemoteService(settings).setAgentFlag(isOnValue);
            // Stored only after the remote call succeeds; on RemoteException the stored flag stays
            // unchanged and the switch keeps its old value.
            SureLockSettings.setRemoteEnabled(isOnValue);
        } catch (RemoteException e) {
            FileLogger.logException(e);
            return false;
        }
        return true;
    }
}
