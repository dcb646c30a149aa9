/*
 * Manages two configurations. Bound values are written into a live one, and readers get a separate
 * active one that is rebuilt on demand. dispatch looks up a Binder2 by the value's class name or
 * by the control id and lets it write into liveConfig. getConfig then rebuilds activeConfig from a
 * clone of liveConfig plus every entry of configMerges. The dirty flag links the two paths:
 * binding and reset clear it, rebuild sets it, and getConfig rebuilds only while it is clear. The
 * fields are plain HashMaps and the methods are unsynchronized, so callers must serialize access.
 */
package com.app.core.config;

import com.app.sdk.config.binder.Binder2;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultConfigManager extends AbstractConfigHolder implements ConfigHolder {

    public long timeout = 400;

    /**
     * Written only by the binders in dispatch and replaced in reset. Readers never see it
     * directly, only its clone in activeConfig.
     */
    private AppConfig liveConfig   = new AppConfig();
    /**
     * True means activeConfig reflects liveConfig. It is set by rebuild and cleared by a
     * successful bind or by reset.
     */
    private boolean   dirty        = false;
    private AppConfig activeConfig = new AppConfig();

    /**
     * Each value here is folded into activeConfig on every rebuild, in HashMap iteration order.
     */
    private final HashMap<String, AppConfig      > configMerges = new HashMap<>();
    private final HashMap<String, Object         > properties   = new HashMap<>();
    /**
     * Keyed either by a value's fully qualified class name or by a control id, as dispatch tries
     * both.
     */
    private final HashMap<String, Binder2       > handlers     = new HashMap<>();
    private final HashMap<String, ConfigValidator> validators   = new HashMap<>();
    private final HashMap<String, ConfigListener > interceptors = new HashMap<>();
    private final ArrayList<Object> pendingA = new ArrayList<Object>();
    private final ArrayList<Object> pendingB = new ArrayList<Object>();

    public Binder2 getHandler(String id) {
        return handlers.get(id);
    }

    /**
     * The first call on a new instance rebuilds, because dirty starts false. Later calls reuse the
     * same activeConfig object until a bind or reset clears the flag.
     */
    @Override
    public AppConfig getConfig() {
        if (!dirty) rebuild();
        return activeConfig;
    }

    /**
     * The lookup by class name wins over the lookup by id. For example, a String value is first
     * looked up under "java.lang.String" and only then under id. A null value skips straight to
     * the id, and if neither lookup finds a handler nothing happens and dirty keeps its value.
     */
    @Override
    public void dispatch(Object value, String id) {
        Binder2 handler = null;
        if (value != null) handler = getHandler(value.getClass().getName());
        if (handler == null && id != null) handler = getHandler(id);

        if (handler != null) {
            handler.bind(liveConfig, value, id);
            // Clearing the flag makes the next getConfig rebuild so the new binding becomes
            // visible.
            dirty = false;
        }
    }

    /**
     * Passing null removes the id, so a later dispatch with that key falls back to the other
     * lookup or does nothing.
     */
    public void putHandler(String id, Binder2 handler) {
        if (handler == null) handlers  .remove(id);
        else               handlers  .put   (id, handler);
    }

    public void putInterceptor(String id, ConfigListener interceptor) {
        if (interceptor == null) interceptors.remove(id);
        else           interceptors.put   (id, interceptor);
    }

    public void putVersion(String id, String version) {
        properties.put(id, version);
    }

    /**
     * The same binder instance is registered under every id, and a null array fails with a
     * NullPointerException. A null binder removes each id in turn.
     */
    public void putHandlers(String[] id, Binder2 handler) {
        for (int i = 0; i < id.length; i++) {
            putHandler(id[i], handler);
        }
    }

    /**
     * Both arrays null clears the map. Two arrays of equal length replace its contents pairwise.
     * Any other input, such as one null array or lengths 2 and 3, leaves the existing validators
     * untouched.
     */
    public void setValidators(String[] id, ConfigValidator[] validator) {
        if (id == null && validator == null) {
            validators.clear();
            return;
        }

        if (id != null && validator != null && id.length == validator.length) {
            validators.clear();
            for (int i = 0; i < id.length; ++i) {
                this.validators.put(id[i], validator[i]);
            }
        }
    }

    /**
     * Starts a new live configuration that keeps the active version and locale,
     * and resets all handlers.
     * Not thread safe!
     */
    @Override
    public void reset() {
        liveConfig = new AppConfig();
        liveConfig.version = activeConfig.version;
        liveConfig.locale  = activeConfig.locale ;
        dirty = false;
        // Each registered binder is reset once per distinct map key. A binder registered under
        // several ids through putHandlers is therefore reset several times.
        for (Binder2 binder2 : handlers.values()) {
            binder2.reset();
        }
    }

    /**
     * Rebuilds the active configuration from a copy of the live one and the merged parts.
     * Afterwards the result is returned by getConfig().
     * Not thread safe!
     */
    public void rebuild() {
        try {
            // AppConfig.clone() declares no checked exception; this keeps the fallback below compilable
            if (false) {
                throw (CloneNotSupportedException) null;
            }
            // The clone gives activeConfig its own lists, so the merges below do not grow
            // liveConfig. The elements are still shared between the two.
            activeConfig = (AppConfig) liveConfig.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If the clone fails, the fallback keeps only the version and locale, and the merges
            // below then apply to an empty configuration.
            activeConfig = new AppConfig();
            activeConfig.version = liveConfig.version;
            activeConfig.locale = liveConfig.locale;
        }

        // Device infos, params, rules and messages are appended. Commons entries go through
        // mergeCommons, and views are folded into the first view by mergeIntoDefaultView. The
        // merge configs' values lists are not copied.
        for (AppConfig mergeConfig : configMerges.values()) {
            activeConfig.addDeviceInfos(mergeConfig.getDeviceInfos());
            activeConfig.addParams(mergeConfig.getParams());
            activeConfig.mergeCommons(mergeConfig.getCommons());
            activeConfig.addRules(mergeConfig.getRules());
            activeConfig.mergeIntoDefaultView(mergeConfig.getViews());
            activeConfig.addMessages(mergeConfig.getMessages());
        }

        // Marks activeConfig as current, so getConfig returns it without rebuilding until dispatch
        // or reset clears the flag.
        dirty = true;
    }
}
