package com.zallaren.common.tool;

/**
 * Unit of the driver-safety speed thresholds; stored in the settings file by its name.
 */
public enum DistanceUnit {
	Km, Miles
}
