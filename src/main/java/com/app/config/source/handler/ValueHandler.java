/*
 * Adds each bound Rule to the config and ignores all other values and the target. It keeps no
 * state, so reset is empty.
 */
package com.app.config.source.handler;

import com.app.core.config.AppConfig;
import com.app.sdk.config.binder.ElementTypes;
import com.a.a.c.rule.Rule;

public class ValueHandler extends ElementTypes {
  @Override
  public void reset() {
  }

  @Override
  public void bind(AppConfig config, Object value, String target) {
    if(value instanceof Rule) {
      config.addRule((Rule)value);
    }

  }
}
