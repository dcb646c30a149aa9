/*
 * Writes the absolute path of the file chosen in the browser into FileBrowserLauncher's path
 * field, with the cursor placed at the end.
 */
package com.zallaren.common.ui;

import java.io.File;

class FileBrowserCallback implements FileAcceptFilter {

    private final FileBrowserLauncher parent;

    FileBrowserCallback(FileBrowserLauncher parent) {
        this.parent = parent;
    }

    @Override
    public boolean accept(File file) {
        parent.pathField.setText(file.getAbsolutePath());
        parent.pathField.setSelection(parent.pathField.getText().length());
        return true;
    }

    @Override
    public boolean acceptWithHidden(File file, boolean isHidden) {
        // With the launcher's flag false, the hidden case is always rejected; with it true, the
        // path is taken only when isHidden is true, and isHidden is returned.
        if (parent.flag) {
            if (isHidden) {
                parent.pathField.setText(file.getAbsolutePath());
                parent.pathField.setSelection(parent.pathField.getText().length());
            }
        } else {
            isHidden = false;
        }

        return isHidden;
    }
}
