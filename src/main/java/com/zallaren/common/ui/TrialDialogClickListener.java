/*
 * Closes the static enterprise dialog and finishes the agent activity. It then launches an
 * activity in another package by explicit component name, passing SHOW_SKIP as true. The launch
 * happens only when all three checks below pass.
 */
package com.zallaren.common.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

class TrialDialogClickListener implements View.OnClickListener {
	final InstallEnterpriseAgent agent;

	TrialDialogClickListener(InstallEnterpriseAgent installenterpriseagent) {
		agent = installenterpriseagent;
	}

	@Override
	public void onClick(View view1) {
		InstallEnterpriseAgent.enterpriseDialog.dismiss();
		agent.finish();
		// All three must hold: the settings provider's package name contains the given text, the
		// agent has a launch intent, and showSignUpPage is set.
		if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")
				&& agent.getIntent() != null && agent.showSignUpPage) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.zallaren.surelockwear",
					"com.zallaren.surelockwear.TrialMessageNew"));
			intent.putExtra("SHOW_SKIP", true);
			agent.startActivity(intent);
		}
	}
}
