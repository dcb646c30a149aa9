package permissions;

import android.app.Activity;
import android.provider.Settings;

import com.zallaren.surelockwear.R;

/** A row of the permission checklist: the location (GPS) setting. */
public class GpsDialog extends SettingDialog {

    public GpsDialog(Activity context, int theme, Activity checklist) {
        super(context, theme, checklist, R.string.permission_gps, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}
