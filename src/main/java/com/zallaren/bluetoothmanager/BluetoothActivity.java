/*
 * Shows the device's Bluetooth state as a preference screen with an on/off toggle, a scan button,
 * a category of devices to connect to and a category of bonded devices. onCreate fills the static
 * fields instance, appContext and bluetoothAdapter, which the broadcast receiver and click
 * listeners use to reach this screen. It also requests headset and A2DP proxies, whose listeners
 * store them in static fields. Broadcasts update the DeviceRegistry maps and call
 * refreshDeviceList, which rebuilds both categories from those maps, and onDestroy clears the maps
 * and closes the proxies.
 */
package com.zallaren.bluetoothmanager;

import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zallaren.bluetoothmanager.storage.SharedPrefs;
import com.zallaren.resources.DrawableResources;
import com.zallaren.resources.Ids;
import com.zallaren.resources.StringIds;
import com.zallaren.resources.Styles;
import com.zallaren.resources.ViewIds;

import java.util.UUID;

public class BluetoothActivity extends PreferenceActivity {
	/**
	 * Looked up on the first window focus in onWindowFocusChanged, together with progressBar and
	 * scanButton.
	 */
	private ToggleButton toggleButton;
	public static Context appContext = null;
	/**
	 * Set in onCreate so that code without a reference to this activity, such as
	 * BlueToothReceiver, can call refreshDeviceList.
	 */
	public static BluetoothActivity instance = null;
	public static Preference deviceNamePreference;
	private PreferenceCategory availableDevicesCategory;
	private PreferenceCategory pairedDevicesCategory;
	public static BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Made from the service record name, so the server socket of one device and the client
	 * sockets of another device running the app share it.
	 */
	public static final UUID serviceUuid = UUID.nameUUIDFromBytes("BluetoothServiceManager".getBytes());
	public static TextView statusView = null;
	private Preference titleBarPreference;
	 private static ProgressBar progressBar;
	 private Preference noDeviceMessagePreference;
    public static BluetoothHeadset headsetProfile;
    private BluetoothProfile.ServiceListener headsetListener = new HeadsetServiceListener(this);
    private BluetoothProfile.ServiceListener a2dpListener = new A2dpServiceListener(this);
    public static BluetoothA2dp a2dpProfile;
    private static Button scanButton;
    /**
     * Asks the system to make this adapter discoverable for period seconds; the result comes back
     * to onActivityResult under request code 1.
     */
    private void requestDiscoverable(int period) {

		Intent discoverableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				period);
		startActivityForResult(discoverableIntent, 1);
	}

	/**
	 * Registered in onResume for ACTION_STATE_CHANGED and unregistered in onPause, so it only
	 * receives broadcasts while the screen is in the foreground.
	 */
	private final BroadcastReceiver stateReceiver = new CacheEntry(this);
    
    /**
     * Called from BlueToothReceiver when discovery starts or finishes: true shows the progress bar
     * and hides the scan button, and false does the reverse. It does nothing while either view is
     * still null, that is, before onWindowFocusChanged has found them.
     */
    public static void setDiscovering(boolean discovering) {
		try
		{
		if(progressBar!=null && scanButton!=null){
		if(discovering)
		{
			progressBar.setVisibility(View.VISIBLE);
			scanButton.setVisibility(View.INVISIBLE);
			}
		else
		{
			progressBar.setVisibility(View.INVISIBLE);
			scanButton.setVisibility(View.VISIBLE);
		}
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
    
    public static Context getAppContext() {
		return BluetoothActivity.appContext;
	}

	/**
	 * Starts a BondThread only for addresses held in DeviceRegistry.pairedDevices; any other
	 * device is ignored. Bonding and the socket connection then run off the UI thread.
	 */
	static void connectDevice(BluetoothDevice device) {

		if(DeviceRegistry.pairedDevices.containsKey(device.getAddress()))
		{
		BondThread connectThread = new BondThread(device);
		connectThread.start();
		}
	}
	
	private static PreferenceScreen preferenceScreen;
	/**
	 * Both the Ok button and cancelling the dialog finish the activity.
	 */
	private void showUnsupportedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Bluetooth is not supported on this device")
		.setPositiveButton("Ok", new FinishOnClickListener(this));
		builder.setOnCancelListener(new FinishOnCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	
	}
	
	/**
	 * Empties both categories first on every call, so repeated calls do not duplicate entries.
	 */
	public void refreshDeviceList() {
		try {
			availableDevicesCategory.removeAll();
			pairedDevicesCategory.removeAll();
			 // Entries in pairedDevices get an icon chosen by major device class: AUDIO_VIDEO
			 // gives the headset icon, COMPUTER the computer icon, and any other class or no class
			 // the mobile icon. Clicking an entry starts a connection.
			 for(BluetoothDevice device:DeviceRegistry.pairedDevices.values())
			    {
			    	Preference preference=new Preference(availableDevicesCategory.getContext());
						if(device.getBluetoothClass()!=null && device.getBluetoothClass().getMajorDeviceClass()==BluetoothClass.Device.Major.AUDIO_VIDEO)
							preference.setIcon(DrawableResources.headset);
						else if(device.getBluetoothClass()!=null && device.getBluetoothClass().getMajorDeviceClass()==BluetoothClass.Device.Major.COMPUTER)
							preference.setIcon(DrawableResources.computer);
						else
							preference.setIcon(DrawableResources.mobile);
						
						preference.setOnPreferenceClickListener(new ConnectClickListener(this,device));
						preference.setTitle(device.getName());
						availableDevicesCategory.addPreference(preference);
			    }
			    
		
			// Bonded devices from the adapter are merged into discoveredDevices keyed by address,
			// so a device already there is replaced rather than listed twice.
			for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
				DeviceRegistry.discoveredDevices.put(device.getAddress(), device);
			}
			for (BluetoothDevice device : DeviceRegistry.discoveredDevices.values())
			{
				Preference preference = new Preference(pairedDevicesCategory.getContext());
				// A name saved through the rename dialog takes precedence. An empty or blank
				// stored value falls back to the device name: for example, a stored "  " trims to
				// length 0 and the title becomes getName().
				String storedName = SharedPrefs.loadPreference(device.getAddress(),"",this);
				if(storedName==null||storedName.trim().length()==0)
				{
					storedName = device.getName();
				}
				preference.setTitle(storedName);
				preference.setSummary("Paired");
				
				if(device.getBluetoothClass()!=null && device.getBluetoothClass().getMajorDeviceClass()==BluetoothClass.Device.Major.AUDIO_VIDEO)
				{
					preference.setIcon( DrawableResources.headset);
					// The status is refined only when both proxies have arrived; until then audio
					// devices keep "Paired". For example, headset audio connected plus A2DP
					// STATE_CONNECTED gives "Connected to phone and media audio", while headset
					// audio alone gives phone audio only.
					if(headsetProfile!=null && a2dpProfile!=null)
					{
						if(headsetProfile.isAudioConnected(device) && a2dpProfile.getConnectionState(device)==BluetoothA2dp.STATE_CONNECTED)
							preference.setSummary("Connected to phone and media audio");
						else if(headsetProfile.isAudioConnected(device))
							preference.setSummary("Connected to phone  audio");
						else if (a2dpProfile.getConnectionState(device)==BluetoothA2dp.STATE_CONNECTED) {
							preference.setSummary("Connected to media audio");
						}
						else
							preference.setSummary("Paired");
					}
				}
				else if(device.getBluetoothClass()!=null && device.getBluetoothClass().getMajorDeviceClass()==BluetoothClass.Device.Major.COMPUTER)
					preference.setIcon( DrawableResources.computer);
				else
					preference.setIcon(DrawableResources.mobile);
				
				// Clicking a bonded device opens the PairedBluetootDevice screen for it.
				preference.setOnPreferenceClickListener(new OpenDeviceClickListener(this,device));
				pairedDevicesCategory.addPreference(preference);
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Matches the screen to the adapter. When Bluetooth is enabled it starts discovery and shows
	 * the device sections; otherwise it hides them and shows the no-device message.
	 */
	void updateBluetoothState() {
		if (bluetoothAdapter.isEnabled()) {
			if(toggleButton!=null)
				toggleButton.setChecked(true);
				// Runs whenever the adapter is enabled; the null check above guards only the
				// toggle.
				bluetoothAdapter.startDiscovery();
				preferenceScreen.addPreference(availableDevicesCategory);
				preferenceScreen.addPreference(pairedDevicesCategory);
				preferenceScreen.addPreference(deviceNamePreference);
				preferenceScreen.removePreference(noDeviceMessagePreference);
			}
			else {
				if(toggleButton!=null)
				toggleButton.setChecked(false);
				preferenceScreen.removePreference(availableDevicesCategory);
				preferenceScreen.removePreference(pairedDevicesCategory);
				preferenceScreen.removePreference(deviceNamePreference);
				preferenceScreen.addPreference(noDeviceMessagePreference);
		}


	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the discoverable request. RESULT_CANCELED sets the toggle back to off.
		if (requestCode == 1) {
			if (resultCode == RESULT_CANCELED) {
				// With the toggle unchecked, onToggleClicked takes its off branch: if the adapter
				// is enabled, it checks the toggle again and calls disable().
				toggleButton.setChecked(false);
				onToggleClicked(toggleButton);
			} 
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// requestWindowFeature has to come before any content is added, so it precedes
			// super.onCreate and addPreferencesFromResource.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
		// BluetoothProfile proxies need API level 11, one above GINGERBREAD_MR1, so older versions
		// get only the unsupported dialog.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			showUnsupportedDialog();
		}
		else
		{
			appContext = BluetoothActivity.this.getApplicationContext();
			instance = BluetoothActivity.this;
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			addPreferencesFromResource(Ids.main_view);
			preferenceScreen = getPreferenceScreen();

			// Returning here leaves the preference fields unset and requests no proxies.
			if (bluetoothAdapter == null) {
				Toast.makeText(BluetoothActivity.this,
						StringIds.no_bluetooth_support, Toast.LENGTH_LONG).show();
				showUnsupportedDialog();
				return;
				
				
			} else {
				// Starts a scan as soon as the adapter exists, before the screen's preferences are
				// looked up.
				bluetoothAdapter.startDiscovery();
			}

			// These keys have to exist in the main_view resource. findPreference returns null for
			// an unknown key, and the next line would then throw into the catch below.
			deviceNamePreference = preferenceScreen.findPreference("DeviceBluetoothName");
		    deviceNamePreference.setTitle(bluetoothAdapter.getName());
		    deviceNamePreference.setIcon(DrawableResources.mobile);
		    deviceNamePreference.setSummary("Visible to all nearby Bluetooth devices");

			titleBarPreference = preferenceScreen.findPreference("TitleBar");

			availableDevicesCategory = (PreferenceCategory) preferenceScreen
					.findPreference("available_devices_preference");

			pairedDevicesCategory = (PreferenceCategory) preferenceScreen
					.findPreference("paired_devices_preference");

			noDeviceMessagePreference = preferenceScreen.findPreference("NoDeviceMsg");

			// With Bluetooth off, the device sections are removed and only the no-device message
			// stays, which is the same layout updateBluetoothState produces.
			if (bluetoothAdapter.isEnabled()) {
			
				// Opens the server socket and starts the thread that accepts connections
				AcceptThread acceptThread =  new AcceptThread();
				acceptThread.start();
				preferenceScreen.removePreference(noDeviceMessagePreference);
			}
			else {
				preferenceScreen.removePreference(availableDevicesCategory);
				preferenceScreen.removePreference(pairedDevicesCategory);
				preferenceScreen.removePreference(deviceNamePreference);
				preferenceScreen.addPreference(noDeviceMessagePreference);
			}
			// Each listener checks for the profile it is registered with here. The proxies arrive
			// asynchronously.
			bluetoothAdapter.getProfileProxy(getAppContext(), headsetListener, BluetoothProfile.HEADSET);
			bluetoothAdapter.getProfileProxy(getAppContext(), a2dpListener, BluetoothProfile.A2DP);
		}

		}catch(Throwable prece)
		{
			prece.printStackTrace();
		}
	}
	
    

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(Styles.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The registries are static, so clearing them here means a later instance starts with
		// empty maps.
		DeviceRegistry.pairedDevices.clear();
		DeviceRegistry.discoveredDevices.clear();
		if (bluetoothAdapter != null) {
			if (headsetProfile != null) {
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
				// The fields are nulled after closing so that refreshDeviceList's null check skips
				// the connection summaries.
				headsetProfile = null;
			}
			if (a2dpProfile != null) {
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
				a2dpProfile = null;
			}
		}
	}

	public void onMenuClick(View v) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(Styles.main, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(stateReceiver);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		this.registerReceiver(stateReceiver, filter);
	}
	
	public void onScanClick(View v)
	{
		try
		{
	    bluetoothAdapter.startDiscovery();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The toggle is set back to its previous state before enable() or disable() is requested,
	 * since both calls only start the change. For example, tapping on while Bluetooth is disabled
	 * leaves the toggle unchecked and calls enable(); onWindowFocusChanged or updateBluetoothState
	 * later set the toggle from isEnabled().
	 */
	public void onToggleClicked(View v) {

		boolean on = ((ToggleButton) v).isChecked();
		
		if (on) {
			if(!bluetoothAdapter.isEnabled())
			{
				toggleButton.setChecked(false);
				bluetoothAdapter.enable();
			}
			
		} else {
			if(bluetoothAdapter.isEnabled())
			{
				toggleButton.setChecked(true);
				bluetoothAdapter.disable();
			}
		
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Views are looked up once, on the first focus; later focus changes only resync the
			// toggle with isEnabled().
			if (toggleButton == null) {
				toggleButton = (ToggleButton) findViewById(ViewIds.togglebutton);
				progressBar = (ProgressBar)findViewById(ViewIds.progressBar1);
				scanButton = (Button) findViewById(ViewIds.scanButton);
				
			}
			if (toggleButton != null && bluetoothAdapter != null) {
				toggleButton.setChecked(bluetoothAdapter.isEnabled());
			}
		}
	}

}
