package com.zallaren.bluetoothmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zallaren.surelockwear.BrightnessManagerSettings;
import com.zallaren.surelockwear.R;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The Bluetooth, brightness, security manager and lock safe mode tools. */
@RunWith(RobolectricTestRunner.class)
public class DeviceToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static BluetoothDevice device(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.PHONE)));
        return device;
    }

    @Test
    public void bluetoothManagerListsPairedAndFoundDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        HashSet<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(device(adapter, "00:11:22:33:44:55", "Paired phone"));
        shadowOf(adapter).setBondedDevices(bonded);
        BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class).setup().get();

        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device(adapter, "66:77:88:99:AA:BB", "Found phone")));
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceCategory paired = (PreferenceCategory) screen.findPreference("paired_devices_preference");
        PreferenceCategory found = (PreferenceCategory) screen.findPreference("available_devices_preference");
        assertEquals(1, paired.getPreferenceCount());
        assertEquals("Paired phone", paired.getPreference(0).getTitle().toString());
        assertEquals("Paired", paired.getPreference(0).getSummary().toString());
        assertEquals(1, found.getPreferenceCount());
        assertEquals("Found phone", found.getPreference(0).getTitle().toString());
    }

    @Test
    public void aBondedDeviceThatReportsNoClassIsListedAndItsSettingsOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        HashSet<BluetoothDevice> bonded = new HashSet<>();
        BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(watch).setName("Old watch"); // reports no Bluetooth class
        bonded.add(watch);
        bonded.add(device(adapter, "00:11:22:33:44:55", "Paired phone"));
        shadowOf(adapter).setBondedDevices(bonded);
        BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class).setup().get();

        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, watch)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceCategory paired = (PreferenceCategory) screen.findPreference("paired_devices_preference");
        assertEquals(2, paired.getPreferenceCount());
        Preference row = paired.getPreference(0).getTitle().toString().equals("Old watch")
                ? paired.getPreference(0) : paired.getPreference(1);
        assertEquals("Old watch", row.getTitle().toString());
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        PairedBluetootDevice settings = Robolectric.buildActivity(PairedBluetootDevice.class, opened).setup().get();
        assertEquals("Old watch", settings.findPreference("PairedDeviceName").getSummary().toString());
        assertNull(settings.findPreference("device_profiles")); // no audio profile toggles
    }

    @Test
    public void brightnessManagerIsOfferedUnderItsLookupNameAndSetsTheBrightness() {
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0);
        boolean offered = false;
        for (ResolveInfo info : launchers) {
            offered |= info.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings");
        }
        assertTrue(offered);

        BrightnessManagerSettings screen = Robolectric.buildActivity(BrightnessManagerSettings.class).setup().get();
        SeekBar bar = screen.findViewById(R.id.brightness_seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(128);
        listener.onStopTrackingTouch(bar);
        assertEquals(128, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals("50 %", ((TextView) screen.findViewById(R.id.txtPercentage)).getText().toString());
    }
}
