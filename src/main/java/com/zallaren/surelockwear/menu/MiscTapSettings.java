/*
 * Lets the user set how many taps open the settings, accepting only 4 to 60 and saving the value
 * through SettingsStore. onCreate wires one preference whose click opens a custom dialog built by
 * showTapDialog. The dialog's accept button parses the text field, stores a valid value or shows
 * managed dialog 1005, and refreshes the preference summary. On SDK 23 and below, tapping the
 * field launches KeyBoardAct, whose result comes back through onActivityResult into the tapInput
 * field of the most recent dialog. The preference is disabled with a branded message when
 * LicenseChecker.verifyStoredKey returns true.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.Constants;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.ui.TypefaceApplier;
import com.zallaren.common.ui.KeyBoardAct;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;

public final class MiscTapSettings extends PreferenceActivityWithToolbar {
    PreferenceScreen prefScreen;
    TextView titleView;
    TextView messageView;
    CircledImageView singleButton;
    FrameLayout singleButtonLayout;
    FrameLayout doubleButtonLayout;
    //we handle the keyboard requests; this info will be sent to Keyboard Act
    String keyboardRequest=null;
    //we extract the data/result from keyboard Act here
    String keyboardResult="";
    /**
     * Text field of the dialog most recently built by showTapDialog; onActivityResult writes
     * keyboard results here, so a dialog must have been built before a keyboard result arrives.
     */
    EditText tapInput;
    /**
     * Set in onCreate; the dialog and change listeners refresh its summary and default value from
     * SettingsStore after each edit.
     */
    CustomPreference tapPreference;
    /**
     * Null until the first dialog is built; the click listener checks it so a second dialog is not
     * opened while one is visible.
     */
    Dialog tapDialog=null;

    /**
     * Builds the summary by replacing every '5' character in the resource text with the stored tap
     * count, e.g. a stored 12 turns each '5' into '12'.
     */
    String getTapSummary() {
        String defaultString = getResources().getString(R.string.enterSettingsNumTapsInfo);
        defaultString = defaultString.replace("5",  String.valueOf(SettingsStore.getEnterSettingsNumTaps()));
        return defaultString;
    }

        /**
         * Looks up the warning layout's views into fields so onCreateDialog can set their text and
         * visibility; a failed lookup is only printed, leaving those fields as they were.
         */
        private void initWarningDialog(Dialog dialog) {
            try {
                singleButtonLayout = (FrameLayout)dialog.findViewById(R.id.singlebtnlayout);
                singleButton = (CircledImageView)dialog.findViewById(R.id.accept_eula_single);
                titleView = (TextView)dialog.findViewById(R.id.dialog_title);
                titleView.setVisibility(View.VISIBLE);
                messageView = (TextView) dialog.findViewById(R.id.dialog_message);
                doubleButtonLayout = (FrameLayout)dialog.findViewById(R.id.doublebtnlayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 carries keyboard text, and the returnClass extra must match the
        // "miscTap" request class sent by the input field's click listener; the request code is
        // not checked.
        switch (resultCode) {
            case 2:
                if (data != null) {
                    switch (data.getStringExtra("returnClass")) {
                        case "miscTap":
                            keyboardResult = data.getStringExtra("KEYBOARDMSG");
                            tapInput.setText(keyboardResult);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

    }

    void showTapDialog(final Preference preference) {
        try{
            // A fresh dialog is built on every call, so the fields and listeners below always
            // refer to the current one.
            tapDialog = new Dialog(preference.getContext(), R.style.DialogDismiss);
            tapDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tapDialog.setContentView(R.layout.about_dialogs);
            TextView dialogMessage = (TextView) tapDialog.findViewById(R.id.dialog_message);
            dialogMessage.setVisibility(View.VISIBLE);
            tapInput=(EditText)tapDialog.findViewById(R.id.dialog_edittext);
            TextView dialogTitleText = (TextView) tapDialog.findViewById(R.id.dialog_title);
            CircledImageView accept_eula = (CircledImageView) tapDialog.findViewById(R.id.accept_eula);
            CircledImageView decline_eula = (CircledImageView) tapDialog.findViewById(R.id.decline_eula);
            LinearLayout fileNameLayout=(LinearLayout)tapDialog.findViewById(R.id.filepathlayout);
            fileNameLayout.setVisibility(View.VISIBLE);
            dialogMessage.setText(R.string.enterSettingsNumTapsMessage);
            dialogTitleText.setText(R.string.enterSettingsNumTapsLabel);

            // Prefills the stored count as text, so accepting unchanged text stores the same value
            // again.
            tapInput.setText(SettingsStore.getEnterSettingsNumTaps() + "");
            tapInput.setHorizontallyScrolling(true);
            tapInput.setSingleLine(true);
            tapInput.setMaxLines(1);
            tapInput.setSelection(tapInput.getText().length());//puts the cursor at the end of the text
            tapInput.setHint(getString(R.string.misctapshintshort));
            accept_eula.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    try {
                        // Values 4 through 60 are stored; e.g. 3 or 61 shows dialog 1005, and
                        // non-numeric text throws and does the same, leaving the stored count
                        // unchanged.
                        int tapNum = Integer.parseInt(tapInput.getText().toString());
                        if (tapNum > 3 && tapNum <= 60) {
                            SettingsStore.setEnterSettingsNumTaps(tapNum);
                        } else {
                            showDialog(1005);
                        }
                    } catch (NumberFormatException nfe) {
                        showDialog(1005);
                        FileLogger.logException(nfe);
                    }

                    // Runs on both paths, so after a rejection the summary shows the previous
                    // stored count and the dialog still closes.
                    tapPreference.setSummary(getTapSummary());
                    tapPreference.setDefaultValue(SettingsStore.getEnterSettingsNumTaps());
                    if((tapDialog != null))
                        tapDialog.dismiss();
                }
            });
            decline_eula.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if((tapDialog != null))
                        tapDialog.dismiss();
                }
            });
            tapInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The in-app keyboard is used only on SDK 23 and below; on newer versions the
                    // field is edited directly.
                    if(Build.VERSION.SDK_INT <= 23) {
                        Intent i = new Intent(MiscTapSettings.this, KeyBoardAct.class);
                        keyboardRequest = Constants.KEYBOARD_REQ;
                        i.putExtra("KEYBOARDREQ", keyboardRequest);
                        i.putExtra("requestClass", "miscTap");
                        startActivityForResult(i, 1);
                    }
                }
            });
            tapDialog.setCancelable(true);
            tapDialog.show();
        } catch (Exception e){
            e.printStackTrace();
            FileLogger.logWarning("Caught Exception in Showing Misc Num Tap Dialog" + e);
        }
    }

    @Override
    public final void finish() {
        // Unregisters from CommonUtils before the normal finish, including the early finish in
        // onCreate.
        CommonUtils.unregisterActivity(this);
        super.finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without loaded settings, or when HomeScreen.isBusy() is false, the screen hands off to
        // HomeScreen and returns before any preference is touched, since later steps read
        // SettingsStore.settings.
        if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
            startActivity(new Intent(this, HomeScreen.class)
                    .putExtra("LaunchedManually", true));
            finish();
            return;
        }

        final String title = getResources().getString(R.string.miscSettingsLabel);
        CommonUtils.setToolbarTitle(this.toolbar, title, R.drawable.ic_launcher);

        CommonUtils.applyDisplaySettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);

        addPreferencesFromResource(R.xml.misctapsettings);
        setTitle(R.string.miscSettingsInfo);

        prefScreen = getPreferenceScreen();

        // Font failures are only printed, so the screen still loads with default fonts.
        try {
            Typeface typefaceLight = null;
            typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();

            TypefaceApplier.applyTypeface(viewGroup, typefaceLight);
        }catch(Exception e) {
            e.printStackTrace();
        }

        tapPreference = (CustomPreference) prefScreen.findPreference("enterSettingsNumTaps");

        // A true result from verifyStoredKey locks the preference and replaces the tap-count
        // summary with a branded message.
        if (LicenseChecker.verifyStoredKey()) {
            tapPreference.setEnabled(false);
            tapPreference.setSummary(ConfigLoader.getBrandedString(R.string.trial_password_change_msg, this));
        } else {
            tapPreference.setEnabled(true);
            tapPreference.setSummary(getTapSummary());
        }

        tapPreference.setDefaultValue(SettingsStore.getEnterSettingsNumTaps());

        // Applies the same 4 to 60 rule as the dialog's accept button; returning false stops the
        // framework from persisting newValue because SettingsStore holds the value.
        tapPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try{
                    int tapNum = Integer.parseInt(newValue.toString());
                    if (tapNum > 3 && tapNum <= 60) {
                        SettingsStore.setEnterSettingsNumTaps(tapNum);
                    } else {
                        showDialog(1005);
                    }
                } catch (NumberFormatException nfe){
                    showDialog(1005);
                    FileLogger.logException(nfe);
                }

                tapPreference.setSummary(getTapSummary());
                tapPreference.setDefaultValue(SettingsStore.getEnterSettingsNumTaps());

                return false; // we handled persisting on our own
            }
        });

        // A new dialog is built only when none exists or the previous one is hidden, so repeated
        // clicks don't stack dialogs; exceptions are logged rather than thrown.
        tapPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try{
                    if((tapDialog == null)) {
                        showTapDialog(preference);
                    } else if(tapDialog.isShowing()) {
                        return false;
                    } else {
                        showTapDialog(preference);
                    }
                } catch (Exception e) {
                    FileLogger.logWarning("Caught Exception in Opening Misc Num Tap Dialog" + e);
                }
                return false;
            }
        });

    }

    /**
     * Builds the out-of-range warning for id 1005; showDialog manages it, creating it on first use
     * and reusing it afterwards.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch(id) {
            case 1005:
                dialog = new Dialog(this, R.style.DialogDismiss);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_dialogs);
                initWarningDialog(dialog);
                // Only the single-button row is shown, and its button just dismisses the dialog.
                singleButtonLayout.setVisibility(View.VISIBLE);
                doubleButtonLayout.setVisibility(View.GONE);
                titleView.setText(R.string.invalid_value);
                messageView.setText(R.string.val_between_4and60);

                singleButton.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {

                        if((dialog != null))
                            dialog.dismiss();
                    }
                });
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Apply the tapped element in the intent if any again
        CommonUtils.highlightPreference(getListView(), prefScreen, intent);
    }

    /**
     * Re-applies preference highlighting from the launching intent each time the screen comes to
     * the foreground; onNewIntent does the same for an intent delivered to a running instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.highlightPreference(getListView(), prefScreen, getIntent());
    }
}
