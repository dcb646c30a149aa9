/*
 * Handles a tap on a file list row. It stores the row's file in browser.selectedFile, then goes
 * up, browses into a folder, or finishes the browser. With no callback, any file finishes the
 * browser. With a callback, the callback decides whether a folder is picked or opened and whether
 * a file ends browsing.
 */
package com.zallaren.common.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for each row item in the list.
 *
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {

	final AndroidFileBrowser browser;
		
	FileItemClickListener(AndroidFileBrowser b){
		browser = b;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		browser.selectedFile = browser.entries.get(position).getFile();
		if (browser.selectedFile == null) { // parent directory entry
			browser.browseUp();				
		} else {			
			if (AndroidFileBrowser.callback == null){
				// Simple file browser mode
				if (browser.selectedFile.isDirectory()){
					browser.browseTo(browser.selectedFile);
				} else { // select OK wrap up
					browser.finish();
				}
			} else if(browser.selectedFile.isDirectory()){
				if(AndroidFileBrowser.callback.acceptWithHidden(browser.selectedFile,false)){
					browser.finish();
				} else {
					browser.browseTo(browser.selectedFile);
				}
			} else {
				// A rejected file leaves the browser open on the same folder.
				if(AndroidFileBrowser.callback.accept(browser.selectedFile)){
					browser.finish();
				}
			}
		}
	}
}
