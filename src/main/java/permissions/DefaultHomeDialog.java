package permissions;

import android.app.Activity;
import android.provider.Settings;

import com.zallaren.surelockwear.R;

/** A row of the permission checklist: the default home setting. */
public class DefaultHomeDialog extends SettingDialog {

    public DefaultHomeDialog(Activity context, int theme, Activity checklist) {
        super(context, theme, checklist, R.string.permission_default_home, Settings.ACTION_HOME_SETTINGS);
    }
}
