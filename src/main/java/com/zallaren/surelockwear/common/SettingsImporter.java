/*
 * Reads a device settings archive in XML, stages its values in SharedPreferences files named
 * "TemporarySureLockSettings" plus a user prefix, and writes collected rows to the database.
 * importSettingsChecked opens a transaction and calls importXmlSettings, which checks the root
 * element, may start license activation and Wi-Fi setup, then walks the top-level sections. It
 * hands each filterapplications and options section to importNode, which calls importApplication
 * once per app entry. The class-level static fields carry one import's state across these calls,
 * and the methods are synchronized on the class so that only one import runs at a time. The
 * transaction commits only when the result is SUCCESS, and errors are posted to the service
 * handler by showImportError.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.zallaren.WiFiCenter.StoredSettings;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.ImportStatus;
import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.PasswordCipher2;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.wifi.WifiNetwork;
import com.zallaren.wifi.manager.WifiConfigManager;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.ApplySettingsActivity;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.BatteryRecord;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.service.DatabaseHelper;
import com.zallaren.surelockwear.service.DriverSafetyLocationListener;
import com.zallaren.surelockwear.service.SureLockService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SettingsImporter {
	/**
	 * Set from the root "mode" attribute on each import. When true, existing shortcut rows are
	 * kept and importSettingsChecked replaces a table only if importState marks its section as
	 * read.
	 */
	public static boolean isPartialMode;
	/**
	 * Holds the inverse of importXmlSettings' noMsg argument for the latest import. It is set
	 * before any early return.
	 */
	public static boolean isInteractive;
	/**
	 * When true, any unrecognized element stops the import with ILLEGAL_NODE. When false, such
	 * elements are skipped. The root "mode" attribute resets it on every import, so the initial
	 * true holds only until the first import.
	 */
	private static boolean isStrictMode = true;
	public static boolean importInProgress;
	public static boolean importDriverSafetySettings = true;

	/**
	 * hasWifiSettings sets this as a side effect when it finds a WIFISettings element, and
	 * applyWifiSettings reads it right after. If nothing is found, it keeps the node from an
	 * earlier call.
	 */
	private static Node wifiSettingsNode;
	/**
	 * Collects valid user names from multiusersettings. They are joined with "~" into the staged
	 * EndUsers value, and the list is cleared at the start of each import.
	 */
	private static final ArrayList<String> userNames = new ArrayList<String>();

	private static ArrayList<WidgetInfo> pendingApps = new ArrayList<WidgetInfo>();
	private static ArrayList<BlockedNumber> pendingFolders = new ArrayList<BlockedNumber>();
	private static ArrayList<WidgetInfo> pendingItems = new ArrayList<WidgetInfo>();
	/**
	 * Filled by importNode from adminpassword attributes. importSettingsChecked writes it to the
	 * AdminUser table after a successful parse, and importXmlSettings clears it when the next
	 * import begins.
	 */
	private static ArrayList<AdminUser> adminPasswords = new ArrayList<AdminUser>();
	private static ArrayList<BatteryRecord> pendingHandlers = new ArrayList<BatteryRecord>();
	private static int importAttempts = 0;

	/**
	 * A fresh instance is created at the start of every importSettingsChecked call and set to null
	 * in its finally block. importNode dereferences it, so importXmlSettings works only when it is
	 * called through importSettingsChecked.
	 */
	public static ImportState importState = null ;

	/**
	 * The sections the running import has read. A partial import replaces a table only when its
	 * section was read.
	 */
	public static final class ImportState {
		/**
		 * hasApps is set when a filterapplications section is read. hasAdmins is set on any
		 * adminpassword element, even one whose attributes are then rejected.
		 */
		public boolean hasApps, hasEntries, hasAdmins, hasHandlers;
	}
	/**
	 * Becomes true once an application entry with parent index -1 is staged. A later MultiUserMode
	 * value of true then fails the import, so the check only sees apps from sections that were
	 * read earlier.
	 */
	private static boolean hasRootFolderApps = false;
	/**
	 * Holds the last value read from either singleappmode or MultiUserMode. A true value for one
	 * followed by a true value for the other fails with MALFORMED_XML.
	 */
	private static boolean singleAppModeActive = false ;
	/**
	 * Recomputed for each filterapplications section. When it is true, every imported landscape
	 * and portrait position is replaced by -1.
	 */
	private static boolean screenResolutionMismatch = false ;

	/**
	 * Parses an integer and falls back to defaultVal when the text is null or not numeric. When
	 * arrayResId is given, the value must also be a valid index into that string array. Example:
	 * "7" against a five-element array gives defaultVal, while "2" gives 2.
	 */
	private static int parseIndex(String value, Integer arrayResId, int defaultVal) {
		if (value == null) return defaultVal;
		try {
			int parsed = Integer.parseInt(value);
			if (arrayResId != null) {
				// The array is loaded only to learn its length for the bounds check.
				final String[] res = SettingsStore.instance.context.getResources().getStringArray(arrayResId);
				if (parsed < 0 || parsed >= res.length) parsed = defaultVal;
			}
			return parsed;
		} catch (NumberFormatException nfe) {
			return defaultVal;
		}
	}


	/**
	 * Same as importSettingsAndApply with ignorePendingImport false. applySettings is true, so the
	 * driver-safety gate in importSettingsChecked is checked, and ApplySettingsActivity opens on
	 * success.
	 */
	public static synchronized StatusCode importSettings(final String xmlSettings, boolean checkChangedIcon) {
		return importSettingsChecked(xmlSettings, checkChangedIcon, true, false);
	}

	/**
	 * Parses the archive and stages every value. On success it returns SUCCESS, and it opens
	 * ApplySettingsActivity when noMsg is true. Each failure returns a specific StatusCode, and
	 * most failures also show an error and mark ImportStatus as failed.
	 */
	public synchronized static StatusCode importXmlSettings(final String xmlSettings, boolean checkChangedIcon, SQLiteDatabase db, boolean noMsg) {
		try {
			isInteractive = !noMsg;
			FileLogger.logEntry();
			// Multi-user mode refuses the import outright, without calling showImportError.
			if (SettingsStore.isMultiUserMode()) {
				ImportStatus.setSucceeded(false);
				FileLogger.logMessage("ImportErrorCodes.UNKNOWN_ERROR : 2");
				return StatusCode.UNKNOWN_ERROR;
			}
			// Clears the unprefixed staging file so that keys from a previous import cannot leak
			// into this one. Each per-user file is cleared later, when its user is read.
			clearTemporarySettings("");

			// These static fields survive between calls, so they must be reset before parsing.
			hasRootFolderApps = false;
			singleAppModeActive = false ;
			pendingApps.clear();
			adminPasswords.clear();
			pendingHandlers.clear();
			pendingFolders.clear();
			userNames.clear();

			if (CommonUtils.isBlank(xmlSettings)) {
				showImportError("XML file is empty");
				FileLogger.logMessage("XML file is empty");
				ImportStatus.setSucceeded(false);
				return StatusCode.EMPTY_XML;
			}
			try {
				// Skip anything in front of the first '<'.
				int firstNonInvalidCharIndex = xmlSettings.indexOf('<');
				// If there is no '<' at all, indexOf returns -1 and substring throws. The
				// catch-all below then turns that into UNKNOWN_ERROR.
				String temp = xmlSettings.substring(firstNonInvalidCharIndex);

				Node node = CommonUtils.parseXml(temp).getFirstChild();
				if (node == null) {
					showImportError("XML file is empty");
					FileLogger.logMessage("XML file is empty");
					ImportStatus.setSucceeded(false);
					return StatusCode.EMPTY_XML;
				}

				// Skips a single leading non-element node, such as a comment. A second one in a
				// row would reach the name check below and fail it.
				if (null != node.getNodeName() && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
				// The root name is compared case-insensitively. Example: "SureLock" passes, while
				// any other product name returns INCOMPATIBLE_PRODUCT.
				if (null == node.getNodeName() || !node.getNodeName().equalsIgnoreCase(SettingsStore.isMultiUserMode() ? "multiuserdroid" : "surelock")) {
					showImportError("Product must be " + (SettingsStore.isMultiUserMode() ? "multiuserdroid" : "surelock").toUpperCase());
					FileLogger.logMessage("Product must be " + (SettingsStore.isMultiUserMode() ? "multiuserdroid" : "surelock").toUpperCase());
					ImportStatus.setSucceeded(false);
					return StatusCode.INCOMPATIBLE_PRODUCT;
				}

				// A missing attribute map, a missing platform attribute, or any value other than
				// ANDROID (ignoring case) all return INCOMPATIBLE_PLATFORM.
				final Node platformNode = null != node.getAttributes() ? node.getAttributes().getNamedItem("platform") : null;
				if (null == platformNode || null == platformNode.getNodeValue() || !platformNode.getNodeValue().equalsIgnoreCase("ANDROID")) {
					showImportError("Platform must be ANDROID");
					FileLogger.logMessage("Platform must be ANDROID");
					ImportStatus.setSucceeded(false);
					return StatusCode.INCOMPATIBLE_PLATFORM;
				}

				// The attribute map is known to be non-null here, because the platform check above
				// needed it.
				Node modeNode = node.getAttributes().getNamedItem("mode");
				Node causeOfActivationNode = node.getAttributes().getNamedItem("actPrefIdType");
				Node acceptLicAgmt = node.getAttributes().getNamedItem("acptlicagmt");

				Node forceActivateLicense = node.getAttributes().getNamedItem("forceActivateLicense");

				  // This can only suppress the license agreement. An archive never turns it back
				  // on from here.
				  if(acceptLicAgmt!= null && Boolean.parseBoolean(acceptLicAgmt.getNodeValue()))
					SettingsStore.setShowLicenseAgreement(false);

				// Keep the stored server choice unless the archive forces activation.
				int chosenServer = -1;
				// When verifyStoredKey returns false and forceActivateLicense is not "true", the
				// current server choice is staged unchanged. Otherwise actPrefIdType is parsed and
				// both staged and stored. Example: actPrefIdType="abc" is logged and leaves
				// chosenServer at -1, which is then stored.
				if (!LicenseChecker.verifyStoredKey() && (forceActivateLicense == null || CommonUtils.isBlank(forceActivateLicense.getNodeValue()) || !Boolean.parseBoolean(forceActivateLicense.getNodeValue()))) {
					putTemporaryInt("", "actPrefIdType", SettingsStore.instance.getActPrefIdType());
				} else {
					if (causeOfActivationNode != null) {
						try {
							chosenServer = Integer.parseInt(causeOfActivationNode.getNodeValue());
						}catch (Exception e) {
							FileLogger.logException(e);
						}
						putTemporaryInt("", "actPrefIdType", chosenServer);
						SettingsStore.instance.setActPrefIdType(chosenServer);
					} else {
						putTemporaryInt("", "actPrefIdType", -1);
						SettingsStore.instance.setActPrefIdType(chosenServer);
					}
				}
				// forceActivateLicense is staged only when the attribute has text. Otherwise the
				// staging file has no key for it.
				if (forceActivateLicense != null && !CommonUtils.isBlank(forceActivateLicense.getNodeValue())) {
					saveTemporaryBoolean("", "forceActivateLicense", Boolean.parseBoolean(forceActivateLicense.getNodeValue()));
				}

				// Same condition as the else branch above. Wi-Fi setup and activation run only in
				// that case.
				if (LicenseChecker.verifyStoredKey() || (forceActivateLicense != null && !CommonUtils.isBlank(forceActivateLicense.getNodeValue()) && Boolean.parseBoolean(forceActivateLicense.getNodeValue()))) {
					final WifiManager wifiManager = (WifiManager) SettingsStore.instance.context.getSystemService(Context.WIFI_SERVICE);
					final ConnectivityManager connManager = (ConnectivityManager) SettingsStore.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE);
					final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					final Node code = node.getAttributes().getNamedItem("activationcode");

					// Wi-Fi setup runs only when Wi-Fi is not connected, the archive has a
					// WIFISettings element under options, and an activationcode attribute exists.
					// The 2500 ms sleep blocks the importing thread while the radio turns on.
					if ((mWifi == null || !mWifi.isConnected()) && hasWifiSettings(node) && code != null) {
						if (!wifiManager.isWifiEnabled()) {
							wifiManager.setWifiEnabled(true);
							Thread.sleep(2500);
						}
						// The pending state is recorded before the networks are applied, and the
						// background thread in applyWifiSettings sets it again.
						SettingsStore.instance.setPendingState("WiFiConfigInProgress");
						applyWifiSettings(wifiSettingsNode, true);
					}
					// The attribute text is trimmed and passed through PasswordCipher2.decrypt. The
					// activation runs through a callback, so its outcome is not known when the
					// import continues.
					if (code != null) {
						final String cdTemp = code.getNodeValue();
						if (!CommonUtils.isEmpty(cdTemp)) {
							FileLogger.logMessage("Activation In Progress");
							activate(PasswordCipher2.decrypt(cdTemp.trim()), chosenServer);
						}
					}
				}				
				// "strict" and "partial" are compared case-insensitively. Any other or missing
				// mode turns strict and partial off.
				if ( modeNode != null && modeNode.getNodeValue() != null ) {
					if ( modeNode.getNodeValue().equalsIgnoreCase("strict")) {
						isStrictMode = true;
						isPartialMode = false;
					} else if ( modeNode.getNodeValue().equalsIgnoreCase("partial")) {
						isStrictMode = false;
						isPartialMode = true;
					} else {
						isStrictMode = false;
						isPartialMode = false;
					}
				} else {
					isStrictMode = false;
					isPartialMode = false;
				}

				// Shortcut rows are deleted inside the import transaction, so they come back if
				// the import fails and the transaction is rolled back.
				if ( ! isPartialMode ) {
					ShortcutDetails.deleteAll( db );
				}

				// The loop reuses the variable node, so after this point it no longer refers to
				// the root.
				NodeList nodes = node.getChildNodes();
				
				for ( int j = 0; j < nodes.getLength(); j++ ) {

					node = nodes.item(j);
					if ( node.getNodeType() != Node.ELEMENT_NODE ) {
						continue;
					}

					if ( node.getNodeName().equalsIgnoreCase("filterapplications") || node.getNodeName().equalsIgnoreCase("options")) {
						// Top-level sections use the empty prefix. importNode returns null when a
						// section finishes normally, so only a non-null, non-SUCCESS result stops
						// the import.
						StatusCode nodeResult = importNode(node, "", db);
						FileLogger.logMessage("Importing old icon update: " + SettingsStore.instance.getIconSizeUpdateRequired());
						// The icon-size update flag is staged again after every section.
						putTemporaryInt("", "isIconSizeUpdateRequired", SettingsStore.instance.getIconSizeUpdateRequired());
						if (nodeResult != null && nodeResult != StatusCode.SUCCESS) {
							ImportStatus.setSucceeded(false);
							FileLogger.logMessage(nodeResult.toString());
							return nodeResult;
						}

					} else if ( node.getNodeName().equalsIgnoreCase( "multiusersettings" ) ) {
						// The "enabled" attribute is required. Without it, getNamedItem returns
						// null, and the resulting exception becomes UNKNOWN_ERROR.
						saveTemporaryBoolean("", "MultiuserMode", Boolean.parseBoolean( node.getAttributes().getNamedItem("enabled").getNodeValue() ) );		
						NodeList subnodes = node.getChildNodes();
						for ( int i = 0; i < subnodes.getLength(); i++ ) {
							node = subnodes.item(i);
							if ( node.getNodeType() == Node.ELEMENT_NODE ) {
								if ( node.getNodeName().equalsIgnoreCase( "user" )) {
									// User names are trimmed before validation. An invalid name
									// skips that user and all of its sections without reporting an
									// error.
									String name = node.getAttributes().getNamedItem("name").getNodeValue().trim();
									if ( SureLockUtils.isValidUserName(name))
									{
										userNames.add( name );

										// Each user's values go to a staging file suffixed with
										// the user name, and that file is emptied first.
										clearTemporarySettings(name);

										NodeList userNodes = node.getChildNodes();
										for ( int k = 0; k < userNodes.getLength(); k++ ) {
											node = userNodes.item(k);
											if ( node.getNodeType() == Node.ELEMENT_NODE ) {
												if ( node.getNodeName().equalsIgnoreCase("filterapplications") || node.getNodeName().equalsIgnoreCase("options")) {
													// The result of this call is not checked, so a
													// failure inside one user's section does not stop
													// the rest of the import.
													importNode(node, name, db);
												} else if ( isStrictMode ) {
													showImportError("Unknown Node: " + node.getNodeName());
													ImportStatus.setSucceeded(false);
													FileLogger.logMessage("Unknown Node: " + node.getNodeName());
													return StatusCode.ILLEGAL_NODE;
												}
											}
										}

									}
								} else if ( isStrictMode ) {
									showImportError("Unknown Node: " + node.getNodeName());
									ImportStatus.setSucceeded(false);
									FileLogger.logMessage("Unknown Node: " + node.getNodeName());

									return StatusCode.ILLEGAL_NODE;
								}
							}
						}
						
						// When verifyStoredKey returns true, more than two users fails the import.
						// Example: three valid users return EXCEED_TRIAL_LIMIT.
						if (LicenseChecker.verifyStoredKey() && userNames.size() > 2) {
							final String adminUserTrialWarning = ConfigLoader.getBrandedString(R.string.adminUserTrialWarning, SettingsStore.instance.context);
							showImportError(adminUserTrialWarning);
							ImportStatus.setSucceeded(false);
							FileLogger.logMessage(adminUserTrialWarning);
							return StatusCode.EXCEED_TRIAL_LIMIT;
						}
						
						// Example: users u1 and u2 are staged as "u1~u2".
						saveTemporaryString("", "EndUsers",  SureLockUtils.join(userNames, "~"));						
					} else if (node.getNodeName().equalsIgnoreCase("WifiCenterSettings")) {
						// These values are written straight to StoredSettings, not to staging
						// preferences. They stay in effect even if the import later fails and the
						// transaction is rolled back.
						NodeList wifiCenterNodeList = node.getChildNodes();
						for (int k = 0; k < wifiCenterNodeList.getLength(); k++) {
							node = wifiCenterNodeList.item(k);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								//set the auto launch url settings
								if (node.getNodeName().equalsIgnoreCase("isLaunchOnConnectToOpenNetwork")) {
									StoredSettings.setLaunchOnConnectToOpenNetwork(SettingsStore.instance.context, Boolean.parseBoolean(CommonUtils.getNodeText(node)));
								} else if (node.getNodeName().equalsIgnoreCase("UrlToOpenOnConnectivity")) {
									StoredSettings.setUrlToOpenOnConnectivity(SettingsStore.instance.context, CommonUtils.getNodeText(node));
								} else if (node.getNodeName().equalsIgnoreCase("isLoadDefaultUrl")) {
									StoredSettings.setLoadDefaultUrl(SettingsStore.instance.context, Boolean.parseBoolean(CommonUtils.getNodeText(node)));
								} 
								//set the hide forget button settings
								else if (node.getNodeName().equalsIgnoreCase("hideForgetButton")) {
									StoredSettings.setHideForgetButton(SettingsStore.instance.context, Boolean.parseBoolean(CommonUtils.getNodeText(node)));
								}
								//set the WiFiCenter Password
								else if (node.getNodeName().equalsIgnoreCase("WifiCenterSettingPassword")) {
									// An empty password element stores the encoded default "0000"
									// instead.
									if (CommonUtils.getNodeText(node).length() > 0) {
										StoredSettings.setPassword(SettingsStore.instance.context, CommonUtils.getNodeText(node));
									} else {
										StoredSettings.setPassword(SettingsStore.instance.context, CommonUtils.encodePassword("0000"));
									}
								}
							}
						}
					}

					else if ( node.getNodeName().equalsIgnoreCase("usespeciallocksafemode")) {
						saveTemporaryBoolean("", "UseSpecialLockSafeMode", Boolean.parseBoolean( CommonUtils.getNodeText(node) ));
					} else {  // Unknown item
						// Outside strict mode, unknown top-level elements are ignored.
						if ( isStrictMode ) {
							showImportError("Unknown Node: " + node.getNodeName());
							FileLogger.logMessage("Unknown Node: " + node.getNodeName());
							ImportStatus.setSucceeded(false);

							return StatusCode.ILLEGAL_NODE;
						}
					}
				}

				// Callers pass applySettings as noMsg. The activity starts before
				// importSettingsChecked writes the staged rows and commits the transaction.
				if ( noMsg ) {
					/* CallBack to start applySettings activity */
					openApplySettings(checkChangedIcon);
				}

				FileLogger.logMessage("Imported setting successfully");

				return StatusCode.SUCCESS;
			} catch (SAXException e) {
				// Parse failures and I/O failures both map to MALFORMED_XML. Only the SAX case
				// writes a separate log message.
				FileLogger.logException(e);
				showImportError("SAXException: " + e.getLocalizedMessage());
				FileLogger.logMessage("SAXException: " + e.getLocalizedMessage());
				ImportStatus.setSucceeded(false);
				return StatusCode.MALFORMED_XML;
			} catch (IOException e) {
				FileLogger.logException(e);

				showImportError("IOException: " + e.getLocalizedMessage());
				ImportStatus.setSucceeded(false);
				return StatusCode.MALFORMED_XML;
			} catch (Exception e) {
				FileLogger.logException(e);
				showImportError("Exception: " + e.getLocalizedMessage());
				ImportStatus.setSucceeded(false);
				return StatusCode.UNKNOWN_ERROR;
			}
		} catch (Exception e) {
			// The inner try catches every Exception, so this outer handler covers only code before
			// it, such as clearTemporarySettings.
			FileLogger.logException(e);
			showImportError("Generic Exception: " + e.getLocalizedMessage());
			ImportStatus.setSucceeded(false);
			return StatusCode.UNKNOWN_ERROR;
		} finally {
			// logExit runs on every return path, including the early ones.
			FileLogger.logExit();
		}
	}

	/**
	 * Always applies the settings. The caller decides whether a pending driver-safety import may
	 * be bypassed.
	 */
	public synchronized static StatusCode importSettingsAndApply(final String xmlSettings, boolean checkChangedIcon, boolean ignorePendingImport) {
		return importSettingsChecked(xmlSettings, checkChangedIcon, true, ignorePendingImport);
	}

	/**
	 * Runs one full import inside a database transaction. Staged table rows are written only after
	 * importXmlSettings returns SUCCESS, and the finally block commits or rolls back, closes the
	 * database, and drops importState.
	 */
	public synchronized static StatusCode importSettingsChecked( String xmlSettings, boolean checkChangedIcon, boolean applySettings, boolean ignorePendingImport) {
		// This must be created before importXmlSettings runs, because importNode writes section
		// flags into it.
		importState = new ImportState();

		FileLogger.logEntry();
		// Unless the check is bypassed, an apply request made while driver-safety settings are
		// being applied, or while a settings backup exists, saves the XML as one-time settings and
		// returns without importing. This happens only when driver safety is enabled with a
		// non-blank profile.
		if( !ignorePendingImport && applySettings && (DriverSafetyLocationListener.isApplyingSettings() || SureLockService.hasSettingsBackup())){
			if(ImportExportSettings.settingsManager != null && ImportExportSettings.settingsManager.isDriverSafetyEnabled() && !CommonUtils.isBlank(ImportExportSettings.settingsManager.getDriverSafetyProfileSettings())){
				SettingsStore.saveOnetimeSettings(xmlSettings, SettingsStore.instance.context);
				showImportError("Importing DriverSafety Settings is in progress");
				FileLogger.logMessage("Importing DriverSafety Settings is in progress");
				return StatusCode.DRIVERSAFETY_SETTINGS_IMPORT_INPROGRESS;
			}
		}			

		// Every database write in this call, including the shortcut deletion inside
		// importXmlSettings, shares this transaction.
		SQLiteDatabase db = DatabaseHelper.openTransaction();

		StatusCode result = null;
		try {
			importAttempts = 0;

			result = importXmlSettings( xmlSettings, checkChangedIcon, db, applySettings);

			if (result != null && result == StatusCode.SUCCESS) {
				// Each table is replaced in full unless the import is partial and its section was
				// not read. Example: a partial import that read only adminpassword elements
				// rewrites the AdminUser table and leaves the other two untouched.
				if ( !isPartialMode || importState.hasEntries ) {                
					// Delete-then-insert means the table ends up holding exactly the staged list,
					// and the transaction makes the swap all-or-nothing.
					BlockedNumber.deleteAll(db);
					for ( BlockedNumber profileEntry : pendingFolders ) {
						profileEntry.insertOrUpdate(db);
					}
				}
				if ( ! isPartialMode || importState.hasAdmins ) {
					AdminUser.deleteAll( db );
					for ( AdminUser adminPassword : adminPasswords ) {
						adminPassword.insertOrUpdate( db );
					}
				}
				if ( !isPartialMode || importState.hasHandlers ) {
					BatteryRecord.deleteAll(db);
					for ( BatteryRecord systemEventHandler : pendingHandlers ) {
						systemEventHandler.upsert(db);
					}
				}

				// Only these two lists are cleared here. adminPasswords and pendingHandlers are
				// cleared when the next import starts.
				pendingApps.clear();
				pendingFolders.clear();

				// Settings are reloaded before the finally block commits the transaction.
				SureLockUtils.reloadSettings();
			} else {
				ImportStatus.setSucceeded( false );
				FileLogger.flush();
			}
		} catch (Exception e) {
			// Any exception here rolls the transaction back, because result is no longer SUCCESS.
			result = StatusCode.UNKNOWN_ERROR;
			ImportStatus.setSucceeded( false );
			FileLogger.logException(e);
		} finally {
			// The transaction commits only for SUCCESS. Any other result, including null, rolls it
			// back.
			DatabaseHelper.endTransaction( db, result != null && result == StatusCode.SUCCESS );
			db.close();
			importState = null;
			FileLogger.logExit();
		}

		// result is non-null here, since every return in importXmlSettings passes a StatusCode and
		// the catch sets one.
		FileLogger.logMessage("Return Result : " + result.toString());
		return result;
	}

	/**
	 * Imports one filterapplications or options element into the staging file for the screen
	 * prefix. It returns a StatusCode on failure and null when the section finishes. Unless the
	 * section set UseSDPCalculation, it ends by staging that key as false. Example: options with
	 * UseSDPCalculation true, followed by a filterapplications section under the same prefix, ends
	 * with false stored.
	 */
	private synchronized static StatusCode importNode(final Node node, String screen, SQLiteDatabase db) {

		if (SettingsStore.isMultiUserMode() ) {
			ImportStatus.setSucceeded( false );
			FileLogger.logMessage("Unknown Error : 1");
			return StatusCode.UNKNOWN_ERROR;
		}

		boolean resetDspSettings = true ;
		if ( node.getNodeName().equalsIgnoreCase("filterapplications") ) {

			importState.hasApps = true;
			String screenResolutionString = null ;

			try {
				// The attribute is read under this exact spelling. If it is missing, the exception
				// is swallowed and the string stays null, which counts as a mismatch.
				screenResolutionString  = node.getAttributes().getNamedItem( "screenresulution").getNodeValue().trim() ;
			} catch (Exception e) {
			}

			// The section matches if the attribute equals either the display DPI string or the
			// screen resolution, ignoring case.
			if ( screenResolutionString != null && (screenResolutionString.equalsIgnoreCase(SettingsXmlExporter.getDisplayDpiString()) ||
					screenResolutionString.equalsIgnoreCase(SettingsXmlExporter.getScreenResolution()))) {
				screenResolutionMismatch = false ;
			} else {
				screenResolutionMismatch = true ;
			}

			// Counts package entries toward the trial limit, skipping excluded packages, names
			// starting with "FOLDER", the settings app when exempt, and bluetooth. Text shorter
			// than six characters makes substring throw, and importXmlSettings reports that as
			// UNKNOWN_ERROR.
			int appCount = 0;
			NodeList nodes = node.getChildNodes();
			for ( int i = 0; i < nodes.getLength(); i++ ) {
				final Node appNode =nodes.item(i);
				if ( appNode.getNodeType() != Node.ELEMENT_NODE ) continue;
				if ( appNode.getNodeName().equalsIgnoreCase("application") ) {
					NodeList subnodes = appNode.getChildNodes();
					// Collects one application's fields by name. If an element appears twice, the
					// later value wins.
					final Map<String, Object> args = new TreeMap<String, Object>();
					Node item;
					for ( int j = 0; j < subnodes.getLength(); j++ ) {
						item = subnodes.item(j);
						if ( item.getNodeType() != Node.ELEMENT_NODE ) continue;
						if ( item.getNodeName().equalsIgnoreCase("package")) {
							String txt = CommonUtils.getNodeText(item);
							if (!SureLockUtils.isExcludedPackage(txt) && !(txt.substring(0, 6).equals("FOLDER"))
									&& !(SettingsStore.instance.isSettingsExempt() && txt.equals("com.android.settings"))
									&& !txt.equals("com.android.bluetooth"))
								appCount++;

							// The limit is checked at each package element. Example: with a limit
							// of 10, the eleventh counted package returns EXCEED_TRIAL_LIMIT, and
							// importXmlSettings then marks ImportStatus as failed.
							if (LicenseChecker.verifyStoredKey()) {
								if (appCount > SureLockUtils.getTrialAppLimit()) {
									String trialMessage = ConfigLoader.getBrandedString(R.string.trial_limit_msg, SettingsStore.instance.context).replace("$APP_COUNT$", Integer.toString(SureLockUtils.getTrialAppLimit()));
									showImportError(trialMessage);
									FileLogger.logMessage(trialMessage);
									return StatusCode.EXCEED_TRIAL_LIMIT;
								}
							}
							
							args.put("package", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("class")) {
							args.put("class", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("name")) {
							args.put("name", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("icon")) {
								args.put("icon", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("wallpaper")) {
								args.put("wallpaper", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("landscapewallpaper")) {
								args.put("landscapewallpaper", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("portraitwallpaper")) {
								args.put("portraitwallpaper", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("password")) {
							args.put("password", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("landscapeposition")) {
							// Positions become -1 when the resolution did not match or when the
							// text is not a number.
							int val = screenResolutionMismatch ? -1 : parseIndex(CommonUtils.getNodeText(item), null, -1);
							args.put("landscapeposition", val);
						} else if ( item.getNodeName().equalsIgnoreCase("portraitposition")) {
							int val = screenResolutionMismatch ? -1 : parseIndex(CommonUtils.getNodeText(item), null, -1);
							args.put("portraitposition", val);
						} else if (item.getNodeName().equalsIgnoreCase("blockedwindows") ) {
							NodeList windowNodes = item.getChildNodes();
							ArrayList<String> windows = new ArrayList<String>();
							for ( int k = 0; k < windowNodes.getLength(); k++ ) {
								final Node windowNode = windowNodes.item(k);
								if ( windowNode.getNodeType() != Node.ELEMENT_NODE ) continue;

								if (windowNode.getNodeName().equalsIgnoreCase("window")) {
									windows.add( CommonUtils.getNodeText(windowNode) );
								} else {
									if ( isStrictMode ) {
										showImportError("Unknown Node: " + windowNode.getNodeName());
										FileLogger.logMessage("Unknown Node: " + windowNode.getNodeName());
										ImportStatus.setSucceeded( false );

										return StatusCode.ILLEGAL_NODE;
									}
								}
							}
							// The blockedwindows key is set only when at least one window was
							// listed.
							if ( windows.size() > 0 ) args.put("blockedwindows", windows);
						} else {
							if ( isStrictMode ) {
								showImportError("Unknown Node: " + item.getNodeName());
								FileLogger.logMessage("Unknown Node: " + item.getNodeName());
								ImportStatus.setSucceeded( false );

								return StatusCode.ILLEGAL_NODE;
							}
						}
					}
					// Each application must name a non-empty package. Otherwise the import stops
					// with INVALID_INPUT.
					if ( args.containsKey("package") && !CommonUtils.isEmpty((String) args.get("package"))) {
						importApplication(screen, args);
					} else {
						showImportError("<package> is not defined in <application>");
						FileLogger.logMessage("<package> is not defined in <application>");
						ImportStatus.setSucceeded( false );

						return StatusCode.INVALID_INPUT;
					}
				} else {
					if ( isStrictMode ) {
						showImportError("Unknown Node: " + appNode.getNodeName());
						FileLogger.logMessage("Unknown Node: " + appNode.getNodeName());
						ImportStatus.setSucceeded( false );

						return StatusCode.ILLEGAL_NODE;
					}
				}
			}
		} else if ( node.getNodeName().equalsIgnoreCase("options")) {
			NodeList option = node.getChildNodes();
			for (int aa = 0; aa < option.getLength(); aa++) {
				final Node obj = option.item(aa);
				if (obj.getNodeType() != Node.ELEMENT_NODE) continue;
				if (obj.getNodeName().equalsIgnoreCase("displayoptions")) {
					NodeList subnodes = obj.getChildNodes();
					Node item;
					for ( int j = 0; j < subnodes.getLength(); j++ )
					{
						item = subnodes.item(j);
						if ( item.getNodeType() != Node.ELEMENT_NODE )
							continue;
						if ( item.getNodeName().equalsIgnoreCase("wallpaperpath") ) {
							saveTemporaryString(screen, "WallpaperPath", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("landscapewallpaperpath") ) {
							saveTemporaryString(screen, "LandscapeWallpaperPath", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("portraitwallpaperpath") ) {
							saveTemporaryString(screen, "PortraitWallpaperPath", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("wallpaperposition") ) {
							// Indexed values are bounded by their resource array. Example: an
							// iconsize past the end of the iconSizes array stages 0.
							putTemporaryInt(screen, "WallpaperAlignment", parseIndex(CommonUtils.getNodeText(item), R.array.wallpaperPosition, 0));
						} else if ( item.getNodeName().equalsIgnoreCase("hideAppTitle") ) {
							saveTemporaryBoolean(screen, "HideAppName", Boolean.parseBoolean(CommonUtils.getNodeText(item)));
						} else if ( item.getNodeName().equalsIgnoreCase("iconsize") ) {
							putTemporaryInt(screen, "HomeIconSize", parseIndex(CommonUtils.getNodeText(item), R.array.iconSizes, 0));
						} else if ( item.getNodeName().equalsIgnoreCase("customiconsize") ) {
							// Custom sizes have no range check, only a default when the text is
							// not a number: 30 for icons and 100 for fonts.
							putTemporaryInt(screen, "customIconSize", parseIndex(CommonUtils.getNodeText(item), null, 30));
						} else if (item.getNodeName().equalsIgnoreCase("iconScaleValue")) {
							putTemporaryInt(screen, "iconScaleValue", parseIndex(CommonUtils.getNodeText(item), null, -1));
						} else if ( item.getNodeName().equalsIgnoreCase("fontsize") ) {
							putTemporaryInt(screen, "HomeFontSize", parseIndex(CommonUtils.getNodeText(item), R.array.fontSizes, 0));
						} else if ( item.getNodeName().equalsIgnoreCase("customfontsize") ) {
							putTemporaryInt(screen, "customFontSize", parseIndex(CommonUtils.getNodeText(item), null, 100));
						} else if ( item.getNodeName().equalsIgnoreCase("textcolor") ) {
							// The stored value is the color returned by getLabelColor for the
							// index, not the index itself.
							putTemporaryInt(screen, "TextColor", SureLockUtils.getLabelColor(parseIndex(CommonUtils.getNodeText(item), R.array.labelColor, 0)));
						} else {
							if ( isStrictMode ) {
								showImportError("Unknown Node: " + item.getNodeName());
									FileLogger.logMessage("Unknown Node: " + item.getNodeName());
									ImportStatus.setSucceeded( false );

									return StatusCode.ILLEGAL_NODE;
							}
						}
					}
				} else if ( obj.getNodeName().equalsIgnoreCase("settings")) {
					NodeList subnodes = obj.getChildNodes();
					Node item;
					for ( int j = 0; j < subnodes.getLength(); j++ ) {
						item = subnodes.item(j);
						if ( item.getNodeType() != Node.ELEMENT_NODE ) continue;
						if (item.getNodeName().equalsIgnoreCase("password") ) {
							saveTemporaryString(screen, "Password", CommonUtils.getNodeText(item));
						} else if ( item.getNodeName().equalsIgnoreCase("adminpassword")) {
							// Setting this flag makes a partial import replace the AdminUser
							// table, even when no element below yields a valid entry.
							importState.hasAdmins = true;

							if ( item.getAttributes() != null ) {
								Node nameNode = item.getAttributes().getNamedItem( "name");
								Node descNode = item.getAttributes().getNamedItem( "desc");
								Node passNode = item.getAttributes().getNamedItem( "password");

								// Both name and password must be non-empty, while desc is
								// optional. Each entry starts with id -1.
								if ( nameNode != null && passNode != null && !CommonUtils.isEmpty( nameNode.getNodeValue()) &&	!CommonUtils.isEmpty(passNode.getNodeValue()) ) {
									AdminUser adminPassword = new AdminUser(-1);
									adminPassword.name = nameNode.getNodeValue();
									adminPassword.password = passNode.getNodeValue()  ;
									if ( descNode != null ) adminPassword.desc = descNode.getNodeValue();
									adminPasswords.add(adminPassword);
								}
							}	
						} else if ( item.getNodeName().equalsIgnoreCase("MultiUserMode")) {
							// The element is ignored unless multi-user is supported and enabled in
							// the branding config.
							if (SureLockUtils.isMultiUserSupported() && ConfigLoader.getSettings().config.multiUser) {
								boolean currentVal = Boolean.parseBoolean(CommonUtils.getNodeText(item)) ;
								// Only root-folder apps already staged by an earlier
								// filterapplications section are seen here.
								if ( hasRootFolderApps && currentVal ) {
									showImportError("MultiUserMode is not supported with apps in root folder");
									ImportStatus.setSucceeded( false );
									FileLogger.logMessage("MultiUserMode is not supported with apps in root folder");
									return StatusCode.MALFORMED_XML;
								}
								if ( singleAppModeActive && currentVal ) {
									showImportError("MultiUserMode is not supported with SingleApplicationMode");
									ImportStatus.setSucceeded( false );
									FileLogger.logMessage("MultiUserMode is not supported with SingleApplicationMode");
									return StatusCode.MALFORMED_XML;
								}
								singleAppModeActive = currentVal ;
								// The text is parsed again, which gives the same value as
								// currentVal.
								saveTemporaryBoolean(screen, "newMultiUserMode", Boolean.parseBoolean(CommonUtils.getNodeText(item)));
							}
						} else if ( item.getNodeName().equalsIgnoreCase("singleappmode")) {
								boolean currentVal = Boolean.parseBoolean(CommonUtils.getNodeText(item));
								if(singleAppModeActive && currentVal){
									showImportError("SingleApplicationMode is not supported with MultiUserMode");
									ImportStatus.setSucceeded( false );
									FileLogger.logMessage("SingleApplicationMode is not supported with MultiUserMode");
									return StatusCode.MALFORMED_XML;
								}
								singleAppModeActive = currentVal ;
								saveTemporaryBoolean(screen, "singleAppMode", currentVal);
						} else if ( item.getNodeName().equalsIgnoreCase("SingleAPPDelay")) {
							putTemporaryInt(screen, "SingleAPPDelay",  CommonUtils.parseIntOrDefault(CommonUtils.getNodeText(item), 500));
						} else if ( item.getNodeName().equalsIgnoreCase("enablewatchFace") ) {
							saveTemporaryBoolean(screen, "watchFace",
									Boolean.parseBoolean(CommonUtils.getNodeText(item)));
						} else if (item.getNodeName().equalsIgnoreCase("menuaccess")) {
							NodeList ns = item.getChildNodes();
							for (int i = 0; i < ns.getLength(); i++) {
								Node n = ns.item(i);
								if (n.getNodeType() != Node.ELEMENT_NODE) continue;
								if (n.getNodeName().equalsIgnoreCase("numtaps")) {
									// Tap counts outside 4 to 60 fall back to 5. Example: "3" and
									// "61" both become 5, while "10" stays 10.
									int numTaps = parseIndex(CommonUtils.getNodeText(n), null, 5);
									if (numTaps <= 3 || numTaps > 60) numTaps = 5;
									putTemporaryInt(screen, "EnterSettingsNumTaps", numTaps);
								}
							}
						} else if ( item.getNodeName().equalsIgnoreCase("UseSDPCalculation") ) {
							saveTemporaryBoolean(screen, "UseSDPCalculation",
									Boolean.parseBoolean(CommonUtils.getNodeText(item)));
							resetDspSettings = false;
						} else if ( item.getNodeName().equalsIgnoreCase("bluetooothmode") ) {
							// The index is bounded by the listWifiSettings array length and
							// defaults to 0.
							putTemporaryInt(screen, "BluetoothState", parseIndex(CommonUtils.getNodeText(item), R.array.listWifiSettings, 0));
						} else {
							if ( isStrictMode ) {
								showImportError("Unknown Node: " + item.getNodeName());
								FileLogger.logMessage("Unknown Node: " + item.getNodeName());
								ImportStatus.setSucceeded( false );

								return StatusCode.ILLEGAL_NODE;
							}
						}
					}
				} else	if(obj.getNodeName().equalsIgnoreCase("exportlicensekey")){
						saveTemporaryBoolean(screen, "ExportKey",
								Boolean.parseBoolean(CommonUtils.getNodeText(obj)));
				} else	if(obj.getNodeName().equalsIgnoreCase("exportAutoImportSettings")){
						saveTemporaryBoolean(screen, "ExportAutoImportSettings",
								Boolean.parseBoolean(CommonUtils.getNodeText(obj)));
				} else {
					if ( isStrictMode ) {
						showImportError("Unknown Node: " + obj.getNodeName());
							FileLogger.logMessage("Unknown Node: " + obj.getNodeName());
							ImportStatus.setSucceeded( false );

							return StatusCode.ILLEGAL_NODE;
					}
				}
			}
		} else {
			if ( isStrictMode ) {
				showImportError("Unknown Node: " + node.getNodeName());
				FileLogger.logMessage("Unknown Node: " + node.getNodeName());
				ImportStatus.setSucceeded( false );

				return StatusCode.ILLEGAL_NODE;
			}
		}
		// resetDspSettings stays true unless UseSDPCalculation was read in this call.
		if (resetDspSettings) {
			saveTemporaryBoolean(screen, "UseSDPCalculation", false);
		}
		// Returning null signals normal completion to importXmlSettings.
		FileLogger.logMessage("Return NULL");
		return null;
	}

	/**
	 * Each prefix has its own preferences file, and the empty prefix is the shared one. commit
	 * writes synchronously before the call returns.
	 */
	public static void clearTemporarySettings(String pfx) {
		SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).edit().clear().commit();
	}


	/**
	 * Activates without restarting the home screen afterwards.
	 */
	public static synchronized void activate(final String activationCode, final int causeOfActivation) {
		activateLicense(activationCode, causeOfActivation, false);
	}

	/**
	 * activateDevice reports back through the callback, so this method returns before the outcome
	 * is known. onError only logs, and exceptions thrown synchronously are logged here as well.
	 */
	public static synchronized void activateLicense(final String activationCode, final int causeOfActivation, final boolean restartApp ){
			try{
				ActivationClient.activateDevice(activationCode, causeOfActivation, SettingsStore.instance.getDeviceIdentifier(),
						SettingsStore.instance.getDeviceName(), SettingsStore.instance.context,SettingsStore.instance, new DataCallback() {

							@Override
							public void onError(Exception ex) {
								FileLogger.logMessage("Activation Failed: " + ex.getLocalizedMessage());
							}

							@Override
							public void onSuccess(Dictionary<String, List<String>> responseMap) {
								handleActivationResponse(responseMap, activationCode, restartApp);
							}});
			}	catch(Exception ex){
				FileLogger.logException(ex);
			}
	}

	/**
	 * Keys combine a fixed tag and the item key, as in "Landscape:" followed by the id. These
	 * position, parent, path, and window helpers all write to the prefix's staging file.
	 */
	public static final void saveLandscapePosition(String pfx, String id, int position) {
		putTemporaryInt(pfx, "Landscape:" + id, position);
	}

	public static final void savePortraitPosition(String pfx, String id, int position) {
		putTemporaryInt(pfx, "Portrait:" + id, position);
	}

	public static final void saveParentId(String pfx, String id, int position) {
		putTemporaryInt(pfx, "ParentID:" + id, position);
	}

	/**
	 * A null or empty title is skipped. Otherwise the title is written through
	 * savePreferenceString.
	 */
	private static final void saveTitle(String pfx, String id, String title) {
		if ( title != null && !CommonUtils.isEmpty(title) ) {
			savePreferenceString(pfx, "Title:" + id, title);
		}
	}

	/**
	 * These helpers go through saveTemporaryString, so a blank value leaves any existing key
	 * unchanged.
	 */
	private static final void savePath(String pfx, String id, String path) {
		saveTemporaryString(pfx, "Path:" + id, path);
	}

	private static final void savePassword(String pfx, String id, String password) {
		saveTemporaryString(pfx, "Password:" + id, password);
	}

	private static final void saveWallpaperPath(String pfx, String id, String path) {
		saveTemporaryString(pfx, "WallpaperPath:" + id, path);
	}

	private static final void saveLandscapeWallpaperPath(String pfx, String id, String path) {
		saveTemporaryString(pfx, "LandscapeWallpaperPath:" + id, path);
	}

	private static final void savePortraitWallpaperPath(String pfx, String id, String path) {
		saveTemporaryString(pfx, "PortraitWallpaperPath:" + id, path);
	}

	private static final void saveWindows(String pfx, String id, String windows) {
		saveTemporaryString(pfx, "Windows:" + id, windows);
	}

	/**
	 * Keeps three comma-joined lists in step, so position i in each describes the same entry.
	 * Example: ("a","A",-1) then ("b","B",3) gives "a,b", "A,B", "-1,3". With a blank first class,
	 * nothing is stored for it, and the next append gives ",B", so the positions still line up.
	 */
	private static final void appendAllowedEntry(String pfx, String packageId, String className, int parentId) {
		final String prefs = SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).getString("AllowedPackageIds", "");
		final String classes = SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).getString("AllowedClassNames", "");
		final String parents = SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).getString("AllowedParentIds", "");

		if (CommonUtils.isBlank(prefs)) {
			saveTemporaryString(pfx, "AllowedPackageIds", packageId);
			saveTemporaryString(pfx, "AllowedClassNames", className);
			saveTemporaryString(pfx, "AllowedParentIds", "" + parentId);
		} else {
			saveTemporaryString(pfx, "AllowedPackageIds", prefs + "," + packageId);
			saveTemporaryString(pfx, "AllowedClassNames", classes + "," + className);
			saveTemporaryString(pfx, "AllowedParentIds", parents + "," + parentId);
		}
	}

	/**
	 * Null or blank values are dropped, so this helper cannot clear or blank an existing key.
	 */
	private static void saveTemporaryString(String pfx, String key, String val) {
		if ( val == null || CommonUtils.isBlank(val) ) {
			return;
		}
		SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).edit().putString(key, val).commit();
	}

	/**
	 * Unlike saveTemporaryString, this writes the value even when it is blank.
	 */
	private static void savePreferenceString(String pfx, String key, String val) {
		SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).edit().putString(key, val).commit();
	}

	private static void saveTemporaryBoolean(String pfx, String key, boolean val) {
		SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).edit().putBoolean(key, val).commit();
	}

	private static void putTemporaryInt(String pfx, String key, int val) {
		SettingsStore.instance.context.getSharedPreferences("TemporarySureLockSettings" + pfx, Context.MODE_MULTI_PROCESS).edit().putInt(key, val).commit();
	}

	/**
	 * Builds a LaunchItem from the collected fields and stages its allowed entry and its per-item
	 * values under a key taken from the item. Any exception is printed and swallowed, so a failing
	 * entry does not fail the import.
	 */
	private synchronized static void importApplication(String pfx, final Map<String, Object> args) {
		try{
			FileLogger.logEntry();
			if (args.containsKey("package") && !CommonUtils.isEmpty((String) args.get("package"))) {

				final String clazz = (String) (args.get("class") == null ? "" : args.get("class"));
				// importNode never puts a parentid key in args, so entries from it get -1.
				final int parentId = args.get("parentid") != null ? (Integer) args.get("parentid") : -1;

				final LaunchItem appEntry = new LaunchItem((String) args.get("package"), clazz, parentId, pfx);
				appEntry.setLabels((String) args.get("name"), (String) args.get("icon"), (String) args.get("wallpaper"), (String)args.get("portraitwallpaper"), (String)args.get("password"));
				appEntry.landscapePosition = args.get("landscapeposition") != null ? (Integer) args.get("landscapeposition") : -1;
				appEntry.portraitPosition = args.get("portraitposition") != null ? (Integer) args.get("portraitposition")  : -1;
				appEntry.index = parentId;
				// Any application entry at index -1 marks the root folder as used, which later
				// blocks MultiUserMode.
				if ( !hasRootFolderApps && appEntry.itemType == ItemType.APPLICATION && appEntry.index == -1) {
					hasRootFolderApps = true;
				}
				appendAllowedEntry(pfx, appEntry.packageName, appEntry.activityName, appEntry.index);
				// Folders are keyed by package name alone. Other items use the key built from
				// package, activity, and index.
				String idKey = appEntry.itemType == ItemType.FOLDER ? appEntry.packageName : LaunchItem.buildKeyWithIndex(appEntry.packageName, appEntry.activityName, appEntry.index);
				// The && binds tighter than the ||. A folder's title is always passed to
				// saveTitle, while another item's title is passed only when its custom label is
				// non-empty and differs from its label.
				if ( appEntry.itemType == ItemType.FOLDER || !CommonUtils.isEmpty(appEntry.getCustomLabel())  && !appEntry.getCustomLabel().equals(appEntry.label)) {
					saveTitle(pfx, idKey, appEntry.getCustomLabel());
				}
				// Each getter feeds a fixed key: getTitle feeds Path, getParentId feeds
				// WallpaperPath, getFolderName feeds LandscapeWallpaperPath, getExtra feeds
				// PortraitWallpaperPath, and getTag feeds Password. Blank values are skipped.
				if ( !CommonUtils.isBlank(appEntry.getTitle()) ) {
					savePath(pfx, idKey, appEntry.getTitle());
				}
				if ( !CommonUtils.isBlank(appEntry.getParentId()) ) {
					saveWallpaperPath(pfx, idKey, appEntry.getParentId());
				}
				if ( !CommonUtils.isBlank(appEntry.getFolderName()) ) {
					saveLandscapeWallpaperPath(pfx, idKey, appEntry.getFolderName());
				}
				if ( !CommonUtils.isBlank(appEntry.getExtra()) ) {
					savePortraitWallpaperPath(pfx, idKey, appEntry.getExtra());
				}
				if ( !CommonUtils.isBlank(appEntry.getTag()) ) {
					savePassword(pfx, idKey, appEntry.getTag());
				}
				// Positions and the parent index are always saved, even when they are -1.
				saveLandscapePosition(pfx, idKey, appEntry.landscapePosition);
				savePortraitPosition(pfx, idKey, appEntry.portraitPosition);
				saveParentId(pfx, idKey, appEntry.index);
				// Blocked windows are kept only if listActivities returns them for this item. When
				// idKey contains no '#', the package name is used as the key.
				TreeSet<String> ts = appEntry.listActivities();
				if ( args.get("blockedwindows") != null ) {
					ArrayList<Object> al = (ArrayList<Object>) args.get("blockedwindows");
					if ( al.size() > 0 ) {
						ArrayList<String> ar = new ArrayList<String>(al.size());
						for ( Object s: al ) {
							if (s instanceof String && ts.contains((String) s)) {
								ar.add((String) s);
							}
						}
						if ( ar.size() > 0 ) {
							saveWindows(pfx, !idKey.contains("#") ? appEntry.packageName : idKey, SureLockUtils.joinWindows(ar));
						}
					}
				}
			}
			FileLogger.logExit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * ResponseResult must equal "true", ignoring case, and a missing value counts as false. A
	 * blank key, or one equal to the stored key, is only logged. A false return from
	 * validateLicense stores the activation code, name, and trial flag, then returns early. A true
	 * return logs the license info as a failure.
	 */
	public synchronized static void handleActivationResponse(final Dictionary<String, List<String>> responseMap, String keyUsedForActivation, boolean restartApp){
		String verbose;

		if(CommonUtils.getListItemOrDefault(responseMap, "ResponseResult", 0, String.valueOf(false)).equalsIgnoreCase("true")){
			final String name = CommonUtils.getValue(responseMap, "ResponseName", 0);
			final String newKey = CommonUtils.getValue(responseMap, "ResponseLicKey", 0);
			final String trialLic = CommonUtils.getValue(responseMap, "ResponseTrialLicense", 0);
			
			if(CommonUtils.isBlank(newKey)||SettingsStore.instance.getLicenseKey().equalsIgnoreCase(newKey)){
				verbose = "Not checking key since it is " + ( CommonUtils.isBlank(newKey) ? "Empty" : "same as previous key");
			} else {
				SettingsStore.instance.setLicenseMessage("");
				if(!SettingsStore.instance.validateLicense(newKey)){
					SettingsStore.instance.setActivationCode(keyUsedForActivation);
					SettingsStore.instance.setRegisteredName(name);
					boolean isTrailKey = false;
					// The trial flag is true only when ResponseTrialLicense equals "true",
					// ignoring case.
					if (!CommonUtils.isBlank(trialLic) && "true".equalsIgnoreCase(trialLic))
						isTrailKey = true;
					SettingsStore.instance.setTrialLicense(isTrailKey);
					FileLogger.logMessage("Activation Successful");
					if(restartApp)
						HomeScreen.recreateActivity();
					
					return;
				} else {
					verbose = "Activation Failed: " + SettingsStore.instance.getLicenseInfo();
				}
			}
		}
		else{
			// The logged failure text combines ResponseErrorCode and ResponseMessage.
			final String errorMessage = CommonUtils.getValue(responseMap, "ResponseMessage", 0);
			final String errorCode =  CommonUtils.getValue(responseMap,"ResponseErrorCode", 0);
			verbose = "Activation Failed: " + errorCode + " : " + errorMessage;
		}
		FileLogger.logMessage(verbose);		
	}

	/**
	 * A null node does nothing. Pending networks are cleared, ClearSavedNetwork set to true
	 * removes saved networks at once, and each WIFI element adds a network built from ssid,
	 * password_keyboard, and securitytype. In strict mode an unknown child shows an error and
	 * marks the import failed, but the network is still added.
	 */
	private static void applyWifiSettings(final Node wifi, final boolean isChecked) {
		if ( wifi != null ) {
			/*Set the wifi configurator base to set the settings*/
			WifiConfigManager.setContext(SureLockService.instance);
			WifiConfigManager.clearPendingNetworks();

			NodeList nodes = wifi.getChildNodes();
			for ( int j = 0; j < nodes.getLength(); j++ ) {
				final Node node = nodes.item(j);
				if ( node.getNodeType() != Node.ELEMENT_NODE ) continue;
				if ( node.getNodeName().equalsIgnoreCase("ClearSavedNetwork")) {
					if(Boolean.parseBoolean(CommonUtils.getNodeText(node)))
					{
						WifiConfigManager.removeAllNetworks();
					}
				}
				else if ( node.getNodeName().equalsIgnoreCase("WIFI")) {
					final NodeList nodess = node.getChildNodes();
					WifiNetwork wifiConfig = new WifiNetwork();
					for ( int k = 0; k < nodess.getLength(); k++ ) {
						final Node nodesss = nodess.item(k);
						if ( nodesss.getNodeType() != Node.ELEMENT_NODE ) continue; 
						if ( nodesss.getNodeName().equalsIgnoreCase("ssid") ) {
							wifiConfig.setSsid(CommonUtils.getNodeText(nodesss));
						} else if ( nodesss.getNodeName().equalsIgnoreCase("password_keyboard") ) {
							wifiConfig.setPassword(CommonUtils.getNodeText(nodesss));
						} else if ( nodesss.getNodeName().equalsIgnoreCase("securitytype") ) {
							wifiConfig.setSecurity(CommonUtils.getNodeText(nodesss));
						} else {
							if ( isStrictMode ) {
								showImportError("Unknown Node: " + nodesss.getNodeName());
								FileLogger.logMessage("Unknown Node: " + nodesss.getNodeName());
								ImportStatus.setSucceeded( false );
							}
						}
					}
					WifiConfigManager.addNetwork(wifiConfig.getSsid(), wifiConfig.getPassword(), wifiConfig.getSecurity());
				}
			}
			// Applying the networks and toggling the radio run on a new thread, so this method
			// returns before either finishes.
			new Thread() { 
				@Override
				public void run() {
					WifiConfigManager.applyPendingNetworks();
					try {
						if (isChecked && SureLockService.instance != null &&
								SureLockService.getWifiManager() != null) {
							FileLogger.logMessage("Toggle wifi states");
							final ConnectivityManager connManager = (ConnectivityManager) SureLockService.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
							final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							// The radio is turned off, then on again after 2000 ms, only when
							// Wi-Fi is still not connected, and the pending state is set before it
							// is re-enabled.
							if (mWifi == null || !mWifi.isConnected()) {
							SureLockService.getWifiManager().setWifiEnabled(false);
							Thread.sleep(2000);
							SettingsStore.instance.setPendingState("WiFiConfigInProgress");
							SureLockService.getWifiManager().setWifiEnabled(true);
							}
						}
					} catch (Throwable ex) {
						FileLogger.logException(ex);
					}
				}
			}.start();
		}
	}

	/**
	 * License verification is reset first. FLAG_ACTIVITY_NEW_TASK is needed when the context is
	 * not an Activity. Exceptions are logged rather than passed back to the import.
	 */
	private static synchronized void openApplySettings(boolean checkChangedIcon) {
		try {
			FileLogger.logEntry();
			LicenseChecker.resetVerification();
			final Intent intent = new Intent(SettingsStore.instance.context, ApplySettingsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SettingsStore.instance.context.startActivity(intent);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}	

	/**
	 * Looks only at the WIFISettings elements that sit directly under an options child of the
	 * given node. The first one found is stored in wifiSettingsNode before the method returns
	 * true.
	 */
	private static boolean hasWifiSettings(Node node) {
		if (node != null) {
			NodeList nodes = node.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node child = nodes.item(j);
				if (child.getNodeType() != Node.ELEMENT_NODE) continue;
				if (child.getNodeName().equalsIgnoreCase("options"))
				{
					NodeList options = child.getChildNodes();
					for (int k = 0; k < options.getLength(); k++) {
						Node option = options.item(k);
						if (option.getNodeType() != Node.ELEMENT_NODE) continue;
						if (option.getNodeName().equalsIgnoreCase("WIFISettings")) {
							wifiSettingsNode = option;
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Posts the message, prefixed with "Import Settings Failed:", to the service handler with what
	 * 107 and arg1 1. The message is dropped when no handler exists.
	 */
	private static void showImportError(String msg) {
		if ( SureLockService.handler != null ) {
			final Message message = new Message();
			message.what = 107;
			message.obj = "Import Settings Failed:\n" + msg;
			message.arg1 = 1;
			SureLockService.handler.sendMessage(message);
		}
	}
}
