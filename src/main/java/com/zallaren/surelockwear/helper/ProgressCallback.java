/*
 * Receives progress updates carrying a progress value, a title id and an app name.
 */
package com.zallaren.surelockwear.helper;

public interface ProgressCallback {
  void onProgressUpdate(float progress, int titleId, String appName);
}
