/*
 * Holds a private static reference that LoadedPageHandler's constructor overwrites with each new
 * instance, so it points at the most recently built handler.
 */
package com.app.config.source.handler;

public abstract class HandlerRegistry {
  private static LoadedPageHandler handler = null;

  public static void setHandler(LoadedPageHandler newHandler) {
    handler = newHandler;
  }
}
