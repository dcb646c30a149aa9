/*
 * On a check-icon tap, finishes the file browser at once when no callback is set; otherwise it
 * finishes only if the callback's acceptWithHidden accepts the browser's current folder.
 */
package com.zallaren.common.ui;

import android.view.View;

/**
 * Click Listener for the selectBar image
 *
 */
class FileSelectClickListener implements View.OnClickListener{

	final FileRowView row;
	
	FileSelectClickListener(FileRowView r){
		row = r;
	}
	
	@Override
	public void onClick(View arg0) {
			if(AndroidFileBrowser.callback == null) // simple filebrowser
				AndroidFileBrowser.instance.finish();
			else if(AndroidFileBrowser.callback.acceptWithHidden(AndroidFileBrowser.currentDir,true)){
				AndroidFileBrowser.instance.finish();
		   }
	}

}
