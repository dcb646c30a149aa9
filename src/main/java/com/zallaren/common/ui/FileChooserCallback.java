/*
 * Writes the absolute path of a chosen file into the holder's text field with the cursor at the
 * end. It uses the same logic as FileBrowserCallback but reads a FileBrowserClickListener's text
 * and checked fields.
 */
package com.zallaren.common.ui;

import java.io.File;

class FileChooserCallback implements FileAcceptFilter {

    private final FileBrowserClickListener holder;

    FileChooserCallback(FileBrowserClickListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean accept(File file) {
        holder.text.setText(file.getAbsolutePath());
        holder.text.setSelection(holder.text.getText().length());
        return true;
    }

    @Override
    public boolean acceptWithHidden(File file, boolean isHidden) {
        // An unchecked holder always rejects; a checked one accepts only hidden files.
        if (holder.checked) {
            if (isHidden) {
                holder.text.setText(file.getAbsolutePath());
                holder.text.setSelection(holder.text.getText().length());
            }
        } else {
            isHidden = false;
        }

        return isHidden;
    }
}
