/*
 * Routes bound model objects into the commons section of an AppConfig, and it keeps no state of
 * its own, which is why reset is empty. Commons objects are merged, and Shared and Struct objects
 * are appended. EnumValue and EnumRange objects are attached to existing Shared entries chosen by
 * the target id, so a Shared must be bound before its enums.
 */
package com.app.config.source.handler;

import com.app.core.config.AppConfig;
import com.app.sdk.config.binder.ModelTypes;
import com.app.sdk.config.model.Commons;
import com.app.sdk.config.model.EnumRange;
import com.app.sdk.config.model.EnumValue;
import com.app.sdk.config.model.Shared;
import com.app.sdk.config.model.Struct;

import java.util.Iterator;

public class ActionHandler extends ModelTypes {
  @Override
  public void reset() {
  }

  @Override
  public void bind(AppConfig config, Object value, String target) {
    if(value instanceof Commons) {
      config.mergeCommons((Commons)value);
    } else if(value instanceof Shared) {
      config.getCommons().addShared((Shared)value);
    } else if(value instanceof Struct) {
      config.getCommons().addStruct((Struct)value);
    } else if(target != null && !target.isEmpty()) {
      // Every Shared whose id equals target receives the value, not just the first, so duplicate
      // ids each get the same EnumValue.
      if(value instanceof EnumValue) {
        Iterator sharedIterator = config.getCommons().getShared().iterator();

        while(sharedIterator.hasNext()) {
          Shared shared = (Shared)sharedIterator.next();
          if(shared.getId().equals(target)) {
            shared.addEnum((EnumValue)value);
          }
        }
      } else if(value instanceof EnumRange) {
        // Each matching Shared has its range replaced, so a later EnumRange for the same target
        // overwrites an earlier one.
        Iterator rangeIterator = config.getCommons().getShared().iterator();

        while(rangeIterator.hasNext()) {
          Shared shared = (Shared)rangeIterator.next();
          if(shared.getId().equals(target)) {
            shared.setEnumRange((EnumRange)value);
          }
        }
      }
    }

  }
}
