package com.zallaren.common.tool;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.common.ui.FileAcceptFilter;

import java.io.File;

/**
 * Browse icon of CommonUtils' path dialogs: opens the file browser and writes the chosen path into
 * the dialog's field. A file is taken unless only directories are wanted; a directory is taken
 * when directories may be chosen.
 */
class PathPickerClickListener implements View.OnClickListener {
	final EditText pathField;
	final boolean filesAndFolders;
	final boolean showHidden;
	final boolean directoriesOnly;
	final Context context;

	PathPickerClickListener(EditText pathField, boolean filesAndFolders, boolean showHidden, boolean directoriesOnly, Context context) {
		this.pathField = pathField;
		this.filesAndFolders = filesAndFolders;
		this.showHidden = showHidden;
		this.directoriesOnly = directoriesOnly;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		AndroidFileBrowser.setCallback(new FileAcceptFilter() {
			public boolean accept(File file) {
				return !directoriesOnly && choose(file);
			}

			public boolean acceptWithHidden(File file, boolean selected) {
				return (directoriesOnly || filesAndFolders) && selected && choose(file);
			}
		});
		context.startActivity(new Intent(context, AndroidFileBrowser.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private boolean choose(File file) {
		pathField.setText(file.getAbsolutePath());
		pathField.setSelection(pathField.getText().length());
		return true;
	}
}
