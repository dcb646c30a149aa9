/*
 * Listener object that only holds the ParamsConfig it was created for. ParamsConfig passes it to
 * putInterceptor.
 */
package com.app.config.source.handler;

import com.app.core.config.ConfigListener;

class OwnerRef implements ConfigListener {
  final ParamsConfig outer;

  OwnerRef(ParamsConfig owner) {
    this.outer = owner;
  }
}
