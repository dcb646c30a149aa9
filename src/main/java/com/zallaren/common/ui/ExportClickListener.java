/*
 * Exports settings to the path typed in the export file dialog. After requesting write-storage
 * permission and closing the dialog, it derives a directory from the path and creates it. It
 * exports through exportSettingsFile only if that directory exists and is writable, and shows
 * success or error in the export preference summary.
 */
package com.zallaren.common.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zallaren.common.CustomPreferences;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;

import java.io.File;

class ExportClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;
    private final EditText pathField;
    private final File defaultFile;

    ExportClickListener(ImportExportSettings settings, EditText pathField, File defaultFile) {
        this.settings = settings;
        this.pathField = pathField;
        this.defaultFile = defaultFile;
    }


    @Override
    public void onClick(View v) {
        CustomPreferences.PermissionHelper.requestWriteStoragePermission(settings, true);
        if (settings.exportFileDialog != null)
            settings.exportFileDialog.dismiss();
        String path = pathField.getText().toString();
        // A blank path stops here, after the permission request and dismissal.
        if (!CommonUtils.isBlank(path)) {
            Log.d("", "defaultFileName" + "  " + ImportExportSettings.defaultFileName);
            File newFile = new File(path);
            String fileName = null;
            try {
                // The file name is the text after the last slash, e.g. "/sdcard/x/a.xml" gives
                // "a.xml"; with no slash, lastIndexOf gives -1 and the whole path is the name.
                if (path.length() >= path.lastIndexOf("/") + 1) {
                    fileName = path.substring(path.lastIndexOf("/") + 1);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // A name with a dot counts as a file, so only the part up to and including the last
            // slash is created, e.g. "/sdcard/x/"; a bare "a.xml" maps to ".".
            if (fileName != null && fileName.trim().length() != 0 && fileName.contains(".")) {
                newFile = new File(path.lastIndexOf("/") < 0 ? "." : path.substring(0, path.lastIndexOf("/") + 1)); // change
                // the
                // path
                // to
                // the
                // directory
                newFile.mkdirs();
            } else {
                // A name without a dot is taken as a directory, and the whole path is created.
                newFile.mkdirs();
            }
            // On failure the field falls back to the default file's path, with the cursor at the
            // end.
            if (!newFile.exists() || !newFile.canWrite()) {
                settings.exportSettingsPref.setSummary(StringResourceIds.export_error);
                if (defaultFile != null && !CommonUtils.isBlank(defaultFile.getAbsolutePath())) {
                    pathField.setText(defaultFile.getAbsolutePath());
                }
                pathField.setSelection(pathField.getText().length());
            } else {
                if (fileName != null && fileName.trim().length() != 0 && fileName.contains(".")) {
                    // Only a dotted name replaces the shared defaultFileName.
                    ImportExportSettings.defaultFileName = fileName;
                }
                if (settings.exportSettingsFile(path, false, settings.exportFileDialog)) {
                    settings.exportSettingsPref.setSummary(StringResourceIds.export_success);
                } else {
                    settings.exportSettingsPref.setSummary(StringResourceIds.export_error);
                }
            }
        }
    }
}
