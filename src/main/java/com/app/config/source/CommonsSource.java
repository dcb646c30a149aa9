/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "commons" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class CommonsSource implements ConfigValidator {
  public static final CommonsSource INSTANCE = new CommonsSource();
}
