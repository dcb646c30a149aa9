/*
 * Provides a preference screen where the user imports settings from a file or the cloud, exports
 * them to a file, picks an automatic import source and resets everything to defaults. Preference
 * clicks call showDialog with an id. onCreateDialog builds each dialog once, and onPrepareDialog
 * starts the worker thread for the import, cloud and reset progress dialogs each time they are
 * shown. Worker threads and cloud callbacks report back through Handlers created on the main
 * thread, and the Message.what value chooses between showing a result and dismissing a progress
 * dialog. Static fields carry state between these steps and to other screens: the settings
 * manager, the pending import path, the import preference whose summary shows results, and the
 * default export file name.
 */
package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.wearable.view.CircledImageView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.CustomPreferences.PermissionHelper;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.FileLogger;

import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.Date;
import java.util.Dictionary;
import java.util.List;

public class ImportExportSettings extends PreferenceActivityWithToolbar {

	private PreferenceScreen preferenceScreen;
	/**
	 * Looked up by key in onCreate; a click on each opens a dialog id or another screen, and the
	 * export entries also show export results in their summaries.
	 */
	private CustomPreference exportPreference,importCloudPreference,exportCloudPreference;
	/**
	 * Static so the import result handler and the import dialog's listeners can write the result
	 * into its summary; assigned in onCreate.
	 */
	private static CustomPreference importPreference;
	private CustomPreference resetPreference;
	/**
	 * Must be assigned by the code that starts this screen; onCreate starts the app's launch
	 * intent and finishes when settingsManager is null.
	 */
	public static DeviceSettings settingsManager, settingsProvider;
	/**
	 * Handoff from the import dialog's OK button to the import thread started in onPrepareDialog,
	 * which clears it right after reading, so each path is imported once.
	 */
	private static String importFilePath = "";
	/**
	 * Returned by getCloudImportId as the id sent with the cloud import request.
	 */
	private static String cloudImportId = "";
	/**
	 * Gate for the cloud export started in onPrepareDialog; it is cleared after one run, so
	 * showing the progress dialog again does not export again.
	 */
	private boolean pendingCloudExport = false;
	/**
	 * Needed when a cloud export succeeds, because the success callback records the new cloud id
	 * through its writable database.
	 */
	public static SQLiteOpenHelper databaseHelper;
	/**
	 * These view fields are filled by bindDialogViews from the last dialog it was given, and
	 * createOverwriteDialog reads them right after.
	 */
	private TextView dialogTitleView;
	private TextView dialogMessageView;

	private FrameLayout doubleButtonLayout, singleButtonLayout;
	private CircledImageView declineDoubleButton;
	private CircledImageView acceptDoubleButton;
	AlertDialog cloudResultDialog = null;
	ProgressDialog cloudProgressDialog = null;
	/**
	 * Written by the cloud handlers just before showDialog(DIALOG_CLOUD_RESULT); static so the
	 * cached result dialog can read the latest text in its show listener.
	 */
	private static String cloudDialogTitle, cloudDialogMessage;

	/**
	 * Created for DIALOG_IMPORT_PROGRESS and dismissed by importResultHandler when an import
	 * result arrives.
	 */
	private ProgressDialog importProgressDialog;
	ProgressDialog resetProgressDialog;
	InputMethodManager inputMethodManager;
	Dialog overwriteDialog = null;
	/**
	 * File awaiting overwrite confirmation, set by exportSettingsToFile and read by
	 * createOverwriteDialog and its accept button; every export attempt resets it to null first.
	 */
	private File pendingOverwriteFile;
	public static boolean resetConfirmed = false;
	/** Set right before an export so that DeviceSettings keeps the AppLock PIN in the exported map (one call). */
	public static boolean exportInProgress = false;
	Dialog resetDialog = null;
	AlertDialog settingsFileDialog = null;
	Dialog importFileDialog = null;
	Dialog exportFileDialog = null;
	Dialog importSourceDialog = null;
	Dialog resetDialogOnDecline = null;
	Dialog resetDialogOnAccept = null;
	Dialog autoImportDialog = null;
	/**
	 * Base name for the prefilled import and export paths and for exports into a folder. An export
	 * to a name containing a dot replaces it, so after exporting to /sdcard/backup/conf.xml
	 * later-built dialogs prefill conf.xml.
	 */
	public static String defaultFileName = "Settings";

	/**
	 * Turns a StatusCode into the user-facing text that importResultHandler shows for every result
	 * other than the three it words itself.
	 */
	public static String describeImportResult(Context context, StatusCode result) {
		// The mapping follows the declaration order of StatusCode constants, not their names.
		// Reordering or inserting enum constants changes which message each result shows. Ordinals
		// above 7 fall to the unknown-error text, and ordinal 5 is resolved through LicenseManager
		// rather than plain resources.
		switch(result.ordinal()) {
			case 0:
				return context.getResources().getString(R.string.import_success);
			case 1:
				return context.getResources().getString(R.string.err_empty_xml);
			case 2:
				return context.getResources().getString(R.string.err_malformed_xml);
			case 3:
				return context.getResources().getString(R.string.err_illegal_node);
			case 4:
				return context.getResources().getString(R.string.err_invalid_input);
			case 5:
				return ConfigLoader.getBrandedString(R.string.err_exceed_trial_limit , context);
			case 6:
				return context.getResources().getString(R.string.err_incompatible_product);
			case 7:
				return context.getResources().getString(R.string.err_incompatible_platform);
			default:
				return context.getResources().getString(R.string.err_unknown_error);
		}
	}


	/**
	 * Created along with the activity, so it is bound to the main thread; file import threads and
	 * cloud callbacks post results here, so summaries and dialogs change on that thread.
	 */
	private final Handler importResultHandler = new Handler(){
		@Override
		public synchronized void handleMessage(Message msg) {
			switch (msg.what) {
			// Both the file import thread and the cloud import callback report through this value.
			case DIALOG_IMPORT_PROGRESS:
				try {
					// A null or non-StatusCode object, for example a null return from
					// importSettings, is shown as cannot-read rather than as a specific error.
					if(msg.obj != null && msg.obj instanceof StatusCode){
						StatusCode result = (StatusCode) msg.obj;
						
						switch (result)
						{
							// SUCCESS, FILE_NOT_FOUND and FILE_IS_EMPTY get their own summaries
							// and no toast. Any other code shows the error label followed by the
							// describeImportResult text, both in the summary and in a short toast.
							case SUCCESS:
								importPreference.setSummary(R.string.import_success);
								break;
							case FILE_NOT_FOUND:
								importPreference.setSummary(R.string.import_file_not_found);
								break;
							case FILE_IS_EMPTY:
								importPreference.setSummary(R.string.import_file_is_empty);
								break;
							default:
								importPreference.setSummary(ImportExportSettings.this.getResources().getString(R.string.error) + ": " + describeImportResult(ImportExportSettings.this, result));
								Toast.makeText(ImportExportSettings.this, ImportExportSettings.this.getResources().getString(R.string.error) + ": " + describeImportResult(ImportExportSettings.this, result), Toast.LENGTH_SHORT).show();
								break;
						}
					}else{
						importPreference.setSummary(R.string.cannot_read_settings);
					}
				} catch (Exception e) {
					FileLogger.logException(e);
				}finally{
					if(importProgressDialog != null){
						try {
							importProgressDialog.dismiss();
						} catch (Exception e) {
							FileLogger.logException(e);
						}
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Attaches a show listener that enables the browse icon or greys it out with a toast,
	 * depending on whether external storage is mounted. Because the check runs on every show, a
	 * cached dialog follows the current storage state. The version guard matches setOnShowListener
	 * arriving in API level 8.
	 */
	public static void bindBrowseButtonState(final AlertDialog alertDialog,
			final Context context) {
		if (Build.VERSION.SDK_INT > 7) {
			if (alertDialog != null) {
				alertDialog
						.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialog) {
								// The browse icon is looked up under android.R.id.text1 in the
								// shown dialog; when no such view exists nothing changes.
								ImageView browse = (ImageView) alertDialog
										.findViewById(android.R.id.text1);
								if (browse != null) {
									String sdCardStatus = Environment
											.getExternalStorageState();
									if (!sdCardStatus
											.equals(Environment.MEDIA_MOUNTED)) {
										browse.setEnabled(false);
										browse.setImageResource(R.drawable.browse_disabled);
										Toast.makeText(
												context.getApplicationContext(),
												R.string.SDCardNotFound,
												Toast.LENGTH_LONG).show();
									} else {
										browse.setEnabled(true);
										browse.setImageResource(R.drawable.browse);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Any path that closes the screen through finish unregisters it from CommonUtils before the
	 * platform finish runs.
	 */
	@Override
	public synchronized void finish() {
		CommonUtils.unregisterActivity(this);
		super.finish();
	}

	private void restoreScreenState() {

	}

	/**
	 * Turns an export failure into a what=1 message with user text. It then posts what=2 to
	 * dismiss the progress dialog, and the finally block sends it even on the early return.
	 * ProtocolException is tested before IOException because it is a subclass and would otherwise
	 * get the generic I/O text.
	 */
	private void reportCloudExportError(Handler handler, Exception e) {
		try {
			Message message;
			if (e instanceof ProtocolException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_export_error1));
			else if (e instanceof IOException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_export_error2));
			else {
				// Any other exception shows its own message, or a generic text when that message
				// is null or empty, and is also logged.
				String ex = e.getMessage();

				if (CommonUtils.isNullOrEmpty(ex))
					ex = getResources().getString(R.string.cloud_export_error3);

				handler.sendMessage(Message.obtain(handler, 1, ex));
				FileLogger.logException(e);
				return;
			}

			handler.sendMessage(message);
		} catch (Exception ee) {
			FileLogger.logException(e);
		} finally {
			handler.sendMessage(Message.obtain(handler, 2));
		}
	}

	/**
	 * Runs a cloud export on a worker thread and reports through a Handler built here, on the
	 * calling thread, which is the main thread when called from onPrepareDialog. what=1 shows
	 * msg.obj in the cloud result dialog, and what=2 dismisses the given progress dialog.
	 */
	private void startCloudExport(final String url, final Dialog dialog) {
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						try {
							// The title and message go into static fields before showDialog,
							// because the cached result dialog copies them in its show listener.
							cloudDialogTitle = getResources().getString(R.string.exportSettingsCloudLabel);
							cloudDialogMessage = (String) msg.obj;

							showDialog(DIALOG_CLOUD_RESULT);
						} catch (Exception e) {
							FileLogger.logException(e);
						}

						break;
					case 2:
						try {
							if (dialog != null)
								dialog.dismiss();
						} catch (Exception e) {
							FileLogger.logException(e);
						}

						break;

				}
			}
		};

		new Thread() {

			@Override
			public void run() {
				// The export request starts off the main thread, so its callback reports only
				// through the handler and never touches views directly.
				CloudSettings.exportSettings(url, ImportExportSettings.this, settingsManager, new SettingsResultCallback() {

					@Override
					public void onError(Exception result) {
						reportCloudExportError(handler, result);
					}

					@Override
					public void onSettingsReceived(Dictionary<String, List<String>> result) {
						try {
							Message message;
							// Success means the first 'ResponseResult' item equals 'true',
							// ignoring case. A missing key defaults to 'false' and takes the
							// failure branch, which shows the first 'ResponseMessage' item.
							if (CommonUtils.getListItemOrDefault(result, "ResponseResult", 0, String.valueOf(false)).equalsIgnoreCase("true")) {
								final String cloudId = CommonUtils.getListItem(result, "ResponseCloudID", 0);
								// On success the new cloud id is saved in settings, recorded in
								// the cloud access database with 1 and the current date, and
								// stored in CloudQRCodeGenerator's static field before that screen
								// is started.
								settingsManager.setCloudExportId(cloudId);
								CloudAccessDb.saveRecord(databaseHelper.getWritableDatabase(), cloudId, 1, new Date());

								CloudQRCodeGenerator.cloudId = cloudId;

								Intent intent = new Intent(ImportExportSettings.this, CloudQRCodeGenerator.class);
								startActivity(intent);

								// The shown text is the success string with the cloud id appended
								// directly, with no separator added.
								message = Message.obtain(handler, 1, getResources().getString(R.string.success_cloud_export) + cloudId);
							} else {
								message = Message.obtain(handler, 1, CommonUtils.getListItem(result, "ResponseMessage", 0));
							}

							handler.sendMessage(message);
						} catch (Exception e) {
							reportCloudExportError(handler, e);
						} finally {
							// Dismissal is posted in every case, so the progress dialog closes
							// after a failure too.
							handler.sendMessage(Message.obtain(handler, 2));
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Writes the exported settings XML to fileName and returns whether the export was handled. An
	 * existing directory becomes defaultFileName inside it, for example /sdcard/backup becomes
	 * /sdcard/backup/Settings while the default is unchanged. An existing file with overWrite
	 * false is not written: it is stored in pendingOverwriteFile, the overwrite prompt is shown,
	 * true is returned, and the prompt's accept button calls back with overWrite true. Null or
	 * blank names and any exception give false.
	 */
	private boolean exportSettingsToFile(String fileName, boolean overWrite, Dialog dialog) {
		FileLogger.logEntry();
		FileLogger.logMessage("Overwrite: " + overWrite);

		// Cleared first so a file left from an earlier attempt cannot reach the overwrite prompt.
		pendingOverwriteFile = null;

		if (fileName == null || CommonUtils.isBlank(fileName)) {
			FileLogger.logMessage("File path is null or empty");
			FileLogger.logExit();
			return false;
		}

		try {
			boolean result;

			FileLogger.logMessage("file: " + fileName);
			File file = new File(fileName);
			if (file.exists() && file.isDirectory()) {file = new File(fileName, defaultFileName);}

			// Still a directory after appending means a folder named defaultFileName already sits
			// there, so nothing is written.
			if (file.exists() && file.isDirectory()) {
				FileLogger.logMessage("file:" + fileName + " exists but it is directory");
				result = false;
			} else {
				if (file.exists() && !overWrite) {
					FileLogger.logMessage("waiting for confirmation for file overriding 1");
					pendingOverwriteFile = file;
					if (pendingOverwriteFile != null) {
						Dialog createOverwriteDialog = createOverwriteDialog();
						createOverwriteDialog.show();
					}
					FileLogger.logMessage("waiting for confirmation for file overriding 2");
					result = true;
				} else {

					String settingsFile;
					try {
						FileLogger.logMessage("Retriving data for export");
						settingsFile = settingsManager.exportSettingsXml();
						FileLogger.logMessage("SETTINGS FILE: " + settingsFile);
						// The boolean from writeFile decides the result; an exception from
						// exportSettingsXml or the write is logged and turns into false.
						if (CommonUtils.writeFile(file.getAbsolutePath(), settingsFile)) {
							FileLogger.logExit();
							FileLogger.logMessage("Sucessfully written file");
							return true;
						}else{
							FileLogger.logMessage("Something went wrong while writing file");
							result = false;
						}
					} catch (Exception e) {
						FileLogger.logException(e);
						result = false;
					}
				}
			}
			FileLogger.logExit();
			return result;

		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
		return false;
	}

	/**
	 * Package-visible accessor, read when onPrepareDialog starts the cloud import request.
	 */
	static String getCloudImportId() {
		return cloudImportId;
	}

	/**
	 * Copies the title, message, button layouts and double-button views of a warning layout into
	 * fields. It must run after the dialog's content view is set. If a lookup throws, the
	 * exception is printed and the fields after it keep their previous values.
	 */
	private void bindDialogViews(Dialog dialog) {
		try {
			dialogTitleView = (TextView) dialog.findViewById(R.id.dialog_title);
			dialogTitleView.setVisibility(View.VISIBLE);
			dialogMessageView = (TextView) dialog.findViewById(R.id.dialog_message);

			doubleButtonLayout = (FrameLayout) dialog.findViewById(R.id.doublebtnlayout);
			singleButtonLayout = (FrameLayout) dialog.findViewById(R.id.singlebtnlayout);

			declineDoubleButton = (CircledImageView) dialog.findViewById(R.id.decline_eula_double);
			acceptDoubleButton = (CircledImageView) dialog.findViewById(R.id.accept_eula_double);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same mapping as reportCloudExportError, with the import texts; it too posts what=2 in every
	 * case, including the early return.
	 */
	private void reportCloudImportError(Handler handler, Exception e) {
		try {
			Message message;
			if (e instanceof ProtocolException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_import_error1));
			else if (e instanceof IOException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_import_error2));
			else {
				String ex = e.getMessage();

				if (CommonUtils.isNullOrEmpty(ex))
					ex = getResources().getString(R.string.cloud_export_error3);

				handler.sendMessage(Message.obtain(handler, 1, ex));
				FileLogger.logException(e);
				return;
			}

			handler.sendMessage(message);
		} catch (Exception ee) {
			FileLogger.logException(e);
		} finally {
			handler.sendMessage(Message.obtain(handler, 2));
		}
	}

	/**
	 * Dialog ids for showDialog. DIALOG_IMPORT_PROGRESS also serves as the Message.what value for
	 * import results posted to importResultHandler.
	 */
	private final static int DIALOG_RESET 	= 1000;
	private final static int FILE_OVERWRITE = 1001;
	private final static int DIALOG_IMPORT_FILE = 1002;
	private final static int DIALOG_EXPORT_FILE = 1003;
	private final static int	DIALOG_EXPIRY_SETTINGS_FILE_SELECT = 1004;
	private final static int	DIALOG_TIMEOUT_SETTINGS_FILE_SELECT = 1005;
	private final static int DIALOG_IMPORT_PROGRESS = 1006;
	private final static int DIALOG_IMPORT_CLOUD_PROGRESS = 1007;
	/**
	 * Falls outside the 1000 range but still differs from every other id, which matters because
	 * the platform caches one dialog per id.
	 */
	private final static int DIALOG_CLOUD_RESULT = 788;
	private final static int	DIALOG_AUTO_IMPORT_SOURCE_SELECT = 1008;
	private final static int	DIALOG_AUTO_IMPORT_SOURCE_SETTINGS_FILE_SELECT = 1009;
	private final static int DIALOG_RESET_PROGRESS = 1010;
	private final static int DIALOG_RESET_FAILED = 1011;
	private final static int	DIALOG_EXPORT_CLOUD_PROGRESS = 1012;


	/**
	 * The platform calls this once per id, on the first showDialog; the returned dialog is cached
	 * and later showings only go through onPrepareDialog. Anything that must change between
	 * showings therefore belongs in a show listener or in onPrepareDialog.
	 */
	@TargetApi(23)
	@Override
	protected synchronized Dialog onCreateDialog(int id) {
		switch (id) {

			case DIALOG_CLOUD_RESULT:
				cloudResultDialog = new AlertDialog.Builder(this).setTitle(cloudDialogTitle)
						.setMessage(cloudDialogMessage).setPositiveButton("OK", null).create();
				cloudResultDialog.setCanceledOnTouchOutside(false);

				// The builder fixes title and message at first creation, so the show listener
				// copies the current static texts each time the cached dialog opens again.
				if (Build.VERSION.SDK_INT > 7)
					cloudResultDialog.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface dialog) {
							AlertDialog d = (AlertDialog) dialog;
							d.setTitle(cloudDialogTitle);
							d.setMessage(cloudDialogMessage);
						}
					});

				return cloudResultDialog;

			// Both cloud progress ids store into cloudProgressDialog, so the field holds whichever
			// of the two was created last.
			case DIALOG_IMPORT_CLOUD_PROGRESS:
				cloudProgressDialog = new ProgressDialog(this);
				cloudProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				cloudProgressDialog.setTitle(R.string.importSettingsCloudLabel);
				cloudProgressDialog.setMessage(getResources().getString(R.string.importing_cloud));
				cloudProgressDialog.setCanceledOnTouchOutside(false);

				return cloudProgressDialog;

			case DIALOG_EXPORT_CLOUD_PROGRESS:
				cloudProgressDialog = new ProgressDialog(this);
				cloudProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				cloudProgressDialog.setTitle(R.string.exportSettingsAndShowQRCodeCloudLabel);
				cloudProgressDialog.setMessage(getResources().getString(R.string.generatingQRCode));
				cloudProgressDialog.setCanceledOnTouchOutside(false);

				return cloudProgressDialog;

			case DIALOG_RESET:
				return createResetDialog();

			// createOverwriteDialog needs pendingOverwriteFile for the file name; without one, the
			// superclass handles the id.
			case FILE_OVERWRITE:
				if (pendingOverwriteFile != null) {
					return createOverwriteDialog();
				} else {
					return super.onCreateDialog(id);
				}
			case DIALOG_IMPORT_FILE:
				try {
					importFileDialog = new Dialog(this, R.style.DialogDismiss);
					importFileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Boolean allowSelection = false;
					setDialogLayout(importFileDialog);
					LinearLayout layuot1= (LinearLayout) importFileDialog.findViewById(R.id.filepathlayout1);
					layuot1.setVisibility(View.VISIBLE);
					TextView dialogTitle = (TextView) importFileDialog.findViewById(R.id.dialog_title);
					final EditText edit = (EditText) importFileDialog.findViewById(R.id.dialog_edittext1);
					ImageView iconBrowse = (ImageView) importFileDialog.findViewById(R.id.file_select_icon1);

					// TYPE_NULL keeps the soft keyboard from opening while selectable text still
					// allows copying, so the path normally comes from the file browser. The field
					// starts at defaultFileName under external storage.
					edit.setHorizontallyScrolling(true);
					edit.setSingleLine(true);
					edit.setMaxLines(1);
					edit.setInputType(InputType.TYPE_NULL);
					edit.setTextIsSelectable(true);

					// A missing font asset only leaves the default typeface; the exception is
					// printed.
					try {
						String customFontFilePath = "fonts/RobotoCondensed-Light.ttf";
						Typeface customTypeFace = Typeface.createFromAsset(getAssets(), customFontFilePath);
						edit.setTypeface(customTypeFace);
					} catch (Exception e) {
						e.printStackTrace();
					}


					final CircledImageView ok = (CircledImageView) importFileDialog.findViewById(R.id.accept_eula);
					final CircledImageView cancel = (CircledImageView) importFileDialog.findViewById(R.id.decline_eula);

					// Unlike bindBrowseButtonState, this storage check runs only when the dialog
					// is first built.
					if (iconBrowse != null) {
						String sdCardStatus = Environment.getExternalStorageState();
						if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
							iconBrowse.setEnabled(false);
							iconBrowse.setImageResource(R.drawable.browse_disabled);
							Toast.makeText(getApplicationContext(), R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
						} else {
							iconBrowse.setEnabled(true);
							iconBrowse.setImageResource(R.drawable.browse);
						}
					}
					dialogTitle.setText(R.string.import_from_file);
					File file = new File(Environment.getExternalStorageDirectory(), defaultFileName);
					edit.setText(file.getAbsolutePath());
					edit.setSelection(edit.getText().length());

					ok.setOnClickListener(new OnClickListener() {
						public void onClick(View p1) {
							// Storage permission is requested before the path is stored.
							// importFilePath must be set before
							// showDialog(DIALOG_IMPORT_PROGRESS), because onPrepareDialog reads it
							// to start the import thread.
							PermissionHelper.requestStoragePermission(ImportExportSettings.this, true);

							if (!CommonUtils.isBlank(edit.getText().toString())) {
								importFilePath = edit.getText().toString();
								edit.setSelection(edit.getText().length());
								showDialog(DIALOG_IMPORT_PROGRESS);
							} else {
								importPreference.setSummary(R.string.cannot_read_settings);
							}

							if (importFileDialog != null)
								importFileDialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						public void onClick(View p1) {
							if (importFileDialog != null)
								importFileDialog.dismiss();
						}
					});
					iconBrowse.setOnClickListener(new OnClickListener() {
						public void onClick(View p1) {

							// The browser reports through a static callback, so the callback set
							// just before startActivity decides which field the chosen path fills.
							// Theme and full-screen settings are copied into the browser's static
							// fields the same way.
							AndroidFileBrowser.setCallback(new FileAcceptFilter() {
								@Override
								public boolean accept(File selectedPath) {
									edit.setText(selectedPath.getAbsolutePath());
									edit.setSelection(edit.getText().length());
									return true;
								}

								@Override
								public boolean acceptWithHidden(File selectedPath,
										boolean isDirectorySelected) {
									// For import, allowSelection is false, so directory picks are
									// rejected and only accept fills the field.
									if (allowSelection)
									{
										if (isDirectorySelected)
										{
											edit.setText(selectedPath.getAbsolutePath());
											edit.setSelection(edit.getText().length());
										}
										
										return isDirectorySelected;
									}
									
									return false;
								}
							});
							AndroidFileBrowser.multiSelect = settingsManager.getThemeSetting();
							AndroidFileBrowser.selectMode = settingsManager.getFullScreenSetting();
							Intent intent = new Intent(getApplicationContext(),
									AndroidFileBrowser.class);
							startActivity(intent);
						}
					});

					importFileDialog.setCancelable(true);
					importFileDialog.show();

					return importFileDialog;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			case DIALOG_EXPORT_FILE:
				try {
					// allowSelection is true here, so a picked directory fills the field, and
					// acceptWithHidden returns true only for directories.
					boolean allowSelection = true;
					exportFileDialog = new Dialog(this, R.style.DialogDismiss);

					exportFileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					setDialogLayout(exportFileDialog);
					LinearLayout layuot1= (LinearLayout) exportFileDialog.findViewById(R.id.filepathlayout1);
					layuot1.setVisibility(View.VISIBLE);
					TextView dialogTitle = (TextView) exportFileDialog.findViewById(R.id.dialog_title);
					final EditText edit = (EditText) exportFileDialog.findViewById(R.id.dialog_edittext1);
					edit.setHorizontallyScrolling(true);
					edit.setSingleLine(true);
					edit.setMaxLines(1);
					edit.setInputType(InputType.TYPE_NULL);
					edit.setTextIsSelectable(true);

					try {
						String customFontFilePath = "fonts/RobotoCondensed-Light.ttf";
						Typeface customTypeFace = Typeface.createFromAsset(getAssets(), customFontFilePath);
						edit.setTypeface(customTypeFace);
					} catch (Exception e) {
						e.printStackTrace();
					}

					final ImageView iconBrowse = (ImageView) exportFileDialog.findViewById(R.id.file_select_icon1);
					final CircledImageView ok = (CircledImageView) exportFileDialog.findViewById(R.id.accept_eula);
					final CircledImageView cancel = (CircledImageView) exportFileDialog.findViewById(R.id.decline_eula);

					if (iconBrowse != null) {
						String sdCardStatus = Environment.getExternalStorageState();
						if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
							iconBrowse.setEnabled(false);
							iconBrowse.setImageResource(R.drawable.browse_disabled);
							Toast.makeText(getApplicationContext(), R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
						} else {
							iconBrowse.setEnabled(true);
							iconBrowse.setImageResource(R.drawable.browse);
						}
					}
					if (iconBrowse != null) {
						iconBrowse.setOnClickListener(new OnClickListener() {
							public void onClick(View p1) {

								AndroidFileBrowser.setCallback(new FileAcceptFilter() {
									@Override
									public boolean accept(File selectedPath) {
										edit.setText(selectedPath.getAbsolutePath());
										edit.setSelection(edit.getText().length());
										return true;
									}

									@Override
									public boolean acceptWithHidden(File selectedPath,
											boolean isDirectorySelected) {
										if (allowSelection)
										{
											if (isDirectorySelected)
											{
												edit.setText(selectedPath.getAbsolutePath());
												edit.setSelection(edit.getText().length());
											}
											
											return isDirectorySelected;
										}
										
										return false;
									}
								});
								AndroidFileBrowser.multiSelect = settingsManager.getThemeSetting();
								AndroidFileBrowser.selectMode = settingsManager.getFullScreenSetting();
								Intent intent = new Intent(getApplicationContext(),
										AndroidFileBrowser.class);
								startActivity(intent);
							}
						});
					}

					dialogTitle.setText(R.string.exportSettingsLabel);

					final File file = new File(Environment.getExternalStorageDirectory(), defaultFileName);
					edit.setText(file.getAbsolutePath());
					edit.setSelection(edit.getText().length());

					ok.setOnClickListener(new OnClickListener() {
						public void onClick(View p1) {
							// The dialog closes before any check, so an error shows up only in the
							// export preference's summary.
							PermissionHelper.requestStoragePermission(ImportExportSettings.this, true);

							if (exportFileDialog != null)
								exportFileDialog.dismiss();

							String inputTextFilePath = edit.getText().toString();
							if (!CommonUtils.isBlank(inputTextFilePath)) {
								Log.d("", "defaultFileName  " + defaultFileName);
								boolean exportSuccess;

								File writeFile = new File(inputTextFilePath);
								String fileName = null;
								try {
									// lastIndexOf gives -1 when there is no slash, so the start is
									// 0 and the whole text becomes the name. The length test holds
									// for every index lastIndexOf can return. For '/sdcard/dir/'
									// the name is empty, so the whole path is treated as a folder.
									if (inputTextFilePath.length() >= inputTextFilePath.lastIndexOf("/") + 1) {
										fileName = inputTextFilePath.substring(inputTextFilePath.lastIndexOf("/") + 1);
									}
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}
								// A segment containing '.' counts as a file name. For example,
								// "/sdcard/backup/conf.xml" creates "/sdcard/backup/" and writes
								// conf.xml there. "/sdcard/backup" has no dot, so the whole path
								// is created as a directory, and exportSettingsToFile then writes
								// defaultFileName inside it. A bare "conf.xml" is written to the
								// current directory.
								if (fileName == null || fileName.trim().length() == 0 || !fileName.contains(".")) {
									writeFile = new File(inputTextFilePath);
								} else {
									writeFile = new File(inputTextFilePath.lastIndexOf("/") < 0 ? "." : inputTextFilePath.substring(0, inputTextFilePath.lastIndexOf("/") + 1));
								}
								// mkdirs creates the folder and any missing parents; the exists
								// and canWrite test right after decides whether to go on.
								writeFile.mkdirs();

								// A missing or unwritable folder sets the export error summary and
								// resets the field to the default path.
								if (!writeFile.exists() || !writeFile.canWrite()) {
									exportPreference.setSummary(R.string.export_error);
									if (file != null && !CommonUtils.isBlank(file.getAbsolutePath()))
										edit.setText(file.getAbsolutePath());
									edit.setSelection(edit.getText().length());
								} else {
									// Only a name with a dot replaces the static defaultFileName,
									// which then shapes later-built prefilled paths and exports
									// into folders.
									if (fileName != null && fileName.trim().length() != 0 && fileName.contains(".")) {
										defaultFileName = fileName;
									}
									// The full typed path is passed in, not the folder made above.
									// exportSettingsToFile adds defaultFileName when that path is
									// a directory, and it can return true while it only waits for
									// overwrite confirmation.
									exportSuccess = exportSettingsToFile(inputTextFilePath, false, exportFileDialog);

									exportPreference.setSummary(exportSuccess ? R.string.export_success : R.string.export_error);
								}
							}
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						public void onClick(View p1) {
							if (exportFileDialog != null)
								exportFileDialog.dismiss();
						}
					});

					exportFileDialog.setCancelable(true);
					exportFileDialog.show();

					return exportFileDialog;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returned only when building the export dialog throws.
				return new AlertDialog.Builder(this)
						.setNegativeButton(R.string.ok, null)
						.setMessage(R.string.reset_settings_error)
						.setTitle(R.string.resetSettingsLabel).create();
			case DIALOG_EXPIRY_SETTINGS_FILE_SELECT:
				String expiryFile = settingsManager.getAutoImportFilePath(defaultFileName);
				// Paths starting with "http:" or "https:" are kept verbatim. Local paths are
				// normalised to absolute form.
				if (expiryFile != null && !expiryFile.startsWith("http:") && !expiryFile.startsWith("https:")) {
					File expirysettingFile = new File(expiryFile);
					expiryFile = expirysettingFile.getAbsolutePath();
				}

				// A blank entry is ignored silently; a non-blank one becomes the stored
				// auto-import file.
				settingsFileDialog = CommonUtils.createBrowseDialog(this, expiryFile, false, false, false, new DialogInterface.OnClickListener() {
							public synchronized void onClick(DialogInterface dialog, int whichButton) {

								Dialog alert = (Dialog) dialog;
								EditText input = (EditText) alert
										.findViewById(android.R.id.edit);

								String s = input.getText().toString();

								if (!CommonUtils.isBlank(s)) {
									settingsManager.setAutoImportFile(s);
								}
							}
						});
				settingsFileDialog.setTitle(R.string.importSettingsLabel);
				ImportExportSettings.bindBrowseButtonState(settingsFileDialog, this);
				return settingsFileDialog;

			case DIALOG_AUTO_IMPORT_SOURCE_SELECT: {
				importSourceDialog = createAutoImportSourceDialog();
				importSourceDialog.setCanceledOnTouchOutside(false);

				// The dialog is cached, so the show listener reloads the radio choice and both
				// fields from settings on every show. Source 0 selects file, 1 selects cloud, and
				// any other value leaves the controls as they were.
				importSourceDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					public void onShow(DialogInterface dialog) {
						Dialog d = (Dialog) dialog;

						RadioButton file = (RadioButton) d.findViewById(R.id.radio_file);
						RadioButton cloud = (RadioButton) d.findViewById(R.id.radio_cloud);

						EditText fileName = (EditText) d.findViewById(R.id.radio_file_text);
						EditText cloudId = (EditText) d.findViewById(R.id.radio_cloud_text);

						ImageView browseFile = (ImageView) d.findViewById(R.id.filebrowse);

						switch (settingsManager.getAutoImportSource()) {
							case 0:
								file.setChecked(true);
								fileName.setEnabled(true);
								cloudId.setEnabled(false);
								browseFile.setEnabled(true);
								break;
							case 1:
								cloud.setChecked(true);
								fileName.setEnabled(false);
								cloudId.setEnabled(true);
								browseFile.setEnabled(false);
								break;
						}

						fileName.setText(settingsManager.getAutoImportFilePath(defaultFileName));
						cloudId.setText(settingsManager.getAutoImportCloudId());
					}
				});

				return importSourceDialog;
			}
			// Unlike the variant above, a blank entry here produces a toast, and the stored path
			// stays unchanged.
			case DIALOG_AUTO_IMPORT_SOURCE_SETTINGS_FILE_SELECT:
				settingsFileDialog = CommonUtils.createBrowseDialog(this, settingsManager.getAutoImportFilePath(defaultFileName),
				false, false, true,
				new DialogInterface.OnClickListener() {
					public synchronized void onClick(DialogInterface dialog, int whichButton) {

						Dialog alert = (Dialog) dialog;
						EditText input = (EditText) alert
								.findViewById(android.R.id.edit);

						String s = input.getText().toString();

						if (!CommonUtils.isBlank(s)) {
							settingsManager.setAutoImportFile(s);
						} else {
							Toast.makeText(ImportExportSettings.this, "Auto Import File cannot be empty!", Toast.LENGTH_LONG)
									.show();
						}
					}
				});

				settingsFileDialog.setTitle(R.string.autoImportSourceLabel);
				ImportExportSettings.bindBrowseButtonState(settingsFileDialog, this);
				return settingsFileDialog;
			case DIALOG_TIMEOUT_SETTINGS_FILE_SELECT:
				AlertDialog alert = new AlertDialog.Builder(this).setNegativeButton(
						R.string.ok, null).setMessage(R.string.enter_value_minutes).setTitle(
						R.string.invalid_value).create();
				return alert;

			// createProgressDialog has already shown this dialog. It cannot be cancelled, so it
			// stays up until an import result is handled or dismissOpenDialogs runs.
			case DIALOG_IMPORT_PROGRESS:
				importProgressDialog = createProgressDialog(getString(R.string.importSetting) ,
						      getString(R.string.importSettingFile));
				importProgressDialog.setCancelable(false);
				return importProgressDialog;

			// Created non-cancellable; the reset thread started in onPrepareDialog dismisses it
			// through its handler.
			case DIALOG_RESET_PROGRESS:
				resetProgressDialog = createProgressDialog(getString(R.string.resetSettingsLabel) ,
					      getString(R.string.reset_setting_progress));
				resetProgressDialog.setCancelable(false);
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return resetProgressDialog;

			// Opened by the reset handler when the reset thread reports DIALOG_RESET_FAILED.
			case DIALOG_RESET_FAILED:
				return new AlertDialog.Builder(this)
						.setNegativeButton(R.string.ok, null)
						.setMessage(R.string.reset_settings_error)
						.setTitle(R.string.resetSettingsLabel).create();
			default:
				return super.onCreateDialog(id);
		}
	}

	/**
	 * Builds a non-cancellable progress dialog with a full-screen style, a product layout chosen
	 * by package-name substring, and the two given texts. Showing it before setContentView
	 * matters: showing runs ProgressDialog's own onCreate, which installs the standard layout, and
	 * the custom layout set afterwards replaces it. Showing is skipped while the activity is
	 * finishing, and a BadTokenException is logged.
	 */
	public ProgressDialog createProgressDialog(String title, String message) {
		
		ProgressDialog pDialog  =null;
		pDialog=new ProgressDialog(this,R.style.full_screen_dialog );

		try {
			if(!isFinishing())
			{
				pDialog.show();
			}

		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
			FileLogger.logMessage("progress dialog exception- " + e);
		}
		pDialog.setCancelable(false);
		if(getApplicationContext().getPackageName().contains("surelockwear")) {
			pDialog.setContentView(R.layout.progressdialog);
		}else if(getApplicationContext().getPackageName().contains("nixwear")){
			pDialog.setContentView(R.layout.progress_dialog_nix);
		}

		TextView titleTextView = (TextView) pDialog.findViewById(R.id.progressTitle);
		TextView summaryTextView = (TextView) pDialog.findViewById(R.id.progressSummary);
		titleTextView.setText(title);
		summaryTextView.setText(message);

		return pDialog;
	}

	/**
	 * Builds the auto-import source dialog: a file path with a browse button and a cloud id with a
	 * cloud picker, chosen by two radio buttons. The initial state comes from getAutoImportSource,
	 * where 0 means file and 1 means cloud.
	 */
	private Dialog createAutoImportSourceDialog() {
		autoImportDialog = new Dialog(this, R.style.TitlelessDialog);
		LayoutInflater li = LayoutInflater.from(this);

		final View view = li.inflate(R.layout.auto_import_source_dialog, null);

		final RadioButton file = (RadioButton) view.findViewById(R.id.radio_file);
		final RadioButton cloud = (RadioButton) view.findViewById(R.id.radio_cloud);

		final EditText fileName = (EditText) view.findViewById(R.id.radio_file_text);
		final EditText cloudId = (EditText) view.findViewById(R.id.radio_cloud_text);

		final ImageView browseFile = (ImageView) view.findViewById(R.id.filebrowse);
		final ImageView browseCloud = (ImageView) view.findViewById(R.id.cloud_browse);

		Button ok = (Button) view.findViewById(R.id.ok_button);
		Button cancel = (Button) view.findViewById(R.id.cancel_button);

		switch (settingsManager.getAutoImportSource()) {
			case 0:
				file.setChecked(true);
				cloud.setChecked(false);
				browseFile.setEnabled(true);
				browseCloud.setEnabled(false);
				browseFile.setImageDrawable(getResources().getDrawable(R.drawable.browse));
				browseCloud.setImageDrawable(getResources().getDrawable(R.drawable.cloud_grey));
				fileName.requestFocus();
				break;
			case 1:
				cloud.setChecked(true);
				file.setChecked(false);
				browseFile.setEnabled(false);
				browseCloud.setEnabled(true);
				browseFile.setImageDrawable(getResources().getDrawable(R.drawable.browse_disabled));
				browseCloud.setImageDrawable(getResources().getDrawable(R.drawable.cloud_browse));
				cloudId.requestFocus();
				break;
		}

		// Each radio's listener sets both halves, so whichever button changes, the file and cloud
		// controls end up in opposite enabled states with matching icons.
		file.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					fileName.setEnabled(true);
					cloudId.setEnabled(false);
					browseFile.setEnabled(true);
					browseCloud.setEnabled(false);
					browseFile.setImageDrawable(getResources().getDrawable(R.drawable.browse));
					browseCloud.setImageDrawable(getResources().getDrawable(R.drawable.cloud_grey));
					fileName.requestFocus();
				} else {
					fileName.setEnabled(false);
					cloudId.setEnabled(true);
					browseFile.setEnabled(false);
					browseCloud.setEnabled(true);
					browseFile.setImageDrawable(getResources().getDrawable(R.drawable.browse_disabled));
					browseCloud.setImageDrawable(getResources().getDrawable(R.drawable.cloud_browse));
					cloudId.requestFocus();
				}
			}
		});

		cloud.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					fileName.setEnabled(false);
					cloudId.setEnabled(true);
					browseFile.setEnabled(false);
					browseCloud.setEnabled(true);
					browseFile.setImageDrawable(getResources().getDrawable(R.drawable.browse_disabled));
					browseCloud.setImageDrawable(getResources().getDrawable(R.drawable.cloud_browse));
					cloudId.requestFocus();
				} else {
					fileName.setEnabled(true);
					cloudId.setEnabled(false);
					browseFile.setEnabled(true);
					browseCloud.setEnabled(false);
					browseFile.setImageDrawable(getResources().getDrawable(R.drawable.browse));
					browseCloud.setImageDrawable(getResources().getDrawable(R.drawable.cloud_grey));
					fileName.requestFocus();
				}

			}
		});

		fileName.setText(settingsManager.getAutoImportFilePath(defaultFileName));
		cloudId.setText(settingsManager.getAutoImportCloudId());

		browseFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Directory picks are refused here; only a file selection fills the path.
				AndroidFileBrowser.setCallback(new FileAcceptFilter() {
					@Override
					public boolean accept(File selectedPath) {
						fileName.setText(selectedPath.getAbsolutePath());
						return true;
					}

					@Override
					public boolean acceptWithHidden(File selectedPath,
									 boolean isDirectorySelected) {
						return false;
					}
				});
				AndroidFileBrowser.multiSelect = settingsManager.getThemeSetting();
				AndroidFileBrowser.selectMode = settingsManager.getFullScreenSetting();
				Intent intent = new Intent(ImportExportSettings.this, AndroidFileBrowser.class);
				startActivity(intent);
			}
		});

		browseCloud.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The cloud picker returns its id through a static listener set right before
				// launch. The string extras mark the pick as an auto-import rather than a plain
				// import.
				ExistingCloudImportExport.setListener(new ExistingCloudImportExport.CloudIdListener() {
					@Override
					public boolean onCloudIdSet(String cloudIdTxt) {
						cloudId.setText(cloudIdTxt);
						return true;
					}
				});

				Intent intent = new Intent(ImportExportSettings.this, ExistingCloudImportExport.class);
				intent.putExtra("autoimportsettings", "true").putExtra("importsettings", "false");
				startActivity(intent);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The source and both texts are saved before validation, so a blank field is
					// stored even when the toast keeps the dialog open. Only the field for the
					// chosen source must be non-blank for the dialog to close.
					if (file.isChecked())
						settingsManager.setAutoImportSource(0);
					else
						settingsManager.setAutoImportSource(1);

					settingsManager.setAutoImportFile(fileName.getText().toString());
					settingsManager.setAutoImportCloudId(cloudId.getText().toString());

					if (settingsManager.getAutoImportSource() == 1) {
						if (!CommonUtils.isBlank(cloudId.getText().toString()))
							autoImportDialog.dismiss();
						else
							Toast.makeText(ImportExportSettings.this, "Cloud ID cannot be empty!", Toast.LENGTH_LONG).show();
					} else {
						if (!CommonUtils.isBlank(fileName.getText().toString()))
							autoImportDialog.dismiss();
						else
							Toast.makeText(ImportExportSettings.this, "File path cannot be empty!", Toast.LENGTH_LONG).show();
					}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoImportDialog.dismiss();
			}
		});

		autoImportDialog.setContentView(view);
		return autoImportDialog;
	}

	/**
	 * Builds the overwrite prompt for pendingOverwriteFile, which must be non-null. The layout is
	 * chosen by package-name substring, then bindDialogViews fills the fields used below, and
	 * '$FILENAME$' in the message is replaced by the file's name.
	 */
	private Dialog createOverwriteDialog() {
		overwriteDialog = new Dialog(this, R.style.DialogDismiss);
		overwriteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(getApplicationContext().getPackageName().contains("surelockwear")) {
			overwriteDialog.setContentView(R.layout.warning_dialogs);
		}else if(getApplicationContext().getPackageName().contains("nixwear")){
			overwriteDialog.setContentView(R.layout.warning_dialogs_nix);
		}

		bindDialogViews(overwriteDialog);
		doubleButtonLayout.setVisibility(View.VISIBLE);
		singleButtonLayout.setVisibility(View.GONE);

		dialogTitleView.setText(R.string.file_exists);

		dialogMessageView.setText(getResources().getString(R.string.file_exists_info)
				.replace("$FILENAME$",
						pendingOverwriteFile.getName()));

		acceptDoubleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Accept repeats the export with overWrite true and no dialog; the absolute path
				// is read before the call, which resets pendingOverwriteFile to null.
				boolean exportSuccess = exportSettingsToFile(pendingOverwriteFile.getAbsolutePath(), true, null);

				exportPreference
						.setSummary(exportSuccess ? R.string.export_success
								: R.string.export_error);

				if (overwriteDialog != null) {
					overwriteDialog.dismiss();
				}
			}
		});

		declineDoubleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Decline writes nothing and restores the export preference's default summary.
				exportPreference.setSummary(R.string.exportSettingsInfo);
				if (overwriteDialog != null) {
					overwriteDialog.dismiss();
				}
			}
		});

		return overwriteDialog;
	}

	/**
	 * Builds the reset confirmation with a message chosen by the settings manager's package name,
	 * falling back to a common text. Accept shows DIALOG_RESET_PROGRESS, whose onPrepareDialog
	 * starts the reset thread, and then sets the reset-in-progress flag; decline clears that flag.
	 * An exception while building is printed and null is returned.
	 */
	private Dialog createResetDialog()
	{
		String resetSettingString = null;

		if (settingsManager.getClass().getPackage().getName().contains("surelock")) {
			resetSettingString = getResources().getString(R.string.reset_settings_surelock);
		} else if(settingsManager.getClass().getPackage().getName().contains("surefox")) {
			resetSettingString = getResources().getString(R.string.reset_settings_surefox);
		} else if(settingsManager.getClass().getPackage().getName().contains("surevideo")) {
			resetSettingString = getResources().getString(R.string.reset_settings_surevideo);
		} else if(settingsManager.getClass().getPackage().getName().contains("nixwear")) {
			resetSettingString = getResources().getString(R.string.reset_settings_suremdm) ;
		} else {
			resetSettingString = getResources().getString(R.string.reset_settings_common);
		}

		try {
			resetDialog = new Dialog(this, R.style.DialogDismiss);
			resetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setDialogLayout(resetDialog);
			TextView dialogMessage = (TextView) resetDialog.findViewById(R.id.dialog_message);
			dialogMessage.setVisibility(View.VISIBLE);
			TextView dialogTitle = (TextView) resetDialog.findViewById(R.id.dialog_title);
			final CircledImageView accept = (CircledImageView) resetDialog.findViewById(R.id.accept_eula);
			final CircledImageView decline = (CircledImageView) resetDialog.findViewById(R.id.decline_eula);

			dialogMessage.setText(resetSettingString);
			dialogTitle.setText(R.string.resetSettingsLabel);

			resetDialogOnAccept = resetDialog;
			accept.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					resetConfirmed = true;
					showDialog(DIALOG_RESET_PROGRESS);
					
					if(resetDialogOnAccept != null){
						DeviceSettings.setResetInProgress(true);
						resetDialogOnAccept.dismiss();
					}
				}
			});

			resetDialogOnDecline = resetDialog;
			decline.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if(resetDialogOnDecline != null){
						DeviceSettings.setResetInProgress(false);
						resetDialogOnDecline.dismiss();
					}
				}
			});

			resetDialog.setCancelable(true);
			resetDialog.show();
			return resetDialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When the running screen receives a new intent, the preference that intent selects is
	 * highlighted, as onResume does for the starting intent.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		CommonUtils.highlightPreference(getListView(), preferenceScreen, intent);
	}
	
	/**
	 * Runs on every showDialog, after onCreateDialog on the first one, so work needed on each
	 * showing starts here. Only the reset case leaves the switch with break and reaches
	 * thread.start() at the end; the other cases start their own threads or return.
	 */
	@Override
	protected synchronized void onPrepareDialog(int id, final Dialog dialog) {
		Thread thread;

		switch (id) {
			case DIALOG_IMPORT_PROGRESS:
				if (!CommonUtils.isBlank(importFilePath)) {
					thread = new Thread() {
						@Override
						public synchronized void run() {
							// The path is cleared right after reading, so the next import needs a
							// fresh path from the import dialog. A non-empty text is imported and
							// applied only on SUCCESS. An empty text reports FILE_IS_EMPTY and a
							// null read reports FILE_NOT_FOUND.
							String inputSettingsXml = CommonUtils.readFileText(importFilePath, false);
							importFilePath = "";
							if (inputSettingsXml != null
									&& !inputSettingsXml.equals("")) {
								StatusCode result = settingsManager.importSettings(inputSettingsXml, false);
								if(result != null) {
									if (result == StatusCode.SUCCESS) {
										settingsManager.applySettings();
									}
								}
								Message message = new Message();
								message.what = DIALOG_IMPORT_PROGRESS;
								message.obj = result;
								importResultHandler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = DIALOG_IMPORT_PROGRESS;
								message.obj = inputSettingsXml != null ? StatusCode.FILE_IS_EMPTY : StatusCode.FILE_NOT_FOUND;

								importResultHandler.sendMessage(message);
							}
						}
					};
					thread.start();
				} else
					importPreference.setSummary(R.string.cannot_read_settings);
				return;

			case DIALOG_EXPORT_CLOUD_PROGRESS:
				// startCloudExport receives an empty url and the shown dialog, which it dismisses
				// when done.
				if (pendingCloudExport) {
					startCloudExport("", dialog);
					pendingCloudExport = false;
				}
				return;

			case DIALOG_IMPORT_CLOUD_PROGRESS:
				// Same protocol as the export handler, what=1 to show text and what=2 to dismiss,
				// with the cloud import title.
				final Handler handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case 1:
								try {
									cloudDialogTitle = getResources().getString(R.string.importSettingsCloudLabel);
									cloudDialogMessage = (String) msg.obj;

									showDialog(DIALOG_CLOUD_RESULT);
								} catch (Exception e) {
									FileLogger.logException(e);
								}

								break;
							case 2:
								try {
									if (dialog != null)
										dialog.dismiss();
								} catch (Exception e) {
									FileLogger.logException(e);
								}

								break;
						}
					}
				};

				thread = new Thread() {

					@Override
					public void run() {

						try {
							// The request uses the id from getCloudImportId. An exception thrown
							// while starting it goes to the same error reporter as a callback
							// error.
							CloudSettings.importSettingsAsync(getCloudImportId(), ImportExportSettings.this, settingsManager, new SettingsResultCallback() {


								@Override
								public void onError(Exception result) {
									reportCloudImportError(handler, result);
								}

								@Override
								public void onSettingsReceived(
										Dictionary<String, List<String>> result) {
									try {
										// A true ResponseResult sends the returned XML through the
										// same path as a file import: import, apply only on
										// SUCCESS, report to importResultHandler. A missing XML
										// item reports FILE_NOT_FOUND and an empty one reports
										// FILE_IS_EMPTY.
										if (CommonUtils.getListItemOrDefault(result, "ResponseResult", 0, String.valueOf(false)).equalsIgnoreCase("true")) {
											String importConfiguration = CommonUtils.getListItem(result, "ResponseSettingsXML", 0);

										{
											if (importConfiguration != null && !importConfiguration.equals("")) {
												StatusCode result2 = settingsManager.importSettings(importConfiguration, false);
												if(result2 != null) {
													if (result2 == StatusCode.SUCCESS) {
														settingsManager.applySettings();
													}
												}
												Message message = new Message();
												message.what = DIALOG_IMPORT_PROGRESS;
												message.obj = result2;
												importResultHandler.sendMessage(message);
											} else {
												Message message = new Message();
												message.what = DIALOG_IMPORT_PROGRESS;
                                                message.obj = importConfiguration != null ? StatusCode.FILE_IS_EMPTY : StatusCode.FILE_NOT_FOUND;
												importResultHandler.sendMessage(message);
											}
										}
										} else {
											// A failed response shows its message, then the
											// error-code joiner text, then the error code. If the
											// message item is missing, concat throws and the catch
											// reports it as an import error.
											String msg1 = CommonUtils.getListItem(result, "ResponseMessage", 0);
											String errCode = CommonUtils.getListItem(result, "ResponseErrorCode", 0);
											handler.sendMessage(Message.obtain(handler, 1, msg1.concat(ImportExportSettings.this.getResources().getString(R.string.error_code_concat)).concat(errCode)));
										}
									} catch (Exception e) {
										reportCloudImportError(handler, e);
									} finally {
										// The cloud progress dialog is dismissed in every case,
										// separately from the import progress dialog that
										// importResultHandler closes.
										handler.sendMessage(Message.obtain(handler, 2));
									}
								}
							}, false);
						} catch (Exception e) {
							reportCloudImportError(handler, e);
						}
					}
				};
				thread.start();
				return;

			case DIALOG_CLOUD_RESULT:
				return;

			case DIALOG_RESET_PROGRESS:
				// what=2 dismisses the reset progress dialog; an Integer obj equal to
				// DIALOG_RESET_FAILED also opens the failure alert.
				final Handler resetHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg.what == 2) {
							try {
								
								if (dialog != null){
									dialog.dismiss();
								}
								
								if (msg.obj != null && ((Integer) msg.obj) == DIALOG_RESET_FAILED) {
									showDialog(DIALOG_RESET_FAILED);
								}
							} catch (Exception e) {
								FileLogger.logException(e);
							}
						}
					}
				};

				thread = new Thread(new Runnable() {

					@Override
					public void run() {
						final Message message = new Message();
						message.what = 2;

						try {
							// Console printing is turned off first. Then preferences are cleared,
							// defaults are restored and the settings are applied, in that order.
							// Any exception marks the message as failed, and the message is sent
							// in every case, so the progress dialog always closes.
							FileLogger.printToConsole = false;
							settingsManager.clearPreferences();
							settingsManager.resetToDefaults();
							settingsManager.applySettings();
						} catch (Exception e) {
							FileLogger.logException(e);
							message.obj = DIALOG_RESET_FAILED;
						} finally {
							resetHandler.sendMessage(message);
						}
					}
				});
				// break rather than return, so the thread starts after the switch.
				break;

			default:
				return;
		}

		thread.start();
	}

	/**
	 * Sets the dialog layout chosen by package-name substring, using a square variant when
	 * CommonUtils reports a non-round screen. For other packages the dialog gets no content view
	 * here.
	 */
	public void setDialogLayout(Dialog dialog)
	{
		if(dialog != null)
		{
			if(getApplicationContext().getPackageName().contains("surelockwear")) {
				dialog.setContentView(R.layout.about_dialogs);
			}else if(getApplicationContext().getPackageName().contains("nixwear")){
				if(!CommonUtils.isScreenRound2(getApplicationContext())) {
					dialog.setContentView(R.layout.about_dialogs_square_nix);
				}else{
					dialog.setContentView(R.layout.about_dialogs_nix);
				}
			}else{
				//Don't need to add anything for other product
				return;
			}
		}
	}

	/**
	 * If the static settingsManager is null, the app's launch intent is started and this screen
	 * finishes. Otherwise the titles, toolbar logo and preference XML are picked by the settings
	 * manager's package name, the five preferences are looked up by key, and their clicks are
	 * wired to dialog ids or other screens.
	 */
	@Override
	protected synchronized void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (settingsManager == null) {
			/* Check if pref is null so never gets there */
			try {
				FileLogger.logMessage("Pref was null so going back to package launch><");
				String pkg = getApplicationContext().getPackageName();
				Intent i = getPackageManager().getLaunchIntentForPackage(pkg);
				startActivity(i);
			} catch (Exception e) {
			}
			finish();
			return;
		}

		if(settingsManager.getClass().getPackage().getName().contains("surevideo"))
			CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.import_export_settings), R.drawable.surevideo_logo);

		if(settingsManager.getClass().getPackage().getName().contains("surelock"))
			CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.import_export_settings), R.drawable.ic_launcher);

		if(settingsManager.getClass().getPackage().getName().contains("surefox"))
			CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.import_export_settings), R.drawable.surefox_logo);
		
		CommonUtils.configureWindow(this, settingsManager.getThemeSetting(), settingsManager.getFullScreenSetting(), true);

		if(settingsManager.getClass().getPackage().getName().contains("nixwear")) {
			addPreferencesFromResource(R.xml.niximportexportsettings);
		}else {
			addPreferencesFromResource(R.xml.importexportsettings);
		}

		if (settingsManager.getClass().getPackage().getName().contains("surelock")) {
			setTitle(R.string.imp_exp_surelock_set);
		} else if(settingsManager.getClass().getPackage().getName().contains("surefox")) {
			setTitle(R.string.imp_exp_surefox_set);
		} else if(settingsManager.getClass().getPackage().getName().contains("surevideo")) {
			setTitle(R.string.imp_exp_surevideo_set);
		} else if(settingsManager.getClass().getPackage().getName().contains("droidsignage")) {
			setTitle(R.string.imp_exp_signage_set);
		}


		preferenceScreen = getPreferenceScreen();
		exportPreference = (CustomPreference)  preferenceScreen
				.findPreference("exportSettings");
		exportCloudPreference = (CustomPreference) preferenceScreen
				.findPreference("exportSettingsCloud");

		importPreference = (CustomPreference) preferenceScreen
				.findPreference("importSettings");
		importCloudPreference = (CustomPreference) preferenceScreen
				.findPreference("importSettingsCloud");

		resetPreference = (CustomPreference) preferenceScreen
				.findPreference("listResetSettings");

		// For one package variant the cloud import and cloud export entries are removed from their
		// categories.
		if(settingsManager.getClass().getPackage().getName().contains("explorer")){
			PreferenceCategory exportCategory = (PreferenceCategory) findPreference("export_settings");
			PreferenceCategory importCategory = (PreferenceCategory) findPreference("import_settings");
			exportCategory.removePreference(exportCloudPreference);
			importCategory.removePreference(importCloudPreference);
		}

		if(settingsManager.getClass().getPackage().getName().contains("nixwear")) {
			setTitle((settingsManager.getClass().getPackage().getName().contains("nixwear")) ? R.string.imp_exp_nix_set : R.string.imp_exp_lockedexplorer_set);
		}

        // The 'done' entry closes the search screen when one is open and then goes back. It is
        // added to the 'back' category except for one package-name family.
        SurePreference backButtonPref = new SurePreference(this, getResources().getDrawable(R.drawable.done));

		backButtonPref.setTitle(R.string.mmDoneTitle);
		backButtonPref.setSummary(R.string.mmDoneText);
		backButtonPref.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public synchronized boolean onPreferenceClick(Preference preference)
			{
				if(MainSearchActivity.instance != null)
				{
					MainSearchActivity.instance.closeActivity();
				}
				
				onBackPressed();
				return false;
			}
			
		});

		if (!settingsManager.getClass().getPackage().getName().contains("surelock")) {
			PreferenceCategory backCat = (PreferenceCategory) preferenceScreen
					.findPreference("back");

			backCat.addPreference(backButtonPref);
		}


		importPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public synchronized boolean onPreferenceClick(
							Preference preference) {
						showDialog(DIALOG_IMPORT_FILE);
						return false;
					}
				});

		// Cloud import is chosen on another screen; the string extras mark a plain import rather
		// than an auto-import pick.
		importCloudPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public synchronized boolean onPreferenceClick(
							Preference preference) {
						Intent intent = new Intent(ImportExportSettings.this, ExistingCloudImportExport.class);
						intent.putExtra("importsettings", "true").putExtra("autoimportsettings", "false");
						startActivity(intent);
						return false;
					}
				});

		exportPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public synchronized boolean onPreferenceClick(
							Preference preference) {
						showDialog(DIALOG_EXPORT_FILE);
						return false;
					}
				});

		exportCloudPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(
							Preference preference) {
						Intent intent = new Intent(ImportExportSettings.this, ExportCloudSettings.class);
						startActivity(intent);
						return false;
					}
				});

		resetPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public synchronized boolean onPreferenceClick(
							Preference preference) {

						// In one package variant, with other home screens disabled, the user must
						// accept a restart warning before the reset prompt opens.
						if(settingsManager.isOtherHomeScreensDisabled() && settingsManager.getClass().getPackage().getName().contains("surefox")) {
							AlertDialog alert = new AlertDialog.Builder(ImportExportSettings.this)
									.setTitle("Disable Other Home Screens")
									.setMessage("This action requires restart of SureFox.\r\n" +
											"Do you want to continue?")
									.setCancelable(false)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										public synchronized void onClick(DialogInterface dialog, int whichButton) {
											showDialog(DIALOG_RESET);
										}
									}).setNegativeButton("Cancel", null).create();
							alert.show();
						}else{
							showDialog(DIALOG_RESET);
						}

						return false;
					}
				});

	}
	
	/**
	 * Whenever the screen returns to the foreground, the preference selected by the current intent
	 * is highlighted again, and restoreScreenState runs except for one package-name family.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
		
		if (settingsManager.getClass().getPackage().getName().contains("nixwear")) {
			return;
		}else {
			restoreScreenState();
		}
	}

	/**
	 * Dismisses every open dialog found, then the file dialogs on other products
	 */
	private void dismissOpenDialogs() {
		if (importProgressDialog != null)
			importProgressDialog.dismiss();
		if (cloudResultDialog != null)
			cloudResultDialog.dismiss();
		if (cloudProgressDialog != null)
			cloudProgressDialog.dismiss();
		if (overwriteDialog != null)
			overwriteDialog.dismiss();
		if (resetDialog != null)
			resetDialog.dismiss();
		if (settingsFileDialog != null)
			settingsFileDialog.dismiss();
		if (importSourceDialog != null)
			importSourceDialog.dismiss();
		if (resetProgressDialog != null)
			resetProgressDialog.dismiss();
		if (resetDialogOnDecline != null)
			resetDialogOnDecline.dismiss();
		if (resetDialogOnAccept != null)
			resetDialogOnAccept.dismiss();
		if (autoImportDialog != null)
			autoImportDialog.dismiss();

		if(!getPackageName().equalsIgnoreCase("com.zallaren.surelockwear")) {
			if (importFileDialog != null)
				importFileDialog.dismiss();
			if (exportFileDialog != null)
				exportFileDialog.dismiss();
		}
	}

	/**
	 * Closes any dialogs left open from an earlier run. Then it disables file import and export
	 * when the starting intent's 'disableimportexport' extra equals 'true', ignoring case. An
	 * exception while reading extras is ignored.
	 */
	@Override
	protected synchronized void onStart() {

		super.onStart();
		dismissOpenDialogs();
		boolean isPlayStoreVersion = false;

		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				String playstore = bundle.getString("disableimportexport");
				if(playstore != null && playstore.equalsIgnoreCase("true")) {
					isPlayStoreVersion = true;
				}
			}

		} catch (Exception e) {
		}
		
		if ( importPreference  != null && exportPreference != null) {
			String sdCardStatus = Environment.getExternalStorageState();
			if (isPlayStoreVersion  ) {
				importPreference.setEnabled(false);
				exportPreference.setEnabled(false);
			} 
		}
	}

	/**
	 * Dialogs are also dismissed on stop, so none stays open while the screen is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		dismissOpenDialogs();
	}
	
	/**
	 * When the window loses focus, restoreScreenState runs except for one package-name family, and
	 * any exception is logged.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		FileLogger.logEntry();
		if (!hasFocus) {
			try {
				if (!settingsManager.getClass().getPackage().getName().contains("nixwear"))
					restoreScreenState();
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		FileLogger.logExit();
	}
}
