package com.zallaren.common.ui;

import android.view.View;

/**
 * Listener that closes the file browser.
 */
class FileBrowserCloseListener implements View.OnClickListener {

    /**
     * Reference to the owning view.
     */
    final FileRowView browser;

    /**
     * Instantiates a new file browser close listener.
     * 
     * @param browser_ owning view
     */
    FileBrowserCloseListener(FileRowView browser_) {
        browser = browser_;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        AndroidFileBrowser.instance.finish();
    }

}
