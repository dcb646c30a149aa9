/*
 * Shows nearby Wi-Fi networks in a table and lets the user switch Wi-Fi on or off, connect,
 * disconnect, forget, set a per-network proxy and save hidden networks. wifiReceiver is registered
 * in onResume and unregistered in onPause. It turns platform broadcasts into the flags
 * wifiEnabled, wifiConnected and connecting, then calls scheduleRefresh, which posts message 0 to
 * refreshHandler so that redrawNetworkList runs. redrawNetworkList copies
 * WifiNetworkScanner.entriesBySsid into the static networkList and gives each row its list index
 * as view id, and rowClickListener maps a tapped row back through that index to open the connect
 * dialog. The static allowRefresh flag gates every redraw and follows window focus and the
 * resume/pause cycle.
 */
package com.zallaren.WiFiCenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.view.CircledImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zallaren.resources.R;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.wifi.manager.WifiConfigManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WiFiCenter extends Activity implements View.OnClickListener {

    /**
     * Shared by all instances because it is static. While false, both scheduleRefresh and
     * redrawNetworkList do nothing. A row click, onPause and loss of window focus set it to false;
     * onResume and regained focus set it back to true.
     */
    private static boolean allowRefresh = true;
    /**
     * The connect-dialog view fields below are bound again each time rowClickListener builds a new
     * dialog, so they refer to the most recent dialog. The hidden-network fields are bound in
     * addHiddenNetwork in the same way.
     */
    TextView ipAddressText;
    TextView notAvailableText;
    TableRow networkRow;
    Dialog connectDialog;
    Button connectButton;
    Button disconnectButton;
    Button forgetButton;
    Button cancelDialogButton;
    EditText passwordInput;
    TextView ssidText;
    TextView levelLabel;
    TextView channelText;
    ImageView signalImage;
    TextView securityText;
    TextView bssText;
    TextView speedText;
    Spinner securitySpinner;
    CircledImageView okButton;
    Button addNetworkButton;
    CircledImageView cancelButton;
    Animation scanAnimation;
    TextView hiddenSsidLabel;
    EditText hiddenSsidInput;
    TextView hiddenSecurityLabel;
    EditText hiddenPasswordInput;
    TextView passwordLabel;
    /**
     * Entry of the tapped row, found by matching the row's view id to its index in networkList. If
     * the id is out of range, the previous selection stays in place.
     */
    WifiNetworkEntry selectedNetwork;
    /**
     * True only when the tapped entry has a stored network id other than -1 and is not the current
     * connection. Connect then reuses the stored configuration through enableNetwork instead of
     * building a new one, and the save-proxy button stays hidden.
     */
    boolean savedNetwork = false;
    /**
     * Stays -1 unless the tapped entry is the current connection or a saved network. Forget, proxy
     * writes and enableNetwork all use this id.
     */
    int selectedNetworkId = -1;
    /**
     * Taken from the tapped entry or from the hidden-network spinner. "OPEN" is compared ignoring
     * case, but the config builders match "WPA" and "WEP" exactly.
     */
    String securityType = "";
    final int connectionMode = 1;
    /**
     * Counts row taps since the last dismissConnectDialog. Only the first tap builds a dialog, so
     * repeated taps while a dialog is up do not stack dialogs.
     */
    int clickCount = 0;
    /**
     * Set from CONNECTIVITY_ACTION when the WIFI entry reports CONNECTED or DISCONNECTED. It
     * decides whether the dialog for the current network shows disconnect or connect.
     */
    boolean wifiConnected = false;
    /**
     * True while the supplicant handler is tracking pendingSsid. It becomes false on CONNECTED or
     * on FAILED/IDLE. While it is true, scan results do not re-run
     * WifiNetworkScanner.scanNetworks.
     */
    boolean connecting = false;
    /**
     * Mirrors the Wi-Fi radio state as seen by the toggle, the receiver and updateWifiToggle.
     * redrawNetworkList draws only the header while it is false.
     */
    boolean wifiEnabled = false;
    /**
     * SSID of the attempt in progress. Empty means nothing is tracked, and the supplicant handler
     * then updates no status text.
     */
    String pendingSsid = "";
    /**
     * Read by applyWpaConfig and applyWepConfig. It keeps its last value across attempts; only the
     * non-open connect paths overwrite it.
     */
    String pendingPassword = null;
    /**
     * Throttles redraws from scan results, with -1 meaning the next result redraws at once.
     * Example: the first result at t=0 s redraws and stores 0. A result at 4 s does not redraw. A
     * result at 12 s is more than 10000 ms later, so it redraws and resets to -1, and the next
     * result starts a new window.
     */
    long lastScanTime = -1;
    /**
     * Guards addHiddenNetwork so that only one add-network dialog opens. The dialog's dismiss
     * listener clears it.
     */
    Boolean dialogShowing = false;
    TextView titleText;

    IntentFilter intentFilter;

    ImageButton scanButton;
    ImageButton settingsButton; 
    ToggleButton wifiToggle;
    /**
     * Id passed to showDialog by updateWifiToggle and matched in onCreateDialog.
     */
    static final private int CHOOSE_WIFI = 1;
    /**
     * Last configuration built by connectToNetwork or createNewConnection.
     */
    WifiConfiguration pendingConfig;

    TableLayout networkTable;
    TableRow headerRow;
    WifiManager wifiManager;
    /**
     * Static and rebuilt by redrawNetworkList. Its order defines the row ids, and both
     * rowClickListener and the supplicant handler look entries up in it.
     */
    static List<WifiNetworkEntry> networkList = new ArrayList<WifiNetworkEntry>();
    /**
     * Static switch read in onCreate for the toggle's enabled state, and in updateWifiToggle to
     * decide whether to offer turning Wi-Fi on.
     */
    public static boolean toggleEnabled = true;
    
    static Set<WifiNetworkEntry> networkSet = new HashSet<WifiNetworkEntry>();

    /**
     * Resolves through the application context's resources. The supplicant handler uses it for
     * status strings.
     */
    protected String resolveString(int nameId) {
        return getApplicationContext().getResources().getString(nameId);
    }
    CheckBox proxyCheckBox;
    EditText proxyIpInput;
    EditText proxyPortInput;
    EditText bypassUrlsInput;
    Button saveProxyButton;
    /**
     * Message 0 redraws the list and message 1000 syncs the toggle with the radio. scheduleRefresh
     * and onCreate remove pending copies before posting, so at most one of each is queued.
     */
    private final Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:   redrawNetworkList();
                    break;
                case 1000: updateWifiToggle();
                    break;
            }
        }
    };
    public BroadcastReceiver emptyReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * The clicked view is a table row whose id is its index in networkList, as set by
     * redrawNetworkList.
     */
    View.OnClickListener rowClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            FileLogger.logMessage("Row item is clicked.");
            clickCount++;
            // Stops redraws while the dialog is open, so networkList and the row ids keep matching
            // the entry chosen here. Redraws resume through onWindowFocusChanged or onResume, not
            // through dismissConnectDialog.
            allowRefresh = false;

            if (clickCount == 1) {
                pendingSsid = "";
                savedNetwork = false;
                selectedNetworkId = -1;

                v.findViewById(R.id.security).setEnabled(false);
                String currentSsid="";
                // WifiManager reports an SSID in double quotes when it is a UTF-8 name, so the
                // quotes are stripped before comparing with WifiNetworkEntry.getSsid().
                if(wifiManager.getConnectionInfo() !=null && wifiManager.getConnectionInfo().getSSID() !=null) {
                     currentSsid = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                }
                // Walks the list to the index equal to the row id. A null entry at that index is
                // skipped, which leaves selectedNetwork unchanged.
                if (v.getId() >= 0 && v.getId() < networkList.size()) {
                    int count = 0;
                    for (WifiNetworkEntry network : networkList) {
                        if (network != null && v.getId() == count) {
                            selectedNetwork = network;
                            FileLogger.logMessage("Selected Row item is:" + network.getSsid());
                            break;
                        }
                        count++;
                    }
                }
                // A new dialog is built on every first tap. Because it is not cancelable, only its
                // buttons close it, and they go through dismissConnectDialog, which resets
                // clickCount.
                connectDialog = new Dialog(WiFiCenter.this);
                connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                connectDialog.setContentView(R.layout.custom_dialog);
                connectDialog.setCancelable(false);
                connectDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                proxyCheckBox = (CheckBox) connectDialog.findViewById(R.id.cbEnableProxy);
                proxyIpInput = (EditText) connectDialog.findViewById(R.id.proxyIp);
                proxyPortInput = (EditText) connectDialog.findViewById(R.id.proxyPort);
                bypassUrlsInput = (EditText) connectDialog.findViewById(R.id.byPassUrls);
                // Proxy settings stored for the entry's network id. When they are null, the
                // checkbox and fields keep their layout defaults.
                final ProxySettings settings =WifiProxyHelper.getProxyForNetwork(WiFiCenter.this, selectedNetwork.getNetworkId());
                if(settings != null){
                    proxyCheckBox.setChecked(settings.enabled);
                    if (settings.enabled) {
                       proxyIpInput.setText(settings.host);
                       proxyPortInput.setText(settings.port + "");
                       bypassUrlsInput.setText(settings.exclusions);
                    }
                    proxyIpInput.setVisibility(settings.enabled ? View.VISIBLE :  View.GONE) ;
                    proxyPortInput.setVisibility( settings.enabled ? View.VISIBLE :  View.GONE) ;
                    bypassUrlsInput.setVisibility( settings.enabled ? View.VISIBLE :  View.GONE) ;
                }
                passwordInput = (EditText) connectDialog.findViewById(R.id.pass);
                ssidText = (TextView) connectDialog.findViewById(R.id.ssid);
                levelLabel = (TextView) connectDialog.findViewById(R.id.levellabel);
                signalImage = (ImageView) connectDialog.findViewById(R.id.level);
                securityText = (TextView) connectDialog.findViewById(R.id.security);
                channelText = (TextView) connectDialog.findViewById(R.id.channel);
                speedText = (TextView) connectDialog.findViewById(R.id.speed);
                ipAddressText = (TextView) connectDialog.findViewById(R.id.ipaddress);
                bssText = (TextView) connectDialog.findViewById(R.id.bss);
                notAvailableText = (TextView) connectDialog.findViewById(R.id.notavailable);

                connectButton = (Button) connectDialog.findViewById(R.id.con);
                disconnectButton = (Button) connectDialog.findViewById(R.id.dis);
                forgetButton = (Button) connectDialog.findViewById(R.id.forget);
                cancelDialogButton = (Button) connectDialog.findViewById(R.id.cancel);
                saveProxyButton=(Button)connectDialog.findViewById(R.id.saveProxy);
                // Values are appended to the label text already set in the layout, so each freshly
                // built dialog shows its label followed by the value.
                ssidText.append(" " + selectedNetwork.getSsid());
                signalImage.setImageBitmap(signalBitmap(selectedNetwork.getSignal()));
                channelText.append(" " + selectedNetwork.getChannel());
                securityText.append(" " + selectedNetwork.getSecurity());
                bssText.append(" " + selectedNetwork.getBssid());

                // Speed, IP address and the not-available text are hidden by default. The
                // current-network branch below shows speed and IP again.
                speedText.setVisibility(View.GONE);
                ipAddressText.setVisibility(View.GONE);
                notAvailableText.setVisibility(View.GONE);

				// For an open network, the connect button stays visible only when
				// StoredSettings.isAllowConnectionToOpenetwork reports true. The enable state set below has no
				// effect while the button is gone.
				if(!StoredSettings.isAllowConnectionToOpenetwork(WiFiCenter.this) && selectedNetwork.getSecurity().equalsIgnoreCase("OPEN")){
                    connectButton.setVisibility(View.GONE);
                }
                // Open networks can connect at once. Secured ones start disabled and rely on the
                // password watcher below.
                connectButton.setEnabled(false);
                if (selectedNetwork.getSecurity().equalsIgnoreCase("OPEN")) {
                    passwordInput.setVisibility(View.INVISIBLE);
                    connectButton.setEnabled(true);
                } else {
                    passwordInput.setVisibility(View.VISIBLE);
                    connectButton.setEnabled(false);
                }

                // Both callbacks apply the same rule: WPA needs at least 8 characters and WEP at
                // least 1. Example: "passwor" (7) keeps connect disabled for WPA, and "password"
                // enables it. Any other security string leaves the button as it is.
                passwordInput.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        if (selectedNetwork.getSecurity().equals("WPA")) {
                            if (arg0.toString().length() >= 8) {
                                connectButton.setEnabled(true);
                            } else {
                                connectButton.setEnabled(false);
                            }
                        } else if (selectedNetwork.getSecurity().equals("WEP")) {
                            if (arg0.toString().length() > 0) {
                                connectButton.setEnabled(true);
                            } else {
                                connectButton.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        if (selectedNetwork.getSecurity().equals("WPA")) {
                            if (arg0.toString().length() >= 8) {
                                connectButton.setEnabled(true);
                            } else {
                                connectButton.setEnabled(false);
                            }
                        } else if (selectedNetwork.getSecurity().equals("WEP")) {
                            if (arg0.toString().length() > 0) {
                                connectButton.setEnabled(true);
                            } else {
                                connectButton.setEnabled(false);
                            }
                        }
                    }
                });

                // Picks the dialog layout in this order. The current connection shows speed and
                // IP, and shows disconnect when connected. An unsaved entry with a status key
                // hides forget and disconnect. A saved entry hides the password and is marked
                // saved.
                if (currentSsid != null && currentSsid.equals(selectedNetwork.getSsid())) {
                    selectedNetworkId = selectedNetwork.getNetworkId();
                    if (wifiConnected) {
                        connectButton.setVisibility(View.GONE);
                        disconnectButton.setVisibility(View.VISIBLE);
                    } else {
                        // While the attempt is still in progress, connect stays disabled and
                        // disconnect is hidden.
                        if (!wifiConnected && connecting) {
                            connectButton.setEnabled(false);
                            disconnectButton.setVisibility(View.GONE);
                        }
                    }
                    speedText.setVisibility(View.VISIBLE);
                    ipAddressText.setVisibility(View.VISIBLE);
                    // Appended to the layout label, as for the fields above.
                    ipAddressText.append(selectedNetwork.getIpAddress());
                    speedText.append(selectedNetwork.getSpeed());
                    passwordInput.setVisibility(View.GONE);

                } else if (selectedNetwork.getNetworkId() == -1 && selectedNetwork.getKey() != null) {
                    forgetButton.setVisibility(View.GONE);
                    disconnectButton.setVisibility(View.GONE);
                } else if (selectedNetwork.getNetworkId() != -1) {
                    connectButton.setEnabled(true);
                    disconnectButton.setVisibility(View.GONE);
                    passwordInput.setVisibility(View.GONE);
                    savedNetwork = true;
                    selectedNetworkId = selectedNetwork.getNetworkId();
                } else if (selectedNetwork.getNetworkId() != -1 && selectedNetwork.getKey() == null) {
                    if (!wifiConnected) {
                        connectButton.setEnabled(true);
                    }
                    disconnectButton.setVisibility(View.GONE);
                    passwordInput.setVisibility(View.GONE);
                    bssText.setVisibility(View.GONE);
                    channelText.setVisibility(View.GONE);
                    signalImage.setVisibility(View.GONE);
                    levelLabel.setVisibility(View.GONE);
                    securityText.setVisibility(View.GONE);

                }
                // Checking refills the fields from the stored settings when a proxy was enabled.
                // Unchecking with stored settings clears the proxy at once by writing a null host
                // and port 0 for selectedNetworkId, before any connect or save.
                proxyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        saveProxyButton.setVisibility( isChecked && !savedNetwork ? View.VISIBLE : View.GONE);

                            if (isChecked && settings != null && settings.enabled) {
                                proxyIpInput.setText(settings.host);
                                proxyPortInput.setText(settings.port + "");
                                bypassUrlsInput.setText(settings.exclusions);
                            } else if (!isChecked && settings != null) {
                                WifiProxyHelper.setProxyConfig(WiFiCenter.this, selectedNetworkId, null, 0, null);
                            }
                            proxyIpInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                            proxyPortInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                            bypassUrlsInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                    }
                });
                // Save-proxy shows only when the box is checked and the entry is not a saved
                // network. The listener above keeps this in step as the box changes.
                saveProxyButton.setVisibility( proxyCheckBox.isChecked() && !savedNetwork ? View.VISIBLE : View.GONE);
                // Checks in order for an empty host, an empty port and a port outside 1..65535 as
                // parsed by parseIntOrMinusOne. Example: "70000" shows a toast, and "8080" is
                // written. The dialog is dismissed whether or not anything was written.
                saveProxyButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(proxyCheckBox.isChecked()) {
                            String proxyHost=proxyIpInput.getText().toString();
                            String proxyPort=proxyPortInput.getText().toString();
                            String hosts = bypassUrlsInput.getText().toString();
                            if (proxyHost.length() == 0) {
                                Toast.makeText(WiFiCenter.this, "Host Name can not be empty.", Toast.LENGTH_LONG).show();
                            } else if (proxyPort.length() == 0) {
                                Toast.makeText(WiFiCenter.this, "Port Number can not be empty.", Toast.LENGTH_LONG).show();
                            } else if (CommonUtils.parseIntOrMinusOne(proxyPort) <= 0 || CommonUtils.parseIntOrMinusOne(proxyPort) > 65535) {
                                Toast.makeText(WiFiCenter.this, "Port Number must be in between 0 and 65535.", Toast.LENGTH_LONG).show();
                            } else {
                                WifiProxyHelper.setProxyConfig(WiFiCenter.this, selectedNetworkId, proxyIpInput.getText().toString(), Integer.parseInt(proxyPortInput.getText().toString()), bypassUrlsInput.getText().toString());
                            }
                        }
                        dismissConnectDialog();
                    }
                });

                // Disconnects first. A saved network is then enabled by id, optionally gets a
                // proxy, and reconnects. An unsaved one gets a new configuration through
                // createNewConnection. Any Throwable is logged and the log flushed; when it occurs
                // before dismissConnectDialog, the dialog stays open.
                connectButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            FileLogger.logMessage("#connect 1 Change WiFi State Permission " + ( checkCallingOrSelfPermission("android.permission.CHANGE_WIFI_STATE") ==PackageManager.PERMISSION_GRANTED));
                            pendingSsid = selectedNetwork.getSsid();
                            securityType = selectedNetwork.getSecurity();
                            FileLogger.logMessage("#connect 2 " +pendingSsid);
                            wifiManager.disconnect();
                            FileLogger.logMessage("#connect 3 disconnect");
                            if (savedNetwork) {
                                FileLogger.logMessage("#connect 4 disconnect");
                                    // The second argument asks the platform to disable the other
                                    // configured networks, so this one is chosen. The result is
                                    // only logged.
                                    boolean result = wifiManager.enableNetwork(selectedNetworkId, true);
                                    FileLogger.logMessage("#connect 5 SSID: "+pendingSsid+" Enabled Network: "+ result+" NetworkId:"+selectedNetworkId);
                                    if (proxyCheckBox.isChecked()) {
                                        FileLogger.logMessage("#connect 6 EnabledProxy");
                                        // The proxy is stored only when host and port are
                                        // non-empty and the port is between 1 and 65535. The
                                        // bypass list may be empty.
                                        if (proxyIpInput.getText().toString().length() == 0) {
                                            Toast.makeText(WiFiCenter.this, "hostName can not be empty.",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (proxyPortInput.getText().toString().length() == 0) {
                                            Toast.makeText(WiFiCenter.this, "Port Number can not be empty.",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (CommonUtils.parseIntOrMinusOne(proxyPortInput.getText().toString()) <= 0 || CommonUtils.parseIntOrMinusOne(proxyPortInput.getText().toString()) > 65535) {
                                            Toast.makeText(WiFiCenter.this, "Port Number must be in between 0 and 65535.",
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            WifiProxyHelper.setProxyConfig(WiFiCenter.this, selectedNetworkId, proxyIpInput.getText().toString(), Integer.parseInt(proxyPortInput.getText().toString()), bypassUrlsInput.getText().toString());
                                        }
                                        FileLogger.logMessage("#connect 7 EnabledProxy");
                                    }
                                // Reconnect runs after any proxy write. Its result goes only to
                                // the log.
                                FileLogger.logMessage("#connect 8 Reconnect Status "+wifiManager.reconnect());
                            } else if (!savedNetwork) {
                                // Open networks leave pendingPassword as it is.
                                // createNewConnection picks the open configuration for them
                                // whatever pendingPassword holds.
                                if (!securityType.equalsIgnoreCase("Open")) {
                                    // With an empty security string, no password is captured, so
                                    // createNewConnection sees the previous pendingPassword.
                                    if (securityType.length() != 0) {
                                        pendingPassword = passwordInput.getText().toString();
                                    }
                                }
                                // Connects by SSID using securityType and pendingPassword captured
                                // just above.
                                createNewConnection(selectedNetwork.getSsid());
                            }
                            dismissConnectDialog();
                        } catch (Throwable th) {
                            FileLogger.logMessage("#connect Exception while connecting to network");
                            FileLogger.logException(th);
                        } finally {
                            FileLogger.flush();
                        }
                    }

                });

                // This runs after the layout branches above. With the setting off, forget becomes
                // visible again even where the unsaved-entry branch hid it.
                if (StoredSettings.isHideForgetButton(getApplicationContext())) {
                    forgetButton.setVisibility(View.GONE);
                } else {
                    forgetButton.setVisibility(View.VISIBLE);
                }

                // Disables, removes and saves the configuration for selectedNetworkId, then
                // rescans and schedules a redraw. That redraw is skipped while allowRefresh is
                // false.
                forgetButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        WifiConfigManager.disableNetwork(wifiManager, selectedNetworkId);
                        wifiManager.removeNetwork(selectedNetworkId);
                        wifiManager.saveConfiguration();
                        dismissConnectDialog();
                        WifiNetworkScanner.scanNetworks(wifiManager);
                        scheduleRefresh();
                    }
                });

                cancelDialogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismissConnectDialog();
                    }
                });

                // v here is the tapped table row, not the button, so the status text changes in
                // the list row. The disabled id comes from the live connection info rather than
                // selectedNetworkId.
                disconnectButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View button) {
                        // the status text belongs to the clicked table row
                        TextView statusText = (TextView) v.findViewById(R.id.status);
                        statusText.setText(v.getContext().getApplicationContext().getResources().getString(R.string.disconnecting));
                        int networkId = wifiManager.getConnectionInfo().getNetworkId();
                        WifiConfigManager.disableNetwork(wifiManager, networkId);
                        wifiManager.disconnect();
                        dismissConnectDialog();
                    }
                });
                connectDialog.show();
            }

        }
    };

    /**
     * Runs on the main thread. Any exception is logged, so one bad broadcast does not stop later
     * ones.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        public void onReceive(Context c, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    // While an attempt is in progress the scanner is not re-run; the redraw
                    // throttle below still applies.
                    if (!connecting) {
                        WifiNetworkScanner.scanNetworks(wifiManager);
                    }

                    if (lastScanTime != -1) {
                        if (Calendar.getInstance().getTimeInMillis() - lastScanTime > 10000) {
                            lastScanTime = -1;
                            scheduleRefresh();
                        }
                    } else {
                        lastScanTime = Calendar.getInstance().getTimeInMillis();
                        scheduleRefresh();
                    }

                } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // ENABLING only sets the flag. ENABLED also shows the scan UI and starts a
                    // scan. Other states are handled by the separate block further down.
                    switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                        case WifiManager.WIFI_STATE_ENABLING:
                            wifiEnabled = true;
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            wifiEnabled = true;
                            scanButton.setVisibility(View.VISIBLE);
                            scanButton.startAnimation(scanAnimation);
                            wifiToggle.setChecked(true);
                            addNetworkButton.setVisibility(View.VISIBLE);
                            wifiManager.startScan();
                            break;

                    }
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                    NetworkInfo[] mNetworkInfo = mConnectivity.getAllNetworkInfo();

                    // Only the entry whose type name is "WIFI" is used. CONNECTED ends the attempt
                    // and rescans, while DISCONNECTED only updates the flag; both schedule a
                    // redraw.
                    for (NetworkInfo info : mNetworkInfo) {
                        if (info.getTypeName().contentEquals("WIFI")) {
                            NetworkInfo.State networkState = info.getState();
                            if (networkState == NetworkInfo.State.CONNECTED) {
                                wifiConnected = true;
                                connecting = false;
                                WifiNetworkScanner.scanNetworks(wifiManager);
                                scheduleRefresh();
                            }
                            if (networkState == NetworkInfo.State.DISCONNECTED) {
                                wifiConnected = false;
                                scheduleRefresh();
                            }
                        }
                    }
                } else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {

                } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                } else if (action.equalsIgnoreCase(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

                    // Every supplicant change starts a scan when the radio is on, then turns the
                    // detailed Wi-Fi state into status text on the entry whose SSID equals
                    // pendingSsid.
                    if (wifiManager.isWifiEnabled()) {
                        Log.d("WLAN-RECEIVER", "Wifi enabled");

                        wifiManager.startScan();
                    } else {
                        Log.d("WLAN-RECEIVER", "Wifi not ready");
                    }

                    ConnectivityManager conMan = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mwifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (!CommonUtils.isNullOrEmpty(pendingSsid)) {
                        for (WifiNetworkEntry registeredNetwork : networkList) {
                            if (pendingSsid.equals(registeredNetwork.getSsid())) {
                                connecting = true;
                                // The status text is stored with setKey, and redrawNetworkList
                                // shows getKey in the status column. FAILED or IDLE also clears
                                // pendingSsid and connecting, which ends tracking.
                                if (mwifi.getDetailedState() == NetworkInfo.DetailedState.AUTHENTICATING) {
                                    registeredNetwork.setKey(resolveString(R.string.authenticating));
                                } else if (mwifi.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                                    registeredNetwork.setKey(resolveString(R.string.obtainingipaddress));
                                    // Shows the SSID as reported by connection info, which can
                                    // include surrounding quotes.
                                    Toast
                                            .makeText(getApplicationContext(), wifiManager.getConnectionInfo().getSSID(), Toast.LENGTH_LONG).show();
                                } else if (mwifi.getDetailedState() == NetworkInfo.DetailedState.SCANNING) {
                                    registeredNetwork.setKey(resolveString(R.string.searching));
                                } else if (mwifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTING) {
                                    registeredNetwork.setKey(resolveString(R.string.connecting));
                                } else if (mwifi.getDetailedState() == NetworkInfo.DetailedState.FAILED || mwifi.getDetailedState() == NetworkInfo.DetailedState.IDLE) {
                                    registeredNetwork.setKey(resolveString(R.string.failed));
                                    pendingSsid = "";
                                    connecting = false;
                                    Toast.makeText(getApplicationContext(), resolveString(R.string.failedtoconnect), Toast.LENGTH_LONG)
                                            .show();

                                }
                                // Stops after the first match, so only one entry per SSID gets the
                                // status.
                                break;
                            }
                        }
                    }

                    // Scheduled for every supplicant change so that the new status text reaches
                    // the table.
                    scheduleRefresh();
                }
                // A separate if, so WIFI_STATE_CHANGED_ACTION also reaches this after the switch
                // above. An active Wi-Fi network with the radio on restarts scanning with the
                // throttle reset. A radio that is off clears the table.
                if (action.equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    ConnectivityManager conMan = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (wifiManager.isWifiEnabled()) {
                            wifiToggle.setChecked(true);
                            lastScanTime = -1;
                            wifiEnabled = true;

                            wifiManager.startScan();
                            scanButton.setVisibility(View.VISIBLE);
                            scanButton.startAnimation(scanAnimation);

                        }
                    } else if (!wifiManager.isWifiEnabled()) {
                        wifiToggle.setChecked(false);
                        wifiEnabled = false;
                        scanButton.clearAnimation();
                        scanButton.setVisibility(View.INVISIBLE);
                        resetNetworkTable();
                    }
                }
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
        }

    };

    /**
     * This method creates a configuration object with open security protocol.
     *
     *
     * @param configuration
     *            Wifi configuration object which requires to be configured with open security.
     * @return the configured WifiConfiguration object
     */
    private WifiConfiguration applyOpenConfig(WifiConfiguration configuration) {
        // Key management NONE with the cipher bits set and the auth algorithms cleared.
        // connectToNetwork and createNewConnection pick this for a security type of "open" in any
        // case.
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        return configuration;
    }

    public static boolean isConnectedTo(String ssid, WifiManager wifimanager) {
        String currentSsid="";
        if(wifimanager.getConnectionInfo() !=null) {
            currentSsid = wifimanager.getConnectionInfo().getSSID();
        }
        if (currentSsid != null) {
            currentSsid = currentSsid.replaceAll("\"", "");
        }
        return (currentSsid != null && ssid.equals(currentSsid));
    }

    private Bitmap signalBitmap(int level) {
        if (level == 4)
            return loadBitmap(R.drawable.wifi_signal4);
        else if (level == 3)
            return loadBitmap(R.drawable.wifi_signal3);
        else if (level == 2)
            return loadBitmap(R.drawable.wifi_signal2);
        else if (level == 1)
            return loadBitmap(R.drawable.wifi_signal1);
        else
            return loadBitmap(R.drawable.wifi_off);
    }

    /**
     * This method creates a configuration object with Wired Equivalent Privacy (WEP) security protocol.
     *
     *
     * @param configuration
     *            Wifi configuration object which requires to be configured with WEP security.
     * @return the configured WifiConfiguration object
     */
    private WifiConfiguration applyWepConfig(WifiConfiguration configuration) {
        // Shared-key and open authentication with the key in slot 0, which is also the transmit
        // index. pendingPassword must be non-null here, as both callers check.
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

        int length = pendingPassword.length();
        // hex keys of a WEP key length are used as they are, any other key is quoted
        if ((length == 10 || length == 26 || length == 58) && pendingPassword.matches("[0-9A-Fa-f]*")) {
            configuration.wepKeys[0] = pendingPassword;
        } else {
            configuration.wepKeys[0] = '\"' + pendingPassword + '\"';
        }
        configuration.wepTxKeyIndex = 0;
        return configuration;
    }

    /**
     * This method returns the bitmap of the given drawable resource id
     *
     * @param resId
     *            resource id of the drawable resource which requires to be loaded into the bitmap
     * @return bitmap of the drawable resource
     */
    private Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * This method creates a configuration object with WiFi Protected Access (WPA) security protocol.
     *
     *
     * @param configuration
     *            Wifi configuration object which requires to be configured with WPA security.
     * @return the configured WifiConfiguration object
     */
    private WifiConfiguration applyWpaConfig(WifiConfiguration configuration) {
        // The passphrase is stored in quotes, so "mypass123" becomes "\"mypass123\"".
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

        configuration.preSharedKey = '\"' + pendingPassword + '\"';
        return configuration;
    }

    /**
     * This method connects to the configured Wifi network.
     *
     *
     * @param wifiConfig
     *            {@link WifiConfiguration} of the target Wifi network to connect.
     * @return the status of whether the connection is success or fail.
     */
    private boolean connectWithConfig(WifiConfiguration wifiConfig) {

        FileLogger.logMessage("#connectToWifiConfig 1");
        boolean result = false;
        // Disables the current network, disconnects, adds the new configuration, enables it with
        // the others disabled, reconnects, and saves only if enabling succeeded. It returns false
        // when addNetwork gives -1, when enabling fails or when saving fails.
        int currentNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        FileLogger.logMessage("#connectToWifiConfig 2");
        boolean state = WifiConfigManager.disableNetwork(wifiManager, currentNetworkId);

        FileLogger.logMessage("#connectToWifiConfig 3 Disabling Newtwork : " + currentNetworkId + (state ? "Successful" : "Unsuccessful"));
        boolean disconnect_result = wifiManager.disconnect();
        FileLogger.logMessage("#connectToWifiConfig 4 Disconnect Status: " + disconnect_result);
        int configId = wifiManager.addNetwork(wifiConfig);
        FileLogger.logMessage("#connectToWifiConfig 5 Newly Created NetworkId : " + configId);
        if (configId != -1) {
            result = wifiManager.enableNetwork(configId, true);
            FileLogger.logMessage("#connectToWifiConfig 6 Enabling Newly Created Network  " + configId + "  " + result);
            boolean reconnect_result = wifiManager.reconnect();
            FileLogger.logMessage("#connectToWifiConfig 7 Reconnect status : " + reconnect_result);
            if (result) {
                result = wifiManager.saveConfiguration();
                FileLogger.logMessage("#connectToWifiConfig 8 saveConfiguration status : " + result);
            } else {
                FileLogger.logMessage("#connectToWifiConfig 9 Failed to enable the network " + configId);
            }
        }
        FileLogger.logMessage("#connectToWifiConfig 10 ");
        return result;
    }

    /**
     * This method adds the network configuration and saves the configured networks.
     *
     *
     * @param wifiConfig
     *            {@link WifiConfiguration} of the target Wifi network to save.
     * @return the status of whether the configuration is saved or not.
     */
    private boolean saveNetworkConfig(WifiConfiguration wifiConfig) {
        wifiManager.getConnectionInfo().getSSID();
        // Adds without enabling or connecting. It returns the saveConfiguration result, or false
        // when addNetwork returned -1.
        int networkId = wifiManager.addNetwork(wifiConfig);
        boolean result = false;
        if (networkId != -1) {
            result = wifiManager.saveConfiguration();
        }
        return result;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try. An exception is logged and the remaining steps are
        // skipped.
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView. FULLSCREEN_MODE defaults to
            // true when the extra is absent.
            if (isFullscreen()) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // Scan results on newer Android versions need location permission, so it is requested
            // when it is missing.
            if (ContextCompat.checkSelfPermission(WiFiCenter.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(WiFiCenter.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
            }
            setContentView(R.layout.wifimain);

            if (shouldRunAboveLock()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }

            if (shouldPreventSuspend()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            scanButton = (ImageButton) findViewById(R.id.buttonScan);
            scanButton.setOnClickListener(this);

            settingsButton = (ImageButton) findViewById(R.id.settingsButton);
            settingsButton.setOnClickListener(this);

            titleText = (TextView) findViewById(R.id.title);
            titleText.setText(R.string.app_name2);

            wifiToggle = (ToggleButton) findViewById(R.id.onoff);
            wifiToggle.setEnabled(toggleEnabled);
            wifiToggle.setOnClickListener(this);
            scanAnimation = AnimationUtils.loadAnimation(this, R.anim.scan);
            scanAnimation.setRepeatCount(Animation.INFINITE);
            networkTable = (TableLayout) findViewById(R.id.tl);

                        // The header row is the table's first child; resetNetworkTable inflates
                        // and adds a new one each time.
                        headerRow = (TableRow) getLayoutInflater().inflate(R.layout.tableheader, null);
                        networkTable.addView(headerRow);

            addNetworkButton = (Button) findViewById(R.id.button_add_network);

            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // The filter is built here, but wifiReceiver is registered with it only in onResume.
            intentFilter = new IntentFilter();

            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

            // About one second after creation, updateWifiToggle syncs the toggle and may offer to
            // turn Wi-Fi on.
            refreshHandler.removeMessages(1000);
            refreshHandler.sendEmptyMessageDelayed(1000, 1000);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Yes checks the toggle and runs the toggle branch of onClick, which enables Wi-Fi and scans.
     * No hides the scan UI and leaves Wi-Fi off.
     */
    protected Dialog onCreateDialog(int id) {
        if (id == CHOOSE_WIFI) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.userconfirmation).setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            wifiToggle.setChecked(true);
                            WiFiCenter.this.onClick(wifiToggle);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            scanButton.clearAnimation();
                            scanButton.setVisibility(View.INVISIBLE);
                            wifiToggle.setChecked(false);
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        }
        return super.onCreateDialog(id);
    }

    /**
     * Scan resets the throttle, starts a scan and clears the table until the results trigger a
     * redraw.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.buttonScan) {
            lastScanTime = -1;
            Log.d("WiFiDemo", "onClick() wifi.startScan()");
            wifiManager.startScan();
            scanButton.startAnimation(scanAnimation);
            resetNetworkTable();
        } else if (v.getId() == R.id.settingsButton) {
		try {
                Intent intent = new Intent(WiFiCenter.this, WifiManagerPassword.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
                // application context.
                WiFiCenter.this.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
        // Checked separately from the branches above. Turning on resets the throttle and scans;
        // turning off stops the animation and clears the table.
        if (v.getId() == R.id.onoff) {
            if (wifiToggle.isChecked()) {
                lastScanTime = -1;
                wifiEnabled = true;
                wifiManager.setWifiEnabled(true);
                wifiManager.startScan();
                scanButton.setVisibility(View.VISIBLE);
                scanButton.startAnimation(scanAnimation);
            } else {
                wifiEnabled = false;
                scanButton.clearAnimation();
                scanButton.setVisibility(View.INVISIBLE);
                wifiManager.setWifiEnabled(false);
                resetNetworkTable();
            }
        }
    }

    /**
     * Resetting clickCount lets the next row tap open a dialog. Exceptions from dismissing are
     * logged.
     */
    private void dismissConnectDialog() {
        try {
            clickCount = 0;
            if (connectDialog != null) {
                connectDialog.dismiss();
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }

    }

    /**
     * Reads the password unless the type is open, then saves the hidden configuration without
     * connecting.
     */
    public void connectHiddenNetwork() {
        if (!securityType.equalsIgnoreCase("open")) {
            pendingPassword = hiddenPasswordInput.getText().toString();
        }

        connectToNetwork(pendingSsid);
    }

    /**
     * The dialog is not cancelable, so only OK or cancel closes it; either way the dismiss
     * listener clears dialogShowing.
     */
    public void addHiddenNetwork(View source) {
        if(!dialogShowing){
            dialogShowing =true;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.add_network_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShowing =false;
                }
            });
            // Below Lollipop the dialog gets a white background.
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
            }

            dialog.setCancelable(false);
            hiddenSsidLabel = (TextView) dialog.findViewById(R.id.ssid);
            hiddenSsidInput = (EditText) dialog.findViewById(R.id.edit_ssid);
            hiddenSecurityLabel = (TextView) dialog.findViewById(R.id.security);

            hiddenPasswordInput = (EditText) dialog.findViewById(R.id.edit_password);
            passwordLabel = (TextView) dialog.findViewById(R.id.password);
            securitySpinner = (Spinner) dialog.findViewById(R.id.security_spinner);
            okButton = (CircledImageView) dialog.findViewById(R.id.button_ok);
            cancelButton = (CircledImageView) dialog.findViewById(R.id.button_cancel);
            hiddenPasswordInput.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.security_array,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            securitySpinner.setAdapter(adapter);
            securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Colors the spinner's first child black. If it is missing or not a
                        // TextView, the exception is logged and selection handling continues.
                        TextView tv = (TextView) parent.getChildAt(0);
                        tv.setTextColor(getResources().getColor(android.R.color.black));
                    } catch (Exception ex) {
                        FileLogger.logException(ex);
                    }
                    // The password field shows for "wep" and "wpa/wpa2 psk". Any other choice
                    // hides it and clears its text.
                    if (securitySpinner.getSelectedItem().toString().equalsIgnoreCase("wep")
                            || securitySpinner.getSelectedItem().toString().equalsIgnoreCase("wpa/wpa2 psk")) {
                        hiddenPasswordInput.setVisibility(View.VISIBLE);
                        passwordLabel.setVisibility(View.VISIBLE);
                    } else {
                        hiddenPasswordInput.setVisibility(View.GONE);
                        passwordLabel.setVisibility(View.GONE);
                        hiddenPasswordInput.setText("");
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // OK checks in order. An empty trimmed SSID shows a toast. "None" becomes
                    // "open" and saves. Otherwise the password must be non-blank with a trimmed
                    // length of at least 8, so "abc" is rejected even for WEP. The type then
                    // becomes "WEP" for "wep" and "WPA" for anything else.
                    pendingSsid = hiddenSsidInput.getText().toString().trim();
                    securityType = securitySpinner.getSelectedItem().toString();
                    if (pendingSsid.isEmpty()) {
                        Toast.makeText(WiFiCenter.this, R.string.addNetworkSSID_ErrorMessage, Toast.LENGTH_SHORT).show();
                    } else if (securityType.equalsIgnoreCase("None")) {
                        if (securityType.equalsIgnoreCase("None"))
                            securityType = "open";
                        else
                            return;
                        connectHiddenNetwork();
                        dialog.dismiss();
                    } else {
                        if (CommonUtils.isNullOrEmpty(hiddenPasswordInput.getText().toString())) {
                            Toast.makeText(WiFiCenter.this, R.string.addNetworkBlankPasswordErrorMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            if (hiddenPasswordInput.getText().toString().trim().length() >= 8) {
                                securityType = securityType.equalsIgnoreCase("wep") ? "WEP" : "WPA";
                                connectHiddenNetwork();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(WiFiCenter.this, R.string.addNetworkMinimumPasswordLength, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                }

            });

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
            dialog.show();
            // The keyboard is forced visible after the dialog is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
    }

    /**
     * Leaves only a fresh header row. networkList is not touched.
     */
    public void resetNetworkTable() {
        networkTable.removeAllViews();

        headerRow = (TableRow) getLayoutInflater().inflate(R.layout.tableheader, null);
        networkTable.addView(headerRow);
    }

    /**
     * Debounces redraws: a pending message 0 is dropped and a new one posted for 100 ms later.
     * Example: three broadcasts 30 ms apart give a single redraw about 100 ms after the last one.
     */
    protected void scheduleRefresh() {
        if (refreshHandler != null && allowRefresh) {
            refreshHandler.removeMessages(0);
            refreshHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Rebuilds networkList from the scanner cache, sorts connected entries first and rebuilds the
     * table. With Wi-Fi disabled only the header is drawn, although networkList is still filled.
     */
    protected void redrawNetworkList() {
        View divider = null;
        FileLogger.logMessage("Value of allowRefreshNetworkList:" + allowRefresh);
        if (allowRefresh) {
            FileLogger.logMessage("Inside method redrawNetworkList2()");
            scanButton.clearAnimation();

            networkList.clear();

            // Duplicates are dropped according to WifiNetworkEntry's equals and hashCode. The HashSet
            // loses the cache's order, so the list order before sorting is unspecified.
            Set<WifiNetworkEntry> uniqueNetworks = new HashSet<WifiNetworkEntry>();

            // Reads the static map kept by WifiNetworkScanner.
            Collection<WifiNetworkEntry> networks = WifiNetworkScanner.entriesBySsid.values();
            for (WifiNetworkEntry network : networks) {
                uniqueNetworks.add(network);
            }

            networkList.addAll(uniqueNetworks);

            if (wifiManager != null && networkList != null && networkList.size() != 0) {
                // Compares the strings "true" and "false" in reverse order. If o1 is connected and
                // o2 is not, "false".compareTo("true") is negative and o1 sorts first. Ties return
                // 0, and Collections.sort is stable, so the other entries keep their set order.
                Collections.sort(networkList, new Comparator() {

                        public int compareByConnection(WifiNetworkEntry o1, WifiNetworkEntry o2) {
                        return String.valueOf(isConnectedTo(o2.getSsid(), wifiManager)).compareTo(
                                String.valueOf(isConnectedTo(o1.getSsid(), wifiManager)));
                    }

                        @SuppressWarnings("unchecked")
                        @Override
                    public int compare(Object obj1, Object obj2) { // descending order
                        return compareByConnection((WifiNetworkEntry) obj1, (WifiNetworkEntry) obj2);
                    }

                });
            }

            resetNetworkTable();

            if (!wifiEnabled) {
                return;
            }

                        // A 4-pixel divider under the header and a 2-pixel divider after each row.
                        divider = getLayoutInflater().inflate(R.layout.headerdivider, null);
                        networkTable.addView(divider, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        4));

            ImageView levelImage = null;
            TextView status = null, securityText = null, channelText = null, rowSsidText = null, ipAddr = null;
            int i = 0;
            for (WifiNetworkEntry network : networkList) {
                        divider = getLayoutInflater().inflate(R.layout.divider, null);

                        networkRow = (TableRow) getLayoutInflater().inflate(R.layout.tablerow, null);
                // The row id is the entry's index in networkList; rowClickListener relies on this.
                networkRow.setId(i++);
                networkRow.setOnClickListener(rowClickListener);

                status = (TextView) networkRow.findViewById(R.id.status);
                rowSsidText = (TextView) networkRow.findViewById(R.id.rowssid);
                securityText = (TextView) networkRow.findViewById(R.id.security);
                ipAddr = (TextView) networkRow.findViewById(R.id.ipAdd);
                channelText = (TextView) networkRow.findViewById(R.id.rowchannel);
                levelImage = (ImageView) networkRow.findViewById(R.id.rowlevel);

                // getKey holds the status text written by the supplicant handler.
                status.setText(" " + network.getKey());

                rowSsidText.setText(network.getSsid());

                securityText.setText(network.getSecurity());

                levelImage.setScaleType(ImageView.ScaleType.CENTER);

                loadBitmap(R.drawable.tick);
                loadBitmap(R.drawable.secured);
                loadBitmap(R.drawable.unsecured);
                loadBitmap(R.drawable.favorite);

                levelImage.setImageBitmap(signalBitmap(network.getSignal()));
                levelImage.setPadding(5, 3, 5, 3);

                // The "Connected" label shows only for the entry matching the current SSID.
                ipAddr.setVisibility(View.INVISIBLE);
          
                if (isConnectedTo(network.getSsid(), wifiManager)) {
                    ipAddr.setText("| Connected");
                    ipAddr.setVisibility(View.VISIBLE);
                } else if (network.getNetworkId() == -1
                        && !network.getSecurity().equals("OPEN") && !network.getSecurity().equals("WEP")) {
                    network.getSecurity();
                }

                networkTable.addView(networkRow);

                networkTable.addView(divider, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 2));
            }
        }
    }

    /**
     * Syncs the toggle and scan UI with the radio. When Wi-Fi is off and toggleEnabled is set, it
     * shows the CHOOSE_WIFI dialog.
     */
    public void updateWifiToggle() {
        if (wifiManager.isWifiEnabled()) {
            wifiToggle.setChecked(true);
            scanButton.startAnimation(scanAnimation);
            scanButton.setVisibility(View.VISIBLE);
            wifiEnabled = true;
        } else {
            wifiToggle.setChecked(false);
            scanButton.setVisibility(View.INVISIBLE);
            addNetworkButton.setVisibility(View.INVISIBLE);
            wifiEnabled = false;
            if (toggleEnabled)
                showDialog(CHOOSE_WIFI);
        }
    }

    /**
     * Saves a hidden-SSID configuration with priority 40 without connecting, then clicks scan so
     * the list is rebuilt. With a password, only the exact types "WPA" and "WEP" get security
     * settings. The open settings apply to an open type whatever pendingPassword holds; otherwise
     * only the SSID fields are set.
     */
    public void connectToNetwork(String name) {

        // The SSID is wrapped in quotes, so Office becomes "\"Office\"".
        pendingConfig = new WifiConfiguration();
        pendingConfig.SSID = '\"' + name + '\"';
        pendingConfig.status = WifiConfiguration.Status.ENABLED;
        pendingConfig.hiddenSSID = true;
        pendingConfig.priority = 40;

        if (pendingPassword != null && !securityType.equalsIgnoreCase("OPEN")) {
            if (securityType.equals("WPA")) {
                pendingConfig = applyWpaConfig(pendingConfig);
            } else if (securityType.equals("WEP")) {
                pendingConfig = applyWepConfig(pendingConfig);
            }
        } else if (securityType.equalsIgnoreCase("OPEN")) {
            pendingConfig = applyOpenConfig(pendingConfig);
        }
        saveNetworkConfig(pendingConfig);
        // Runs the scan branch of onClick, which clears the table and rescans so that the saved
        // network can appear.
        if (scanButton != null)
            scanButton.performClick();
    }

    /**
     * Builds the same configuration as connectToNetwork, but passes it to connectWithConfig, which
     * also enables and connects; its result is ignored. securityType comes from the tapped entry
     * here.
     */
    public void createNewConnection(String SSIDName) {
        pendingConfig = new WifiConfiguration();
        pendingConfig.SSID = '\"' + SSIDName + '\"';
        pendingConfig.status = WifiConfiguration.Status.ENABLED;
        pendingConfig.hiddenSSID = true;
        pendingConfig.priority = 40;
        FileLogger.logMessage("#createNewConnection 1 SSID " +SSIDName);
        if (pendingPassword != null && !securityType.equalsIgnoreCase("OPEN")) {
            FileLogger.logMessage("#createNewConnection 2");
            if (securityType.equals("WPA")) {
                FileLogger.logMessage("#createNewConnection 3");
                pendingConfig = applyWpaConfig(pendingConfig);
                FileLogger.logMessage("#createNewConnection 4");
            } else if (securityType.equals("WEP")) {
                FileLogger.logMessage("#createNewConnection 5");
                pendingConfig = applyWepConfig(pendingConfig);
                FileLogger.logMessage("#createNewConnection 6");
            }
        } else if (securityType.equalsIgnoreCase("OPEN")) {
            FileLogger.logMessage("#createNewConnection 7");
            pendingConfig = applyOpenConfig(pendingConfig);
            FileLogger.logMessage("#createNewConnection 8");
        }
        FileLogger.logMessage("#createNewConnection 9");
        connectWithConfig(pendingConfig);
        FileLogger.logMessage("#createNewConnection 10");
    }

    @Override
    protected void onResume() {
        super.onResume();
        allowRefresh = true;
        // Registration pairs with unregisterReceiver in onPause, so broadcasts arrive only between
        // resume and pause.
        registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * check whether showing above lock screen enabled
     * Sets the screen to run above the lock keyguard/password
     *
     * @return
     */
    private boolean shouldRunAboveLock() {
        try {
            // Defaults to false when the extra is absent, and to false on any exception.
            return getIntent().getBooleanExtra("RUN_ABOVE_LOCK_SCREEN", false);
        } catch (Exception ex) {
            return false; // failed it must not be true
        }
    }

    /**
     * check whether preventing suspend is enabled
     * Sets screenwake to prevent suspend state
     *
     * @return
     */
    private boolean shouldPreventSuspend() {
        try {
            return getIntent().getBooleanExtra("PREVENT_SUSPEND", false);
        } catch (Exception ex) {
            return false; // failed it must not be true
        }
    }

  
	 /**
     * This sets whether this app should run in fullscreen mode or not.
     *
     * @return
     */
    private boolean isFullscreen() {
        try {
            return getIntent().getBooleanExtra("FULLSCREEN_MODE", true);
        } catch (Exception ex) {
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        allowRefresh = false;
        unregisterReceiver(wifiReceiver);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A dialog over the activity takes window focus, which pauses redraws until focus returns.
        allowRefresh = hasFocus;
    }
}
