package com.zallaren.datalogic.dxucomponent;

import com.app.core.config.b_2;
import com.a.a.c.value.d;
import com.a.a.c.value.p;
import com.a.a.c.value.u;

import java.util.HashMap;
import java.util.Map;

public abstract class NixComponent implements Convertible {

	private static final Map<String, ConfigInfo> NIX_MAP = new HashMap<String, ConfigInfo>();
	
	/* *************************************************************************************************** */
	/*                                   *** SETTINGS HANDLERS ***                                         */
	/* *************************************************************************************************** */

	@Override
	public b_2 toDxu(String info, boolean isTemplate) {
		return null;
	}

	/* Collects the boolean and string values of the received configuration, keyed by their reference */	
	@Override
	public Map<String, String> fromDxu(b_2 settings) {		
		Map<String, String> map = new HashMap<String, String>();
		
	    for (u v : settings.f()) {
	    	if (v instanceof d) {	    		
	    		map.put(v.b(), String.valueOf(((d)v).a()));
	    	} else if (v instanceof p) {
	    		map.put(v.b(), ((p)v).a());
	    	}
	    }
	    
	    return map;
	}
	
}
