/*
 * Exports the app's settings to a new cloud and shows the cloud id that comes back.
 * onNewCloudClick blocks a trial in hidden mode that has already used its one cloud; otherwise it
 * calls startExport, which stores the name and shows dialog 1007. onPrepareDialog for 1007 makes a
 * main-thread handler and starts a worker thread that calls CloudSettings.exportSettings. On
 * success the callback saves the id in the settings provider and the access database. It then
 * posts message 1, carrying the text for result dialog 788, and message 2, which dismisses the
 * progress dialog. The result title and text pass between these steps through static fields.
 */
package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Date;
import java.util.Dictionary;
import java.util.List;

public class ExportCloudSettings extends Activity {

	/**
	 * Set by the handler just before showDialog(788); onCreateDialog reads them when it builds the
	 * result dialog.
	 */
	private static String dialogTitle;
	private static String dialogMessage;
	/**
	 * Kept across calls so that a result dialog still on screen is returned as it is, not rebuilt.
	 */
	private static Dialog cloudIdDialog;

	// handler messages: 1 shows the result dialog, 2 dismisses the progress dialog
	private void reportError(Handler handler, Exception ex) {
		try {
			if (ex instanceof ProtocolException) {
				handler.sendMessage(Message.obtain(handler,
						1, getResources()
								.getString(R.string.cloud_export_error1)));
			} else if (ex instanceof IOException) {
				handler.sendMessage(Message.obtain(handler,
						1, getResources()
								.getString(R.string.cloud_export_error2)));
			} else {
				String msg = ex.getMessage();
				if (CommonUtils.isNullOrEmpty(msg)) {
					msg = getResources().getString(R.string.cloud_export_error3);
				}

				handler.sendMessage(Message.obtain(handler,
						1, msg));
				FileLogger.logException(ex);
			}
		} catch (Exception ex1) {
			FileLogger.logException(ex);
		} finally {
			handler.sendMessage(Message
					.obtain(handler, 2));
		}
	}

	/**
	 * Handed from startExport to the worker thread through getCloudName; the only caller passes
	 * "".
	 */
	private static String cloudName = "";

	@Override
	public synchronized void finish() {
		// Every finish, including the early one in onCreate, first unregisters the activity
		// through CommonUtils.
		CommonUtils.unregisterActivity(this);
		super.finish();
	}

	static String getCloudName() {
		return cloudName;
	}

	private boolean startExport(String id) {
		cloudName = id;

		// Showing dialog 1007 starts the export, because onPrepareDialog launches the worker
		// thread; the caller ignores the returned false.
		showDialog(1007);

		return false;
	}

	/**
	 * Builds a non-cancelable progress dialog in the DialogDismiss style, shows it, picks its
	 * content layout from the application package name, then fills in the title and summary views.
	 */
	public ProgressDialog createProgressDialog(String title, String summary) {
        ExportCloudSettings ct = new ExportCloudSettings();
        ProgressDialog progressD = new ProgressDialog(this,R.style.DialogDismiss);
        try {
            if(!ct.isFinishing()) {
                progressD.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        progressD.setCancelable(false);
        if (this.getApplicationContext().getPackageName().contains("surelockwear")) {
            progressD.setContentView(R.layout.progressdialog);
        } else if (this.getApplicationContext().getPackageName().contains("nixwear")) {
            progressD.setContentView(R.layout.progress_dialog_nix);
        }
        TextView progressT = (TextView) progressD.findViewById(R.id.progressTitle);
        TextView progressS = (TextView) progressD.findViewById(R.id.progressSummary);
        progressT.setText(title);
        progressS.setText(summary);
        return progressD;
    }

	public void onBackButtonClick(View view) {
		onBackPressed();
	}

	@Override
	protected synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ImportExportSettings.settingsProvider == null) {
			// if pref was null / destroyed go back to launch screens
			try {
				FileLogger.logMessage("Pref was null so going back to package launch><");

				String launchPackage = getApplicationContext().getPackageName();

				startActivity(getPackageManager().getLaunchIntentForPackage(
						launchPackage));

			} catch (Exception e) {
			}
			// go back to launch screen
			finish();
			return;
		}
		
		CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(), ImportExportSettings.settingsProvider.isLoginRequired(),
				false);
        int exportLayoutId;
		// The layout depends on which app the shared code runs in, read from its package name; if
		// neither name matches, no content view is set.
		if (this.getApplicationContext().getPackageName().contains("surelockwear")) {
		    exportLayoutId=R.layout.explort_cloud;
			setContentView(exportLayoutId);
		} else if (this.getApplicationContext().getPackageName().contains("nixwear")) {
            exportLayoutId=R.layout.export_cloud_nix;
            setContentView(exportLayoutId);
		}
		try {
			// Loaded from assets on each create; any failure, such as a missing asset, is printed
			// and the views keep their default font.
			Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
			ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
			TypefaceApplier.applyTypeface(rootView, typeface);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected synchronized Dialog onCreateDialog(int id) {
		// 1007 is the export progress dialog and 788 the result dialog; other ids go to the
		// framework default.
		switch (id) {
		// export in progress
		case 1007: {
            // Together with setCancelable(false) in createProgressDialog, neither back nor taps
            // outside close the dialog while the export runs.
            ProgressDialog dialog = createProgressDialog(getString(R.string.exportSettingsCloudLabel),getString(R.string.exporting_cloud));
            if(!isFinishing()) {
                dialog.show();
            }
            dialog.setCanceledOnTouchOutside(false);
                return dialog;
			}
		// export result / cloud id
		case 788: {
			Button ok = null;
			LayoutInflater mLayoutInflater = LayoutInflater
					.from(ExportCloudSettings.this);
			View customExportLayout=null;
            int cloudExportLayoutId;
			// The layout is chosen by app and by round or square screen, so there are four
			// layouts.
			if(getApplicationContext().getPackageName().contains("surelockwear")) {
                if(CommonUtils.isScreenRound2(getApplicationContext())){
                    cloudExportLayoutId=R.layout.export_new_cloudid;
                }else{
                    cloudExportLayoutId=R.layout.export_new_cloudid_sqaure;
                }
            	customExportLayout = mLayoutInflater.inflate(cloudExportLayoutId, null);
            } else if (this.getApplicationContext().getPackageName().contains("nixwear")) {
                if(CommonUtils.isScreenRound2(getApplicationContext())){
                    cloudExportLayoutId=R.layout.export_new_cloudid_nix;
                }else{
                    cloudExportLayoutId=R.layout.export_new_cloudid_nix_square;
                }
            	customExportLayout = mLayoutInflater.inflate(cloudExportLayoutId, null);
            }

            TextView tv = (TextView) customExportLayout.findViewById(R.id.dialogSummary);
			
	        TextView titletv = (TextView) customExportLayout.findViewById(R.id.dialogTitle);
	        Button copyCloudBtn = (Button) customExportLayout.findViewById(R.id.copyCloudid);
			
			ok = (Button) customExportLayout.findViewById(R.id.ok);

			// A result dialog still on screen is returned unchanged, with its old text; the
			// handler calls removeDialog(788) before each show, so a new one is normally built.
			if (cloudIdDialog == null || !cloudIdDialog.isShowing()) {

				cloudIdDialog = new Dialog(ExportCloudSettings.this, R.style.DialogDismiss);
				cloudIdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				cloudIdDialog.setContentView(customExportLayout);
				titletv.setText(dialogTitle);
	            tv.setText(dialogMessage);
	            
	            copyCloudBtn.setVisibility(View.GONE);
	            
	            if (!cloudIdDialog.isShowing()) {
	            	cloudIdDialog.show();
	            }
	            
	            
	            // Case is ignored, so for example "Cloud ID: 123" shows the copy button.
	            if(dialogMessage.toLowerCase().contains("cloud id:")){
	            	 copyCloudBtn.setVisibility(View.VISIBLE);
	            }
	            
	            copyCloudBtn.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                
	                	  
	                	    ClipboardManager clipboard = null;

	                        // SDK_INT > 10 means API 11 or later, where
	                        // android.content.ClipboardManager is available. Older levels use the
	                        // android.text one. Both paths use the settings context.
	                        if (android.os.Build.VERSION.SDK_INT > 10) {
	                            clipboard = (android.content.ClipboardManager) ImportExportSettings.settingsProvider.context
	                                    .getSystemService(ImportExportSettings.settingsProvider.context.CLIPBOARD_SERVICE);
	                        } else {
	                            clipboard = (android.text.ClipboardManager) ImportExportSettings.settingsProvider.context
	                                    .getSystemService(ImportExportSettings.settingsProvider.context.CLIPBOARD_SERVICE);
	                        }
	                    
	                    
	                        if (android.os.Build.VERSION.SDK_INT < 11) {
	                            clipboard.setText(ImportExportSettings.settingsProvider.getCloudExportId());
	                        } else {
	                            android.content.ClipboardManager clipboard1 = (android.content.ClipboardManager) clipboard;
	                            // The copied text is the exported cloud id (getCloudExportId),
	                            // not the dialog message.
	                            ClipData clip = ClipData.newPlainText("", ImportExportSettings.settingsProvider.getCloudExportId());
	                            clipboard1.setPrimaryClip(clip);
	                        }
	                    
	                        Toast.makeText(ImportExportSettings.settingsProvider.context, "Successfully copied cloud id to clipboard!",
	                                Toast.LENGTH_SHORT).show();
	                	  
	                	  
	                	   // Copying also closes the dialog, as OK does.
	                	   cloudIdDialog.dismiss();
	                }
	            });
	            
	            ok.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	cloudIdDialog.dismiss();
	                }
	            });
				
			}

			return cloudIdDialog;
		}
		default: {
			break;
		}
		}

		return super.onCreateDialog(id);
	}

	public void onExistingCloudClick(View view) {
		// Both flags are passed as the string "false", not as booleans.
		startActivity(new Intent(this, ExistingCloudImportExport.class)
				.putExtra("autoimportsettings", "false")
				.putExtra("importsettings", "false"));
	}

	public void onNewCloudClick(View view) {
		// Only hidden mode together with an already used cloud blocks an export; a successful
		// export sets the used flag in onSettingsReceived.
		if (ImportExportSettings.settingsProvider.isHiddenMode() && ImportExportSettings.settingsProvider.isCloudUsedOnce()) {
			Toast.makeText(this, "Trial Version: No more clouds available!",
					Toast.LENGTH_SHORT).show();
		} else {
			startExport("");
		}
	}

	@Override
	protected synchronized void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1007: {
			// Made on the main thread, so messages from the worker thread change views and dialogs
			// on the UI thread; message 2 dismisses the progress dialog passed to this call.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 2: {
						try {
							if (dialog != null) {
								dialog.dismiss();
							}
						} catch (Exception ex) {

							FileLogger.logException(ex);
						}
						break;
					}
					case 1: {
						try {
							 dialogTitle= getResources().getString(
									R.string.exportSettingsCloudLabel);
							 dialogMessage = (String) msg.obj;
							// Removing the cached dialog 788 makes onCreateDialog build a new one
							// with the current title and message.
							removeDialog(788);
							showDialog(788);
						} catch (Exception ex) {
							FileLogger.logException(ex);
						}
						break;
					}
					}
				}
			};
			new Thread() {
				public void run() {
					try {
						CloudSettings.exportSettings(getCloudName(),
								ExportCloudSettings.this, ImportExportSettings.settingsProvider,
								new SettingsResultCallback() {
									public void onError(Exception ex) {
										reportError(handler, ex);
									}

									public void onSettingsReceived(
											Dictionary<String, List<String>> data) {

										try {
											// A missing ResponseResult defaults to "false", so the
											// response counts as failed and ResponseMessage is
											// shown instead.
											String status = CommonUtils.getListItemOrDefault(data,
													"ResponseResult", 0,
													String.valueOf(false));
											Message msg = null;
											if (status
													.equalsIgnoreCase("true")) {
												String cloudid = CommonUtils
														.getListItem(data,
																"ResponseCloudID",
																0);
										        // The provider keeps the id for the copy button; the
										        // database record stores it with the value 1 and the
										        // current time, and the used-once flag is then set
										        // for the trial check.
										        ImportExportSettings.settingsProvider.setCloudExportId(cloudid);
										        CloudAccessDb.saveRecord(ImportExportSettings.databaseHelper.getWritableDatabase(), cloudid, 1, new Date());
										        
										        ImportExportSettings.settingsProvider.setCloudUsedOnce(true);
										      
												msg = handler
														.obtainMessage(
																1,
																getResources().getString(R.string.success_cloud_export)+cloudid);

											} else {

												String errorMessage = CommonUtils
														.getListItem(data,
																"ResponseMessage",
																0);

												msg = handler
														.obtainMessage(
																1,
																errorMessage);

											}

											handler.sendMessage(msg);
										} catch (Exception e) {
											reportError(handler, e);
										} finally {
											// Sent in finally, so the progress dialog closes after
											// success, failure or an exception; on the exception
											// path reportError also sends message 2.
											handler.sendMessage(Message.obtain(
													handler,
													2));
										}
									}
								});
					} catch (Exception ex) {
						// Exceptions thrown by exportSettings itself go through the same error
						// mapping as those from the callback.
						reportError(handler, ex);
					}
				}
			}.start();
			break;
		}
		}
	}
}
