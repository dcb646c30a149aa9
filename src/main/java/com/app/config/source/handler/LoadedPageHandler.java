/*
 * Binds Parameter objects into the config, either at top level or into named Structs, and
 * remembers each bound id so a repeated id is skipped. The entries map persists across bind calls
 * until reset clears it. The constructor also publishes the new instance to HandlerRegistry.
 */
package com.app.config.source.handler;

import com.app.core.config.AppConfig;
import com.app.sdk.config.binder.ParamTypes;
import com.app.sdk.config.model.Struct;
import com.app.sdk.config.param.Parameter;

import java.util.HashMap;
import java.util.Iterator;

public class LoadedPageHandler extends ParamTypes {
  /**
   * Maps a parameter id to the first Parameter bound under it, and isLoaded relies on this map.
   */
  private HashMap<String, Parameter> entries = new HashMap();

  public LoadedPageHandler() {
    HandlerRegistry.setHandler(this);
  }

  @Override
  public void reset() {
    this.entries.clear();
  }

  @Override
  public void bind(AppConfig config, Object value, String target) {
    if(value instanceof Parameter) {
      Parameter parameter = (Parameter)value;
      // First one wins: a later Parameter with an already loaded id is ignored even if its target
      // differs.
      if(!this.isLoaded(parameter.getId())) {
        if(target != null && !target.isEmpty()) {
          // An id is recorded only if some Struct matched the target. If none matches, the
          // parameter is dropped but can still be bound again later.
          Iterator structIterator = config.getCommons().getStructs().iterator();

          while(structIterator.hasNext()) {
            Struct struct = (Struct)structIterator.next();
            if(struct.getId().equals(target)) {
              struct.addParam(parameter);
              this.entries.put(parameter.getId(), parameter);
            }
          }
        } else {
          config.addParam(parameter);
          this.entries.put(parameter.getId(), parameter);
        }
      }
    }

  }

  /**
   * Because only non-null Parameters are stored, a non-null lookup means the id was bound.
   */
  public boolean isLoaded(String id) {
    return this.entries.get(id) != null;
  }
}
