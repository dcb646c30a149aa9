/*
 * Converts browser settings between an XML document and the DXU value model, in both directions.
 * toDxu fills the static SUREFOX_MAP label table if it is empty, registers the shared enum lists
 * in a fresh Commons, and passes the XML, page and map to Converter.toConfig. addAllowedWebsite
 * and addCategories are public static helpers that turn the AllowedWebsites and Categories
 * elements into a struct, a Table definition and an ArrayValue. fromDxu turns values back into a
 * reference-to-string map and rebuilds XML fragments for array values. It also records
 * EXITSETTINGS_ values in static fields, then may broadcast a launch or exit command carrying the
 * stored password.
 */
package com.zallaren.datalogic.dxucomponent;

import android.content.Intent;

import com.dorbenor.client.crypto.DefinitionBuilder;
import com.app.core.config.AppConfig;
import com.app.core.config.ConfigRegistry;
import com.app.sdk.config.model.Commons;
import com.app.sdk.config.model.Struct;
import com.app.core.config.widget.CheckBox2;
import com.app.core.config.widget.Page;
import com.app.core.config.widget.Table;
import com.app.core.config.widget.TextBox;
import com.app.sdk.config.param.BoolParameter;
import com.app.sdk.config.param.StringParameter;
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
 * Implements Convertible through the fromDxu and toDxu overrides below; every instance shares the
 * three static fields that follow.
 */
public abstract class SurefoxComponent implements Convertible
{
	/**
	 * Static, so every instance and every toDxu call shares this one label table; getSureFoxLabels
	 * fills it only while it is empty, so it is filled at most once per process.
	 */
	private  static final Map<String,ConfigInfo>  SUREFOX_MAP = new HashMap<String,ConfigInfo>();
	/**
	 * Holds the exit password taken from an EXITSETTINGS_SureFoxPassword value; it keeps its value
	 * across fromDxu calls until the exit branch of applyExitSettings sets it back to null.
	 */
	private static String exitPasswordSureFox;
	/**
	 * Holds the last EXITSETTINGS_SureFox flag; it keeps its value across fromDxu calls and
	 * selects which command applyExitSettings broadcasts.
	 */
	private static boolean exitSureFox;
	
	/**
	 * Private accessors for the two static exit fields, used only by fromDxu and
	 * applyExitSettings.
	 */
	private static String getExitPasswordSureFox() {
		return exitPasswordSureFox;
	}
	private static void setExitPasswordSureFox(String exitPasswordSureFox) {
		SurefoxComponent.exitPasswordSureFox = exitPasswordSureFox;
		
	}
	private static void setExitValueSureFox(boolean  exitSureFox)
	{
		SurefoxComponent.exitSureFox=exitSureFox;
	}
	private static boolean getExitValueSureFox()
	{
		return SurefoxComponent.exitSureFox;
	}
	/**
	 * Escapes the five XML special characters so that user text can be spliced into the element
	 * strings that fromDxu builds; null is returned unchanged instead of throwing.
	 */
	private static String escapeXml(String text)
	{
		if (text == null) {
			return null;
		}
		// The ampersand must be replaced first, or the ampersands inside the new entities would be
		// escaped again. For example, "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;", whereas
		// replacing "<" first would produce "a&amp;lt;b ...".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Reads an AllowedWebsites element. A HomePage child becomes a string value via
	 * Converter.addStringNode. Each Sites child registers the ALLOWED_WEBSITES_STRUCT struct in
	 * cmn, turns every Site child into an ArrayItem, and adds a Table definition plus the filled
	 * ArrayValue to values. The map argument is not read here.
	 */
	public static void addAllowedWebsite(Commons cmn, Page page, Node node, Map<String, ConfigInfo> map, List<Value> values)
	{
		// Nothing happens unless node and page are non-null and node is an element named exactly
		// AllowedWebsites (case-sensitive), so other elements can be passed in without effect.
		if (node != null && page != null && node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("AllowedWebsites"))
		{
			// Because of the guard above this is always "AllowedWebsites", so the ArrayValue and
			// the Table get that reference, which is the name fromDxu matches when it rebuilds the
			// XML.
			String nodeName = node.getNodeName();
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++)
			{
				Node child = children.item(i);
				// HomePage and Sites are matched case-sensitively, while Site and the field names
				// below are matched ignoring case.
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("HomePage"))
				{
					// The home page value goes into values under the reference HomePage, with
					// page.getIdentifier() as its page; fromDxu reads it back under that key when
					// it writes the AllowedWebsites fragment.
					Converter.addStringNode("HomePage", "Set as Starting URL", "", page.getIdentifier(), values, CommonUtils.getNodeTextValue(child));
				}
				// Each Sites child repeats the whole block, registering the struct again and
				// adding its own Table and ArrayValue.
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("Sites"))
				{
					// The parameter ids declared here are the same references used for the item
					// values below and for the table columns; all three must stay in step.
					Struct struct = new Struct();
					struct.setId("ALLOWED_WEBSITES_STRUCT");
					struct.addParam(new StringParameter("URL", "SUREFOX_ALLOWED_WEBSITE_URL", ""));
					struct.addParam(new StringParameter("Display Name", "SUREFOX_ALLOWED_WEBSITE_NAME", ""));
					struct.addParam(new BoolParameter("Allow Sub-Domains", "SUREFOX_ALLOWED_APP_WEBSITE_SUBDOMAIN", false));
					struct.addParam(new BoolParameter("Allow Only This Page", "SUREFOX_ALLOWED_APP_WEBSITE_ONLYTHISPAGE", false));
					struct.addParam(new BoolParameter("Hide URL", "SUREFOX_ALLOWED_APP_WEBSITE_HIDDEN", false));
					struct.addParam(new StringParameter("Icon", "SUREFOX_ALLOWED_APP_WEBSITE_ICON", ""));
					// Unlike the other boolean parameters, this one is built with no third
					// argument.
					struct.addParam(new BoolParameter("Error Redirection", "SUREFOX_ALLOWED_APP_ERROR_REDIRECTION"));
					struct.addParam(new StringParameter("Category", "SUREFOX_ALLOWED_APP_WEBSITE_CATEGORY", ""));
					struct.addParam(new StringParameter("Http Authentication Username", "SUREFOX_ALLOWED_APP_HTTP_USERNAME", ""));
					struct.addParam(new StringParameter("Http Authentication Password", "SUREFOX_ALLOWED_APP_HTTP_PASSWORD", ""));
					cmn.addStruct(struct);
					// Created outside the Site loop, so all Site children of one Sites element go
					// into a single ArrayValue.
					ArrayValue sites = new ArrayValue(nodeName);
					ArrayList<ArrayItem> filledItems = new ArrayList<ArrayItem>();
					NodeList siteNodes = child.getChildNodes();
					for (int j = 0; j < siteNodes.getLength(); j++)
					{
						Node siteNode = siteNodes.item(j);
						// Only element children named Site (in any case) become items; text nodes
						// such as whitespace between elements are skipped.
						if (siteNode.getNodeType() == Node.ELEMENT_NODE && siteNode.getNodeName().equalsIgnoreCase("Site"))
						{
							NodeList fields = siteNode.getChildNodes();
							ArrayItem site = new ArrayItem();
							for (int k = 0; k < fields.getLength(); k++)
							{
								Node field = fields.item(k);
								// Field elements are matched by name ignoring case; unknown names
								// are ignored, and a repeated field adds a second value with the
								// same reference.
								if (field.getNodeType() == Node.ELEMENT_NODE)
								{
									String fieldName = field.getNodeName();
									if (fieldName.equalsIgnoreCase("URL")) {
										site.addValue(new StringValue("SUREFOX_ALLOWED_WEBSITE_URL", CommonUtils.getNodeTextValue(field)));
									} else if (fieldName.equalsIgnoreCase("Name")) {
										site.addValue(new StringValue("SUREFOX_ALLOWED_WEBSITE_NAME", CommonUtils.getNodeTextValue(field)));
									} else if (fieldName.equalsIgnoreCase("AllowSubDomain")) {
										// Boolean.parseBoolean yields true only for "true" in any
										// case; any other text, including null, gives false. For
										// example, "TRUE" gives true and "1" gives false.
										site.addValue(new BooleanValue("SUREFOX_ALLOWED_APP_WEBSITE_SUBDOMAIN", Boolean.parseBoolean(CommonUtils.getNodeTextValue(field))));
									} else if (fieldName.equalsIgnoreCase("AllowOnlyThisPage")) {
										site.addValue(new BooleanValue("SUREFOX_ALLOWED_APP_WEBSITE_ONLYTHISPAGE", Boolean.parseBoolean(CommonUtils.getNodeTextValue(field))));
									} else if (fieldName.equalsIgnoreCase("Hidden")) {
										site.addValue(new BooleanValue("SUREFOX_ALLOWED_APP_WEBSITE_HIDDEN", Boolean.parseBoolean(CommonUtils.getNodeTextValue(field))));
									} else if (fieldName.equalsIgnoreCase("Icon")) {
										site.addValue(new StringValue("SUREFOX_ALLOWED_APP_WEBSITE_ICON", CommonUtils.getNodeTextValue(field)));
									} else if (fieldName.equalsIgnoreCase("ErrorPage")) {
										site.addValue(new BooleanValue("SUREFOX_ALLOWED_APP_ERROR_REDIRECTION", Boolean.parseBoolean(CommonUtils.getNodeTextValue(field))));
									} else if (fieldName.equalsIgnoreCase("Category")) {
										site.addValue(new StringValue("SUREFOX_ALLOWED_APP_WEBSITE_CATEGORY", CommonUtils.getNodeTextValue(field)));
									} else if (fieldName.equalsIgnoreCase("HTTPUserName")) {
										site.addValue(new StringValue("SUREFOX_ALLOWED_APP_HTTP_USERNAME", CommonUtils.getNodeTextValue(field)));
									} else if (fieldName.equalsIgnoreCase("HTTPPassword")) {
										site.addValue(new StringValue("SUREFOX_ALLOWED_APP_HTTP_PASSWORD", CommonUtils.getNodeTextValue(field)));
									}
								}
							}
							// Every Site element is added to sites below, even one with no
							// recognised fields; such empty items are skipped later when fromDxu
							// writes the XML.
							ArrayList<Value> siteValues = site.getValues();
							if (siteValues != null && siteValues.size() > 0)
							{
								filledItems.add(site);
							}
							sites.addItem(site);
						}
					}
					// Builds the table definition that binds the record named "AllowedWebsites" to
					// ALLOWED_WEBSITES_STRUCT on this page; the columns added next use the
					// struct's parameter ids.
					Table table = DefinitionBuilder.buildRecord(nodeName, "Allowed Websites", "ALLOWED_WEBSITES_STRUCT", null, page.getIdentifier());
					// Text boxes are used for the string parameters and CheckBox2 for the boolean
					// ones, in the same order as the struct declaration.
					table.addChild(new TextBox("SUREFOX_ALLOWED_WEBSITE_URL"));
					table.addChild(new TextBox("SUREFOX_ALLOWED_WEBSITE_NAME"));
					table.addChild(new CheckBox2("SUREFOX_ALLOWED_APP_WEBSITE_SUBDOMAIN"));
					table.addChild(new CheckBox2("SUREFOX_ALLOWED_APP_WEBSITE_ONLYTHISPAGE"));
					table.addChild(new CheckBox2("SUREFOX_ALLOWED_APP_WEBSITE_HIDDEN"));
					table.addChild(new TextBox("SUREFOX_ALLOWED_APP_WEBSITE_ICON"));
					table.addChild(new CheckBox2("SUREFOX_ALLOWED_APP_ERROR_REDIRECTION"));
					table.addChild(new TextBox("SUREFOX_ALLOWED_APP_WEBSITE_CATEGORY"));
					table.addChild(new TextBox("SUREFOX_ALLOWED_APP_HTTP_USERNAME"));
					table.addChild(new TextBox("SUREFOX_ALLOWED_APP_HTTP_PASSWORD"));
					// The table definition goes to ConfigRegistry.dispatch; only the values are
					// returned to the caller, through the values list.
					ConfigRegistry.dispatch(table);
					// The ArrayValue is appended only after its table has been dispatched.
					values.add(sites);
				}
			}
		}
	}

	/**
	 * Reads a Categories element into the ALLOWED_CATEGORY_STRUCT struct, one ArrayItem per
	 * Category child, a Table definition and one ArrayValue appended to values. It follows the
	 * same steps as addAllowedWebsite, but there is no inner Sites level. The map argument is not
	 * read.
	 */
	public static void addCategories(Commons cmn, Page page, Node node, Map<String, ConfigInfo> map, List<Value> values)
	{
		// The struct is registered only when the node is an element named exactly Categories;
		// otherwise the method does nothing.
		if (node != null && page != null && node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("Categories"))
		{
			Struct struct = new Struct();
			struct.setId("ALLOWED_CATEGORY_STRUCT");
			struct.addParam(new StringParameter("ID", "SUREFOX_CATEGORY_ID", ""));
			struct.addParam(new StringParameter("Category Name", "SUREFOX_CATEGORY_NAME", ""));
			struct.addParam(new StringParameter("Parent Category ID", "SUREFOX_CATEGORY_CATEGORY_ID", ""));
			struct.addParam(new StringParameter("Icon", "SUREFOX_CATEGORY_ICON", ""));
			cmn.addStruct(struct);
			String nodeName = node.getNodeName();
			// The reference is always "Categories" here, which is the name fromDxu checks when it
			// rebuilds the Category elements.
			ArrayValue categories = new ArrayValue(nodeName);
			ArrayList<ArrayItem> filledItems = new ArrayList<ArrayItem>();
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++)
			{
				Node child = children.item(i);
				// Category elements are matched ignoring case; non-element children and other
				// names are skipped.
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equalsIgnoreCase("Category"))
				{
					NodeList fields = child.getChildNodes();
					ArrayItem category = new ArrayItem();
					for (int j = 0; j < fields.getLength(); j++)
					{
						Node field = fields.item(j);
						if (field.getNodeType() == Node.ELEMENT_NODE)
						{
							String fieldName = field.getNodeName();
							// Id, Name, Parent and Icon map to the four struct parameters in that
							// order; other field names are ignored.
							if (fieldName.equalsIgnoreCase("Id")) {
								category.addValue(new StringValue("SUREFOX_CATEGORY_ID", CommonUtils.getNodeTextValue(field)));
							} else if (fieldName.equalsIgnoreCase("Name")) {
								category.addValue(new StringValue("SUREFOX_CATEGORY_NAME", CommonUtils.getNodeTextValue(field)));
							} else if (fieldName.equalsIgnoreCase("Parent")) {
								category.addValue(new StringValue("SUREFOX_CATEGORY_CATEGORY_ID", CommonUtils.getNodeTextValue(field)));
							} else if (fieldName.equalsIgnoreCase("Icon")) {
								category.addValue(new StringValue("SUREFOX_CATEGORY_ICON", CommonUtils.getNodeTextValue(field)));
							}
						}
					}
					// Each Category element becomes an item even when it has no recognised fields,
					// because the addItem call below is not conditional.
					ArrayList<Value> categoryValues = category.getValues();
					if (categoryValues != null && categoryValues.size() > 0)
					{
						filledItems.add(category);
					}
					categories.addItem(category);
				}
			}
			// Same pattern as the allowed-websites table, bound to ALLOWED_CATEGORY_STRUCT with
			// one text box per string parameter.
			Table table = DefinitionBuilder.buildRecord(nodeName, "Categories", "ALLOWED_CATEGORY_STRUCT", null, page.getIdentifier());
			table.addChild(new TextBox("SUREFOX_CATEGORY_ID"));
			table.addChild(new TextBox("SUREFOX_CATEGORY_NAME"));
			table.addChild(new TextBox("SUREFOX_CATEGORY_CATEGORY_ID"));
			table.addChild(new TextBox("SUREFOX_CATEGORY_ICON"));
			ConfigRegistry.dispatch(table);
			// Appended after the table has been dispatched, matching the order used for allowed
			// websites.
			values.add(categories);
		}
	}

	/**
	 * Fills SUREFOX_MAP, which is keyed by XML element name. Each ConfigInfo receives a
	 * ConfigType, a value, a label and, for some types, two numbers or an enum-list id. toDxu
	 * calls this before Converter.toConfig so the table is ready when conversion runs.
	 */
	@SuppressWarnings("deprecation")
	private void   getSureFoxLabels(){
		// The table is filled only while it is empty; because the map is static and never cleared,
		// the entries are built on the first toDxu call only, and later calls skip this block.
		if(!(SUREFOX_MAP !=null &&  SUREFOX_MAP.size()>0)){
			
		// These two keys equal the element names that addAllowedWebsite and addCategories accept.
		SUREFOX_MAP.put("AllowedWebsites", new ConfigInfo(ConfigType.ALLOWED_WEBSITES,null,"Allowed Websites"));
		SUREFOX_MAP.put("Categories",  new ConfigInfo(ConfigType.CATEGORIES,null,"Categories"));
		// GROUP entries pass null as their value; they name a section element such as
		// GeneralSettings rather than a single setting.
		SUREFOX_MAP.put("GeneralSettings",new ConfigInfo(ConfigType.GROUP,null,"General Settings"));
		SUREFOX_MAP.put("exportlicensekey", new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Export License Key"));
		SUREFOX_MAP.put("BrowserPreferences",new ConfigInfo(ConfigType.GROUP,null,"Browser Preferences"));
		// The only SHA512PASSWORD entry; fromDxu reads such values through the Sha512PasswordValue
		// branch.
		SUREFOX_MAP.put("Password",   new ConfigInfo(ConfigType.SHA512PASSWORD,"****","Change Password"));
		SUREFOX_MAP.put("RunAtStartup", new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Run At Startup"));
		SUREFOX_MAP.put("EnableJavascript",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Javascript"));
		SUREFOX_MAP.put("EnablePlugins", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Plug-in Support"));
		SUREFOX_MAP.put("UseBackButtonForBrowsing", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Use Back button for browsing"));
		SUREFOX_MAP.put("ExitUsingBackButton",  new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Allow exit using Back Button"));
		SUREFOX_MAP.put("EnableTraceball", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Trackball"));
		SUREFOX_MAP.put("UsePrivateBrowsing", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Private Browsing"));
		SUREFOX_MAP.put("AcceptCookies",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Accept Cookies"));
		SUREFOX_MAP.put("SaveFormData", new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Save Form Data"));
		SUREFOX_MAP.put("SavePasswords",   new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Save Passwords"));
		SUREFOX_MAP.put("EnableCache",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Cache"));
		SUREFOX_MAP.put("EnableCacheBrowsing", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"EnableCacheBrowsing"));
		SUREFOX_MAP.put("SetCachePath",  new  ConfigInfo(ConfigType.STRING_BOX,ApplicationConstants.CachePath, "Set Cache Path"));
		// INTEGER_SPIN entries take two trailing numbers after the label; here the value 8388608
		// lies inside the pair 0 and 10000000.
		SUREFOX_MAP.put("CacheSize",  new  ConfigInfo(ConfigType.INTEGER_SPIN,8388608,"CacheSize",0,10000000));
		SUREFOX_MAP.put("EmbedDocuments",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show files using Google Docs"));
		SUREFOX_MAP.put("ShowSecurityWarning",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Security Warnings"));
		SUREFOX_MAP.put("AllowDownloads", new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Allow Downloads"));
		SUREFOX_MAP.put("OpenDownloads", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Open File After Downloads"));
		SUREFOX_MAP.put("DownloadsHistory", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Keep Download History"));
		SUREFOX_MAP.put("DownloadPath",  new  ConfigInfo(ConfigType.STRING_BOX,ApplicationConstants.DownloadPath,"Download Path"));
		SUREFOX_MAP.put("AllowUploads",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Allow Uploads"));
		SUREFOX_MAP.put("JPEGCompressionRatio",  new  ConfigInfo(ConfigType.INTEGER_SPIN,50,"JPEG Compression Ratio",1,100));
		SUREFOX_MAP.put("ImageScalingRatio",  new  ConfigInfo(ConfigType.INTEGER_SPIN,4,"Image Scaling Ratio",1,32));
		// ENUM_BOX entries name a list id as their last argument; the id must match one registered
		// by addSharedEnums, here ApplicationConstants.UploadContentSelectorEnum.
		SUREFOX_MAP.put("UploadContentSelector",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Upload Selector", ApplicationConstants.UploadContentSelectorEnum) );
		SUREFOX_MAP.put("AllowLocationAccess", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Allow Location Access"));
		SUREFOX_MAP.put("LoadImages",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Automatically Load Images"));
		SUREFOX_MAP.put("WideViewDisplay", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Use Wide View Display"));
		SUREFOX_MAP.put("EnableLightTouch", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Light Touch"));
		SUREFOX_MAP.put("EnableMediaPlayBack", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Auto Media PlayBack"));
		SUREFOX_MAP.put("EnableSoundEffects",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Sound Effects"));
		SUREFOX_MAP.put("DetectNetworkConnectivity",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Detect Network Connection"));
		SUREFOX_MAP.put("DelayHomePageLoadOnConnectivityGain",  new  ConfigInfo(ConfigType.INTEGER_SPIN,30,"Delay HomePage Load On Network Detection",0, 65535));
		SUREFOX_MAP.put("GoToHomeOnAccessDenied",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"GoTo Home On Access Denied"));
		SUREFOX_MAP.put("BlockIntents",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Block Intent URLs"));
		SUREFOX_MAP.put("AppIdleTimeOut", new  ConfigInfo(ConfigType.INTEGER_SPIN,0,"Application Idle TimeOut",0,65536));
		SUREFOX_MAP.put("IdleTimeOut",  new  ConfigInfo(ConfigType.INTEGER_SPIN,0,"Idle TimeOut",0,65536));
		SUREFOX_MAP.put("ActionOnIdelTimeOut",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Action On Idle TimeOut", ApplicationConstants.ActionOnIdelTimeOutEnum));
		SUREFOX_MAP.put("preventIdleTimeoutWhileplayingMedia",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Prevent Idle Timeout While Playing Media"));
		SUREFOX_MAP.put("DisableVolumeButton",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Disable Volume Buttons"));
		SUREFOX_MAP.put("BrowserEngine",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Browser Engine",ApplicationConstants.BrowserEngine_Enum));
		SUREFOX_MAP.put("AllowFileAccess",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Allow File Access"));
		SUREFOX_MAP.put("BlockNetworkLoads",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Work Offline"));
		SUREFOX_MAP.put("EnableDomStorage",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Dom Storage"));
		SUREFOX_MAP.put("EnableDatabaseStorage",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Database Storage"));
		SUREFOX_MAP.put("EnableSureFoxErrorPage",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable SureFox Error Page"));
		SUREFOX_MAP.put("EnableAdvancedTouch",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Advanced Touch Handling"));
		SUREFOX_MAP.put("JavascriptCanOpenWindow", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Javascript Can Open Window"));
		// Because put replaces the value stored under an existing key, repeating a key leaves only
		// the last ConfigInfo in the map.
		SUREFOX_MAP.put("JavascriptCanOpenWindow",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Javascript Can Open Window"));
		SUREFOX_MAP.put("enableAutoReportCrashLog",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Send Error Report"));
		SUREFOX_MAP.put("ThirdPartySecurityBypass", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Third Party Authentications Bypass"));
		SUREFOX_MAP.put("logfilepath", new  ConfigInfo(ConfigType.STRING_BOX,ApplicationConstants.SdcardPath,"Set Log File Path"));
		SUREFOX_MAP.put("enableLog",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Log"));
		SUREFOX_MAP.put("CleanUpEnabled",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Schedule CleanUp"));
		// The literal id "ScheduledCleanUpType_Enum" must match the literal used when
		// addSharedEnums registers that list.
		SUREFOX_MAP.put("scheduledCleanUpType",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Scheduled CleanUp Type", "ScheduledCleanUpType_Enum"));
		SUREFOX_MAP.put("CleanUpTime",  new  ConfigInfo(ConfigType.INTEGER_SPIN,2300,"Time of Execution" ,0,2359));
		SUREFOX_MAP.put("CleanUpTimeInterval",  new  ConfigInfo(ConfigType.INTEGER_SPIN,0,"CleanUp Time Interval",0,2359));
		// LIST entries such as CleanUpDays come back from the DXU side as ArrayValues, which
		// fromDxu rebuilds into repeated Day elements.
		SUREFOX_MAP.put("CleanUpDays",  new  ConfigInfo(ConfigType.LIST,0,"Clean Up Days",0,2359));
		SUREFOX_MAP.put("CleanUpCache",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Clear Cache"));
		SUREFOX_MAP.put("CleanUpOfflineData",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear Offline Data"));
		SUREFOX_MAP.put("CleanUpSession",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear Session"));
		SUREFOX_MAP.put("CleanUpCookies",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear Cookies"));
		SUREFOX_MAP.put("CleanUpHistory",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear History"));
		SUREFOX_MAP.put("CleanUpFormData",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear Form Data"));
		SUREFOX_MAP.put("CleanUpPasswords",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear Passwords"));
		SUREFOX_MAP.put("DeleteDownloadedFiles",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear Downloaded Files"));
		
		// SUB_GROUP entries carry a group id and label from ApplicationConstants and wrap the real
		// setting as a nested ConfigInfo; every entry that passes the same id shares one
		// sub-group.
		SUREFOX_MAP.put("ScheduledRebootEnabled",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRebootSettingID,ApplicationConstants.ScheduledRebootSettingLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Scheduled Reboot Enabled")));
		SUREFOX_MAP.put("ScheduledRebootTime",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRebootSettingID,ApplicationConstants.ScheduledRebootSettingLabel ,new ConfigInfo(ConfigType.INTEGER_SPIN,2300,"Scheduled Reboot Time",0,2359)));
		// The reference ScheduledRebootDays is one of the two names fromDxu turns into a list of
		// Days elements.
		SUREFOX_MAP.put("ScheduledRebootDays",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRebootSettingID,ApplicationConstants.ScheduledRebootSettingLabel,new ConfigInfo(ConfigType.LIST,"", "Scheduled Reboot Days")));
		SUREFOX_MAP.put("ScheduledRestartAppEnabled",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRestartID,ApplicationConstants.ScheduledRestartLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Scheduled Restart App Enabled")));
		SUREFOX_MAP.put("ScheduledRestartAppType",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRestartID,ApplicationConstants.ScheduledRestartLabel ,new ConfigInfo(ConfigType.ENUM_BOX,1,"Scheduled Restart App Type",ApplicationConstants.ScheduledRestartAppTypeEnum)));
		SUREFOX_MAP.put("ScheduledRestartAppInterval",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRestartID,ApplicationConstants.ScheduledRestartLabel ,new ConfigInfo(ConfigType.INTEGER_SPIN,400,"Scheduled Restart App Interval",0,2359)));
		SUREFOX_MAP.put("ScheduledRestartAppTime", new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRestartID,ApplicationConstants.ScheduledRestartLabel ,new ConfigInfo(ConfigType.INTEGER_SPIN,0,"Scheduled Restart App Time" ,0,2359)));
		SUREFOX_MAP.put("ScheduledRestartAppDays", new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.ScheduledRestartID,ApplicationConstants.ScheduledRestartLabel ,new ConfigInfo(ConfigType.LIST,"","Scheduled Restart App Days")));	
		
		SUREFOX_MAP.put("TabBrowsing",  new  ConfigInfo(ConfigType.GROUP,null,"Tabbed Browsing"));
		// Keys are bare element names, so short keys such as enable, numtaps and timeout are
		// looked up by those exact names.
		SUREFOX_MAP.put("enable",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Allow Tabbed Browsing"));
		SUREFOX_MAP.put("numberOfTabs",  new  ConfigInfo(ConfigType.INTEGER_SPIN,8,"Maximum Number Of Tab(s)",1,8));
		
		SUREFOX_MAP.put("SureFoxAnalytics",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.SurefoxanalyticsID,ApplicationConstants.SurefoxanalyticsLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable SureFox Analytics")));
		SUREFOX_MAP.put("AnalyticsExportPath",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.SurefoxanalyticsID,ApplicationConstants.SurefoxanalyticsLabel,new ConfigInfo(ConfigType.STRING_BOX,ApplicationConstants.SdcardPath, "SureFox Analytics Export Path")));
		SUREFOX_MAP.put("Analyticsscheduleexpat",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.SurefoxanalyticsID,ApplicationConstants.SurefoxanalyticsLabel,new ConfigInfo(ConfigType.INTEGER_SPIN,2200,"Schedule Analytics Export", 0, 2359)));
		SUREFOX_MAP.put("Analyticsscheduleexp", new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.SurefoxanalyticsID,ApplicationConstants.SurefoxanalyticsLabel,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Schedule Analytics Export")));
		SUREFOX_MAP.put("Analyticscleardataafterexp",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.SurefoxanalyticsID,ApplicationConstants.SurefoxanalyticsLabel,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Clear Data After Export")));
		SUREFOX_MAP.put("DaysOfTheWeekAnalyticsScheduleExp",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.SurefoxanalyticsID,ApplicationConstants.SurefoxanalyticsLabel ,new ConfigInfo(ConfigType.LIST,"","Days of the week")));
			
		
		SUREFOX_MAP.put("ClearOnHome",  new  ConfigInfo(ConfigType.GROUP,null,"On Home Page Load"));
		SUREFOX_MAP.put("ClearCacheOnHome",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Clear Cache"));
		SUREFOX_MAP.put("ClearCookiesOnHome",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Clear Cookies"));
		SUREFOX_MAP.put("ClearSessionOnHome",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Clear Session"));
		SUREFOX_MAP.put("ClearFormDataOnHome",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Clear Form Data"));
		SUREFOX_MAP.put("ClearPasswordOnHome",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Clear Password"));
		SUREFOX_MAP.put("ClearHistoryOnHome",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Clear History"));
		SUREFOX_MAP.put("ClearHttpAuthenticationOnHome",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false, "Clear Http Authentication"));			
		SUREFOX_MAP.put("ProxySettings",  new  ConfigInfo(ConfigType.GROUP,null,"Proxy Settings"));
		SUREFOX_MAP.put("enableProxy",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Proxy Server"));
		SUREFOX_MAP.put("proxyHost",  new  ConfigInfo(ConfigType.STRING_BOX,null,"Proxy Host"));
		SUREFOX_MAP.put("proxyPort",  new  ConfigInfo(ConfigType.INTEGER_SPIN,-1,"Proxy Port" ,-1,100000));
		SUREFOX_MAP.put("allowAllWebSites",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Allow All WebSites"));
		
		// These three sub-group entries pass the literal id "ProxySettings_Page" and label
		// "ProxySettings" instead of ApplicationConstants values.
		SUREFOX_MAP.put("AutoRestartOnCriticalError",  new  ConfigInfo(ConfigType.SUB_GROUP,"ProxySettings_Page","ProxySettings" ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Auto Restart On Critical Error")));
		SUREFOX_MAP.put("autoRestartOnLowMemory",  new  ConfigInfo(ConfigType.SUB_GROUP,"ProxySettings_Page","ProxySettings",new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Auto Restart On LowMemory")));
		// The list id "HardwareAcceleration_Enum" matches the literal registered in
		// addSharedEnums.
		SUREFOX_MAP.put("HardwareAcceleration",  new  ConfigInfo(ConfigType.SUB_GROUP,"ProxySettings_Page","ProxySettings",new ConfigInfo(ConfigType.ENUM_BOX,0,"Enable Hardware Acceleration", "HardwareAcceleration_Enum")) );
		
		SUREFOX_MAP.put("menuaccess",  new  ConfigInfo(ConfigType.GROUP,null,"Misc Settings"));
		SUREFOX_MAP.put("numtaps",  new  ConfigInfo(ConfigType.INTEGER_SPIN,5,"Number of Taps",4,30));
		SUREFOX_MAP.put("timeout",  new  ConfigInfo(ConfigType.INTEGER_SPIN,0,"Access Settings Timeout",0,2359));
			
		SUREFOX_MAP.put("ProSettings",  new  ConfigInfo(ConfigType.GROUP,null,"ProSettings"));
		SUREFOX_MAP.put("isInKioskMode",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Kiosk Mode"));
		SUREFOX_MAP.put("watchDogService",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable WatchDog Service"));
		SUREFOX_MAP.put("supressSystemWindows",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Suppress System Windows"));
		SUREFOX_MAP.put("suppressPowerButton",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Suppress Power Button"));
		SUREFOX_MAP.put("disableStatusBar",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Disable StatusBar"));
		SUREFOX_MAP.put("toolbarCanLaunchApplication",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Allow Toolbar Application Launch"));
		SUREFOX_MAP.put("EnableHomeKey",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Home Key"));
		SUREFOX_MAP.put("HideBottomBar",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Hide BottomBar"));
		// fromDxu writes this reference back as repeated package elements.
		SUREFOX_MAP.put("allowedpackages",  new  ConfigInfo(ConfigType.LIST,false,"Allowed Applications"));
		SUREFOX_MAP.put("ShowToastMessagesForBlockedApps",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Toast Messages For Blocked Apps"));
		SUREFOX_MAP.put("CustomToastMessageForBlockedApps",  new  ConfigInfo(ConfigType.STRING_BOX,ApplicationConstants.CustomToastMsgForApps,"Custom Toast Message For BlockedApps"));
		
		SUREFOX_MAP.put("DisplaySettings",  new  ConfigInfo(ConfigType.GROUP,null,"Display Settings"));
		// The list id "ScreenOrientation_Enum" matches the seven-label list registered in
		// addSharedEnums.
		SUREFOX_MAP.put("ScreenOrientation",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Screen Orientation", "ScreenOrientation_Enum"));
		SUREFOX_MAP.put("ShowTitleBar",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Title Bar"));
		SUREFOX_MAP.put("ShowLoadProgress",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Load Progress"));
		SUREFOX_MAP.put("ShowCenterLoadProgress",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Center Load Progress"));
		SUREFOX_MAP.put("ShowNavigationUrl",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Navigation Url"));
		SUREFOX_MAP.put("ShowCategoryBackButton",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Category Back Button"));
		SUREFOX_MAP.put("ShowToastMessages", new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Toast Message"));
		SUREFOX_MAP.put("CustomToastMessage",  new  ConfigInfo(ConfigType.STRING_BOX,ApplicationConstants.CustomToastMsg,"Set Custom Access Denied Message"));
		SUREFOX_MAP.put("EnableFullScreen",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Full Screen Mode"));
		SUREFOX_MAP.put("BlockTapOnCenterProgress",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Block Tap On Center Progress"));
		SUREFOX_MAP.put("DisableBottomBar",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Disable Bottom Bar"));
		
		SUREFOX_MAP.put("PreventSuspend", new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Prevent Suspend Mode")));
		SUREFOX_MAP.put("SchedulePreventSuspend", new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Schedule Prevent Suspend Mode")));
		SUREFOX_MAP.put("KeepCPUOn",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Keep CPU On")));
		SUREFOX_MAP.put("PreventSuspendStart",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.INTEGER_SPIN,800,"Prevent Suspend Start",0,2359)));
		SUREFOX_MAP.put("PreventSuspendEnd",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.INTEGER_SPIN,2200,"Prevent Suspend End",0,2359)));
		SUREFOX_MAP.put("PreventSuspendACPower",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"AC Power Prevent Suspend" )));
		SUREFOX_MAP.put("EnablePreventSuspendSunday",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Sunday" )));
		SUREFOX_MAP.put("EnablePreventSuspendMonday",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Monday" )));
		SUREFOX_MAP.put("EnablePreventSuspendTuesday",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Tuesday" )));
		SUREFOX_MAP.put("EnablePreventSuspendWednesday",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Wednesday" )));
		SUREFOX_MAP.put("EnablePreventSuspendThursay",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Thursday" )));
		SUREFOX_MAP.put("EnablePreventSuspendFriday",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Friday" )));
		SUREFOX_MAP.put("EnablePreventSuspendSaturday",  new  ConfigInfo(ConfigType.SUB_GROUP,ApplicationConstants.PreventSuspendID,ApplicationConstants.PreventSuspendLabel ,new ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Saturday"  )));
		
		SUREFOX_MAP.put("PowerSavingSetting",  new  ConfigInfo(ConfigType.GROUP,null,"Power Saving Setting"));
		SUREFOX_MAP.put("enablePowerSaving",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Power Saving"));
		SUREFOX_MAP.put("defaultBrightnessOnBattery",  new  ConfigInfo(ConfigType.INTEGER_SPIN,150,"Default Brightness On Battery" ,0,255));
		SUREFOX_MAP.put("defaultBrightnessOnAC",  new  ConfigInfo(ConfigType.INTEGER_SPIN,255,"Default Brightness On AC",0,255));
		SUREFOX_MAP.put("brightnessInactivityTime",  new  ConfigInfo(ConfigType.INTEGER_SPIN,15,"Brightness Inactivity Time",0,2359));
		SUREFOX_MAP.put("brightnessInactivityValue",  new  ConfigInfo(ConfigType.INTEGER_SPIN,0,"Brightness Inactivity Value",0,255));
		SUREFOX_MAP.put("disableBrightnessChangeOnThirdPartyApp",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Disable Brightness Change On ThirdParty App"));
		
		SUREFOX_MAP.put("ContextMenu",  new  ConfigInfo(ConfigType.GROUP,null,"Context Menu Setting"));
		SUREFOX_MAP.put("OverrideLongPress",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Disable Long Press"));
		SUREFOX_MAP.put("EnableContextMenu",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Context Menu"));
		SUREFOX_MAP.put("ShowRefeshOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Refresh In Context Menu"));
		SUREFOX_MAP.put("ShowStopOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Stop In Context Menu"));
		SUREFOX_MAP.put("ShowBackOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Back In Context Menu"));
		SUREFOX_MAP.put("ShowForwardOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Forward In Context Menu"));
		SUREFOX_MAP.put("ShowHomeOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Home In Context Menu"));
		SUREFOX_MAP.put("ShowExitOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Exit In Context Menu"));
		SUREFOX_MAP.put("ShowCopyPasteOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Show Copy Paste In Context Menu"));
		SUREFOX_MAP.put("ShowClearCacheOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Clear Cache In Context Menu"));
		SUREFOX_MAP.put("ShowClearOfflineDataOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Clear Offline Data In Context Menu"));
		SUREFOX_MAP.put("ShowDownloadsWindow",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Downloads Window In Context Menu"));
		SUREFOX_MAP.put("ShowLaunchWiFiManager",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show WiFiManager In Context Menu"));
		SUREFOX_MAP.put("WifiPassword",  new  ConfigInfo(ConfigType.STRING_BOX,"","Wifi Password"));
		SUREFOX_MAP.put("ShowSearchOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Search In Context Menu"));
		SUREFOX_MAP.put("ShowPrintOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Print In Context Menu"));
		SUREFOX_MAP.put("ShowRebootOption",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Show Reboot In Context Menu"));
		
		SUREFOX_MAP.put("ToolbarSettings",  new  ConfigInfo(ConfigType.GROUP,null,"Toolbar Settings"));
		SUREFOX_MAP.put("EnableToolbars",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Toolbar"));
		SUREFOX_MAP.put("ToolbarTopState",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Top Toolbar",ApplicationConstants.ToolbarTopState_Enum));
		SUREFOX_MAP.put("ToolbarTopSize",  new  ConfigInfo(ConfigType.INTEGER_SPIN,35,"Top Toolbar Size",0,500));
		SUREFOX_MAP.put("ToolbarTopPath",  new  ConfigInfo(ConfigType.STRING_BOX,null,"Top Toolbar Path"));
		SUREFOX_MAP.put("ToolbarBottomState",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Bottom Toolbar",ApplicationConstants.ToolbarTopState_Enum));
		SUREFOX_MAP.put("ToolbarBottomSize",  new  ConfigInfo(ConfigType.INTEGER_SPIN,35,"Bottom Toolbar Size",0,500));
		SUREFOX_MAP.put("ToolbarBottomPath",  new  ConfigInfo(ConfigType.STRING_BOX,null,"Bottom Toolbar Path"));
		SUREFOX_MAP.put("ToolbarLeftState",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Left Toolbar",ApplicationConstants.ToolbarTopState_Enum));
		SUREFOX_MAP.put("ToolbarLeftSize",  new  ConfigInfo(ConfigType.INTEGER_SPIN,50,"Left Toolbar Size",0,500));
		SUREFOX_MAP.put("ToolbarLeftPath",  new  ConfigInfo(ConfigType.STRING_BOX,null,"Left Toolbar Path"));
		SUREFOX_MAP.put("ToolbarRightState",  new  ConfigInfo(ConfigType.ENUM_BOX,0,"Right Toolbar", ApplicationConstants.ToolbarTopState_Enum ));
		SUREFOX_MAP.put("ToolbarRightSize",  new  ConfigInfo(ConfigType.INTEGER_SPIN,50,"Right Toolbar Size",0,500));
		SUREFOX_MAP.put("ToolbarRightPath",  new  ConfigInfo(ConfigType.STRING_BOX,null,"Right Toolbar Path"));
		
		SUREFOX_MAP.put("ScreensaverSettings",  new  ConfigInfo(ConfigType.GROUP,null,"Screensaver Settings" ));
		SUREFOX_MAP.put("EnableScreensaver",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Screensaver"));
		SUREFOX_MAP.put("UseSystemWallpaperAsScreensaver",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Use System Wallpaper As Screensaver"));
		SUREFOX_MAP.put("ScreensaverImagePath",  new  ConfigInfo(ConfigType.STRING_BOX,null,"Screensaver Image Path"));
		SUREFOX_MAP.put("ScreensaverTimeout",  new  ConfigInfo(ConfigType.INTEGER_SPIN,30,"Screensaver Timeout" ,0,2359));
			
		SUREFOX_MAP.put("LoadPageInBackground",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Load Page In Background"));
		SUREFOX_MAP.put("Zoom",  new  ConfigInfo(ConfigType.GROUP,null,"Zoom Settings"));
		SUREFOX_MAP.put("EnableZoom",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Enable Zoom"));
		SUREFOX_MAP.put("DisplayZoomControl",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,true,"Display Zoom Control"));
		SUREFOX_MAP.put("EnableForcedZoom",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Enable Forced Zoom"));
		// The only INTEGER_SLIDER entry; its value 100 equals the lower of its two numbers, 100
		// and 400.
		SUREFOX_MAP.put("DefaultZoom",  new  ConfigInfo(ConfigType.INTEGER_SLIDER,100,"Default Zoom",100,400));
		
		SUREFOX_MAP.put("WifiCenterSettings",  new  ConfigInfo(ConfigType.GROUP,null,"Wifi Center Settings"));
		SUREFOX_MAP.put("UrlToOpenOnConnectivity",  new  ConfigInfo(ConfigType.STRING_BOX,null,"Url To Open On Connectivity"));
		SUREFOX_MAP.put("isLoadDefaultUrl",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Load Default Url"));
		SUREFOX_MAP.put("isLaunchOnConnectToOpenNetwork",  new  ConfigInfo(ConfigType.BOOLEAN_CKECK,false,"Launch On Connect To Open Network"));
		
		}

	}
	/**
	 * Registers each named enum list in cmn through DefinitionBuilder.addListAttribute, all with
	 * the same 0 argument and a fixed array of labels. toDxu calls it on every run, because each
	 * run creates a new Commons. The ids must match the last argument of the ENUM_BOX entries in
	 * SUREFOX_MAP.
	 */
	private void addSharedEnums(Commons  cmn)
	{
		
		DefinitionBuilder.addListAttribute(cmn, ApplicationConstants.UploadContentSelectorEnum, 0, new String[]{"SureFox File selector", "System File selector"});
		DefinitionBuilder.addListAttribute(cmn, ApplicationConstants.ActionOnIdelTimeOutEnum, 0, new String[]{"Load Home Screen", "Turn Off Screen","Exit on Idle Timeout"});
		DefinitionBuilder.addListAttribute(cmn, ApplicationConstants.ScheduledRestartAppTypeEnum, 0, new String[]{"Time based", "Day based"});
		DefinitionBuilder.addListAttribute(cmn, "ScheduledCleanUpType_Enum", 0, new String[]{"Day based", "Time base"});
		DefinitionBuilder.addListAttribute(cmn, "HardwareAcceleration_Enum", 0, new String[]{"None","Software Layer","Hardware Laye"});
		DefinitionBuilder.addListAttribute(cmn, "ScreenOrientation_Enum",  0, new String[] {"Auto Rotation","Landscape","Portrait","Reverse Landscape","Reverse Portrait","Auto Landscape","Auto Portrait"});
		DefinitionBuilder.addListAttribute(cmn, ApplicationConstants.SureFoxPreventsuspend_Enum, 0, new String[] {"Dont Care", "Never Suspend"});
		DefinitionBuilder.addListAttribute(cmn, ApplicationConstants.ToolbarTopState_Enum, 0, new String[] {"Disabled", "Default", "Custom"});
		DefinitionBuilder.addListAttribute(cmn, ApplicationConstants.BrowserEngine_Enum, 0, new String[] {"Android Webkit Engine", "CrossWalk Engine"});
		
	}  
	/**
	 * Sends at most one broadcast, and only when fromDxu saw an EXITSETTINGS_ value. If the stored
	 * flag is true, it sends the launch command. If the flag is false and a password is stored, it
	 * sends the exit command and clears the password. If the flag is false and no password is
	 * stored, nothing is sent.
	 */
	private void applyExitSettings(boolean exitSettings) {

		
		// The flag and password were set during the same fromDxu pass, so the order of the two
		// EXITSETTINGS_ values in the config does not change the outcome.
		if (SurefoxComponent.getExitValueSureFox() && exitSettings) {
			// The intent is restricted with setPackage, so only that package receives the
			// broadcast, and it carries the command, sender and password extras.
			Intent intent = new Intent("com.zallaren.surefox.COMMUNICATOR");
			intent.setPackage("com.zallaren.surefox");
			intent.putExtra("command", "launch_surefox");
			intent.putExtra("sender", "com.zallaren.datalogic.dxucomponent");
			// The launch branch leaves the password stored, so a later fromDxu call with the flag
			// cleared can still use it for the exit command.
			intent.putExtra("password", getExitPasswordSureFox());
			DxuUtility.getContext().sendBroadcast(intent);
		} else if (!SurefoxComponent.getExitValueSureFox()
				&& (getExitPasswordSureFox() != null) && exitSettings) {
			// The exit branch needs a stored password; with none stored and the flag false, no
			// command is sent.
			Intent intent = new Intent("com.zallaren.surefox.COMMUNICATOR");
			intent.setPackage("com.zallaren.surefox");
			intent.putExtra("command", "exit_surefox");
			intent.putExtra("sender", "com.zallaren.datalogic.dxucomponent");
			intent.putExtra("password", getExitPasswordSureFox());
			// The password is cleared before sending, so the next exit command needs a new
			// EXITSETTINGS_SureFoxPassword value; the intent already holds its own copy in the
			// extra.
			SurefoxComponent.setExitPasswordSureFox(null);
			DxuUtility.getContext().sendBroadcast(intent);
		}
	}
		

	/**
	 * Turns each value of config into one map entry keyed by its reference. Scalar values become
	 * their string form, and array values become XML fragments built from their items.
	 * EXITSETTINGS_ values are kept out of the map and stored in the static fields instead. After
	 * the loop, applyExitSettings runs once.
	 */
	@Override
	public Map<String, String> fromDxu(AppConfig config)
	{
		Map<String, String> surefoxMap = new HashMap<String, String>();
		// Becomes true as soon as any reference starts with EXITSETTINGS_, even one other than the
		// two names handled below.
		boolean applyExitSettings=false;
		for (Value item : config.getValues())
		{   
			String reference = item.getReference();
			// The prefix match is case-sensitive, but the two names inside are compared ignoring
			// case.
			if(reference.startsWith("EXITSETTINGS_")){
				applyExitSettings=true;
				if(reference.equalsIgnoreCase("EXITSETTINGS_SureFox")){
					// The value under this reference must be a BooleanValue, or the cast throws
					// ClassCastException.
					SurefoxComponent.setExitValueSureFox(((BooleanValue)item).getValue());
					applyExitSettings=true;
					
				}
				else if(reference.equalsIgnoreCase("EXITSETTINGS_SureFoxPassword")){
					// The value under this reference must be a Pwd2Value; its value is stored
					// through String.valueOf.
					SurefoxComponent.setExitPasswordSureFox(String.valueOf(((Pwd2Value)item).getValue()));
					applyExitSettings=true;
				}
				
			}else{
			
			// Types are tested in this order; a value matching none of them adds no entry. A
			// repeated reference overwrites the earlier entry, because the map keeps one value per
			// key.
			if (item instanceof BooleanValue) { 
			    
			    // A boolean becomes "true" or "false"; for example, a BooleanValue EnableZoom set
			    // to false gives the entry EnableZoom -> "false".
			    surefoxMap.put(reference, String.valueOf(((BooleanValue) item).getValue()));
			   } 
			else if (item instanceof StringValue) 
			{ 
			    surefoxMap.put(reference, ((StringValue) item).getValue());
			} 
			else if (item instanceof IntegerValue) 
			{ 
			   surefoxMap.put(reference, String.valueOf(((IntegerValue) item).getValue()));
			} 
			else if (item instanceof EnumValue) 
			{ 
			 	surefoxMap.put(reference, String.valueOf(((EnumValue) item).getValue()));
			}	
			else if (item instanceof Sha512PasswordValue){
				surefoxMap.put(reference, String.valueOf(((Sha512PasswordValue)item).getValue()));
			}
			else if(item instanceof  ArrayValue)
			{ 
				// buffer collects the fragment for whichever reference matches below; for a
				// reference none of the branches handles, it stays empty, so the entry becomes "".
				ArrayList<ArrayItem> items = ((ArrayValue)item).getItems();
				StringBuffer  buffer = new  StringBuffer();
				
				// Matches the reference "AllowedWebsites" that addAllowedWebsite gives its
				// ArrayValue.
				if(item.getReference().equalsIgnoreCase("AllowedWebsites"))
						{
							StringBuffer websites =   new StringBuffer();
							// The home page is included only if a HomePage value came earlier in
							// config.getValues(), because surefoxMap is being filled as the loop
							// runs. If it comes later, it is still stored under its own key but
							// left out of this fragment.
							if(surefoxMap.containsKey("HomePage")){
								websites = new  StringBuffer("<HomePage>");
								websites.append(escapeXml(surefoxMap.get("HomePage")));
								websites.append("</HomePage>");
								
							}
							// The output depends on what is present. With a home page "x" and one
							// item whose only value is the URL "a.com", the result is
							// "<HomePage>x</HomePage><Sites><Site><URL>a.com</URL></Site></Sites>".
							// With no items, only the HomePage part is written, or "" if there is
							// no home page either.
							if(items!=null && items.size()>0)
							{
								websites.append("<Sites>");
									for(ArrayItem  arrayItem : items)
									{
										ArrayList<Value> values = arrayItem.getValues();
										// Items with no values write no Site element, so the empty
										// items that addAllowedWebsite keeps never reach the XML.
										if(values !=null && values.size() >0 ){
											websites.append("<Site>");
											for(Value value : values){
												String referenceName = value.getReference();	
												// References are matched by suffix, and elements are
												// written in the item's value order. String fields
												// must be StringValue and flag fields BooleanValue,
												// or the cast throws ClassCastException.
												if(referenceName.endsWith("SUREFOX_ALLOWED_WEBSITE_URL")){
												
												websites.append("<URL>"+escapeXml(((StringValue) value).getValue())+"</URL>");
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_WEBSITE_NAME")){
													
													websites.append("<Name>"+escapeXml(((StringValue)value).getValue())+"</Name>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_WEBSITE_SUBDOMAIN")){
													
													// Boolean fields are appended as "true" or "false"
													// and are not escaped; only the string fields go
													// through escapeXml.
													websites.append("<AllowSubDomain>"+((BooleanValue)value).getValue()+"</AllowSubDomain>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_WEBSITE_ONLYTHISPAGE")){
													
													websites.append("<AllowOnlyThisPage>"+((BooleanValue)value).getValue()+"</AllowOnlyThisPage>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_WEBSITE_HIDDEN")){
													
													websites.append("<Hidden>"+((BooleanValue)value).getValue()+"</Hidden>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_WEBSITE_ICON")){
													
													websites.append("<Icon>"+escapeXml(((StringValue)value).getValue())+"</Icon>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_ERROR_REDIRECTION")){
													
													websites.append("<ErrorPage>"+((BooleanValue)value).getValue()+"</ErrorPage>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_WEBSITE_CATEGORY")){
													
													websites.append("<Category>"+escapeXml(((StringValue)value).getValue())+"</Category>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_HTTP_USERNAME")){
													
													websites.append("<HTTPUserName>"+escapeXml(((StringValue)value).getValue())+"</HTTPUserName>");
													
												}
												else if(referenceName.endsWith("SUREFOX_ALLOWED_APP_HTTP_PASSWORD")){
													
													websites.append("<HTTPPassword>"+escapeXml(((StringValue)value).getValue())+"</HTTPPassword>");
													
												}
												
											}
											websites.append("</Site>");
											
										}
										
									}
							 websites.append("</Sites>");
							}
							// The allowed-websites fragment is the whole entry for this reference.
							buffer.append(websites.toString());
							
			
						}
				else if(item.getReference().equalsIgnoreCase("Categories")){
					// Writes one Category element per non-empty item, one after another with no
					// wrapping element. With no items the entry is "".
					if(items !=null && items.size()>0)
					{
						for(ArrayItem arrayItem : items)
						{
							ArrayList<Value>  values = arrayItem.getValues();
							if(values!=null && values.size() >0)
							{
								StringBuffer categories = new StringBuffer("<Category>");
								for(Value value : values)
								{
									String referenceName = value.getReference();
									// Id and Parent are appended as they are, while Name and Icon
									// pass through escapeXml.
									if(referenceName.endsWith("SUREFOX_CATEGORY_ID")){
										
										categories.append("<Id>"+((StringValue)value).getValue()+"</Id>");
										
									}else if(referenceName.endsWith("SUREFOX_CATEGORY_NAME")){
										
										categories.append("<Name>"+escapeXml(((StringValue)value).getValue())+"</Name>");
										
									}
									else if(referenceName.endsWith("SUREFOX_CATEGORY_CATEGORY_ID")){
										
										categories.append("<Parent>"+((StringValue)value).getValue()+"</Parent>");
										
									}
									else if(referenceName.endsWith("SUREFOX_CATEGORY_ICON")){
										
										categories.append("<Icon>"+escapeXml(((StringValue)value).getValue())+"</Icon>");
																			
									}
									
								}
								// The closing tag is appended to each category before it is added
								// to the shared buffer.
								buffer.append(categories.append("</Category>").toString());
								
							}
							
						}
					}
					
				}else if(item.getReference().equalsIgnoreCase("ScheduledRebootDays")||item.getReference().equalsIgnoreCase("ScheduledRestartAppDays")){
							// Handles both reboot and restart day lists the same way: every value
							// ending in either suffix becomes one Days element, for example two
							// such values "1" and "3" give "<Days>1</Days><Days>3</Days>".
							if(items !=null && items.size()>0)
							{
								StringBuffer days = new  StringBuffer();
								for(ArrayItem arrayItem:items)
								{
									ArrayList<Value>values = arrayItem.getValues();
									if(values !=null && values.size()>0)
									{
										for(Value v : values)
										{
											String  referenceName = v.getReference();
											// Because either suffix is accepted, a reboot-day
											// value in the restart list, or the other way round,
											// is still written out.
											if((referenceName.endsWith("SCHEDULE_RESTART_DAYS") ||referenceName.endsWith("SCHEDULE_REBOOT_DAYS"))){
												days.append("<Days>"+((StringValue)v).getValue()+"</Days>");
											}
											
										}
									}
								}
								buffer.append(days.toString());
							}
					
					}
				
				else if(item.getReference().equalsIgnoreCase("CleanUpDays"))
				{
					
					// Each value ending in CLEAN_UP_DAYS becomes one Day element (singular, unlike
					// the Days elements above); other values in the item are ignored.
					if(items !=null && items.size()>0)
					{
						StringBuffer days = new  StringBuffer();
						for(ArrayItem arrayItem:items)
						{
							ArrayList<Value>values = arrayItem.getValues();
							if(values !=null && values.size()>0)
							{
								for(Value v : values)
								{
									String  referenceName = v.getReference();
									// Without braces, only the append is controlled by this if.
									if(referenceName.endsWith("CLEAN_UP_DAYS"))
									days.append("<Day>"+((StringValue)v).getValue()+"</Day>");
								
								}
							}
						}
						buffer.append(days.toString());
					}
				
				}
				else if(item.getReference().equalsIgnoreCase("allowedpackages"))
				{
					
					// Each value ending in ALLOWED_PACKAGES becomes one package element, appended
					// as it is.
					if(items !=null && items.size()>0)
					{
						StringBuffer  allowedPackages=  new  StringBuffer();
						for(ArrayItem  packagName : items)
						{
							ArrayList<Value> values = packagName.getValues();
							if(values!=null && values.size()>0)
							{
								for(Value value:values)
								{
									String referenceName  =  value.getReference();
									// The if controls only the next append; values with other
									// suffixes add nothing.
									if(referenceName.endsWith("ALLOWED_PACKAGES"))
									allowedPackages.append("<package>"+((StringValue) value).getValue()+"</package>");
									
								}
								
							}
							
						}
						buffer.append(allowedPackages.toString());
						
					}
					
				}
				else if(item.getReference().equalsIgnoreCase("DaysOfTheWeekAnalyticsScheduleExp"))
				{
					
					// Writes one lowercase element per weekday value, holding the boolean as
					// "true" or "false". Each check is a separate if rather than else-if, so every
					// value is tested against all seven suffixes.
					if(items !=null && items.size()>0)
					{
						StringBuffer days =  new  StringBuffer();
						for(ArrayItem day : items)
						{
							ArrayList<Value> values = day.getValues();
							if(values!=null && values.size()>0)
							{
								for(Value value : values)
								{
									String referenceName = value.getReference();
									// Weekday values must be BooleanValue, or the cast throws
									// ClassCastException.
									if(referenceName.endsWith("ANALYTICS_SUNDAY"))
									days.append("<sunday>"+((BooleanValue) value).getValue()+"</sunday>");
									
									if(referenceName.endsWith("ANALYTICS_MONDAY"))
										days.append("<monday>"+((BooleanValue) value).getValue()+"</monday>");
									
									if(referenceName.endsWith("ANALYTICS_TUESDAY"))
										days.append("<tuesday>"+((BooleanValue) value).getValue()+"</tuesday>");
									
									if(referenceName.endsWith("ANALYTICS_WEDNESDAY"))
										days.append("<wednesday>"+((BooleanValue) value).getValue()+"</wednesday>");
									
									if(referenceName.endsWith("ANALYTICS_THURSDAY"))
										days.append("<thursday>"+((BooleanValue) value).getValue()+"</thursday>");
									
									if(referenceName.endsWith("ANALYTICS_FRIDAY"))
										days.append("<friday>"+((BooleanValue) value).getValue()+"</friday>");
									if(referenceName.endsWith("ANALYTICS_SATURDAY"))
										days.append("<saturday>"+((BooleanValue) value).getValue()+"</saturday>");
									
								}
							}
							
						}
						buffer.append(days.toString());
					}				
					
				}
				// Every ArrayValue gets an entry, even when nothing was appended, in which case
				// its value is "".
				surefoxMap.put(item.getReference(), buffer.toString());	
			}	
			
			}
		}
		// Runs once after all values are read, so it sees the final flag and password from this
		// pass; with no EXITSETTINGS_ value the argument is false and nothing is sent.
		applyExitSettings(applyExitSettings);
	
			// The exit settings never appear in this map; only the other references do.
			return surefoxMap;
	}

	/**
	 * Builds the DXU configuration from the XML settings. It fills the label table, registers the
	 * enum lists, applies XML overrides with an empty override map, and converts through
	 * Converter.toConfig. It returns null when the XML is null or empty, or when conversion yields
	 * null.
	 */
	@Override
	public AppConfig toDxu(String xmlString, boolean useDebug)
	{		
		// A new Commons is made on every call, so structs and enum lists from earlier runs are not
		// carried over, unlike the static SUREFOX_MAP.
		Commons cmn = new Commons();
		
		// Page with id SureFox_MainPage; its identifier is the page the helper methods attach
		// their tables and the home page value to.
		Page page = new Page("SureFox_MainPage","SureFox");
		// Filled by Converter.toConfig and appended to the result only when conversion succeeds.
		ArrayList<Value> debugVals = new ArrayList<Value>();
		// Must run before Converter.toConfig, since SUREFOX_MAP is passed in and is empty until
		// the first call fills it.
		getSureFoxLabels();
		// Registers the enum lists into cmn before conversion, so the ENUM_BOX list ids in
		// SUREFOX_MAP have definitions in the same Commons.
		addSharedEnums(cmn);
		// An empty or null string skips conversion entirely and falls through to the null return.
		if (!DxuUtility.isNullOrEmpty(xmlString))
		{
			// Get the Configuration
			AppConfig config = Converter.toConfig(cmn, page, CommonUtils.applyXmlOverrides(xmlString, new HashMap<String, String>()), SUREFOX_MAP, getAppName(), debugVals);
			
			if (config != null)
			{				
				// The debug values are added to the returned config.
				config.addValues(debugVals);
				return config;
			}
		}
				
		// Returned both for empty input and for a failed conversion.
		return null;
	}

}
