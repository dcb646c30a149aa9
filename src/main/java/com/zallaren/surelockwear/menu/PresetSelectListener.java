/*
 * Fills the shortcut form from a chosen preset. The form is cleared, the name becomes "Android "
 * plus the preset name, and the action field is set from the map entry under that name. On devices
 * matching the manufacturer and model checked below, an extras string is also filled in. Any
 * exception is logged and can leave the already cleared form partly filled.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;

import java.util.Map;

class PresetSelectListener implements DialogInterface.OnClickListener {
    final String[] names;
    final CreateShortcut shortcut;
    /**
     * Raw map from preset name to action text; each value is cast to CharSequence when read.
     */
    final Map actions;

    PresetSelectListener(CreateShortcut shortcut, String[] names, Map map) {
        this.shortcut = shortcut;
        this.names = names;
        this.actions = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.shortcut.clearForm();
            this.shortcut.shortcutName = "Android " + this.names[which];
            ((EditText) this.shortcut.findViewById(R.id.shortcutName)).setText(this.shortcut.shortcutName);
            ((EditText) this.shortcut.findViewById(R.id.shortcutAction)).setText((CharSequence) this.actions.get(this.names[which]));
            if (Build.MANUFACTURER.equalsIgnoreCase("Amazon") && Build.MODEL.equalsIgnoreCase("Kindle Fire")) {
                ((EditText) this.shortcut.findViewById(R.id.shortcutExtras)).setText("boolean:kindle=true");
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
