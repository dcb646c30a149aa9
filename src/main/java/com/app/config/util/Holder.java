/*
 * A mutable box used as an out-parameter, for example by NavigationHandler.findNavItem to report
 * the owning view. value starts as null.
 */
package com.app.config.util;

public class Holder<T> {
  public T value;

  public Holder() {
    value = null;
  }
}
