/*
 * Validates and saves a changed admin password from the settings dialog. The old entry is hashed
 * with SHA-512 and must match the stored value. The new and confirm entries must be equal, and the
 * new hash must not match any admin user's stored password. Each failure shows a toast and clears
 * the affected fields, while success stores the new password and closes the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseManager;

class PasswordChangeClick  implements android.view.View.OnClickListener {
    private final SurelockSettings settings;
    private final  Dialog dialog;

    PasswordChangeClick(SurelockSettings ssettings, Dialog d){
        this.settings = ssettings;
        this.dialog = d;
    }

    @Override
    public synchronized void onClick(View arg0) {
        boolean flag = false;
        if (CommonUtils.sha512Hex(settings.oldPasswordEdit.getText().toString()).equals(DeviceSettings
                .getPassword(settings, settings.userName))) {
            if (settings.newPasswordEdit.getText().toString().equals(settings.confirmPasswordEdit
                    .getText().toString())) {
                String newPassword = CommonUtils.sha512Hex(settings.newPasswordEdit.getText().toString());
                // Fills the shared admin-user set from storage when it is empty, so the duplicate
                // check below has entries to compare against.
                if (LicenseManager.appSet.size() == 0) {
                    LicenseManager.appSet.clear();
                    LicenseManager.appSet.addAll(AdminUser.loadAll());
                }
                for (AdminUser appInfo : LicenseManager.appSet) {
                    // A case-insensitive comparison of hex digests, so a stored value in upper- or
                    // lower-case hex still counts as a duplicate.
                    if (appInfo.password.equalsIgnoreCase(newPassword)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    settings.showToast("Password already in use!", Toast.LENGTH_LONG);
                    settings.newPasswordEdit.requestFocus();
                    settings.confirmPasswordEdit.setText("");
                    settings.newPasswordEdit.setText("");
                } else {
                    // The plain text from the field is passed here, not the hash computed above.
                    DeviceSettings.setPassword(settings, settings.userName,
                            settings.newPasswordEdit.getText().toString());
                    settings.showToast(R.string.pwd_success);
                    settings.confirmPasswordEdit.clearFocus();
                    dialog.dismiss();
                }
            } else {
                settings.showToast(R.string.pwd_err1, Toast.LENGTH_LONG);
                settings.newPasswordEdit.requestFocus();
                settings.confirmPasswordEdit.setText("");
                settings.newPasswordEdit.setText("");
            }
        } else {
            // Only the old-password field is cleared; the new and confirm entries are kept.
            settings.showToast(R.string.pwd_err2, Toast.LENGTH_LONG);
            settings.oldPasswordEdit.setText("");
        }
    }
}
