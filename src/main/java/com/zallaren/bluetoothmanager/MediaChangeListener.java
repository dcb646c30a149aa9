/*
 * Applies a media-profile switch toggle. Turning it on connects PairedBluetootDevice.device over
 * media, sets mediaProfileActive to 1, checks the switch and turns Bluetooth SCO audio on. Turning
 * it off disconnects through a2dpProfile, sets the flag to 0, unchecks the switch and turns SCO
 * off. It uses static state from PairedBluetootDevice and BluetoothActivity plus the wrapped
 * device's audioManager, which must all be set first.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothDevice;
import android.preference.Preference;

import com.zallaren.resources.StringIds;

import java.lang.reflect.Method;

class MediaChangeListener implements Preference.OnPreferenceChangeListener
{
    final PairedBluetootDevice device;

    MediaChangeListener(PairedBluetootDevice device)
    {
        this.device = device;
    }
    
    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject)
    {
        // Any value whose text is not "true", ignoring case, is treated as a request to
        // disconnect.
        if (Boolean.parseBoolean(paramObject.toString()))
        {
                PairedBluetootDevice.connectMedia(PairedBluetootDevice.device);
                PairedBluetootDevice.mediaProfileActive = 1;
                device.mediaProfilePref.setChecked(true);
                device.mediaProfilePref.setSummary(StringIds.media_profile_connected_summary);
                
                // The SCO routing flag is set before the SCO link is started; the off branch
                // clears it before stopping.
                device.audioManager.setBluetoothScoOn(true);
                device.audioManager.startBluetoothSco();
        }
        else 
        {
            try
            {
                 // disconnect() is not public API, so it is reached through reflection
                 Method method = BluetoothActivity.a2dpProfile.getClass().getDeclaredMethod("disconnect" , BluetoothDevice.class);
                 method.setAccessible(true);
                 ((Boolean) method.invoke(BluetoothActivity.a2dpProfile, PairedBluetootDevice.device)).booleanValue();
             }
             
             catch (Exception e) 
             {
                 // Errors from the reflective disconnect are only printed, and the state below is
                 // cleared regardless.
                 e.printStackTrace();
             }

             PairedBluetootDevice.mediaProfileActive = 0;
             device.mediaProfilePref.setChecked(false);
             device.mediaProfilePref.setSummary(StringIds.media_profile_summary);
             
             device.audioManager.setBluetoothScoOn(false);
             device.audioManager.stopBluetoothSco();
         }
        
        // Returning false means the preference does not store the value itself; the checked state
        // set above is what shows.
        return false;
    }

}
