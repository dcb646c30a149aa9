package com.zallaren.datalogic.dxucomponent;

import com.a.a.c.a.a;
import com.a.a.c.a.e;
import com.a.a.c.b_2;
import com.a.a.c.d.t;
import com.a.a.c.f.d;
import com.a.a.c.f.h;
import com.a.a.c.f.k;
import com.a.a.c.f.n;
import com.a.a.c.f.o;
import com.a.a.c.f.p;
import com.a.a.c.f.u;
import com.a.a.c.g.f;
import com.a.a.c.g.l;
import com.a.a.c.g.r;
import com.a.a.c.j;
import com.dorbenor.client.crypto.b;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Converter {

	/**
	 * Builds the SureLock activation page from the attributes of an element named exactly
	 * "surelock". "mode" and "actPrefIdType" must be present. If one is missing, getNamedItem
	 * returns null, and getNodeValue then throws a NullPointerException that populateNodes does
	 * not catch. A non-integer actPrefIdType throws NumberFormatException after the mode entry has
	 * been appended, so the activation code entry is not added.
	 */
	private static void addActivationSettings(a container,
			Node isActivationSettings, List<u> instance,
			String parentPageId) {
		if (isActivationSettings.getNodeType() == Node.ELEMENT_NODE && isActivationSettings.getNodeName().equals("surelock")) {

			String strActivationPageID = "Surelock_Activation_Page";
			final l activationSettings = new l(strActivationPageID,
					"Surelock Activation");

			j.a(activationSettings,
					parentPageId);

			b.a(container, ApplicationConstants.Mode_Enum,
					0, new String[] { "Strict", "Flexible" });
			// Labels and values pair by position: "None" is -1, "IMEI" 0, and so on up to "Guid"
			// 4. The -1 default below therefore means "None". actPrefIdType is passed through
			// unchecked, so a value outside -1 to 4 has no label.
			b.a(container,
					ApplicationConstants.ActivationPreferenceId_Enum, new String[] { "None", "IMEI", "IMSI",
							"Wi-fi Mac", "Bluetooth-Mac", "Guid" },
					new int[] { -1, 0, 1, 2, 3, 4 });

			int defualtMode = 0;
			String mode = isActivationSettings.getAttributes()
					.getNamedItem("mode").getNodeValue();
			// The comparison is case-sensitive. Only "Flexible" gives 1; "strict", "flexible" or
			// any other text leaves the value at 0.
			if (mode.equals("strict"))
				defualtMode = 0;
			else if (mode.equals("Flexible"))
				defualtMode = 1;
			addEnumNode("SURELOCK_MODE_ATTRIBUTE", "Import Mode", ApplicationConstants.Mode_Enum,
					0, activationSettings.a(),
					instance, defualtMode);
			String actPrefIdType = isActivationSettings.getAttributes()
					.getNamedItem("actPrefIdType").getNodeValue();
			addEnumNode("SURELOCK_ACT_PREF_ID_ATTRIBUTE",
					"Activation Preference",
					ApplicationConstants.ActivationPreferenceId_Enum, -1,
					activationSettings.a(), instance,
					Integer.parseInt(actPrefIdType));
			Node actCode = isActivationSettings.getAttributes().getNamedItem(
					"activationcode");

			// A missing activationcode attribute becomes an empty string rather than an error.
			addStringNode("SURELOCK_ACT_CODE_ATTRIBUTE",
					"Activation Code", "",
					activationSettings.a(), instance,
					((actCode == null) ? "" : actCode.getNodeValue()));
		}
	}

	private static void addBooleanNode(String id, String displayName,
			boolean defaultValue, String parentPageName,
			List<u> instance, boolean boolNodeValue) {
		b.a(id, displayName, defaultValue, parentPageName);
		instance.add(new d(id, boolNodeValue));
	}
	
	/**
	 * Each add*Node helper pairs one b call with one value appended to instance under the same id,
	 * so the two always carry the same id.
	 */
	public static void addEnumNode(String id, String displayName,
			String ref, int defaultValue, String parentPageName,
			List<u> instance, int enumNodeValue) {
		b.a(id, displayName, ref, defaultValue, parentPageName);
		instance.add(new h(id, enumNodeValue));
	}

	/**
	 * Only element children are processed; text, comments and whitespace between elements are
	 * skipped. A null page or node, or any other node type, adds nothing.
	 */
	private static void addGroup(a container, l configPage,
			Node nodeInfo, Map<String, ConfigInfo> configInfo,
			List<u> instance, Map<String, l> subGroupsOfConfig) {
	    if((configPage != null) && (nodeInfo != null) && 
                ((nodeInfo.getNodeType() == Node.ELEMENT_NODE) || (nodeInfo.getNodeType() == Node.DOCUMENT_NODE))) {
            NodeList nodeList = nodeInfo.getChildNodes();
            int noOfNodes = nodeList.getLength();
            for (int loop = 0; loop < noOfNodes; loop++) {
                Node childNode = nodeList.item(loop);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                    populateNodes(childNode, configInfo, container, configPage, instance, subGroupsOfConfig);
                }
            }
        }
	}

	/**
	 * isSlider is true only for INTEGER_SLIDER entries. intNodeValue is appended as given, without
	 * checking it against minimum or maximum.
	 */
	public static void addIntegerNode(String id, String displayName,
			int defaultValue, int minimum, int maximum,
			String parentPageName, boolean isSlider,
			List<u> instance, int intNodeValue) {
		b.a(id, displayName, defaultValue,
				minimum, maximum,
				parentPageName, isSlider);
		instance.add(new k(id,
				intNodeValue));
	}

	/**
	 * Builds one list structure for a known element name; any other name, or a non-element,
	 * returns with nothing added. In each branch one field id appears in three places: the struct
	 * column, every row value and the request column, for example "SCHEDULE_RESTART_DAYS". The
	 * struct name likewise appears in both the struct and the request. These literals must stay
	 * equal. Parent names match exactly, except DaysOfTheWeekAnalyticsScheduleExp, which ignores
	 * case; child names always ignore case.
	 */
	private static void addListNode(a container,
			String parentPageId, Node listNode,
			List<u> instance) {
		if (listNode == null) {
			return;
		}
		
		if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("ScheduledRestartAppDays")) {
			// create the structure
			e schdstruct = new e();
			schdstruct.a("SCHEDULE_RESTART_STRUCT");
			schdstruct.a(new t("Days",
					"SCHEDULE_RESTART_DAYS"));

			container.a(schdstruct);
			String strMetaDataName = listNode.getNodeName();
			com.a.a.c.f.a scheduleDays = new com.a.a.c.f.a(strMetaDataName);
			NodeList childSchdeduleRestrt = listNode.getChildNodes();
			for (int index = 0; index < childSchdeduleRestrt.getLength(); index++) {
				Node nodeAppName = childSchdeduleRestrt.item(index);
				if (nodeAppName.getNodeType() == Node.ELEMENT_NODE) {
					com.a.a.c.f.l row = new com.a.a.c.f.l();
					// Each matching <Days> child becomes one row. Empty text is not filtered here,
					// unlike in allowedpackages.
					if (nodeAppName.getNodeName().equalsIgnoreCase("Days")) {
						row.a(new p(
								"SCHEDULE_RESTART_DAYS", XmlHelper
										.getTextValue(nodeAppName)));
						scheduleDays.a(row);
					}
				}
			}
			
			// now add values to the request
			r schdRestartRequest = b
					.a(strMetaDataName, "Schedule App Restart Days",
							"SCHEDULE_RESTART_STRUCT", 
							null, parentPageId);
			
			schdRestartRequest.a(new f("SCHEDULE_RESTART_DAYS"));
			
			j.a(schdRestartRequest);
			
			instance.add(scheduleDays);
		}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("ScheduledRebootDays")) {
			// create the structure
			e schdstruct = new e();
			schdstruct.a("SCHEDULE_REBOOT_STRUCT");
			schdstruct.a(new t("Days",
					"SCHEDULE_REBOOT_DAYS"));
			container.a(schdstruct);

			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			com.a.a.c.f.a scheduleDays = new com.a.a.c.f.a(strMetaDataName);

			// add scheduled reboot days to the list
			NodeList childSchedulereboot = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < childSchedulereboot.getLength(); intIterator++) {
				Node rebootDaysNode = childSchedulereboot.item(intIterator);
				if (rebootDaysNode.getNodeType() == Node.ELEMENT_NODE) {
					com.a.a.c.f.l row = new com.a.a.c.f.l();
					if (rebootDaysNode.getNodeName().equalsIgnoreCase("Days")) {
						row.a(new p(
								"SCHEDULE_REBOOT_DAYS", XmlHelper
										.getTextValue(rebootDaysNode)));
						scheduleDays.a(row);
					}
				}
			}

			// now add values to the request
			r schdRebootRequest = b
					.a(strMetaDataName,
							"Schedule Reboot Days",
							"SCHEDULE_REBOOT_STRUCT", null,
							parentPageId);
			
			schdRebootRequest.a(new f("SCHEDULE_REBOOT_DAYS"));
			
			j.a(schdRebootRequest);
			instance.add(scheduleDays);
		}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("CleanUpDays")) {
			// create the structure
			e schdstruct = new e();
			schdstruct.a("CLEAN_UP_STRUCT");
			schdstruct.a(new t("Days", "CLEAN_UP_DAYS"));
			container.a(schdstruct);

			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			com.a.a.c.f.a days = new com.a.a.c.f.a(strMetaDataName);

			// add scheduled days data to the structure
			NodeList nodes = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodes.getLength(); intIterator++) {
				Node node = nodes.item(intIterator);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					com.a.a.c.f.l row = new com.a.a.c.f.l();
					// This list expects singular "Day" children, not "Days".
					if (node.getNodeName().equalsIgnoreCase("Day")) {
						row.a(new p(
								"CLEAN_UP_DAYS", XmlHelper
										.getTextValue(node)));
						days.a(row);
					}
				}
			}

			// now add values to the request
			r request = b
					.a(strMetaDataName,
							"Schedule CleanUp Days",
							"CLEAN_UP_STRUCT", null,
							parentPageId);
			
			request.a(new f("CLEAN_UP_DAYS"));
			j.a(request);
			instance.add(days);
		}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equalsIgnoreCase("DaysOfTheWeekAnalyticsScheduleExp")) {
			// create the structure
			e schdstruct = new e();
			schdstruct.a("ANALYTICS_STRUCT");
			schdstruct.a(new com.a.a.c.d.d("Sunday", "ANALYTICS_SUNDAY"));
			schdstruct.a(new com.a.a.c.d.d("Monday", "ANALYTICS_MONDAY"));
			schdstruct.a(new com.a.a.c.d.d("Tuesday", "ANALYTICS_TUESDAY"));
			schdstruct.a(new com.a.a.c.d.d("Wednesday", "ANALYTICS_WEDNESDAY"));
			schdstruct.a(new com.a.a.c.d.d("Thursday", "ANALYTICS_THURSDAY"));
			schdstruct.a(new com.a.a.c.d.d("Friday", "ANALYTICS_FRIDAY"));
			schdstruct.a(new com.a.a.c.d.d("Saturday", "ANALYTICS_SATURDAY"));
			
			container.a(schdstruct);
			
			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			com.a.a.c.f.a scheduleDays = new com.a.a.c.f.a(strMetaDataName);
			// All seven flags share a single row, so the list always holds exactly one row, even
			// when no day child matches. A day missing from the XML is absent from the row, and a
			// repeated day is added twice.
			com.a.a.c.f.l row = new com.a.a.c.f.l();
			// add analytics scheduled days data to the structure
			NodeList nodeListWeekNode = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodeListWeekNode.getLength(); intIterator++) {
				Node nodeDayOfWeek = nodeListWeekNode.item(intIterator);
				if (nodeDayOfWeek.getNodeType() == Node.ELEMENT_NODE) {
					d value;
					if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Sunday")) {
						// Boolean.parseBoolean gives true only for "true" in any letter case.
						// Other text, including "yes" or "1", gives false.
						value = new d("ANALYTICS_SUNDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Monday")) {
						value = new d("ANALYTICS_MONDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Tuesday")) {
						value = new d("ANALYTICS_TUESDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Wednesday")) {
						value = new d("ANALYTICS_WEDNESDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Thursday")) {
						value = new d("ANALYTICS_THURSDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Friday")) {
						value = new d("ANALYTICS_FRIDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Saturday")) {
						value = new d("ANALYTICS_SATURDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					} else {
						continue;
					}
					  
					row.a(value);
					
				}
			}

				scheduleDays.a(row);
				r schdAnalyticsRequest= b
						.a(strMetaDataName,"Days of the week",
						"ANALYTICS_STRUCT", null,
							parentPageId);
				schdAnalyticsRequest.a(new com.a.a.c.g.d("ANALYTICS_SUNDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("ANALYTICS_MONDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("ANALYTICS_TUESDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("ANALYTICS_WEDNESDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("ANALYTICS_THURSDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("ANALYTICS_FRIDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("ANALYTICS_SATURDAY"));
				
				j.a(schdAnalyticsRequest);
				instance.add(scheduleDays);
			}
		
		else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("allowedpackages")) {
			// create the structure
			e schdstruct = new e();
			schdstruct.a("ALLOWED_PACKAGE_STRUCT");
			schdstruct.a(new t("Package", "ALLOWED_PACKAGES"));

			container.a(schdstruct);

			String strMetaDataName = listNode.getNodeName();
			com.a.a.c.f.a allowedApplicationList = new com.a.a.c.f.a(
					strMetaDataName);
			// add all allowed package names.
			NodeList childNodes = listNode.getChildNodes();
			for (int loop = 0; loop < childNodes.getLength(); loop++) {
				Node nodeName = childNodes.item(loop);
				if (nodeName.getNodeType() == Node.ELEMENT_NODE) {
					com.a.a.c.f.l row = new com.a.a.c.f.l();
					if (nodeName.getNodeName().equalsIgnoreCase("package")) {
						String name = XmlHelper
								.getTextValue(nodeName);
						// Blank package names are skipped, so an empty <package/> adds no row.
						if (!DxuUtility.isNullOrEmpty(name)) {
							row.a(new p("ALLOWED_PACKAGES",
									name));
							allowedApplicationList.a(row);
						}
					}
				}
			}			
			// now add values to the request
			r allowedAppRequest = b
					.a(strMetaDataName, "Allowed Applications",
							"ALLOWED_PACKAGE_STRUCT", null,
							parentPageId);
			
			allowedAppRequest.a(new f("ALLOWED_PACKAGES"));
			
			j.a(allowedAppRequest);
			
			instance.add(allowedApplicationList);
		} else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("daysOfTheWeek")) {
			// create the structure
			e schdstruct = new e();
			schdstruct.a("PREVENT_SUSPEND_STRUCT");
			schdstruct.a(new com.a.a.c.d.d("Sunday", "PREVENT_SUSPEND_SUNDAY"));
			schdstruct.a(new com.a.a.c.d.d("Monday", "PREVENT_SUSPEND_MONDAY"));
			schdstruct.a(new com.a.a.c.d.d("Tuesday", "PREVENT_SUSPEND_TUESDAY"));
			schdstruct.a(new com.a.a.c.d.d("Wednesday", "PREVENT_SUSPEND_WEDNESDAY"));
			schdstruct.a(new com.a.a.c.d.d("Thursday", "PREVENT_SUSPEND_THURSDAY"));
			schdstruct.a(new com.a.a.c.d.d("Friday", "PREVENT_SUSPEND_FRIDAY"));
			schdstruct.a(new com.a.a.c.d.d("Saturday", "PREVENT_SUSPEND_SATURDAY"));
			
			container.a(schdstruct);
			
			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			com.a.a.c.f.a scheduleDays = new com.a.a.c.f.a(strMetaDataName);
			// Same single-row layout as the analytics days above, using the PREVENT_SUSPEND ids.
			com.a.a.c.f.l row = new com.a.a.c.f.l();
			// add PreventSuspend scheduled days data to the structure
			NodeList nodeListWeekNode = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodeListWeekNode.getLength(); intIterator++) {
				Node nodeDayOfWeek = nodeListWeekNode.item(intIterator);
				if (nodeDayOfWeek.getNodeType() == Node.ELEMENT_NODE) {
					d value;
					if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Sunday")) {
						value = new d("PREVENT_SUSPEND_SUNDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Monday")) {
						value = new d("PREVENT_SUSPEND_MONDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Tuesday")) {
						value = new d("PREVENT_SUSPEND_TUESDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Wednesday")) {
						value = new d("PREVENT_SUSPEND_WEDNESDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Thursday")) {
						value = new d("PREVENT_SUSPEND_THURSDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Friday")) {
						value = new d("PREVENT_SUSPEND_FRIDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					}
					else if (nodeDayOfWeek.getNodeName().equalsIgnoreCase("Saturday")) {
						value = new d("PREVENT_SUSPEND_SATURDAY", Boolean.parseBoolean(XmlHelper
								.getTextValue(nodeDayOfWeek)));
					} else {
						continue;
					}
					  
					row.a(value);
					
				}
			}

				scheduleDays.a(row);
				r schdAnalyticsRequest= b
						.a(strMetaDataName,"Days of the week",
						"PREVENT_SUSPEND_STRUCT", null,
							parentPageId);
				schdAnalyticsRequest.a(new com.a.a.c.g.d("PREVENT_SUSPEND_SUNDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("PREVENT_SUSPEND_MONDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("PREVENT_SUSPEND_TUESDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("PREVENT_SUSPEND_WEDNESDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("PREVENT_SUSPEND_THURSDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("PREVENT_SUSPEND_FRIDAY"));
				schdAnalyticsRequest.a(new com.a.a.c.g.d("PREVENT_SUSPEND_SATURDAY"));

				j.a(schdAnalyticsRequest);
				instance.add(scheduleDays);
		} else if (listNode.getNodeType() == Node.ELEMENT_NODE && listNode.getNodeName().equals("DisabledApplications")) {
			// create the structure
			e schdstruct = new e();
			schdstruct.a("DISABLE_APPLICATION_STRUCT");
			schdstruct.a(new t("Package Name", "DISABLE_APPLICATIONS"));
			container.a(schdstruct);

			// add data to the group
			String strMetaDataName = listNode.getNodeName();
			com.a.a.c.f.a scheduleDays = new com.a.a.c.f.a(strMetaDataName);

			// add disabled package names to the list
			NodeList nodes = listNode.getChildNodes();
			for (int intIterator = 0; intIterator < nodes.getLength(); intIterator++) {
				Node node = nodes.item(intIterator);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					com.a.a.c.f.l row = new com.a.a.c.f.l();
					if (node.getNodeName().equalsIgnoreCase("PackageName")) {
						row.a(new p(
								"DISABLE_APPLICATIONS", XmlHelper
								.getTextValue(node)));
						scheduleDays.a(row);
					}
				}
			}

			// now add values to the request
			r request = b
					.a(strMetaDataName, "Disable Applications",
							"DISABLE_APPLICATION_STRUCT", null,
							parentPageId);
			request.a(new f("DISABLE_APPLICATIONS"));
			j.a(request);
			instance.add(scheduleDays);
		} else {
			return;
		}
	}

	/**
	 * Every call builds a new page for dxuID; no existing page with the same id is looked up.
	 */
	public static l addPage(String dxuID, String displayName,
			String parentDxuId) {
		final l page = new l(dxuID, displayName);
		j.a(page, parentDxuId);
		return page;
	}

	public static void addPasswordNode(String id, String displayName,
			String defaultValue, String parentPageName,
			List<u> instance, String passwordValue) {
		b.a(id, displayName, defaultValue, parentPageName);
		instance.add(new n(id, passwordValue));
	}

	/**
	 * Uses b.c and o where addPasswordNode uses b.a and n. passwordValue is passed unchanged.
	 */
	private static void addSHA512PasswordNode(String id, String displayName,
			String defaultValue, String parentPageName,
			List<u> instance, String passwordValue) {
		b.c(id, displayName, defaultValue, parentPageName);
		instance.add(new o(id, passwordValue));
	}
	
	public static void addStringNode(String id, String displayName,
			String defaultValue, String parentPageName,
			List<u> instance, String strNodeValue) {
		b.b(id, displayName, defaultValue, parentPageName);
		instance.add(new p(id, strNodeValue));
	}

	/**
	 * Same steps as addActivationSettings, but with the SureFox page, ids and enum refs. The mode
	 * and actPrefIdType attributes are required in the same way.
	 */
	private static void addSureFoxActivationSettings(a container,
			Node isActivationSettings, List<u> instance,
			String parentPageId) {
		if (isActivationSettings.getNodeType() == Node.ELEMENT_NODE && isActivationSettings.getNodeName().equals("SureFox")) {

			String strActivationPageID = "SureFox_Activation_Page";
			final l activationSettings = new l(strActivationPageID,
					"SureFox Activation");

			j.a(activationSettings,
					parentPageId);

			b.a(container, ApplicationConstants.SureFox_Mode_Enum, 0,
					new String[] { "Strict", "Flexible" });
			b.a(container,
					ApplicationConstants.SureFox_ActivationPreferenceId_Enum, new String[] { "None", "IMEI", "IMSI",
							"Wi-fi Mac", "Bluetooth-Mac", "Guid" },
					new int[] { -1, 0, 1, 2, 3, 4 });

			int defualtMode = 0;
			String mode = isActivationSettings.getAttributes()
					.getNamedItem("mode").getNodeValue();
			if (mode.equals("strict"))
				defualtMode = 0;
			else if (mode.equals("Flexible"))
				defualtMode = 1;
			addEnumNode("SUREFOX_MODE_ATTRIBUTE", "Import Mode", ApplicationConstants.SureFox_Mode_Enum,
					0, activationSettings.a(),
					instance, defualtMode);
			String actPrefIdType = isActivationSettings.getAttributes()
					.getNamedItem("actPrefIdType").getNodeValue();
			addEnumNode("SUREFOX_ACT_PREF_ID_ATTRIBUTE",
					"Activation Preference",
					ApplicationConstants.SureFox_ActivationPreferenceId_Enum, -1,
					activationSettings.a(), instance,
					Integer.parseInt(actPrefIdType));
			Node actCode = isActivationSettings.getAttributes().getNamedItem(
					"activationcode");

			addStringNode("SUREFOX_ACT_CODE_ATTRIBUTE",
					"Activation Code", "",
					activationSettings.a(), instance,
					((actCode == null) ? "" : actCode.getNodeValue()));
		}
	}

	/**
	 * The enable flag comes from Main.get().isDefaultHomeScreen(), not from the XML, and the
	 * password entry is always appended empty.
	 */
	private static void addSureFoxExitSettings(a container,
			final Node isProSettings, List<u> instance,
			String parentPageId) {

		String strConfigPageID = "SureFox_Exit_Page";
		l pageID_Settings = new l(strConfigPageID,
				"Enable SureFox Settings");
		j.a(pageID_Settings,
				parentPageId);
		final String metadataName_DisplayName = "EXITSETTINGS_SureFox";
		String strPageID = pageID_Settings.a();
		boolean isSureFoxExitSettings = false;
		isSureFoxExitSettings = Main.get().isDefaultHomeScreen();
		String strDisplayName = " Enable SureFox";
		addBooleanNode(metadataName_DisplayName,
				strDisplayName, false, strPageID,
				instance, isSureFoxExitSettings);
		final String metadataName_Password = "EXITSETTINGS_SureFoxPassword";
		strDisplayName = " Enable SureFox Password";
		addPasswordNode(metadataName_Password, strDisplayName, "", strPageID,
				instance, "");
		// The condition id ends with metadataName_Password, and the data pairs
		// metadataName_DisplayName with "true". Renaming either constant means changing these
		// literals too.
		com.a.a.c.e.h conditionRequest = new com.a.a.c.e.h("com_zallaren_surefox:EXITSETTINGS_SureFoxPassword");
		com.a.a.c.e.k conditionData = new com.a.a.c.e.k(metadataName_DisplayName, String.valueOf(true));
		conditionRequest.a(conditionData);
		j.a(conditionRequest);
	}

	/**
	 * The SureLock counterpart of addSureFoxExitSettings, with the same value sources and the same
	 * constant-to-literal coupling at the condition below.
	 */
	private static void addSureLockExitSettings(a container,
			Node isProSettings, List<u> instance,
			String parentPageId) {

		String strConfigPageID = "Surelock_Exit_Page";
		l pageID_Settings = new l(strConfigPageID,
				"Enable Surelock Settings");
		j.a(pageID_Settings,
				parentPageId);

		final String metadataName_DisplayName = "EXITSETTINGS_SureLock";
		String strPageID = pageID_Settings.a();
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

		com.a.a.c.e.h conditionRequest = new com.a.a.c.e.h("com_zallaren_surelock:EXITSETTINGS_SureLockPassword");
		com.a.a.c.e.k conditionData = new com.a.a.c.e.k(metadataName_DisplayName, String.valueOf(true));
		conditionRequest.a(conditionData);
		
		j.a(conditionRequest);
	}

	/**
	 * Walks one DOM node and appends values to instance in document order. If the name is in
	 * configInfo, the node is handled by its type. Any other element with children is descended
	 * into. Elements in neither case, such as empty unknown tags, add nothing. Each call has its
	 * own try block, so a NumberFormatException or DOMException stops only the node that raised
	 * it. The parent loop then moves on to the next sibling, and values already appended stay in
	 * instance. Other runtime exceptions, such as a NullPointerException, are not caught here and
	 * reach toConfig.
	 */
	protected static void populateNodes(Node metaData,
			Map<String, ConfigInfo> configInfo, a container,
			l configPage, List<u> instance,
			Map<String, l> subGroupsOfConfig) {

		try {
			if((metaData != null) && ((metaData.getNodeType() == Node.ELEMENT_NODE) || (metaData.getNodeType() == Node.DOCUMENT_NODE))){
				
				String metaDataNodeName = metaData.getNodeName();
				// "surelock" is excluded even when configInfo lists it, so that element always
				// takes the child-walk branch below, where its exit and activation settings are
				// built. "SureFox" has no such exclusion: if configInfo holds that name, the
				// branch below never runs for it.
				if ((configInfo.containsKey(metaDataNodeName)) && !(metaDataNodeName.equalsIgnoreCase("surelock"))) {
					ConfigInfo configInfoDataPopulateNode = configInfo
							.get(metaDataNodeName);
					
					// getTextContent joins the text of all descendants, so a numeric value element
					// must hold only its own digits. Surrounding whitespace, as in " 5 ", makes
					// Integer.parseInt throw.
					String metaDataNodeValue = metaData.getTextContent();
					String metaDataParentNodeName = metaData.getParentNode()
							.getNodeName();
			
					switch (configInfoDataPopulateNode.type) {
					case INTEGER_SLIDER:
						// Arguments are evaluated left to right, so the default is parsed before
						// the node value. A non-numeric default in configInfo aborts this node
						// even when the XML value is valid. Neither value is clamped to
						// minimumValue or maximumValue here.
						addIntegerNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								Integer.parseInt(configInfoDataPopulateNode.defaultValue),
								configInfoDataPopulateNode.minimumValue,
								configInfoDataPopulateNode.maximumValue,
								configPage.a(), true, instance, Integer.parseInt(metaDataNodeValue));
						break;
					case INTEGER_SPIN:
						addIntegerNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								Integer.parseInt(configInfoDataPopulateNode.defaultValue),
								configInfoDataPopulateNode.minimumValue,
								configInfoDataPopulateNode.maximumValue,
								configPage.a(), false, instance, Integer.parseInt(metaDataNodeValue));
						break;
					case ENUM_BOX:
						addEnumNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.ref,
								Integer.parseInt(configInfoDataPopulateNode.defaultValue),
								configPage.a(), instance,
								Integer.parseInt(metaDataNodeValue));
						break;
					case BOOLEAN_CKECK:
						addBooleanNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								Boolean.parseBoolean(configInfoDataPopulateNode.defaultValue),
								configPage.a(), instance,
								Boolean.parseBoolean(metaDataNodeValue));
		
						// Precondition: subGroupsOfConfig must already contain "ProSettings_Page"
						// when this runs. Otherwise mainPage is null, and mainPage.a() throws a
						// NullPointerException that escapes this method.
						if (metaDataNodeName.equals("DisableBottomBar")) {
							final l mainPage = subGroupsOfConfig
									.get("ProSettings_Page");

							j.a(new com.a.a.c.g.d(metaDataNodeName),
									mainPage.a());
						}
						break;
					case STRING_BOX:
						addStringNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.defaultValue,
								configPage.a(), instance, metaDataNodeValue);
						break;
					case PASSWORD_BOX:
						addPasswordNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.defaultValue,
								configPage.a(), instance, metaDataNodeValue);
						break;
					// Each occurrence calls addPage with metaDataNodeName + "_Page", so "Apps"
					// becomes "Apps_Page". Unlike GROUP, no existing page is looked up.
					case ALLOWED_APPLICATION:
						SurelockComponent.addAllowedApplication(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.a()), metaData, configInfo,
								instance);
						break;
					case MANAGE_SHORTCUTS:
						SurelockComponent.addShortcuts(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.a()), metaData, configInfo,
								instance);
						break;
					case ALLOWED_WEBSITES:
						SurefoxComponent.addAllowedWebsite(
								container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.a()), metaData, configInfo,
								instance);
						break;
					case SHA512PASSWORD:
						addSHA512PasswordNode(metaDataNodeName,
								configInfoDataPopulateNode.displayName,
								configInfoDataPopulateNode.defaultValue,
								configPage.a(), instance, metaDataNodeValue);
						break;
					case WHITE_LIST:
						l phSetMainPage;
						// One "phonesetting" page is reused and stored, so later WHITE_LIST
						// entries attach to the same page.
						if (subGroupsOfConfig
								.containsKey("phonesetting")) {
							phSetMainPage = subGroupsOfConfig
									.get("phonesetting");
						} else {
							phSetMainPage = addPage(
									"phonesetting",
									"Phone Settings", configPage.a());
						}
						subGroupsOfConfig.put(
								"phonesetting",
								phSetMainPage);
						SurelockComponent.whiteList(container, phSetMainPage,
								metaData, configInfo, instance);
						break;
		
					case BLACK_LIST:
		
						// Unlike WHITE_LIST, this branch does not store the page. Reuse of a
						// single "phonesetting" page depends on a WHITE_LIST entry having been
						// processed first; otherwise every BLACK_LIST entry calls addPage again.
						l phSetSubPage;
						if (subGroupsOfConfig
								.containsKey("phonesetting")) {
							phSetSubPage = subGroupsOfConfig
									.get("phonesetting");
						} else {
							phSetSubPage = addPage(
									"phonesetting",
									"Phone Settings", configPage.a());
						}
						SurelockComponent.blacklist(container,
								phSetSubPage, metaData, configInfo,
								instance);
						break;
					case GROUP:
						l groupPage;
		
						if (subGroupsOfConfig.containsKey(metaDataNodeName
								+ "_Page")) {
							groupPage = subGroupsOfConfig.get(metaDataNodeName
									+ "_Page");
						} else {
							groupPage = addPage(metaDataNodeName
									+ "_Page",
									configInfoDataPopulateNode.displayName,
									configPage.a());
						}
		
						// The page is put into subGroupsOfConfig only after addGroup has walked
						// the children, so children do not find it in the map during the first
						// visit. A later element with the same name reuses the stored page and
						// adds to it.
						addGroup(container, groupPage, metaData,
								configInfo, instance, subGroupsOfConfig);
						subGroupsOfConfig.put(
								metaDataNodeName + "_Page",
								groupPage);
						break;
		
					case SUB_GROUP:
						l groupPageofsubgroup;
		
						// One page object per subGroupID is created and kept, so sibling entries
						// sharing the ID land on the same page. The call below runs for every such
						// entry, not only the first.
						if (!subGroupsOfConfig
								.containsKey(configInfoDataPopulateNode.subGroupID)) {
							subGroupsOfConfig
									.put(configInfoDataPopulateNode.subGroupID,
											new l(
													configInfoDataPopulateNode.subGroupID,
													configInfoDataPopulateNode.subGroupLabel));
						}
		
						groupPageofsubgroup = subGroupsOfConfig
								.get(configInfoDataPopulateNode.subGroupID);
						
						j.a(groupPageofsubgroup,
								configPage.a());
						
						if ((groupPageofsubgroup.a()
								.equals(configInfoDataPopulateNode.subGroupID))) {
							// Only the inner types listed here are handled. Any other
							// subGroupInfo.type, such as GROUP or ALLOWED_APPLICATION, adds
							// nothing.
							switch (configInfoDataPopulateNode.subGroupInfo.type) {
							case INTEGER_SLIDER:
								addIntegerNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										Integer.parseInt(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										configInfoDataPopulateNode.subGroupInfo.minimumValue,
										configInfoDataPopulateNode.subGroupInfo.maximumValue,
										groupPageofsubgroup.a(), true,
										instance, Integer.parseInt(metaDataNodeValue));
								break;
		
							case INTEGER_SPIN:
								addIntegerNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										Integer.parseInt(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										configInfoDataPopulateNode.subGroupInfo.minimumValue,
										configInfoDataPopulateNode.subGroupInfo.maximumValue,
										groupPageofsubgroup.a(), false,
										instance, Integer.parseInt(metaDataNodeValue));
								break;
		
							case ENUM_BOX:
								addEnumNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.ref,
										Integer.parseInt(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										groupPageofsubgroup.a(), instance,
										Integer.parseInt(metaDataNodeValue));
								break;
							case BOOLEAN_CKECK:
								addBooleanNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										Boolean.parseBoolean(configInfoDataPopulateNode.subGroupInfo.defaultValue),
										groupPageofsubgroup.a(), instance,
										Boolean.parseBoolean(metaDataNodeValue));
								break;
		
							case STRING_BOX:
								addStringNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.defaultValue,
										groupPageofsubgroup.a(), instance,
										metaDataNodeValue);
								break;
		
							case PASSWORD_BOX:
								addPasswordNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.defaultValue,
										groupPageofsubgroup.a(), instance,
										metaDataNodeValue);
								break;
							case SHA512PASSWORD:
								addSHA512PasswordNode(
										metaDataNodeName,
										configInfoDataPopulateNode.subGroupInfo.displayName,
										configInfoDataPopulateNode.subGroupInfo.defaultValue,
										groupPageofsubgroup.a(), instance,
										metaDataNodeValue);
								break;
								
							case LIST:
								addListNode(container,
										groupPageofsubgroup.a(), metaData,
										instance);
								break;
		
							}
						}
						break;
					case LIST:
						addListNode(container, configPage.a(), metaData,
								instance);
						break;
					case ALLOWED_WIDGETS:
						SurelockComponent.alloweWidgets(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.a()), metaData, configInfo,
								instance);
						break;
					case CATEGORIES:
						SurefoxComponent.addCategories(container,
								addPage(metaDataNodeName + "_Page",
										configInfoDataPopulateNode.displayName,
										configPage.a()), metaData, configInfo,
								instance);
						break;
					}
		
		
				} else if (metaData.hasChildNodes()) {
						NodeList nodeList = metaData.getChildNodes();
						// hasAttributes is required, so a bare <surelock> element gets no exit or
						// activation pages. The name test here ignores case, but
						// addActivationSettings matches "surelock" exactly. A "SureLock" element
						// therefore gets exit settings and no activation page. Likewise,
						// addSureFoxActivationSettings matches "SureFox" exactly.
						if (metaData.hasAttributes() && metaDataNodeName.equalsIgnoreCase("surelock")) {
							addSureLockExitSettings(container,metaData, instance, configPage.a());
							addActivationSettings(container,metaData, instance, configPage.a());
						}
						if (metaData.hasAttributes() && metaDataNodeName.equalsIgnoreCase("SureFox")) {
							addSureFoxExitSettings(container,metaData, instance, configPage.a());
							addSureFoxActivationSettings(container,metaData, instance, configPage.a());
						}
						// The attribute-driven entries above are appended before the children are
						// walked, so they come before the child values in instance.
						for (int i = 0; i < nodeList.getLength(); i++) {
							Node node = nodeList.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE)
								populateNodes(node, configInfo, container, configPage, instance, subGroupsOfConfig);
						}
				}
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (DOMException depEx) {
			depEx.printStackTrace();
		}
	}
	
	/**
	 * Returns j.b() even after an exception is caught and printed, so callers can receive a partly
	 * built result. subGroupsOfConfig is new for each call, so pages are reused only within one
	 * conversion.
	 */
	public static b_2 toConfig(a container, l configPage,
			Node metaData,
			Map<String, ConfigInfo> configInfo, String version,
			List<u> instance) {
		try {
			final Map<String, l> subGroupsOfConfig = new HashMap<String, l>();
			j.c();
			j.a("en-US",
					"locale");

			j.a(configPage);

			populateNodes(metaData, configInfo, container, configPage,
					instance, subGroupsOfConfig);

			// Runs after populateNodes, so the structs and enums added to container during
			// population are already in it at this point.
			j.a(container);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return j.b();
	}

}
