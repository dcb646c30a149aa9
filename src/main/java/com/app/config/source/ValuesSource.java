/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "values" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class ValuesSource implements ConfigValidator {
  public static final ValuesSource INSTANCE = new ValuesSource();
}
