/*
 * Sets the import dialog's inputs from the file choice's checked state: checked enables the file
 * field and browse button and disables the cloud ones, unchecked does the reverse. It mirrors
 * CloudModeCheckedListener, so file-checked here and cloud-unchecked there give the same state.
 */
package com.zallaren.common.ui;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallaren.common.Drawables;

class FileModeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final ImportExportSettings settings;
    private final EditText fileTxt;
    private final EditText cloudTxt;
    private final ImageView fileBrowse;
    private final ImageView cloudBrowse;

    FileModeCheckedListener(ImportExportSettings settings, EditText fileTxt, EditText cloudTxt, ImageView fileBrowse, ImageView cloudBrowse) {
        this.settings = settings;
        this.fileTxt = fileTxt;
        this.cloudTxt = cloudTxt;
        this.fileBrowse = fileBrowse;
        this.cloudBrowse = cloudBrowse;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked means file input: the file field is enabled and focused, the browse icon is
        // shown, and the cloud field is off with the cloud_grey icon.
        if (isChecked) {
            fileTxt.setEnabled(true);
            cloudTxt.setEnabled(false);
            fileBrowse.setEnabled(true);
            cloudBrowse.setEnabled(false);
            fileBrowse.setImageDrawable(settings.getResources().getDrawable(Drawables.browse));
            cloudBrowse.setImageDrawable(settings.getResources().getDrawable(Drawables.cloud_grey));
            fileTxt.requestFocus();
        } else {
            fileTxt.setEnabled(false);
            cloudTxt.setEnabled(true);
            fileBrowse.setEnabled(false);
            cloudBrowse.setEnabled(true);
            fileBrowse.setImageDrawable(settings.getResources().getDrawable(Drawables.browse_disabled));
            cloudBrowse.setImageDrawable(settings.getResources().getDrawable(Drawables.cloud_browse));
            cloudTxt.requestFocus();
        }
    }
}
