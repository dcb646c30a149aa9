/*
 * Preference screen for one paired device, held in the static device field, that lets the user
 * rename it, unbond it and, for bonded audio/video devices, toggle the headset and A2DP profiles.
 * The shown name comes from SharedPrefs keyed by the device address, falling back to the Bluetooth
 * name when nothing non-blank is stored. Profile connects and disconnects go through hidden
 * methods reached by reflection on the proxies held in BluetoothActivity. The static flags
 * mediaProfileActive and audioProfileActive record the last state this screen set. The device must
 * be assigned before onCreate runs.
 */
package com.zallaren.bluetoothmanager;

import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.zallaren.bluetoothmanager.prefs.SharedPrefs;
import com.zallaren.common.R;

import java.lang.reflect.Method;

public class PairedBluetootDevice extends PreferenceActivity {

    /**
     * Static, so a value set through the one-argument constructor is still visible to the instance
     * the platform creates with the no-argument constructor; onCreate dereferences it immediately.
     */
    static BluetoothDevice device;
    private Preference unpairPref;
    Preference deviceNamePref;
    private Preference closePref;

    CheckBoxPreference audioProfilePref;
    CheckBoxPreference mediaProfilePref;
    private PreferenceCategory profilesCategory;
    AudioManager audioManager;

    /**
     * Set to 1 when onCreate finds A2DP connected or the user checks media, and to 0 when the user
     * unchecks it; being public and static, it outlives this screen.
     */
    public static int mediaProfileActive;

    /**
     * Same 1/0 convention for the headset profile: set to 1 when audio is found connected or the
     * user checks the box.
     */
    public static int audioProfileActive;

    public PairedBluetootDevice() {
    }

    public PairedBluetootDevice(BluetoothDevice device_) {
        device = device_;
    }

    /**
     * Asks the A2DP proxy to connect the device and does nothing when the proxy is null;
     * reflection failures are printed and the boolean result is discarded, so callers get no
     * indication of success.
     */
    public static void connectMedia(BluetoothDevice device){
        if (BluetoothActivity.a2dpProfile != null) {
            // connect(BluetoothDevice) is hidden, so it is invoked through reflection
            try {
                Method m = BluetoothActivity.a2dpProfile.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                m.setAccessible(true);
                ((Boolean) m.invoke(BluetoothActivity.a2dpProfile, device)).booleanValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Headset counterpart of connectMedia, with the same null check and the same discarded result.
     */
    public static void connectHeadset(BluetoothDevice device){
        if (BluetoothActivity.headsetProfile != null) {
            // connect(BluetoothDevice) is hidden, so it is invoked through reflection
            try {
                Method m = BluetoothActivity.headsetProfile.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                m.setAccessible(true);
                ((Boolean) m.invoke(BluetoothActivity.headsetProfile, device)).booleanValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The map entry is removed and the list refreshed only if removeBond was invoked without
     * throwing. The bonded devices are in discoveredDevices, keyed by address.
     */
    void removeBond(BluetoothDevice device){
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
            DeviceRegistry.discoveredDevices.remove(device.getAddress());
            // The map entry is removed before this call, so if the refresh throws, the catch runs
            // with the entry already gone.
            BluetoothActivity.instance.refreshDeviceList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.paired_bluetooth_device);

        PreferenceScreen screen = getPreferenceScreen();

        deviceNamePref = screen.findPreference("PairedDeviceName");
        // A stored blank name such as "  " counts as no name: trim() leaves length 0, so the
        // Bluetooth name is shown instead.
        String deviceSavedName = SharedPrefs.load(device.getAddress(), "", this);
        if(deviceSavedName == null || deviceSavedName.trim().length() == 0 ) {
            deviceSavedName = device.getName();
        }
        deviceNamePref.setSummary(deviceSavedName);
        deviceNamePref
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                final EditText renameEdit = new EditText(
                        PairedBluetootDevice.this);
                // Reloaded on each click, so the editor starts from the latest saved name rather
                // than the value read when the screen was created.
                String deviceSavedName = SharedPrefs.load(device.getAddress(), "", PairedBluetootDevice.this);
                if(deviceSavedName == null || deviceSavedName.trim().length() == 0 ) {
                    deviceSavedName = device.getName();
                }
                renameEdit
                .setText(deviceSavedName);
                new AlertDialog.Builder(PairedBluetootDevice.this)
                .setTitle("Rename Phone")
                .setView(renameEdit)
                .setPositiveButton(R.string.rename,
                        new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        String newName = renameEdit
                                .getText()
                                .toString();
                        deviceNamePref
                        .setSummary(newName);
                        // Saving an empty or blank name makes the next load fall back to
                        // device.getName(), although the summary shows the blank text until the
                        // screen is rebuilt.
                        SharedPrefs.save(device.getAddress(), newName, PairedBluetootDevice.this);
                    }
                })
                .setNegativeButton("cancel",null)
                .create().show();
                return false;
            }
        });

        unpairPref = screen.findPreference("Unpair");
        unpairPref
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // Clearing the saved name first means a later pairing with the same address starts
                // from the Bluetooth name.
                SharedPrefs.save(device.getAddress(), "", PairedBluetootDevice.this);
                // The bond is removed before finish(), and removeBond itself refreshes the
                // BluetoothActivity list.
                removeBond(device);
                finish();
                return false;
            }
        });

        profilesCategory = (PreferenceCategory) screen
        .findPreference("device_profiles");

        // Profile toggles apply only to audio/video devices; any other class, or none, removes the
        // category.
        int majorDeviceClass = device.getBluetoothClass() == null ? BluetoothClass.Device.Major.UNCATEGORIZED
        : device.getBluetoothClass().getMajorDeviceClass();
        switch (majorDeviceClass) {
        case BluetoothClass.Device.Major.AUDIO_VIDEO:
            // When the device is not bonded, this case neither adds nor removes the category,
            // attaches no listeners, and leaves audioManager null.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
             Context context = BluetoothActivity.getAppContext();
             BluetoothActivity.getAppContext();
             // audioManager is set only on this path, which is also the only path that installs
             // the listeners that use it.
             audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
             screen.addPreference(profilesCategory);
             this.audioProfilePref = (CheckBoxPreference) screen
             .findPreference("audio_profile");
             // With no headset proxy, the checkbox keeps its state from the XML resource, but the
             // listener below is still attached.
             if (BluetoothActivity.headsetProfile != null) {
                 if (BluetoothActivity.headsetProfile.isAudioConnected(device)) {
                     audioProfileActive = 1;
                     this.audioProfilePref.setChecked(true);
                     this.audioProfilePref
                     .setSummary(R.string.audio_profile_connected_summary);
                 } else {
                     this.audioProfilePref.setChecked(false);
                     this.audioProfilePref
                     .setSummary(R.string.audio_profile_summary);
                 }
             }
             this.audioProfilePref
             .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                 public boolean onPreferenceChange(Preference preference,
                         Object newValue) {
                     // parseBoolean on the string form is true only for "true" in any letter case,
                     // so a Boolean newValue maps directly.
                     if (Boolean.parseBoolean(newValue.toString())) {
                         // Connect is requested before voice recognition starts; neither result is
                         // checked, so the box shows connected regardless.
                         connectHeadset(device);
                         audioProfileActive = 1;
                         audioProfilePref.setChecked(true);
                         audioProfilePref
                         .setSummary(R.string.audio_profile_connected_summary);
                         if (BluetoothActivity.headsetProfile != null) {
                             BluetoothActivity.headsetProfile
                             .startVoiceRecognition(device);
                         }
                     } else {
                         // disconnect(BluetoothDevice) is hidden, so it is invoked through reflection
                         try {
                             // If headsetProfile is null, this lookup throws, the catch prints it,
                             // and the screen still switches to unchecked.
                             Method m = BluetoothActivity.headsetProfile
                             .getClass()
                             .getDeclaredMethod("disconnect",
                                     BluetoothDevice.class);
                             m.setAccessible(true);
                             ((Boolean) m
                                     .invoke(BluetoothActivity.headsetProfile, device))
                                     .booleanValue();
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         audioProfileActive = 0;
                         audioProfilePref.setChecked(false);
                         audioProfilePref
                         .setSummary(R.string.audio_profile_summary);
                         if (BluetoothActivity.headsetProfile != null) {
                             BluetoothActivity.headsetProfile
                             .stopVoiceRecognition(device);
                         }
                     }
                     // Returning false tells the framework not to store newValue itself; the
                     // checked state and summary were already set by hand above.
                     return false;
                 }
             });
             this.mediaProfilePref = (CheckBoxPreference) screen
             .findPreference("media_profile");
             if (BluetoothActivity.a2dpProfile != null) {
                 // Only STATE_CONNECTED marks media as active; connecting or disconnecting states
                 // show the unchecked summary.
                 if (BluetoothActivity.a2dpProfile.getConnectionState(device) == BluetoothA2dp
                         .STATE_CONNECTED) {
                     mediaProfileActive = 1;
                     this.mediaProfilePref.setChecked(true);
                     this.mediaProfilePref
                     .setSummary(R.string.media_profile_connected_summary);
                 } else {
                     this.mediaProfilePref.setChecked(false);
                     this.mediaProfilePref
                     .setSummary(R.string.media_profile_summary);
                 }
             }
             this.mediaProfilePref
             .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                 public boolean onPreferenceChange(Preference preference,
                         Object newValue) {
                     if (Boolean.parseBoolean(newValue.toString())) {
                         // Besides the A2DP connect, checking media also turns on Bluetooth SCO
                         // audio through AudioManager, and unchecking turns it off.
                         connectMedia(device);
                         mediaProfileActive = 1;
                         mediaProfilePref.setChecked(true);
                         mediaProfilePref
                         .setSummary(R.string.media_profile_connected_summary);
                         audioManager.setBluetoothScoOn(true);
                         audioManager.startBluetoothSco();
                     } else {
                         // disconnect(BluetoothDevice) is hidden, so it is invoked through reflection
                         try {
                             // Same reflective disconnect as the headset branch; a null
                             // a2dpProfile makes it throw into the catch while the UI still
                             // resets.
                             Method m = BluetoothActivity.a2dpProfile
                             .getClass()
                             .getDeclaredMethod("disconnect",
                                     BluetoothDevice.class);
                             m.setAccessible(true);
                             ((Boolean) m
                                     .invoke(BluetoothActivity.a2dpProfile, device))
                                     .booleanValue();
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         mediaProfileActive = 0;
                         mediaProfilePref.setChecked(false);
                         mediaProfilePref.setSummary(R.string.media_profile_summary);
                         audioManager.setBluetoothScoOn(false);
                         audioManager.stopBluetoothSco();
                     }
                     // As in the headset listener, the framework is told not to persist the value.
                     return false;
                 }
             });
            }
            break;

        default:
            screen.removePreference(profilesCategory);
            break;
        }

        closePref = screen.findPreference("close");
        closePref
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Close only finishes the activity; the saved name and profile flags stay as they
                // are.
                finish();
                return false;
            }
        });
    }
}
