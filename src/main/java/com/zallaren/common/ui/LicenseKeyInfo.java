/*
 * Shows a preference screen for activating, renewing and deactivating a license, and shows device
 * identifiers, the licensee and the expiry, all read from and written to the shared static
 * licenseSettings object. Clicking Activate or Deactivate opens a small confirmation dialog, which
 * stores the key and calls showDialog with a progress dialog id. onCreateDialog builds that
 * progress dialog, and onPrepareDialog starts a worker thread that calls ActivationClient or
 * checks the key locally. The worker reports back through a Handler made on the UI thread: message
 * 1 shows a result dialog, message 2 dismisses the progress dialog and refreshes the rows, and
 * message 790 saves the license and shows a success confirmation. updateActivatedState and
 * updateDeactivatedState each act on only one side of isHiddenMode, so calling both refreshes the
 * screen. Static helpers download an APK, show its progress and open it for installation.
 */
package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.CustomPreferences.PermissionHelper;
import com.zallaren.common.about.AboutInfo;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.Constants;
import com.zallaren.common.tool.ExpiryDate;
import com.zallaren.common.tool.KeyVerificationResult;
import com.zallaren.common.tool.LicenseType;
import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;

import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;

/**
 * This Class Contains the PreferenceActivity which is responsible for drawing
 * the preference screen which comprises of options for activating and
 * deactivating the license and also displays other informations like the
 * device identifiers and the license details
 */
public class LicenseKeyInfo extends PreferenceActivityWithToolbar {
    /**
     * Reference to AuditConfiguration class, so that the license info and
     * other info can be retrieved and shown on the preference screen
     */
    public static DeviceSettings licenseSettings;
    /**
     * Name of a downloaded APK, relative to the external storage root. onResume opens it for
     * installation once the file exists and then resets this to empty; onCreate also resets it, so
     * a name set before the screen is created again is dropped.
     */
    static String pendingFileName = "";
    /**
     * Download progress dialog shared by the static helpers. showDownloadProgress replaces it on
     * each call and onStop dismisses and clears it, so only the latest one is tracked.
     */
    static ProgressDialog progressDialog;
    /**
     * Activation key pending to be registered
     */
    private static String pendingLicenseKey = "";
    /**
     * Title and message for the result dialog with id 788. A worker handler fills both just before
     * calling showDialog(788), and onCreateDialog copies them into that dialog's text views.
     */
    private static String dialogTitle;
    private static String dialogMessage;
    /**
     * Running APK download, if any. onStop cancels it and sets this to null, so a later stop does
     * not touch it again.
     */
    private static FileDownloadTask downloadTask;
    /**
     * Cached version name of the agent package. getEnterpriseAgentVersion overwrites it when a
     * lookup succeeds; otherwise it returns whatever was stored before, which is null until the
     * first success.
     */
    private static String enterpriseAgentVersion;
    private final ArrayList<Button> dialogButtons = new ArrayList<Button>();
    /**
     * Package name picked in onCreate from the settings class's package. It stays null when none
     * of the three branches that set it runs.
     */
    private String packageName;
    /**
     * Agent version row and its parent category. updateEnterpriseAgentPreference either fills the
     * row or removes it from this category, so onCreate must look up both before the first call.
     */
    private Preference enterpriseAgentPreference;
    private PreferenceCategory aboutCategory;
    /**
     * Edit text of the most recently built activation dialog. onActivityResult writes the key
     * typed in the keyboard activity into it, so it must point at the dialog that launched that
     * activity.
     */
    private EditText keyEditText;
    private TextView titleView;
    private CircledImageView acceptButton, declineButton;
    private PreferenceScreen preferenceScreen;
    private LinearLayout filePathLayout;
    /**
     * Chooses between server activation and local key verification in the activation worker, and
     * between the Activate and Renew titles. onCreate and the update methods recompute it, so the
     * worker thread reads whatever value the last refresh left.
     */
    private boolean isActivate = true;
    /**
     * Outcome marker: the workers and error mappers set it to ERROR or SUCCESS, and building the
     * result dialog resets it to empty.
     */
    private String resultStatus = "";
    private boolean unusedFlag = false;
    /**
     * Request tag passed to the keyboard activity, and the text that activity sent back for the
     * activation field.
     */
    private String keyboardRequest = "";
    private String keyboardMessage = "";
    /**
     * Each dialog is kept so that a tap on the same row while its dialog is showing does not open
     * a second copy. A new one is built once the old one is no longer showing.
     */
    private Dialog deactivateDialog = null;
    private Dialog activateDialog = null;
    private Dialog preferenceIdDialog = null;

    /**
     * Shows the single button layout of the dialog and hides the double
     * button layout
     *
     * @param dlg Dialog whose button needs to be set visible
     */
    private void showSingleButtonLayout(Dialog dlg) {

        // The warning layout holds both a one-button bar and a two-button bar. Hiding the double
        // bar and showing the single one leaves only the accept_eula_single button that dialog 788
        // wires up.
        final FrameLayout singlebtnlayout = (FrameLayout) dlg
                .findViewById(R.id.singlebtnlayout);
        FrameLayout doublebtnlayout = (FrameLayout) dlg
                .findViewById(R.id.doublebtnlayout);
        doublebtnlayout.setVisibility(View.GONE);
        singlebtnlayout.setVisibility(View.VISIBLE);
    }

    /**
     * This Dialog sets away the View for the Activation Dialog which is opened
     * on clicking the Activate Preference
     *
     * @param dialog     Dialog whose view is set up
     * @param preference Activate Preference
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupActivationDialog(final Dialog dialog,
                                       final CustomPreference preference) {
        // The whole setup runs inside one try. A missing view in the layout therefore logs a
        // warning and leaves the dialog partly wired, instead of throwing out of the click
        // handler.
        try {
            // These views go into fields rather than locals because onActivityResult needs
            // keyEditText after the keyboard activity returns.
            titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            titleView.setText("Activation Code");
            keyEditText = (EditText) dialog.findViewById(R.id.dialog_edittext);
            // setBackground needs API 16, which is why the method carries the JELLY_BEAN target
            // annotation.
            keyEditText.setBackground(getResources().getDrawable(
                    R.drawable.edittext_grey_border));
            keyEditText.setHint(getString(R.string.activationhintshort));
            // A missing or unreadable font asset only prints the stack trace, and the field keeps
            // its default typeface.
            try {
                Typeface typeface = Typeface.createFromAsset(getAssets(),
                        "fonts/RobotoCondensed-Light.ttf");
                keyEditText.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            acceptButton = (CircledImageView) dialog
                    .findViewById(R.id.accept_eula);
            declineButton = (CircledImageView) dialog
                    .findViewById(R.id.decline_eula);
            // The deactivate dialog uses the same layout; only the activation dialog makes the
            // file path row visible.
            filePathLayout = (LinearLayout) dialog.findViewById(R.id.filepathlayout);
            filePathLayout.setVisibility(View.VISIBLE);
            // Accept handler. The title update uses the isActivate value left by the last refresh,
            // an empty code shows a toast, and the dialog is dismissed in both cases.
            // requestActivation returns false, so the refresh branch below does not run here; the
            // screen is refreshed when the activation worker sends message 2.
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting the Title of preference to Activate or Renew
                    if (isActivate)
                        preference.setTitle(R.string.activate);
                    else
                        preference.setTitle(R.string.renew);
                    if (!CommonUtils.isNullOrEmpty(keyEditText.getText().toString())) {
                        if (requestActivation(keyEditText.getText().toString()))
                            if (licenseSettings.isHiddenMode()) {
                                updateActivatedState();
                            } else {
                                updateDeactivatedState();
                            }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Please enter activation code",
                                Toast.LENGTH_LONG).show();
                    }
                    // The dismiss also runs after activation has started, so this small dialog
                    // closes while the progress dialog takes over.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // Decline only closes the dialog. The key typed so far is lost, because the next open
            // builds a new dialog and rebinds keyEditText.
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Opening the Keyboard activity to enter the activation code
            keyEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the separate keyboard activity only on API 23 or lower; on newer
                    // releases the tap does nothing extra here.
                    if (Build.VERSION.SDK_INT <= 23) {
                        Intent reqIntent = new Intent(LicenseKeyInfo.this,
                                KeyBoardAct.class);
                        // The requestClass value activate pairs with onActivityResult, which
                        // matches the returned returnClass to route the text into keyEditText.
                        // onActivityResult checks for result code 2, not for this request code 1.
                        keyboardRequest = Constants.keyboardRequestValue;
                        reqIntent.putExtra("KEYBOARDREQ", keyboardRequest);
                        reqIntent.putExtra("requestClass",
                                "activate");
                        startActivityForResult(reqIntent, 1);
                    }
                }
            });
        } catch (Exception exception) {
            FileLogger.logWarning("Caught Exception in Showing Activate Surelock Dialog"
                    + exception);
        }

    }

    /**
     * Showing the Download Progress Bar
     */
    public static void showDownloadProgress(Context context) {
        // Each call makes a new dialog and replaces the static reference, so onStop only dismisses
        // the latest one. The dialog is not cancelable, so only code such as onStop can close it.
        progressDialog = new ProgressDialog(context, R.style.DialogDismiss);
        if (progressDialog != null) {
            progressDialog.setMessage("Downloading file..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Function opens the downloaded APK file to start the installation
     * Process in the device
     */
    public static void openApkFile(Context context, String fileName) {
        // The file is expected directly under the external storage root, the same place onResume
        // looks for pendingFileName. The MIME type comes from the platform's extension map for
        // apk.
        Intent intent = new Intent("android.intent.action.VIEW");
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        intent.setDataAndType(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory() + "/" + fileName)),
                type);
        // NEW_TASK is needed because the context passed in may be an application or service
        // context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Function to initiate downloading of APK in the device
     */
    static void downloadFile(Context context, String apkUrl, String apkName) {
        // The download starts only when external storage is mounted and the active network reports
        // connected. getActiveNetworkInfo returns null when there is no active network, and that
        // case counts as offline.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && networkInfo != null
                && networkInfo.isConnected()) {
            // The task is kept in the static field so onStop can cancel it. It receives the URL
            // and the same file name given to its constructor.
            downloadTask = new FileDownloadTask(context, apkName);
            downloadTask.execute(apkUrl, apkName);
        } else {
            // The message tells the two failures apart. Storage mounted but no connection gives
            // the no-internet text; unmounted storage gives the storage-not-found text, even when
            // the network is also down.
            String dialogMsg = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                    context.getString(R.string.nointernetConnection)
                    : context.getString(R.string.sdcardNotFound);
            showWarningDialog(context, dialogMsg);
        }
    }

    /**
     * Sending the Error Message of a failed activation to the handler
     */
    private void handleActivationError(Handler handler, Exception exception) {
        // Maps a failure to a user message sent as what 1. The finally block then always sends
        // what 2, so the progress dialog is dismissed and the screen refreshed, even after the
        // early return in the generic branch.
        try {
            Message mesg;
            // ProtocolException extends IOException, so it must be tested first. Swapping the two
            // branches would send error2 for protocol failures.
            if (exception instanceof ProtocolException) {
                resultStatus = "ERROR";
                mesg = Message.obtain(handler, 1,
                        getResources().getString(R.string.activation_error1));

            } else if (exception instanceof IOException) {
                resultStatus = "ERROR";
                mesg = Message.obtain(handler, 1,
                        getResources().getString(R.string.activation_error2));
            } else {
                // Any other exception uses its own message, or error3 when that message is null or
                // empty, and is logged before returning.
                String excepStr = exception.getMessage();
                if (CommonUtils.isNullOrEmpty(excepStr)) {
                    excepStr = getResources().getString(R.string.activation_error3);
                }
                resultStatus = "ERROR";
                handler.sendMessage(Message.obtain(handler,
                        1, excepStr));
                FileLogger.logException(exception);
                return;
            }
            handler.sendMessage(mesg);
        } catch (Exception innerException) {
            // If building the message fails, only the original exception is logged; the finally
            // block still sends what 2.
            FileLogger.logException(exception);
        } finally {
            handler.sendMessage(Message.obtain(handler, 2));
        }
    }

    /**
     * Function to display Deactivate Dilaog Window when ever user clicks on
     * Deactivate Preference in Preference List Here View is created for the
     * Deactivate Dialog which contains 'Yes' and 'No' Buttons
     */
    private void showDeactivateDialog(Preference preference) {
        try {
            // A new dialog is built on every open. The yes and no handlers dismiss whichever
            // instance the field holds at click time.
            deactivateDialog = new Dialog(preference.getContext(),
                    R.style.DialogDismiss);
            deactivateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deactivateDialog.setContentView(R.layout.about_dialogs);
            TextView messageTextView = (TextView) deactivateDialog
                    .findViewById(R.id.dialog_message);
            messageTextView.setVisibility(View.VISIBLE);
            TextView titleTextView = (TextView) deactivateDialog
                    .findViewById(R.id.dialog_title);
            CircledImageView acceptButton = (CircledImageView) deactivateDialog
                    .findViewById(R.id.accept_eula);
            CircledImageView declineButton = (CircledImageView) deactivateDialog
                    .findViewById(R.id.decline_eula);
            // Setting the message of the Deactivate Dialog
            messageTextView.setText(R.string.deactivate_info2);
            // Setting the Title of the Deactivate Dialog
            titleTextView.setText(R.string.deactivate_license);
            /** Clicking the Yes Button on the Deactivate Dialog */
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // requestDeactivation clears the pending key and shows progress dialog 787,
                    // whose worker does the deactivation. It returns false, so the refresh comes
                    // from the worker's message 2 rather than from this branch.
                    if (requestDeactivation()) {
                        if (licenseSettings.isHiddenMode()) {
                            updateActivatedState();
                        } else {
                            updateDeactivatedState();
                        }
                    }
                    // If Deactivate Dialog is visible then make it
                    // Dismisses using dismiss()
                    if (deactivateDialog != null) {
                        deactivateDialog.dismiss();
                    }
                }
            });
            /** Clicking the No Button on the Deactivate Dialog */
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If Deactivate Dialog is visible then make it
                    // Dismisses using dismiss()
                    if (deactivateDialog != null) {
                        deactivateDialog.dismiss();
                    }
                }
            });
            deactivateDialog.setCancelable(true);
            // Make Deactivate Dialog visible to the user
            deactivateDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
            FileLogger.logWarning("Caught Exception in Showing Deactivate Surelock Dialog"
                    + exception);
        }
    }

    /**
     * Function to Dispaly the PreferenceIdDialog when the User clicks on
     * PreferenceID Checkbox in Preference List Here View is created for the
     * Preference ID Dialog which contains NONE,IMEI,IMSI,WIFIMAC,BT MAC and GUID
     * radio Buttons
     */
    @SuppressWarnings("deprecation")
    private void showPreferenceIdDialog(Preference preference,
                                        final CustomPreference idPreference) {
        try {
            // The radio layout is chosen by screen shape. Both layouts must define the radio
            // group, radio button and button ids looked up below.
            preferenceIdDialog = new Dialog(preference.getContext(),
                    R.style.DialogDismiss);
            preferenceIdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (CommonUtils.isScreenRound2(getApplicationContext())) {
                preferenceIdDialog.setContentView(R.layout.custom_list_radios);
            } else {
                preferenceIdDialog.setContentView(R.layout.custom_list_radio_sqaure);
            }
            // Creating and Assigning Group to get checked status of radios
            final RadioGroup preferenceGroup = (RadioGroup) preferenceIdDialog
                    .findViewById(R.id.preferencegroup);
            // Creating Accept and Cancel Button for the PreferenceID Dialog
            CircledImageView acceptButton = (CircledImageView) preferenceIdDialog
                    .findViewById(R.id.acceptbutton);
            CircledImageView cancelButton = (CircledImageView) preferenceIdDialog
                    .findViewById(R.id.CancelButton);
            /** Clicking the Accept Button on the PreferenceID Dialog */
            acceptButton.setOnClickListener(new View.OnClickListener() {
                // Accept stores both the checked radio button's view id and a matching identifier
                // name. When no button is checked the id is -1, which matches no branch, so the
                // stored values stay as they were and the summary shows the existing name.
                @Override
                public void onClick(View v) {
                    // If PreferenceID Dialog is visible then make it
                    // Dismisses using dismiss()
                    if (preferenceIdDialog != null) {
                        // Initializing an int to get the currenly selected
                        // button from the PreferenceID
                        // Radio Group
                        int getPreferenceIdValue = preferenceGroup
                                .getCheckedRadioButtonId();
                        // Based on which Radio Button selected by the User
                        // corresponding actions are taken
                        if (getPreferenceIdValue == R.id.radio_NONE) {
                            // Set the RadioSelection to be stored in Shared
                            // Preference to NONE
                            licenseSettings
                                    .setRadioSelection(getPreferenceIdValue);
                            // Set the RadioSelection String to be stored in
                            // Shared Preference to NONE
                            licenseSettings.setIdentifierType("NONE");
                        } else if (getPreferenceIdValue == R.id.radio_IMEI) {
                            // Set the RadioSelection to be stored in Shared
                            // Preference to IMEI
                            licenseSettings
                                    .setRadioSelection(getPreferenceIdValue);
                            // Set the RadioSelection String to be stored in
                            // Shared Preference to IMEI
                            licenseSettings.setIdentifierType("IMEI");
                        } else if (getPreferenceIdValue == R.id.radio_IMSI) {
                            // Set the RadioSelection to be stored in Shared
                            // Preference to IMSI
                            licenseSettings
                                    .setRadioSelection(getPreferenceIdValue);
                            // Set the RadioSelection String to be stored in
                            // Shared Preference to IMSI
                            licenseSettings.setIdentifierType("IMSI");
                        } else if (getPreferenceIdValue == R.id.radio_WIFI) {
                            // Set the RadioSelection to be stored in Shared
                            // Preference to WIFI
                            licenseSettings
                                    .setRadioSelection(getPreferenceIdValue);
                            // Set the RadioSelection String to be stored in
                            // Shared Preference to WIFI
                            licenseSettings.setIdentifierType("WIFI MAC");
                        } else if (getPreferenceIdValue == R.id.radio_BLUETOOTH) {
                            // Set the RadioSelection to be stored in Shared
                            // Preference to Bluetooth MAC
                            licenseSettings
                                    .setRadioSelection(getPreferenceIdValue);
                            // Set the RadioSelection String to be stored in
                            // Shared Preference to Bluetooth MAC
                            licenseSettings.setIdentifierType("BLUETOOTH MAC");
                        } else if (getPreferenceIdValue == R.id.radio_GUID) {
                            // Set the RadioSelection to be stored in Shared
                            // Preference to GUID
                            licenseSettings
                                    .setRadioSelection(getPreferenceIdValue);
                            // Set the RadioSelection String to be stored in
                            // Shared Preference to GUID
                            licenseSettings.setIdentifierType("GUID");
                        }
                        // Setting the currently selected Radio Button as the
                        // Summary of the Identifier Preference
                        idPreference.setSummary(licenseSettings
                                .getIdentifierType());
                        // After the User selects a option from the dialog the
                        // Dialog is closed
                        preferenceIdDialog.dismiss();
                    }
                }
            });
            /** Clicking the Cnacel Button on the PreferenceID Dialog */
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If PreferenceID Dialog is visible then make it
                    // Dismisses using dismiss()
                    if (preferenceIdDialog != null) {
                        preferenceIdDialog.dismiss();
                    }
                }
            });
            // Checking the Radio Button of the stored selection
            int checkedItem;
            // With no identifier name stored, the NONE button is checked; otherwise the stored
            // view id of the last accepted choice is checked.
            checkedItem = licenseSettings.getIdentifierType().equals("") ? R.id.radio_NONE
                    : licenseSettings.getRadioSelection();
            preferenceGroup.check(checkedItem);
            // Setting the Listener for the Radio Buttons
            preferenceGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                        }
                    });
            preferenceIdDialog.setCancelable(true);
            // Make PreferenceID Dialog visible to the user
            preferenceIdDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
            FileLogger.logWarning("Caught Exception in Showing Preference ID Dialog"
                    + exception);
        }
    }

    /**
     * Returns the String message to be displayed as part of issue details
     */
    static String getDialogMessage() {
        // Returns the fixed email-sent text, which is used as the body of the popup shown for one
        // specific activation error code.
        String message = getEmailSentMessage();
        return message;
    }

    /**
     * Open the Warning Dialogs for SureLock Activation/Deactivation
     */
    public static void showWarningDialog(Context context, String text) {
        // Uses the plain dialog theme, unlike the DialogDismiss style of this screen's own
        // dialogs. The context passed in must be able to host a dialog window.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning);
        TextView warningTextView = (TextView) dialog.findViewById(R.id.warning);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        warningTextView.setText(text);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sending the Error Message of a failed deactivation to the handler
     */
    private void handleDeactivationError(Handler handler, Exception exception) {
        // Same mapping as handleActivationError but with the deactivation strings: error1 for
        // ProtocolException, error2 for other IOExceptions, the exception's text or error3
        // otherwise, and what 2 always last.
        try {
            Message mesg;
            if (exception instanceof ProtocolException) {
                resultStatus = "ERROR";
                mesg = Message.obtain(handler, 1,
                        getResources().getString(R.string.deactivation_error1));
            } else if (exception instanceof IOException) {
                resultStatus = "ERROR";
                mesg = Message.obtain(handler, 1,
                        getResources().getString(R.string.deactivation_error2));
            } else {
                String excepStr = exception.getMessage();
                if (CommonUtils.isNullOrEmpty(excepStr)) {
                    excepStr = getResources().getString(R.string.deactivation_error3);
                }
                resultStatus = "ERROR";
                handler.sendMessage(Message.obtain(handler,
                        1, excepStr));
                FileLogger.logException(exception);
                return;
            }
            handler.sendMessage(mesg);
        } catch (Exception innerException) {
            FileLogger.logException(exception);
        } finally {
            handler.sendMessage(Message.obtain(handler, 2));
        }
    }

    /**
     * Function to display Activate Dilaog Window when ever user clicks on
     * Activate Preference in Preference screen Here View is created for the
     * Activate Dialog which contains the activation code field
     */
    private void showActivateDialog(Preference preference,
                                    final CustomPreference preference1) {
        // Each open builds a new dialog and stores it in activateDialog. The row's click handler
        // checks that field, so a second tap while the dialog is showing is ignored.
        activateDialog = new Dialog(preference.getContext(), R.style.DialogDismiss);
        activateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activateDialog.setContentView(R.layout.about_dialogs);
        setupActivationDialog(activateDialog, preference1);
        activateDialog.setCancelable(true);
        activateDialog.show();
    }

    /**
     * This Function updates the Preferences Shown on the Preference Screen
     * when no license is registered: Activate is enabled and Deactivate is
     * disabled
     */
    private void updateActivatedState() {
        // Refreshes the rows only in hidden mode and does nothing otherwise.
        // updateDeactivatedState handles the other case, so onResume can safely call both.
        if (licenseSettings.isHiddenMode()) {
            // Clearing the id,title and message for cloud preference in
            // settingsManager
            ImportExportSettings.settingsManager.setCloudExportId("");
            ImportExportSettings.settingsManager.setCloudTitle("");
            ImportExportSettings.settingsManager.setCloudMessage("");
            // All lookups use fixed keys from the keyinfo layout. The expiry row lives inside the
            // about category, so it is found there rather than on the screen.
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            CustomPreference activate = (CustomPreference) preferenceScreen
                    .findPreference("activate");
            final CustomPreference deactivate = (CustomPreference) preferenceScreen
                    .findPreference("deactivate");
            PreferenceCategory licCategory = (PreferenceCategory) preferenceScreen
                    .findPreference("about");
            CustomPreference expiry = (CustomPreference) licCategory.findPreference("expiry");
            CustomPreference versionPreference = (CustomPreference) preferenceScreen
                    .findPreference("version");
            CustomPreference buyMePreference = (CustomPreference) preferenceScreen
                    .findPreference("buyMe");
            // Enable Purchase Preference
            if (buyMePreference != null) {
                buyMePreference.setEnabled(true);
            }
            // A stored verification result with a nonzero errorCode turns the expiry row into an
            // invalid-key entry, creating the row if needed. For errorCode 7, the $ERROR_CODE$
            // placeholder in the summary becomes 7. With no result, or with errorCode 0, the row
            // is removed.
            if (licenseSettings.getLicenseInfo() != null && licenseSettings.getLicenseInfo().errorCode != 0) {
                if (expiry == null) {
                    expiry = new CustomPreference(this);
                    licCategory.addPreference(expiry);
                }
                expiry.setTitle(R.string.invalid_key);
                expiry.setSummary(getResources().getString(R.string.errorCode)
                        .replace("$ERROR_CODE$",
                                String.valueOf(licenseSettings.getLicenseInfo().errorCode)));
                // The key is set so that later findPreference calls for expiry find this newly
                // added row.
                expiry.setKey("expiry");
                FileLogger.logMessage(licenseSettings.getLicenseInfo().toString());
            } else {
                if (expiry != null) {
                    licCategory.removePreference(expiry);
                }
            }
            // Show about String in case it is available
            String versionString = AboutInfo.getAboutText();
            // The about text is shown when it is available; otherwise the unregistered message is
            // shown.
            versionPreference.setSummary(!CommonUtils.isNullOrEmpty(versionString) ? versionString :
                    licenseSettings.context.getString(R.string.unregister_message));
            // This body runs only when isHiddenMode returned true, so the first operand is true,
            // isActivate ends up true, and the Activate title is used.
            isActivate = (licenseSettings.isHiddenMode())
                    || licenseSettings.getLicenseInfo() == null
                    || licenseSettings.getLicenseInfo().licenseType == LicenseType.PERPETUAL
                    || CommonUtils.isNullOrEmpty(licenseSettings.getLicenseKey());
            // Setting the text and enabling the Activate Preference

            if (activate != null) {
                // Activate is re-enabled and its title reset. Since this branch runs only in
                // hidden mode, whether the row is then removed depends only on whether the app was
                // installed from the store.
                activate.setEnabled(true);
                activate.setSummary(R.string.activate_enabled);
                // Set the preference title with activate or renew
                activate.setTitle(isActivate ? R.string.activate : R.string.renew);

                // In standalone mode the activate option is removed
                if (CommonUtils.isInstalledFromPlayStore(this) && licenseSettings.isHiddenMode()) {
                    licCategory.removePreference(activate);

                }
            }
            // Enabling the identifier Preference
            CustomPreference activateViaFile = (CustomPreference) preferenceScreen
                    .findPreference("actPref");
            // The identifier type row is enabled here and disabled again by
            // updateDeactivatedState. Deactivate is greyed out in this state.
            activateViaFile.setEnabled(true);

            // Setting the text and disabling the Deactivate Preference
            deactivate.setEnabled(false);
            deactivate.setSummary(R.string.deactivate_disabled);
        }
    }

    /**
     * Stores the key to be activated and shows the activation progress dialog,
     * which starts the activation
     */
    private boolean requestActivation(String key) {
        // Stores the key for the worker thread that onPrepareDialog(786) starts, and returns false
        // at once. The outcome arrives later through the activation handler, so callers cannot use
        // the return value to detect success.
        pendingLicenseKey = key;
        showDialog(786);
        return false;
    }

    /**
     * This function updates the Preferences Shown on the Preference Screen
     * with the registered license details: expiry, customer name, order id,
     * and enables Deactivate
     */
    private void updateDeactivatedState() {
        // updateActivatedState handles hidden mode, so this returns at once there.
        if (licenseSettings.isHiddenMode())
            return;
        // Get SureLock preferenceScreen
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // Get the version Preference on the preference screen
        Preference out = preferenceScreen.findPreference("version");
        CustomPreference deactivate = (CustomPreference) preferenceScreen
                .findPreference("deactivate");
        CustomPreference activate = (CustomPreference) preferenceScreen
                .findPreference("activate");
        PreferenceCategory licCategory = (PreferenceCategory) preferenceScreen
                .findPreference("about");
        // If the hidden-mode refresh removed the expiry row, a new one is created and added below.
        CustomPreference expiry = (CustomPreference) licCategory.findPreference("expiry");
        // Disable Purchase Preference
        Preference buyMePreference = preferenceScreen
                .findPreference("buyMe");
        // Buying is disabled while the licensed details are shown.
        if (buyMePreference != null) {
            buyMePreference.setEnabled(false);
        }


        if (expiry == null) {
            expiry = new CustomPreference(this);
            licCategory.addPreference(expiry);
        }

        // Without a verified key there is no licence info; that counts as not a subscription.
        isActivate = (licenseSettings.getLicenseInfo() == null || licenseSettings.getLicenseInfo().getLicenseType() != LicenseType.SUBSCRIPTION);

        // Non-subscription licenses, and the case with no verification result, get the free
        // upgrades title; subscriptions get their validity title. The summary holds the expiry
        // text, or stays empty when there is no result or no expiry.
        expiry.setTitle(isActivate ? R.string.free_upgrades : R.string.subscription_validity);
        final KeyVerificationResult licenseInfo = licenseSettings
                .getLicenseInfo();
        String expiryDate = "";
        if (licenseInfo != null) {
            final ExpiryDate expiryDateInfo = licenseInfo
                    .getExpiry();
            if (expiryDateInfo != null) {
                expiryDate = expiryDateInfo.toString();
            }
        }

        expiry.setSummary(expiryDate);
        expiry.setKey("expiry");

        // The licensee is put in place of the $CUSTOMER_NAME$ placeholder, with an empty name when
        // there is no verification result. For a licensee named Acme, the summary is the
        // licensed_to text with Acme in the placeholder's place.
        final String summaryString = getResources().getString(R.string.licensed_to).replace("$CUSTOMER_NAME$", licenseInfo == null ? "" : licenseInfo.getLicensee());
        out.setSummary(summaryString);
        // An order row appears only when a purchase order id is stored. The row is found by its
        // key, so repeated refreshes reuse the same row and just replace its click listener.
        if (!CommonUtils.isNullOrEmpty(licenseSettings.getGoogleInAppOrderId())) {
            Preference orderId = ((PreferenceCategory) preferenceScreen
                    .findPreference("about")).findPreference("orderid");
            if (orderId == null) {
                orderId = new Preference(this);
            }
            ((PreferenceCategory) preferenceScreen.findPreference("about")).addPreference(orderId);
            orderId.setTitle("Purchase Info");
            orderId.setSummary("Tap to see purchase info");
            orderId.setKey("orderid");

            // Returns false so the default click handling still runs after the order dialog opens.
            orderId.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // show the message with order Id
                    new AlertDialog.Builder(LicenseKeyInfo.this)
                            .setTitle("Purchase Info!!")
                            .setMessage("Order Id: " + licenseSettings.getGoogleInAppOrderId())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    return false;
                }

            });
        }

        // Disabling the identifier Preference
        CustomPreference activateViaFile = (CustomPreference) preferenceScreen
                .findPreference("actPref");
        // The identifier type cannot be changed while the licensed details are shown.
        activateViaFile.setEnabled(false);
        if (activate != null) {
            // Set the preference title with activate or renew
            activate.setTitle(isActivate ? R.string.activate : R.string.renew);
            // Activate, titled Renew, is enabled only for subscription licenses. For other
            // licenses the row stays disabled, with the already-activated summary and the stored
            // activation date after a dash.
            activate.setEnabled(!isActivate);


            activate.setSummary(getResources().getString(R.string.already_activated).concat(" - ").concat(licenseSettings.getActivationDate()));
        }
        // Deactivate is enabled only when an activation code is stored. That same code is what
        // sends the deactivation worker to the server rather than down the local-file path.
        deactivate.setEnabled(!CommonUtils.isNullOrEmpty(licenseSettings
                .getActivationCode()));
        deactivate.setSummary(R.string.deactivate_enabled);

    }

    private void updateEnterpriseAgentPreference() {
        try {
            // The row is shown when the battery threshold is not negative and the agent binding
            // check passes: a threshold of 0.0 keeps the row and -1.0 removes it. Because the test
            // is a negated less-than, NaN also passes.
            if (!(licenseSettings.getBatteryThreshold() < 0.0) && CommonUtils.bindEnterpriseAgent()) {
                enterpriseAgentPreference.setSummary("Connection " +
                        licenseSettings.getAppVersionName());
                enterpriseAgentPreference.setTitle("EnterpriseAgent  v" +
                        getEnterpriseAgentVersion());
            } else {
                // The row is removed on each refresh where the test fails. Removing a row that is
                // already gone leaves the category unchanged.
                aboutCategory.removePreference(enterpriseAgentPreference);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Looks up the services that answer the agent action, takes the first match, and reads that
     * package's versionName into the static cache. When the binding check fails or nothing
     * matches, it returns the earlier cached value unchanged.
     */
    private String getEnterpriseAgentVersion() {
        if (CommonUtils.bindEnterpriseAgent()) {
            // find the services listening for the enterprise agent action
            Intent serviceIntent = new Intent("com.zallaren.enterpriseagent");
            List<ResolveInfo> matches =
                    ImportExportSettings.settingsManager.context.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (matches != null && matches.size() > 0) {
                // handle the case of multiple services matching up
                if (matches.size() > 1) {
                    // With several agents installed, only a warning is logged and the first entry
                    // in the package manager's result order is used.
                    FileLogger.logWarning("#initService  Mutiple EnterpriseAgents found unable to decide which one to use");
                    // just choose the first
                }
                ResolveInfo agentInfo = matches.get(0);
                if (agentInfo != null) {
                    // The explicit class name is set on the intent, but only the package name is
                    // used for the version lookup below.
                    serviceIntent.setClassName(agentInfo.serviceInfo.packageName, agentInfo.serviceInfo.name.toString());
                    String packageName = agentInfo.serviceInfo.packageName;
                    PackageInfo pInfo;
                    try {
                        pInfo = ImportExportSettings.settingsManager.context.
                                getPackageManager().
                                getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        pInfo = null;
                    }
                    enterpriseAgentVersion = pInfo.versionName;
                } else {
                    FileLogger.logWarning("#initService  unable to find enterpriseAgent service will try to connect using action");
                }
            }
        }
        return enterpriseAgentVersion;
    }

    /**
     * Clears the pending key and shows the deactivation progress dialog,
     * which starts the deactivation
     */
    private boolean requestDeactivation() {
        // Clears any pending activation key and shows progress dialog 787. Like requestActivation,
        // it returns false and leaves the result to the deactivation handler.
        pendingLicenseKey = "";
        showDialog(787);
        return false;
    }

    /**
     * Returns a String Message confirming the successful email dispatch
     */
    private static String getEmailSentMessage() {
        return "Issue details and resolution has been sent to your email address.";
    }

    // Creating Progess Bar Dialog for showing progress of acrtivation
    public ProgressDialog createProgressDialog(String title, String summary) {
        // Uses the full-screen style. show is attempted only while the activity is not finishing,
        // and a BadTokenException from a window that is gone is printed rather than thrown.
        ProgressDialog mProgressDialog = new ProgressDialog(this, R.style.full_screen_dialog);
        try {
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        // The content view is set after show, so the custom layout replaces the content the dialog
        // installs when it is first created. The title and summary views come from that layout.
        mProgressDialog.setCancelable(false); // Disable the back button
        mProgressDialog.setContentView(R.layout.progressdialog);
        TextView progressTitle = (TextView) mProgressDialog.findViewById(R.id.progressTitle);
        TextView progressSummary = (TextView) mProgressDialog.findViewById(R.id.progressSummary);
        progressTitle.setText(title);
        progressSummary.setText(summary);
        return mProgressDialog;
    }

    @Override
    public void finish() {
        // CommonUtils.unregisterActivity runs before super.finish, so it is called however the
        // activity is closed through finish.
        CommonUtils.unregisterActivity(this);
        super.finish();
    }

    /**
     * Receiving the Selected value from Keyboard Activity
     */
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
        // Only result code 2 is handled, and only for returnClass activate, which copies the
        // KEYBOARDMSG text into the activation field. Other results leave the field unchanged.
        if (aResultCode == 2) {
            if (null != aData) {
                String returnActivity = aData.getStringExtra("returnClass");
                switch (returnActivity) {
                    case "activate":
                        // To get keyboardMessage by using KeyBoardAct
                        keyboardMessage = aData.getStringExtra("KEYBOARDMSG");
                        // setting the keyboardMessage entered by user
                        keyEditText.setText(keyboardMessage);
                        break;
                }

            }
        }

    }

    /**
     * Initial Preference Activity Method
     *
     * @param savedInstanceState Preserving the last State of the Application
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IMEI and subscriber id rows filled at the end of onCreate rely on phone state
        // access, so that permission is requested up front.
        PermissionHelper.requestPhoneStatePermission(this, true);
        // The font is applied to the whole view tree from the root. A failure only prints the
        // trace, and the default fonts stay.
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/RobotoCondensed-Light.ttf");
            TypefaceApplier.applyTypeface(
                    (ViewGroup) findViewById(android.R.id.content)
                            .getRootView(), typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting the toolbar title and icon of the application
        if (ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surevideo"))
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.about_surevideo), R.drawable.surevideo_logo);
        // The toolbar title and icon depend on which substring the settings manager's package name
        // contains. The three checks are independent, so when none matches the toolbar keeps its
        // default title.
        if (ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock"))
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.about_surelock), R.drawable.ic_launcher);
        if (ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surefox"))
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.about_surefox), R.drawable.surefox_logo);

        // Checking if the Shared Preference is NULL or not
        if (null != licenseSettings) {
            // Everything below needs licenseSettings. When it is null, the else branch logs and
            // finishes the activity without building the screen.
            licenseSettings.getRadioSelection();
            licenseSettings.getIdentifierType();
            // The window is set up from the kiosk and login flags before the preference layout is
            // inflated.
            CommonUtils.configureWindow(this, licenseSettings.isKioskModeEnabled(), licenseSettings.isLoginRequired(), true);

            // Loading the xml file that contains the preference template
            // corresponding to KeyInfo screen
            addPreferencesFromResource(R.xml.keyinfo);
            // Get settings activity preference screen
            preferenceScreen = getPreferenceScreen();
            // Get the Preference for the identifier type
            final CustomPreference activateViaFile = (CustomPreference) preferenceScreen.findPreference("actPref");
            // All rows come from R.xml.keyinfo by key. The code casts them to CustomPreference, so
            // the layout must declare them with that type.
            CustomPreference versionPreference = (CustomPreference) preferenceScreen
                    .findPreference("version");
            enterpriseAgentPreference = preferenceScreen.findPreference("enterpriseAgentversion");
            final CustomPreference imeiPreference = (CustomPreference) preferenceScreen.findPreference("imei");
            final CustomPreference imsiPreference = (CustomPreference) preferenceScreen.findPreference("imsi");
            final CustomPreference wifiPreference = (CustomPreference) preferenceScreen.findPreference("wifimac");
            final CustomPreference btPreference = (CustomPreference) preferenceScreen.findPreference("btmac");
            final CustomPreference guidPreference = (CustomPreference) preferenceScreen.findPreference("guid");
            // Get the Preference for activate via key entry key
            final CustomPreference activatePreference = (CustomPreference) preferenceScreen.findPreference("activate");
            // Get the purchase preference
            final CustomPreference buyMePreference = (CustomPreference) preferenceScreen
                    .findPreference("buyMe");
            // Get the deactivate key preference
            CustomPreference deactivate = (CustomPreference) preferenceScreen
                    .findPreference("deactivate");
            // Instantiating the Pending File name
            pendingFileName = "";
            // Setting the SureLock specific title and package name
            if (licenseSettings.getClass().getPackage().getName().contains("surelock")) {
                // Setting the activity title
                setTitle(R.string.about_surelock);
                // Getting the SureLock Package name
                packageName = "com.zallaren.surelockwear";
            }
            // Setting the SureFox specific title and package name
            else if (licenseSettings.getClass().getPackage().getName().contains("surefox")) {
                // Setting the activity title
                setTitle(R.string.about_surefox);

                // Getting the SureFox Package name
                packageName = "com.zallaren.surefox";
            }

            // Setting the SureVideo specific title and package name
            else if (licenseSettings.getClass().getPackage().getName().contains("surevideo")) {

                // Setting the activity title
                setTitle(R.string.about_surevideo);

                // Getting the SureVideo Package name
                packageName = "com.zallaren.surevideo";

            }
            // Setting the Signage specific title
            else if (licenseSettings.getClass().getPackage().getName().contains("signage")) {
                // Setting the activity title
                setTitle(R.string.about_signage);
            }
            // An empty stored identifier name is shown as NONE.
            activateViaFile
                    .setSummary(licenseSettings.getIdentifierType().equals("") ? "NONE"
                            : licenseSettings.getIdentifierType());
            // Click Event on the identifier Preference on the Preference Screen
            if (activateViaFile != null) {
                // A click opens the identifier dialog unless it is already showing. Returning
                // false keeps the default click handling.
                activateViaFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        try {
                            // If preference Dialog is not already visible,
                            // then create and show the Dialog
                            if (preferenceIdDialog == null) {
                                showPreferenceIdDialog(preference, activateViaFile);
                            } else {
                                // If preference Dialog is not visible, then
                                // create and show the Dialog
                                if (preferenceIdDialog.isShowing()) {
                                    return false;
                                } else {
                                    showPreferenceIdDialog(preference,
                                            activateViaFile);
                                }
                            }
                        } catch (Exception exception) {
                            FileLogger.logWarning("Caught Exception in Opening Preference ID Dialog"
                                    + exception);
                        }
                        return false;
                    }
                });
            }
            // Set the event when change pref id
            activateViaFile
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        // For value changes on the identifier row, the new value must parse as an
                        // integer radio selection. Otherwise the change is logged and rejected by
                        // returning false.
                        @Override
                        public synchronized boolean onPreferenceChange(
                                Preference preference, Object newValue) {
                            try {
                                int selection = Integer.parseInt(newValue
                                        .toString());
                                licenseSettings.setRadioSelection(selection);
                                activateViaFile
                                        .setSummary(licenseSettings
                                                .getIdentifierType());
                            } catch (NumberFormatException nfe) {
                                FileLogger.logException(nfe);
                                return false;
                            }
                            return true;
                        }
                    });
            CustomPreference pinPreference = (CustomPreference) preferenceScreen.findPreference("back");
            final SurePreference donePreference = new SurePreference(this, getResources().getDrawable(R.drawable.done));
            donePreference.setTitle(R.string.mmDoneTitle);
            donePreference.setSummary(R.string.mmDoneText);
            donePreference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public final boolean onPreferenceClick(final Preference preference) {
                            if (MainSearchActivity.instance != null) {
                                MainSearchActivity.instance.closeActivity();
                            }
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                                onBackPressed();
                            }
                            return false;
                        }
                    });
            // The version row's title is the display message held by licenseSettings.
            versionPreference.setTitle(licenseSettings.getDisplayMessage());
            // aboutCategory must be set before updateEnterpriseAgentPreference, which may remove
            // the agent row from it.
            aboutCategory = (PreferenceCategory) preferenceScreen.findPreference("about");
            updateEnterpriseAgentPreference();
            // Outside store installs, the buy row is removed. Store installs in hidden mode lose
            // the Activate row instead, which matches what updateActivatedState does later.
            if (!CommonUtils.isInstalledFromPlayStore(this)) {
                aboutCategory.removePreference(buyMePreference);
            } else if (licenseSettings.isHiddenMode()) {
                // in standalone mode the activate preference is removed
                aboutCategory.removePreference(activatePreference);
            }
            // Start Purchase Activity
            buyMePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(LicenseKeyInfo.this,
                            SurePurchase.class));
                    return false;
                }
            });
            // hideDeviceInfo
            if (licenseSettings.isHideDeviceInfo()) {
                // Hiding device info also removes the Activate row and the whole deactivate
                // category. The else branch, which sets the identifier summaries and the activate
                // and deactivate listeners, is then skipped.
                PreferenceCategory deviceCategoryInfo = (PreferenceCategory) preferenceScreen
                        .findPreference("device_info");
                PreferenceCategory deactivateLicense = (PreferenceCategory) preferenceScreen.findPreference("deactivate_license");
                if (deviceCategoryInfo != null) {
                    preferenceScreen.removePreference(deviceCategoryInfo);
                }
                if (aboutCategory != null) {
                    aboutCategory.removePreference(activatePreference);
                }
                if (deactivateLicense != null) {
                    preferenceScreen.removePreference(deactivateLicense);
                }
            } else {
                // Click Event on the Deactivate Preference on the Preference
                // Screen
                deactivate
                        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                try {
                                    // A second tap while the deactivate dialog is showing is
                                    // ignored; otherwise a new dialog is built.
                                    if (deactivateDialog == null) {
                                        showDeactivateDialog(preference);
                                    } else {
                                        if (deactivateDialog.isShowing()) {
                                            return false;
                                        } else {
                                            showDeactivateDialog(preference);
                                        }
                                    }
                                } catch (Exception exception) {
                                    FileLogger.logWarning("Caught Exception in Opening Deactivate Surelock Dialog"
                                            + exception);
                                }
                                return false;
                            }
                        });
                // Same test as in updateActivatedState: hidden mode, no verification result, a
                // perpetual license or no stored key each select Activate. For example, a
                // subscription with a stored key outside hidden mode gives false and the Renew
                // title.
                isActivate = (licenseSettings.isHiddenMode())
                        || licenseSettings.getLicenseInfo() == null
                        || licenseSettings.getLicenseInfo().licenseType == LicenseType.PERPETUAL
                        || CommonUtils.isNullOrEmpty(licenseSettings.getLicenseKey());
                // Click Event on the Activate Via ActivationCode Preference on
                // the Preference Screen
                if (activatePreference != null) {
                    activatePreference

                            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                @Override
                                public boolean onPreferenceClick(Preference preference) {
                                    try {
                                        if (activateDialog == null) {
                                            showActivateDialog(preference, activatePreference);
                                        } else {
                                            if (activateDialog.isShowing()) {
                                                return false;
                                            } else {
                                                showActivateDialog(preference, activatePreference);
                                            }
                                        }
                                    } catch (Exception exception) {
                                        FileLogger.logWarning("Caught Exception in Opening Activate Surelock Dialog"
                                                + exception);
                                    }
                                    return false;
                                }
                            });
                }

                // Handling the Case when the EditText contains some value to be
                // activated
                activatePreference
                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public final synchronized boolean onPreferenceChange(
                                    Preference preference, Object newValue) {
                                // Handles a value written into the Activate row itself. An empty
                                // value shows the toast and a non-empty one starts activation.
                                // requestActivation returns false, so the listener returns false
                                // and the row's own stored value is not updated.
                                if (!CommonUtils.isNullOrEmpty(newValue
                                        .toString())) {
                                    if (requestActivation(newValue.toString())) {
                                        if (licenseSettings.isHiddenMode()) {
                                            updateActivatedState();
                                        } else {
                                            updateDeactivatedState();
                                        }
                                        return true;
                                    }
                                } else {
                                    //Adding an alert if activation code is empty
                                    Toast.makeText(getApplicationContext(), "Please enter activation code", Toast.LENGTH_LONG).show();
                                }
                                return false;
                            }
                        });
                // First refresh of the rows for the current mode; onResume repeats it each time
                // the screen comes to the front.
                if (licenseSettings.isHiddenMode()) {
                    updateActivatedState();
                } else {
                    updateDeactivatedState();
                }
                // Same order row setup as in updateDeactivatedState, which has already added the
                // row when not in hidden mode. The lookup by key keeps it to one row.
                if (!CommonUtils.isNullOrEmpty(licenseSettings.getGoogleInAppOrderId())) {
                    Preference orderId = ((PreferenceCategory) preferenceScreen
                            .findPreference("about")).findPreference("orderid");
                    if (orderId == null) {
                        orderId = new Preference(this);
                    }
                    ((PreferenceCategory) preferenceScreen.findPreference("about")).addPreference(orderId);
                    orderId.setTitle("Purchase Info");
                    orderId.setSummary("Tap to see purchase info");
                    orderId.setKey("orderid");

                    orderId.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // show the message with order Id
                            new AlertDialog.Builder(LicenseKeyInfo.this)
                                    .setTitle("Purchase Info!!")
                                    .setMessage("Order Id: " + licenseSettings.getGoogleInAppOrderId())
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                            return false;
                        }

                    });
                }
                // Each device identifier is read once here and shown as a summary. onResume does
                // not refresh them.
                imeiPreference
                        .setSummary(CommonUtils.getImei((Context) this));
                imsiPreference
                        .setSummary(CommonUtils.getSubscriberId2((Context) this));
                wifiPreference
                        .setSummary(CommonUtils.getMacAddress2(this));
                btPreference
                        .setSummary(CommonUtils.getBluetoothAddress(this));
                guidPreference.setSummary(licenseSettings.getOrCreateGuid());
            }
        } else {
            // Without shared settings the screen cannot be built, so the activity logs and closes.
            FileLogger.logMessage("SharedPref is NULL");
            finish();
        }
    }

    /**
     * Function to return the Dialog window and is called whenever the activity
     * needs to display dialog box of any type. The type is specified as a
     * parameter and the dialog type is fetched.
     */
    @Override
    protected Dialog onCreateDialog(int dialogType) {
        // Managed-dialog factory. 786 and 787 return the activation or deactivation progress
        // dialog, 788 returns the result dialog, and 790 saves the license, launches a success
        // confirmation and returns null. The platform caches non-null results and reuses them for
        // later showDialog calls with the same id.
        switch (dialogType) {
            case 786:
            case 787:
                String title;
                String desc;
                // The two progress ids differ only in their title and description strings.
                if (dialogType == 786) {
                    title = getString(R.string.activation);
                    desc = getString(R.string.activating_license);
                } else {
                    title = getString(R.string.deactivation);
                    desc = getString(R.string.deactivating_license);
                }
                // createProgressDialog has already called show. onPrepareDialog then starts the
                // worker thread for this id.
                ProgressDialog progressDialog = createProgressDialog(title, desc);
                return progressDialog;
            case 788:
                // Result dialog built from warning_dialogs with its single accept button. Its text
                // comes from the static dialogTitle and dialogMessage, which a handler sets just
                // before calling showDialog(788).
                final Dialog dialog = new Dialog(this, R.style.DialogDismiss);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.warning_dialogs);
                showSingleButtonLayout(dialog);
                CircledImageView acceptButton = (CircledImageView) dialog.findViewById(R.id.accept_eula_single);
                TextView dialogTitleTextView = (TextView) dialog.findViewById(R.id.dialog_title);
                TextView dialogMessageTextView = (TextView) dialog.findViewById(R.id.dialog_message);
                /** Clicking the Accept Button on the Showing Warning */
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogTitleTextView.setText(dialogTitle);
                dialogMessageTextView.setText(dialogMessage);
                // resultStatus goes back to empty once the result has been turned into a dialog.
                resultStatus = "";
                return dialog;
            // Because this case returns null, no dialog is cached. Every showDialog(790) repeats
            // this work, and onPrepareDialog is never called for it.
            case 790:
                try {
                    // The license is saved only if it is not already saved. The platform
                    // ConfirmationActivity then shows the success animation with the
                    // success_activate text.
                    if (!licenseSettings.isLicenseSaved()) {
                        licenseSettings.saveLicense();
                    }
                    Intent confirmationActivity = new Intent(this, ConfirmationActivity.class);
                    confirmationActivity.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
                    confirmationActivity.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.success_activate));
                    startActivity(confirmationActivity);

                    // After a successful activation, a set first-run flag is cleared.
                    if (DeviceSettings.isFirstRunDone()) {
                        DeviceSettings.setFirstRunDone(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Unknown ids return null, and so does id 790 after its work, since it has no return of
        // its own.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can name a row to highlight, the same way onResume handles the launch
        // intent.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, intent);
    }

    @Override
    protected void onPrepareDialog(int dialogType, final Dialog dialog) {
        /*
         * Before showing the dialog start the Thread doing the activation or
         * deactivation, which reports back through the Handler
         */
        Thread thread = null;
        // Runs on every showDialog for a cached dialog: a managed dialog is created once but
        // prepared each time. Each call builds a new Handler on the UI thread plus a worker
        // thread; only 786 and 787 reach thread.start, and any other id returns first.
        switch (dialogType) {
            case 787:
                // Deactivation handler. what 1 shows the result dialog titled Deactivation with
                // the text in msg.obj; what 2 dismisses the progress dialog and refreshes the
                // rows.
                final Handler deactivationHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                try {
                                    dialogTitle = getResources().getString(
                                            R.string.deactivation);
                                    dialogMessage = (String) msg.obj;
                                    // msg.obj carries either the success text or the mapped error
                                    // text.
                                    showDialog(788);
                                } catch (Exception exception) {
                                    FileLogger.logException(exception);
                                }
                                break;
                            case 2:
                                // Dismissing the Dialog and also updating the
                                // state of the Preferences
                                try {
                                    // dialog is the progress dialog passed to onPrepareDialog;
                                    // after dismissing it, the refresh picks the update method for
                                    // the current mode.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        if (licenseSettings.isHiddenMode()) {
                                            updateActivatedState();
                                        } else {
                                            updateDeactivatedState();
                                        }
                                    }
                                } catch (Exception exception) {
                                    FileLogger.logException(exception);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Worker thread. With a stored activation code the server deactivation is used;
                // otherwise the local license file is moved aside.
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (!CommonUtils.isNullOrEmpty(licenseSettings
                                    .getActivationCode())) {

                                ActivationClient.deactivateDevice(
                                        licenseSettings.getActivationCode(),
                                        LicenseKeyInfo.this,
                                        licenseSettings,
                                        new DataCallback() {
                                            @Override
                                            public void onSuccess(
                                                    Dictionary<String, List<String>> result) {
                                                // ResponseResult defaults to the text false when
                                                // missing, so a reply without it counts as a
                                                // failure. Only true, in any letter case, clears the
                                                // stored license; other replies join the server
                                                // message, the error_code_concat text and the error
                                                // code.
                                                try {
                                                    // Fetching the Value against
                                                    // ResponseResult
                                                    // Key
                                                    String responseResult = CommonUtils
                                                            .getListItemOrDefault(
                                                                    result,
                                                                    "ResponseResult",
                                                                    0,
                                                                    String.valueOf(false));
                                                    // If the response result is
                                                    // True
                                                    // then perform the
                                                    // deactivation
                                                    // related updates
                                                    if (responseResult
                                                            .equalsIgnoreCase("true")) {
                                                        // Setting the License
                                                        // File as empty
                                                        // string
                                                        licenseSettings
                                                                .setLicenseFile("");
                                                        // Setting the license
                                                        // key as empty
                                                        // string
                                                        licenseSettings
                                                                .setLicenseKey("");
                                                        // Setting the Customer
                                                        // Name asn empty
                                                        // string
                                                        licenseSettings
                                                                .setActivationName("");
                                                        // After the key, file and name are cleared, the
                                                        // license is marked inactive and the session reset,
                                                        // and then the success text is sent.
                                                        licenseSettings
                                                                .setActivated(false);
                                                        licenseSettings
                                                                .resetSession();
                                                        // Setting the value for
                                                        // result status
                                                        resultStatus = "SUCCESS";
                                                        // Sending Message the
                                                        // handler
                                                        deactivationHandler.sendMessage(Message
                                                                .obtain(deactivationHandler,
                                                                        1,
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.success_deactivate)));
                                                    } else {
                                                        // Fetching the Value
                                                        // against
                                                        // ResponseMessage key
                                                        String responseMsg = CommonUtils
                                                                .getListItem(
                                                                        result,
                                                                        "ResponseMessage",
                                                                        0);
                                                        // Fetching the Value
                                                        // against
                                                        // ResponseErrorCode key
                                                        String responseErrorCode = CommonUtils
                                                                .getListItem(
                                                                        result,
                                                                        "ResponseErrorCode",
                                                                        0);
                                                        // Setting the value for
                                                        // result status
                                                        resultStatus = "ERROR";
                                                        // Sending Message the
                                                        // handler
                                                        deactivationHandler.sendMessage(Message
                                                                .obtain(deactivationHandler,
                                                                        1,
                                                                        responseMsg
                                                                                .concat(getResources()
                                                                                        .getString(
                                                                                                R.string.error_code_concat))
                                                                                .concat(responseErrorCode)));
                                                    }
                                                } catch (Exception exception) {
                                                    // An exception here is mapped by
                                                    // handleDeactivationError, which sends its own what
                                                    // 1 and what 2. The finally block below sends
                                                    // another what 2 in every case.
                                                    handleDeactivationError(
                                                            deactivationHandler, exception);
                                                } finally {
                                                    deactivationHandler.sendMessage(Message
                                                            .obtain(deactivationHandler,
                                                                    2));
                                                }
                                            }

                                            @Override
                                            public void onError(
                                                    Exception exception) {
                                                // Failures reported by the client go straight to the
                                                // error mapper, which ends with what 2.
                                                handleDeactivationError(
                                                        deactivationHandler, exception);
                                            }
                                        });
                            } else {
                                // Backup the license file and delete the
                                // original
                                File backupFile = new File(
                                        Environment
                                                .getExternalStorageDirectory(),
                                        "42gears_surefox.lic_bak");
                                // Local path: an existing writable backup is deleted first, so the
                                // rename below can use its name.
                                if (backupFile.exists() && backupFile.canWrite()) {
                                    backupFile.delete();
                                }
                                File existingLicense = new File(
                                        Environment
                                                .getExternalStorageDirectory(),
                                        "42gears_surefox.lic");
                                // The current license file is renamed to the backup name; then the
                                // stored file, key and name are cleared and the session reset.
                                existingLicense.renameTo(backupFile);
                                // Setting the License File as empty string
                                licenseSettings.setLicenseFile("");
                                // Setting the license key as empty string
                                licenseSettings.setLicenseKey("");
                                // Setting the Customer Name as empty string
                                licenseSettings.setActivationName("");
                                // This path reports success through what 1 with the
                                // success_deactivate text.
                                licenseSettings.resetSession();
                                // Setting the value for result status
                                resultStatus = "SUCCESS";
                                // Sending Message the handler
                                deactivationHandler.sendMessage(Message.obtain(deactivationHandler,
                                        1, getResources()
                                                .getString(
                                                        R.string.success_deactivate)));
                            }
                        } catch (final Exception exception) {
                            // Any exception from either path is turned into a message by
                            // handleDeactivationError.
                            handleDeactivationError(deactivationHandler,
                                    exception);
                        }
                    }
                };
                break;
            case 786:
                // Activation handler. what 1 and what 2 work as in the deactivation handler; what
                // 790 calls showDialog(790), which saves the license and shows the success
                // confirmation.
                final Handler activationHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                try {
                                    dialogTitle = getResources().getString(
                                            R.string.activation);
                                    dialogMessage = (String) msg.obj;
                                    showDialog(788);
                                } catch (Exception exception) {
                                    FileLogger.logException(exception);
                                }
                                break;
                            case 2:
                                try {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        if (licenseSettings.isHiddenMode()) {
                                            updateActivatedState();
                                        } else {
                                            updateDeactivatedState();
                                        }
                                    }
                                } catch (Exception exception) {
                                    FileLogger.logException(exception);
                                }
                                break;
                            case 790:
                                try {
                                    showDialog(790);
                                } catch (Exception exception) {
                                    FileLogger.logException(exception);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {

                            // Activation of a new key is done through the
                            // license server, otherwise the key is checked
                            // locally against the stored key
                            if (isActivate) {
                                // Server activation sends the pending key together with the
                                // identifier type, server URL and sync token from licenseSettings.
                                // The reply arrives in onSuccess or onError.
                                ActivationClient.activateDevice(
                                        pendingLicenseKey,
                                        licenseSettings.getActPrefIdType(),
                                        licenseSettings.getServerUrl(),
                                        licenseSettings.getSyncToken(),
                                        LicenseKeyInfo.this,
                                        licenseSettings,
                                        new DataCallback() {
                                            @Override
                                            public void onSuccess(
                                                    Dictionary<String, List<String>> result) {
                                                // As with deactivation, a missing ResponseResult
                                                // reads as false, and only true in any letter case
                                                // counts as a match.
                                                try {
                                                    // Fetching the Value
                                                    // against ResponseResult
                                                    // Key
                                                    String responseResult = CommonUtils
                                                            .getListItemOrDefault(
                                                                    result,
                                                                    "ResponseResult",
                                                                    0,
                                                                    String.valueOf(false));
                                                    // If the response result
                                                    // is True which means
                                                    // the
                                                    // Activation Code is
                                                    // matched and the
                                                    // Activation is
                                                    // Possible
                                                    if (responseResult
                                                            .equalsIgnoreCase("true")) {
                                                        String customerName = CommonUtils
                                                                .getListItem(
                                                                        result,
                                                                        "ResponseName",
                                                                        0);
                                                        // The license key returned by the server is checked
                                                        // first. If licenseSettings reports it invalid, the
                                                        // error text carries the stored error code, or
                                                        // UNKNOWN when there is no verification result, and
                                                        // the method returns; the finally block still sends
                                                        // what 2.
                                                        String receivedLicenseKey = CommonUtils
                                                                .getListItem(
                                                                        result,
                                                                        "ResponseLicKey",
                                                                        0);
                                                        if (licenseSettings.isKeyInvalid(receivedLicenseKey)) {
                                                            resultStatus = "ERROR";
                                                            // Sending
                                                            // Message the
                                                            // handler
                                                            activationHandler.sendMessage(Message
                                                                    .obtain(activationHandler,
                                                                            1,
                                                                            getResources()
                                                                                    .getString(
                                                                                            R.string.invalid_lic_key)
                                                                                    .replace(
                                                                                            "$ERROR_CODE$",
                                                                                            licenseSettings
                                                                                                    .getLicenseInfo() == null ?
                                                                                                    "UNKNOWN" :
                                                                                                    String.valueOf(
                                                                                                            licenseSettings
                                                                                                                    .getLicenseInfo().errorCode))));
                                                            return;
                                                        }
                                                        // Only after that check are the pending key and the
                                                        // customer name from the reply stored. The 790
                                                        // message is delayed by 200 ms while the finally
                                                        // block sends what 2 at once, so the progress dialog
                                                        // is dismissed and the rows refreshed before the
                                                        // confirmation appears.
                                                        licenseSettings.setLicenseKey(pendingLicenseKey);
                                                        // Setting the
                                                        // customer
                                                        // name to the
                                                        // value
                                                        // received from
                                                        // the Server
                                                        licenseSettings.setActivationName(customerName);
                                                        // Sending
                                                        // Message the
                                                        // handler
                                                        activationHandler.sendMessageDelayed(Message
                                                                        .obtain(activationHandler,
                                                                                790,
                                                                                getResources()
                                                                                        .getString(
                                                                                                R.string.success_activate)),
                                                                200);
                                                    } else {
                                                        // Fetching the
                                                        // Value against
                                                        // ResponseMessage
                                                        // key
                                                        String responseMsg = CommonUtils
                                                                .getListItem(
                                                                        result,
                                                                        "ResponseMessage",
                                                                        0);
                                                        // Fetching the
                                                        // Value against
                                                        // ResponseErrorCode
                                                        // key
                                                        String responseErrorCode = CommonUtils
                                                                .getListItem(
                                                                        result,
                                                                        "ResponseErrorCode",
                                                                        0);
                                                        // For this specific
                                                        // Error Code a popup
                                                        // is shown instead of
                                                        // the Error Screen
                                                        if (responseErrorCode
                                                                .equalsIgnoreCase("20000427")) {
                                                            // For this one error code, an alert with the
                                                            // email-sent text is posted to the handler's thread
                                                            // instead of the result dialog. resultStatus is left
                                                            // unchanged, and the finally block still sends what
                                                            // 2.
                                                            handler_post:
                                                            activationHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The alert is built inside the posted Runnable, so
                                                                    // it is created on the handler's UI thread. It
                                                                    // cannot be cancelled, and its only button just
                                                                    // closes it.
                                                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                                                            LicenseKeyInfo.this)
                                                                            .create();
                                                                    alertDialog
                                                                            .setTitle("Activation Error!!");
                                                                    alertDialog
                                                                            .setMessage(getDialogMessage());
                                                                    alertDialog
                                                                            .setCancelable(false);
                                                                    if (Build.VERSION.SDK_INT >= 3)
                                                                        alertDialog
                                                                                .setButton(
                                                                                        Dialog.BUTTON_POSITIVE,
                                                                                        "Okay, got it!",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(
                                                                                                    DialogInterface dialog,
                                                                                                    int which) {
                                                                                            }
                                                                                        });
                                                                    alertDialog
                                                                            .setIcon(android.R.drawable.ic_dialog_alert);
                                                                    alertDialog
                                                                            .show();
                                                                }
                                                            });
                                                        } else {
                                                            // Other failures join the server message, the
                                                            // error_code_concat text and the code. For message
                                                            // Expired and code 12, the dialog shows Expired,
                                                            // then that joining text, then 12.
                                                            resultStatus = "ERROR";
                                                            // Sending
                                                            // Message the
                                                            // handler
                                                            activationHandler.sendMessage(Message
                                                                    .obtain(activationHandler,
                                                                            1,
                                                                            responseMsg
                                                                                    .concat(getResources()
                                                                                            .getString(
                                                                                                    R.string.error_code_concat))
                                                                                    .concat(responseErrorCode)));
                                                        }
                                                    }
                                                } catch (Exception exception) {
                                                    handleActivationError(
                                                            activationHandler,
                                                            exception);
                                                } finally {
                                                    // Sent in every case, including the early return
                                                    // after an invalid key and the popup path.
                                                    activationHandler.sendMessage(Message
                                                            .obtain(activationHandler,
                                                                    2));
                                                }
                                            }

                                            @Override
                                            public void onError(
                                                    Exception exception) {
                                                // Failures reported by the client go to
                                                // handleActivationError, which maps them and then
                                                // sends what 2.
                                                handleActivationError(
                                                        activationHandler, exception);
                                            }
                                        });
                            } else {
                                // Local path, taken when isActivate is false. The entered key is
                                // upper-cased with the device locale before it is compared, so
                                // ab12 becomes AB12.
                                String licenseKey = pendingLicenseKey
                                        .toUpperCase(Locale
                                                .getDefault());
                                // The key is rejected when verifyLicense accepts the stored and
                                // entered keys but checkCredentials does not. Any other outcome,
                                // including verifyLicense failing, stores the entered key as the
                                // activation code.
                                if (licenseSettings
                                        .verifyLicense(
                                                licenseSettings
                                                        .getLicenseKey(),
                                                licenseKey)
                                        && !licenseSettings
                                        .checkCredentials(
                                                licenseSettings
                                                        .getLicenseKey(),
                                                licenseKey)) {
                                    // Setting the value for result status
                                    resultStatus = "ERROR";
                                    // Before the error is reported, the stored key is passed to
                                    // isKeyInvalid and then marked invalid.
                                    licenseSettings
                                            .isKeyInvalid(licenseSettings
                                                    .getLicenseKey());
                                    licenseSettings
                                            .markKeyInvalid(licenseSettings
                                                    .getLicenseKey());
                                    // Show the error and update the state
                                    activationHandler.sendMessage(Message.obtain(
                                            activationHandler,
                                            2));
                                    // Here what 2 is sent before what 1, so the progress dialog is
                                    // dismissed and the rows refreshed before the error dialog
                                    // appears.
                                    activationHandler.sendMessage(Message.obtain(
                                            activationHandler,
                                            1,
                                            getResources()
                                                    .getString(
                                                            R.string.invalid_lic_key)
                                                    .replace(
                                                            "$ERROR_CODE$",
                                                            licenseSettings
                                                                    .getLicenseInfo() == null ?
                                                                    "UNKNOWN" :
                                                                    String.valueOf(
                                                                            licenseSettings
                                                                                    .getLicenseInfo().errorCode))));
                                } else {
                                    // Storing the entered license key
                                    licenseSettings
                                            .setActivationCode(licenseKey);
                                    // Success sends what 2 at once and the confirmation 200 ms
                                    // later, the same order as the server path.
                                    activationHandler.sendMessage(Message
                                            .obtain(activationHandler,
                                                    2));
                                    // Showing the Activation Success
                                    // Message
                                    activationHandler.sendMessageDelayed(Message
                                                    .obtain(activationHandler,
                                                            790,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.success_activate)),
                                            200);
                                }
                            }
                        } catch (final Exception exception) {
                            // Exceptions on either path, including those thrown by the client call
                            // itself, go through handleActivationError.
                            handleActivationError(activationHandler,
                                    exception);
                        }

                    }
                };
                break;
            default:
                // Ids other than 786 and 787 leave thread null, so returning here keeps
                // thread.start from being called on null.
                return;
        }
        // The worker starts after its handler exists, so every message it sends has a target on
        // the UI thread.
        thread.start();
    }

    /** Actions to be performed when the activity is brought to Front */
    @Override
    protected void onResume() {
        super.onResume();
        // The launch intent may name a row to highlight.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
        // Update the state of the Preferences of the LicenseKeyInfo
        updateDeactivatedState();
        // Only one of the two refreshes acts, since each checks isHiddenMode, so their order does
        // not matter. The one that acts also recomputes isActivate for the next activation.
        updateActivatedState();
        updateEnterpriseAgentPreference();
        // A pending APK is opened only when storage is mounted and the file exists. The name is
        // then cleared so a later resume does not reopen it, while a file that is not there yet
        // keeps the name for the next resume.
        if (!CommonUtils.isNullOrEmpty(pendingFileName) && Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/" + pendingFileName);
            if (file.exists()) {
                openApkFile(this, pendingFileName);
                pendingFileName = "";
            }
        }
    }

    /** Actions to be performed when the activity goes in backgroud */
    @Override
    protected void onStop() {
        super.onStop();
        /**
         * Cancel the Downloading of APK and dismiss the Download
         * Progress bar
         */

        if (downloadTask != null) {
            // cancel(true) lets the running download be interrupted, and the reference is dropped
            // so it is not cancelled twice.
            if (Build.VERSION.SDK_INT >= 3)
                downloadTask.cancel(true);
            downloadTask = null;
        }
        // The download progress dialog is closed too, so a cancelled download does not leave a
        // dialog on screen that cannot be dismissed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
