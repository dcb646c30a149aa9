package permissions;

import android.app.Activity;
import android.provider.Settings;

import com.zallaren.surelockwear.R;

/** A row of the permission checklist: the Bluetooth setting. */
public class BluetoothDialog extends SettingDialog {

    public BluetoothDialog(Activity context, int theme, Activity checklist) {
        super(context, theme, checklist, R.string.permission_bluetooth, Settings.ACTION_BLUETOOTH_SETTINGS);
    }
}
