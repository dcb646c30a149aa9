package com.zallaren.common.tool;

import android.content.Context;
import android.widget.EditText;

/** Browse icon of CommonUtils.createEditDialog: the same picker as PathPickerClickListener. */
class FilePickerClickListener extends PathPickerClickListener {

	FilePickerClickListener(boolean filesAndFolders, EditText editor, boolean showHidden, boolean directoriesOnly, Context context) {
		super(editor, filesAndFolders, showHidden, directoriesOnly, context);
	}
}
