/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "views" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class ViewsSource implements ConfigValidator {
  public static final ViewsSource INSTANCE = new ViewsSource();
}
