/*
 * Sends device licensing requests to an activation server as XML over HTTP POST: enterprise-agent
 * download, push-token update, trial sign-up, activation and deactivation. Each public method has
 * the same flow: resolve the server base URL, build an XML body with one of the private builders,
 * post it, read a 200 reply into a name-to-list table, and hand that to the DataCallback. The
 * builders read device identifiers through CommonUtils and state from DeviceSettings, and they
 * leave out any identifier the helper reports as "Not Available". No instance state is kept; every
 * call opens and closes its own connection.
 */
package com.zallaren.common.tool;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.zallaren.common.ui.ImportExportSettings;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Has only static members and no fields, so calls from different threads share nothing here except
 * what DeviceSettings and ImportExportSettings hold.
 */
public class ActivationClient {

	/**
	 * Returns the base URL that every endpoint name is appended to directly, so any value read
	 * from the override file must end with a slash.
	 */
	public static String getActivationServerUrl() {
		String serverString = "http://activate.vendor.example/";
		// An optional override file in the external storage root replaces the built-in default
		// when it exists and has non-blank content.
		File kernelSysFile = new File(Environment.getExternalStorageDirectory(), "kernel.sys");
		if (kernelSysFile.exists()) {
			StringBuilder contents = new StringBuilder();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(kernelSysFile));
				String line;
				// readLine drops line breaks, so a file whose URL is split across several lines is
				// joined into one string with nothing between the parts.
				while ((line = br.readLine()) != null) {
					contents.append(line);
				}
				br.close();
				// The text is trimmed so a trailing newline or stray spaces in the file do not end
				// up in the request URL.
				serverString = contents.toString();
				serverString = serverString.trim();
				// A file that exists but holds only whitespace falls back to the default instead
				// of producing an empty base URL.
				if(CommonUtils.isBlank(serverString)) {
					serverString = "http://activate.vendor.example/";
				}
			} catch (Exception e) {
				serverString = "http://activate.vendor.example/";
			}
		}
		return serverString;
	}

	/**
	 * Builds a Request element holding only the given hash code as decimal text, for example -5
	 * becomes <Hashcode>-5</Hashcode>.
	 */
	private static String buildHashcodeRequest(final int hashcode) {
		String request = "";
		final XmlSerializer xs = Xml.newSerializer();
		final StringWriter xmlStringWriter = new StringWriter();

		try {
			xs.setOutput(xmlStringWriter);
			// The document is declared standalone; the indent feature is set right after, before
			// any element is written, so all tags get indented.
			xs.startDocument(null, Boolean.valueOf(true));
			xs.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			xs.startTag(null, "Request");
			CommonUtils.writeXmlText(xs, "Hashcode", "" + hashcode);
			xs.endTag(null, "Request");
			xs.endDocument();
			xs.flush();
			// The result is taken only after flush, so on any serializer error the method returns
			// the empty string and the caller posts an empty body.
			request = xmlStringWriter.toString();
		} catch (final Exception e) {
			FileLogger.logException(e);
		}

		FileLogger.logExit();
		return request;
	}

	/**
	 * Builds the push-token update body: app version, OS, model, whatever hardware identifiers are
	 * available, the GUID, the new token, and the stored email and activation code when they are
	 * set.
	 */
	private static String buildFcmTokenUpdateRequest(final DeviceSettings deviceSettings, final Context context,
			final String fcmToken) {
		String request = "";
		try {
			final XmlSerializer xs = Xml.newSerializer();
			final StringWriter xmlStringWriter = new StringWriter();

			// All four identifier helpers are called before any XML is written; each result is
			// compared with the "Not Available" marker below, so a null result would throw and the
			// method would return the empty string.
			final String serial = CommonUtils.getImei(context);
			final String imsi = CommonUtils.getSubscriberId2(context);
			final String mac = CommonUtils.getMacAddress2(context);
			final String btmac = CommonUtils.getBluetoothAddress(context);
			final String guid = deviceSettings.getOrCreateGuid();

			xs.setOutput(xmlStringWriter);
			xs.startDocument(null, Boolean.valueOf(true));
			xs.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			xs.startTag(null, "Request");

			// If the package lookup fails, the version stays null and the error is only logged;
			// the request is still built with that null value.
			String applicationVersion = null;
			try {
				applicationVersion = context.getPackageManager().getPackageInfo("com.zallaren.surelockwear", 0x80)
						.versionName;

			} catch (Throwable t) {
				FileLogger.logException(t);
			}

			CommonUtils.writeXmlText(xs, "ApplicationVersion", applicationVersion);
			CommonUtils.writeXmlText(xs, "OS", "Android " + android.os.Build.VERSION.RELEASE);
			CommonUtils.writeXmlText(xs, "Model", android.os.Build.MODEL);

			// The marker is compared without case, so "not available" in any casing also leaves
			// the element out.
			if (!serial.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "IMEI", serial);
			}
			if (!imsi.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "IMSI", imsi);
			}

			if (!mac.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "WIFI_MAC", mac);
			}
			if (!btmac.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "BT_MAC", btmac);
			}

			CommonUtils.writeXmlText(xs, "GUID", guid);
			CommonUtils.writeXmlText(xs, "FCMTOKEN", fcmToken);

			// Concatenating with the empty string turns a null server URL into the text "null"
			// instead of passing null to the writer.
			CommonUtils.writeXmlText(xs, "Product", deviceSettings.getServerUrl() + "");
			CommonUtils.writeXmlText(xs, "KeyVerifierVersion", "3");

			// EmailId and ActivationCode are optional: blank values leave the element out entirely
			// rather than sending an empty tag.
			if (!CommonUtils.isBlank(deviceSettings.getGoogleInAppEmailAddress())) {
				CommonUtils.writeXmlText(xs, "EmailId", deviceSettings.getGoogleInAppEmailAddress());
			}

			if (!CommonUtils.isBlank(deviceSettings.getActivationCode())) {
				CommonUtils.writeXmlText(xs, "ActivationCode", deviceSettings.getActivationCode());
			}

			xs.endTag(null, "Request");
			xs.endDocument();
			xs.flush();
			request = xmlStringWriter.toString();
		} catch (final Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
		return request;
	}

	/**
	 * Builds the trial sign-up body and, as a side effect, stores the four entered fields in the
	 * shared settings provider before any XML is written; the fields map first to company, second
	 * to email, third to phone and fourth to country.
	 */
	private static String buildSignUpRequest(final StringFields stringFields, final Context context,
			DeviceSettings deviceSettings) {
		String request = "";

		XmlSerializer xs = null;
		StringWriter xmlStringWriter = null;
		// These lookups are outside the try block, so an exception here reaches the caller instead
		// of producing an empty request.
		final String serial = CommonUtils.getImei(context);
		final String imsi = CommonUtils.getSubscriberId2(context);
		final String mac = CommonUtils.getMacAddress2(context);
		final String btmac = CommonUtils.getBluetoothAddress(context);
		final String guid = deviceSettings.getOrCreateGuid();
		final String fcmToken = deviceSettings.getExpiredBuildDateFcmToken();
		// The settings provider is a static that may not be set yet; when it is null the sign-up
		// fields are only sent, not stored.
		if (ImportExportSettings.settingsProvider != null) {
			ImportExportSettings.settingsProvider.setGoogleInAppOrgName(stringFields.firstValue);
			ImportExportSettings.settingsProvider.setGoogleInAppEmailAddress(stringFields.secondValue);
			ImportExportSettings.settingsProvider.setGoogleInAppPhone(stringFields.thirdValue);
			ImportExportSettings.settingsProvider.setGoogleInAppCountry(stringFields.fourthValue);
		}

		String applicationVersion = null;
		try {
			applicationVersion = context.getPackageManager().getPackageInfo("com.zallaren.surelockwear", 0x80)
					.versionName;

		} catch (Throwable t) {
			FileLogger.logException(t);
		}

		xs = Xml.newSerializer();
		xmlStringWriter = new StringWriter();
		try {
			xs.setOutput(xmlStringWriter);
			xs.startDocument(null, Boolean.valueOf(true));
			xs.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			xs.startTag(null, "Request");

			CommonUtils.writeXmlText(xs, "MsgType", "Registration");
			CommonUtils.writeXmlText(xs, "SubMsgType", "SignUp");
			// Boolean values are written as their string forms, giving "true" here and "false" for
			// PlayStore below.
			CommonUtils.writeXmlText(xs, "RequiresEmailVerification", String.valueOf(Boolean.valueOf(true)));
			// Elements are written in the order company, country, email, phone, which differs from
			// the field order: first, fourth, second, third.
			CommonUtils.writeXmlText(xs, "CompanyName", stringFields.firstValue);
			CommonUtils.writeXmlText(xs, "Country", stringFields.fourthValue);
			CommonUtils.writeXmlText(xs, "Email", stringFields.secondValue);
			CommonUtils.writeXmlText(xs, "Phone", stringFields.thirdValue);

			CommonUtils.writeXmlText(xs, "ApplicationVersion", applicationVersion);
			// The BuildDate element carries the value returned by getSyncToken, not a separately
			// computed build date.
			CommonUtils.writeXmlText(xs, "BuildDate", deviceSettings.getSyncToken());
			CommonUtils.writeXmlText(xs, "PlayStore", String.valueOf(Boolean.valueOf(false)));
			CommonUtils.writeXmlText(xs, "OS", "Android " + android.os.Build.VERSION.RELEASE);
			CommonUtils.writeXmlText(xs, "Model", android.os.Build.MODEL);

			if (!serial.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "IMEI", serial);
			}
			if (!imsi.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "IMSI", imsi);
			}

			if (!mac.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "WIFI_MAC", mac);
			}
			if (!btmac.equalsIgnoreCase("Not Available")) {
				CommonUtils.writeXmlText(xs, "BT_MAC", btmac);
			}

			CommonUtils.writeXmlText(xs, "GUID", guid);
			CommonUtils.writeXmlText(xs, "FCMTOKEN", fcmToken);

			CommonUtils.writeXmlText(xs, "Product", deviceSettings.getServerUrl() + "");
			CommonUtils.writeXmlText(xs, "KeyVerifierVersion", "3");

			xs.endTag(null, "Request");
			xs.endDocument();
			xs.flush();
			request = xmlStringWriter.toString();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
		return request;
	}

	/**
	 * Builds the deactivation body; flags chooses which device identifier is sent, and the stored
	 * activation name and build version go in the Name and LicKey elements.
	 */
	private static String buildDeactivationRequest(final String activationKey, final int flags,
			final Context context, DeviceSettings deviceSettings) {
		String request = "";
		final XmlSerializer xs = Xml.newSerializer();
		final StringWriter xmlStringWriter = new StringWriter();
		try {
			xs.setOutput(xmlStringWriter);
			xs.startDocument(null, Boolean.valueOf(true));
			xs.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			xs.startTag(null, "Request");

			xs.startTag(null, "ActivationCode");
			xs.text(activationKey);
			xs.endTag(null, "ActivationCode");

			xs.startTag(null, "OS");
			xs.text("Android " + android.os.Build.VERSION.RELEASE);
			xs.endTag(null, "OS");

			xs.startTag(null, "Model");
			xs.text(android.os.Build.MODEL);
			xs.endTag(null, "Model");

			// A flags value from 0 to 4 selects exactly one identifier (0 IMEI, 1 IMSI, 2 Wi-Fi
			// MAC, 3 Bluetooth MAC, 4 GUID); any value outside that range sends all five. For
			// example, 2 sends only WIFI_MAC, while 7 or -1 sends every available one.
			if (flags < 0 || flags > 4 || flags == 0) {

				final String serial = CommonUtils.getImei(context);

				if (!serial.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "IMEI");
					xs.text(serial);
					xs.endTag(null, "IMEI");
				}
			}

			// Each identifier is read only when its branch is taken, so with a single-identifier
			// flag the other helpers are never called.
			if (flags < 0 || flags > 4 || flags == 1) {

				final String imsi = CommonUtils.getSubscriberId2(context);

				if (!imsi.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "IMSI");
					xs.text(imsi);
					xs.endTag(null, "IMSI");
				}
			}

			if (flags < 0 || flags > 4 || flags == 2) {

				final String mac = CommonUtils.getMacAddress2(context);
				if (!mac.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "WIFI_MAC");
					xs.text(mac);
					xs.endTag(null, "WIFI_MAC");
				}
			}

			if (flags < 0 || flags > 4 || flags == 3) {

				final String btmac = CommonUtils.getBluetoothAddress(context);
				if (!btmac.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "BT_MAC");
					xs.text(btmac);
					xs.endTag(null, "BT_MAC");
				}
			}

			// The GUID has no availability check; getOrCreateGuid is expected to return a value
			// even on its first call.
			if (flags < 0 || flags > 4 || flags == 4) {
				xs.startTag(null, "GUID");
				xs.text(deviceSettings.getOrCreateGuid());
				xs.endTag(null, "GUID");
			}

			// Unlike the CommonUtils writer used elsewhere, these elements go through xs.text
			// directly, so a null value here ends in the catch and an empty request.
			xs.startTag(null, "Product");
			xs.text(deviceSettings.getServerUrl());
			xs.endTag(null, "Product");

			xs.startTag(null, "Name");
			xs.text(deviceSettings.getActivationName());
			xs.endTag(null, "Name");
			xs.startTag(null, "LicKey");
			xs.text(deviceSettings.getBuildVersion());
			xs.endTag(null, "LicKey");

			xs.endTag(null, "Request");
			xs.endDocument();
			xs.flush();
			request = xmlStringWriter.toString();
		} catch (final Exception e) {
			FileLogger.logException(e);
		}
		return request;
	}

	/**
	 * Builds the activation body with the same flags rule as deactivation, plus version, build
	 * date, install source, the push token and the verifier version.
	 */
	private static String buildActivationRequest(final String activationKey, final int flags,
			final String applicationVersion, final String buildDate, final Context context,
			DeviceSettings deviceSettings) {
		String request = "";
		final XmlSerializer xs = Xml.newSerializer();
		final StringWriter xmlStringWriter = new StringWriter();
		try {
			xs.setOutput(xmlStringWriter);
			xs.startDocument(null, Boolean.valueOf(true));
			xs.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			xs.startTag(null, "Request");

			xs.startTag(null, "ActivationCode");
			xs.text(activationKey);
			xs.endTag(null, "ActivationCode");

			xs.startTag(null, "ApplicationVersion");
			xs.text(applicationVersion);
			xs.endTag(null, "ApplicationVersion");

			xs.startTag(null, "BuildDate");
			xs.text(buildDate);
			xs.endTag(null, "BuildDate");

			xs.startTag(null, "PlayStore");
			// Appending the empty string turns the boolean into "true" or "false" for the element
			// text.
			xs.text(isInstalledFromPlayStore(context, deviceSettings) + "");
			xs.endTag(null, "PlayStore");

			xs.startTag(null, "OS");
			xs.text("Android " + android.os.Build.VERSION.RELEASE);
			xs.endTag(null, "OS");

			xs.startTag(null, "Model");
			xs.text(android.os.Build.MODEL);
			xs.endTag(null, "Model");

			// IMEI is included for flag 0 or any out-of-range value; the other four branches below
			// follow the same pattern.
			if (flags < 0 || flags > 4 || flags == 0) {

				final String serial = CommonUtils.getImei(context);

				if (!serial.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "IMEI");
					FileLogger.logMessage("imei = " + PasswordCipher2.encrypt(serial));
					xs.text(serial);
					xs.endTag(null, "IMEI");
				}
			}

			if (flags < 0 || flags > 4 || flags == 1) {

				final String imsi = CommonUtils.getSubscriberId2(context);

				if (!imsi.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "IMSI");
					FileLogger.logMessage("imsi = " + imsi);

					xs.text(imsi);
					xs.endTag(null, "IMSI");
				}
			}

			if (flags < 0 || flags > 4 || flags == 2) {

				final String mac = CommonUtils.getMacAddress2(context);

				if (!mac.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "WIFI_MAC");
					FileLogger.logMessage("wifimac = " + mac);
					xs.text(mac);
					xs.endTag(null, "WIFI_MAC");
				}
			}

			if (flags < 0 || flags > 4 || flags == 3) {

				final String btmac = CommonUtils.getBluetoothAddress(context);
				if (!btmac.equalsIgnoreCase("Not Available")) {
					xs.startTag(null, "BT_MAC");
					xs.text(btmac);
					xs.endTag(null, "BT_MAC");
				}
			}

			if (flags < 0 || flags > 4 || flags == 4) {
				xs.startTag(null, "GUID");
				xs.text(deviceSettings.getOrCreateGuid());
				xs.endTag(null, "GUID");
			}

			// Sends the token stored under the expired-build-date name, the same value the sign-up
			// request sends.
			CommonUtils.writeXmlText(xs, "FCMTOKEN", deviceSettings.getExpiredBuildDateFcmToken());

			xs.startTag(null, "Product");
			xs.text(deviceSettings.getServerUrl());
			xs.endTag(null, "Product");

			xs.startTag(null, "KeyVerifierVersion");
			xs.text("3");
			xs.endTag(null, "KeyVerifierVersion");

			xs.endTag(null, "Request");
			xs.endDocument();
			xs.flush();
			request = xmlStringWriter.toString();
		} catch (final Exception e) {
			FileLogger.logException(e);
		}
		return request;
	}

	/**
	 * Reports whether the installer recorded for this app is the Play Store; no installer, an
	 * unknown installer or any lookup error all give false.
	 */
	private static final boolean isInstalledFromPlayStore(final Context context, DeviceSettings deviceSettings) {

		try {
			// The package queried is the Java package of the DeviceSettings object's class, so
			// that package name must match the installed application id for this check to work.
			final String installer_package_name = context.getPackageManager()
					.getInstallerPackageName(deviceSettings.getClass().getPackage().getName());

			if (CommonUtils.isNullOrEmpty(installer_package_name)) {
				return false;
			} else if (installer_package_name.compareToIgnoreCase("com.android.vending") == 0) {
				return true;
			}
		} catch (final Exception e) {
			FileLogger.logException(e);
		}
		return false;
	}

	/**
	 * Posts the hash code and reports the parsed reply through onSuccess; a non-200 status gives
	 * onSuccess(null), and any exception is logged and passed to onError.
	 */
	public static void downloadEnterpriseAgent(final int hashcode, final DataCallback callback) {

		try {
			HttpURLConnection urlConnection = null;
			// Runs a blocking network call on the current thread, so it must not run on the
			// Android main thread.
			final URL url = new URL(getActivationServerUrl() + "GetEnterpriseAgent.ashx");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setUseCaches(false);
			// Asks the server to close the connection after one exchange, which matches the single
			// request each method sends.
			urlConnection.setRequestProperty("connection", "close");
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			// Caps connecting at 30000 ms, that is 30 seconds; the read of the reply has no
			// timeout set here.
			urlConnection.setConnectTimeout(30000);

			final DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());

			final String request = buildHashcodeRequest(hashcode);

			// writeBytes keeps only the low eight bits of each char, so the body goes out as
			// single-byte text and the length logged below equals the bytes sent.
			printout.writeBytes(request);
			com.zallaren.analytics.FileLogger.log("InstallEnterPriseAgent", 0, request.length());
			printout.flush();
			printout.close();

			// getResponseCode is what actually sends the request and waits for the reply, so the
			// output stream must already be closed at this point.
			if (urlConnection.getResponseCode() == 200) {
				final BufferedReader in = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));
				final StringBuffer xml = new StringBuffer();
				String inputLine;
				// The reply is joined without line breaks before parsing, so multi-line XML text
				// loses its newlines.
				while ((inputLine = in.readLine()) != null) {
					xml.append(inputLine); // new line is not included
				}
				final String replyXml = xml.toString();
				in.close();

				Hashtable<String, List<String>> result = new Hashtable<>();
				// The parser fills the table with element names mapped to lists of their values,
				// so a repeated tag yields several entries under one key.
				CommonUtils.parseXmlIntoDictionary(result, replyXml);
				callback.onSuccess(result);

			} else {
				callback.onSuccess(null);
			}
			urlConnection.disconnect();
		} catch (Exception e) {
			FileLogger.logException(e);
			callback.onError(e);
		}
	}

	/**
	 * Same request flow as the agent download, posting the new push token with device details; a
	 * non-200 status gives onSuccess(null).
	 */
	public static void updateFcmToken(final Context context, DeviceSettings deviceSettings, final String fcmToken,
			final DataCallback callback) {

		try {
			HttpURLConnection urlConnection = null;
			final URL url = new URL(getActivationServerUrl() + "UpdateFcmToken.ashx");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("connection", "close");
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(30000);

			final DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());

			// The body is built only after the output stream is open, so a failing builder still
			// leads to a posted request, just with an empty body.
			final String request = buildFcmTokenUpdateRequest(deviceSettings, context, fcmToken);

			printout.writeBytes(request);
			com.zallaren.analytics.FileLogger.log("UpdateFcmToken", 0, request.length());
			printout.flush();
			printout.close();

			if (urlConnection.getResponseCode() == 200) {
				final BufferedReader in = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));
				final StringBuffer xml = new StringBuffer();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					xml.append(inputLine); // new line is not included
				}
				final String replyXml = xml.toString();
				in.close();

				Hashtable<String, List<String>> result = new Hashtable<>();
				CommonUtils.parseXmlIntoDictionary(result, replyXml);
				callback.onSuccess(result);

			} else {
				callback.onSuccess(null);
			}
			urlConnection.disconnect();
		} catch (Exception e) {
			FileLogger.logException(e);
			callback.onError(e);
		}
	}

	/**
	 * Posts the trial sign-up form; because the builder stores the form fields first, they are
	 * saved even if the network call later fails.
	 */
	public static void trialSignUp(final StringFields stringFields, final Context context, 
			DeviceSettings deviceSettings, final DataCallback callback) {

		try {
			HttpURLConnection urlConnection = null;
			final URL url = new URL(getActivationServerUrl() + "Trialsignup.ashx");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("connection", "close");
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(30000);

			final DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());

			final String request = buildSignUpRequest(stringFields, context, deviceSettings);

			printout.writeBytes(request);
			// Logs under the same "activate" label that activateDevice uses, so the two calls
			// share one analytics entry name.
			com.zallaren.analytics.FileLogger.log("activate", 0, request.length());
			printout.flush();
			printout.close();

			if (urlConnection.getResponseCode() == 200) {
				final BufferedReader in = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));
				final StringBuffer xml = new StringBuffer();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					xml.append(inputLine); // new line is not included
				}
				final String replyXml = xml.toString();
				in.close();

				Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();
				CommonUtils.parseXmlIntoDictionary(result, replyXml);
				callback.onSuccess(result);

			} else {
				callback.onSuccess(null);
			}
			urlConnection.disconnect();
		} catch (Exception e) {
			FileLogger.logException(e);
			callback.onError(e);
		}
	}

	/**
	 * Posts an activation request built from the key and flags; unlike the calls above it sets no
	 * connect timeout and has no non-200 branch, so a non-200 reply reaches neither callback
	 * method.
	 */
	public static void activateDevice(final String activationKey, final int flags,
			final String applicationVersion, final String buildDate, final Context context,
			DeviceSettings deviceSettings, final DataCallback callback) {

		try {
			HttpURLConnection urlConnection = null;
			final URL url = new URL(getActivationServerUrl() + "activatedevice.ashx");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("connection", "close");
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);

			final DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());

			final String request = buildActivationRequest(activationKey, flags, applicationVersion, buildDate,
					context, deviceSettings);

			printout.writeBytes(request);
			com.zallaren.analytics.FileLogger.log("activate", 0, request.length());
			printout.flush();
			printout.close();

			// Only a 200 reply is parsed and passed to onSuccess; exceptions go to onError without
			// being written to the file log.
			if (urlConnection.getResponseCode() == 200) {
				final BufferedReader in = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));
				final StringBuffer xml = new StringBuffer();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					xml.append(inputLine); // new line is not included
				}
				final String replyXml = xml.toString();
				in.close();

				Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();
				CommonUtils.parseXmlIntoDictionary(result, replyXml);
				callback.onSuccess(result);

			}
			urlConnection.disconnect();

		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/**
	 * Posts a deactivation for the given key; which identifier it sends comes from the stored
	 * preference in DeviceSettings, not from a parameter.
	 */
	public static void deactivateDevice(final String activationKey, final Context context, 
			DeviceSettings deviceSettings, final DataCallback callback) {

		try {
			HttpURLConnection urlConnection = null;
			final URL url = new URL(getActivationServerUrl() + "deactivatedevice.ashx");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("connection", "close");
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);

			final DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());

			// The stored id-type preference is passed as the flags value, so it follows the 0 to 4
			// selection rule in the builder.
			final String request = buildDeactivationRequest(activationKey, deviceSettings.getActPrefIdType(), context, deviceSettings);

			printout.writeBytes(request);
			com.zallaren.analytics.FileLogger.log("deactivate", 0, request.length());
			printout.flush();
			printout.close();

			// As with activation, only a 200 reply calls onSuccess; any other status ends without
			// a callback, and exceptions call onError.
			if (urlConnection.getResponseCode() == 200) {
				final BufferedReader in = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));
				final StringBuffer xml = new StringBuffer();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					xml.append(inputLine); // new line is not included
				}
				final String replyXml = xml.toString();
				in.close();

				Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();
				CommonUtils.parseXmlIntoDictionary(result, replyXml);
				callback.onSuccess(result);

			}
			urlConnection.disconnect();

		} catch (Exception e) {
			callback.onError(e);
		}
	}

}
