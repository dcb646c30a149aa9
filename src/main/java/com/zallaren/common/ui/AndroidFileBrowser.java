/*
 * File browser activity that starts at /mnt, lists the subdirectories and files of the current
 * directory, and lets an item listener move through them. State shared with the other browser
 * classes is static: the current directory, the live instance, the selection callback and the mode
 * flags. browseTo both navigates and closes: it lists a directory other than "/" and finishes the
 * activity for anything else. finish returns a chosen file or directory as the result and clears
 * the callback and selection.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ListView;

import com.zallaren.common.CustomPreferences.PermissionHelper;
import com.zallaren.common.Drawables;
import com.zallaren.common.LayoutIds;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.CommonUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidFileBrowser extends Activity {
    public static Activity instance;
    public static boolean multiSelect;
    public static boolean selectMode;
    static FileAcceptFilter callback;
    static File currentDir;
    public static boolean fileBrowserActive = false;
    ListView listView;
    final List<FileEntry> entries = new ArrayList();
    private final FileFilter fileFilter = new MountedDirFilter(this);
    File selectedFile = null;

    public static void setCallback(FileAcceptFilter callback) {
        AndroidFileBrowser.callback = callback;
    }

    void browseTo(File file) {
        try {
            // Moving up from /mnt reaches "/", so the browser closes instead of listing the root.
            // Exceptions are only printed and leave the current list as it was.
            if (file.isDirectory() && !file.getPath().toString().equals("/")) {
                setTitle(file.getAbsolutePath());
                currentDir = file;
                populateList(file.listFiles(this.fileFilter));
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from scratch. An "up one level" entry, with the back icon scaled to 40 by
     * 40 pixels, is added when the directory has a parent, followed by each entry that is a
     * directory or a regular file. A null listing leaves only that entry. The entries are sorted
     * and a new adapter is set each time.
     */
    private void populateList(File[] contents) {
        this.entries.clear();
        if (currentDir.getParent() != null) {
            Bitmap originalBitmap = ((BitmapDrawable) getResources().getDrawable(Drawables.sfb_back)).getBitmap();
            this.entries.add(new FileEntry(getString(StringResourceIds.up_one_level), true, new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(originalBitmap, 40, 40, true)), this));
        }
        if (contents != null) {
            for (File file : contents) {
                if (file.isDirectory() || file.isFile()) {
                    this.entries.add(new FileEntry(file, this));
                }
            }
        }
        Collections.sort(this.entries);
        FileListAdapter adapter = new FileListAdapter(this);
        adapter.setEntries(this.entries);
        this.listView.setAdapter(adapter);
    }

    private void browseToRoot() {
        browseTo(new File("/mnt"));
    }

    final void browseUp() {
        if (currentDir.getParent() != null) {
            browseTo(currentDir.getParentFile());
        }
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1012:
                dialog = new AlertDialog.Builder(this).setMessage(StringResourceIds.disable_Keep_Activities_on).setTitle(StringResourceIds.unableToSelect).setNegativeButton(StringResourceIds.alert_dialog_cancel, null).setPositiveButton(StringResourceIds.ok, new DevSettingsClickListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so the warning returns until the setting is turned off.
        if (isKeepActivitiesEnabled()) {
            showDialog(1012);
        }
        super.onResume();
    }

    // true when the developer option "Don't keep activities" is on
    private boolean isKeepActivitiesEnabled() {
        int activitiesOn;
        boolean enabled = true;
        if (Build.VERSION.SDK_INT >= 17) {
            activitiesOn = Settings.System.getInt(getApplicationContext().getContentResolver(), "always_finish_activities", 0);
        } else {
            activitiesOn = Settings.System.getInt(getApplicationContext().getContentResolver(), "always_finish_activities", 0);
        }
        // Both branches read the same key, and the result is true only when the value is exactly
        // 1.
        if (activitiesOn != 1) {
            enabled = false;
        }
        return enabled;
    }

    @Override
    public void finish() {
        CommonUtils.unregisterActivity(this);
        // A result is set only after a selection. A file returns RESULT_OK with its URI, and
        // a directory returns RESULT_OK with no data.
        if (this.selectedFile != null) {
            if (this.selectedFile.isFile()) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(this.selectedFile)));
            } else {
                setResult(RESULT_OK, null);
            }
        }
        // The static callback and the selection are cleared so the next browser session starts
        // without them.
        callback = null;
        this.selectedFile = null;
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.androidfilebrowser);
        this.listView = (ListView) findViewById(ViewIds.directory_list);
        instance = this;
        // The static flags are read here, so they take effect only if set before the activity is
        // created.
        CommonUtils.configureWindow(this, multiSelect, selectMode, true);
        PermissionHelper.requestStoragePermission(this, true);
        browseToRoot();
        // The item listener is attached after the first listing.
        this.listView.setOnItemClickListener(new FileItemClickListener(this));
    }
}
