package com.zallaren.datalogic.dxucomponent;

import com.app.core.config.b_2;

import java.util.Map;

public interface Convertible extends Configurable {

	public abstract b_2 			toDxu			(String settings, boolean isTemplate);
	public abstract Map<String,String> 	fromDxu			(b_2 settings);	
}
