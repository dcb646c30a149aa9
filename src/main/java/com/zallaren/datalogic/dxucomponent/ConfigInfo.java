/*
 * Describes one configurable setting: its type, a default kept as a string, a display name, an
 * optional int range, an optional enum reference in ref, or sub-group data for group entries. Each
 * constructor fills only its own fields and leaves the rest null or 0. For example, the group
 * constructor leaves displayName and defaultValue null, and the boolean constructor leaves both
 * bounds at 0.
 */
package com.zallaren.datalogic.dxucomponent;

public class ConfigInfo {
	
	public String displayName;
	public String defaultValue;
	
	public int minimumValue;
	public int maximumValue;
	
	public ConfigType type;
	
	public String ref;		
	
	//Applicable only for group type
	public String subGroupID;
	public String subGroupLabel;
	public ConfigInfo subGroupInfo;
	
	public ConfigInfo(ConfigType type, boolean defaultValue, String displayName) {
		this.type 	= 	type;
		// The default is stored as text: true becomes "true", and an int default of 30 becomes
		// "30".
		this.defaultValue 	= 	String.valueOf(defaultValue);
		this.displayName	=	displayName;
	}
	
	public ConfigInfo(ConfigType type, int defaultValue, String displayName, int minimumValue, int maximumValue) {
		this.type 	= 	type;
		this.defaultValue 	= 	String.valueOf(defaultValue);
		this.displayName	=	displayName;
		this.minimumValue = minimumValue;
		this.maximumValue = maximumValue;
	}
	
	public ConfigInfo(ConfigType type, String defaultValue, String displayName) {
		this.type 	= 	type;
		this.defaultValue 	= 	defaultValue;
		this.displayName	=	displayName;
	}
	
	public ConfigInfo(ConfigType type,String subGroupID,String subGroupLabel,ConfigInfo subGroupConfigInfo) {
		this.type	=	type;
		this.subGroupID = subGroupID;
		this.subGroupLabel = subGroupLabel;		
		this.subGroupInfo = subGroupConfigInfo;		
	}
	
	public ConfigInfo(ConfigType typeEnum, int defaultValue, String displayName,String enumId) {
		this.type = typeEnum;
		this.defaultValue = String.valueOf(defaultValue);
		this.displayName = displayName;
		this.ref = enumId;
	}

}
