/*
 * Preference screen for the agent with three entries: a checkbox that turns this app's
 * device-admin role on or off, an uninstall entry that opens a confirmation dialog, and a back
 * entry. The checkbox is set from DeviceAdmin.isAdminActive2 on creation and re-synced each time
 * the window regains focus, because activation finishes in a separate system screen. The static
 * uninstall dialog factory is shared with the home activity, and startUninstall hands the package
 * name to a background thread.
 */
package com.zallaren.enterpriseagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zallaren.common.tool.FileLogger;

public class EnterpriseAgentSettings extends PreferenceActivity {
    
    private EnterpriseAgentBinder agentController;
    CheckBoxPreference enableAdminCheckBox;
    private Preference uninstallPreference;
    private Preference backPreference;
    
    public static AlertDialog createUninstallDialog(EnterpriseAgentBinder saa,
            Context ctx){
        // The dialog is not cancelable, so back presses and outside taps don't close it. Only
        // Uninstall, which runs ConfirmDialogClickListener, or Cancel, whose null listener just
        // dismisses, ends it.
        return new AlertDialog.Builder(ctx).setTitle(ResourceIds.mmUninstallSurelockTitle).setMessage(ResourceIds.uninstall_detail).setCancelable(false).setPositiveButton(ResourceIds.uninstall,
                        new ConfirmDialogClickListener(saa, ctx)).setNegativeButton(ResourceIds.cancel, null).create();
    }
    
    public static void startUninstall( Context ctx, String packageName){
        // The uninstall work runs on its own thread, and this method returns without waiting for
        // it.
        PackageUninstallThread t = new PackageUninstallThread(packageName, ctx);
        t.start();
    }
    
    private void updateAdminCheckBox(){
        if (enableAdminCheckBox != null) {
            enableAdminCheckBox.setChecked(DeviceAdmin
                    .isAdminActive2(this));
            if (DeviceAdmin.isAdminActive2(this)) {
                enableAdminCheckBox
                        .setSummary(ResourceIds.enableAdminInfo);
            } else {
                enableAdminCheckBox.setSummary("");
            }
        }
    }
    
    public void toggleAdminCheckBox() {                
        FileLogger.logEntry();
        // The box is flipped before the admin toggle, and its summary follows the new box state
        // rather than the real admin status. If the user declines the system prompt, the mismatch
        // lasts until onWindowFocusChanged calls updateAdminCheckBox.
        enableAdminCheckBox.setChecked(!enableAdminCheckBox.isChecked());
        DeviceAdmin.toggleAdminActive(this);
        if (!enableAdminCheckBox.isChecked())
            enableAdminCheckBox.setSummary("");
        else
            enableAdminCheckBox
                    .setSummary(ResourceIds.enableAdminInfo);

        FileLogger.logExit();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlResourceIds.settings_frm);

        agentController = EnterpriseAgentBinder.getInstance(this);
        enableAdminCheckBox = (CheckBoxPreference) findPreference("enableAdminCheckBoxPreference");
        enableAdminCheckBox.setChecked(DeviceAdmin.isAdminActive2(this));
        enableAdminCheckBox.setOnPreferenceChangeListener(new SettingsPreferenceChangeListener(this));
                
        uninstallPreference = findPreference("uninstallEA");
        uninstallPreference.setOnPreferenceClickListener(new SettingsDialogClickListener(this));        
        backPreference = findPreference("backPreference");
        backPreference.setOnPreferenceClickListener(new SettingsFinishClickListener(this));         
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;
        switch (id) {
        case 1:
            dlg = createUninstallDialog(agentController, this);
            break;
        default:
            dlg = super.onCreateDialog(id);
        }
        return dlg;
    }

    public void onWindowFocusChanged (boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            updateAdminCheckBox();
        }
    }


}
