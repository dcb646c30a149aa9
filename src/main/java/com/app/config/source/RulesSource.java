/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "rules" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class RulesSource implements ConfigValidator {
  public static final RulesSource INSTANCE = new RulesSource();
}
