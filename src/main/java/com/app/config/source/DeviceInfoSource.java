/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "deviceInfo" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class DeviceInfoSource implements ConfigValidator {
  public static final DeviceInfoSource INSTANCE = new DeviceInfoSource();
}
