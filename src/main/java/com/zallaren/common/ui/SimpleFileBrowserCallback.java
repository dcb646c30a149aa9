/*
 * Writes the chosen file's absolute path into the plain launcher's path field and accepts it.
 * Every hidden-file selection is rejected without changing the field.
 */
package com.zallaren.common.ui;

import java.io.File;

class SimpleFileBrowserCallback implements FileAcceptFilter {

    private final FileBrowserLauncherPlain parent;

    SimpleFileBrowserCallback(FileBrowserLauncherPlain parent) {
        this.parent = parent;
    }

    @Override
    public boolean accept(File f) {
        parent.pathField.setText(f.getAbsolutePath());
        return true;
    }

    @Override
    public boolean acceptWithHidden(File f, boolean hidden) {
        return false;
    }
}
