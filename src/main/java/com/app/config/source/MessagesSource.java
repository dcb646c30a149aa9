/*
 * Declares an empty ConfigValidator type with a shared INSTANCE, which ParamsConfig registers
 * under the "messages" key.
 */
package com.app.config.source;

import com.app.core.config.ConfigValidator;

public class MessagesSource implements ConfigValidator {
  public static final MessagesSource INSTANCE = new MessagesSource();
}
