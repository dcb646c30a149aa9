/*
 * Single app mode settings screen: a preference list whose listeners store the enable flag, the
 * run-once flag, the launch delay and an exit file through UserPrefs, most of them keyed by the
 * user name from the launching intent. Enabling, run-once and export steps open custom dialogs
 * built on shared view fields that bindWarningViews or fillDialogText fill, so each dialog must be
 * bound right before its listeners are set. Export runs from the export dialog into
 * exportSettings, which may stop at an overwrite dialog and call itself again with overwrite
 * allowed. onWindowFocusChanged puts the checkboxes back in line with the stored values.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.wearable.view.CircledImageView;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.CustomPreferences.CustomCheckPreference;
import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.CustomPreferences.PermissionHelper;
import com.zallaren.common.tool.Constants;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.common.ui.FileAcceptFilter;
import com.zallaren.common.ui.TypefaceApplier;
import com.zallaren.common.ui.KeyBoardAct;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * When Enabled only selected applications gets executed. 
 * This activity has controls to customize controls when single app mode is active. 
 */
public class SingleAppMode extends PreferenceActivityWithToolbar {

	/**
	 * Default file name which gets used as default exit file.
	 */
	public static String exitFileName = "SL_SAM_EXIT_.txt";

	/**
	 * Screen to display content
	 */
	PreferenceScreen screen;

	/**
	 * Buttons of the run once warning dialog and texts of the warning dialogs.
	 */
	CircledImageView acceptEulaButton;

	/**
	 * Set by fillDialogText from the dialog it is given, so these refer to the last run-once
	 * dialog built.
	 */
	CircledImageView declineEulaButton;

	/**
	 * dialogTitle and dialogMessage are reassigned each time bindWarningViews binds a warning
	 * layout, so they point at the newest bound dialog.
	 */
	TextView dialogTitle;

	TextView dialogMessage;

	/**
	 * Object Declaration for object R.layout.warning_dialogs.xml
	 */
	CircledImageView acceptSingleButton;

	CircledImageView acceptDoubleButton;

	CircledImageView declineDoubleButton;

	/**
	 * Callers toggle the visibility of these two rows to pick between the one-button and the
	 * two-button form of the warning layout.
	 */
	FrameLayout singleButtonLayout;

	FrameLayout doubleButtonLayout;

	/**
	 * Delay input of the delay dialog.
	 */
	EditText delayEdit;

	/**
	 * Object declaration for enableSamPreference, delayPreference, runOncePreference , exportPreference.
	 */
	private CustomCheckPreference enableSamPreference;

	/**
	 * Opens the delay dialog on click; its summary shows the stored delay followed by the
	 * milliseconds label.
	 */
	CustomPreference delayPreference;

	/**
	 * Enabled only while single app mode is on; its checked state mirrors the stored run-once
	 * value, where 1 means checked.
	 */
	CustomCheckPreference runOncePreference;

	/**
	 * Its summary reports the outcome of the last export attempt.
	 */
	CustomPreference exportPreference;

	/**
	 * String variable used for username.
	 */
	String userName = "";

	/**
	 * String variable used for reboot message.
	 */
	String rebootMessage = "";

	/*
	 * Returns the content written to the exit file, built from the stored password with a new
	 * random salt.
	 */
	private static final String getSettingsData(Context ctx) throws GeneralSecurityException {
		// A fresh 16-byte salt from SecureRandom makes each export different even when the
		// password is unchanged.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		// The password goes through sha512Hex before PBKDF2, so anything checking the file has to
		// apply the same two steps with the stored salt.
		return exitFileContent(CommonUtils.sha512Hex(SettingsStore.getPassword(ctx)), salt);
	}

	/**
	 * The salt and a salted, slow hash (PBKDF2) of the hashed password, "salt:hash" in Base64.
	 * SamExitChecker checks a found exit file with the salt it holds.
	 */
	public static String exitFileContent(String hashedPassword, byte[] salt) throws GeneralSecurityException {
		// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key yields a 32-byte hash; a
		// GeneralSecurityException from the key factory reaches the caller.
		byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec(hashedPassword.toCharArray(), salt, 10000, 256)).getEncoded();
		// NO_WRAP keeps each part on one line; 16 salt bytes give 24 Base64 characters and 32 hash
		// bytes give 44, so the content is 69 characters with the colon.
		return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
	}

	/**
	 * Message shown in the warning dialog.
	 */
	static String warningMessage = "";

	/**
	 * Bind view R.id.warning_dialogs.xml
	 */
	@SuppressWarnings("deprecation")
	private void bindWarningViews (final Dialog eulaDialog) {
		// Lookups run in order; an exception stops the remaining ones and is only printed.
		try {
			singleButtonLayout = (FrameLayout) eulaDialog.findViewById(R.id.singlebtnlayout);
			acceptSingleButton = (CircledImageView) eulaDialog.findViewById(R.id.accept_eula_single);
			dialogTitle = (TextView) eulaDialog.findViewById(R.id.dialog_title);
			dialogTitle.setVisibility(View.VISIBLE);
			dialogMessage = (TextView) eulaDialog.findViewById(R.id.dialog_message);
			doubleButtonLayout = (FrameLayout) eulaDialog.findViewById(R.id.doublebtnlayout);
			declineDoubleButton = (CircledImageView) eulaDialog.findViewById(R.id.decline_eula_double);
			acceptDoubleButton = (CircledImageView) eulaDialog.findViewById(R.id.accept_eula_double);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kept as a field so the click listeners can dismiss it and the delay preference can tell
	 * whether one is already showing.
	 */
	Dialog delayDialog = null;

	/**
	 *  This function is used to show delay dialog for single app mode. The dialog 
	 *  contains an edit text where user can enter delay and an icon to accept user entered delay value. 
	 */
	@SuppressWarnings("deprecation")
	void showDelayDialog (Preference preference) {
		TextView dialogText;
		CircledImageView dialogButtonAccept, dialogButtonDecline;
		TextView title;
		try {
			// A new dialog is built on every call and the field then points at the newest one.
			delayDialog = new Dialog(preference.getContext(), R.style.DialogDismiss);
			delayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			delayDialog.setContentView(R.layout.about_dialogs);

			dialogText = (TextView) delayDialog.findViewById(R.id.dialog_message);
			dialogText.setVisibility(View.VISIBLE);

			// Stored in a field so onActivityResult can write keyboard input back into the current
			// delay dialog.
			delayEdit = (EditText) delayDialog.findViewById(R.id.dialog_edittext);
			title = (TextView) delayDialog.findViewById(R.id.dialog_title);
			dialogButtonAccept = (CircledImageView) delayDialog.findViewById(R.id.accept_eula);
			dialogButtonDecline = (CircledImageView) delayDialog.findViewById(R.id.decline_eula);
			LinearLayout filePathLayout = (LinearLayout) delayDialog.findViewById(R.id.filepathlayout);
			filePathLayout.setVisibility(View.VISIBLE);

			dialogText.setText(R.string.samDelayInfo);
			title.setText(R.string.samDelay);
			delayEdit.setHint(getString(R.string.millisecondshintshort));

			dialogButtonAccept.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Empty input shows a toast and closes the dialog without storing
						// anything.
						if (delayEdit.getText().toString().equals("") || delayEdit.getText().toString() == null) {
							Toast.makeText(getApplicationContext(), "Value cannot be empty", Toast.LENGTH_SHORT).show();
							delayDialog.dismiss();
						} else {
							// Values of 100 or more are stored and echoed into the summary, e.g.
							// "250" becomes 250 plus the milliseconds label; "99" only shows a
							// toast; text such as "abc" or a number too large for an int goes to
							// the NumberFormatException branch.
							int delay = Integer.parseInt(String.valueOf(delayEdit.getText().toString()));
							if (delay >= 100) {
								UserPrefs.setSingleAPPDelay(SingleAppMode.this, UserPrefs.userId, delay);
								delayPreference.setSummary(UserPrefs.getSingleAPPDelay(SingleAppMode.this, UserPrefs.userId) + " "
										+ getResources().getString(R.string.milliseconds));
							} else if (delay < 100) {
								Toast.makeText(getApplicationContext(), "Delay should be greater than 99ms", Toast.LENGTH_SHORT).show();
								delayDialog.dismiss();
							}
						}

						// Each path that does not throw ends here, so the dialog closes after
						// accept whatever the outcome.
						if (delayDialog != null) delayDialog.dismiss();
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Value is not a valid number", Toast.LENGTH_SHORT).show();
						if (delayDialog != null) delayDialog.dismiss();
					}
				}
			});

			dialogButtonDecline.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (delayDialog != null) delayDialog.dismiss();
				}
			});

			delayEdit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// On API 23 and below a tap opens KeyBoardAct for numeric entry, with request
					// code 1; its answer comes back through onActivityResult. On newer versions
					// the tap does nothing extra.
					if (Build.VERSION.SDK_INT <= 23) {
						Intent intent = new Intent(SingleAppMode.this, KeyBoardAct.class);
						keyboardRequest = Constants.NUMERIC_KEYBOARD;
						intent.putExtra("KEYBOARDREQ", keyboardRequest);
						intent.putExtra("requestClass", "singleAppMode");
						startActivityForResult(intent, 1);  //adding result for activity to get callback
					}
				}
			});

			delayDialog.setCancelable(true);
			delayDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.logMessage("Caught Exception in SAM Time Delay Dialog" + e);
		}
	}

	/**
	 * Variables declared for exportDialog.
	 */
	Dialog exportDialog = null;

	/**
	 * Keyboard type passed to KeyBoardAct under KEYBOARDREQ.
	 */
	String keyboardRequest = null;

	/**
	 * Last text returned by the keyboard activity.
	 */
	String keyboardResult = "";

	/**
	 * Shows the dialog to choose where the exit file gets exported.
	 */
	@SuppressWarnings("deprecation")
	private void showExportDialog () {
		try {
			// Rebuilt on every call; onCreateDialog returns this field as the managed dialog.
			exportDialog = new Dialog(this, R.style.DialogDismiss);
			exportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Boolean allowSelection = true;
			exportDialog.setContentView(R.layout.about_dialogs);
			LinearLayout  layout = (LinearLayout) exportDialog.findViewById(R.id.filepathlayout1);
			layout.setVisibility(View.VISIBLE);
			
			TextView title = (TextView) exportDialog.findViewById(R.id.dialog_title);
			final EditText pathEditText = (EditText) exportDialog.findViewById(R.id.dialog_edittext1);
			ImageView fileSelectIcon = (ImageView) exportDialog.findViewById(R.id.file_select_icon1);
			CircledImageView acceptBtn = (CircledImageView) exportDialog.findViewById(R.id.accept_eula);
			CircledImageView declineBtn = (CircledImageView) exportDialog.findViewById(R.id.decline_eula);
			// TYPE_NULL keeps the soft keyboard from editing the path while it stays selectable,
			// so the path changes only through the default below or the file browser.
			pathEditText.setInputType(InputType.TYPE_NULL);
			pathEditText.setTextIsSelectable(true);
			
			if (fileSelectIcon != null) {
				// Browsing needs mounted external storage; otherwise the icon is disabled and a
				// toast explains why.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					fileSelectIcon.setEnabled(true);
					fileSelectIcon.setImageResource(R.drawable.browse);
				} else {
					fileSelectIcon.setEnabled(false);
					fileSelectIcon.setImageResource(R.drawable.browse_disabled);
					Toast.makeText(getApplicationContext(), R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
				}
			}
			
			if (fileSelectIcon != null) {
				fileSelectIcon.setOnClickListener(v -> {
					// The callback is set statically on AndroidFileBrowser, so this dialog's path
					// field receives whatever file the browser reports next.
					AndroidFileBrowser.setCallback(new FileAcceptFilter() {
						@Override
						public boolean accept(File file) {
							// Any file passed to accept is written into the path field and
							// accepted.
							pathEditText.setText(file.getAbsolutePath());
							pathEditText.setSelection(pathEditText.getText().length());
							return true;
						}

						@Override 
						public boolean acceptWithHidden(File file, boolean canSelect) {
							// The path is filled only when canSelect is true, and canSelect is
							// returned as the verdict.
							if (allowSelection) {
								if (canSelect) {
									pathEditText.setText(file.getAbsolutePath());
									pathEditText.setSelection(pathEditText.getText().length());
								}
								return canSelect;
							} else {
								return false;
							}
						}
					});
					// The browser's static multiSelect and selectMode are set, before it starts,
					// from the same two settings that onCreate passes to applyWindowSettings.
					AndroidFileBrowser.multiSelect = SettingsStore.settings.isNotFirstRun();
					AndroidFileBrowser.selectMode = SettingsStore.settings.isAboveLockScreenActive();
					startActivity(new Intent(getApplicationContext(), com.zallaren.common.ui.AndroidFileBrowser.class));
				});
			}
			
			title.setText(R.string.exportSettingsLabel);
			// The default path is the exit file name at the external storage root, with the cursor
			// placed at the end.
			pathEditText.setText(new File(Environment.getExternalStorageDirectory(), exitFileName).getAbsolutePath());
			pathEditText.setSelection(pathEditText.getText().length());
			
			acceptBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The storage permission is requested before the write is attempted.
					PermissionHelper.requestStoragePermission(SingleAppMode.this, true);
					String file = pathEditText.getText().toString();
					// An empty path skips the export and only closes the dialog.
					if (!CommonUtils.isNullOrEmpty(file)) {
						// exportSettings returns true both after writing and when it stops to ask
						// about overwriting; only a null pendingExportFile means the file was
						// written, so in the other case success is reported by the overwrite
						// dialog instead.
						if (exportSettings(file, false)) {
							if(null == pendingExportFile) {
								exportPreference.setSummary(R.string.export_sam_success);
								showDialog(DLG_EXPORT_SUCCESS);
							}
						} else {
							// False covers a directory target, a failure while building the
							// content, and a failed write.
							exportPreference.setSummary(R.string.export_sam_error);
						}
					}
					if(null != exportDialog)
						exportDialog.dismiss();
				}
			});
			
			declineBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(null != exportDialog) {
						exportDialog.dismiss();
					}
				}
			});
			
			exportDialog.setCancelable(true);
			exportDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.logMessage("Caught Exception in opening SAM Export Dialog" + e);
		}
	}

	/**
	 * Existing file waiting for the overwrite confirmation.
	 */
	File pendingExportFile;


	/**
	 * Writes the exit file; asks before overwriting an existing file.
	 */
	boolean exportSettings (String fileString, boolean startIfExists) {
		FileLogger.logEntry();
		FileLogger.logMessage("Overwrite: " + startIfExists);
		// Cleared on each call so that a null value afterwards tells the caller no overwrite
		// question is pending.
		pendingExportFile = null;
		if (fileString != null && !CommonUtils.isNullOrEmpty(fileString)) {
			try {
				FileLogger.logMessage("file: " + fileString);
				File ff = new File(fileString);
				// A directory path gets the default file name appended, e.g. a folder d becomes
				// d/SL_SAM_EXIT_.txt.
				if (ff.exists() && ff.isDirectory()) {
					ff = new File(fileString, exitFileName);
				} 
				// If even that name is a directory, nothing is written.
				if (ff.exists() && ff.isDirectory()) {
					FileLogger.logMessage("file:" + fileString + " exists but it is directory");
					FileLogger.logExit();
					return false;
				}
				// An existing file without startIfExists is parked in pendingExportFile while the
				// overwrite dialog is shown; true is returned so callers do not report an error
				// while the answer is pending.
				if (ff.exists() && !startIfExists) {
					FileLogger.logMessage("waiting for confirmation for file overriding 1");
					pendingExportFile = ff;
					if(null != pendingExportFile)
						showOverwriteDialog().show();
					FileLogger.logMessage("waiting for confirmation for file overriding 2");
					FileLogger.logExit();
					return true;
				}
				FileLogger.logMessage("Retriving data for export");
				// The content is rebuilt with a new salt on each export; an exception here or
				// while writing is logged and leads to false.
				String value = getSettingsData(SingleAppMode.this);
				FileLogger.logMessage("SETTINGS FILE retrieved");
				if (CommonUtils.writeFile(ff.getAbsolutePath(), value)) {
					FileLogger.logExit();
					FileLogger.logMessage("Sucessfully written file");
					return true;
				}
				FileLogger.logMessage("Something went wrong while writing file");
			} catch (Exception ee) {
				FileLogger.logException(ee);
			}
		} else {
			FileLogger.logMessage("File path is null or empty");
		}
		FileLogger.logExit();
		return false;
	}

	/**
	 * Dialog ids.
	 */
	private static final int DLG_WARNING = 18;

	/**
	 * Ids for the managed dialogs built in onCreateDialog; Activity caches the dialog created for
	 * an id until removeDialog is called for it.
	 */
	private static final int DLG_EXPORT_FILE = 101;

	private static final int DLG_EXPORT_SUCCESS = 102;

	/**
	 * Builds, but does not show, a two-button dialog naming pendingExportFile, which must be set
	 * first because its name goes into the message; the caller shows it.
	 */
	private Dialog showOverwriteDialog () {
		 
		/**
		 * Declaring a Dialog Class to show Message on overwriting existing file.
		 */
		Dialog alertDialog = new Dialog(SingleAppMode.this, R.style.DialogDismiss);
		 
		/**
		 * Hiding the title of the dialog window
		 */
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/**
		 * The layout which will contain buttons.
		 */ 
		alertDialog.setContentView(R.layout.warning_dialogs);
		
		// Binding has to come before the visibility and listener calls below, which act on the
		// shared fields it fills.
		bindWarningViews(alertDialog);
		
		/**
		 * Showing only the layout with two buttons.
		 */
		singleButtonLayout.setVisibility(View.GONE);
		doubleButtonLayout.setVisibility(View.VISIBLE);		
		
		/**
		 * Setting Title of the Dialog Menu.
		 */
		dialogTitle.setText(R.string.file_exists);
		
		/**
		 * Setting Description for the Dialog Menu.
		 */
		dialogMessage.setText(getResources().getString(R.string.file_exists_info).replace("$FILENAME$",
																	pendingExportFile.getName()));
		
		/**
		 * Assigning OnClickListener View for the AcceptButton on the Dialog Menu.
		 */
		acceptDoubleButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Calls exportSettings again with overwrite allowed; the path is read before that
				// call clears pendingExportFile, so the same file is written.
				if (exportSettings(pendingExportFile.getAbsolutePath(), true)) {
					exportPreference.setSummary(R.string.export_sam_success);
					showDialog(DLG_EXPORT_SUCCESS);
				} else {
					exportPreference.setSummary(R.string.export_sam_error);
				}
				if (alertDialog != null) alertDialog.dismiss();
			}
		});
		
		/**
		 * Assigning OnClickListener View for the DeclineButton on the Dialog Menu.
		 */
		declineDoubleButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Declining restores the default export summary and writes nothing.
				exportPreference.setSummary(R.string.exportSettingsInfo);
				if (alertDialog != null) alertDialog.dismiss();
			}
		});
		
		return alertDialog;
	}

	/**
	 * showRunOnceWarning() is called to show the Run Once warning message Dialog.
	 */
	public void showRunOnceWarning () {
		final Dialog eulaDialog = new Dialog(SingleAppMode.this, R.style.DialogDismiss);
		eulaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout depends on the screen: round with a nonzero navigation bar height gets the
		// chin layout, other round screens get the round layout, and square screens get the square
		// one.
		if (CommonUtils.isScreenRound2(getApplicationContext())) {
			if (CommonUtils.getNavBarHeight(getApplicationContext()) != 0) {
				eulaDialog.setContentView(R.layout.screen_scrollable_dialog_chin);
			} else {
				eulaDialog.setContentView(R.layout.wear_eula_dialog);
			}
		} else {
			eulaDialog.setContentView(R.layout.wear_eula_dialog_square);
		}

		// fillDialogText assigns acceptEulaButton and declineEulaButton, so it must run before the
		// listeners below are set.
		fillDialogText(eulaDialog,
				getString(R.string.runOnlyOnceWarning),
				getString(R.string.single_app_warning));

		// Not cancelable, so the dialog closes only through one of its two buttons.
		eulaDialog.setCancelable(false);
		acceptEulaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Accepting stores run-once as 0 and shows the checkbox unchecked with the
				// disabled summary.
				UserPrefs.setRunOnce(SingleAppMode.this,
						userName, 0);
				runOncePreference.setChecked(false);
				runOncePreference.setSummary(R.string.runOnceSummaryDisabled);
				eulaDialog.dismiss();
			}
		});
		declineEulaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Declining leaves the stored value unchanged; onWindowFocusChanged then resets
				// the checkbox from it once focus returns.
				eulaDialog.dismiss();
			}
		});
		eulaDialog.show();
	}

	/**
	 * Add description for EULA dialog.
	 * @param eulaDialog
	 * @param dialogTitle
	 * @param dialogText
	 */
	public void fillDialogText (final Dialog eulaDialog, String dialogTitle, String dialogText) {
		// The dialog must use a layout with these ids; the two buttons are stored in fields for
		// the caller to wire up.
		acceptEulaButton = (CircledImageView) eulaDialog.findViewById(R.id.accept_eula);
		declineEulaButton = (CircledImageView) eulaDialog.findViewById(R.id.decline_eula);
		TextView title = (TextView) eulaDialog.findViewById(R.id.dialog_title_eula);
		TextView text = (TextView) eulaDialog.findViewById(R.id.dialog_text_eula);
		LinearLayout topLayout = (LinearLayout) eulaDialog.findViewById(R.id.topLinearlay);
		topLayout.setBackgroundColor(getResources().getColor(R.color.grey_background));
		title.setTextColor(getResources().getColor(R.color.title1));
		text.setTextColor(getResources().getColor(R.color.title2));
		title.setText(dialogTitle);
		text.setText(dialogText);
	}

	/**
	 * Receives the delay typed in the keyboard activity (result code 2).
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with returnClass "singleAppMode" is handled; the text goes into
		// delayEdit of the latest delay dialog, where accept must still be pressed to store it.
		if (resultCode == 2) {
			if (data != null) {
				String requestClass = data.getStringExtra("returnClass");
				switch (requestClass) {
					case "singleAppMode":
						keyboardResult = data.getStringExtra("KEYBOARDMSG");
						delayEdit.setText(keyboardResult);
					break;
				}
			}
		}
	}

	
	/**
	 * Creates and initializes Preference screen associated with Single App Mode activity.  
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without loaded settings or a busy home screen, the screen hands over to HomeScreen and
		// finishes before any preference is wired up.
		if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			return;
		}
		// The UserName extra keys most of the per-user values read and stored below.
		userName = this.getIntent().getExtras().getString("UserName");

		CommonUtils.setToolbarTitle(toolbar, getResources().getString(
				R.string.single_app_mode), R.drawable.ic_launcher);

		CommonUtils.applyWindowSettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
		addPreferencesFromResource(R.xml.singleappmode);
		setTitle(R.string.mmSurelockSettingTitle);
		screen = getPreferenceScreen();

		try {
			// Font loading is best effort; a failure only leaves the default font in place.
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
			TypefaceApplier.applyTypeface((ViewGroup) findViewById(android.R.id.content).getRootView(), tf);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Done preference that closes this screen.

		PreferenceCategory preCat = (PreferenceCategory) screen.findPreference("back");
		SurePreference backbutton = new SurePreference(this, getResources().getDrawable(R.drawable.done));
		backbutton.setTitle(R.string.mmDoneTitle);
		backbutton.setSummary(R.string.mmDoneText);
		// Tapping Done first closes the search activity if one is open, then leaves this screen.
		backbutton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public final boolean onPreferenceClick (Preference preference) {
				if (MainSearchActivity.instance != null)
					MainSearchActivity.instance.closeActivity();
				onBackPressed();
				return false;
			}
		});
		enableSamPreference = (CustomCheckPreference) screen.findPreference("cbEnableSAM");
		/* Fetch from permanent storage and set value */
		if (UserPrefs.isSingleAppMode(SingleAppMode.this, userName)) {
			enableSamPreference.setChecked(true);
		} else {
			enableSamPreference.setChecked(false);
		}

		enableSamPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public synchronized boolean onPreferenceChange (Preference preference, Object newValue) {
				// newValue is the checkbox's proposed state; returning false keeps the old state.
				boolean userSelection = Boolean.parseBoolean(newValue.toString());
				
				// The app list is refreshed first when HomeScreen flags a reload, so the lookup
				// below sees current apps.
				if (HomeScreen.reloadApps)
					HomeScreen.refreshAppList();

				if (userSelection) {
					// If findSingleIntent finds nothing among LicenseChecker.activeItems, the
					// sam_disabled3 warning is shown, the flag is stored as false and false is
					// returned so the box stays unchecked.
					if (SureLockUtils.findSingleIntent(LicenseChecker.activeItems) == null) {
						warningMessage = getResources().getString(R.string.sam_disabled3);
						removeDialog(DLG_WARNING);
						showDialog(DLG_WARNING);
						UserPrefs.setSingleAppMode(SingleAppMode.this, userName, false);
						return false;
					} else {
						// A reboot notice is added when system dialogs are suppressed or a restart
						// is pending, with its text picked by
						// SureLockUtils.isSupportedAndroidVersion.
						if (UserPrefs.isSuppressSystemDialogs(getApplicationContext(), userName) || SettingsStore.isRestartRequired()) {
							if (SureLockUtils.isSupportedAndroidVersion()) {
								rebootMessage = getString(R.string.rebootToast_kitkat);
							} else {
								rebootMessage = getString(R.string.rebootToast);
							}
						}

						warningMessage = getResources().getString(R.string.singleAppModeWarning).concat("\n" + rebootMessage);
						// $TAPS$ is replaced with the configured tap count, e.g. a count of 5 puts
						// the digit 5 into the text.
						warningMessage = warningMessage.replace("$TAPS$", String.valueOf(SettingsStore.getEnterSettingsNumTaps()));
						// removeDialog drops the cached dialog so onCreateDialog builds it again
						// with the new warningMessage; without it the first message built would be
						// shown again.
						removeDialog(DLG_WARNING);
						showDialog(DLG_WARNING);

						// Enabling also turns run-once on, both in the checkbox and in storage as
						// 1.
						UserPrefs.setSingleAppMode(SingleAppMode.this, userName, true);
						runOncePreference.setEnabled(true);
						runOncePreference.setChecked(true);

						UserPrefs.setRunOnce(SingleAppMode.this, userName, 1);
					}
				} else {
					// Disabling stores false, disables and unchecks the run-once checkbox, and
					// stores run-once as 0.
					UserPrefs.setSingleAppMode(SingleAppMode.this, userName, false);

					runOncePreference.setEnabled(false);

					runOncePreference.setChecked(false);

					runOncePreference.setSummary(R.string.runOnceSummaryDisabled);
					UserPrefs.setRunOnce(SingleAppMode.this, userName, 0);
				}
				return true;
			}
		});
		delayPreference = (CustomPreference) screen.findPreference("editSAMDelay");
		// Only editable users may change the delay.
		if (CommonUtils.isEditableUser(userName)) {
			delayPreference.setEnabled(true);
		} else {
			delayPreference.setEnabled(false);
		}
		// The delay is read and written under UserPrefs.userId rather than userName.
		delayPreference.setSummary(UserPrefs.getSingleAPPDelay(SingleAppMode.this, UserPrefs.userId) + " "
				+ getResources().getString(R.string.milliseconds));

		delayPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick (Preference preference) {
				try {
					// A new dialog opens unless the previous one is still showing, so repeated
					// taps do not stack dialogs.
					if (delayDialog == null) {
						showDelayDialog(preference);
					} else if (delayDialog.isShowing()) {
						return false;
					} else {
						showDelayDialog(preference);
					}
				} catch (Exception e) {
					FileLogger.logMessage("Caught Exception in opening SAM Time Delay Dialog" + e);
				}
				return false;
			}
		});
		delayPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange (Preference preference, Object o) {
				try {
					// Values arriving as a preference change follow the same 100 ms minimum;
					// anything smaller, or text that is not a number, is refused with false.
					int delay = Integer.parseInt(String.valueOf(o));
					if (delay >= 100) {
						UserPrefs.setSingleAPPDelay(SingleAppMode.this, UserPrefs.userId, delay);
						delayPreference.setSummary(UserPrefs.getSingleAPPDelay(SingleAppMode.this, UserPrefs.userId) + " "
								+ getResources().getString(R.string.milliseconds));
						return true;
					}
				} catch (NumberFormatException nfe) {
				}
				return false;

			}
		});

		// Run-once is enabled only while single app mode is stored as on.
		runOncePreference = (CustomCheckPreference) findPreference("run");
		if (UserPrefs.isSingleAppMode(SingleAppMode.this, userName)) {
			runOncePreference.setEnabled(true);
			runOncePreference.setSummary(R.string.runOnceSummary);
		} else {
			runOncePreference.setEnabled(false);
			runOncePreference.setSummary(R.string.runOnceSummaryDisabled);
		}
		runOncePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange (Preference preference, Object newValue) {
				// Checking stores 1 at once; unchecking only asks through showRunOnceWarning, and
				// true lets the box show unchecked until the user answers.
				Boolean userAllowedToRun = Boolean.parseBoolean(newValue.toString());
				if (userAllowedToRun) {
					UserPrefs.setRunOnce(SingleAppMode.this, userName, 1);
					runOncePreference.setSummary(R.string.runOnceSummary);
				} else {
					showRunOnceWarning();
				}
				return true;
			}
		});
		exportPreference = (CustomPreference) screen.findPreference("exportSAMExitFile");
		exportPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public synchronized boolean onPreferenceClick (Preference preference) {
				// DLG_EXPORT_FILE is handled in onCreateDialog(int, Bundle), which builds and
				// shows the export dialog.
				showDialog(DLG_EXPORT_FILE);
				return false;
			}
		});

	}

	/**
	 * Creating the dialog for showing
	 */
	@Override
	protected Dialog onCreateDialog (int id) {
		// Builds only DLG_WARNING, taking its text from warningMessage at build time.
		switch (id) {
			case DLG_WARNING:

				/**
				 * Declaring a Dialog Class to show Warning message on Single App Mode Enabled.
				 */
				Dialog dialog = new Dialog(SingleAppMode.this, R.style.DialogDismiss);
				/**
				 * Hiding the title of the dialog window
				 */
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				/**
				 * The layout which will contain buttons.
				 */
				dialog.setContentView(R.layout.warning_dialogs);

				bindWarningViews(dialog);

				/**
				 * Showing the layout with a single button.
				 */
				singleButtonLayout.setVisibility(View.VISIBLE);
				/**
				 * Setting Dialog Title.
				 */
				dialogTitle.setText(R.string.enableSPMLabel);
				/**
				 * Setting Dialog Description.
				 */
				dialogMessage.setText(warningMessage);
				/**
				 * Assigning OnClickListener View for the AcceptButton on the Dialog Menu.
				 */
				final Dialog alertDialog = dialog;
				// The single button only closes the dialog.
				acceptSingleButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (alertDialog != null) alertDialog.dismiss();
					}
				});

				return dialog;

			default:
				return super.onCreateDialog(id);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog (int id, Bundle args) {
		switch (id) {
			// showExportDialog shows the dialog itself and leaves it in exportDialog, which is
			// returned as the managed dialog; if one is already showing, that one is returned.
			case DLG_EXPORT_FILE:
				try {
					if (exportDialog == null || !exportDialog.isShowing()) {
						showExportDialog();
					}
				} catch (Exception e) {
					FileLogger.logMessage("Caught Exception in opening SAM Export Dialog" + e);
				}
				return exportDialog;

			case DLG_EXPORT_SUCCESS:
				/**
				 * Declaring a Dialog Class to show the instructions for the exported exit file.
				 */
				Dialog success = new Dialog(SingleAppMode.this, R.style.DialogDismiss);
				/**
				 * Hiding the title of the dialog window
				 */
				success.requestWindowFeature(Window.FEATURE_NO_TITLE);
				/**
				 * The layout which will contain buttons.
				 */
				if(CommonUtils.isScreenRound2(getApplicationContext())) {
					// Round screens with a nonzero navigation bar height use warning_dialogs_chin;
					// all others use warning_dialogs.
					if(CommonUtils.getNavBarHeight(getApplicationContext())!=0 ) {
						success.setContentView(R.layout.warning_dialogs_chin);
					} else {
						success.setContentView(R.layout.warning_dialogs);
					}
				}else {
					success.setContentView(R.layout.warning_dialogs);
				}
				
				// Binding moves the shared view fields to this dialog before they are set up
				// below.
				bindWarningViews(success);

				/**
				 * Showing only the layout with a single button.
				 */
				singleButtonLayout.setVisibility(View.VISIBLE);
				doubleButtonLayout.setVisibility(View.GONE);
				/**
				 * Setting Dialog Title.
				 */
				dialogTitle.setText(R.string.sam_exit_instruction_dialoge_title);
				/**
				 * Setting Dialog Description.
				 */
				dialogMessage.setText(R.string.sam_exit_instruction_dialoge_detail);
				/**
				 * Assigning OnClickListener View for the AcceptButton on the Dialog Menu.
				 */
				final Dialog alertSuccess = success;
				acceptSingleButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (alertSuccess != null) alertSuccess.dismiss();

					}
				});
				return success;

		}
		// Any other id goes to the framework, whose default calls onCreateDialog(int) and so
		// reaches DLG_WARNING.
		return super.onCreateDialog(id, args);
	}

	/**
	 * Adjust the scroll and onscreen focus when activity is re-instantiated.
	 */
	@Override
	protected void onNewIntent (Intent newIntent) {
		super.onNewIntent(newIntent);
		// Hands the new intent to highlightPreference together with the list and the screen.
		CommonUtils.highlightPreference(getListView(), screen, newIntent);
	}


	/**
	 * onResume() is called to adjust the scroll and onscreen focus when activity is re-instantiated.
	 */
	@Override
	protected void onResume () {
		super.onResume();
		// Runs the highlight step again with getIntent() each time the screen resumes.
		CommonUtils.highlightPreference(getListView(), screen, getIntent());
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When the window regains focus, e.g. after a dialog closes, both checkboxes are reset
		// from stored values; run-once counts as on only when the stored value is 1.
		if (hasFocus) {
			enableSamPreference.setChecked(UserPrefs.isSingleAppMode(SingleAppMode.this,
					userName));
			if (UserPrefs.getRunOnce(SingleAppMode.this, userName) == 1) {
				runOncePreference.setChecked(true);

				runOncePreference.setSummary(R.string.runOnceSummary);
			} else {
				runOncePreference.setChecked(false);

				runOncePreference
						.setSummary(R.string.runOnceSummaryDisabled);
			}
		}
	}
}
