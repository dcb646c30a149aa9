/*
 * Save handler of the hardware keys dialog. It copies the seven check boxes into SureLockSettings,
 * shows warnings where they apply, sends the resulting disabled-key list to the agent service and
 * closes the dialog. The settings are written before the bundle is built, and the dialog is
 * dismissed even when the agent call fails.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.ArrayList;

class HardwareKeysSaveListener implements View.OnClickListener {
    final CheckBox backKeyBox;
    final CheckBox firstKeyBox;
    final CheckBox homeKeyBox;
    final CheckBox secondKeyBox;
    final SamsungSettings settings;
    final CheckBox thirdKeyBox;
    final Dialog dialog;
    final CheckBox volumeDownBox;
    final CheckBox volumeUpBox;

    /**
     * The boxes are taken in this order: first, second and third key, volume down, volume up,
     * home, back, and then the dialog to close.
     */
    HardwareKeysSaveListener(SamsungSettings this$0, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, Dialog dialog) {
        super();
        this.settings = this$0;
        this.firstKeyBox = checkBox;
        this.secondKeyBox = checkBox2;
        this.thirdKeyBox = checkBox3;
        this.volumeDownBox = checkBox4;
        this.volumeUpBox = checkBox5;
        this.homeKeyBox = checkBox6;
        this.backKeyBox = checkBox7;
        this.dialog = dialog;
    }

    @Override
    public synchronized void onClick(View view) {
        SureLockSettings.setPower(firstKeyBox.isChecked());
        SureLockSettings.setMenu(secondKeyBox.isChecked());
        SureLockSettings.setRecentApps(thirdKeyBox.isChecked());
        SureLockSettings.setVolumeDown(volumeDownBox.isChecked());
        SureLockSettings.setVolumeUp(this.volumeUpBox.isChecked());
        SureLockSettings.setHome(homeKeyBox.isChecked());
        SureLockSettings.setBack(backKeyBox.isChecked());

        // In single-app mode a checked first key brings up a reboot notice; the chosen text is
        // also kept in settings.pendingSummary.
        if (DeviceSettings.isSingleAppMode(settings.getApplicationContext(), settings.userName) && firstKeyBox.isChecked()) {
            if (SureLockHelper.isAndroidVersionSupported())
                settings.pendingSummary = settings.getString(R.string.rebootToastSupressButton_kitkat);
            else
            	settings.pendingSummary = settings.getString(R.string.rebootToastSupressButton);

            // The dialog has only an OK negative button with no listener, so pressing it just
            // closes the notice.
            new AlertDialog.Builder(settings).setTitle(R.string.icon_align_reset_label).setMessage(settings.pendingSummary).setNegativeButton(R.string.alert_dialog_ok, null).create().show();
        }

        // This note appears when either volume box is checked, whether or not the single-app
        // notice was shown.
        if (volumeUpBox.isChecked() || volumeDownBox.isChecked())
        {
        	Toast.makeText(settings, "Long press of volume keys  cannot be disabled.", Toast.LENGTH_LONG).show();
        }
        
        		
        Bundle bundle = new Bundle();
        // The cast needs getDisabledHardwareKeys to return an actual ArrayList; otherwise a
        // ClassCastException ends onClick before the dialog is dismissed.
        bundle.putIntegerArrayList("disbleHardwareKeys", (ArrayList<Integer>) SureLockHelper.getDisabledHardwareKeys());

        try {
            // Uses SureLockSettings.instance.context rather than settings. A RemoteException is
            // only logged.
            SureLockApplication.getAgentService(SureLockSettings.instance.context).applyHardwareKeys(bundle);
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }
        dialog.dismiss();
    }
}
