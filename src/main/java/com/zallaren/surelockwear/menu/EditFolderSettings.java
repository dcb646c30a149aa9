/*
 * Edits one launcher folder: its label, an icon path, two wallpaper paths and a password. onCreate
 * builds a LaunchItem for the folder ID from the intent, fills the header and fields from it, and
 * routes taps on the three browse buttons to onTouch. onTouch records in browseForIcon which field
 * is being browsed for, registers this activity as the file browser's callback and opens the
 * browser; accept later writes the picked image path into that field. Save writes all fields back
 * through LaunchItem.saveAll. Remove either deletes an empty folder at once or asks, through
 * dialog 18 or 38, what to do with its contents.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.common.ui.FileAcceptFilter;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.io.File;

/**
 * Serves both as the touch listener for its browse buttons and as the FileAcceptFilter that
 * AndroidFileBrowser hands the picked file to.
 */
public class EditFolderSettings extends Activity implements OnTouchListener, FileAcceptFilter {
	/**
	 * Folder under edit, keyed "FOLDER$" plus the folder ID; the save, remove and dialog handlers
	 * all share it.
	 */
	LaunchItem folder;
	private ImageView folderIconView;
	private TextView folderTitleView;
	private TextView folderPathView;
	private EditText labelField;
	private EditText iconField;
	private ImageView browseIconButton;
	private EditText landscapeWallpaperField;
	private ImageView browseLandscapeButton;
	private EditText portraitWallpaperField;
	private ImageView browsePortraitButton;
	private EditText passwordField;

	/**
	 * Owner of the folder, taken from the UserName extra and passed to every save, remove and
	 * reload call.
	 */
	String userName = "";
	
	
	public synchronized final void OnBackButtonClick(final View view) {
		onBackPressed();
	}

	// true: icon, false: landscape wallpaper, null: portrait wallpaper
	private Boolean browseForIcon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(SettingsStore.settings == null || !HomeScreen.isBusy()) {
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			return;	
		}

		// getExtras() must be non-null here. A missing FolderID gives -1, so the key becomes
		// "FOLDER$-1"; an ID of 3 gives "FOLDER$3".
		userName = getIntent().getExtras().getString("UserName");
		int folderId = getIntent().getExtras().getInt("FolderID", -1);
		folder = new LaunchItem("FOLDER$" + folderId, "", userName);
		CommonUtils.configureWindow(this,SettingsStore.settings.isNotFirstRun(),SettingsStore.settings.isAboveLockScreenActive(), true);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.foldersettings);
		folderIconView = (ImageView) findViewById(R.id.folderIcon);
		folderTitleView = (TextView) findViewById(R.id.folderTitle);
		folderPathView = (TextView) findViewById(R.id.folderPath);
		labelField = (EditText) findViewById(R.id.tbSetLabel);
		iconField = (EditText) findViewById(R.id.tbSetIcon);
		browseIconButton = (ImageView) findViewById(R.id.browseIcon);
		landscapeWallpaperField = (EditText) findViewById(R.id.tbSetLandscapeWallpaper);
		browseLandscapeButton = (ImageView) findViewById(R.id.browseLandscapeWallpaper);
		portraitWallpaperField = (EditText) findViewById(R.id.tbSetPortraitWallpaper);
		browsePortraitButton = (ImageView) findViewById(R.id.browsePortraitWallpaper);
		passwordField = (EditText) findViewById(R.id.tbSetPassword);
		
		folderIconView.setImageDrawable(SureLockUtils.resolveIcon(folder.icon, folder.packageName, folder.packageName));
		folderTitleView.setText(folder.getDisplayName());
		folderPathView.setText(SureLockUtils.getFolderPath(folderId));
		labelField.setText(folder.getDisplayName());
		iconField.setText(folder.getTitle());
		landscapeWallpaperField.setText(folder.getFolderName());
		portraitWallpaperField.setText(folder.getExtra());
		
		passwordField.setText(folder.getTag());
		// One listener serves all three buttons; onTouch tells them apart by view ID.
		browseIconButton.setOnTouchListener(this);
		browseLandscapeButton.setOnTouchListener(this);
		browsePortraitButton.setOnTouchListener(this);
	}

	@Override
	public boolean accept(final File file) {
		
	    // The target field depends on the browseForIcon value set by the last tap. A file that
	    // isValidImage rejects leaves every field untouched, shows a toast and returns false to
	    // the browser.
	    if (CommonUtils.isValidImage(file.getAbsolutePath())) {
			(browseForIcon == null ? portraitWallpaperField : (browseForIcon ? iconField : landscapeWallpaperField)).setText(file.getAbsolutePath());
	    } else {
	    	 Toast.makeText(this, R.string.invalid_image, Toast.LENGTH_SHORT).show();
	    	 return false;
	    }
		return true;
	}

	@Override
	public boolean acceptWithHidden(File file, boolean checked) {
		// Tick-box selection in the browser is never accepted here; only accept fills a
		// field.
		return false;
	}

	public void onClickCancelFolderSettings(View view) {
		finish();
	}

	/**
	 * A folder that still holds items is not removed directly: single-app mode gets alert 18,
	 * otherwise dialog 38. An empty folder is removed at once, the reload flags are raised only if
	 * removePage reports success, and the screen closes either way.
	 */
	public void onClickRemoveFolder(View view) {
		if(SureLockHelper.hasItemsInFolder(folder.folderId)) {
			showDialog(UserPrefs.isSingleAppMode(this,userName) ? 18 : 38);
		} else {
			if(SureLockUtils.removePage(folder,userName)) {
				AllowedAppList.appsChanged = true;
				HomeScreen.reloadApps = true;
			}
			finish();
		}
	}

	public void onClickSaveFolder(View view) {
		// A blank label falls back to the folder's current display name; the other fields are
		// saved exactly as typed, empty strings included.
		String label = CommonUtils.isBlank(labelField.getText().toString()) ? folder.getDisplayName() : labelField.getText().toString();
		String uiLockPassword = passwordField.getText().toString();
		String installIconPath = iconField.getText().toString();
		String landscapeWallpaperPath = landscapeWallpaperField.getText().toString();
		String portraitWallpaperPath = portraitWallpaperField.getText().toString();

		// Raises the static reload flags before saving, whether or not any field changed.
		AllowedAppList.appsChanged = true;
		HomeScreen.reloadApps = true;
		folder.saveAll(userName, label, installIconPath, landscapeWallpaperPath, portraitWallpaperPath, uiLockPassword,false,false,false,false,null,false,0);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 38 offers move contents, delete and cancel. Id 18 skips to the alert at the end,
		// and any other id goes to the platform default.
		if(id == 38) {
			try {
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.deletefolder_dialog);
				dialog.setTitle("Delete Folder: " + folder.getDisplayName());

				Button moveContentButton = (Button) dialog.findViewById(R.id.move_content_button);
				// In new multi-user mode the move button gets no click handler, so only delete and
				// cancel act.
				if(!SettingsStore.settings.isNewMultiUserMode()) {
					moveContentButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							SureLockUtils.detachPagesFromFolder(folder.folderId,userName);
							SureLockUtils.reloadPages(folder.folderId,userName);
							SureLockHelper.syncDefaultPackages(SettingsStore.settings.context);
							finish();
						}
					});
				}

				Button deleteFolderButton = (Button) dialog.findViewById(R.id.delete_folder_button);

				deleteFolderButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						SureLockUtils.reloadPages(folder.folderId,userName);
						SureLockHelper.syncDefaultPackages(SettingsStore.settings.context);
						finish();
					}
				});

				Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

				cancelButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return dialog;
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else if(id != 18) {
			return super.onCreateDialog(id);
		}
		// Built for id 18: a non-cancelable alert whose OK reloads the folder's pages and closes
		// the screen.
		return new AlertDialog.Builder(this)
		.setTitle(R.string.enableSPMLabel)
		.setMessage(R.string.sam_disabled)
		.setCancelable(false)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SureLockUtils.reloadPages(folder.folderId,userName);
				finish();
			}
		})
		.create();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FileLogger.logMessage("onTouch");

		try {
	        // The browser opens once per tap, on release.
	        if(event.getAction() == MotionEvent.ACTION_UP) {
	            if(v.getId() == R.id.browseIcon) {
	                browseForIcon = Boolean.valueOf(true);
	            } else if(v.getId() == R.id.browseLandscapeWallpaper) {
	                browseForIcon = Boolean.valueOf(false);
	            } else if(v.getId() == R.id.browsePortraitWallpaper) {
	                browseForIcon = null;
	            }
	            // AndroidFileBrowser is configured through static fields, so they must be set
	            // before startActivity. This activity is passed as the FileAcceptFilter that
	            // receives the chosen file.
	            AndroidFileBrowser.setCallback(this);
	            AndroidFileBrowser.multiSelect = SettingsStore.settings.isNotFirstRun();
	            AndroidFileBrowser.selectMode = SettingsStore.settings.isAboveLockScreenActive();

	            // Excluded from recents, so the browser does not show as its own entry in the
	            // recent-tasks list.
	            Intent intent = new Intent(this, AndroidFileBrowser.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	            startActivity(intent);
	        }
	    } catch(Exception ex) {
	        // Any failure is logged instead of thrown, so a tap never crashes the screen.
	        FileLogger.logException(ex);
	    }

	    // Returning false leaves the event unconsumed, so the view's own touch handling still
	    // runs.
	    return false;
	}

}
