/*
 * Converts between an XML settings document and the DXU configuration model, in both directions.
 * toDxu registers the shared enum lists in a Commons definition, fills the static label map, and
 * passes the XML with that map to Converter.toConfig, collecting extra values into the returned
 * AppConfig. The public static builders each turn one list element (widgets, filterapplications,
 * blacklist, whitelist, shortcuts) into a Struct on the definition, an ArrayValue appended to the
 * caller's list, and a Table handed to ConfigRegistry. fromDxu goes the other way, flattening each
 * Value into a reference-to-string map and serialising array values back into XML fragments. Exit
 * settings found along the way are held in static fields and then turned into a targeted
 * broadcast.
 */
package com.zallaren.datalogic.dxucomponent;

import android.content.Intent;
import android.graphics.Color;

import com.dorbenor.client.crypto.DefinitionBuilder;
import com.app.core.config.AppConfig;
import com.app.core.config.ConfigRegistry;
import com.app.sdk.config.model.Commons;
import com.app.sdk.config.model.Struct;
import com.app.sdk.config.param.BoolParameter;
import com.app.sdk.config.param.EnumsParameter;
import com.app.sdk.config.param.IntegerParameter;
import com.app.sdk.config.param.Pwd2Parameter;
import com.app.sdk.config.param.StringParameter;
import com.app.core.config.widget.CheckBox2;
import com.app.core.config.widget.ComboBox;
import com.app.core.config.widget.Page;
import com.app.core.config.widget.PasswordField;
import com.app.core.config.widget.Spinner2;
import com.app.core.config.widget.Table;
import com.app.core.config.widget.TextBox;
import com.a.a.c.value.ArrayItem;
import com.a.a.c.value.ArrayValue;
import com.a.a.c.value.BooleanValue;
import com.a.a.c.value.EnumValue;
import com.a.a.c.value.IntegerValue;
import com.a.a.c.value.Pwd2Value;
import com.a.a.c.value.Sha512PasswordValue;
import com.a.a.c.value.StringValue;
import com.a.a.c.value.Value;

import com.zallaren.common.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Its state lives in static fields: the label map and the two exit settings. Values set by one
 * fromDxu call on any instance are therefore still seen by later calls on every instance until
 * they are overwritten.
 */
public abstract class SurelockComponent implements Convertible {

	public static final String EnumLabel = "_Enum";

	/**
	 * Maps XML element names to the ConfigInfo that tells conversion how to present each one: its
	 * type, default, label and, for numeric kinds, two trailing bounds. getSureLockLabels fills it
	 * once, on the first toDxu call, and every later toDxu passes the same map to
	 * Converter.toConfig as its lookup table.
	 */
	private static final Map<String, ConfigInfo> SURELOCK_MAP = new HashMap<>();
	
	//Exit Settings Password for SureLock
	private static String exitPasswordSureLock = null;
	/**
	 * Written only by fromDxu from the EXITSETTINGS_SureLock value, and read only by
	 * applyExitSettings. It starts false, so until such a value arrives, only the exit-command
	 * branch can fire, and that branch also needs a stored password.
	 */
	private static boolean exitSureLock = false;

	/**
	 * Adds the widgets information.
	 *
	 * @param commons
	 *		the definition
	 * @param page
	 *		the page
	 * @param node
	 *		the node
	 * @param uIConfig
	 *		the uiconfigmap
	 * @param values
	 *		the values
	 */
	public static void alloweWidgets(Commons commons, Page page, Node node,
			Map<String, ConfigInfo> uIConfig, List<Value> values) {
		// If node or page is null, the method returns without touching commons or values.
		// Otherwise commons and values are dereferenced without a check, so both must be non-null
		// whenever node is a widgets element.
		if (node != null && page != null) {
			// The element name must equal widgets exactly, case included, while the child tags
			// below are matched ignoring case. Any other node leaves every argument unchanged.
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& node.getNodeName().equals("widgets")) {
				// Structure.......
				Struct struct = new Struct();
				// ALLOWED_WIDGETS is the struct id later passed to buildRecord as the table's
				// struct reference. The two strings must stay identical or the table will not find
				// its field definitions.
				struct.setId("ALLOWED_WIDGETS");
				// Each parameter's reference (the second argument) is reused verbatim three times:
				// by the values parsed from the XML below, by the Table columns, and by fromDxu's
				// widgets serializer, which matches on endsWith. Renaming one place means renaming
				// all of them.
				struct.addParam(new StringParameter("Name",
						"SURELOCK_WIDGET_NAME", ""));
				struct.addParam(new StringParameter("Widget ID",
						"SURELOCK_WIDGET_APP_ID", ""));
				struct.addParam(new StringParameter("Class",
						"SURELOCK_WIDGET_CLASS_NAME", ""));
				struct.addParam(new StringParameter("Package Name",
						"SURELOCK_WIDGET_PACKAGE_NAME", ""));
				// These integer parameters are built with only a label and a reference. The
				// idle-time parameter in addAllowedApplication, by contrast, also gets a default
				// and two further bounds.
				struct.addParam(new IntegerParameter(
						"Top Margin(Landscape Mode)",
						"SURELOCK_LANDSCAPE_TOP"));
				struct.addParam(new IntegerParameter(
						"Bottom Margin(Landscape Mode)",
						"SURELOCK_LANDSCAPE_BOTTOM"));
				struct.addParam(new IntegerParameter(
						"Left Margin(Landscape Mode)",
						"SURELOCK_LANDSCAPE_LEFT"));
				struct.addParam(new IntegerParameter(
						"Right Margin(Landscape Mode)",
						"SURELOCK_LANDSCAPE_RIGHT"));

				struct.addParam(new IntegerParameter(
						"Top Margin(Portriat Mode)", "SURELOCK_PORTRAIT_TOP"));
				struct.addParam(new IntegerParameter(
						"Bottom Margin(Portriat Mode)",
						"SURELOCK_PORTRAIT_BOTTOM"));
				struct.addParam(new IntegerParameter(
						"Left Margin(Portriat Mode)",
						"SURELOCK_PORTRAIT_LEFT"));
				struct.addParam(new IntegerParameter(
						"Right Margin(Portriat Mode)",
						"SURELOCK_PORTRAIT_RIGHT"));
				struct.addParam(new StringParameter("Position",
						"SURELOCK_WIDGET_POSITION"));
				struct.addParam(new IntegerParameter("Width",
						"SURELOCK_WIDGET_WIDTH"));
				struct.addParam(new IntegerParameter("Height",
						"SURELOCK_WIDGET_HEIGHT"));
				// The enum parameter is created with the value 1 and the WidgetIsAppEnum id.
				// addSharedEnums registers that id with three labels: Widget, Application and
				// Shortcut.
				struct.addParam(new EnumsParameter("Is APP",
						"SURELOCK_WIDGET_IS_APP", 1, ApplicationConstants.WidgetIsAppEnum));
				// The struct is added to the definition before any children are read. The record
				// shape therefore exists even when the widgets element has no wd children at all.
				commons.addStruct(struct);

				// The array id is the element name itself, widgets. fromDxu compares this same
				// reference, ignoring case, to choose its widgets serializer.
				String id = node.getNodeName();
				ArrayValue av = new ArrayValue(id);
				ArrayList<ArrayItem> items = new ArrayList<ArrayItem>();

				NodeList children = node.getChildNodes();
				// Only direct children are visited. Whitespace text nodes and comments between
				// elements fail the ELEMENT_NODE test and are skipped.
				for (int j = 0; j < children.getLength(); ++j) {
					Node kid = children.item(j);
					// Each wd child, in any letter case, becomes one ArrayItem. Other child
					// elements are ignored entirely.
					if ((kid.getNodeType() == Node.ELEMENT_NODE)
							&& (kid.getNodeName().equalsIgnoreCase("wd"))) {
						NodeList c = kid.getChildNodes();
						ArrayItem item = new ArrayItem();
						// Within a wd element, each known tag adds one typed value under its
						// struct reference. An unknown tag adds nothing. A repeated tag adds a
						// second value with the same reference, and fromDxu would then write that
						// tag twice.
						for (int i = 0; i < c.getLength(); ++i) {
							Node grandkid = c.item(i);
							if (grandkid.getNodeType() == Node.ELEMENT_NODE) {
								if (grandkid.getNodeName().equalsIgnoreCase(
										"name")) {
									// Entry name
									item.addValue(new StringValue(
											"SURELOCK_WIDGET_NAME", CommonUtils
													.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("appwidgetid")) {
									item.addValue(new StringValue(
											"SURELOCK_WIDGET_APP_ID", CommonUtils
													.getNodeTextValue(grandkid)));

								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("classname")) {
									item.addValue(new StringValue(
											"SURELOCK_WIDGET_CLASS_NAME",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("packagename")) {
									item.addValue(new StringValue(
											"SURELOCK_WIDGET_PACKAGE_NAME",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("landscapetopmargin")) {
									// Integer.parseInt throws NumberFormatException for text that
									// is not a plain decimal int, for example "10px" or empty
									// text. Nothing in this method catches it, so one bad margin
									// aborts the whole call before the table is dispatched or the
									// array value is added.
									item.addValue(new IntegerValue(
											"SURELOCK_LANDSCAPE_TOP",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase(
												"landscapebottommargin")) {
									item.addValue(new IntegerValue(
											"SURELOCK_LANDSCAPE_BOTTOM",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));

								} else if (grandkid.getNodeName()
										.equalsIgnoreCase(
												"landscaperightmargin")) {
									item.addValue(new IntegerValue(
											"SURELOCK_LANDSCAPE_RIGHT",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("landscapeleftmargin")) {
									item.addValue(new IntegerValue(
											"SURELOCK_LANDSCAPE_LEFT",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));

								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("portraittopmargin")) {
									item.addValue(new IntegerValue(
											"SURELOCK_PORTRAIT_TOP",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));

								} else if (grandkid.getNodeName()
										.equalsIgnoreCase(
												"portraitbottommargin")) {
									item.addValue(new IntegerValue(
											"SURELOCK_PORTRAIT_BOTTOM",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase(
												"portraitleftmargin")) {
									item.addValue(new IntegerValue(
											"SURELOCK_PORTRAIT_LEFT",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase(
												"portraitrightmargin")) {
									item.addValue(new IntegerValue(
											"SURELOCK_PORTRAIT_RIGHT",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));

								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("position")) {
									item.addValue(new StringValue(
											"SURELOCK_WIDGET_POSITION",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("width")) {
									item.addValue(new IntegerValue(
											"SURELOCK_WIDGET_WIDTH", Integer
													.parseInt(CommonUtils
															.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("height")) {
									item.addValue(new IntegerValue(
											"SURELOCK_WIDGET_HEIGHT", Integer
													.parseInt(CommonUtils
															.getNodeTextValue(grandkid))));

								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("isApp")) {
									// isApp is parsed as an int and stored as an EnumValue. The
									// XML therefore carries the numeric enum value, not a label,
									// and fromDxu writes that same number back out.
									item.addValue(new EnumValue(
											"SURELOCK_WIDGET_IS_APP", Integer
													.parseInt(CommonUtils
															.getNodeTextValue(grandkid))));
								}
							}
						}
						ArrayList<Value> childvalues = item.getValues();
						if (childvalues != null && childvalues.size() > 0) {
							items.add(item);
						}
						// Every wd element is added, even one with no recognised child tags. Such
						// an element yields an item holding no values, which fromDxu's widgets
						// branch later skips because it only serialises items whose value list is
						// non-empty.
						av.addItem(item);
					}
				}
				// Table
				Table table = DefinitionBuilder.buildRecord(id, "Widgets",
						"ALLOWED_WIDGETS", null, page.getIdentifier());
				// The table is built with null default rows under the page identifier, and its
				// columns follow the struct's reference order. Strings get TextBox, integers get
				// Spinner2 with the argument 1, and the isApp enum gets a ComboBox.
				table.addChild(new TextBox("SURELOCK_WIDGET_NAME"));
				table.addChild(new TextBox("SURELOCK_WIDGET_APP_ID"));
				table.addChild(new TextBox("SURELOCK_WIDGET_CLASS_NAME"));
				table.addChild(new TextBox("SURELOCK_WIDGET_PACKAGE_NAME"));
				table.addChild(new Spinner2("SURELOCK_LANDSCAPE_TOP", 1));
				table.addChild(new Spinner2("SURELOCK_LANDSCAPE_BOTTOM", 1));
				table.addChild(new Spinner2("SURELOCK_LANDSCAPE_LEFT", 1));
				table.addChild(new Spinner2("SURELOCK_LANDSCAPE_RIGHT", 1));

				table.addChild(new Spinner2("SURELOCK_PORTRAIT_TOP", 1));
				table.addChild(new Spinner2("SURELOCK_PORTRAIT_BOTTOM", 1));
				table.addChild(new Spinner2("SURELOCK_PORTRAIT_LEFT", 1));
				table.addChild(new Spinner2("SURELOCK_PORTRAIT_RIGHT", 1));
				table.addChild(new TextBox("SURELOCK_WIDGET_POSITION"));
				table.addChild(new Spinner2("SURELOCK_WIDGET_WIDTH", 1));
				table.addChild(new Spinner2("SURELOCK_WIDGET_HEIGHT", 1));
				table.addChild(new ComboBox("SURELOCK_WIDGET_IS_APP"));

				// The table goes to ConfigRegistry only after all of its columns are attached, so
				// the registry receives the complete table.
				ConfigRegistry.dispatch(table);
				// The caller's list is the output channel: one ArrayValue is appended per matching
				// element, holding one item per wd child.
				values.add(av);
			}
		}
	}

	/**
	 * Adds the allowed application.
	 *
	 * @param commons
	 *		the definition
	 * @param page
	 *		the page
	 * @param node
	 *		the node
	 * @param uIConfig
	 *		the u i config
	 * @param values
	 *		the values
	 */
	public static void addAllowedApplication(Commons commons, Page page,
			Node node, Map<String, ConfigInfo> uIConfig, List<Value> values) {
		// Same guard as the widgets builder. A null node or page makes this a no-op, and otherwise
		// commons and values must be non-null.
		if (node != null && page != null) {

			// Handles only an element named exactly filterapplications. The same name is the array
			// reference that fromDxu matches for its application serializer.
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& node.getNodeName().equals("filterapplications")) {
				// Structure
				Struct struct = new Struct();
				// The struct id must match the third argument given to buildRecord below,
				// ALLOWED_APPLICATION_STRUCT.
				struct.setId("ALLOWED_APPLICATION_STRUCT");
				struct.addParam(new StringParameter("Package",
						"SURELOCK_ALLOWED_APP_DEF_PACKAGE", "android"));
				struct.addParam(new StringParameter("Display Name",
						"SURELOCK_ALLOWED_APP_DEF_NAME", "Android System"));
				struct.addParam(new StringParameter("Class",
						"SURELOCK_ALLOWED_APP_DEF_CLASS", ""));
				struct.addParam(new StringParameter("Custom Icon Path",
						"SURELOCK_ALLOWED_APP_ICON", ""));
				// Pwd2Parameter is paired with a Pwd2Value in parsed items and a PasswordField
				// column in the table. fromDxu serialises it with String.valueOf before escaping.
				struct.addParam(new Pwd2Parameter("Password",
						"SURELOCK_ALLOWED_APP_PASSWORD", ""));
				struct.addParam(new BoolParameter("Hidden",
						"SURELOCK_ALLOWED_APP_HIDDEN", false));
				struct.addParam(new BoolParameter(
						"Restart APP On Relaunch",
						"SURELOCK_ALLOWED_APP_FRESH_LAUNCH",
						false));
				struct.addParam(new BoolParameter("Launch at Startup",
						"SURELOCK_ALLOWED_APP_STARTUP", false));
				// Idle time is the only integer parameter in these builders given explicit extra
				// arguments: the default 30000 followed by two further numbers passed straight to
				// IntegerParameter.
				struct.addParam(new IntegerParameter("Idle Time Out",
						"SURELOCK_ALLOWED_APP_IDLETIME", 30000, -1,
						1705032704));
				struct.addParam(new StringParameter("Folder ID",
						"SURELOCK_ALLOWED_APP_FOLDERID", ""));
				commons.addStruct(struct);
				// definitionItems holds exactly one default row, the entry with package android
				// and name Android System. buildRecord receives it as the table's initial rows,
				// whereas the other four builders pass null.
				ArrayList<ArrayItem> definitionItems = new ArrayList<ArrayItem>();
				ArrayItem definitionItem = new ArrayItem();
				definitionItem.addValue(new StringValue(
						"SURELOCK_ALLOWED_APP_DEF_PACKAGE", "android"));
				definitionItem.addValue(new StringValue(
						"SURELOCK_ALLOWED_APP_DEF_NAME", "Android System"));
				definitionItem.addValue(new StringValue(
						"SURELOCK_ALLOWED_APP_DEF_CLASS", ""));
				definitionItem.addValue(new StringValue(
						"SURELOCK_ALLOWED_APP_ICON", ""));
				definitionItem.addValue(new Pwd2Value(
						"SURELOCK_ALLOWED_APP_PASSWORD", ""));
				definitionItem.addValue(new BooleanValue(
						"SURELOCK_ALLOWED_APP_HIDDEN", false));
				definitionItem.addValue(new BooleanValue(
						"SURELOCK_ALLOWED_APP_FRESH_LAUNCH",
						false));
				definitionItem.addValue(new BooleanValue(
						"SURELOCK_ALLOWED_APP_STARTUP", false));
				definitionItem.addValue(new IntegerValue(
						"SURELOCK_ALLOWED_APP_IDLETIME", 30000));
				// The default row's folder id is the string -1, while the struct parameter's own
				// default is empty. The table row and the struct therefore start with different
				// folder values.
				definitionItem.addValue(new StringValue(
						"SURELOCK_ALLOWED_APP_FOLDERID", "-1"));

				definitionItems.add(definitionItem);

				// The array id is filterapplications, which links this array value to fromDxu's
				// application branch.
				String id = node.getNodeName();
				ArrayValue av = new ArrayValue(id);
				ArrayList<ArrayItem> items = new ArrayList<ArrayItem>();

				NodeList children = node.getChildNodes();
				for (int j = 0; j < children.getLength(); ++j) {
					Node kid = children.item(j);
					// Each application child, in any case, becomes one item. Other elements
					// directly under filterapplications are ignored.
					if ((kid.getNodeType() == Node.ELEMENT_NODE)
							&& (kid.getNodeName()
									.equalsIgnoreCase("application"))) {
						NodeList c = kid.getChildNodes();
						ArrayItem item = new ArrayItem();
						// Element children are examined one at a time. Text nodes are skipped by
						// the type test.
						for (int i = 0; i < c.getLength(); ++i) {
							Node grandkid = c.item(i);
							if (grandkid.getNodeType() == Node.ELEMENT_NODE) {
								// package and name sit in one if-chain, and the remaining tags sit
								// in a second, independent chain. A tag has exactly one name, so
								// at most one branch across both chains fires per element.
								if (grandkid.getNodeName().equalsIgnoreCase(
										"package")) {
									item.addValue(new StringValue(
											"SURELOCK_ALLOWED_APP_DEF_PACKAGE",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("name")) {
									// Entry name
									item.addValue(new StringValue(
											"SURELOCK_ALLOWED_APP_DEF_NAME",
											CommonUtils.getNodeTextValue(grandkid)));

								}

								if (grandkid.getNodeName().equalsIgnoreCase(
										"class")) {
									item.addValue(new StringValue(
											"SURELOCK_ALLOWED_APP_DEF_CLASS",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("icon")) {
									item.addValue(new StringValue(
											"SURELOCK_ALLOWED_APP_ICON",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("password")) {
									item.addValue(new Pwd2Value(
											"SURELOCK_ALLOWED_APP_PASSWORD",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("hidden")) {
									// Boolean.parseBoolean yields true only for text equal to
									// true, ignoring case. Anything else, including empty text,
									// becomes false, so a mistyped flag like yes is read as false
									// without an error.
									item.addValue(new BooleanValue(
											"SURELOCK_ALLOWED_APP_HIDDEN",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("freshlaunch")) {
									item.addValue(new BooleanValue(
											"SURELOCK_ALLOWED_APP_FRESH_LAUNCH",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("startup")) {
									item.addValue(new BooleanValue(
											"SURELOCK_ALLOWED_APP_STARTUP",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("idletime")) {
									// A non-numeric idletime throws NumberFormatException out of
									// this method. No table is dispatched and nothing is added to
									// values.
									item.addValue(new IntegerValue(
											"SURELOCK_ALLOWED_APP_IDLETIME",
											Integer.parseInt(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("folderID")) {
									item.addValue(new StringValue(
											"SURELOCK_ALLOWED_APP_FOLDERID",
											CommonUtils.getNodeTextValue(grandkid)));
								}
							}
						}
						ArrayList<Value> childvalues = item.getValues();
						if (childvalues != null && childvalues.size() > 0) {
							items.add(item);
						}
						// As with widgets, an application element with no recognised tags still
						// adds an empty item, which fromDxu skips on output.
						av.addItem(item);
					}
				}
				// This is the only table built with default rows: it receives the single android
				// entry prepared in definitionItems above.
				Table table = DefinitionBuilder.buildRecord(id,
						"Allowed Application", "ALLOWED_APPLICATION_STRUCT",
						definitionItems, page.getIdentifier());
				table.addChild(new TextBox("SURELOCK_ALLOWED_APP_DEF_PACKAGE"));
				table.addChild(new TextBox("SURELOCK_ALLOWED_APP_DEF_NAME"));
				table.addChild(new TextBox("SURELOCK_ALLOWED_APP_DEF_CLASS"));
				table.addChild(new TextBox("SURELOCK_ALLOWED_APP_ICON"));
				// The password column uses PasswordField to match the Pwd2Parameter declared in
				// the struct.
				table.addChild(new PasswordField("SURELOCK_ALLOWED_APP_PASSWORD"));
				table.addChild(new CheckBox2("SURELOCK_ALLOWED_APP_HIDDEN"));
				table.addChild(new CheckBox2(
						"SURELOCK_ALLOWED_APP_FRESH_LAUNCH"));
				table.addChild(new CheckBox2("SURELOCK_ALLOWED_APP_STARTUP"));
				// Idle time is edited with a Spinner2 given the argument 1, like every other
				// integer column in these tables.
				table.addChild(new Spinner2("SURELOCK_ALLOWED_APP_IDLETIME", 1));
				table.addChild(new TextBox("SURELOCK_ALLOWED_APP_FOLDERID"));
				ConfigRegistry.dispatch(table);
				values.add(av);
			}
		}
	}

	/**
	 * Adds the BlackListed Contacts
	 *
	 * @param commons
	 *		the definition
	 * @param page
	 *		the page
	 * @param point
	 *		the point
	 * @param uiconfig
	 *		the uiconfig
	 * @param values
	 *		the values
	 */
	public static void blacklist(Commons commons, Page page, Node point,
			Map<String, ConfigInfo> uiconfig, List<Value> values) {
		// Same guard pattern as the other builders. Nothing happens unless both point and page are
		// non-null.
		if (point != null && page != null) {
			// The element must be named exactly blacklist. That name becomes the array reference
			// fromDxu looks for.
			if ((point.getNodeType() == Node.ELEMENT_NODE)
					&& (point.getNodeName().equals("blacklist"))) {
				// Create Structure to be used by table

				Struct struct = new Struct();
				// BLACKLIST_STRUCT must match the struct id passed to buildRecord below.
				struct.setId("BLACKLIST_STRUCT");
				struct.addParam(new StringParameter("Name", "SURELOCK_BLACKLIST_NAME", ""));
				struct.addParam(new StringParameter("Number", "SURELOCK_BLACKLIST_NUMBER", ""));
				struct.addParam(new BoolParameter("Allow Incoming","SURELOCK_BLACKLIST_INCOMING", false));
				// The outgoing flag's reference is spelled OUTCOMING. fromDxu's blacklist branch
				// matches that same spelling and writes an outgoing tag, so a rename must change
				// both places.
				struct.addParam(new BoolParameter("Allow Outgoing","SURELOCK_BLACKLIST_OUTCOMING", false));
				commons.addStruct(struct);
				// Call it and it is used as Group
				String id = point.getNodeName();
				// Create Array Value for records under blacklist group
				ArrayValue av = new ArrayValue(id);
				// Get Children of Blacklist
				NodeList children = point.getChildNodes();

				for (int j = 0; j < children.getLength(); ++j) {
					Node blacklistChildNode = children.item(j);

					// Only numberdetails children, in any case, become entries. Each one is read
					// into its own ArrayItem.
					if (blacklistChildNode.getNodeType() == Node.ELEMENT_NODE
							&& blacklistChildNode.getNodeName().equalsIgnoreCase("numberdetails")) {

						// get Each number and respective node contains its
						// details.
						NodeList numberChildNodes = blacklistChildNode.getChildNodes();
						// A fresh item is created per numberdetails element, so values from one
						// contact never merge into the next.
						ArrayItem blackListItem = new ArrayItem();
						// Extract Each value of current number child node.
						for (int i = 0; i < numberChildNodes.getLength(); ++i) { 
							Node numbersChildNode = numberChildNodes.item(i);
							// check if it in node
							if (numbersChildNode.getNodeType() == Node.ELEMENT_NODE) {
								if (numbersChildNode.getNodeName()
										.equalsIgnoreCase("name")) {
									// get Name of blacklisted Number
									blackListItem.addValue(new StringValue("SURELOCK_BLACKLIST_NAME", CommonUtils
											.getNodeTextValue(numbersChildNode)));
								} else if (numbersChildNode.getNodeName()
										.equalsIgnoreCase("number")) {
									// get Number
									blackListItem.addValue(new StringValue("SURELOCK_BLACKLIST_NUMBER", CommonUtils
											.getNodeTextValue(numbersChildNode)));
								} else if (numbersChildNode.getNodeName()
										.equalsIgnoreCase("incoming")) {
									// get Boolean value to check whether incoming is allowed.
									blackListItem.addValue(new BooleanValue("SURELOCK_BLACKLIST_INCOMING", Boolean.parseBoolean(CommonUtils.getNodeTextValue(numbersChildNode))));
									
								} else if (numbersChildNode.getNodeName().equalsIgnoreCase("outgoing")) {
									// get boolean parameter to check if outgoing is allowed
									blackListItem.addValue(new BooleanValue("SURELOCK_BLACKLIST_OUTCOMING", Boolean.parseBoolean(CommonUtils.getNodeTextValue(numbersChildNode))));
									
								}
							}
						}	
						// Every numberdetails element becomes an item, including one with no
						// recognised tags. Unlike the widgets, application and shortcut builders,
						// this method keeps no separate list of non-empty items.
						av.addItem(blackListItem);
					}
				}
				// The table has no default rows. It is titled BlackListed Contacts and uses
				// BLACKLIST_STRUCT.
				Table table = DefinitionBuilder.buildRecord(id,
						"BlackListed Contacts", "BLACKLIST_STRUCT",null,
						page.getIdentifier());
				table.addChild(new TextBox("SURELOCK_BLACKLIST_NAME"));
				table.addChild(new TextBox("SURELOCK_BLACKLIST_NUMBER"));
				table.addChild(new CheckBox2("SURELOCK_BLACKLIST_INCOMING"));
				table.addChild(new CheckBox2("SURELOCK_BLACKLIST_OUTCOMING"));
				
				// The finished table goes to ConfigRegistry before the array value is handed back
				// through the caller's list.
				ConfigRegistry.dispatch(table);
				values.add(av);
			}
		}
	}

	/**
	 * Adds the whitelisted contacts
	 *
	 * @param commons
	 *		the definition
	 * @param page
	 *		the page
	 * @param point
	 *		the point
	 * @param uiconfig
	 *		the uiconfig
	 * @param values
	 *		the values
	 */
	public static void whiteList(Commons commons, Page page, Node point,
			Map<String, ConfigInfo> uiconfig, List<Value> values) {
		// Same guard as blacklist. A null point or page leaves every argument untouched.
		if (point != null && page != null) {
			// The element must be named exactly whitelist. The structure mirrors blacklist but
			// uses its own WHITELIST_ references.
			if ((point.getNodeType() == Node.ELEMENT_NODE)
					&& (point.getNodeName().equals("whitelist"))) {
				// Create Structure to be used by table

				Struct struct = new Struct();
				// WHITELIST_STRUCT must match the struct id passed to buildRecord below.
				struct.setId("WHITELIST_STRUCT");
				struct.addParam(new StringParameter("Name",
						"SURELOCK_WHITELIST_NAME", ""));
				struct.addParam(new StringParameter("Number",
						"SURELOCK_WHITELIST_NUMBER", ""));
				struct.addParam(new BoolParameter("Allow Incoming",
						"SURELOCK_WHITELIST_INCOMING",
						false));
				// As in the blacklist struct, the outgoing flag uses the OUTCOMING spelling, which
				// fromDxu's whitelist branch expects.
				struct.addParam(new BoolParameter("Allow Outgoing",
						"SURELOCK_WHITELIST_OUTCOMING",
						false));

				commons.addStruct(struct);
				// Call it and it is used as Group
				String id = point.getNodeName();
				// Create Array Value for records under whitelist group
				ArrayValue av = new ArrayValue(id);
				// Get Children of whitelist
				NodeList children = point.getChildNodes();

				// The child count is read once before the loop. A NodeList from getChildNodes is
				// live, but nothing here changes the tree while iterating, so the count stays
				// valid.
				int count = children.getLength();
				for (int j = 0; j < count; ++j) {
					Node whitelistChildNode = children.item(j);

					// Only numberdetails children in any case are read; other elements and text
					// nodes are skipped.
					if (whitelistChildNode.getNodeType() == Node.ELEMENT_NODE
							&& whitelistChildNode.getNodeName()
							.equalsIgnoreCase("numberdetails")) {

						// get Each number and respective node contains its
						// details.
						NodeList numberChildNodes = whitelistChildNode
								.getChildNodes();
						// One item per contact, filled from its name, number, incoming and
						// outgoing tags.
						ArrayItem whiteListItem = new ArrayItem();
						// Extract Each value of current number child node.
						for (int i = 0; i < numberChildNodes.getLength(); ++i) {
							Node numbersChildNode = numberChildNodes.item(i);
							// check if it in node
							if (numbersChildNode.getNodeType() == Node.ELEMENT_NODE) {
								if (numbersChildNode.getNodeName()
										.equalsIgnoreCase("name")) {
									// get Name of whitelisted Number
									whiteListItem.addValue(new StringValue(
											"SURELOCK_WHITELIST_NAME",
											CommonUtils.getNodeTextValue(numbersChildNode)));
								} else if (numbersChildNode.getNodeName()
										.equalsIgnoreCase("number")) {
									// get Number
									whiteListItem.addValue(new StringValue(
											"SURELOCK_WHITELIST_NUMBER",
											CommonUtils.getNodeTextValue(numbersChildNode)));
								} else if (numbersChildNode.getNodeName()
										.equalsIgnoreCase("incoming")) {
									//get Boolean value to check whether incoming is allowed.
									whiteListItem.addValue(new BooleanValue(
											"SURELOCK_WHITELIST_INCOMING",
											Boolean.parseBoolean(CommonUtils.getNodeTextValue(numbersChildNode))));

								} else if (numbersChildNode.getNodeName()
										.equalsIgnoreCase("outgoing")) {
									//get boolean parameter to check if outgoing is allowed
									whiteListItem.addValue(new BooleanValue(
											"SURELOCK_WHITELIST_OUTCOMING",
											Boolean.parseBoolean(CommonUtils.getNodeTextValue(numbersChildNode))));

								}
							}
						}
						
						// Every numberdetails element is added, even one without recognised tags.
						// fromDxu later skips items with no values.
						av.addItem(whiteListItem);
					}
				}
				// The table has null default rows and is titled WhiteListed Contacts. It
				// references WHITELIST_STRUCT.
				Table table = DefinitionBuilder.buildRecord(id,
						"WhiteListed Contacts", "WHITELIST_STRUCT",null,
						page.getIdentifier());
				table.addChild(new TextBox("SURELOCK_WHITELIST_NAME"));
				table.addChild(new TextBox("SURELOCK_WHITELIST_NUMBER"));
				table.addChild(new CheckBox2("SURELOCK_WHITELIST_INCOMING"));
				table.addChild(new CheckBox2("SURELOCK_WHITELIST_OUTCOMING"));

				// The table is dispatched first, then the array value is added to the caller's
				// list.
				ConfigRegistry.dispatch(table);
				values.add(av);
			}
		}
	}

	/**
	 * To add the shortcuts to the table
	 *
	 * @param commons
	 *		the definition
	 * @param page
	 *		the page
	 * @param node
	 *		the node
	 * @param uIConfig
	 *		the u i config
	 * @param values
	 *		the values
	 */
	public static void addShortcuts(Commons commons, Page page, Node node,
			Map<String, ConfigInfo> uIConfig, List<Value> values) {

		// Same guard as the other builders. Nothing is built unless node and page are both
		// present.
		if (node != null && page != null) {

			// Handles only an element named exactly shortcuts, which is the array reference
			// fromDxu matches for its sc serializer.
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& node.getNodeName().equals("shortcuts")) {
				// Structure
				Struct struct = new Struct();
				// MANAGE_SHORTCUTS_STRUCT must equal the struct id passed to buildRecord below.
				struct.setId("MANAGE_SHORTCUTS_STRUCT");
				struct.addParam(new StringParameter("Shortcut Name",
						"SURELOCK_SHORTCUT_DEF_NAME", ""));
				struct.addParam(new StringParameter("Action",
						"SURELOCK_SHORTCUT_ACTION", ""));
				struct.addParam(new StringParameter("Icon",
						"SURELOCK_SHORTCUT_ICON", ""));
				struct.addParam(new StringParameter("Image Path",
						"SURELOCK_SHORTCUT_IMAGE_PATH", ""));
				// The Folder ID parameter holds the integer read from the shortcutId tag, under
				// the reference SURELOCK_SHORTCUT_ID.
				struct.addParam(new IntegerParameter("Folder ID",
						"SURELOCK_SHORTCUT_ID"));
				struct.addParam(new BoolParameter("Show Shortcut",
						"SURELOCK_SHORTCUT_SHOW", false));
				struct.addParam(new BoolParameter(
						"Is Created By SureLock",
						"SURELOCK_SHORTCUT_CREATED_BY_SURELOCK",
						false));
				struct.addParam(new BoolParameter(
						"Restart App on Relaunch",
						"SURELOCK_SHORTCUT_FRESH_LAUNCH", false));
				struct.addParam(new BoolParameter("Run at Startup",
						"SURELOCK_SHORTCUT_STARTUP", false));
				struct.addParam(new BoolParameter("Send BroadCast",
						"SURELOCK_SHORTCUT_SEND_BROADCAST", false));
				struct.addParam(new BoolParameter("Hide Icon",
						"SURELOCK_SHORTCUT_HIDE_ICON", false));

				commons.addStruct(struct);

				String id = node.getNodeName();
				ArrayValue av = new ArrayValue(id);
				ArrayList<ArrayItem> items = new ArrayList<ArrayItem>();

				NodeList children = node.getChildNodes();
				for (int j = 0; j < children.getLength(); ++j) {
					Node kid = children.item(j);
					// Each sc child, in any case, becomes one shortcut item. Other elements are
					// ignored.
					if ((kid.getNodeType() == Node.ELEMENT_NODE)
							&& (kid.getNodeName().equalsIgnoreCase("sc"))) {
						NodeList c = kid.getChildNodes();
						ArrayItem item = new ArrayItem();
						for (int i = 0; i < c.getLength(); ++i) {
							Node grandkid = c.item(i);
							if (grandkid.getNodeType() == Node.ELEMENT_NODE) {
								if (grandkid.getNodeName().equalsIgnoreCase(
										"name")) {
									// Entry name
									item.addValue(new StringValue(
											"SURELOCK_SHORTCUT_DEF_NAME",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("intent")) {
									// The intent tag's text is stored under
									// SURELOCK_SHORTCUT_ACTION. fromDxu writes that reference back
									// as an intent tag, so the XML tag and the reference name
									// differ on purpose and must stay paired.
									item.addValue(new StringValue(
											"SURELOCK_SHORTCUT_ACTION",
											CommonUtils.getNodeTextValue(grandkid)));

								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("icon")) {
									item.addValue(new StringValue(
											"SURELOCK_SHORTCUT_ICON",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("show")) {
									item.addValue(new BooleanValue(
											"SURELOCK_SHORTCUT_SHOW",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("freshlaunch")) {
									item.addValue(new BooleanValue(
											"SURELOCK_SHORTCUT_FRESH_LAUNCH",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("imagepath")) {
									item.addValue(new StringValue(
											"SURELOCK_SHORTCUT_IMAGE_PATH",
											CommonUtils.getNodeTextValue(grandkid)));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase(
												"isCreatedBySurelock")) {
									item.addValue(new BooleanValue(
											"SURELOCK_SHORTCUT_CREATED_BY_SURELOCK",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("runAtStartUp")) {
									item.addValue(new BooleanValue(
											"SURELOCK_SHORTCUT_STARTUP",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("sendBroadcast")) {
									item.addValue(new BooleanValue(
											"SURELOCK_SHORTCUT_SEND_BROADCAST",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("shortcutId")) {
									// shortcutId goes through Integer.parseInt. Non-numeric text
									// throws out of the method, and the shortcuts table is then
									// never dispatched.
									item.addValue(new IntegerValue(
											"SURELOCK_SHORTCUT_ID", Integer
													.parseInt(CommonUtils
															.getNodeTextValue(grandkid))));
								} else if (grandkid.getNodeName()
										.equalsIgnoreCase("hideIcon")) {
									item.addValue(new BooleanValue(
											"SURELOCK_SHORTCUT_HIDE_ICON",
											Boolean.parseBoolean(CommonUtils
													.getNodeTextValue(grandkid))));
								}
							}
						}
						ArrayList<Value> childvalues = item.getValues();
						if (childvalues != null && childvalues.size() > 0) {
							items.add(item);
						}
						// Every sc element is added even when empty. Empty items produce no sc tag
						// in fromDxu.
						av.addItem(item);
					}
				}
				// The shortcuts table has null default rows and references
				// MANAGE_SHORTCUTS_STRUCT.
				Table table = DefinitionBuilder.buildRecord(id,
						"Manage Shortcuts", "MANAGE_SHORTCUTS_STRUCT",
						null, page.getIdentifier());

				table.addChild(new TextBox("SURELOCK_SHORTCUT_DEF_NAME"));
				table.addChild(new TextBox("SURELOCK_SHORTCUT_ACTION"));
				table.addChild(new TextBox("SURELOCK_SHORTCUT_ICON"));
				table.addChild(new CheckBox2("SURELOCK_SHORTCUT_SHOW"));
				table.addChild(new CheckBox2("SURELOCK_SHORTCUT_FRESH_LAUNCH"));
				table.addChild(new TextBox("SURELOCK_SHORTCUT_IMAGE_PATH"));
				table.addChild(new CheckBox2(
						"SURELOCK_SHORTCUT_CREATED_BY_SURELOCK"));
				table.addChild(new CheckBox2("SURELOCK_SHORTCUT_STARTUP"));
				table.addChild(new CheckBox2("SURELOCK_SHORTCUT_SEND_BROADCAST"));
				// The shortcut id column is a Spinner2 given the argument 1, matching the
				// IntegerParameter in the struct.
				table.addChild(new Spinner2("SURELOCK_SHORTCUT_ID", 1));
				table.addChild(new CheckBox2("SURELOCK_SHORTCUT_HIDE_ICON"));

				ConfigRegistry.dispatch(table);
				values.add(av);
			}
		}
	}

	/**
	 * Add enum values which are common in some UI.
	 *
	 * @param definition
	 *		the definition
	 */
	private void addSharedEnums(Commons definition) {
		
		// Registers every enum id that struct parameters and label map entries refer to. toDxu
		// calls this first, before the label map is filled and before conversion. addListAttribute
		// receives a label array plus the number 0, and addIndexedAttribute receives labels plus
		// an explicit value for each label.
		DefinitionBuilder.addListAttribute(definition, ApplicationConstants.CameraModeEnum, 0,
				new String[] { "Dont Care", "Always Disable" });

		DefinitionBuilder.addListAttribute(definition, ApplicationConstants.NormalModeEnum, 0,
				new String[] { "Dont Care", "Always On", "Always Off" });
		
		DefinitionBuilder.addListAttribute(definition, ApplicationConstants.SoundModeEnum, 0,
				new String[] {"Dont Care", "Normal Mode", "Vibrate Mode", "Silent Mode" });
		
		DefinitionBuilder.addListAttribute(definition, ApplicationConstants.WallpaperPossitionEnum, 0, new String[]{"Center","Fill"});
		
		DefinitionBuilder.addListAttribute(definition, ApplicationConstants.IconsizeEnum, 0, new String[]{"Small (50 %)","Medium (100 %)","Large (200 %)","Extra Large (400 %)","Custom"});
		
		// Text colour is a plain label list. The font colour enum below uses the same eleven names
		// but stores explicit colour ints.
		DefinitionBuilder.addListAttribute(definition, ApplicationConstants.TextcolorEnum, 0, new String[]{"Black", "Blue", "Cyan", "Dark Gray", "Gray", "Light Gray", "Green", "Magenta", "Red", "White", "Yellow"});
		
		 // addIndexedAttribute pairs labels and values by position, so both arrays must have the
		 // same length, eleven here. Each name is paired with the matching android.graphics.Color
		 // constant, for example Dark Gray with Color.DKGRAY.
		 DefinitionBuilder.addIndexedAttribute(definition, ApplicationConstants.FontcolorEnum, new
				 String[] { "Black", "Blue", "Cyan", "Dark Gray", "Gray",
				 "Light Gray", "Green", "Magenta", "Red", "White", "Yellow"
				 }, new int[] { Color.BLACK, Color.BLUE, Color.CYAN,
				 Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.GREEN,
				 Color.MAGENTA, Color.RED, Color.WHITE, Color.YELLOW });
		 
		 DefinitionBuilder.addListAttribute(definition, ApplicationConstants.onPressOfHomeButtonGoTo_Enum, 0 , new String[] {"Last Accessed Folder", "Home Screen Root Folder"});
		 
		 // Orientation labels map by position to -1, 0 and 1. The label map's
		 // SureLockHomeScreenOrientation entry defaults to -1, which by this pairing is Dont Care.
		 DefinitionBuilder.addIndexedAttribute(definition, ApplicationConstants.SureLockHomeScreenOrientation_Enum,new String[]{"Dont Care", "Landscape", "Portrait"}, 
				 new int[] {-1, 0, 1});
		 
		 DefinitionBuilder.addListAttribute(definition, ApplicationConstants.Preventsuspend_Enum, 0, new String[]{"Dont Care", "Never Suspend"});
		 
		 DefinitionBuilder.addListAttribute(definition, ApplicationConstants.TextAlignment_Enum, 0, new String[] {"Left", "Center", "Right"});
		 
		 DefinitionBuilder.addListAttribute(definition, ApplicationConstants.TextStyle_Enum, 0, new String[] {"Normal", "Bold", "Bold Italic", "Italic"});
		 
		 DefinitionBuilder.addListAttribute(definition, ApplicationConstants.TextFamily_Enum, 0, new String[] {"Monospace", "Sans-Serif","Serif", "Device Default"});
		 
		 // WidgetIsAppEnum is the enum id used by the isApp parameter in alloweWidgets. Its three
		 // labels are Widget, Application and Shortcut.
		 DefinitionBuilder.addListAttribute(definition, ApplicationConstants.WidgetIsAppEnum, 0, new String[] {"Widget", "Application", "Shortcut"});
		 
		 // Brightness labels pair by position with -2, -1, 0, 255 and -255. For example, Lock
		 // Current Brightness stores -255, and the brightness entry's default of -2 selects Dont
		 // Care.
		 DefinitionBuilder.addIndexedAttribute(definition, ApplicationConstants.BrightnessEnum,
				 new String[] { "Dont Care", "Force Auto Brightness", "Fix Minimum Brightness", "Fix Maximum Brightness", "Lock Current Brightness"}, new int[] { 
						 																																			-2, -1,
				 																																	0, 255, -255 });
		 
		 // These three labels map to 0, 1 and 2, and the onUnallowedApplicationGoTo entry defaults
		 // to 0, which is Home Screen.
		 DefinitionBuilder.addIndexedAttribute(definition, ApplicationConstants.onUnallowedApplicationGoToEnum, new String[]{"Home Screen", "Resume Previous Application", "Relaunch Previous Application"}, 
				 																	new int[] {0, 1, 2});
	}
	
	 /**
     * Adds the entity for the SureLock labels for Groups
     */
    private void getSureLockLabels() {
            // The map is filled only while it is empty. Entries are therefore put once, on the
            // first toDxu call, and later calls reuse the same shared contents.
            if (SURELOCK_MAP == null || SURELOCK_MAP.size() <= 0) {
                    // Five keys here use list types: filterapplications, shortcuts, widgets,
                    // whitelist and blacklist. They are the element names checked by the five
                    // static table builders and matched again by fromDxu's array branches.
                    SURELOCK_MAP.put("filterapplications",
							new ConfigInfo(
									ConfigType.ALLOWED_APPLICATION, null,
									"Allowed Application"));
					SURELOCK_MAP.put("shortcuts", new ConfigInfo(
							ConfigType.MANAGE_SHORTCUTS, null,
							"Manage Shortcuts"));

					SURELOCK_MAP.put("widgets", new ConfigInfo(
							ConfigType.ALLOWED_WIDGETS, null,
							"Allowed Widgets"));

					SURELOCK_MAP.put("whitelist", new ConfigInfo(
							ConfigType.WHITE_LIST, null,
							"Whitelisted Contact Details"));
					SURELOCK_MAP.put("blacklist", new ConfigInfo(
							ConfigType.BLACK_LIST, null,
							"Blacklist Contact Details"));
					// GROUP entries carry a null default and only a label. They name section
					// elements rather than single settings.
					SURELOCK_MAP.put("widgetsettings", new ConfigInfo(
							ConfigType.GROUP, null, "Widget Settings"));
					SURELOCK_MAP.put("options", new ConfigInfo(ConfigType.GROUP,
							null, "Options"));
					SURELOCK_MAP.put("displayoptions", new ConfigInfo(
							ConfigType.GROUP, null, "Display options"));
					SURELOCK_MAP.put("settings", new ConfigInfo(ConfigType.GROUP,
							null, "Settings"));
					SURELOCK_MAP.put("ScreensaverSettings", new ConfigInfo(
							ConfigType.GROUP, null, "Screensaver Settings"));
					// DisabledApplications is a LIST with an empty default. fromDxu serialises its
					// items as PackageName tags.
					SURELOCK_MAP.put("DisabledApplications", new ConfigInfo(
							ConfigType.LIST, "", "Disable Application"));
					SURELOCK_MAP.put("menuaccess", new ConfigInfo(
							ConfigType.GROUP, null, "Menu Access"));
					SURELOCK_MAP.put("MemorySettings", new ConfigInfo(
							ConfigType.GROUP, null, "Memory Settings"));
					// BOOLEAN_CKECK entries carry a Boolean default and a label.
					SURELOCK_MAP.put("enablewidget", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Enable widget"));
					SURELOCK_MAP.put("enabletopwidget", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Enable top widget"));
					// INTEGER_SPIN entries take a default followed by two trailing ints. Here the
					// default 10 lies between the trailing 1 and 100, and the same pattern repeats
					// for each widget-area size.
					SURELOCK_MAP.put("LandscapeTopWidgetArea", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 10,
							"Landscape top widget area",1,100));
					SURELOCK_MAP.put("PortraitTopWidgetArea", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 10,
							"Portrait top widget area",1,100));
					// The tray flags for top, bottom, left and right default to true, while the
					// matching enable flags default to false.
					SURELOCK_MAP.put("enablewidgettrayfortop", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, true,
							"Enable widget tray for top"));
					SURELOCK_MAP.put("enablebottomwidget", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Enable bottom widget"));
					SURELOCK_MAP
							.put("LandscapeBottomWidgetArea",
									new ConfigInfo(
											ConfigType.INTEGER_SPIN,
											10,
											"Landscape bottom widget area",1,100));
					SURELOCK_MAP
							.put("PortraitBottomWidgetArea", new ConfigInfo(
									ConfigType.INTEGER_SPIN, 10,
									"Portrait bottom widget area",1,100));

					SURELOCK_MAP
							.put("enablewidgettrayforbottom", new ConfigInfo(
									ConfigType.BOOLEAN_CKECK, true,
									"Enable widget tray for bottom"));

					SURELOCK_MAP.put("enablerightwidget", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Enable right widget"));

					SURELOCK_MAP.put("LandscapeRightWidgetArea",
							new ConfigInfo(ConfigType.INTEGER_SPIN, 10,
									"Landscape right widget area",1,100));
					SURELOCK_MAP
							.put("PortraitRightWidgetArea", new ConfigInfo(
									ConfigType.INTEGER_SPIN, 10,
									"Portrait right widget area",1,100));

					SURELOCK_MAP.put("enablewidgettrayforright",
							new ConfigInfo(ConfigType.BOOLEAN_CKECK, true,
									"Enable widget tray for right"));

					SURELOCK_MAP.put("enableleftwidget", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Enable left widget"));
					SURELOCK_MAP.put("LandscapeLeftWidgetArea",
							new ConfigInfo(ConfigType.INTEGER_SPIN, 10,
									"Landscape left widget area",1,100));
					SURELOCK_MAP.put("PortraitLeftWidgetArea",
							new ConfigInfo(ConfigType.INTEGER_SPIN, 10,
									"Portrait left widget area",1,100));
					SURELOCK_MAP.put("enablewidgettrayforleft",
							new ConfigInfo(ConfigType.BOOLEAN_CKECK, true,
									"Enable widget tray for left"));

					SURELOCK_MAP.put("exportlicensekey", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Export license key"));
					// The password entry is SHA512PASSWORD with the string **** as its default. On
					// the way back, fromDxu writes a Sha512PasswordValue through String.valueOf.
					SURELOCK_MAP.put("password", new ConfigInfo(
							ConfigType.SHA512PASSWORD,
							"****", "Change Password"));
					SURELOCK_MAP.put("MultiUserMode", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "MultiUser Mode"));

					SURELOCK_MAP.put("singleappmode", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Single App Mode"));
					// The application launch delay defaults to 500, and its trailing ints are 100
					// and 10000000.
					SURELOCK_MAP.put("singleappdelay", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 500,
							"Application Launch Delay",100,10000000));
					SURELOCK_MAP.put("disablebottombar", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Disable Bottombar"));
					SURELOCK_MAP.put("hidebottombar", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Hide Bottombar"));
					SURELOCK_MAP.put("useadvancehidebottombar",
							new ConfigInfo(ConfigType.BOOLEAN_CKECK, false, "Use Advance Hide Bottom Bar"));
					// ENUM_BOX entries give a default value followed by the enum id registered in
					// addSharedEnums. Here the default is 0, which is the first of the two
					// home-button labels.
					SURELOCK_MAP.put("onPressOfHomeButtonGoTo",
							new ConfigInfo(ConfigType.ENUM_BOX, 0, "On Home Button Press GoTo", ApplicationConstants.onPressOfHomeButtonGoTo_Enum));
					SURELOCK_MAP.put("disabletouchinputs", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Disable Touch Inputs"));

					SURELOCK_MAP.put("LockSafeMode", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Lock Safe Mode"));
					// The safe-mode password is a plain STRING_BOX with an empty default, not one
					// of the password types.
					SURELOCK_MAP.put("disableSafeModePassword", new ConfigInfo(
							ConfigType.STRING_BOX, "", "Lock Safe Mode Password"));

					SURELOCK_MAP.put("usbStateHome", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "On USB state change go to Home"));
					SURELOCK_MAP.put("enablelogging", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Enable Diagnostic Log"));

					// The camera setting uses CameraModeEnum, while the radio and rotation
					// settings below share NormalModeEnum's three labels.
					SURELOCK_MAP.put("cameramode", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Camera Settings",
							ApplicationConstants.CameraModeEnum));
					SURELOCK_MAP.put("wifimode", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Wifi Settings",
							ApplicationConstants.NormalModeEnum));

					SURELOCK_MAP.put("mobiledata", new ConfigInfo(
							ConfigType.ENUM_BOX, 0,
							"Mobile Data Settings", ApplicationConstants.NormalModeEnum));
					
					SURELOCK_MAP.put("gpsmode", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "GPS Settings",
							ApplicationConstants.NormalModeEnum));
					SURELOCK_MAP.put("bluetooothmode", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Bluetooth Settings",
							ApplicationConstants.NormalModeEnum));
					SURELOCK_MAP.put("flightmode", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Airplane Mode Settings ",
							ApplicationConstants.NormalModeEnum));
					SURELOCK_MAP.put("soundmode", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Sound Settings",
							ApplicationConstants.SoundModeEnum));

					SURELOCK_MAP.put("enableVolumeSettings", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Volume Settings"));
					// INTEGER_SLIDER follows the same shape as INTEGER_SPIN: the default 10
					// followed by the trailing 10 and 100.
					SURELOCK_MAP.put("volumeLevel", new ConfigInfo(
							ConfigType.INTEGER_SLIDER, 10, "Set Volume Level",10,100));
					// The default -1 matches the first value in the indexed orientation enum,
					// which is Dont Care.
					SURELOCK_MAP.put("SureLockHomeScreenOrientation", new ConfigInfo(
							ConfigType.ENUM_BOX, -1, "SureLock Home Screen Orientation", ApplicationConstants.SureLockHomeScreenOrientation_Enum));
					SURELOCK_MAP.put("rotationmode", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Rotation Settings",
							ApplicationConstants.NormalModeEnum));

					// The default -2 matches the Dont Care entry of the indexed brightness enum.
					SURELOCK_MAP.put("brightness", new ConfigInfo(
							ConfigType.ENUM_BOX, -2, "Brightness Settings", ApplicationConstants.BrightnessEnum));

					SURELOCK_MAP.put("EnableSoftKeyboard", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Keyboard settings"));

					SURELOCK_MAP.put("EnableDriveSafety", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Enable Driver Safety"));

					// The driver safety threshold defaults to 40, and its trailing ints are 10 and
					// 65535.
					SURELOCK_MAP.put("DriverSafetyThreshold", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 40,
							"Set Driver Safety Threshold(miles/hr)",10,65535));

					SURELOCK_MAP.put("enablewatchdog", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, true, "Enable Watchdog"));
					
					SURELOCK_MAP.put("killunallowedapps", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Kill Unallowed Apps"));
					
					SURELOCK_MAP.put("onUnallowedApplicationGoTo",
							new ConfigInfo(ConfigType.ENUM_BOX, 0, "On Launch of Unallowed Application GoTo", ApplicationConstants.onUnallowedApplicationGoToEnum));

					SURELOCK_MAP.put("suppresssystemwindows", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, true,
							"Suppress notification panel"));

					SURELOCK_MAP.put("suppresssystemdialogs", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Suppress power button/keyboard"));
					// SUB_GROUP wraps an inner ConfigInfo. The outer entry carries the sub-group
					// id and label, and the inner one describes the setting itself. Six phone
					// entries share PhoneSettingsID, from showCallInScreen to enablesmscommand.
					SURELOCK_MAP
							.put("showCallInScreen",
									new ConfigInfo(
											ConfigType.SUB_GROUP,
											ApplicationConstants.PhoneSettingsID,
											ApplicationConstants.PhoneSettingsLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false, "Call Progress Screen")));
					SURELOCK_MAP
							.put("blockIncomingCalls",
									new ConfigInfo(
											ConfigType.SUB_GROUP,
											ApplicationConstants.PhoneSettingsID,
											ApplicationConstants.PhoneSettingsLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false, "Block All Incoming Calls")));
					SURELOCK_MAP
							.put("whitelistNewContacts",
									new ConfigInfo(
											ConfigType.SUB_GROUP,
											ApplicationConstants.PhoneSettingsID,
											ApplicationConstants.PhoneSettingsLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false,
													"Automatically whitelist new contacts")));
					SURELOCK_MAP
							.put("blockOutgoingCalls",
									new ConfigInfo(
											ConfigType.SUB_GROUP,
											ApplicationConstants.PhoneSettingsID,
											ApplicationConstants.PhoneSettingsLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false, "Block All Outgoing Calls")));
					SURELOCK_MAP
							.put("blockIncomingSMS",
									new ConfigInfo(
											ConfigType.SUB_GROUP,
											ApplicationConstants.PhoneSettingsID,
											ApplicationConstants.PhoneSettingsLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false,
													"Block All Incoming SMS")));
					SURELOCK_MAP
							.put("enablesmscommand",
									new ConfigInfo(
											ConfigType.SUB_GROUP,
											ApplicationConstants.PhoneSettingsID,
											ApplicationConstants.PhoneSettingsLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false,
													"Enable SMS Command")));
					// Entries from here to iconpadding are ordinary top-level settings. Paths are
					// STRING_BOX entries with a null default.
					SURELOCK_MAP.put("acceptshortcuts", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Accept Shortcuts"));
					SURELOCK_MAP.put("landscapewallpaperpath", new ConfigInfo(
							ConfigType.STRING_BOX, null,
							"Landscape wallpaper path"));
					SURELOCK_MAP.put("portraitwallpaperpath", new ConfigInfo(
							ConfigType.STRING_BOX, null,
							"Portrait wallpaper path"));

					SURELOCK_MAP.put("wallpaperposition", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Wallpaper position",
							ApplicationConstants.WallpaperPossitionEnum));
					SURELOCK_MAP.put("systemwallpaper", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Use system wallpaper"));

					// The icon size default is 1, and IconsizeEnum lists five labels, the last one
					// Custom. Custom works together with the customiconsize spin entry just below.
					SURELOCK_MAP.put("iconsize", new ConfigInfo(
							ConfigType.ENUM_BOX, 1, "Icon size", ApplicationConstants.IconsizeEnum));

					SURELOCK_MAP.put("customiconsize", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 25, "Custom icon size",10,600));

					SURELOCK_MAP.put("iconpadding", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 3, "Space between the icons",1,50));

					SURELOCK_MAP.put("textcolor", new ConfigInfo(
							ConfigType.ENUM_BOX, 0, "Text color", ApplicationConstants.TextcolorEnum));
					SURELOCK_MAP.put("relocateicons", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Allow icon relocation"));
					SURELOCK_MAP.put("DetectNetworkConnectivity", new ConfigInfo(
									ConfigType.BOOLEAN_CKECK, false, "Detect network connection"));
					SURELOCK_MAP.put("fullscreenmode", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, true, "Full screen mode"));
					SURELOCK_MAP.put("NotificationBadge", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Notification badge"));
					SURELOCK_MAP.put("hideAppTitle", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "Hide app title"));

					SURELOCK_MAP.put("EnableScreensaver", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false, "EnableScreensaver"));
					SURELOCK_MAP.put("UseSystemWallpaperAsScreensaver",
							new ConfigInfo(ConfigType.BOOLEAN_CKECK, false,
									"UseSystem Wallpaper As Screensaver"));
					SURELOCK_MAP.put("ScreensaverImagePath", new ConfigInfo(
							ConfigType.STRING_BOX, "", "Screensaver ImagePath"));
					// The screensaver timeout defaults to 30, and its trailing ints are 0 and
					// 100000.
					SURELOCK_MAP.put("ScreensaverTimeout", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 30, "Screensaver Timeout",0,100000));

					SURELOCK_MAP.put("numtaps", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 5, "Number of Taps",1,100));
					SURELOCK_MAP.put("timeout", new ConfigInfo(
							ConfigType.INTEGER_SPIN, 0, "Timeout",0,100));
					SURELOCK_MAP.put("memoryManagement", new ConfigInfo(
							ConfigType.BOOLEAN_CKECK, false,
							"Enable Memory management"));
					SURELOCK_MAP.put("thresholdMemory", new ConfigInfo(
							ConfigType.INTEGER_SLIDER, 20,
							"Change Memory Threshold",0,100));

					// Twelve entries, from preventsuspend to resetBrightnessTimerOnIdleTimeout,
					// share TimeoutsettingID. The inner ConfigInfo of each one decides how the
					// setting is shown.
					SURELOCK_MAP.put("preventsuspend", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TimeoutsettingID,
							ApplicationConstants.TimeoutsettingLabel, new ConfigInfo(
									ConfigType.ENUM_BOX, 0,
									"Prevent Suspend Mode",
									ApplicationConstants.Preventsuspend_Enum)));
					SURELOCK_MAP.put("KeepCPUOn", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TimeoutsettingID,
							ApplicationConstants.TimeoutsettingLabel, new ConfigInfo(
									ConfigType.BOOLEAN_CKECK, true,
									"Keep CPU On")));

					SURELOCK_MAP
							.put("PreventSuspendOnACPower",
									new ConfigInfo(ConfigType.SUB_GROUP,
											ApplicationConstants.TimeoutsettingID, ApplicationConstants.TimeoutsettingLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false,
													"Prevent Suspend On AC Power")));
					SURELOCK_MAP
							.put("schedulePreventSuspend",
									new ConfigInfo(ConfigType.SUB_GROUP,
											ApplicationConstants.TimeoutsettingID, ApplicationConstants.TimeoutsettingLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false,
													"Schedule Prevent Suspend Mode")));

					// The start and end defaults are 800 and 2200, both with trailing ints 0 and
					// 65535.
					SURELOCK_MAP
							.put("preventSuspendStart",
									new ConfigInfo(ConfigType.SUB_GROUP, ApplicationConstants.TimeoutsettingID,
											ApplicationConstants.TimeoutsettingLabel, new ConfigInfo(
													ConfigType.INTEGER_SPIN, 800,
													"Prevent Suspend Start",0,65535)));

					SURELOCK_MAP.put("preventSuspendEnd",
							new ConfigInfo(ConfigType.SUB_GROUP, ApplicationConstants.TimeoutsettingID,
									ApplicationConstants.TimeoutsettingLabel, new ConfigInfo(
											ConfigType.INTEGER_SPIN, 2200,
											"Prevent Suspend End",0,65535)));
					// daysOfTheWeek is a LIST inside the timeout sub-group. fromDxu turns its
					// items into one day tag per PREVENT_SUSPEND_ weekday reference.
					SURELOCK_MAP.put("daysOfTheWeek", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TimeoutsettingID,
							ApplicationConstants.TimeoutsettingLabel, new ConfigInfo(ConfigType.LIST,
									"", "Prevent Suspend Days")));

					SURELOCK_MAP
							.put("idletimeoutenabled",
									new ConfigInfo(ConfigType.SUB_GROUP,
											ApplicationConstants.TimeoutsettingID, ApplicationConstants.TimeoutsettingLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													false, "Enable Idle Timeout")));
					SURELOCK_MAP.put("idletimeout", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TimeoutsettingID,
							ApplicationConstants.TimeoutsettingLabel, new ConfigInfo(
									ConfigType.INTEGER_SPIN, 30, "Idle timeout",0,65535)));
					
					SURELOCK_MAP
							.put("idleTimeoutApp",
									new ConfigInfo(ConfigType.SUB_GROUP,
											ApplicationConstants.TimeoutsettingID, ApplicationConstants.TimeoutsettingLabel,
											new ConfigInfo(
													ConfigType.STRING_BOX, "",
													"Idle Timeout Application")));

					SURELOCK_MAP
							.put("restartAppOnIdleTimeout",
									new ConfigInfo(ConfigType.SUB_GROUP,
											ApplicationConstants.TimeoutsettingID, ApplicationConstants.TimeoutsettingLabel,
											new ConfigInfo(
													ConfigType.BOOLEAN_CKECK,
													true, "Restart App on Idle Timeout")));
					SURELOCK_MAP
							.put("resetBrightnessTimerOnIdleTimeout",
									new ConfigInfo(ConfigType.SUB_GROUP,
											ApplicationConstants.TimeoutsettingID, ApplicationConstants.TimeoutsettingLabel,
											new ConfigInfo(ConfigType.BOOLEAN_CKECK,true, 
													"Reset Brightness Timer On Idle Timeout")));
					
					// Three entries share ScheduledRebootSettingID. The time defaults to 2300,
					// with trailing ints 0 and 2359.
					SURELOCK_MAP.put("ScheduledRebootEnabled", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.ScheduledRebootSettingID,
							ApplicationConstants.ScheduledRebootSettingLabel, new ConfigInfo(
									ConfigType.BOOLEAN_CKECK, false,
									"Scheduled Reboot Enabled")));
					SURELOCK_MAP.put("ScheduledRebootTime", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.ScheduledRebootSettingID,
							ApplicationConstants.ScheduledRebootSettingLabel, new ConfigInfo(
									ConfigType.INTEGER_SPIN, 2300,
									"Scheduled Reboot Time",0,2359)));
					SURELOCK_MAP.put("ScheduledRebootDays", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.ScheduledRebootSettingID,
							ApplicationConstants.ScheduledRebootSettingLabel, new ConfigInfo(
									ConfigType.LIST, "", "Scheduled Reboot Days")));

					// Nine title bar entries share TitleBarID: the show flag, colour, text, font
					// colour, alignment, style, family, size and gradient.
					SURELOCK_MAP.put("enableCustomTitleBar", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.BOOLEAN_CKECK, false,
									"Show Titlebar")));
					SURELOCK_MAP.put("titleBarColor", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.STRING_BOX, "-16777216",
									"TitleBar Color")));
					// The default title text is a fixed string used when the XML gives none.
					SURELOCK_MAP.put("title", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID,
							ApplicationConstants.TitleBarLabel, new ConfigInfo(
									ConfigType.STRING_BOX, "Acme SureLock",
									"Text")));
					SURELOCK_MAP.put("titleTextColor", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.ENUM_BOX, -1,
									"Font Color", ApplicationConstants.FontcolorEnum)));
					SURELOCK_MAP.put("titleTextAlignment", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID,
							ApplicationConstants.TitleBarLabel, new ConfigInfo(ConfigType.ENUM_BOX,
									0, "Text Position", ApplicationConstants.TextAlignment_Enum)));
					SURELOCK_MAP.put("titleTextStyle", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.ENUM_BOX, 0,
									"Text Style", ApplicationConstants.TextStyle_Enum)));
					// The font family default is 3, and TextFamily_Enum registers four labels.
					SURELOCK_MAP.put("titleFontFamily", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.ENUM_BOX, 3,
									"Text Font Family", ApplicationConstants.TextFamily_Enum)));
					SURELOCK_MAP.put("titleFontSize", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.INTEGER_SPIN, 12,
									"Font Size",3,50)));
					SURELOCK_MAP.put("titleBarSize", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.INTEGER_SPIN, 90,
									"Title Bar Size",4,1000)));
					SURELOCK_MAP.put("enableGradient", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.TitleBarID, ApplicationConstants.TitleBarLabel,
							new ConfigInfo(ConfigType.BOOLEAN_CKECK, false,
									"Enable Gradient")));

					// Five power-saving entries share PowerSavingsettingsID. The brightness values
					// default to 150, 255, 15 and 0.
					SURELOCK_MAP.put("enablepowersaving", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.PowerSavingsettingsID,
							ApplicationConstants.PowerSavingsettingsLabel, new ConfigInfo(
									ConfigType.BOOLEAN_CKECK, false,
									"Enable Power Saving")));
					SURELOCK_MAP.put("defaultbrightnessonbattery",
							new ConfigInfo(ConfigType.SUB_GROUP,
									ApplicationConstants.PowerSavingsettingsID, ApplicationConstants.PowerSavingsettingsLabel,
									new ConfigInfo(
											ConfigType.INTEGER_SPIN,
											150,
											"Default Brightness on Battery",0,65535)));
					SURELOCK_MAP.put("defaultbrightnessonac", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.PowerSavingsettingsID,
							ApplicationConstants.PowerSavingsettingsLabel, new ConfigInfo(
									ConfigType.INTEGER_SPIN, 255,
									"Default Brightness On AC",0,65535)));
					SURELOCK_MAP.put("brightnessinactivitytime", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.PowerSavingsettingsID,
							ApplicationConstants.PowerSavingsettingsLabel, new ConfigInfo(
									ConfigType.INTEGER_SPIN, 15,
									"Brightness Inactivity Time",0,65535)));
					SURELOCK_MAP.put("brightnessinactivityvalue", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.PowerSavingsettingsID,
							ApplicationConstants.PowerSavingsettingsLabel, new ConfigInfo(
									ConfigType.INTEGER_SPIN, 0,
									"Brightness Inactivity Value",0,65535)));

					SURELOCK_MAP.put("disablebrightnesschangeonthirdpartyapp",
							new ConfigInfo(ConfigType.SUB_GROUP,
									ApplicationConstants.PowerSavingsettingsID, ApplicationConstants.PowerSavingsettingsLabel,
									new ConfigInfo(
											ConfigType.BOOLEAN_CKECK,
											false,
											"Disable Brightness Change On Thirdparty App")));

					// Five analytics entries share surelockanalyticsID. The export time defaults
					// to 2200, with trailing ints 0 and 2359.
					SURELOCK_MAP.put("surelockanalytics", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.surelockanalyticsID,
							ApplicationConstants.surelockanalyticsLabel, new ConfigInfo(
									ConfigType.BOOLEAN_CKECK, false,
									"Enable Surelock Analytics")));
					SURELOCK_MAP.put("analyticsscheduleexp", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.surelockanalyticsID,
							ApplicationConstants.surelockanalyticsLabel, new ConfigInfo(
									ConfigType.BOOLEAN_CKECK, false,
									"Schedule Analytics Export")));
					SURELOCK_MAP.put("analyticsscheduleexpat", new ConfigInfo(
							ConfigType.SUB_GROUP, ApplicationConstants.surelockanalyticsID,
							ApplicationConstants.surelockanalyticsLabel, new ConfigInfo(
									ConfigType.INTEGER_SPIN, 2200,
									"Schedule Analytics Export At",0,2359)));

					// The key here starts with lowercase d, while fromDxu compares against
					// DaysOfTheWeekAnalyticsScheduleExp. The comparison uses equalsIgnoreCase, so
					// the two still match.
					SURELOCK_MAP
							.put("daysOfTheWeekAnalyticsScheduleExp",
									new ConfigInfo(ConfigType.SUB_GROUP,
											ApplicationConstants.surelockanalyticsID, ApplicationConstants.surelockanalyticsLabel,
											new ConfigInfo(ConfigType.LIST,
													"",
													"Schedule Analytics Export Days")));

					SURELOCK_MAP.put("analyticscleardataafterexp",
							new ConfigInfo(ConfigType.SUB_GROUP,
									ApplicationConstants.surelockanalyticsID, ApplicationConstants.surelockanalyticsLabel,
									new ConfigInfo(
											ConfigType.BOOLEAN_CKECK,
											false,
											"Clear Analytics Data After Export")));
            }
    }

	/**
	 * Chooses at most one broadcast from the static exit fields. When the flag is true it sends
	 * launch_surelock. When the flag is false but a password is stored it sends exit_surelock.
	 * When isRequestExit is false it sends nothing.
	 */
	private void applyExitSettings(boolean isRequestExit) {
		// The launch branch needs only the flag. The password extra is attached as is and may be
		// null if no password was ever stored.
		if(getExitValueSureLock() && isRequestExit) {
			// setPackage limits delivery to receivers in that one package. The command, sender and
			// password extras are what the receiver reads.
			Intent intent = new Intent("com.zallaren.surelockwear.COMMUNICATOR");
			intent.setPackage("com.zallaren.surelockwear");
			intent.putExtra("command", "launch_surelock");
			intent.putExtra("sender", "com.zallaren.datalogic.dxucomponent");
			intent.putExtra("password", getExitPasswordSureLock());
			// DxuUtility.getContext() supplies the Android context used to send the broadcast.
			DxuUtility.getContext().sendBroadcast(intent);
		}
		else if(!(getExitValueSureLock()) && getExitPasswordSureLock() != null && isRequestExit) {
			// The exit branch needs a non-null stored password. The field is static, so a password
			// captured by an earlier fromDxu call also satisfies this test.
			Intent intent = new Intent("com.zallaren.surelockwear.COMMUNICATOR");
			intent.setPackage("com.zallaren.surelockwear");
			intent.putExtra("command", "exit_surelock");
			intent.putExtra("sender", "com.zallaren.datalogic.dxucomponent");
			intent.putExtra("password", getExitPasswordSureLock());
			DxuUtility.getContext().sendBroadcast(intent);
		}
	}

	
	/**
	 * Walks every value in the AppConfig and returns a map from reference to string. Scalars
	 * become their string form, and each ArrayValue becomes a concatenated XML fragment.
	 * EXITSETTINGS_ values are diverted into the static exit fields, and applyExitSettings runs
	 * once after the walk.
	 */
	@Override
	public Map<String, String> fromDxu(AppConfig appConfig) {
		// The map stays null on failure. The caller receives either a fully built map or null,
		// never a partial one.
		Map<String, String> xmlHashMap = null;
		try {
			xmlHashMap = new HashMap<String, String>();
			boolean toRequestExit = false;
			List<Value> values = appConfig.getValues();
			for (Value value : values) {
				// Any reference starting with EXITSETTINGS_ sets toRequestExit, even one not
				// recognised below. Such values are never put into the map.
				if(value.getReference().startsWith("EXITSETTINGS_")){
					toRequestExit = true;
					if(value.getReference().equalsIgnoreCase("EXITSETTINGS_SureLock")){
						// The cast assumes EXITSETTINGS_SureLock is a BooleanValue. Any other type
						// throws ClassCastException, which the catch turns into a null result.
						BooleanValue bValue = (BooleanValue) value;
						setExitValueSureLock(bValue.getValue());
					}
					else if(value.getReference().equalsIgnoreCase("EXITSETTINGS_SureLockPassword")){
						Pwd2Value pValue = (Pwd2Value) value;
						// The password is stored as the String.valueOf of the Pwd2Value's value,
						// replacing any password stored before.
						setExitPasswordSureLock(String.valueOf(pValue.getValue()));
					}
				}
				else if (value instanceof BooleanValue) {
					BooleanValue bValue = (BooleanValue) value;
					// Booleans are stored as true or false text under their own reference.
					xmlHashMap.put(bValue.getReference(), String.valueOf(bValue.getValue()));
				}
				else if (value instanceof StringValue) {
					StringValue svalue = (StringValue) value;
					// Strings are stored unescaped, unlike string fields inside arrays, which pass
					// through escapeXml.
					xmlHashMap.put(svalue.getReference(), svalue.getValue());
				} else if (value instanceof IntegerValue) {
					IntegerValue ivalue = (IntegerValue) value;
					// Integers and enum values are stored as their decimal text, for example 30000
					// or -2.
					xmlHashMap.put(ivalue.getReference(), String.valueOf(ivalue.getValue()));
				} else if (value instanceof EnumValue) {
					EnumValue evalue = (EnumValue) value;
					xmlHashMap.put(evalue.getReference(), String.valueOf(evalue.getValue()));
				} else if (value instanceof Pwd2Value) {
					Pwd2Value pvalue = (Pwd2Value) value;
					xmlHashMap.put(pvalue.getReference(), String.valueOf(pvalue.getValue()));
				}
				else if (value instanceof Sha512PasswordValue) {
					// SHA-512 password values are stored via String.valueOf with no further
					// encoding.
					Sha512PasswordValue sPvalue = (Sha512PasswordValue) value;
					xmlHashMap.put(sPvalue.getReference(), String.valueOf(sPvalue.getValue()));
				}
				else if (value instanceof ArrayValue) {
					// items may be null or empty. In that case nothing is appended, and the
					// reference still receives an empty string at the end.
					ArrayValue arrayvalue = (ArrayValue) value;
					ArrayList<ArrayItem> items = arrayvalue.getItems();
					// Collects the fragment for this one array value. Each branch below appends to
					// it, and it is stored once after the branches.
					StringBuffer array = new StringBuffer();

					// Reference names are compared ignoring case, so they match the element names
					// used as array ids by the static builders.
					if (value.getReference().equalsIgnoreCase("filterapplications")) {
						if (items != null && items.size() > 0) {
							for (ArrayItem item : items) {
								ArrayList<Value> itemValues = item.getValues();
								// Items with no values are skipped, so the empty items that the
								// builders add for tagless elements produce no output.
								if (itemValues != null && itemValues.size() > 0) {
									StringBuffer sb = new StringBuffer(
											"<application>");
									// Tags are written in the order the values appear in the item,
									// not in a fixed order. References are matched with endsWith,
									// so a reference that carries a prefix still matches.
									for (Value arrayValue : itemValues) {
										String reference = arrayValue
												.getReference();
										if (reference.endsWith("SURELOCK_ALLOWED_APP_DEF_PACKAGE")) {
											// Example: package com.example and name A&B produce
											// <application><package>com.example</package><name>A&amp;B</name></application>.
											sb.append("<package>"
													+ escapeXml(((StringValue) arrayValue)
															.getValue())
													+ "</package>");
										} else if (reference.endsWith("SURELOCK_ALLOWED_APP_DEF_NAME")) {
											sb.append("<name>"
													+ escapeXml(((StringValue) arrayValue)
															.getValue())
													+ "</name>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_DEF_CLASS")) {
											sb.append("<class>"
													+ escapeXml(((StringValue) arrayValue)
															.getValue())
													+ "</class>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_ICON")) {
											sb.append("<icon>"
													+ escapeXml(((StringValue) arrayValue)
															.getValue())
													+ "</icon>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_PASSWORD")) {
											// The password goes through String.valueOf and then
											// escapeXml, so markup characters in a password are
											// written as entities.
											sb.append("<password>"
													+ escapeXml(String.valueOf(((Pwd2Value) arrayValue)
															.getValue()))
													+ "</password>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_HIDDEN")) {
											// Booleans and ints are appended without escaping,
											// since their text is only true, false or digits with
											// an optional minus sign.
											sb.append("<hidden>"
													+ ((BooleanValue) arrayValue)
															.getValue()
													+ "</hidden>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_FRESH_LAUNCH")) {
											sb.append("<freshlaunch>"
													+ ((BooleanValue) arrayValue)
															.getValue()
													+ "</freshlaunch>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_IDLETIME")) {
											sb.append("<idletime>"
													+ ((IntegerValue) arrayValue)
															.getValue()
													+ "</idletime>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_STARTUP")) {
											sb.append("<startup>"
													+ ((BooleanValue) arrayValue)
															.getValue()
													+ "</startup>");
										} else if (reference
												.endsWith("SURELOCK_ALLOWED_APP_FOLDERID")) {
											sb.append("<folderID>"
													+ escapeXml(((StringValue) arrayValue)
															.getValue())
													+ "</folderID>");
										}
									}
									sb.append("</application>");
									array.append(sb.toString());
								}
							}
						}
					}

					else if (value.getReference().equalsIgnoreCase("shortcuts")) {
						// Mirrors addShortcuts: each non-empty item becomes one sc element, and
						// each reference maps back to the tag it was read from.
						if (items != null && items.size() > 0) {
							for (ArrayItem shortcuts : items) {
								ArrayList<Value> shortcutsvalues = shortcuts
										.getValues();
								if (shortcutsvalues != null
										&& shortcutsvalues.size() > 0) {
									StringBuffer sb = new StringBuffer("<sc>");
									for (Value shortcutsvalue : shortcutsvalues) {
										String shortcutsreference = shortcutsvalue
												.getReference();
										if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_DEF_NAME")) {
											sb.append("<name>"
													+ escapeXml(((StringValue) shortcutsvalue)
															.getValue())
													+ "</name>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_ACTION")) {
											// SURELOCK_SHORTCUT_ACTION is written back as an
											// intent tag, the same tag addShortcuts read it from.
											sb.append("<intent>"
													+ escapeXml(((StringValue) shortcutsvalue)
															.getValue())
													+ "</intent>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_ICON")) {
											sb.append("<icon>"
													+ escapeXml(((StringValue) shortcutsvalue)
															.getValue())
													+ "</icon>");
										}

										else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_SHOW")) {
											sb.append("<show>"
													+ ((BooleanValue) shortcutsvalue)
															.getValue()
													+ "</show>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_FRESH_LAUNCH")) {
											sb.append("<freshlaunch>"
													+ ((BooleanValue) shortcutsvalue)
															.getValue()
													+ "</freshlaunch>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_IMAGE_PATH")) {
											sb.append("<imagepath>"
													+ escapeXml(((StringValue) shortcutsvalue)
															.getValue())
													+ "</imagepath>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_CREATED_BY_SURELOCK")) {
											sb.append("<isCreatedBySurelock>"
													+ ((BooleanValue) shortcutsvalue)
															.getValue()
													+ "</isCreatedBySurelock>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_STARTUP")) {
											sb.append("<runAtStartUp>"
													+ ((BooleanValue) shortcutsvalue)
															.getValue()
													+ "</runAtStartUp>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_SEND_BROADCAST")) {
											sb.append("<sendBroadcast>"
													+ ((BooleanValue) shortcutsvalue)
															.getValue()
													+ "</sendBroadcast>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_ID")) {
											// The shortcut id is cast to IntegerValue. A value of
											// another type under this reference throws, and the
											// whole call then returns null.
											sb.append("<shortcutId>"
													+ ((IntegerValue) shortcutsvalue)
															.getValue()
													+ "</shortcutId>");
										} else if (shortcutsreference
												.endsWith("SURELOCK_SHORTCUT_HIDE_ICON")) {
											sb.append("<hideIcon>"
													+ ((BooleanValue) shortcutsvalue)
															.getValue()
													+ "</hideIcon>");
										}

									}
									sb.append("</sc>");
									array.append(sb.toString());
								}
							}
						}
					}

					else if (value.getReference().equalsIgnoreCase("widgets")) {
						// Each non-empty widget item becomes one wd element, with the tag names
						// addShortcuts' sibling alloweWidgets reads for margins, size and
						// position.
						if (items != null && items.size() > 0) {
							for (ArrayItem item : items) {
								ArrayList<Value> i = item.getValues();
								if (i != null && i.size() > 0) {
									StringBuffer sb = new StringBuffer("<wd>");
									for (Value v : i) {
										String s = v.getReference();
										if (s.endsWith("SURELOCK_WIDGET_NAME")) {
											sb.append("<name>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</name>");
										} else if (s.endsWith("SURELOCK_WIDGET_APP_ID")) {
											sb.append("<appwidgetid>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</appwidgetid>");
										} else if (s.endsWith("SURELOCK_WIDGET_CLASS_NAME")) {
											sb.append("<classname>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</classname>");
										} else if (s.endsWith("SURELOCK_WIDGET_PACKAGE_NAME")) {
											sb.append("<packagename>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</packagename>");
										} else if (s.endsWith("SURELOCK_LANDSCAPE_TOP")) {
											sb.append("<landscapetopmargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</landscapetopmargin>");
										} else if (s.endsWith("SURELOCK_LANDSCAPE_BOTTOM")) {
											sb.append("<landscapebottommargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</landscapebottommargin>");
										} else if (s.endsWith("SURELOCK_LANDSCAPE_LEFT")) {
											sb.append("<landscapeleftmargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</landscapeleftmargin>");

										} else if (s.endsWith("SURELOCK_LANDSCAPE_RIGHT")) {
											sb.append("<landscaperightmargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</landscaperightmargin>");
										} else if (s.endsWith("SURELOCK_PORTRAIT_TOP")) {
											sb.append("<portraittopmargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</portraittopmargin>");

										} else if (s.endsWith("SURELOCK_PORTRAIT_BOTTOM")) {
											sb.append("<portraitbottommargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</portraitbottommargin>");
										} else if (s.endsWith("SURELOCK_PORTRAIT_LEFT")) {
											sb.append("<portraitleftmargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</portraitleftmargin>");
										} else if (s.endsWith("SURELOCK_PORTRAIT_RIGHT")) {
											sb.append("<portraitrightmargin>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</portraitrightmargin>");

										} else if (s.endsWith("SURELOCK_WIDGET_POSITION")) {
											sb.append("<position>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</position>");

										} else if (s.endsWith("SURELOCK_WIDGET_WIDTH")) {
											sb.append("<width>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</width>");

										} else if (s.endsWith("SURELOCK_WIDGET_HEIGHT")) {
											sb.append("<height>"
													+ ((IntegerValue) v)
															.getValue()
													+ "</height>");
										} else if (s.endsWith("SURELOCK_WIDGET_IS_APP")) {
											// isApp is cast to EnumValue and written as its
											// numeric value, matching the parseInt used when
											// reading it.
											sb.append("<isApp>"
													+ ((EnumValue) v).getValue()
													+ "</isApp>");
										}
									}
									sb.append("</wd>");
									array.append(sb.toString());
								}
							}
						}

					}

					else if (value.getReference().equalsIgnoreCase("whitelist")) {
						// Each non-empty contact item becomes a numberdetails element. The
						// OUTCOMING reference is written as an outgoing tag.
						if (items != null && items.size() > 0) {
							for (ArrayItem item : items) {
								ArrayList<Value> i = item.getValues();
								if (i != null && i.size() > 0) {
									StringBuffer sb = new StringBuffer(
											"<numberdetails>");
									for (Value v : i) {
										String s = v.getReference();
										if (s.endsWith("SURELOCK_WHITELIST_NAME")) {
											sb.append("<name>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</name>");
										} else if (s.endsWith("SURELOCK_WHITELIST_NUMBER")) {
											sb.append("<number>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</number>");
										} else if (s.endsWith("SURELOCK_WHITELIST_INCOMING")) {
											sb.append("<incoming>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</incoming>");
										} else if (s.endsWith("SURELOCK_WHITELIST_OUTCOMING")) {
											sb.append("<outgoing>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</outgoing>");
										}
									}
									sb.append("</numberdetails>");
									array.append(sb.toString());
								}
							}
						}

					} else if (value.getReference().equalsIgnoreCase(
							"blacklist")) {
						// Identical output shape to the whitelist branch, using the BLACKLIST_
						// references instead.
						if (items != null && items.size() > 0) {
							for (ArrayItem item : items) {
								ArrayList<Value> i = item.getValues();
								if (i != null && i.size() > 0) {
									StringBuffer sb = new StringBuffer(
											"<numberdetails>");
									for (Value v : i) {
										String s = v.getReference();
										if (s.endsWith("SURELOCK_BLACKLIST_NAME")) {
											sb.append("<name>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</name>");
										} else if (s.endsWith("SURELOCK_BLACKLIST_NUMBER")) {
											sb.append("<number>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</number>");
										} else if (s.endsWith("SURELOCK_BLACKLIST_INCOMING")) {
											sb.append("<incoming>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</incoming>");
										} else if (s.endsWith("SURELOCK_BLACKLIST_OUTCOMING")) {
											sb.append("<outgoing>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</outgoing>");
										}
									}
									sb.append("</numberdetails>");

									array.append(sb.toString());
								}
							}
						}

					} else if (value.getReference().equalsIgnoreCase("daysOfTheWeek")) {
						// Put tag to prevent suspend days.
						if (items != null && items.size() > 0) {
							// One buffer spans all items, with no wrapping element per item. Each
							// weekday is tested by its own if rather than else-if, so one value
							// matches at most one day anyway. Example: SUNDAY true and MONDAY
							// false yield <sunday>true</sunday><monday>false</monday>.
							StringBuffer sb = new StringBuffer();
							for (ArrayItem item : items) {
								ArrayList<Value> i = item.getValues();
								if (i != null && i.size() > 0) {
									for (Value v : i) {
										String s = v.getReference();
										if (s.endsWith("PREVENT_SUSPEND_SUNDAY")) {
											sb.append("<sunday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</sunday>");
										}
										if (s.endsWith("PREVENT_SUSPEND_MONDAY")) {
											sb.append("<monday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</monday>");

										}
										if (s.endsWith("PREVENT_SUSPEND_TUESDAY")) {
											sb.append("<tuesday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</tuesday>");
										}
										if (s.endsWith("PREVENT_SUSPEND_WEDNESDAY")) {
											sb.append("<wednesday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</wednesday>");
										}
										if (s.endsWith("PREVENT_SUSPEND_THURSDAY")) {
											sb.append("<thursday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</thursday>");
										}
										if (s.endsWith("PREVENT_SUSPEND_FRIDAY")) {
											sb.append("<friday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</friday>");
										}
										if (s.endsWith("PREVENT_SUSPEND_SATURDAY")) {
											sb.append("<saturday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</saturday>");
										}
									}
								}
							}
							array.append(sb.toString());
						}
					} else if (value.getReference().equalsIgnoreCase("DaysOfTheWeekAnalyticsScheduleExp")) {
						// Put tags for the analytics export days.
						if (items != null && items.size() > 0) {
							// Same pattern as the suspend days, keyed on ANALYTICS_ weekday
							// references. The reference comparison ignores case.
							StringBuffer sb = new StringBuffer();
							for (ArrayItem item : items) {
								ArrayList<Value> i = item.getValues();
								if (i != null && i.size() > 0) {
									for (Value v : i) {
										String s = v.getReference();
										if (s.endsWith("ANALYTICS_SUNDAY")) {
											sb.append("<sunday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</sunday>");
										}
										if (s.endsWith("ANALYTICS_MONDAY")) {
											sb.append("<monday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</monday>");

										}
										if (s.endsWith("ANALYTICS_TUESDAY")) {
											sb.append("<tuesday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</tuesday>");
										}
										if (s.endsWith("ANALYTICS_WEDNESDAY")) {
											sb.append("<wednesday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</wednesday>");
										}
										if (s.endsWith("ANALYTICS_THURSDAY")) {
											sb.append("<thursday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</thursday>");
										}
										if (s.endsWith("ANALYTICS_FRIDAY")) {
											sb.append("<friday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</friday>");
										}
										if (s.endsWith("ANALYTICS_SATURDAY")) {
											sb.append("<saturday>"
													+ ((BooleanValue) v)
															.getValue()
													+ "</saturday>");
										}
									}
								}
							}
							array.append(sb.toString());
						}
					} else if (value.getReference().equalsIgnoreCase(
							"DisabledApplications")) {
						// Each value ending in DISABLE_APPLICATIONS adds an escaped PackageName
						// tag, concatenated across all items with no wrapper.
						if (items != null && items.size() > 0) {
							StringBuffer sb = new StringBuffer();
							for (ArrayItem item : items) {
								ArrayList<Value> i = item.getValues();
								if (i != null && i.size() > 0) {
									for (Value v : i) {
										String s = v.getReference();
										if (s.endsWith("DISABLE_APPLICATIONS")) {
											sb.append("<PackageName>"
													+ escapeXml(((StringValue) v)
															.getValue())
													+ "</PackageName>");
										}
									}
								}
							}
							array.append(sb.toString());
						}
					}

					// Every ArrayValue gets an entry. An unknown array reference, or one with no
					// non-empty items, stores an empty string rather than being left out.
					xmlHashMap.put(value.getReference(), array.toString());

				}

			}
			// Runs after the loop so that both exit fields reflect this configuration before the
			// decision is made. When no EXITSETTINGS_ value was seen, isRequestExit is false and
			// nothing is sent.
			applyExitSettings(toRequestExit);
		} catch (Throwable e) {
			// Any Throwable, including a ClassCastException from an unexpected value type,
			// discards the partial map and returns null. Exit fields set before the failure keep
			// their new values, and no broadcast is sent.
			xmlHashMap = null;
			e.printStackTrace();

		}
		return xmlHashMap;

	}

	/**
	 * Builds the DXU configuration from the SureLock XML. Returns null when
	 * the XML is empty or the conversion yields no configuration.
	 */
	@Override
	public AppConfig toDxu(String xmlConfig, boolean reference) {
		// A fresh Commons and Page are made on every call. Only the label map is shared between
		// calls.
		Commons definition = new Commons();
		Page page = new Page("SureLock_MainPage", "SureLock");
		AppConfig config = null;
		// The enums are registered before the label map is filled and before conversion, so the
		// enum ids referenced by ENUM_BOX entries already exist in the definition.
		addSharedEnums(definition);
		getSureLockLabels();
		ArrayList<Value> values = new ArrayList<Value>();
		// For null or empty XML, as judged by DxuUtility.isNullOrEmpty, conversion is skipped and
		// null is returned.
		if (!DxuUtility.isNullOrEmpty(xmlConfig)) {

			// applyXmlOverrides is called with an empty override map. Its result goes to
			// Converter.toConfig together with the shared label map, getAppName() and the values
			// list, which the call may fill.
			config = Converter.toConfig(definition, page,
					CommonUtils.applyXmlOverrides(xmlConfig, new HashMap<String, String>()), SURELOCK_MAP,
					getAppName(), values);
			// Values collected during conversion are attached only when a config was produced.
			// Otherwise they are dropped along with the null result.
			if (config != null) {
				config.addValues(values);
			}

		}
		return config;
	}
	
	/**
	 * Stores the exit setting value for SureLock.
	 *
	 * @param value : true to checked, false to unchecked
	 */
	private static void setExitValueSureLock(boolean value) {
		// The field is static, so this write affects the next applyExitSettings decision on every
		// instance.
		SurelockComponent.exitSureLock = value;
	}
	
	/**
	 * Returns the stored exit setting value for SureLock.
	 *
	 * @return boolean - Checked/Not Checked by user.
	 */
	private static boolean getExitValueSureLock() {
		return exitSureLock;
	}
	
	/**
	 * Stores the SureLock password taken from the exit settings.
	 *
	 * @param value : entered by user password for SureLock
	 */
	private static void setExitPasswordSureLock(String value) {
		// Stores the password text from fromDxu, overwriting any earlier one. It is read by both
		// broadcast branches in applyExitSettings.
		SurelockComponent.exitPasswordSureLock = value;
	}
	
	/**
	 * Returns exitPassword if it is not null. Else null.
	 *
	 * @return String exitPassword if Not null else null is returned.
	 */
	private static String getExitPasswordSureLock() {
		return exitPasswordSureLock;
	}

	/**
	 * Escapes the five XML special characters in text placed between tags. Ampersand is replaced
	 * first so that the entities added by later replacements are not escaped again. Example:
	 * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeXml(String s) {
		// Null is passed straight through. When concatenated into a tag, it yields the literal
		// text null, for example <name>null</name>.
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
