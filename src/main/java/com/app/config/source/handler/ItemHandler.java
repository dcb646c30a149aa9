/*
 * Upserts device-info strings by id. A StringInfo whose id already exists updates the first
 * existing entry's value in place, and a new id is appended. For example, binding ("os","a") and
 * then ("os","b") leaves one entry with value "b".
 */
package com.app.config.source.handler;

import com.app.core.config.AppConfig;
import com.app.core.config.StringInfo;
import com.app.sdk.config.binder.ExtraTypes;

import java.util.Iterator;

public class ItemHandler extends ExtraTypes {
  @Override
  public void reset() {
  }

  @Override
  public void bind(AppConfig config, Object value, String target) {
    if(value instanceof StringInfo) {
      StringInfo info = (StringInfo)value;
      Iterator infoIterator = config.getDeviceInfos().iterator();

      StringInfo existing;
      do {
        if(!infoIterator.hasNext()) {
          config.addDeviceInfo(info);
          return;
        }

        // The loop stops at the first entry with the same id, so the existing object is kept and
        // only its value changes.
        existing = (StringInfo)infoIterator.next();
      } while(!existing.getId().equals(info.getId()));

      existing.setValue(info.getValue());
    }

  }
}
