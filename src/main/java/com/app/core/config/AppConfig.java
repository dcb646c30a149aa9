/*
 * Holds one configuration document as plain lists that XStream reads and writes through the
 * aliases on each field. Callers grow it through the add and merge methods, which skip null input,
 * and read it through getters that hand out the live lists. clone builds a new instance through
 * those same add and merge methods, so the copy has its own lists but shares their elements.
 * mergeIntoDefaultView folds extra views into the first view instead of appending them.
 */
package com.app.core.config;

import com.app.sdk.config.model.Commons;
import com.app.sdk.config.severity.Severity;
import com.app.sdk.config.param.Parameter;
import com.a.a.c.rule.Rule;
import com.a.a.c.value.Value;
import com.app.core.config.widget.View2;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The alias names the XML root element that ConfigXml.parseConfig expects when it casts the parsed
 * result to this class.
 */
@XStreamAlias("configuration")
public final class AppConfig implements Cloneable {

    /**
     * Starts as "1.0" and is written as an attribute of the root element rather than as a child
     * element.
     */
    @XStreamAlias("version")
    @XStreamAsAttribute
    public String version = "1.0";

    /**
     * Stays null until it is set or parsed; clone and the reset and rebuild paths of
     * DefaultConfigManager copy it across.
     */
    @XStreamAlias("locale")
    @XStreamAsAttribute
    public String locale;

    @XStreamAlias("deviceInfo")
    protected ArrayList<StringInfo> deviceInfos = new ArrayList<StringInfo>();

    /**
     * Returns the stored list itself, so changes made by the caller show up in this configuration
     * and in later clones.
     */
    public ArrayList<StringInfo> getDeviceInfos() {
        return deviceInfos;
    }

    @XStreamAlias("params")
    protected ArrayList<Parameter> params = new ArrayList<Parameter>();

    /**
     * May be null after parsing or construction; getCommons and mergeCommons create it on demand.
     */
    @XStreamAlias("commons")
    protected Commons commons;

    @XStreamAlias("rules")
    protected ArrayList<Rule> rules = new ArrayList<Rule>();

    @XStreamAlias("views")
    protected ArrayList<View2> views = new ArrayList<View2>();

    @XStreamAlias("values")
    protected ArrayList<Value> values = new ArrayList<Value>();

    @XStreamAlias("messages")
    protected ArrayList<Severity> messages = new ArrayList<Severity>();

    /**
     * Always leaves commons non-null, even when data is null. The shared and struct entries of
     * data are passed to addAllShared and addStructs.
     */
    public void mergeCommons(Commons data) {
        if (commons == null) commons = new Commons();
        if (data != null) {
            commons.addAllShared(data.getShared());
            commons.addStructs(data.getStructs());
        }
    }

    /**
     * Each single add method ignores a null argument, and each bulk add ignores a null collection,
     * but null elements inside a collection are still added.
     */
    public void addParam(Parameter data) {
        if (data != null) params.add(data);
    }

    public void addRule(Rule data) {
        if (data != null) rules.add(data);
    }

    public void addView(View2 data) {
        if (data != null) views.add(data);
    }

    public void addDeviceInfo(StringInfo item) {
        if (item != null) deviceInfos.add(item);
    }

    public void addDeviceInfos(Collection<StringInfo> items) {
        if (items != null) deviceInfos.addAll(items);
    }

    public ArrayList<Parameter> getParams() {
        return params;
    }

    public void addParams(Collection<Parameter> params) {
        if (params != null) this.params.addAll(params);
    }

    /**
     * Lazily creates an empty Commons, so the result is never null. The call still changes state
     * when commons was null.
     */
    public Commons getCommons() {
        if (commons == null) commons = new Commons();
        return commons;
    }

    public void addRules(Collection<Rule> rules) {
        if (rules != null) this.rules.addAll(rules);
    }

    /**
     * Each list of the copy is new, but it holds the same element objects, so a rule or view
     * changed through the copy also changes here. Copying in commons only when it is set keeps a
     * null commons null in the copy.
     */
    @Override
    protected Object clone() {
        AppConfig p = new AppConfig();
        // new String gives the copy its own String instances; the null checks keep absent
        // attributes null.
        if (version != null) p.version = new String(version);
        if (locale != null) p.locale = new String(locale);

        p.addDeviceInfos(deviceInfos);
        p.addParams(params);

        // mergeCommons gives the copy a fresh Commons and passes it the source's shared and struct
        // entries; it never reuses the source's Commons object.
        if (commons != null) p.mergeCommons(commons);

        p.addRules(rules);
        p.addViews(views);
        p.addValues(values);
        p.addMessages(messages);

        return p;
    }

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public void addViews(Collection<View2> views) {
        if (views != null) {
            this.views.addAll(views);
        }
    }

    public ArrayList<View2> getViews() {
        return views;
    }

    /**
     * If no view exists yet, one default view is created so there is always a first view to merge
     * into. For example, with an empty views list and two incoming views A and B, the list ends up
     * with one default view that has had A and then B merged into it by mergeView.
     */
    public void mergeIntoDefaultView(Collection<View2> views) {
        if( this.views.size() == 0) {
            View2 defaultView = new View2("DXU_DEFAULT_VIEW", "DefaultView");
            this.views.add(defaultView);
        }

        // Only the first view receives the merges; any later views in the list are left as they
        // are.
        View2 rootView = this.views.get(0);
        // The first element can be null only if addViews added a collection that contained null,
        // because addView rejects null.
        if( rootView != null) {
            for( View2 v : views) {
                rootView.mergeView(v);
            }
        }
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    public void addValues(Collection<Value> values) {
        if (values != null) this.values.addAll(values);
    }

    public ArrayList<Severity> getMessages() {
        return messages;
    }

    public void addMessages(Collection<Severity> messages) {
        if (messages != null) this.messages.addAll(messages);
    }

    public void addMessage(Severity data) {
        if (data != null) messages.add(data);
    }
}
