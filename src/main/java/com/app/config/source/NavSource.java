/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "nav" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class NavSource implements ConfigValidator {
  public static final NavSource INSTANCE = new NavSource();
}
