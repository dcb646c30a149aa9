/*
 * Handles broadcasts from DXU. A registration broadcast forces a new plugin registration. Any
 * other intent goes to the Convertible from Main.get(), and only when its action matches
 * getReceiverAction(). Get-settings and get-template requests produce an AppConfig via getSettings
 * and toDxu. Apply requests run the XML extra through fromDxu and then putSettings.
 */
package com.zallaren.datalogic.dxucomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.core.config.AppConfig;
import com.dorbenor.client.DxuClient;

public class DxuBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.datalogic.dxu.plugin.Registration".equals(intent.getAction())) {
			// Passing true registers again even when the REG flag is already set.
			DxuUtility.registerAsDxuPlugin(context, true);
		} 
		
		else { /* Some intent triggered by DXU */

			Convertible main = Main.get();

			if (main == null) {				
				return;
			}
			
			// Intents meant for another plugin's action are ignored.
			if (main.getReceiverAction().equals(intent.getAction()) == false) {												
				return;
			}

			if (DxuClient.isGetSettings(intent) || DxuClient.isGetTemplate(intent)) { /* Incoming intent as Get settings or Get template */

				String settings = main.getSettings(context, intent.getExtras().getString("Locale"));
				// The only difference between a template request and a settings request is this
				// isTemplate flag; both replies below are sent the same way.
				AppConfig receivedAppConfig = main.toDxu(settings, DxuClient.isGetTemplate(intent));

				if (DxuClient.isGetSettings(intent)) { /* Incoming intent as Get settings */
					DxuClient.sendSettingsXml(context, receivedAppConfig);
				} 

				else if (DxuClient.isGetTemplate(intent)) { /* Incoming intent as Get template */
					DxuClient.sendSettingsXml(context, receivedAppConfig);					
				}
			}

			else if (DxuClient.isApplySettings(intent)) { /* Incoming intent as Apply Settings */

				AppConfig ac = DxuClient.loadSettings(context, intent.getExtras().getString("XML"));
				// The loaded config becomes a reference-to-string map before the app applies it.
				main.putSettings(context, main.fromDxu(ac));
			}

		}

	}
}
