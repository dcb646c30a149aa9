/*
 * Lets the user pick a cloud ID and then export the app's settings to the cloud, import settings
 * from it, or store the ID for automatic import, depending on the extras in the launching intent.
 * onCloudClick checks the ID and stores it in the static cloudId field. It then shows progress
 * dialog 1007 or 1008, and onPrepareDialog starts a worker thread that calls CloudSettings.
 * Results come back as Messages. A per-dialog handler shows message dialog 788 from the static
 * dialogTitle and dialogMessage fields, or dismisses the progress dialog, while messageHandler
 * reloads the paged history list and reports import results. The history comes from
 * CommonUtils.loadLogEntries and is shown ten entries per page.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.cloud.CloudAccessAdapter;
import com.zallaren.common.cloud.CloudAccess;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.FileLogger;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

public class ExistingCloudImportExport extends Activity {
	TextView headerText;
	Button actionButton;

	private ListView cloudListView;
	private EditText cloudIdInput;

	/**
	 * Static so the worker threads in onPrepareDialog and the 1006 result handler read the same ID
	 * that onCloudClick stored, even though they run later and on other threads.
	 */
	private static String cloudId = "";
	private boolean importMode = false;
	private boolean autoImportMode = false;

	private Dialog cloudIdDialog;
	private ProgressDialog progressDialog;

	/**
	 * Set by the per-dialog handlers just before they call showDialog(788); onCreateDialog reads
	 * both to fill in the message dialog.
	 */
	private static String dialogTitle;
	private static String dialogMessage;
	private static boolean importSucceeded;

	private ImageButton prevPageButton;
	private ImageButton nextPageButton;

	private ArrayList<CloudAccess> history;
	private TextView pageTitle;
	/**
	 * Number of 10-entry pages in history; currentPage is zero-based and is kept between 0 and
	 * pageCount - 1 by updatePageButtons hiding the arrow at either end.
	 */
	private int pageCount = 0;
	private int currentPage = 0;

	private String keyboardRequest = null;
	private String keyboardMessage = "";


	/**
	 * A Handler created as a field binds to the main thread's looper, so these UI updates run on
	 * the UI thread even when the message comes from a worker thread. Code 3 reloads the history
	 * and code 1006 reports an import StatusCode.
	 */
	private final Handler messageHandler = new Handler() {
		public synchronized void handleMessage(Message msg) {

			switch (msg.what) {
				case 3:
					try {
						history = CommonUtils.loadLogEntries();

						// Rounds the page count up. For example, 23 entries give 23 % 10 = 3, so
						// fr = 1 and pageCount = 2 + 1 = 3; 20 entries give fr = 0 and pageCount =
						// 2.
						int fr = history.size() % 10 == 0 ? 0 : 1;
						pageCount = (history.size() / 10) + fr;
						// Reloading can shrink the list, for example after clear history, so
						// paging restarts at the first page.
						currentPage = 0;
						showPage(0);
						updatePageButtons();

						TextView historyHeading = (TextView)findViewById(R.id.historyTextView);
						TextView clearHistoryText = (TextView)findViewById(R.id.clearHistoryText);

						clearHistoryText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
						LinearLayout historyGridLayout = (LinearLayout) findViewById(R.id.historyGridLayout);
							// With no entries the whole grid and the clear link are hidden, so the
							// page arrows and page title go with them.
							if(history.size() < 1){
								historyGridLayout.setVisibility(View.GONE);
								historyHeading.setText("No History");
								clearHistoryText.setVisibility(View.GONE);
							}
							else{
								historyGridLayout.setVisibility(View.VISIBLE);
								clearHistoryText.setVisibility(View.VISIBLE);
								historyHeading.setVisibility(View.VISIBLE);
								historyHeading.setText("History");
							}
					} catch (Exception e) {
						FileLogger.logException(e);
					}
					break;
				case 1006:
					try {
						// A null or non-StatusCode object is reported as unreadable settings.
						if (msg.obj != null && (msg.obj instanceof StatusCode)) {
							StatusCode importResult = (StatusCode) msg.obj;

							switch (importResult) {
								case SUCCESS:
									// add to history
									CloudAccessDb.saveRecord(ImportExportSettings.databaseHelper.getWritableDatabase(), cloudId, 0, new java.util.Date());
									// Posts code 3 back to this same handler, so the history list
									// is reloaded after this toast branch finishes rather than
									// inside it.
									ExistingCloudImportExport.this.messageHandler.sendEmptyMessage(3);

									Toast.makeText(ExistingCloudImportExport.this, R.string.import_success, Toast.LENGTH_SHORT).show();
									importSucceeded = true;
									break;
								case FILE_IS_EMPTY:
									Toast.makeText(ExistingCloudImportExport.this, R.string.import_file_is_empty, Toast.LENGTH_SHORT).show();
									break;
								case FILE_NOT_FOUND:
									Toast.makeText(ExistingCloudImportExport.this, R.string.import_file_not_found, Toast.LENGTH_SHORT).show();
									break;
								default:
									// Results other than SUCCESS, FILE_IS_EMPTY and FILE_NOT_FOUND
									// get the generic error label plus the ordinal-based text from
									// describeImportResult.
									Toast.makeText(ExistingCloudImportExport.this, getResources().getString(R.string.error) + ": " + describeImportResult(ExistingCloudImportExport.this, importResult),
											Toast.LENGTH_SHORT).show();
									break;
							}
						} else
							Toast.makeText(ExistingCloudImportExport.this, R.string.cannot_read_settings, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						FileLogger.logException(e);
					} finally {
						// progressDialog is only assigned when dialog 1006 is created, so it can
						// be null here; the cloud import flow dismisses its own 1008 dialog
						// through handlerImport instead.
						if (progressDialog != null)
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
								FileLogger.logException(e);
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
	 * Takes the slice from page * 10 to page * 10 + 9 and skips indexes past the end. With 23
	 * entries, page 2 loops over 20 to 29 and keeps only 20, 21 and 22. A fresh adapter then
	 * replaces the old one.
	 */
	private void showPage(int page) {
		ArrayList<CloudAccess> pageArray = new ArrayList<CloudAccess>();

		pageTitle.setText("Page " + (page + 1) + " of " + pageCount);

		for (int i = page * 10; i < (page * 10) + 10; i++) {
			if (i < history.size()) {
				pageArray.add(history.get(i));
			}
		}

		CloudAccess[] entries = pageArray.toArray(new CloudAccess[0]);

		cloudListView.setAdapter(null);
		cloudListView.setAdapter(new CloudAccessAdapter(this, entries));
	}

	/**
	 * Builds the progress dialog returned for ids 1007 and 1008. The layout is chosen by which
	 * marker string the package name contains, and the title and summary are then set on views
	 * looked up inside that layout.
	 */
	public ProgressDialog createProgressDialog(String title, String message) {
		// Create a new dialog object
		ExportCloudSettings context = new ExportCloudSettings();
		ProgressDialog progressDialog = new ProgressDialog(this);
		try {
			if (!context.isFinishing())
				progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		// Prevents the user from canceling the dialog using the back key
		progressDialog.setCancelable(false);
		// Load the layout XML
		if (getApplicationContext().getPackageName().contains("surelockwear")) {
			progressDialog.setContentView(R.layout.progressdialog);
		} else if (getApplicationContext().getPackageName().contains("nixwear")) {
			progressDialog.setContentView(R.layout.progress_dialog_nix);
		}
		// Set the title and the summary
		TextView progressDialogTitle = (TextView) progressDialog.findViewById(R.id.progressTitle);
		TextView progressSummary = (TextView) progressDialog.findViewById(R.id.progressSummary);
		progressDialogTitle.setText(title);
		progressSummary.setText(message);

		return progressDialog;
	}

	/**
	 * Reads the launch extras. importsettings is read first, and autoimportsettings is read only
	 * when importsettings is not "true", so at most one mode flag is set. When extras exist,
	 * importsettings is read without a null check, so callers that pass extras are expected to
	 * include it. With no extras both flags stay false, which means export mode.
	 */
	private boolean parseIntentFlags() {

		if(this.getIntent()!=null && this.getIntent().getExtras()!=null) {
			Bundle extras = getIntent().getExtras();
			if (extras.getString("importsettings").equalsIgnoreCase(String.valueOf(true))) {
				importMode = true;
			} else if (extras.getString("autoimportsettings").equalsIgnoreCase(String.valueOf(true))) {
				autoImportMode = true;
			}
		}
		return importMode;
	}

	/**
	 * Used only by messageHandler's default branch, so in practice it turns the less common import
	 * results into text.
	 */
	private static String describeImportResult(final Context context, final StatusCode importResult) {
		// Switches on the enum ordinal, so it depends on the declaration order of StatusCode.
		// Reordering its constants changes which message each result gets. Ordinals 8 to 11, and
		// anything past 12, fall through to the unknown-error text.
		switch (importResult.ordinal()) {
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
				return ConfigLoader.getBrandedString(R.string.err_exceed_trial_limit, context);
			case 6:
				return context.getResources().getString(R.string.err_incompatible_product);
			case 7:
				return context.getResources().getString(R.string.err_incompatible_platform);
			case 12:
				return context.getResources().getString(R.string.unable_to_connect_to_server);
			default:
				return context.getResources().getString(R.string.err_unknown_error);
		}
	}

	/**
	 * Static, so a caller can register it before the activity starts; finish clears it, so it is
	 * not called after this screen closes.
	 */
	private static CloudIdListener listener;

	public static void setListener(CloudIdListener listener) {
		ExistingCloudImportExport.listener = listener;
	}

	public static interface CloudIdListener {

		boolean onCloudIdSet(String cloudId);
	}


	@Override
	public synchronized void finish() {
		// Unregisters before clearing the listener and calling super, so the activity drops out of
		// the CommonUtils registry whenever it finishes, including the early exit in onCreate.
		CommonUtils.unregisterActivity(ExistingCloudImportExport.this);

		setListener(null);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the keyboard activity started from the input's click listener in onCreate;
		// 49374 carries a scanner result in SCAN_RESULT.
		switch (requestCode) {
			case 1:
				// Result code of 2 means value is obtained through keyboard
				if (resultCode == 2 && data != null) {
					String str = data.getStringExtra("returnClass");
					int case_value = -1;
					// The hash comparison narrows the choice and equals confirms it, so only a
					// returnClass of exactly "exportCloud" reaches case 0 and fills the input from
					// KEYBOARDMSG.
					switch (str.hashCode()) {
						case -2120873247:
							if (str.equals("exportCloud")) {
								case_value = 0;
							}
							break;
					}
					switch (case_value) {

						case 0:
							this.keyboardMessage = data.getStringExtra("KEYBOARDMSG");
							this.cloudIdInput.setText(keyboardMessage);
							break;
						default:
							break;
					}
				}
				break;

			case 49374:
				// scanner result
				if (resultCode == RESULT_OK) {
					String qrCode = data.getStringExtra("SCAN_RESULT");
					// Uses the same length rule as onCloudClick: more than 9 characters after
					// trimming. A 10-character code fills the field; a 9-character one only shows
					// the toast.
					if (qrCode != null && qrCode.trim().length() > 9) {
						// prepopulate cloud id
						cloudIdInput.setText(qrCode);
					} else
						Toast.makeText(ExistingCloudImportExport.this, "Invalid CloudID!", Toast.LENGTH_SHORT).show();
				}
				break;
		}

	}

	/**
	 * Deletes every stored record and then sends code 3, so the reloaded empty list hides the
	 * history grid and the clear link.
	 */
	public void onClearHistoryClick (View v) {
		try {
			FileLogger.logEntry();
			CloudAccessDb.clearAll(ImportExportSettings.databaseHelper.getWritableDatabase());
			messageHandler.sendEmptyMessage(3);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}

	/**
	 * In each of the three modes the trimmed input must be longer than 9 characters. If it is, the
	 * ID is stored in cloudId and the method returns: import shows dialog 1008 and export shows
	 * 1007. Auto-import saves the ID as the auto-import ID, passes it to the listener and leaves
	 * the screen. Any input that fails the check falls through to the invalid-ID toast.
	 */
	public void onCloudClick(View view){
		if(!autoImportMode){
			if (importMode) {
				if (this.cloudIdInput.getText() != null && this.cloudIdInput.getText().toString().trim().length() > 9) {
					cloudId = this.cloudIdInput.getText().toString().trim();
					FileLogger.logMessage("Importing from cloud:" + cloudId);

					showDialog(1008);
					return;
				}
			} else{
				if(this.cloudIdInput.getText() != null && this.cloudIdInput.getText().toString().trim().length() > 9){
					cloudId = this.cloudIdInput.getText().toString().trim();
					FileLogger.logMessage("Exporting to cloud:" + cloudId);

					showDialog(1007);
					return;
				}
			}
		}
		else{
			if(this.cloudIdInput.getText() != null && this.cloudIdInput.getText().toString().trim().length() > 9){
				cloudId = this.cloudIdInput.getText().toString().trim();
				FileLogger.logMessage("Auto Importing set from cloud:" + cloudId);
				ImportExportSettings.settingsProvider.setAutoImportCloudId(cloudId);
				listener.onCloudIdSet(cloudId);
				onBackPressed();
				return;
			}
		}

		Toast.makeText(ExistingCloudImportExport.this, "Invalid Cloud ID!", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a settings provider the screen cannot work, so it starts the app's launch
		// activity, finishes and returns before any layout is set.
		if(ImportExportSettings.settingsProvider == null){
			try{
				FileLogger.logMessage("Pref was null so going back to package launch><");
				final String packageCls = this.getApplicationContext().getPackageName();
				startActivity(this.getPackageManager().getLaunchIntentForPackage(packageCls));
			}catch(Exception e){
				e.printStackTrace();
			}
			finish();
			return;
		}

		CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(), ImportExportSettings.settingsProvider.isLoginRequired(),false);

		// The layout depends on which marker string the package name contains; the view lookups
		// that follow expect one of the two layouts to have been set.
		if ((getApplicationContext().getPackageName()).contains("surelockwear")) {
			setContentView(R.layout.existing_cloud_import_export);
		} else if ((getApplicationContext().getPackageName()).contains("nixwear")) {
			setContentView(R.layout.existing_cloud_importexport_nix);
		}
		headerText = (TextView) findViewById(R.id.importExportTextView);




		actionButton = (Button) findViewById(R.id.cloudActionButton);

		cloudListView = (ListView) findViewById(R.id.listCloud);
		cloudIdInput = (EditText) findViewById(R.id.editTextCloudID);
		prevPageButton = (ImageButton) findViewById(R.id.prevPage);
		nextPageButton = (ImageButton) findViewById(R.id.nextPage);
		pageTitle = (TextView) findViewById(R.id.listTitle);

		try {
			Typeface type = Typeface.createFromAsset(getAssets(),"fonts/RobotoCondensed-Light.ttf");
			ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
			TypefaceApplier.applyTypeface(viewGroup, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only on SDK 23 and below does tapping the input open the in-app keyboard activity; its
		// result comes back to onActivityResult under request code 1.
		if(Build.VERSION.SDK_INT<=23) {

			cloudIdInput.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ExistingCloudImportExport.this, com.zallaren.common.ui.KeyBoardAct.class);
					keyboardRequest = com.zallaren.common.tool.Constants.KEYBOARD_REQUEST_CLOUD_ID;
					intent.putExtra("KEYBOARDREQ", keyboardRequest);
					intent.putExtra("requestClass", "exportCloud");
					startActivityForResult(intent, 1);
				}

			});
		}
		// Must run before the header and button text are set, because those depend on the mode
		// flags it sets.
		parseIntentFlags();
		if (autoImportMode) {
			headerText.setText("Auto Import Settings");
			actionButton.setText("Ok");
			// Pre-fills a stored auto-import ID only if it would pass the same
			// more-than-9-character check that onCloudClick applies.
			if (ImportExportSettings.settingsProvider.getAutoImportCloudId().length() > 9) {
				cloudIdInput.setText(ImportExportSettings.settingsProvider.getAutoImportCloudId());
			}
		} else if (importMode) {
			headerText.setText("Import Settings");
			actionButton.setText("Import");

		} else {
			headerText.setText("Export Settings");
			actionButton.setText("Export");
		}

		TextView historyHeading = (TextView) findViewById(R.id.historyTextView);

		// Same paging setup as code 3 in messageHandler; currentPage keeps its initial value of 0
		// here.
		history = CommonUtils.loadLogEntries();
		int fr = history.size() % 10 == 0 ? 0 : 1;
		pageCount = (history.size() / 10) + fr;
		showPage(0);
		updatePageButtons();

		nextPageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No bounds check is needed here because updatePageButtons hides the next arrow on
				// the last page and the previous arrow on the first.
				currentPage++;
				showPage(currentPage);
				updatePageButtons();
			}
		});

		prevPageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentPage--;
				showPage(currentPage);
				updatePageButtons();
			}
		});

		TextView clearHistoryText = (TextView) findViewById(R.id.clearHistoryText);
		LinearLayout historyGridLayout = (LinearLayout) findViewById(R.id.historyGridLayout);
		if (history.size() < 1) {
			historyGridLayout.setVisibility(View.GONE);
			historyHeading.setText("No History");
			clearHistoryText.setVisibility(View.GONE);
		}
		else{
			historyGridLayout.setVisibility(View.VISIBLE);
			clearHistoryText.setVisibility(View.VISIBLE);
			historyHeading.setVisibility(View.VISIBLE);
			historyHeading.setText("History");
		}
		// Picking a history entry copies its cloud ID into the input and puts the cursor at the
		// end; it does not start an import or export.
		cloudListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CloudAccess historyentry = (CloudAccess) cloudListView.getItemAtPosition(position);
				cloudIdInput.setText(historyentry.cloudId);
				cloudIdInput.setSelection(historyentry.cloudId.length());
			}
		});
	}

	/**
	 * 788 is the message dialog, 1007 and 1008 are the export and import progress dialogs, and
	 * 1006 is a plain import progress dialog whose reference is kept in progressDialog for
	 * messageHandler to dismiss.
	 */
	protected synchronized Dialog onCreateDialog(int id) {
		switch (id) {
			case 788:
				LayoutInflater factory = LayoutInflater.from(this);
				View view = null;
				// The layout depends on the package-name marker and on whether CommonUtils reports
				// a round screen, giving four possible layouts.
				if (((getApplicationContext().getPackageName()).contains("surelockwear"))) {
					if (CommonUtils.isScreenRound2(getApplicationContext())) {
						view = factory.inflate(R.layout.export_new_cloudid, null);
					} else {
						view = factory.inflate(R.layout.export_new_cloudid_sqaure, null);
					}
				} else if ((getApplicationContext().getPackageName()).contains("nixwear")) {
					if (CommonUtils.isScreenRound2(getApplicationContext())) {
						view = factory.inflate(R.layout.export_new_cloudid_nix, null);
					} else {
						view = factory.inflate(R.layout.export_new_cloudid_nix_square, null);
					}
				}
				TextView summary = (TextView) view.findViewById(R.id.dialogSummary);
				TextView title = (TextView) view.findViewById(R.id.dialogTitle);
				Button ok = (Button) view.findViewById(R.id.ok);
				Button copy = (Button) view.findViewById(R.id.copyCloudid);
				// A new Dialog is built only when none is showing. The views are looked up in the
				// newly inflated layout, so they are wired only when that layout becomes the
				// dialog's content.
				if (cloudIdDialog == null || !cloudIdDialog.isShowing()) {
					cloudIdDialog = new Dialog(ExistingCloudImportExport.this,
							R.style.DialogDismiss);
					cloudIdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					cloudIdDialog.setContentView(view);
					title.setText(dialogTitle);
					summary.setText(dialogMessage);
					copy.setVisibility(View.GONE);
					if(!cloudIdDialog.isShowing())
					cloudIdDialog.show();
					// The copy button appears only when the message contains "cloud id:", compared
					// in lower case.
					if (dialogMessage.toLowerCase().contains("cloud id:")) {
						copy.setVisibility(View.VISIBLE);
					}
					copy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Copies the export ID stored in the settings provider, which the
							// export success path sets, rather than text taken from the dialog
							// message.
							if (Build.VERSION.SDK_INT > 10) {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ImportExportSettings.settingsProvider.context.
										getSystemService(Context.CLIPBOARD_SERVICE);
								if (Build.VERSION.SDK_INT < 11) {
									clipboard.setText(ImportExportSettings.settingsProvider.getCloudExportId());
								} else {
									ClipData clip = ClipData.newPlainText("", ImportExportSettings.settingsProvider.getCloudExportId());
									clipboard.setPrimaryClip(clip);
								}
							} else {
								ClipboardManager clipboard = (ClipboardManager) ImportExportSettings.settingsProvider.context.
										getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(ImportExportSettings.settingsProvider.getCloudExportId());
							}
							Toast.makeText(ImportExportSettings.settingsProvider.context, "Successfully copied cloud id to clipboard!", Toast.LENGTH_SHORT).show();
							cloudIdDialog.dismiss();
						}
					});

					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cloudIdDialog.dismiss();
						}
					});
				}


				return cloudIdDialog;

			case 1007:
				return createProgressDialog(getString(R.string.exportSettingsCloudLabel),
						getString(R.string.exporting_cloud));
			case 1008:
				return createProgressDialog(
						getString(R.string.importSettingsCloudLabel),
						getString(R.string.importing_cloud));
			case 1006:

				// The indeterminate spinner dialog is stored in the field so the 1006 branch of
				// messageHandler can dismiss it.
				progressDialog = ProgressDialog.show(ExistingCloudImportExport.this, "Import Settings", "Importing file... Please Wait.....",
						true);
				progressDialog.setCancelable(false);
				return progressDialog;
			default:
				return super.onCreateDialog(id);
		}

	}

	/**
	 * ProtocolException is tested before IOException because it is a subclass of IOException.
	 * Other exceptions use their own message, or a fallback string when it is null or empty. The
	 * finally block still sends code 2 after the early return, so the progress dialog is dismissed
	 * on every path.
	 */
	private void handleImportError(final Handler handler, final Exception ex) {
		try {

			Message message = null;

			if (ex instanceof ProtocolException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_import_error1));

			else if (ex instanceof IOException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_import_error2));

			else {
				String exceptionMessage = ex.getMessage();
				if (CommonUtils.isNullOrEmpty(exceptionMessage))
					exceptionMessage = getResources().getString(R.string.cloud_export_error3);

				handler.sendMessage(Message.obtain(handler, 1, exceptionMessage));
				FileLogger.logException(ex);
				return;
			}
			handler.sendMessage(message);
		} catch (Exception e) {
			FileLogger.logException(ex);
		} finally {
			handler.sendMessage(Message.obtain(handler, 2));
		}
	}

	/**
	 * Same mapping as handleImportError but with the export error strings. Code 1 shows the text
	 * in dialog 788, and code 2 from the finally block closes the progress dialog.
	 */
	private void handleExportError(final Handler handler, final Exception ex) {
		try {

			Message message = null;

			if (ex instanceof ProtocolException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_export_error1));

			else if (ex instanceof IOException)
				message = Message.obtain(handler, 1, getResources().getString(R.string.cloud_export_error2));

			else {
				String exceptionMessage = ex.getMessage();
				if (CommonUtils.isNullOrEmpty(exceptionMessage))
					exceptionMessage = getResources().getString(R.string.cloud_export_error3);

				handler.sendMessage(Message.obtain(handler, 1, exceptionMessage));
				FileLogger.logException(ex);
				return;
			}
			handler.sendMessage(message);
		} catch (Exception e) {
			FileLogger.logException(ex);
		} finally {
			handler.sendMessage(Message.obtain(handler, 2));
		}
	}

	public void onGoBackClick(View v){
		onBackPressed();
	}

	/**
	 * Android calls this every time a managed dialog is shown, so each showDialog(1007) or
	 * showDialog(1008) starts a new worker thread. The handlers are created here on the UI thread,
	 * which lets the worker report back to the UI. Any other dialog id returns before
	 * thread.start().
	 */
	protected synchronized void onPrepareDialog(int id, final Dialog dialog) {
		Thread thread = null;
		switch (id) {
			case 1007:
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case 1:
								try {
									dialogTitle = getResources().getString(R.string.exportSettingsCloudLabel);
									dialogMessage = (String) msg.obj;
									// Removing dialog 788 first makes Android call onCreateDialog
									// again, so the new title and message are used instead of a
									// cached dialog.
									removeDialog(788);
									showDialog(788);
								} catch (Exception e) {
									FileLogger.logException(e);
								}
								break;
							case 2:
								try {
									// dialog is the progress dialog passed to onPrepareDialog;
									// code 2 closes it once the export has finished or failed.
									if (dialog != null)
										dialog.dismiss();
								} catch (Exception e) {
									FileLogger.logException(e);
								}
								break;
							case 3:
								try {
									history = CommonUtils.loadLogEntries();
									showPage(0);
									updatePageButtons();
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
							// Runs on the worker thread, and the callback methods may run there
							// too. That is why UI work is done only through handler and
							// messageHandler messages.
							CloudSettings.exportSettings(cloudId, ExistingCloudImportExport.this, ImportExportSettings.settingsProvider,
									new SettingsResultCallback() {
										@Override
										public void onError(Exception ex) {
											handleExportError(handler, ex);
										}

										@Override
										public void onSettingsReceived(Dictionary<String, List<String>> response) {
											try {
												Message message = null;

												// A missing ResponseResult counts as "false", so
												// only an explicit "true", in any letter case,
												// counts as success.
												if (CommonUtils.getListItemOrDefault(response, "ResponseResult", 0, String.valueOf(false)).equalsIgnoreCase("true")) {
													String cloudId = CommonUtils.getListItem(response, "ResponseCloudID", 0);
													// Stores the server-issued ID so the copy button in
													// dialog 788 can copy it later.
													ImportExportSettings.settingsProvider.setCloudExportId(cloudId);


													// add to history
													CloudAccessDb.saveRecord(ImportExportSettings.databaseHelper.getWritableDatabase(), cloudId, 1, new java.util.Date());
													messageHandler.sendEmptyMessage(3);

													message = Message.obtain(handler, 1, getResources().getString(R.string.success_cloud_export) + cloudId);
												} else {
													String responseMsg = CommonUtils.getListItem(response, "ResponseMessage", 0);
													message = Message.obtain(handler, 1, responseMsg);
												}

												handler.sendMessage(message);
											} catch (Exception e) {
												handleExportError(handler, e);
											} finally {
												// Sent on every path, after the result message, so
												// dialog 788 is shown before the progress dialog is
												// closed.
												handler.sendMessage(Message.obtain(handler, 2));
											}
										}
									});
						} catch (Exception ex) {
							handleExportError(handler, ex);
						}
					}

				};
				break;

			case 1008:
				final Handler handlerImport = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						switch (msg.what) {
							case 1:
								try {
									dialogTitle = getResources().getString(R.string.importSettingsCloudLabel);
									dialogMessage = (String) msg.obj;
									removeDialog(788);
									showDialog(788);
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

							default:
								break;
						}
					}
				};

				thread = new Thread() {
					@Override
					public void run() {
						try {
							CloudSettings.importSettingsAsync(cloudId, ExistingCloudImportExport.this, ImportExportSettings.settingsProvider,
									new SettingsResultCallback() {
										@Override
										public void onError(Exception ex) {
											handleImportError(handlerImport, ex);
										}

										@Override
										public void onSettingsReceived(Dictionary<String, List<String>> response) {
											try {
												Message message = null;
												// On success the settings XML is read. A null value
												// becomes FILE_NOT_FOUND and an empty string becomes
												// FILE_IS_EMPTY; otherwise the value goes to
												// importSettings. Each of these results is sent to
												// messageHandler as code 1006, which adds the
												// history record and shows the toast.
												if (CommonUtils.getListItemOrDefault(response, "ResponseResult", 0, String.valueOf(false)).equalsIgnoreCase("true")) {
													String responseSettings = CommonUtils.getListItem(response, "ResponseSettingsXML",
															0);
													FileLogger.logMessage("SETTINGS FILE IMPORTED FROM CLOUD ID: " + cloudId);
													if (responseSettings != null && !responseSettings.equals("")) {
														StatusCode importResult = ImportExportSettings.settingsProvider.importSettings(responseSettings, false);

														// applySettings runs only when the XML applied
														// with SUCCESS.
														if (importResult != null && importResult == StatusCode.SUCCESS)
															ImportExportSettings.settingsProvider.applySettings();
														Message messageResult = new Message();
														messageResult.what = 1006;
														messageResult.obj = importResult;
														messageHandler.sendMessage(messageResult);

													} else {
														Message messageResult = new Message();
														messageResult.what = 1006;
														messageResult.obj = responseSettings == null ? StatusCode.FILE_NOT_FOUND : StatusCode.FILE_IS_EMPTY;
														messageHandler.sendMessage(messageResult);
													}
												} else {
													// A failed response shows the server's
													// ResponseMessage in dialog 788 through code 1 on
													// handlerImport.
													String responseMsg = CommonUtils.getListItem(response, "ResponseMessage", 0);
													message = Message.obtain(handlerImport, 1, responseMsg);
													handlerImport.sendMessage(message);

												}
											} catch (Exception ex) {
												handleImportError(handlerImport, ex);
											} finally {
												// Always closes the 1008 progress dialog, whether
												// the result went to messageHandler or to dialog
												// 788.
												handlerImport.sendMessage(Message.obtain(handlerImport, 2));
											}
										}
									}, false);
						} catch (Exception ex) {
							handleImportError(handlerImport, ex);
						}
					}

				};
				break;

			default:
				return;
		}
		// Runs the export or import off the main thread; reaching this line means case 1007 or
		// 1008 assigned a thread.
		thread.start();
	}

	/**
	 * When the input already holds text, for example after rotation or returning from the
	 * keyboard, the cursor moves to its end.
	 */
	protected void onResume(){
		super.onResume();
		String cloudIDValue = cloudIdInput.getText().toString();
		if (!cloudIDValue.equals(null) && !cloudIDValue.equals("")) {
			cloudIdInput.setSelection(cloudIdInput.getText().length());
		}

	}

	/**
	 * Both arrows start visible and are hidden at the ends. With pageCount 3, page 0 hides only
	 * the previous arrow, page 2 hides only the next arrow, and page 1 shows both. INVISIBLE keeps
	 * each arrow's space, so the layout does not shift.
	 */
	private void updatePageButtons () {
		prevPageButton.setVisibility(View.VISIBLE);
		nextPageButton.setVisibility(View.VISIBLE);

		if (currentPage + 1 == pageCount)
			nextPageButton.setVisibility(View.INVISIBLE);

		if (currentPage == 0)
			prevPageButton.setVisibility(View.INVISIBLE);
	}
}
