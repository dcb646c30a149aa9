/*
 * Static helpers build configuration model objects and pass them to ConfigRegistry. Each attribute
 * method creates one parameter object and dispatches it with no target. It then creates a widget
 * keyed by the same txtRes and dispatches that to the named component, so the parameter is always
 * dispatched before its widget. The two Shared builders instead attach enum-backed entries to a
 * Commons the caller supplies. A static initializer registers a default ParamsConfig holder for
 * version "1.0" when the class loads.
 */
package com.dorbenor.client.crypto;

import com.app.core.config.ConfigException;
import com.app.core.config.ConfigHolder;
import com.app.core.config.ConfigRegistry;
import com.app.sdk.config.model.Commons;
import com.app.sdk.config.model.EnumRange;
import com.app.sdk.config.model.EnumValue;
import com.app.sdk.config.model.Shared;
import com.a.a.c.value.ArrayItem;
import com.app.sdk.config.param.ArrayParameter;
import com.app.sdk.config.param.BoolParameter;
import com.app.sdk.config.param.EnumsParameter;
import com.app.sdk.config.param.FieldRef;
import com.app.sdk.config.param.IntegerParameter;
import com.app.sdk.config.param.Pwd2Parameter;
import com.app.sdk.config.param.Sha512PasswordParameter;
import com.app.sdk.config.param.StringParameter;
import com.app.sdk.config.param.UniqueSet;
import com.app.core.config.widget.CheckBox2;
import com.app.core.config.widget.ComboBox;
import com.app.core.config.widget.HashedPasswordView;
import com.app.core.config.widget.PasswordField;
import com.app.core.config.widget.Slider;
import com.app.core.config.widget.Spinner2;
import com.app.core.config.widget.Table;
import com.app.core.config.widget.TextBox;
import com.app.config.source.handler.ParamsConfig;

import java.util.Collection;

public class DefinitionBuilder {

	/**
	 * Builds one EnumRange from selectedIndex, with values in array order. The new Shared is added
	 * to com and also returned, so callers can adjust it further.
	 */
	public static Shared addListAttribute(final Commons com, final String sharedName, 
			final int selectedIndex, final String[] avaailableEnums) {
		Shared shared = new Shared(sharedName);
		EnumRange range = new EnumRange(selectedIndex);
		for (String _enum : avaailableEnums) {
			EnumValue val = new EnumValue(_enum);
			range.addEnum(val);
		}
		shared.setEnumRange(range);
		com.addShared(shared);
		return shared;
	}

	/**
	 * Pairs each name with the order value at the same index, so names {"x","y"} with order {2,1}
	 * give EnumValue("x",2) and EnumValue("y",1). If the array lengths differ, ConfigException is
	 * thrown before anything is added to com.
	 */
	public static Shared addIndexedAttribute(final Commons com, final String sharedName, 
			final String[] avaailableEnums, final int[] order) {
		Shared shared = new Shared(sharedName);
		if (avaailableEnums.length != order.length) {
			throw new ConfigException();
		}
		for (int i = 0; i < order.length; i++) {
			EnumValue enumValue = new EnumValue(avaailableEnums[i], order[i]);
			shared.addEnum(enumValue);
		}
		com.addShared(shared);
		return shared;
	}

	/**
	 * Passes a null uniqueness array, so no UniqueSet is attached to the array parameter.
	 */
	public static Table buildRecord(final String tab, final String field, final String desc, 
			final Collection<ArrayItem> definition, final String receiver) {
		return buildRecord(tab, field, desc, definition, receiver, null);
	}

	public static Table buildRecord(final String tab, final String field, final String desc, 
			final Collection<ArrayItem> definition, final String receiver, final String[] uniqueness) {
		ArrayParameter array = new ArrayParameter(field, tab, desc);
		ConfigRegistry.dispatch(array);
		// A null or empty uniqueness array leaves the parameter without a UniqueSet; otherwise
		// every listed name becomes one FieldRef in a single set.
		if (uniqueness != null && uniqueness.length > 0) {
			UniqueSet set = new UniqueSet();
			for (String unique : uniqueness) {
				FieldRef ref = new FieldRef(unique);
				set.addField(ref);
			}
			array.setUniqueSet(set);
		}
		// The Table is keyed by the same tab string as the ArrayParameter and goes to receiver
		// rather than to a component.
		Table table = new Table(tab);
		ConfigRegistry.dispatch(table, receiver);
		return table;
	}

	static {
		// Runs once at class load, so the default holder is registered before any helper in this
		// class can be called.
		registerDefaultFactories();
	}

	// Registers the built-in holder for each supported version unless one is already registered
	public static void registerDefaultFactories() {
		// versions and holders are parallel arrays, where holders[i] is registered under
		// versions[i], so they must keep the same length when entries are added.
		String[] versions = new String[]{"1.0"};
		ConfigHolder[] holders = new ConfigHolder[] {new ParamsConfig()};

		for (int i = 0; i < versions.length; i++) {
			if (ConfigRegistry.getManager(versions[i]) == null) {
				ConfigRegistry.register(versions[i], holders[i]);
			}
		}
	}

	public static void addNumericAttribute(final String txtRes, final String dxField,
			final int min, final int max, final int defValue, final String component, final boolean useSlider) {
		IntegerParameter param = new IntegerParameter(dxField, txtRes, min, max, defValue);
		ConfigRegistry.dispatch(param);

		// useSlider chooses only the widget; the IntegerParameter with its min, max and default is
		// dispatched the same way in both cases.
		if (useSlider) {
			Slider slider = new Slider(txtRes);
			ConfigRegistry.dispatch(slider, component);
		} else {
			Spinner2 spinner = new Spinner2(txtRes, 1);
			ConfigRegistry.dispatch(spinner, component);
		}
	}

	public static void addTypedAttribute(final String txtRes, final String dxField, 
			final String desc, final int maxLength, final String component) {
		// Pairs an EnumsParameter bounded by maxLength with a ComboBox widget.
		EnumsParameter parm = new EnumsParameter(dxField, txtRes, maxLength, desc);
		ConfigRegistry.dispatch(parm);
		ComboBox box = new ComboBox(txtRes);
		ConfigRegistry.dispatch(box, component);
	}

	public static void addTextAttribute(final String txtRes,
			final String dxField, final String desc, final String component) {

		// The value is held as a Pwd2Parameter and shown through a PasswordField.
		Pwd2Parameter param = new Pwd2Parameter(dxField, txtRes, desc);
		ConfigRegistry.dispatch(param);
		PasswordField field = new PasswordField(txtRes);
		ConfigRegistry.dispatch(field, component);
	}

	public static void addIntegerAttribute(final String txtRes,
			final String dxField, final String desc, final String component,
			final Integer maxLength) {

		// A null maxLength uses Integer.MAX_VALUE as the length bound; otherwise the value is
		// unboxed, so a limit of 20 gives a StringParameter bounded by 20.
		if (maxLength == null) {
			StringParameter non = new StringParameter(dxField, txtRes, desc,
					java.lang.Integer.MAX_VALUE);
			ConfigRegistry.dispatch(non);
		} else {
			StringParameter non = new StringParameter(dxField, txtRes, desc,
					maxLength.intValue());
			ConfigRegistry.dispatch(non);
		}

		TextBox editText = new TextBox(txtRes);
		ConfigRegistry.dispatch(editText, component);
	}

	public static void addBooleanAttribute(final String txtRes,
			final String dxField, final boolean defValue,
			final String component) {
		// defValue goes only to the BoolParameter; the CheckBox2 receives just txtRes.
		BoolParameter param = new BoolParameter(dxField, txtRes, defValue);
		ConfigRegistry.dispatch(param);

		CheckBox2 box = new CheckBox2(txtRes);
		ConfigRegistry.dispatch(box, component);
	}

	public static void addOptionalTextAttribute(final String txtRes,
			final String dxField, final String desc, final String component) {

		// Delegates with a null maxLength, which yields a StringParameter bounded by
		// Integer.MAX_VALUE plus a TextBox.
		addIntegerAttribute(txtRes, dxField, desc,
				component, null);
	}

	public static void addObjectAttribute(final String txtRes, 
			final String dxField, final String desc, final String component) {
		// Holds the value as a Sha512PasswordParameter and shows it with a HashedPasswordView
		// keyed by the same txtRes.
		Sha512PasswordParameter param = new Sha512PasswordParameter(dxField, txtRes, desc);
		ConfigRegistry.dispatch(param);

		HashedPasswordView view = new HashedPasswordView(txtRes);
		ConfigRegistry.dispatch(view, component);

	}
}
