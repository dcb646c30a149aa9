/*
 * Shows and edits one shortcut, chosen by the integer "SHORTCUT" intent extra, and only opens
 * while SureLock's shared preferences exist and the lock is active. onCreate loads the shortcut,
 * fills the form fields and checkboxes from it and attaches the listeners. Save copies the form
 * back onto the shortcut and writes it to the database. Remove deletes the shortcut and any widget
 * record tied to its id. Both paths set ManageShortcuts.refreshPending and HomeScreen.needsRefresh
 * so those screens reload, then call finish, which unregisters the activity before closing it.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.FileAcceptFilter;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.TouchFeedback;

import java.io.File;

public final class ShortcutSettings extends Activity implements FileAcceptFilter {
	/** Shortcut's current path. */
	TextView currentPathView;
	
	/**
	 * Enabled only when multi-user mode is off (set in onCreate); onClickRunAtStartUp uses that
	 * enabled state to choose between toggling and showing a toast.
	 */
	CheckBox runAtStartUpBox;
	/**
	 * Looked up in onCreate and again on each row tap; its checked state becomes shortcut.hideIcon
	 * when saving and is checked by onClickRemoveShortcut.
	 */
	CheckBox hideIconBox;
	
	/** Holds shortcut metadata. */
	com.zallaren.surelockwear.ShortcutDetails shortcut;
	
	/** Stores all allowed folder path list. */
	Object[] storagePaths;
	
	/** Holds username identifier. */
	String userName = "";
    
	/**
	 * Returns null when the intent has no extras; if extras exist but lack "SHORTCUT",
	 * Bundle.getInt yields 0, so the shortcut with index 0 is loaded.
	 */
	private com.zallaren.surelockwear.ShortcutDetails loadShortcut() {
		com.zallaren.surelockwear.ShortcutDetails shortcut = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int index = extras.getInt("SHORTCUT");
			shortcut = new com.zallaren.surelockwear.ShortcutDetails(index);
		}
		return shortcut;
	}
	
    /**
     * Removes shortcut.
     */
    final void removeShortcut() {
    	// The shortcut is deleted first; then each widget whose packageName equals the decimal
    	// shortcut id is deleted too, e.g. id 42 matches packageName "42".
    	shortcut.delete();
    	
        // If removing a shortcut for a widget.
        for (WidgetInfo info : WidgetInfo.getAllWidgets()) {
            if (info.packageName.equals(Integer.toString(shortcut.getShortcutId()))) {
            	info.delete();
            }
        }
        
    	// Both flags are set before finish so the shortcut list and home screen rebuild without
    	// the removed entry.
    	ManageShortcuts.refreshPending = true;
    	HomeScreen.needsRefresh = true;
    	
    	finish();
    }
    
    /**
	 * This tells OS to go back to previous page.
	 * 
	 * @param view View of button that was clicked.
	 */
	public synchronized void OnBackButtonClick(final View view) {
		this.onBackPressed();
	}

    /* (non-Javadoc)
     * @see com.zallaren.common.ui.FileAcceptFilter#accept(java.io.File)
     */
    @Override
    public boolean accept(File file) {
    	// Returns true only when CommonUtils.isValidImage accepts the file's absolute path; then
    	// that path is written into the icon field and read back by onClickSaveShortcut. Otherwise
    	// a toast is shown and the icon field keeps its old text.
    	boolean valid = false;
    	
    	if (CommonUtils.isValidImage(file.getAbsolutePath())) {
    		final TextView tbSetIcon = (TextView) findViewById(R.id.tbSetIcon);
    		tbSetIcon.setText(file.getAbsolutePath());
    		valid = true;
    	} else {
    		Toast.makeText(this, R.string.invalid_image, Toast.LENGTH_SHORT).show();
    	}
    	
		return valid;
	}
    
    /* (non-Javadoc)
     * @see com.zallaren.common.ui.FileAcceptFilter#acceptWithHidden(java.io.File, boolean)
     */
    @Override
    public boolean acceptWithHidden(File file, boolean isDirectory) {
		// Every file reported through this callback is rejected, whatever isDirectory says.
		return false;
	}
    
    @Override
    public void finish() {
    	// Every exit path in this class (save, cancel, remove, the onCreate guard) goes through
    	// here, so the activity is unregistered before Android closes it.
    	CommonUtils.unregisterActivity(this);
    	super.finish();
    }

    /**
     * Tells shortcutSettings not to save.
     * 
     * @param view View of button clicked.
     */
    public synchronized void onClickCancelShortcutSettings(final View view) {
    	finish();
    }

    /**
     * Delete shortcut data.
     * 
     * @param view
     *            View of button clicked.
     */
    public synchronized void onClickRemoveShortcut(final View view) {
    	// In single app mode with the icon still shown, removal waits for a non-cancelable dialog
    	// whose OK goes to ShortcutSaveListener and Cancel to NoOpDialogListener; in every other
    	// case the shortcut is removed at once.
    	if (DeviceSettings.isSingleAppMode(this, userName)
				&& shortcut.hideIcon != true) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.enableSPMLabel)
					.setMessage(R.string.sam_disabled)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new ShortcutSaveListener(this))
					.setNegativeButton(R.string.cancel,
							new NoOpDialogListener(this)).create().show();
		} else {
			removeShortcut();
		}
    }

    /**
     * Toggles run at startup checkbox when its row is clicked.
     * 
     * @param v View.
     */
    public synchronized void onClickRunAtStartUp(final View v) {
		FileLogger.logEntry();

		// The box is disabled in multi-user mode, so a row tap then only explains why with a long
		// toast.
		if (runAtStartUpBox.isEnabled()) {
			runAtStartUpBox.performClick();
		} else {
			Toast.makeText(this,
					R.string.disableMultiUserModeForUsingSingleApp,
					Toast.LENGTH_LONG).show();
		}
		FileLogger.logExit();
	}

    /**
     * Tells shortcut settings to save changes.
     * 
     * @param view View of button clicked.
     */
	public synchronized void onClickSaveShortcut(final View view) {
    	// Each value is read from the form at tap time, so edits made since onCreate, including an
    	// icon path set by accept, are what get saved.
    	String label, iconPath;
    	String password;
        final EditText tbSetLabel = (EditText) findViewById(R.id.tbSetLabel);
        final TextView tbSetIcon = (TextView) findViewById(R.id.tbSetIcon);
        
        label = tbSetLabel.getText().toString();
        shortcut.setLabel(label);
        iconPath = tbSetIcon.getText().toString();
        password = ((EditText) findViewById(R.id.shortcutPassword)).getText().toString();
        CheckBox cbFreshLaunch =(CheckBox)findViewById(R.id.cbFreshLaunch);
        shortcut.restart = cbFreshLaunch.isChecked();
        shortcut.runAtStartup = runAtStartUpBox.isChecked();
        shortcut.hideIcon = hideIconBox.isChecked();
        
        shortcut.setIconPath(iconPath);
        shortcut.shortcutPassword = password;
        
        // Written only after every field above is assigned, so the database row gets the whole
        // form in one save.
        shortcut.saveToDatabase();
        ManageShortcuts.refreshPending = true;
        
        HomeScreen.needsRefresh = true;
        finish();
    }

    /**
     * Enables activity to reload itself when clicked.
     * 
     * @param view View of text clicked.
     */
	public synchronized void onClickTxtFreshLaunch(final View view) {
		FileLogger.logEntry();

		final CheckBox cbFreshLaunch = (CheckBox) findViewById(R.id.cbFreshLaunch);
		// A row tap toggles the box only on API level 11 and above and while the box is enabled.
		if (Build.VERSION.SDK_INT >= 11 && cbFreshLaunch.isEnabled()) {
			cbFreshLaunch.performClick();
		}

		FileLogger.logExit();
	}

    /**
	 * Toggles hide menu icon checkbox when its row is clicked.
	 * 
	 * @param v View.
	 */
	public synchronized void onClickTxtShowIcon(final View v) {
		FileLogger.logEntry();

		// The view is looked up again on each tap; the toggle is skipped while the box is
		// disabled.
		hideIconBox = (CheckBox) findViewById(R.id.cbShortcutHideIcon);
		if (hideIconBox.isEnabled()) {
			hideIconBox.performClick();
		}
		FileLogger.logExit();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without loaded preferences or an active lock, the home screen is started with
        // "LaunchedManually" and this activity closes before any layout is built.
        if (SureLockSettings.sharedPrefs == null ||
				 !HomeScreen.isLockActive()) {
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			
			return;
		}

        
        // The "UserName" extra is kept for the single app mode check in onClickRemoveShortcut.
        userName = getIntent().getExtras().getString("UserName");
        CommonUtils.configureWindow(this, SureLockSettings.sharedPrefs.isKioskModeEnabled(),
				SureLockSettings.sharedPrefs.isLoginRequired(), true);
        
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shortcutsettings);
        setTitle(R.string.shortcut_settings);
        
        shortcut = loadShortcut();
        
        storagePaths = SureLockHelper.getFolderPathsForMenu();
		
		// storagePaths[0] is treated as a String array of folder paths; more than one entry
		// enables moving the shortcut, while one or none disables the row and shows a hint.
		if (((String[]) storagePaths[0]).length > 1) {
			LinearLayout changeFolder = (LinearLayout)findViewById(R.id.changePath);
			
			changeFolder.setEnabled(true);
			changeFolder.setLongClickable(false);
			changeFolder.setOnTouchListener(TouchFeedback.getTouchListener());
			changeFolder.setOnClickListener(new MoveToFolderClickListener2(this));			
		} else {
			// User does not have any folders defined.
			findViewById(R.id.changePath).setEnabled(false);
			
			TextView txtMoveToFolder =(TextView)findViewById(R.id.moveShortcut);
			txtMoveToFolder.setText("Add folders to enable this option");
		}
		
		currentPathView=(TextView)findViewById(R.id.currentPath);
		// The shown path comes from the shortcut's parentId.
		currentPathView.setText("Current Path: " + SureLockHelper.getFolderPath(shortcut.parentId));
        
        ImageView imageView = (ImageView) findViewById(R.id.shortcutIcon);

		// URL icons load off the UI thread through ImageLoadTask; local icons are set directly
		// from getDrawable2.
		if (CommonUtils.isUrl(shortcut.getIconPath())) {
			new ImageLoadTask(imageView, shortcut).execute();
		} else {
			imageView.setImageDrawable(shortcut.getDrawable2());
		}
        ((TextView) findViewById(R.id.shortcutTitle)).setText(shortcut.toString());
        ((TextView) findViewById(R.id.shortcutPackage)).setText(shortcut.getAppLabel());
        
		((EditText) findViewById(R.id.tbSetLabel)).setText(shortcut.toString());
		((TextView) findViewById(R.id.tbSetIcon)).setText(shortcut.getIconPath());
        ((EditText) findViewById(R.id.shortcutPassword)).setText(shortcut.shortcutPassword);
		
        CheckBox cbFreshLaunch = (CheckBox) findViewById(R.id.cbFreshLaunch);
        hideIconBox = (CheckBox) findViewById(R.id.cbShortcutHideIcon);
        hideIconBox.setChecked(shortcut.hideIcon);
        
        // Below API level 11 the fresh launch box is disabled, which matches the row-tap check in
        // onClickTxtFreshLaunch.
        if (Build.VERSION.SDK_INT < 11) {
            cbFreshLaunch.setEnabled(false);
        }
        
        cbFreshLaunch.setChecked(shortcut.restart);

        runAtStartUpBox = (CheckBox) findViewById(R.id.cbRunAtStartUp);
        runAtStartUpBox.setEnabled(!SureLockSettings.sharedPrefs.isMultiUserMode());
        runAtStartUpBox.setChecked(shortcut.runAtStartup);

        // The state is set before the listener is attached, so filling in the saved value does not
        // fire ShortcutCheckedListener.
        hideIconBox.setChecked(shortcut.hideIcon);
		hideIconBox.setOnCheckedChangeListener(new ShortcutCheckedListener(this));

		ImageView browseIcon = (ImageView) findViewById(R.id.browseIcon);
		// Touches on the browse icon go to ShortcutPathTouchListener, which holds this activity as
		// its file filter target.
		browseIcon.setOnTouchListener(new ShortcutPathTouchListener(this));
    }
}
