/*
 * Assembles the configuration manager in its constructor. It registers the version and locale
 * binders, maps eleven source keys to validators by array position, and registers the six
 * handlers. It then sets version "1.0" and its interceptor, and finally dispatches "locale" with a
 * null target.
 */
package com.app.config.source.handler;

import com.app.core.config.ConfigValidator;
import com.app.core.config.DefaultConfigManager;
import com.app.sdk.config.binder.LocaleBinder;
import com.app.sdk.config.binder.VersionBinder;
import com.app.config.source.BareSource;
import com.app.config.source.CommonsSource;
import com.app.config.source.DeviceInfoSource;
import com.app.config.source.MessagesSource;
import com.app.config.source.NavSource;
import com.app.config.source.ParamsSource;
import com.app.config.source.RulesSource;
import com.app.config.source.ValuesSource;
import com.app.config.source.ViewsSource;

public class ParamsConfig extends DefaultConfigManager {
  public ParamsConfig() {
    VersionBinder.INSTANCE.register(this);
    LocaleBinder.INSTANCE.register(this);
    // The two arrays line up by index. "bare", "locale" and "version" all map to
    // BareSource.INSTANCE.
    this.setValidators(new String[]{"deviceInfo", "params", "commons", "rules", "nav", "views", "values", "messages", "bare", "locale", "version"}, new ConfigValidator[]{DeviceInfoSource.INSTANCE, ParamsSource.INSTANCE, CommonsSource.INSTANCE, RulesSource.INSTANCE, NavSource.INSTANCE, ViewsSource.INSTANCE, ValuesSource.INSTANCE, MessagesSource.INSTANCE, BareSource.INSTANCE, BareSource.INSTANCE, BareSource.INSTANCE});
    (new ActionHandler()).register(this);
    (new ItemHandler()).register(this);
    (new CrashHandler()).register(this);
    (new LoadedPageHandler()).register(this);
    (new ValueHandler()).register(this);
    (new NavigationHandler()).register(this);
    // These calls come after all handlers are registered, so the closing dispatch runs with every
    // handler in place.
    this.putVersion("1.0", "version");
    this.putInterceptor("1.0", new OwnerRef(this));
    this.dispatch((Object)"locale", (String)null);
  }
}
