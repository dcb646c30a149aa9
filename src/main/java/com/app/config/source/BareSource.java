/*
 * Declares an empty ConfigValidator type and a shared INSTANCE, which ParamsConfig registers under
 * the "bare", "locale" and "version" keys.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class BareSource implements ConfigValidator {
  public static final BareSource INSTANCE = new BareSource();
}
