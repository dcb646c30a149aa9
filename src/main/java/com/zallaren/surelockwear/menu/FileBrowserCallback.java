/*
 * Callback handed to AndroidFileBrowser that copies a selected file's absolute path into the
 * owning FileBrowserClickListener's path field and moves the cursor to the end of the text, so the
 * tail of a long path stays visible.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.common.ui.FileAcceptFilter;

import java.io.File;

class FileBrowserCallback implements FileAcceptFilter {

    private final FileBrowserClickListener parentListener;

    FileBrowserCallback(FileBrowserClickListener fileBrowserClickListener) {
        parentListener = fileBrowserClickListener;
    }

    @Override
    public boolean accept(File file) {
        parentListener.pathField.setText(file.getAbsolutePath());
        parentListener.pathField.setSelection(parentListener.pathField.getText().length());
        return true;
    }

    @Override
    public boolean acceptWithHidden(File file, boolean showHiddenFile) {
        // Outside folder-only mode the result is always false and the field is left alone. In
        // folder-only mode the flag passes through, and the field is written only when it is true.
        // folderOnly is a Boolean and is unboxed here, so it must be non-null.
        if (!parentListener.folderOnly) {
            showHiddenFile = false;
        } else if (showHiddenFile) {
            parentListener.pathField.setText(file.getAbsolutePath());
            parentListener.pathField.setSelection(parentListener.pathField.getText().length());
        }
        return showHiddenFile;
    }
}
