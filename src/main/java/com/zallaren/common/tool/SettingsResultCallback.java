/*
 * Reports the outcome of a cloud settings request: either the parsed response dictionary or an
 * exception.
 */
package com.zallaren.common.tool;

import java.util.Dictionary;
import java.util.List;

public interface SettingsResultCallback {
	public  void onSettingsReceived(Dictionary<String, List<String>> responses);
	public  void onError(Exception e);
}
