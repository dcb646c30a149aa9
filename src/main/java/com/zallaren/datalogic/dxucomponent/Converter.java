/*
 * Converts a DOM tree of settings into an AppConfig. toConfig resets ConfigRegistry, dispatches
 * the locale and the root page, then walks the tree through populateNodes. populateNodes looks
 * each element name up in the ConfigInfo map and, by its type, adds an attribute definition
 * through DefinitionBuilder and a matching Value to the caller's instance list. Group-like types
 * create or reuse child pages kept in a per-call map keyed by page id. List types build a Struct
 * on the container, a Table record with its columns, and one ArrayValue whose rows come from the
 * element's children. Each helper passes the same id to the definition and to its Value.
 */
package com.zallaren.datalogic.dxucomponent;

import com.app.sdk.config.model.Commons;
import com.app.sdk.config.model.Struct;
import com.app.core.config.AppConfig;
import com.app.sdk.config.param.BoolParameter;
import com.app.sdk.config.param.StringParameter;
import com.a.a.c.rule.DisableRule;
import com.a.a.c.rule.IsCondition;
import com.a.a.c.value.ArrayItem;
import com.a.a.c.value.ArrayValue;
import com.a.a.c.value.BooleanValue;
import com.a.a.c.value.EnumValue;
import com.a.a.c.value.IntegerValue;
import com.a.a.c.value.Pwd2Value;
import com.a.a.c.value.Sha512PasswordValue;
import com.a.a.c.value.StringValue;
import com.a.a.c.value.Value;
import com.app.core.config.widget.CheckBox2;
import com.app.core.config.widget.Page;
import com.app.core.config.widget.Table;
import com.app.core.config.widget.TextBox;
import com.app.core.config.ConfigRegistry;
import com.dorbenor.client.crypto.DefinitionBuilder;
import com.zallaren.common.tool.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static helpers and no fields; the state they share travels in the container, the
 * instance list, the subGroupsOfConfig map and the ConfigRegistry calls passed between them.
 */
public class Converter {

	/**
	 * Builds a fixed activation page under parentPageId for an element named exactly surelock,
	 * declares two enum lists on the container, and adds three attributes with values: import
	 * mode, activation preference and activation code. The name test here is case-sensitive, while
	 * populateNodes matches the element ignoring case, so an element named SureLock gets the exit
	 * page from the caller but nothing from this method.
	 */
	private static void addActivationSettings(Commons container,
			Node isActivationSettings, List<Value> instance,
			String parentPageId) {
		if (isActivationSettings.getNodeType() == Node.ELEMENT_NODE && isActivationSettings.getNodeName().equals("surelock")) {

			// The page id is fixed, so every matching element builds a page with this same id.
			String strActivationPageID = "Surelock_Activation_Page";
			final Page activationSettings = new Page(strActivationPageID,
					"Surelock Activation");

			ConfigRegistry.dispatch(activationSettings,
					parentPageId);

			// The mode list is declared on the container before the enum attribute below names it
			// through the same constant.
			DefinitionBuilder.addListAttribute(container, ApplicationConstants.Mode_Enum,
					0, new String[] { "Strict", "Flexible" });
			// Labels and values pair by position, so None is -1 and Guid is 4; the preference enum
			// below passes -1 as its default, which is the None entry.
			DefinitionBuilder.addIndexedAttribute(container,
					ApplicationConstants.ActivationPreferenceId_Enum, new String[] { "None", "IMEI", "IMSI",
							"Wi-fi Mac", "Bluetooth-Mac", "Guid" },
					new int[] { -1, 0, 1, 2, 3, 4 });

			// Only the exact strings strict and Flexible are tested: strict gives 0, Flexible
			// gives 1, and any other spelling, such as Strict, keeps 0.
			int defualtMode = 0;
			// The mode and actPrefIdType attributes are read without a null check, so the element
			// must carry both.
			String mode = isActivationSettings.getAttributes()
					.getNamedItem("mode").getNodeValue();
			if (mode.equals("strict"))
				defualtMode = 0;
			else if (mode.equals("Flexible"))
				defualtMode = 1;
			// The mode worked out above is the current value, while 0 is passed as the
			// definition's default.
			addEnumNode("SURELOCK_MODE_ATTRIBUTE", "Import Mode", ApplicationConstants.Mode_Enum,
					0, activationSettings.getIdentifier(),
					instance, defualtMode);
			String actPrefIdType = isActivationSettings.getAttributes()
					.getNamedItem("actPrefIdType").getNodeValue();
			// actPrefIdType is parsed as an int; for example 2 pairs with Wi-fi Mac in the list
			// above. Non-numeric text throws NumberFormatException, which populateNodes catches,
			// leaving the mode entry added but no preference or code entry.
			addEnumNode("SURELOCK_ACT_PREF_ID_ATTRIBUTE",
					"Activation Preference",
					ApplicationConstants.ActivationPreferenceId_Enum, -1,
					activationSettings.getIdentifier(), instance,
					Integer.parseInt(actPrefIdType));
			// activationcode is optional; when it is absent the code attribute gets an empty
			// string as its value.
			Node actCode = isActivationSettings.getAttributes().getNamedItem(
					"activationcode");

			addStringNode("SURELOCK_ACT_CODE_ATTRIBUTE",
					"Activation Code", "",
					activationSettings.getIdentifier(), instance,
					((actCode == null) ? "" : actCode.getNodeValue()));
		}
	}

	/**
	 * Adds the boolean definition on the given page and a BooleanValue under the same id;
	 * defaultValue goes to the definition, boolNodeValue to the value.
	 */
	private static void addBooleanNode(String id, String displayName,
			boolean defaultValue, String parentPageName,
			List<Value> instance, boolean boolNodeValue) {
		DefinitionBuilder.addBooleanAttribute(id, displayName, defaultValue, parentPageName);
		instance.add(new BooleanValue(id, boolNodeValue));
	}
	
	/**
	 * Same pairing for an enum: ref is the constant under which the list was declared on the
	 * container, as done in addActivationSettings, and enumNodeValue is stored as the current
	 * value.
	 */
	public static void addEnumNode(String id, String displayName,
			String ref, int defaultValue, String parentPageName,
			List<Value> instance, int enumNodeValue) {
		DefinitionBuilder.addTypedAttribute(id, displayName, ref, defaultValue, parentPageName);
		instance.add(new EnumValue(id, enumNodeValue));
	}

	/**
	 * Walks only the direct element children of nodeInfo and hands each to populateNodes with
	 * configPage as the page, so settings inside a GROUP element land on that group's page. Does
	 * nothing when configPage or nodeInfo is null, or when nodeInfo is neither an element nor a
	 * document.
	 */
	private static void addGroup(Commons container, Page configPage,
			Node nodeInfo, Map<String, ConfigInfo> configInfo,
			List<Value> instance, Map<String, Page> subGroupsOfConfig) {
	    if((configPage != null) && (nodeInfo != null) && 
                ((nodeInfo.getNodeType() == Node.ELEMENT_NODE) || (nodeInfo.getNodeType() == Node.DOCUMENT_NODE))) {
            NodeList nodeList = nodeInfo.getChildNodes();
            int noOfNodes = nodeList.getLength();
            for (int loop = 0; loop < noOfNodes; loop++) {
                Node childNode = nodeList.item(loop);
                // Text, comment and other non-element children are skipped.
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                    populateNodes(childNode, configInfo, container, configPage, instance, subGroupsOfConfig);
                }
            }
        }
	}

	/**
	 * minimum and maximum go to the definition with defaultValue; intNodeValue is stored as given.
	 * isSlider is the only thing that separates the slider and spin cases in populateNodes.
	 */
	public static void addIntegerNode(String id, String displayName,
			int defaultValue, int minimum, int maximum,
			String parentPageName, boolean isSlider,
			List<Value> instance, int intNodeValue) {
		DefinitionBuilder.addNumericAttribute(id, displayName, defaultValue,
				minimum, maximum,
				parentPageName, isSlider);
		instance.add(new IntegerValue(id,
				intNodeValue));
	}

	/**
	 * Turns one of seven known list elements into a Struct on the container, a Table record from
	 * DefinitionBuilder.buildRecord with one column widget per struct parameter, and a single
	 * ArrayValue added to instance. In each branch the struct id given to buildRecord, the
	 * parameter ids, the column ids and the value ids are the same strings, and both the
	 * ArrayValue and the record take the element name.
	 */
	private static void addListNode(Commons container,
			String parentPageId, Node listNode,
			List<Value> instance) {
		// A null node adds nothing.
		if (listNode == null) {
			return;
		}
		
		// Element names in these branches match case-sensitively, except the analytics week
		// element, which uses equalsIgnoreCase.
		if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("ScheduledRestartAppDays")) {
			// create the structure
			Struct schdstruct = new Struct();
			// The struct has one string field, so each matching child becomes its own one-column
			// row.
			schdstruct.setId("SCHEDULE_RESTART_STRUCT");
			schdstruct.addParam(new StringParameter("Days",
					"SCHEDULE_RESTART_DAYS"));

			container.addStruct(schdstruct);
			String strMetaDataName = listNode.getNodeName();
			ArrayValue scheduleDays = new ArrayValue(strMetaDataName);
			NodeList childSchdeduleRestrt = listNode.getChildNodes();
			for (int index = 0; index < childSchdeduleRestrt.getLength(); index++) {
				Node nodeAppName = childSchdeduleRestrt.item(index);
				if (nodeAppName.getNodeType() == Node.ELEMENT_NODE) {
					// A row is built for every element child but added only when the child is
					// named Days in any case; other children are dropped. Two Days children
					// therefore give two rows.
					ArrayItem row = new ArrayItem();
					if (nodeAppName.getNodeName().equalsIgnoreCase("Days")) {
						row.addValue(new StringValue(
								"SCHEDULE_RESTART_DAYS", CommonUtils.getNodeTextValue(nodeAppName)));
						scheduleDays.addItem(row);
					}
				}
			}
			
			// now add values to the request
			Table schdRestartRequest = DefinitionBuilder.buildRecord(strMetaDataName, "Schedule App Restart Days",
							"SCHEDULE_RESTART_STRUCT", 
							null, parentPageId);
			
			// The column id is the struct parameter's id, as in every other branch.
			schdRestartRequest.addChild(new TextBox("SCHEDULE_RESTART_DAYS"));
			
			ConfigRegistry.dispatch(schdRestartRequest);
			
			// The ArrayValue is added after the record is dispatched; it has no rows when no Days
			// child is present.
			instance.add(scheduleDays);
		}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("ScheduledRebootDays")) {
			// create the structure
			Struct schdstruct = new Struct();
			// Same shape as the restart branch, with its own struct and value ids so the two lists
			// keep separate columns.
			schdstruct.setId("SCHEDULE_REBOOT_STRUCT");
			schdstruct.addParam(new StringParameter("Days",
					"SCHEDULE_REBOOT_DAYS"));
			container.addStruct(schdstruct);

			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			ArrayValue scheduleDays = new ArrayValue(strMetaDataName);

			// add scheduled reboot days to the list
			NodeList childSchedulereboot = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < childSchedulereboot.getLength(); intIterator++) {
				Node rebootDaysNode = childSchedulereboot.item(intIterator);
				if (rebootDaysNode.getNodeType() == Node.ELEMENT_NODE) {
					ArrayItem row = new ArrayItem();
					if (rebootDaysNode.getNodeName().equalsIgnoreCase("Days")) {
						row.addValue(new StringValue(
								"SCHEDULE_REBOOT_DAYS", CommonUtils.getNodeTextValue(rebootDaysNode)));
						scheduleDays.addItem(row);
					}
				}
			}

			// now add values to the request
			Table schdRebootRequest = DefinitionBuilder.buildRecord(strMetaDataName,
							"Schedule Reboot Days",
							"SCHEDULE_REBOOT_STRUCT", null,
							parentPageId);
			
			schdRebootRequest.addChild(new TextBox("SCHEDULE_REBOOT_DAYS"));
			
			ConfigRegistry.dispatch(schdRebootRequest);
			instance.add(scheduleDays);
		}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("CleanUpDays")) {
			// create the structure
			Struct schdstruct = new Struct();
			schdstruct.setId("CLEAN_UP_STRUCT");
			schdstruct.addParam(new StringParameter("Days", "CLEAN_UP_DAYS"));
			container.addStruct(schdstruct);

			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			ArrayValue days = new ArrayValue(strMetaDataName);

			// add scheduled days data to the structure
			NodeList nodes = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodes.getLength(); intIterator++) {
				Node node = nodes.item(intIterator);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					ArrayItem row = new ArrayItem();
					// This list matches children named Day, singular, unlike the Days children of
					// the two schedule lists.
					if (node.getNodeName().equalsIgnoreCase("Day")) {
						row.addValue(new StringValue(
								"CLEAN_UP_DAYS", CommonUtils.getNodeTextValue(node)));
						days.addItem(row);
					}
				}
			}

			// now add values to the request
			Table request = DefinitionBuilder.buildRecord(strMetaDataName,
							"Schedule CleanUp Days",
							"CLEAN_UP_STRUCT", null,
							parentPageId);
			
			request.addChild(new TextBox("CLEAN_UP_DAYS"));
			ConfigRegistry.dispatch(request);
			instance.add(days);
		}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equalsIgnoreCase("DaysOfTheWeekAnalyticsScheduleExp")) {
			// create the structure
			Struct schdstruct = new Struct();
			// Unlike the string lists, this struct has seven boolean fields, one per weekday, and
			// the value is a single row rather than one row per child.
			schdstruct.setId("ANALYTICS_STRUCT");
			schdstruct.addParam(new BoolParameter("Sunday", "ANALYTICS_SUNDAY"));
			schdstruct.addParam(new BoolParameter("Monday", "ANALYTICS_MONDAY"));
			schdstruct.addParam(new BoolParameter("Tuesday", "ANALYTICS_TUESDAY"));
			schdstruct.addParam(new BoolParameter("Wednesday", "ANALYTICS_WEDNESDAY"));
			schdstruct.addParam(new BoolParameter("Thursday", "ANALYTICS_THURSDAY"));
			schdstruct.addParam(new BoolParameter("Friday", "ANALYTICS_FRIDAY"));
			schdstruct.addParam(new BoolParameter("Saturday", "ANALYTICS_SATURDAY"));
			
			container.addStruct(schdstruct);
			
			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			ArrayValue scheduleDays = new ArrayValue(strMetaDataName);
			// One row is created before the loop, and each recognised weekday child adds one
			// column value to it.
			ArrayItem row = new ArrayItem();
			// add analytics scheduled days data to the structure
			NodeList nodeListWeekNode = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodeListWeekNode.getLength(); intIterator++) {
				Node nodeDayOfWeek = nodeListWeekNode.item(intIterator);
				// Day names match ignoring case, and Boolean.parseBoolean gives true only for the
				// text true in any case, so yes or 1 become false. A weekday listed twice adds two
				// values to the row, and a missing weekday adds none.
				if (nodeDayOfWeek.getNodeType() == Node.ELEMENT_NODE) {
					BooleanValue value;
					if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Sunday")) {
						value = new BooleanValue("ANALYTICS_SUNDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Monday")) {
						value = new BooleanValue("ANALYTICS_MONDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Tuesday")) {
						value = new BooleanValue("ANALYTICS_TUESDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Wednesday")) {
						value = new BooleanValue("ANALYTICS_WEDNESDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Thursday")) {
						value = new BooleanValue("ANALYTICS_THURSDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Friday")) {
						value = new BooleanValue("ANALYTICS_FRIDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Saturday")) {
						value = new BooleanValue("ANALYTICS_SATURDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					} else {
						// Element children that are not weekday names add nothing to the row.
						continue;
					}
					  
					row.addValue(value);
					
				}
			}

				// The single row is added once, even when it holds no values.
				scheduleDays.addItem(row);
				Table schdAnalyticsRequest= DefinitionBuilder.buildRecord(strMetaDataName,"Days of the week",
						"ANALYTICS_STRUCT", null,
							parentPageId);
				// One CheckBox2 per weekday, in the same order as the struct parameters.
				schdAnalyticsRequest.addChild(new CheckBox2("ANALYTICS_SUNDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("ANALYTICS_MONDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("ANALYTICS_TUESDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("ANALYTICS_WEDNESDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("ANALYTICS_THURSDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("ANALYTICS_FRIDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("ANALYTICS_SATURDAY"));
				
				ConfigRegistry.dispatch(schdAnalyticsRequest);
				instance.add(scheduleDays);
			}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("allowedpackages")) {
			// create the structure
			Struct schdstruct = new Struct();
			// Each package child becomes one row with one string column.
			schdstruct.setId("ALLOWED_PACKAGE_STRUCT");
			schdstruct.addParam(new StringParameter("Package", "ALLOWED_PACKAGES"));

			container.addStruct(schdstruct);

			String strMetaDataName = listNode.getNodeName();
			ArrayValue allowedApplicationList = new ArrayValue(
					strMetaDataName);
			// add all allowed package names.
			NodeList childNodes = listNode.getChildNodes();
			for (int loop = 0; loop < childNodes.getLength(); loop++) {
				Node nodeName = childNodes.item(loop);
				if (nodeName.getNodeType() == Node.ELEMENT_NODE) {
					ArrayItem row = new ArrayItem();
					// Matches package in any case; other element children are ignored.
					if (nodeName.getNodeName().equalsIgnoreCase("package")) {
						String name = CommonUtils.getNodeTextValue(nodeName);
						// Text for which DxuUtility.isNullOrEmpty returns true adds no row; this
						// is the only string list here with such a filter.
						if (!DxuUtility.isNullOrEmpty(name)) {
							row.addValue(new StringValue("ALLOWED_PACKAGES",
									name));
							allowedApplicationList.addItem(row);
						}
					}
				}
			}			
			// now add values to the request
			Table allowedAppRequest = DefinitionBuilder.buildRecord(strMetaDataName, "Allowed Applications",
							"ALLOWED_PACKAGE_STRUCT", null,
							parentPageId);
			
			allowedAppRequest.addChild(new TextBox("ALLOWED_PACKAGES"));
			
			ConfigRegistry.dispatch(allowedAppRequest);
			
			instance.add(allowedApplicationList);
		} else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("daysOfTheWeek")) {
			// create the structure
			Struct schdstruct = new Struct();
			// Same single-row weekday layout as the analytics branch, under separate struct and
			// value ids; the element name test here is case-sensitive.
			schdstruct.setId("PREVENT_SUSPEND_STRUCT");
			schdstruct.addParam(new BoolParameter("Sunday", "PREVENT_SUSPEND_SUNDAY"));
			schdstruct.addParam(new BoolParameter("Monday", "PREVENT_SUSPEND_MONDAY"));
			schdstruct.addParam(new BoolParameter("Tuesday", "PREVENT_SUSPEND_TUESDAY"));
			schdstruct.addParam(new BoolParameter("Wednesday", "PREVENT_SUSPEND_WEDNESDAY"));
			schdstruct.addParam(new BoolParameter("Thursday", "PREVENT_SUSPEND_THURSDAY"));
			schdstruct.addParam(new BoolParameter("Friday", "PREVENT_SUSPEND_FRIDAY"));
			schdstruct.addParam(new BoolParameter("Saturday", "PREVENT_SUSPEND_SATURDAY"));
			
			container.addStruct(schdstruct);
			
			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			ArrayValue scheduleDays = new ArrayValue(strMetaDataName);
			// As in the analytics branch, the one row collects every recognised weekday value.
			ArrayItem row = new ArrayItem();
			// add PreventSuspend scheduled days data to the structure
			NodeList nodeListWeekNode = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodeListWeekNode.getLength(); intIterator++) {
				Node nodeDayOfWeek = nodeListWeekNode.item(intIterator);
				if (nodeDayOfWeek.getNodeType() == Node.ELEMENT_NODE) {
					BooleanValue value;
					if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Sunday")) {
						value = new BooleanValue("PREVENT_SUSPEND_SUNDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Monday")) {
						value = new BooleanValue("PREVENT_SUSPEND_MONDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Tuesday")) {
						value = new BooleanValue("PREVENT_SUSPEND_TUESDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Wednesday")) {
						value = new BooleanValue("PREVENT_SUSPEND_WEDNESDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Thursday")) {
						value = new BooleanValue("PREVENT_SUSPEND_THURSDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Friday")) {
						value = new BooleanValue("PREVENT_SUSPEND_FRIDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Saturday")) {
						value = new BooleanValue("PREVENT_SUSPEND_SATURDAY", Boolean.parseBoolean(CommonUtils.getNodeTextValue(nodeDayOfWeek)));
					} else {
						continue;
					}
					  
					row.addValue(value);
					
				}
			}

				scheduleDays.addItem(row);
				Table schdAnalyticsRequest= DefinitionBuilder.buildRecord(strMetaDataName,"Days of the week",
						"PREVENT_SUSPEND_STRUCT", null,
							parentPageId);
				schdAnalyticsRequest.addChild(new CheckBox2("PREVENT_SUSPEND_SUNDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("PREVENT_SUSPEND_MONDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("PREVENT_SUSPEND_TUESDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("PREVENT_SUSPEND_WEDNESDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("PREVENT_SUSPEND_THURSDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("PREVENT_SUSPEND_FRIDAY"));
				schdAnalyticsRequest.addChild(new CheckBox2("PREVENT_SUSPEND_SATURDAY"));

				ConfigRegistry.dispatch(schdAnalyticsRequest);
				instance.add(scheduleDays);
		} else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("DisabledApplications")) {
			// create the structure
			Struct schdstruct = new Struct();
			// Each PackageName child, matched in any case, becomes one row with one string column.
			schdstruct.setId("DISABLE_APPLICATION_STRUCT");
			schdstruct.addParam(new StringParameter("Package Name", "DISABLE_APPLICATIONS"));
			container.addStruct(schdstruct);

			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			ArrayValue scheduleDays = new ArrayValue(strMetaDataName);

			// add disabled package names to the list
			NodeList nodes = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodes.getLength(); intIterator++) {
				Node node = nodes.item(intIterator);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					ArrayItem row = new ArrayItem();
					if (node.getNodeName().equalsIgnoreCase("PackageName")) {
						row.addValue(new StringValue(
								"DISABLE_APPLICATIONS", CommonUtils.getNodeTextValue(node)));
						scheduleDays.addItem(row);
					}
				}
			}

			// now add values to the request
			Table request = DefinitionBuilder.buildRecord(strMetaDataName, "Disable Applications",
							"DISABLE_APPLICATION_STRUCT", null,
							parentPageId);
			request.addChild(new TextBox("DISABLE_APPLICATIONS"));
			ConfigRegistry.dispatch(request);
			instance.add(scheduleDays);
		} else {
			// Unknown list element names add no struct, record or value.
			return;
		}
	}

	/**
	 * Creates a page with the given id and label, dispatches it with parentDxuId as its parent id,
	 * and returns it so callers can place attributes on it through getIdentifier.
	 */
	public static Page addPage(String dxuID, String displayName,
			String parentDxuId) {
		final Page page = new Page(dxuID, displayName);
		ConfigRegistry.dispatch(page, parentDxuId);
		return page;
	}

	/**
	 * The definition is a text attribute with defaultValue, while the stored value is a Pwd2Value
	 * holding passwordValue.
	 */
	public static void addPasswordNode(String id, String displayName,
			String defaultValue, String parentPageName,
			List<Value> instance, String passwordValue) {
		DefinitionBuilder.addTextAttribute(id, displayName, defaultValue, parentPageName);
		instance.add(new Pwd2Value(id, passwordValue));
	}

	/**
	 * Uses addObjectAttribute and Sha512PasswordValue where addPasswordNode uses addTextAttribute and Pwd2Value. passwordValue is passed unchanged.
	 */
	private static void addSHA512PasswordNode(String id, String displayName,
			String defaultValue, String parentPageName,
			List<Value> instance, String passwordValue) {
		DefinitionBuilder.addObjectAttribute(id, displayName, defaultValue, parentPageName);
		instance.add(new Sha512PasswordValue(id, passwordValue));
	}
	
	/**
	 * Uses the optional-text definition with a plain StringValue, so string attributes differ from
	 * password ones in both the definition call and the Value type.
	 */
	public static void addStringNode(String id, String displayName,
			String defaultValue, String parentPageName,
			List<Value> instance, String strNodeValue) {
		DefinitionBuilder.addOptionalTextAttribute(id, displayName, defaultValue, parentPageName);
		instance.add(new StringValue(id, strNodeValue));
	}

	/**
	 * Mirrors addActivationSettings for an element named exactly SureFox, with its own page id,
	 * enum constants and attribute ids, so both activation pages can sit in one config without
	 * sharing ids.
	 */
	private static void addSureFoxActivationSettings(Commons container,
			Node isActivationSettings, List<Value> instance,
			String parentPageId) {
		if (isActivationSettings.getNodeType() == Node.ELEMENT_NODE && isActivationSettings.getNodeName().equals("SureFox")) {

			String strActivationPageID = "SureFox_Activation_Page";
			final Page activationSettings = new Page(strActivationPageID,
					"SureFox Activation");

			ConfigRegistry.dispatch(activationSettings,
					parentPageId);

			DefinitionBuilder.addListAttribute(container, ApplicationConstants.SureFox_Mode_Enum, 0,
					new String[] { "Strict", "Flexible" });
			DefinitionBuilder.addIndexedAttribute(container,
					ApplicationConstants.SureFox_ActivationPreferenceId_Enum, new String[] { "None", "IMEI", "IMSI",
							"Wi-fi Mac", "Bluetooth-Mac", "Guid" },
					new int[] { -1, 0, 1, 2, 3, 4 });

			// Same mapping as the other activation method: strict gives 0, Flexible gives 1, and
			// other spellings keep 0.
			int defualtMode = 0;
			String mode = isActivationSettings.getAttributes()
					.getNamedItem("mode").getNodeValue();
			if (mode.equals("strict"))
				defualtMode = 0;
			else if (mode.equals("Flexible"))
				defualtMode = 1;
			addEnumNode("SUREFOX_MODE_ATTRIBUTE", "Import Mode", ApplicationConstants.SureFox_Mode_Enum,
					0, activationSettings.getIdentifier(),
					instance, defualtMode);
			String actPrefIdType = isActivationSettings.getAttributes()
					.getNamedItem("actPrefIdType").getNodeValue();
			addEnumNode("SUREFOX_ACT_PREF_ID_ATTRIBUTE",
					"Activation Preference",
					ApplicationConstants.SureFox_ActivationPreferenceId_Enum, -1,
					activationSettings.getIdentifier(), instance,
					Integer.parseInt(actPrefIdType));
			// As before, a missing activationcode gives an empty code value, while mode and
			// actPrefIdType must be present.
			Node actCode = isActivationSettings.getAttributes().getNamedItem(
					"activationcode");

			addStringNode("SUREFOX_ACT_CODE_ATTRIBUTE",
					"Activation Code", "",
					activationSettings.getIdentifier(), instance,
					((actCode == null) ? "" : actCode.getNodeValue()));
		}
	}

	/**
	 * Adds a fixed exit page holding a boolean attribute and a password attribute, then a
	 * DisableRule on the password conditioned on the boolean. The boolean's value comes from
	 * Main.get().isDefaultHomeScreen(), not from the element.
	 */
	private static void addSureFoxExitSettings(Commons container,
			final Node isProSettings, List<Value> instance,
			String parentPageId) {

		String strConfigPageID = "SureFox_Exit_Page";
		Page pageID_Settings = new Page(strConfigPageID,
				"Enable SureFox Settings");
		ConfigRegistry.dispatch(pageID_Settings,
				parentPageId);
		final String metadataName_DisplayName = "EXITSETTINGS_SureFox";
		String strPageID = pageID_Settings.getIdentifier();
		boolean isSureFoxExitSettings = false;
		isSureFoxExitSettings = Main.get().isDefaultHomeScreen();
		String strDisplayName = " Enable SureFox";
		addBooleanNode(metadataName_DisplayName,
				strDisplayName, false, strPageID,
				instance, isSureFoxExitSettings);
		final String metadataName_Password = "EXITSETTINGS_SureFoxPassword";
		strDisplayName = " Enable SureFox Password";
		// The password value starts empty whatever the element holds.
		addPasswordNode(metadataName_Password, strDisplayName, "", strPageID,
				instance, "");
		// The rule names the password attribute by a prefixed form of its id; the IsCondition
		// compares the boolean attribute's id with the string true.
		DisableRule conditionRequest = new DisableRule("com_zallaren_surefox:EXITSETTINGS_SureFoxPassword");
		IsCondition conditionData = new IsCondition(metadataName_DisplayName, String.valueOf(true));
		conditionRequest.setConditions(conditionData);
		ConfigRegistry.dispatch(conditionRequest);
	}

	/**
	 * Same layout as addSureFoxExitSettings with its own page, attribute ids and rule target. Both
	 * read the same isDefaultHomeScreen flag, so when both elements are present the two boolean
	 * attributes start with the same value.
	 */
	private static void addSureLockExitSettings(Commons container,
			Node isProSettings, List<Value> instance,
			String parentPageId) {

		String strConfigPageID = "Surelock_Exit_Page";
		Page pageID_Settings = new Page(strConfigPageID,
				"Enable Surelock Settings");
		ConfigRegistry.dispatch(pageID_Settings,
				parentPageId);

		final String metadataName_DisplayName = "EXITSETTINGS_SureLock";
		String strPageID = pageID_Settings.getIdentifier();
		boolean isSureLockExitSettings = false;
		isSureLockExitSettings = Main.get().isDefaultHomeScreen();
		String strDisplayName = " Enable SureLock";
		addBooleanNode(metadataName_DisplayName,
				strDisplayName, false, strPageID,
				instance, isSureLockExitSettings);
		final String metadataName_Password = "EXITSETTINGS_SureLockPassword";
		strDisplayName = " Enable SureLock Password";
		addPasswordNode(metadataName_Password, strDisplayName, "", strPageID,
				instance, "");

		DisableRule conditionRequest = new DisableRule("com_zallaren_surelock:EXITSETTINGS_SureLockPassword");
		IsCondition conditionData = new IsCondition(metadataName_DisplayName, String.valueOf(true));
		conditionRequest.setConditions(conditionData);
		
		ConfigRegistry.dispatch(conditionRequest);
	}

	/**
	 * Recursive core of the conversion. An element whose name is in configInfo, other than one
	 * named surelock in any case, is converted by its ConfigInfo type, and only GROUP continues
	 * into its children, through addGroup. Any other element or document with children is walked
	 * child by child. Leaf elements not in configInfo add nothing. NumberFormatException and
	 * DOMException are caught per call, so bad text stops only the current element, and the
	 * parent's loop goes on to the next sibling; other exceptions propagate to toConfig.
	 */
	protected static void populateNodes(Node metaData,
			Map<String, ConfigInfo> configInfo, Commons container,
			Page configPage, List<Value> instance,
			Map<String, Page> subGroupsOfConfig) {

		try {
			// A Document node is named #document, so unless configInfo holds that key it is walked
			// child by child.
			if((metaData != null) && ((metaData.getNodeType() == Node.ELEMENT_NODE) || (metaData.getNodeType() == Node.DOCUMENT_NODE))){
				
				String metaDataNodeName = metaData.getNodeName();
				// An element named surelock in any case always takes the walking branch, even when
				// configInfo has an entry for it.
				if ((configInfo.containsKey(metaDataNodeName)) && !(metaDataNodeName.equalsIgnoreCase("surelock"))) {
					ConfigInfo configInfoDataPopulateNode = configInfo
							.get(metaDataNodeName);
					
					// getTextContent joins the text of all descendants and does not trim it, so
					// text such as " 5" with a leading space fails Integer.parseInt in the integer
					// and enum cases.
					String metaDataNodeValue = metaData.getTextContent();
					String metaDataParentNodeName = metaData.getParentNode()
							.getNodeName();
			
					switch (configInfoDataPopulateNode.type) {
					// Both integer cases parse the configured default and the element text; a
					// parse failure throws before addIntegerNode runs, so neither definition nor
					// value is added for that element.
					case INTEGER_SLIDER:
						addIntegerNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								Integer.parseInt(configInfoDataPopulateNode.defaultValue),
								configInfoDataPopulateNode.minimumValue,
								configInfoDataPopulateNode.maximumValue,
								configPage.getIdentifier(), true, instance, Integer.parseInt(metaDataNodeValue));
						break;
					case INTEGER_SPIN:
						addIntegerNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								Integer.parseInt(configInfoDataPopulateNode.defaultValue),
								configInfoDataPopulateNode.minimumValue,
								configInfoDataPopulateNode.maximumValue,
								configPage.getIdentifier(), false, instance, Integer.parseInt(metaDataNodeValue));
						break;
					// The element text is the enum's current value; for example text 1 stores
					// EnumValue 1, and the configured default is parsed the same way.
					case ENUM_BOX:
						addEnumNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.ref,
								Integer.parseInt(configInfoDataPopulateNode.defaultValue),
								configPage.getIdentifier(), instance,
								Integer.parseInt(metaDataNodeValue));
						break;
					// parseBoolean never throws: missing or unrecognised text yields false for
					// both the default and the value.
					case BOOLEAN_CKECK:
						addBooleanNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								Boolean.parseBoolean(configInfoDataPopulateNode.defaultValue),
								configPage.getIdentifier(), instance,
								Boolean.parseBoolean(metaDataNodeValue));
		
						// Precondition: subGroupsOfConfig must already contain "ProSettings_Page"
						// when this runs. Otherwise mainPage is null, and mainPage.getIdentifier() throws a
						// NullPointerException that escapes this method.
						if (metaDataNodeName.equals("DisableBottomBar")) {
							// Besides the boolean on configPage, a CheckBox2 with the same id is
							// dispatched with the ProSettings page's identifier as its second
							// argument.
							final Page mainPage = subGroupsOfConfig
									.get("ProSettings_Page");

							ConfigRegistry.dispatch(new CheckBox2(metaDataNodeName),
									mainPage.getIdentifier());
						}
						break;
					// String and password values keep the raw text content, including any
					// surrounding whitespace.
					case STRING_BOX:
						addStringNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.defaultValue,
								configPage.getIdentifier(), instance, metaDataNodeValue);
						break;
					case PASSWORD_BOX:
						addPasswordNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.defaultValue,
								configPage.getIdentifier(), instance, metaDataNodeValue);
						break;
					// The three component cases create a new page, named after the element plus
					// _Page, under configPage on every visit, unlike GROUP, which reuses pages
					// from subGroupsOfConfig.
					case ALLOWED_APPLICATION:
						SurelockComponent.addAllowedApplication(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.getIdentifier()), metaData, configInfo,
								instance);
						break;
					case MANAGE_SHORTCUTS:
						SurelockComponent.addShortcuts(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.getIdentifier()), metaData, configInfo,
								instance);
						break;
					case ALLOWED_WEBSITES:
						SurefoxComponent.addAllowedWebsite(
								container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.getIdentifier()), metaData, configInfo,
								instance);
						break;
					// Same as PASSWORD_BOX except for the definition call and the Value type used
					// in addSHA512PasswordNode.
					case SHA512PASSWORD:
						addSHA512PasswordNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.defaultValue,
								configPage.getIdentifier(), instance, metaDataNodeValue);
						break;
					// The first WHITE_LIST or BLACK_LIST element creates the phonesetting page
					// under the current configPage; later ones reuse that page even when they sit
					// under a different page.
					case WHITE_LIST:
						Page phSetMainPage;
						if (subGroupsOfConfig
								.containsKey("phonesetting")) {
							phSetMainPage = subGroupsOfConfig
									.get("phonesetting");
						} else {
							phSetMainPage = addPage(
									"phonesetting",
									"Phone Settings", configPage.getIdentifier());
						}
						subGroupsOfConfig.put(
								"phonesetting",
								phSetMainPage);
						SurelockComponent.whiteList(container, phSetMainPage,
								metaData, configInfo, instance);
						break;
		
					case BLACK_LIST:
		
						// Like WHITE_LIST, this branch stores the page, so a single
						// "phonesetting" page is reused whichever list entry comes first.
						Page phSetSubPage;
						if (subGroupsOfConfig
								.containsKey("phonesetting")) {
							phSetSubPage = subGroupsOfConfig
									.get("phonesetting");
						} else {
							phSetSubPage = addPage(
									"phonesetting",
									"Phone Settings", configPage.getIdentifier());
						}
						subGroupsOfConfig.put(
								"phonesetting",
								phSetSubPage);
						SurelockComponent.blacklist(container,
								phSetSubPage, metaData, configInfo,
								instance);
						break;
					// The group page id is the element name plus _Page, so an element named
					// Display gives Display_Page, created under configPage only the first time it
					// is seen.
					case GROUP:
						Page groupPage;
		
						if (subGroupsOfConfig.containsKey(metaDataNodeName
								+ "_Page")) {
							groupPage = subGroupsOfConfig.get(metaDataNodeName
									+ "_Page");
						} else {
							groupPage = addPage(metaDataNodeName
									+ "_Page",
									configInfoDataPopulateNode.displayName,
									configPage.getIdentifier());
						}
		
						// The page is put into subGroupsOfConfig before addGroup walks the
						// children, so children find it in the map during the first visit.
						// A later element with the same name reuses the stored page and
						// adds to it.
						subGroupsOfConfig.put(
								metaDataNodeName + "_Page",
								groupPage);
						addGroup(container, groupPage, metaData,
								configInfo, instance, subGroupsOfConfig);
						break;
		
					// The element goes onto a page keyed by its ConfigInfo.subGroupID, shared by
					// every element naming that id, and is converted with the nested
					// subGroupInfo's type, label, default and limits while keeping the element
					// name as its id.
					case SUB_GROUP:
						Page groupPageofsubgroup;
		
						// The page is built with new Page rather than addPage, so it is dispatched
						// only by the call below, which runs once per element that shares the
						// page.
						if (!subGroupsOfConfig
								.containsKey(configInfoDataPopulateNode.subGroupID)) {
							subGroupsOfConfig
									.put(configInfoDataPopulateNode.subGroupID,
											new Page(
													configInfoDataPopulateNode.subGroupID,
													configInfoDataPopulateNode.subGroupLabel));
						}
		
						groupPageofsubgroup = subGroupsOfConfig
								.get(configInfoDataPopulateNode.subGroupID);
						
						ConfigRegistry.dispatch(groupPageofsubgroup,
								configPage.getIdentifier());
						
						// A page stored under this key whose identifier differs from subGroupID
						// skips the conversion, and the element then adds nothing.
						if ((groupPageofsubgroup.getIdentifier()
								.equals(configInfoDataPopulateNode.subGroupID))) {
							// Types not listed here, such as GROUP or the component types, add
							// nothing inside a sub-group; LIST builds its table on the sub-group
							// page.
							switch (configInfoDataPopulateNode.subGroupInfo.type) {
							case INTEGER_SLIDER:
								addIntegerNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										Integer.parseInt(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										configInfoDataPopulateNode.subGroupInfo.minimumValue,
										configInfoDataPopulateNode.subGroupInfo.maximumValue,
										groupPageofsubgroup.getIdentifier(), true,
										instance, Integer.parseInt(metaDataNodeValue));
								break;
		
							case INTEGER_SPIN:
								addIntegerNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										Integer.parseInt(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										configInfoDataPopulateNode.subGroupInfo.minimumValue,
										configInfoDataPopulateNode.subGroupInfo.maximumValue,
										groupPageofsubgroup.getIdentifier(), false,
										instance, Integer.parseInt(metaDataNodeValue));
								break;
		
							case ENUM_BOX:
								addEnumNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.ref,
										Integer.parseInt(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										groupPageofsubgroup.getIdentifier(), instance,
										Integer.parseInt(metaDataNodeValue));
								break;
							case BOOLEAN_CKECK:
								addBooleanNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										Boolean.parseBoolean(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										groupPageofsubgroup.getIdentifier(), instance,
										Boolean.parseBoolean(metaDataNodeValue));
								break;
		
							case STRING_BOX:
								addStringNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.defaultValue,
										groupPageofsubgroup.getIdentifier(), instance,
										metaDataNodeValue);
								break;
		
							case PASSWORD_BOX:
								addPasswordNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.defaultValue,
										groupPageofsubgroup.getIdentifier(), instance,
										metaDataNodeValue);
								break;
							case SHA512PASSWORD:
								addSHA512PasswordNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.defaultValue,
										groupPageofsubgroup.getIdentifier(), instance,
										metaDataNodeValue);
								break;
								
							case LIST:
								addListNode(container,
										groupPageofsubgroup.getIdentifier(), metaData,
										instance);
								break;
		
							}
						}
						break;
					// A LIST element outside a sub-group builds its record under configPage; names
					// addListNode does not know add nothing.
					case LIST:
						addListNode(container, configPage.getIdentifier(), metaData,
								instance);
						break;
					case ALLOWED_WIDGETS:
						SurelockComponent.alloweWidgets(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.getIdentifier()), metaData, configInfo,
								instance);
						break;
					case CATEGORIES:
						SurefoxComponent.addCategories(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.getIdentifier()), metaData, configInfo,
								instance);
						break;
					}
		
		
				} else if (metaData.hasChildNodes()) {
						NodeList nodeList = metaData.getChildNodes();
						// These checks ignore case and need at least one attribute, while the
						// activation helpers repeat the name test case-sensitively. The special
						// pages are added before the element's own children are walked.
						if (metaData.hasAttributes() && metaDataNodeName.equalsIgnoreCase("surelock")) {
							addSureLockExitSettings(container,metaData, instance, configPage.getIdentifier());
							addActivationSettings(container,metaData, instance, configPage.getIdentifier());
						}
						if (metaData.hasAttributes() && metaDataNodeName.equalsIgnoreCase("SureFox")) {
							addSureFoxExitSettings(container,metaData, instance, configPage.getIdentifier());
							addSureFoxActivationSettings(container,metaData, instance, configPage.getIdentifier());
						}
						// Children are converted with the same configPage, since no page is made
						// for an element missing from configInfo.
						for (int i = 0; i < nodeList.getLength(); i++) {
							Node node = nodeList.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE)
								populateNodes(node, configInfo, container, configPage, instance, subGroupsOfConfig);
						}
				}
			}
		} catch (NumberFormatException ex) {
			// Whatever this element added before the failure stays in instance and the registry;
			// nothing is rolled back.
			ex.printStackTrace();
		} catch (DOMException depEx) {
			depEx.printStackTrace();
		}
	}
	
	/**
	 * Returns null after an exception is caught and printed, so callers never receive a partly
	 * built result. subGroupsOfConfig is new for each call, so pages are reused only within one
	 * conversion.
	 */
	public static AppConfig toConfig(Commons container, Page configPage,
			Node metaData,
			Map<String, ConfigInfo> configInfo, String version,
			List<Value> instance) {
		// Order matters: reset, locale, root page, tree walk, container, then getConfig reads the
		// result. The root page is dispatched before the walk, which passes its identifier as the
		// parent of every top-level page.
		try {
			final Map<String, Page> subGroupsOfConfig = new HashMap<String, Page>();
			ConfigRegistry.reset();
			ConfigRegistry.dispatch("en-US",
					"locale");

			ConfigRegistry.dispatch(configPage);

			populateNodes(metaData, configInfo, container, configPage,
					instance, subGroupsOfConfig);

			// The container is dispatched only after the walk, once populateNodes and its helpers
			// have added their structs and enum lists to it.
			ConfigRegistry.dispatch(container);
		} catch (Exception e) {
			// Any exception that escapes populateNodes lands here, such as a NullPointerException
			// from a missing attribute or page; instance may already hold values from the partial
			// walk even though null is returned.
			e.printStackTrace();
			return null;
		}
		// Reached when no exception escaped; a NumberFormatException or DOMException caught inside
		// populateNodes still ends here with those elements left out.
		return ConfigRegistry.getConfig();
	}

}
