/*
 * Adds each bound Severity object to the config's messages and ignores every other value and the
 * target. The handler holds no state, so reset does nothing.
 */
package com.app.config.source.handler;

import com.app.core.config.AppConfig;
import com.app.sdk.config.binder.SeverityTypes;
import com.app.sdk.config.severity.Severity;

public class CrashHandler extends SeverityTypes {
  @Override
  public void reset() {
  }

  @Override
  public void bind(AppConfig config, Object value, String target) {
    if(value instanceof Severity) {
      config.addMessage((Severity)value);
    }

  }
}
