package com.zallaren.surelockwear;

import android.content.Context;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.datalogic.dxucomponent.SurelockComponent;
import com.zallaren.surelockwear.common.SettingsXmlExporter;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.Map;

public class SurelockDxuComponent extends SurelockComponent {
	@Override
	public String getAppName() {
		return "SureLock";
	}

	@Override
	public String getReceiverAction() {
		return "com.zallaren.surelock.dxu";
	}

	@Override
	public String getSettings(Context context, String appConfigKey) {
		// note we currently ignore the value of appConfigKey

		// instantiate packageManager if not yet done
		if (SureLockSettings.packageManager == null) {
			SureLockSettings.packageManager = context.getApplicationContext().getPackageManager();
		}
		// prepare and send the result
		return SettingsXmlExporter.generateXml();
	}

	@Override
	public boolean isDefaultHomeScreen() {
		boolean isDefaultHomeScreen = SureLockHelper.isDefaultHome(SureLockSettings.instance.context);
		return isDefaultHomeScreen;
	}

	@Override
	public void putSettings(Context context, Map<String, String> overrides) {
		// first, generate surelock settings xml
		String xml = SettingsXmlExporter.generateXml();
		if (overrides != null && overrides.size() > 0) {
			// apply the caller's overrides to the settings xml
			xml = CommonUtils.documentToString(CommonUtils.applyXmlOverrides(xml, overrides));
		}

		// instantiate packageManager if not yet done
		if (SureLockSettings.packageManager == null) {
			SureLockSettings.packageManager = context.getApplicationContext().getPackageManager();
		}

		// import to surelock
		if (overrides != null && overrides.size()>0) {
			Thread saveThread = new SettingsSaveThread(this, xml);
			saveThread.start();
		}
	}
}
