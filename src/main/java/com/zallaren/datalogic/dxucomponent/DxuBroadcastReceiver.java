package com.zallaren.datalogic.dxucomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.core.config.b_2;
import com.dorbenor.client.a_2;

public class DxuBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.datalogic.dxu.plugin.Registration".equals(intent.getAction())) {
			DxuUtility.registerAsDxuPlugin(context, true);
		} 
		
		else { /* Some intent triggered by DXU */

			Convertible main = Main.get();

			if (main == null) {				
				return;
			}
			
			if (main.getReceiverAction().equals(intent.getAction()) == false) {												
				return;
			}

			if (a_2.b(intent) || a_2.c(intent)) { /* Incoming intent as Get settings or Get template */

				String settings = main.getSettings(context, intent.getExtras().getString("Locale"));
				b_2 receivedAppConfig = main.toDxu(settings, a_2.c(intent));

				if (a_2.b(intent)) { /* Incoming intent as Get settings */
					a_2.a(context, receivedAppConfig);
				} 

				else if (a_2.c(intent)) { /* Incoming intent as Get template */
					a_2.a(context, receivedAppConfig);					
				}
			}

			else if (a_2.a(intent)) { /* Incoming intent as Apply Settings */

				b_2 ac = a_2.a(context, intent.getExtras().getString("XML"));
				main.putSettings(context, main.fromDxu(ac));
			}

		}

	}
}
