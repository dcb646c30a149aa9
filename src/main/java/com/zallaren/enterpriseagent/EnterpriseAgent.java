/*
 * Home screen of the agent: it shows the app's version and the version reported by the agent
 * binder, and wires its one button to EnterpriseAgentClickListener. When the binder's build check
 * fails, it shows a not-supported notice and relabels the button Uninstall. Dialog id 1 yields the
 * same uninstall confirmation that EnterpriseAgentSettings builds.
 */
package com.zallaren.enterpriseagent;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zallaren.common.tool.FileLogger;

public class EnterpriseAgent extends Activity {

    IAgentService agentInfo;
    TextView versionText, enterpriseAgentVersionText, notSupportedText;
    Button settingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try, so a throw at any step, such as getPackageInfo failing, skips
        // every later step, including attaching the click listener, and is only logged.
        try{
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_home);
        agentInfo = EnterpriseAgentBinder.getInstance(this);
        
        versionText = (TextView) findViewById(ViewIds.version);        
        enterpriseAgentVersionText = (TextView) findViewById(ViewIds.enterpriseAgentVersion);
        notSupportedText = (TextView) findViewById(ViewIds.not_supported);
        versionText.setText("Version:"+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        enterpriseAgentVersionText.setText("EnterpriseAgentVersion:"+ agentInfo.getVersionName());
        settingsButton = (Button) findViewById(ViewIds.onSettingsButtonClick);
        // Only the label and the notice differ; the same listener is attached in both cases.
        if(!EnterpriseAgentBinder.isHuaweiBuild(this)){
            notSupportedText.setVisibility(View.VISIBLE);
            settingsButton.setText("Uninstall");
        }
                   
        settingsButton.setOnClickListener(new EnterpriseAgentClickListener(this));
            
        }catch(Throwable th){
            FileLogger.logException(th);
        }
        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;
        switch (id) {
        case 1:
            dlg = EnterpriseAgentSettings.createUninstallDialog(
                    EnterpriseAgentBinder.getInstance(this), this);
            break;
        default:
            dlg = super.onCreateDialog(id);
        }
        return dlg;
    }


    /** The agent's "enabled" answer, as the app reads it. */
    public static boolean isEnabled(String state) {
        return AgentHelper.isTrueString(state);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

}
