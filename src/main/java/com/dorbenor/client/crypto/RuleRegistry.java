/*
 * Builds template elements and registers settings rules with SettingsRegistry. Each
 * register...Rule method registers a definition and then a matching handler under a description
 * string. buildRequest does the same for requests but keys the handler by a command pattern and
 * returns it. Loading the class runs registerDefaults through the static block, so a version 1.0
 * codec is in place before any method here registers a rule, unless one was registered earlier.
 */
package com.dorbenor.client.crypto;

import com.dorbenor.engine.codec.v1.DefaultSettingsCodec;
import com.dorbenor.engine.settings.LengthMismatchException;
import com.dorbenor.engine.settings.SettingsCodec;
import com.dorbenor.engine.settings.SettingsRegistry;
import com.dorbenor.engine.settings.condition.Condition;
import com.dorbenor.engine.settings.definition.BoolDefinition;
import com.dorbenor.engine.settings.definition.Filter;
import com.dorbenor.engine.settings.definition.FilterList;
import com.dorbenor.engine.settings.definition.IntDefinition;
import com.dorbenor.engine.settings.definition.LimitDefinition;
import com.dorbenor.engine.settings.definition.RangeDefinition;
import com.dorbenor.engine.settings.definition.RequestDefinition;
import com.dorbenor.engine.settings.definition.SizeDefinition;
import com.dorbenor.engine.settings.definition.StringDefinition;
import com.dorbenor.engine.settings.handler.BoolHandler;
import com.dorbenor.engine.settings.handler.IntHandler;
import com.dorbenor.engine.settings.handler.LimitHandler;
import com.dorbenor.engine.settings.handler.RangeHandler;
import com.dorbenor.engine.settings.handler.RangeValueHandler;
import com.dorbenor.engine.settings.handler.RequestHandler;
import com.dorbenor.engine.settings.handler.SizeHandler;
import com.dorbenor.engine.settings.handler.StringHandler;
import com.dorbenor.engine.settings.template.Option;
import com.dorbenor.engine.settings.template.OptionList;
import com.dorbenor.engine.settings.template.Template;
import com.dorbenor.engine.settings.template.TemplateElement;

import java.util.Collection;

public class RuleRegistry {

    /**
     * Creates an element tagged tag holding one OptionList built from i, with one Option per
     * params entry in order, then adds it to s and returns it. Example: params {"a","b"} gives a
     * list with options a and b. An empty array gives an empty list.
     */
    public static TemplateElement buildElement(Template s, String tag, int i, String[] params) {
        TemplateElement element = new TemplateElement(tag);

        OptionList list = new OptionList(i);
        for(String str : params) {
            list.addOption(new Option(str));
        }
        element.addOptionList(list);
        s.addElement(element);
        return element;
    }

    /**
     * Pairs str[x] with i[x] as options on a new element. Example: {"a","b"} with {1,2} gives
     * options (a,1) and (b,2). Arrays of unequal length throw LengthMismatchException before
     * anything is added, so s is left unchanged.
     */
    public static TemplateElement buildElementWithPairs(Template s, String tag, String[] str, int[] i) {
        TemplateElement element = new TemplateElement(tag);

        if (str.length != i.length) {
            throw new LengthMismatchException();
        }

        for (int x = 0; x < i.length; x++) {
            element.addOption(new Option(str[x], i[x]));
        }

        s.addElement(element);
        return element;
    }

    /**
     * Passes null for the filters, which the full overload treats like an empty array: no filter
     * list is set.
     */
    public static RequestHandler buildRequest(String name, String id, String version, Collection<Condition> conditions, String commandPattern) {
        return buildRequest(name, id, version, conditions, commandPattern, null);
    }

    public static RequestHandler buildRequest(String name, String id, String version, Collection<Condition> conditions, String commandPattern, String[] filter) {
        RequestDefinition ruleWrapper = new RequestDefinition(id, name, version);
        SettingsRegistry.registerDefinition(ruleWrapper); // register rule

        // Build filters if needed
        if (filter != null && filter.length > 0) {
            // Each filter string becomes one Filter, in array order, and the list is attached to
            // the definition only when at least one string was given.
            FilterList filters = new FilterList();
            for (String str : filter) {
                Filter f = new Filter(str);
                filters.add(f);
            }
            ruleWrapper.setFilters(filters);
        }

        RequestHandler req = new RequestHandler(name);

        // Unlike the register...Rule methods, this handler is registered under commandPattern
        // rather than under a description.
        SettingsRegistry.registerHandler(req, commandPattern);
        return req;
    }

    /**
     * Registers the default codec for version 1.0 unless one is already registered
     */
    public static void registerDefaults() {
        // vers and ce are parallel arrays: vers[i] is registered with ce[i]. A version that
        // already has a codec keeps it, so calling this again does not replace a codec registered
        // earlier.
        String[] vers = { "1.0" };
        SettingsCodec[] ce = new SettingsCodec[] { new DefaultSettingsCodec() };

        for(int i = 0; i < vers.length; i++) {
            if(SettingsRegistry.getCodec(vers[i]) == null) {
                SettingsRegistry.registerCodec(vers[i], ce[i]);
            }
        }
    }

    static {
        // Runs once, when the class is initialized, before any of its static methods execute.
        registerDefaults();
    }

    /**
     * Registers number range validation rule
     */
    public static void registerRangeRule(String name, String id, int minVal, int maxVal, int defaultVal, String description, boolean securePayMsg) {
        SettingsRegistry.registerDefinition(new RangeDefinition(id, name, minVal, maxVal, defaultVal));

        // securePayMsg selects the handler: true gives RangeHandler, false gives RangeValueHandler
        // built with the extra argument 1.
        SettingsRegistry.registerHandler(securePayMsg ? new RangeHandler(name) : new RangeValueHandler(name, 1), description);
    }


    public static void registerIntRule(String name, String id, String version, int maxVal, String description) {
        SettingsRegistry.registerDefinition(new IntDefinition(id, name, maxVal, version));
        SettingsRegistry.registerHandler(new IntHandler(name), description);
    }

    /**
     * Register string validation rule
     */
    public static void registerStringRule(String name, String id, String version, String description) {
        SettingsRegistry.registerDefinition(new StringDefinition(id, name, version));
        SettingsRegistry.registerHandler(new StringHandler(name), description);
    }

    /**
     * A null limit is stored as Integer.MAX_VALUE. LimitDefinition takes version before id, and
     * the handler is keyed by id because this rule has no name.
     */
    public static void registerLimitRule(String id, String version, String pattern, String description, Integer limit) {
        if (limit == null) {
            SettingsRegistry.registerDefinition(new LimitDefinition(version, id, pattern, Integer.MAX_VALUE));
        } else {
            SettingsRegistry.registerDefinition(new LimitDefinition(version, id, pattern, limit.intValue()));
        }
        SettingsRegistry.registerHandler(new LimitHandler(id), description);
    }

    public static void registerBoolRule(String name, String id, boolean expected, String description) {
        SettingsRegistry.registerDefinition(new BoolDefinition(id, name, expected));
        SettingsRegistry.registerHandler(new BoolHandler(name), description);
    }

    public static void registerDefaultLimitRule(String id, String version, String pattern, String description) {
        // Same as registerLimitRule with a null limit, so the definition gets Integer.MAX_VALUE.
        registerLimitRule(id, version, pattern, description, null);
    }

    public static void registerSizeRule(String name,String id, String minlength, String description) {
        // minlength is passed on as a string, unconverted.
        SettingsRegistry.registerDefinition(new SizeDefinition(id, name, minlength));
        SettingsRegistry.registerHandler(new SizeHandler(name), description);
    }
}
