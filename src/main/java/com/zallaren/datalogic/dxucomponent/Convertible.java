/*
 * Adds conversion between the settings string and AppConfig, and from AppConfig back to a map that
 * putSettings takes.
 */
package com.zallaren.datalogic.dxucomponent;

import com.app.core.config.AppConfig;

import java.util.Map;

public interface Convertible extends Configurable {

	public abstract AppConfig 			toDxu			(String settings, boolean isTemplate);
	public abstract Map<String,String> 	fromDxu			(AppConfig settings);	
}
