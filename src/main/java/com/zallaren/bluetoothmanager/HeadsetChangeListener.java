/*
 * Applies a headset-profile switch toggle. Turning it on connects the static
 * PairedBluetootDevice.device, sets audioProfileActive to 1, checks the switch and starts voice
 * recognition. Turning it off disconnects, sets the flag to 0, unchecks the switch and stops voice
 * recognition. It reads static state from PairedBluetootDevice and BluetoothActivity, so
 * headsetProfile and the device must be set before any change arrives.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothDevice;
import android.preference.Preference;

import com.zallaren.resources.StringIds;

import java.lang.reflect.Method;

class HeadsetChangeListener implements Preference.OnPreferenceChangeListener
{
    final PairedBluetootDevice device;
    
    HeadsetChangeListener(PairedBluetootDevice device)
    {
        this.device = device;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference paramPreference, Object paramObject)
    {   
        // Only a value whose text is "true", ignoring case, counts as on; anything else takes the
        // disconnect branch.
        if(Boolean.parseBoolean(paramObject.toString()))
        {
            PairedBluetootDevice.connectHeadset(PairedBluetootDevice.device);
            PairedBluetootDevice.audioProfileActive = 1;
            device.audioProfilePref.setChecked(true);
            device.audioProfilePref.setSummary(StringIds.audio_profile_connected_summary);
            
            BluetoothActivity.headsetProfile.startVoiceRecognition(PairedBluetootDevice.device);
        }
        else 
        {
            try
            {
                // disconnect() is not public API, so it is reached through reflection
                Method method = BluetoothActivity.headsetProfile.getClass().getDeclaredMethod("disconnect" , BluetoothDevice.class);
                method.setAccessible(true);
                ((Boolean) method.invoke(BluetoothActivity.headsetProfile, PairedBluetootDevice.device)).booleanValue();
            }
            
            catch (Exception e) 
            {
                // A failed reflective call is only logged; the flag, switch and summary below are
                // still reset.
                e.printStackTrace();
            }
            
            PairedBluetootDevice.audioProfileActive = 0;
            device.audioProfilePref.setChecked(false);
            device.audioProfilePref.setSummary(StringIds.audio_profile_summary);
            
            BluetoothActivity.headsetProfile.stopVoiceRecognition(PairedBluetootDevice.device);
        }
        
        // Returning false keeps the framework from applying the new value itself; the checked
        // state was already set by hand above.
        return false;
    }
}
