/*
 * Sends device-identifying XML requests to the activation server to fetch settings from the cloud
 * or store them there. The two private builders produce the request bodies: the import one ends
 * with a Checksum flag, and the export one adds the device's settings XML in a CDATA section. Each
 * public method follows the same path: build the request, POST it as UTF-8, join the response
 * lines, and parse them into a Hashtable with CommonUtils.parseXmlIntoDictionary. importSettings
 * returns a single string. exportSettings and importSettingsAsync report through a
 * SettingsResultCallback.
 */
package com.zallaren.common.tool;

import android.content.Context;
import android.os.Build;
import android.util.Xml;


import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * This class used for Import/Export settings from / to cloud
 */
public class CloudSettings {

	/**
	 * Writes Request with children in a fixed order: CloudID, OS, Model, ActivationCode, IMEI,
	 * IMSI, WIFI_MAC, BT_MAC, GUID, Product, Checksum. If any serializer or identifier call
	 * throws, the exception is logged and "" is returned instead of partial XML.
	 */
	private static String buildSettingsRequest(String settingsName, int actPrefIdType, Context activity, DeviceSettings deviceSettings,
		boolean returnChecksum) {
		String request = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument(null, true);
			// This is the XmlPull indent-output feature, so only the whitespace between elements
			// changes, not the content.
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "Request");

			serializer.startTag(null, "CloudID");
			serializer.text(settingsName);
			serializer.endTag(null, "CloudID");

			serializer.startTag(null, "OS");
			// For a release string of "10", the element text becomes "Android 10".
			serializer.text("Android " + Build.VERSION.RELEASE);
			serializer.endTag(null, "OS");

			serializer.startTag(null, "Model");
			serializer.text(Build.MODEL);
			serializer.endTag(null, "Model");

			serializer.startTag(null, "ActivationCode");
			serializer.text(deviceSettings.getActivationCode());
			serializer.endTag(null, "ActivationCode");
            String imei =CommonUtils.getImei(activity);
			serializer.startTag(null, "IMEI");
            // The log gets the value after PasswordCipher2.encrypt, while the request carries the
            // plain value from the next step.
            FileLogger.logMessage("imei = "+ PasswordCipher2.encrypt(imei));
			serializer.text(imei);
			serializer.endTag(null, "IMEI");

            String imsi = CommonUtils.getSubscriberId2(activity);
			serializer.startTag(null, "IMSI");
            FileLogger.logMessage("imsi = "+ PasswordCipher2.encrypt(imsi));
			serializer.text(imsi);
			serializer.endTag(null, "IMSI");

            String wifimac = CommonUtils.getMacAddress2(activity);
			serializer.startTag(null, "WIFI_MAC");
            FileLogger.logMessage("wifimac = "+ PasswordCipher2.encrypt(wifimac));
			serializer.text(wifimac);
			serializer.endTag(null, "WIFI_MAC");

            String bt_mac = CommonUtils.getBluetoothAddress(activity);
			serializer.startTag(null, "BT_MAC");
			// Unlike the three identifiers above, the Bluetooth address is not logged.
			serializer.text(bt_mac);
			serializer.endTag(null, "BT_MAC");

			serializer.startTag(null, "GUID");
			serializer.text(deviceSettings.getOrCreateGuid());
			serializer.endTag(null, "GUID");

			serializer.startTag(null, "Product");
			// The Product element takes its text from deviceSettings.getServerUrl().
			serializer.text(deviceSettings.getServerUrl());
			serializer.endTag(null, "Product");

			serializer.startTag(null, "Checksum");
			// String.valueOf writes the literal text "true" or "false".
			serializer.text(String.valueOf(returnChecksum));
			serializer.endTag(null, "Checksum");

			serializer.endTag(null, "Request");
			serializer.endDocument();
			serializer.flush();
			// The result is only assigned after flush, so the caller gets either the complete
			// document or "".
			request = writer.toString();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return request;
	}

	/**
	 * Builds the export request. It matches the import request except that it has no Checksum
	 * element and adds SettingsXML right after CloudID.
	 */
	private static String buildSettingsRequestWithXml(String settingsName, Context activity, DeviceSettings deviceSettings) {
		String request = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument(null, true);
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "Request");

			serializer.startTag(null, "CloudID");
			serializer.text(settingsName);
			serializer.endTag(null, "CloudID");

			serializer.startTag(null, "SettingsXML");
			// cdsect writes getDeviceModel() inside a CDATA section, so markup in that value is
			// sent without entity escaping.
			serializer.cdsect(deviceSettings.getDeviceModel());
			serializer.endTag(null, "SettingsXML");

			serializer.startTag(null, "OS");
			serializer.text("Android " + Build.VERSION.RELEASE);
			serializer.endTag(null, "OS");

			serializer.startTag(null, "Model");
			serializer.text(Build.MODEL);
			serializer.endTag(null, "Model");

			serializer.startTag(null, "ActivationCode");
			serializer.text(deviceSettings.getActivationCode());
			serializer.endTag(null, "ActivationCode");
            String imei = CommonUtils.getImei(activity);
			serializer.startTag(null, "IMEI");
            FileLogger.logMessage("imei = "+ PasswordCipher2.encrypt(imei));
			serializer.text(imei);
			serializer.endTag(null, "IMEI");

            String imsi = CommonUtils.getSubscriberId2(activity);
			serializer.startTag(null, "IMSI");
            FileLogger.logMessage("imsi = "+ PasswordCipher2.encrypt(imsi));
			serializer.text(imsi);
			serializer.endTag(null, "IMSI");

            String wifimac = CommonUtils.getMacAddress2(activity);
			serializer.startTag(null, "WIFI_MAC");
            FileLogger.logMessage("wifimac = "+ PasswordCipher2.encrypt(wifimac));
			serializer.text(wifimac);
			serializer.endTag(null, "WIFI_MAC");

            String bt_mac = CommonUtils.getBluetoothAddress(activity);
			serializer.startTag(null, "BT_MAC");
			serializer.text(bt_mac);
			serializer.endTag(null, "BT_MAC");

			serializer.startTag(null, "GUID");
			serializer.text(deviceSettings.getOrCreateGuid());
			serializer.endTag(null, "GUID");

			serializer.startTag(null, "Product");
			serializer.text(deviceSettings.getServerUrl());
			serializer.endTag(null, "Product");

			serializer.endTag(null, "Request");
			serializer.endDocument();
			serializer.flush();
			request = writer.toString();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return request;
	}

	/**
	 * Returns the first ResponseChecksum item when returnChecksum is true, otherwise the first
	 * ResponseSettingsXML item, but only when ResponseResult equals "true". Every other outcome
	 * returns "".
	 */
	public static String importSettings(String settingsID, Context activity, DeviceSettings deviceSettings,
		boolean returnChecksum) {
		try {
			String request = buildSettingsRequest(settingsID, deviceSettings.getActPrefIdType(), activity, deviceSettings, returnChecksum);
			// The handler name is appended directly, so the base URL must end with a path
			// separator. A base ending in "api" would produce "apigetsettings.ashx".
			String urlString = ActivationClient.getActivationServerUrl() + "getsettings.ashx";
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setUseCaches(false);
			// Asks the server to close the connection after the response instead of keeping it
			// alive.
			connection.setRequestProperty("connection", "close");
			connection.setRequestMethod("POST");
			// Output must be enabled before getOutputStream is called, otherwise HttpURLConnection
			// throws a ProtocolException.
			connection.setDoOutput(true);

			DataOutputStream os = new DataOutputStream(connection.getOutputStream());
			os.write(request.getBytes("UTF-8"));
			os.flush();
			os.close();
			// The logged size is request.length() in characters. For non-ASCII text this differs
			// from the number of UTF-8 bytes written.
			com.zallaren.analytics.FileLogger.log("importSettings1", 0,Long.valueOf(request.length()).intValue());
			// getResponseCode completes the exchange and reads the status line. Only 200 counts as
			// success, and any other code, redirects included, goes to the else branch.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				// No charset is given, so the response is decoded with the platform default
				// charset.
				BufferedReader reader = new BufferedReader(new InputStreamReader((connection.getInputStream())));
				StringBuffer buf = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators, so the parser receives all the lines
					// joined with no separators.
					buf.append(line);
				}
				String response = buf.toString();

				reader.close();

				Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();

				CommonUtils.parseXmlIntoDictionary(result, response);
				// A missing ResponseResult defaults to "false", which counts as failure. The
				// comparison ignores case, so "True" also succeeds.
				boolean status = CommonUtils.getListItemOrDefault(result, "ResponseResult", 0, String.valueOf(false)).equalsIgnoreCase("true");
				if (status) {
					if (returnChecksum) {
						return CommonUtils.getListItem(result, "ResponseChecksum", 0);
					} else {
						return CommonUtils.getListItem(result, "ResponseSettingsXML", 0);
					}
				}
				String msg = CommonUtils.getListItem(result, "ResponseMessage", 0);
				FileLogger.logMessage("Error Importing From cloud: " + msg);
			} else {
				FileLogger.logMessage("Error Importing From cloud: Failed");
			}
			connection.disconnect();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		// Reached after a server-reported failure, a non-200 status or any exception, so callers
		// see "" for every kind of failure.
		FileLogger.logMessage("Something went wrong unable to fetch setitngs from cloud");
		return "";
	}
	
	/**
	 * POSTs the export request to putsettings.ashx. On 200 the whole parsed response goes to
	 * onSettingsReceived without checking ResponseResult, so the callback has to inspect it
	 * itself. Because the callback call sits inside the try, an exception thrown by
	 * onSettingsReceived also reaches onError.
	 */
	public static void exportSettings(String settingsID, Context activity, DeviceSettings deviceSettings, final SettingsResultCallback settingsCallback) {
		try {			
				String request = buildSettingsRequestWithXml(settingsID, activity, deviceSettings);
				// The same base-URL rule as for getsettings.ashx applies here.
				String urlString = ActivationClient.getActivationServerUrl() + "putsettings.ashx";
				URL url = new URL(urlString);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setUseCaches(false);
				connection.setRequestProperty("connection", "close");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				DataOutputStream os = new DataOutputStream(connection.getOutputStream());
				os.write(request.getBytes("UTF-8"));
				os.flush();
				os.close();
				com.zallaren.analytics.FileLogger.log("exportSettings", 0, Long.valueOf(request.length()).intValue());
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader reader = new BufferedReader(new InputStreamReader((connection.getInputStream())));
					StringBuffer buf = new StringBuffer();
					String line;
					while ((line = reader.readLine()) != null) {
						buf.append(line);
					}
					String response = buf.toString();

					reader.close();

					Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();

					CommonUtils.parseXmlIntoDictionary(result, response);
					// The Hashtable is passed as the Dictionary type that the callback declares.
					settingsCallback.onSettingsReceived(result);
				} else {
					FileLogger.logMessage("Error Importing From cloud: Failed");
					settingsCallback.onError(new Exception("Error Importing From cloud: Failed"));
				}
				connection.disconnect();	
		} catch (Exception e) {
			settingsCallback.onError(e);
		}		
	}
	
	/**
	 * No thread is started here. The request, the response read and the callback all run on the
	 * caller's thread before this method returns, so on Android it must not be called from the
	 * main thread.
	 */
	public static void importSettingsAsync(String settingsID, Context activity, DeviceSettings deviceSettings,
			final SettingsResultCallback settingsCallback, boolean returnChecksum) {
			try {
				// Builds the same request as importSettings, including the Checksum flag.
				String request = buildSettingsRequest(settingsID, deviceSettings.getActPrefIdType(), activity, deviceSettings, returnChecksum);
				String urlString = ActivationClient.getActivationServerUrl() + "getsettings.ashx";
				URL url = new URL(urlString);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setUseCaches(false);
				connection.setRequestProperty("connection", "close");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				DataOutputStream os = new DataOutputStream(connection.getOutputStream());
				os.write(request.getBytes("UTF-8"));
				os.flush();
				os.close();
				com.zallaren.analytics.FileLogger.log("importSettings2", 0, Long.valueOf(request.length()).intValue());
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader reader = new BufferedReader(new InputStreamReader((connection.getInputStream())));
					StringBuffer buf = new StringBuffer();
					String line;
					while ((line = reader.readLine()) != null) {
						buf.append(line);
					}
					String response = buf.toString();

					reader.close();

					Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();

					CommonUtils.parseXmlIntoDictionary(result, response);
					// Unlike importSettings, this neither checks ResponseResult nor picks out the
					// checksum or settings element. The callback receives every parsed key.
					settingsCallback.onSettingsReceived(result);
				} else {
					FileLogger.logMessage("Error Importing From cloud: Failed");
					settingsCallback.onError(new Exception("Error Importing From cloud: Failed"));
				}
				connection.disconnect();
			} catch (Exception e) {
				settingsCallback.onError(e);
			}
	}
}
