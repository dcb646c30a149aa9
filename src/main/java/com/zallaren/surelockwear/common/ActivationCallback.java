/*
 * Receives the result of an activation request. A successful response goes to
 * SettingsImporter.handleActivationResponse together with the key and force flag given at
 * construction, while a failure is only logged as a warning.
 */
package com.zallaren.surelockwear.common;

import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;

import java.util.Dictionary;
import java.util.List;

public final class ActivationCallback implements DataCallback {
	    final String licenseKey;
	    final boolean forceActivation;

	    public ActivationCallback(String activationKey, boolean forceActivation) {
	        this.licenseKey = activationKey;
	        this.forceActivation = forceActivation;
	    }
	    
	    @Override
	    public void onError(Exception e) {
	        FileLogger.logWarning("Activation Failed: "+e.getLocalizedMessage());
	    }

	    @Override
	    public void onSuccess(Dictionary<String, List<String>> data) {
	        SettingsImporter.handleActivationResponse(data, licenseKey, forceActivation);
	    }
	}
