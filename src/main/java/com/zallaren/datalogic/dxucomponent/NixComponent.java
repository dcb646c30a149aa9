/*
 * An abstract base that supplies both Convertible conversions and leaves the Configurable methods
 * to subclasses. Its fromDxu flattens a received AppConfig into the reference-to-string map that
 * putSettings takes. Its toDxu produces no config.
 */
package com.zallaren.datalogic.dxucomponent;

import com.app.core.config.AppConfig;
import com.a.a.c.value.BooleanValue;
import com.a.a.c.value.StringValue;
import com.a.a.c.value.Value;

import java.util.HashMap;
import java.util.Map;

public abstract class NixComponent implements Convertible {

	private static final Map<String, ConfigInfo> NIX_MAP = new HashMap<String, ConfigInfo>();
	
	/* *************************************************************************************************** */
	/*                                   *** SETTINGS HANDLERS ***                                         */
	/* *************************************************************************************************** */

	@Override
	public AppConfig toDxu(String info, boolean isTemplate) {
		// Returns null for any input; DxuBroadcastReceiver passes whatever this returns straight
		// to DxuClient.sendSettingsXml.
		return null;
	}

	/* Collects the boolean and string values of the received configuration, keyed by their reference */	
	@Override
	public Map<String, String> fromDxu(AppConfig settings) {		
		Map<String, String> map = new HashMap<String, String>();
		
	    // Values of any other type are skipped. If two values share a reference, the later one
	    // wins.
	    for (Value v : settings.getValues()) {
	    	if (v instanceof BooleanValue) {	    		
	    		// Booleans are stored as the text "true" or "false".
	    		map.put(v.getReference(), String.valueOf(((BooleanValue)v).getValue()));
	    	} else if (v instanceof StringValue) {
	    		map.put(v.getReference(), ((StringValue)v).getValue());
	    	}
	    }
	    
	    return map;
	}
	
}
