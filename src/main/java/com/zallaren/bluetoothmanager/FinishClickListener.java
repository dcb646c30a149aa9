/*
 * Calls finish() on the wrapped PairedBluetootDevice when the preference it is attached to is
 * clicked.
 */
package com.zallaren.bluetoothmanager;

import android.preference.Preference;

class FinishClickListener implements Preference.OnPreferenceClickListener
{
    final PairedBluetootDevice device;

    FinishClickListener(PairedBluetootDevice device)
    {
        this.device = device;
    }
    
    @Override
    public boolean onPreferenceClick(Preference paramPreference)
    {
        device.finish();
        // Returning false reports the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }
}
