/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "params" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class ParamsSource implements ConfigValidator {
  public static final ParamsSource INSTANCE = new ParamsSource();
}
