/*
 * Static helpers for an Android app: path-entry dialogs, scaled and cached bitmap loading, device
 * identifiers, file, stream and HTTP reads, XML parsing, overriding and flattening, window setup
 * with an activity registry, admin-login lockout checks, license and import-date checks, and
 * environment probes. Bitmaps flow from loadCachedBitmap through loadScaledBitmap, which reads
 * only the bounds with decodeBounds, picks a factor with calculateSampleSize and then decodes a
 * second stream with decodeBitmap. Every XML reader goes through parseXml, and the flattened form
 * built by parseXmlIntoDictionary is read back through getListItem. Shared static state is
 * bitmapCache, activityRegistry, the agentBound flag with its ServiceConnection, and agentVersion.
 * handleFailedLogin stores the new failure count before it calls isAdminLoginAllowed, so that
 * check sees the updated counter.
 */
package com.zallaren.common.tool;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zallaren.common.Drawables;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.cloud.CloudAccess;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.ui.AdminLoginSecurity;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.InstructionsOverlay;
import com.zallaren.common.ui.LicenseKeyInfo;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class CommonUtils {


	/**
	 * Builds a dialog holding a single-line EditText with id android.R.id.edit and a browse image
	 * with id android.R.id.text1, so the OK listener can find the typed path through the dialog by
	 * that id. PathPickerClickListener gets the EditText so it can write the picked path into it.
	 * Cancel has a null listener and only dismisses the dialog.
	 */
	public static AlertDialog createBrowseDialog(Context context, String startWithPath, boolean showHidden, boolean directoriesOnly, boolean filesAndFolders, DialogInterface.OnClickListener onOkClickListener, boolean showHint) {
		String hintText = "";
		// The hint is empty unless showHint is set, so the six-argument overload never shows one.
		if (showHint)
			hintText= "  Browse media file/website"; 
		
		EditText pathPicker = new EditText(context);
		pathPicker.setId(android.R.id.edit);
		pathPicker.setMaxLines(1);
		pathPicker.setSingleLine(true);
		pathPicker.setHint(hintText);
		pathPicker.setTextSize(15f);
		// A null start path becomes an empty field rather than the text "null".
		pathPicker.setText(startWithPath == null ? "" : startWithPath);

		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		horizontalLayout.setGravity(Gravity.CENTER);

		ImageView browseButton = new ImageView(context);
		browseButton.setId(android.R.id.text1);
		browseButton.setImageResource(Drawables.browse);
		int padding = 3;
		// Integer division gives 3 / 3 = 1, so the icon gets 3 px on the left and 1 px on the
		// other three sides.
		browseButton.setPadding(padding, padding / 3, padding / 3, padding / 3);
		browseButton.setOnClickListener(new PathPickerClickListener(pathPicker, filesAndFolders, showHidden, directoriesOnly, context));

		// Weight 1 on the editor and none on the button lets the editor take all the width the
		// button leaves.
		horizontalLayout.addView(pathPicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		horizontalLayout.addView(browseButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return new AlertDialog.Builder(context).setPositiveButton("OK", onOkClickListener).setNegativeButton("Cancel", null).setView(horizontalLayout).create();
	}
	public static AlertDialog createBrowseDialog(Context context, String startWithPath, boolean showHidden, boolean directoriesOnly, boolean filesAndFolders, DialogInterface.OnClickListener onOkClickListener) {
		return createBrowseDialog(context, startWithPath, showHidden, directoriesOnly, filesAndFolders, onOkClickListener, false);
	}

	private static int thumbnailSize = 144;

	/**
	 * With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth and
	 * outHeight, so the full image is never held in memory here. A blank url selects the content
	 * resolver for the given Uri, and anything else is opened as a URL. The stream is closed here,
	 * so decodeBitmap must open a new one for the real decode.
	 */
	public static BitmapFactory.Options decodeBounds(Uri file, String url, Context c) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream input=null;
		if(isBlank(url)){
			input = c.getContentResolver().openInputStream(file);
		}else{
			input =new URL(url).openStream();
		}
		BufferedInputStream bis = new BufferedInputStream(input, 8192);
		BitmapFactory.decodeStream(bis, null, options);
		bis.close();
		input.close();
		return options;
	}

	 /**
	  * Returns 1 when the original fits inside the requested box; otherwise it rounds each side's
	  * ratio and takes the smaller one. Example: a 4000x3000 original for a 1000x1000 request
	  * gives round(3.0) = 3 and round(4.0) = 4, so 3 is returned. BitmapFactory then rounds a
	  * sample size down to a power of two, so 3 decodes at half size, 2000x1500.
	  */
	 public static int calculateSampleSize(int oWidth, int oHeight, int rWidth, int rHeight) {
		int inSampleSize = 1;
		if (oHeight > rHeight || oWidth > rWidth) {

			int halfHeight = Math.round((float) oHeight / (float) rHeight);
			int halfWidth = Math.round((float) oWidth / (float) rWidth);

			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}

		return inSampleSize;
	}

	 /**
	  * A non-null file always wins over url. Passing "" as the url makes decodeBounds take the
	  * content-resolver branch for the file Uri. Any failure, including a bad URL or an unreadable
	  * stream, is logged and yields null.
	  */
	 public static Bitmap loadScaledBitmap(File file, String url, int rWidth, int rHeight,Context c) {
		Bitmap bitmap = null;

		FileLogger.logEntry();

		try {
			BitmapFactory.Options optionsDecodeBounds = null;
			if(file!=null){
				optionsDecodeBounds = decodeBounds(Uri.fromFile(file),"",c);
			}else{
				optionsDecodeBounds = decodeBounds(null,url,c);
			}
			// The bounds pass supplies outWidth and outHeight; the sampled decode below then opens
			// the source a second time, so a URL is fetched twice.
			int inSampleSize = calculateSampleSize(optionsDecodeBounds.outWidth, optionsDecodeBounds.outHeight, rWidth, rHeight);
			if(file!=null){
				bitmap = decodeBitmap(file,"", inSampleSize,c);
			}else{
				bitmap = decodeBitmap(null,url, inSampleSize,c); 
			}

		} 
		catch (Exception ex) {
			FileLogger.logException(ex);
		}

		FileLogger.logExit();

		return bitmap;
	}

	 /**
	  * Unlike decodeBounds, this chooses its source by whether file is null rather than by whether
	  * url is blank. A sampleSize of 1 decodes at full size.
	  */
	 public static Bitmap decodeBitmap(File file,String url, int sampleSize,Context c) throws IOException {
		BitmapFactory.Options defaultSettings = new BitmapFactory.Options();
		defaultSettings.inJustDecodeBounds = false;
		defaultSettings.inSampleSize = sampleSize;
		InputStream input=null;
		if(file!=null){
			input = c.getContentResolver().openInputStream(Uri.fromFile(file));
		}else{
			input = new URL(url).openStream();
		}
		BufferedInputStream bis = new BufferedInputStream(input, 8192);
		Bitmap bitmap = BitmapFactory.decodeStream(bis, null, defaultSettings);
		bis.close();
		input.close();
		return bitmap;
	}

	/**
	 * Keyed by the caller's cacheKey, not by path; each entry remembers the path and a change
	 * stamp so a stale bitmap is detected on the next read. The synchronized wrapper makes each
	 * single call atomic, but the containsKey-then-get steps in loadCachedBitmap are separate
	 * calls.
	 */
	private static final Map<String, BitmapCacheEntry> bitmapCache = Collections.synchronizedMap(new HashMap<String, BitmapCacheEntry>());
	/**
	 * Removing the entry only forces the next loadCachedBitmap with this key to decode again.
	 */
	public static void removeCachedBitmap(String cacheKey) {

		if (bitmapCache.containsKey(cacheKey))
			bitmapCache.remove(cacheKey);
	}
	/**
	 * Returns the cached bitmap while the key maps to the same path (compared ignoring case) and
	 * the same stamp; otherwise it recycles the old bitmap, drops the entry, decodes anew and
	 * caches the result. A null cacheKey still loads but never caches.
	 */
	public static Bitmap loadCachedBitmap(String path, int width, int height, Context c, String cacheKey) {
		Bitmap bitmap = null;

		try {
			File file = new File(path);

			// The stamp is the modification time plus the size. Example: lastModified 1,700,000
			// and size 500 give 1,700,500, and a change to either value no longer matches. For a
			// URL, File.lastModified of a non-existent local path is 0, so the stamp is just the
			// reported content length, and working it out opens an HTTP connection on every call.
			long lastModifiedPlusSize = file.lastModified() + getFileSize(path);

			if (bitmapCache.containsKey(cacheKey)) {

				BitmapCacheEntry cacheEntry = bitmapCache.get(cacheKey);

				if (cacheEntry.key.equalsIgnoreCase(path) && cacheEntry.timestamp == lastModifiedPlusSize)
					return cacheEntry.bitmap;
				else {
					try {
						// The old bitmap is recycled before the entry is dropped, so any view
						// still showing it must already have let it go.
						cacheEntry.bitmap.recycle();
					} catch (Exception ex) {
						FileLogger.logException(ex);
					}
					bitmapCache.remove(cacheKey);
				}
			}

			// Only an existing regular local file is decoded from disk; URLs and missing local
			// paths both go through the URL branch, where a non-URL path fails, is logged inside
			// loadScaledBitmap and yields null.
			if (!isUrl(path) && file.exists() && !file.isDirectory()) {
				bitmap = loadScaledBitmap(file, "", width, height, c);
			}
			else
				bitmap = loadScaledBitmap(null, path, width, height, c);

			if (cacheKey != null && bitmap != null)
				bitmapCache.put(cacheKey, new BitmapCacheEntry(path, lastModifiedPlusSize, bitmap));
		}
		catch(Throwable ex){
			FileLogger.logException(ex);
		}

		return bitmap;
	}

	public static String getLogFilePath() {
		String logfileName = "/logs.zip";
		return Environment.getExternalStorageDirectory() + logfileName;
	}

	/**
	 * Prefixes each item with ", index:" and drops the first two characters. Example:
	 * {"red","blue"} gives ", 0:red, 1:blue" and then "0:red, 1:blue". An empty array yields "".
	 */
	public static String formatStringArray(int resourceId, Context c) {
		String[] list = c.getResources().getStringArray(resourceId);
		StringBuilder sb = new StringBuilder();

		if (list != null) {
			for (int i = 0; i < list.length; i++)
				sb.append(", " + i + ":" + list[i]);

			if (sb.length() > 2)
				return sb.substring(2);
		}

		return sb.toString();
	}

	/**
	 * Returns the telephony device id trimmed and upper-cased, or "Not Available" when it is
	 * blank, contains "UNKNOWN", parses to the int 0, or reading it throws (for example without
	 * the phone-state permission).
	 */
	public static String getImei(Context context) {
		String deviceId;

		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telMgr.getDeviceId();
			if (!isBlank(deviceId) && !deviceId.contains("UNKNOWN")) {
				try {
					// Only ids that fit in an int reach the zero check. An id of fifteen zeros
					// parses to 0 and is rejected, while a real fifteen-digit number overflows
					// int, throws NumberFormatException and is kept.
					int imeiNum = Integer.parseInt(deviceId);
					if (imeiNum == 0)
						return "Not Available";
				} 
				catch (NumberFormatException ex) {
					// Not numeric, keep the id as it is
				}

				deviceId = deviceId.trim().toUpperCase();
			}
			else {
				deviceId = "Not Available";
			}
		} 
		catch (Exception ex) {
			FileLogger.logException(ex);
			deviceId = "Not Available";
		}

		return deviceId;
	}

	/**
	 * Creates missing parent folders, writes the whole string and returns true once write has
	 * returned; every error is logged and gives false.
	 */
	public static boolean writeFile(String filename, String content) {
		boolean retVal = false;
		BufferedWriter bufferedWriter = null;

		try {
			File file = new File(filename);

			try {
				// A bare file name has no parent, so new File(null) throws here; the inner catch
				// logs it and the write still goes ahead in the current directory.
				File folder = new File(file.getParent());
				if (!folder.exists())
					folder.mkdirs();
			}
			catch (Exception ex) { FileLogger.logException(ex); }

			// The buffer is sized to the content so one write fills it, and Math.max(1, ...)
			// avoids the IllegalArgumentException BufferedWriter throws for a size of 0 on empty
			// content.
			bufferedWriter = new BufferedWriter(new FileWriter(file), Math.max(1, content.length()));

			bufferedWriter.write(content);
			retVal = true;
		}
		catch (Exception ex) { FileLogger.logException(ex); }
		finally {
			closeQuietly(bufferedWriter);
		}

		return retVal;
	}

	/**
	 * Returns an Ethernet MAC string, or "" when none can be read. One specific device model reads
	 * it from another package's shared preferences, where a missing entry gives "No Value"; every
	 * other device reads the kernel's eth0 address file.
	 */
	public static String readEthernetMac(Context c){
		FileLogger.logEntry();
		FileLogger.logMessage("Reading Ethernet mac");
		try {
			if(Build.MODEL.equals("samsung-printer-tablet")){
				try {
					Context remoteContext = c.createPackageContext("com.sec.android.ngen.app.settings", 0);
					SharedPreferences prefs = remoteContext.getSharedPreferences("MAC_PREF", Context.MODE_PRIVATE);
					String macAddress = prefs.getString("macAddress", "No Value");
					return macAddress;
				} catch (Exception e) {
					FileLogger.logException(e);
				}
			}
			FileLogger.logMessage("Reading Ethernet mac: manufacturer is: "+Build.MANUFACTURER+" model is: "+Build.MODEL);
			File macFile = new File("/sys/class/net/eth0/address");
			FileLogger.logMessage("Looking out for Ethernet mac");
			if(macFile.exists() && macFile.isFile()){
				FileLogger.logMessage("Reading Ethernet mac: found file");
				// Seventeen bytes hold six two-digit hex groups and five colons, as in
				// aa:bb:cc:dd:ee:ff, so the file's trailing newline is not read.
				byte[] fileData = new byte[17];
				FileInputStream fis = new FileInputStream(macFile);
				fis.read(fileData);
				fis.close();

				String result = new String(fileData);
				if(result!=null){
					// The value is passed through PasswordCipher2.encrypt before it is written to
					// the log.
					FileLogger.logMessage("Reading Ethernet mac: read file: "+PasswordCipher2.encrypt(result));
					return result;
				}
				FileLogger.logMessage("Read Ethernet mac: file with no data");
			}
			else
				FileLogger.logMessage("Look up failed for Ethernet mac");
		} catch (Exception e){
			FileLogger.logMessage("Error in reading Ethernet mac");
			FileLogger.logException(e);
		}
		FileLogger.logMessage("Reading Ethernet mac: read file complete sending result: null");
		return "";
	}
	
	/**
	 * Reads a text file line by line. With trim set, lines are trimmed and joined with no
	 * separator, so "  a \n b " becomes "ab"; otherwise each line, the last one included, gets a
	 * "\n". A missing file or any read error returns "", because result is only assigned after the
	 * loop finishes.
	 */
	public static String readFileText(String pattern, boolean trim) {
		String result = "";
		BufferedReader bufferedReader = null;
		try {
			File file = new File(pattern);
			StringBuilder sb = new StringBuilder();
			if (file.exists() && file.isFile()) {
				bufferedReader = new BufferedReader(new FileReader(file), 8192);
				String line;

				while ((line = bufferedReader.readLine()) != null) {
					if (trim) {
						line = line.trim();
						sb.append(line);
					}
					else {
						line += "\n";
						sb.append(line);
					}
				}

			}

			result = sb.toString();
		}
		catch (Exception ex) {
		}
		finally {
			closeQuietly(bufferedReader);
		}

		return result;
	}

	/**
	 * Puts the separator before every item and then strips the first one. Example: ["a","b"] with
	 * "," builds ",a,b" and returns "a,b". A null collection, an empty one, or one holding a
	 * single empty string returns "".
	 */
	public static final String joinStrings(Collection<String> stringList, String comma) {

		StringBuilder sb = new StringBuilder();

		if (stringList != null) {

			for (String string : stringList) {
				sb.append(comma);
				sb.append(string);
			}

			if (sb.length() > comma.length())
				return sb.substring(comma.length());
		}
		return "";
	}

	/**
	 * Reads the index-th value stored under key in the dictionary built by parseXmlIntoDictionary.
	 * It returns null for a null dictionary, a missing key or an index past the end; the index
	 * must not be negative.
	 */
	public static String getListItem(Dictionary<String, List<String>> dict, String key, int index) {
		String retVal = null;

		if (dict != null) {
			List<String> list = dict.get(key);

			if (list != null && list.size() > index)
				retVal = list.get(index);
		}

		return retVal;
	}

	/**
	 * Only a null result is replaced by the default; an empty string stored in the list is
	 * returned as is.
	 */
	public static String getListItemOrDefault(Dictionary<String, List<String>> dict, String key, int index, String defaultValue) {
		String retVal = getListItem(dict, key, index);

		return (retVal != null) ? retVal : defaultValue;
	}



	/**
	 * Serializes the DOM with an identity Transformer into a string; a TransformerException is
	 * printed and null is returned.
	 */
	public static String documentToString(org.w3c.dom.Document doc) {

		String output = null;
		DOMSource domSource = new DOMSource(doc);
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer;

		try {
			transformer = tf.newTransformer();
			transformer.transform(domSource, result);
			output = writer.toString();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * Returns "" for null or non-element nodes. An element whose only child is whitespace-only
	 * text yields a single space, so <a>   </a> gives " " instead of being trimmed to nothing;
	 * every other shape goes to getNodeTextValue, where <a> x </a> gives "x".
	 */
	public static String getNodeText(Node node) {
		String text = "";

		if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
			return text;
		}
		NodeList nodeList = node.getChildNodes();
		if (nodeList == null || nodeList.getLength() != 1) {
			// Account for text with special characters like space, tab, newline
			// and CR, which are actually coming as multiple <TEXT> nodes
			text = getNodeTextValue(node);

		} 
		else {
			Node child = nodeList.item(0);
			if (child != null && child.getNodeType() == Node.TEXT_NODE
					&& child.getNodeValue() != null
					&& CommonUtils.isBlank(child.getNodeValue())) {
				text = " ";
			} 
			else {
				text = getNodeTextValue(node);
			}

		}

		return text;
	}

	/**
	 * Applies key/value overrides to an XML string in two passes per key. Keys ending in
	 * "ATTRIBUTE" (a case-sensitive test) set an attribute on the first element of one of two tags
	 * chosen by a marker in the key. Then, for every key, each element named after the key is
	 * replaced by a new element parsed from "<key>value</key>". Example: key "timeout" with value
	 * "30" turns each timeout element into one containing just 30.
	 */
	public static Document applyXmlOverrides(String xml, Map<String, String> overrides) {
		Document doc = null;
		String key, value;

		try {
			if (xml != null) {
				// Anything before the first '<', such as a byte-order mark or leading text, is cut
				// off so the parser sees the root. A string with no '<' makes substring throw,
				// which the outer catch turns into a null result.
				String pureXml = xml.substring(xml.indexOf('<'));
				doc = parseXml(pureXml);
				// The keys are copied into an array first so the loop does not iterate the map's
				// key set directly while reading from the map.
				String strA[] = overrides.keySet().toArray(new String[0]);
				for (int j = 0; j < strA.length; j++) {
					key = strA[j];
					value = overrides.get(key);

					if (key.endsWith("ATTRIBUTE")) {
						Node attrNode = null;
						if (key.contains("SURELOCK")) {
							Node surelockNode = doc.getElementsByTagName("surelock").item(0);
							NamedNodeMap map = surelockNode.getAttributes();
							if (key.equalsIgnoreCase("SURELOCK_MODE_ATTRIBUTE")){
								attrNode = map.getNamedItem("mode");
							}
							else if (key.equalsIgnoreCase("SURELOCK_ACT_PREF_ID_ATTRIBUTE")){
								attrNode = map.getNamedItem("actPrefIdType");
							}
							else if (key.equalsIgnoreCase("SURELOCK_ACT_CODE_ATTRIBUTE")){
								attrNode = map.getNamedItem("activationcode");
							}

							// A mode value of "0" becomes "strict" and "1" becomes "flexible"; any
							// other value is written unchanged.
							if (key.equalsIgnoreCase("SURELOCK_MODE_ATTRIBUTE")) {
								if (value.equalsIgnoreCase("0"))
									value = "strict";
								else if (value.equalsIgnoreCase("1"))
									value = "flexible";
							}

							// When the element lacks the attribute, it is first created empty and
							// then looked up again, so the value is set the same way whether the
							// attribute existed or not.
							if (attrNode == null) {
								try {
									// The attribute name is derived again from the key; a key that
									// matched none of the three names above falls into the last
									// choice.
									String attrName = key.equalsIgnoreCase("SURELOCK_MODE_ATTRIBUTE") ? "mode" : (key.equalsIgnoreCase("SURELOCK_ACT_PREF_ID_ATTRIBUTE") ? "actPrefIdType" : "activationcode");
									((Element) surelockNode).setAttribute(attrName, "");
									NamedNodeMap tempMap = surelockNode.getAttributes();
									attrNode = tempMap.getNamedItem(attrName);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
							if (attrNode != null)
								attrNode.setNodeValue(value);
						}
						else if (key.contains("SUREFOX")) {
							Node surefoxNode = doc.getElementsByTagName("SureFox").item(0);
							NamedNodeMap map = surefoxNode.getAttributes();
							if (key.equalsIgnoreCase("SUREFOX_MODE_ATTRIBUTE")){
								attrNode = map.getNamedItem("mode");
							}
							else if (key.equalsIgnoreCase("SUREFOX_ACT_PREF_ID_ATTRIBUTE")){
								attrNode = map.getNamedItem("actPrefIdType");
							}
							else if (key.equalsIgnoreCase("SUREFOX_ACT_CODE_ATTRIBUTE")){
								attrNode = map.getNamedItem("activationcode");
							}

							if (key.equalsIgnoreCase("SUREFOX_MODE_ATTRIBUTE")) {
								if (value.equalsIgnoreCase("0"))
									value = "strict";
								else if (value.equalsIgnoreCase("1"))
									value = "flexible";
							}

							if (attrNode == null) {
								try {
									String attrName = key.equalsIgnoreCase("SUREFOX_MODE_ATTRIBUTE") ? "mode" : (key.equalsIgnoreCase("SUREFOX_ACT_PREF_ID_ATTRIBUTE") ? "actPrefIdType" : "activationcode");
									((Element) surefoxNode).setAttribute(attrName, "");
									NamedNodeMap tempMap = surefoxNode.getAttributes();
									attrNode = tempMap.getNamedItem(attrName);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
							if (attrNode != null)
								attrNode.setNodeValue(value);
						}
					}

					NodeList nodeList = doc.getElementsByTagName(key);

					for (int i = 0; i < nodeList.getLength(); i++) {
						try {
							Node node = nodeList.item(i);
							Node parent = node.getParentNode();
							String val = overrides.get(key);

							// The value is spliced in as raw markup, so it may carry child
							// elements; a value that does not parse throws, the exception is
							// printed and that one element is left unchanged.
							String newXml = ("<" + key + ">" + val + "</" + key + ">");
							Document newDoc = parseXml(newXml);
							Element element = newDoc.getDocumentElement();

							// A node built by another Document must be adopted into doc before
							// replaceChild can insert it.
							doc.adoptNode(element);

							parent.replaceChild(element, node);
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} 
		catch (Throwable e) {
			// Any failure during the passes returns the document in whatever state it has reached,
			// or null if parsing never succeeded.
			e.printStackTrace();
			return doc;
		}

		try {
			// normalize merges adjacent text nodes left by the replacements; with a null doc it
			// throws and the catch leaves null as the result.
			doc.normalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return doc;
	}

	/**
	 * Parses a string into a DOM with external general and parameter entities switched off where
	 * the parser supports those features; a parser that does not support them throws
	 * ParserConfigurationException, which is ignored, and parsing goes on.
	 */
	public static Document parseXml(String xml) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		try {
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ex) {
			// Parser does not support these features
		}
		DocumentBuilder parser = f.newDocumentBuilder();
		Document doc =  parser.parse(new InputSource(new StringReader(xml)));
		return doc;
	}

	/**
	 * Keyed by the activity's class name, so each class holds at most one entry and a newer
	 * instance replaces the older one. The map is public and shared by every caller.
	 */
	public static final Map<String, Activity> activityRegistry = Collections.synchronizedMap(new HashMap<String, Activity>());
	public static final void registerActivity(Activity activity) {
		activityRegistry.put(activity.getClass().getName(), activity);

	}

	public static final Map<String, Activity> getActivityRegistry() {
		return activityRegistry;
	}

	/**
	 * Removal is by class name, so it also removes a newer instance of the same class that
	 * registered after this one.
	 */
	public static final void unregisterActivity(Activity activity) {
		if (activity != null && activityRegistry != null)
			activityRegistry.remove(activity.getClass().getName());
	}

	/**
	 * Sets the no-title feature and window flags from three booleans and then registers the
	 * activity. requestWindowFeature works only before the content view is set, so this must run
	 * early in onCreate.
	 */
	public static final void configureWindow(Activity activity, boolean fullScreen, boolean showOnLockScreen, boolean showTitle) {

		if (!showTitle)
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Full screen and lock screen together add both flag sets, and FLAG_FORCE_NOT_FULLSCREEN
		// is cleared because it would override FLAG_FULLSCREEN.
		if (showOnLockScreen && fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else if (showOnLockScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			// On API level 21 alone, lock-screen display without full screen also makes the window
			// full screen.
			if (Build.VERSION.SDK_INT == 21) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}

		registerActivity(activity);
	}

	/**
	 * Unlike isBlank, a string of spaces is not empty here: " " gives false here and true in
	 * isBlank.
	 */
	public static final boolean isNullOrEmpty(String value) {
		return (value == null) || (value.length() < 1);
	}

	public static final boolean isEmptyCollection(Collection<?> collection) {
		return (collection == null) || (collection.size() < 1);
	}

	public static final boolean isBlank(String value) {
		return (value == null) || value.trim().length() < 1;
	}

	public static boolean equalsIgnoreCaseNullSafe(String first, String second) {
		if (first == null && second == null)
			return true;
		return first != null && second != null && first.equalsIgnoreCase(second);
	}

	/**
	 * The separator is a regular expression, because String.split is used. Example: "a, ,b ," with
	 * "," gives ["a","b"], since blank pieces are dropped and the rest are trimmed. A separator of
	 * "." matches every character, so all pieces are empty and the list is empty. A null input
	 * throws inside, is logged, and gives an empty list.
	 */
	public static final List<String> splitTrimmed(String s, String separator) {
		List<String> result = new ArrayList<String>();

		try {
			String[] splitted = s.split(separator);
			if (splitted != null) {
				for (String item : splitted)
					if (!isBlank(item))
						result.add(item.trim());
			}
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}

		return result;
	}

	public static final List<String> splitCommaSeparated(String s) {
		return splitTrimmed(s, ",");
	}

	public static final void destroyProcess(Process process) {
		if (process != null) {
			try {
				process.destroy();
			}
			catch (Exception e) {}
	
		}
	}

	/**
	 * Looks for the network interface named wlan0 and formats its hardware address as lower-case
	 * hex pairs joined by colons. A null address returns "", and no such interface or any error
	 * returns the string "02:00:00:00:00:00".
	 */
	public static String getWifiInterfaceMac(){
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface networkInterface : interfaces) {
				if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
					byte[] addr = networkInterface.getHardwareAddress();
					if(addr == null)
						return "";
					
					StringBuilder buf = new StringBuilder();
					for (byte b : addr) {
						// Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1
						// prints as "ff" rather than a negative number.
						buf.append(String.format("%02x:", b&0xff));
					}
					if (buf.length()>0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					return buf.toString();
				}
			}
		} catch (Exception ex) {}
		return "02:00:00:00:00:00";
	} 
	/**
	 * API level 21 and lower read the MAC through WifiManager; later levels read the wlan0
	 * interface. A null, blank or "UNKNOWN" value falls back to readEthernetMac; any other value,
	 * including the "02:00:00:00:00:00" fallback string, is trimmed, upper-cased and returned.
	 */
	public static String getMacAddress2(Context context) {
		String macAddress;
		try {
			if (Build.VERSION.SDK_INT <= 21) {
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
			} else {
				macAddress = getWifiInterfaceMac();
			}
			// The MAC is passed through PasswordCipher2.encrypt before it goes to the log.
			FileLogger.logMessage("result:"+PasswordCipher2.encrypt(macAddress));
			if (macAddress == null || isBlank(macAddress) || macAddress.contains("UNKNOWN")) {
				FileLogger.logMessage("WiFi not found trying Ethernet mac now");
				macAddress = readEthernetMac(context);
			} else {
				macAddress = macAddress.trim().toUpperCase();
			}
		}
		catch (Exception e) {
			FileLogger.logException(e);
			FileLogger.logMessage("WiFi not found trying ethernet now(ex)");
			macAddress = readEthernetMac(context);
		}
		return macAddress;
	}
	/**
	 * Hashes the text's bytes in the platform default charset with SHA-512 and returns 128
	 * lower-case hex characters. A null text throws NullPointerException, which is not caught
	 * here.
	 */
	public static final String sha512Hex(String text) {
		String result = null;

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			md.update(text.getBytes());

			byte byteData[] = md.digest();

			// Convert the bytes to hex
			StringBuilder sb = new StringBuilder(128);
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) keeps the last two, giving
				// a leading zero. Example: byte 0x0a becomes 0x10a, then "10a", then "0a".
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}
			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			FileLogger.logException(e);
			result = null;
		}

		return result;
	}

	/**
	 * Same rules as getImei, applied to the subscriber id. A fifteen-digit id overflows int in the
	 * zero check and is kept; an all-zero id parses to 0 and gives "Not Available".
	 */
	public static String getSubscriberId2(Context context) {
		String subscriberId;

		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = telMgr.getSubscriberId();
			if (!isBlank(subscriberId) && !subscriberId.contains("UNKNOWN")) {
				try {
					int subNum = Integer.parseInt(subscriberId);
					if (subNum == 0)
						return "Not Available";
				} 
				catch (NumberFormatException ex) {
					//Ignore NumberFormatException. 
				}

				subscriberId = subscriberId.trim().toUpperCase();
			}
			else {
				subscriberId = "Not Available";
			}
		} 
		catch (Exception ex) {
			FileLogger.logException(ex);
			subscriberId = "Not Available";
		}

		return subscriberId;
	}

	/**
	 * Compared as decimal strings of Signature.hashCode() values.
	 */
	private static final ArrayList<String> trustedSignatureHashes = new ArrayList<String>(Arrays.asList(new String[] { "222187175", "-1367694193", "1446345413" }));
	private static final ArrayList<String> otherSignatureHashes = new ArrayList<String>(Arrays.asList(new String[] { "833950656", "1733792447" }));
	/**
	 * Returns true as soon as any signature of the package hashes, through hashCode() in decimal,
	 * to a value in trustedSignatureHashes. A missing package or any other error is logged and
	 * gives false.
	 */
	public static boolean hasTrustedSignature(Context c, String packageName) {
		boolean bFound = false;
		try {
			PackageManager packageManager = c.getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			for (Signature curSign : info.signatures) {
				String signatureHashValue = String.valueOf(curSign.hashCode());
				if (trustedSignatureHashes.contains(signatureHashValue)) {
					bFound = true;
					break;
				}
			}
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
		return bFound;
	}
	/**
	 * The fallback -1 cannot be told apart from a parsed "-1". Null and non-numeric input both
	 * fall back.
	 */
	public static int parseIntOrMinusOne(String val) {
		int result = -1;
		try { result = Integer.parseInt(val); } catch (Exception ex) {}
		return result;
	}
	public static int parseIntOrDefault(String val, int defaultValue) {
		int result = defaultValue;
		try { result = Integer.parseInt(val); } catch (Exception ex) {}
		return result;
	}
	/**
	 * The default is an int widened to long, so a default beyond the int range cannot be passed.
	 */
	public static long parseLongOrDefault(String val, int defaultValue) {
		long result = defaultValue;
		try { result = Long.parseLong(val); } catch (Exception ex) {}
		return result;
	}

	/**
	 * Despite the name there is no default parameter; unparseable or null input always yields -1.
	 * Example: "abc" gives -1f and "2.5" gives 2.5f.
	 */
	public static float parseFloatOrDefault(String val) {
		float result = -1f;
		try { result = Float.parseFloat(val); } catch (Exception ex) {}
		return result;
	}

	/**
	 * Returns "percent (source)", for example "90 (ACC)". registerReceiver with a null receiver
	 * registers nothing and just returns the last sticky battery intent. A null context gives "-1
	 * (NC)".
	 */
	public static String getBatteryStatus(Context context) {
		// The sticky battery intent is returned directly by registerReceiver

		int level = -1, scale, plugged;
		boolean usbCharge = false, acCharge = false;
		String powerSrc = "NC";
		if (context != null) {
			IntentFilter filter= new IntentFilter(Intent.ACTION_BATTERY_CHANGED);			
			Intent batteryStatus = context.registerReceiver(null, filter);

			level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			usbCharge = (plugged==BatteryManager.BATTERY_PLUGGED_USB);
			acCharge = (plugged==BatteryManager.BATTERY_PLUGGED_AC);

			// A missing level or a non-positive scale gives -1; otherwise the level is scaled to a
			// percentage in integer math. Example: level 45 with scale 50 gives 4500 / 50 = 90.
			if(level<0 || scale<=0) level = -1;
			else level = (level*100)/scale;

			// Only AC and USB are told apart; any other plug type, or no plug at all, stays "NC".
			if (acCharge) powerSrc = "ACC";
			else if (usbCharge) powerSrc = "USBC";
		}
		return (level + " (" + powerSrc + ")");
	}


	/**
	 * Like createBrowseDialog but without a hint or text size, and the browse button has no id and
	 * uses FilePickerClickListener, which receives the filesAndFolders flag first.
	 */
	public static AlertDialog createEditDialog(Context context, String startWithPath, boolean showHidden, boolean directoriesOnly, boolean filesAndFolders, DialogInterface.OnClickListener onOkClickListener) {
		EditText editor = new EditText(context);
		editor.setId(android.R.id.edit);
		editor.setMaxLines(1);
		editor.setSingleLine(true);
		editor.setText(startWithPath == null ? "" : startWithPath);

		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		horizontalLayout.setGravity(Gravity.CENTER);

		ImageView browseButton = new ImageView(context);
		browseButton.setImageResource(Drawables.browse);
		int padding = 3;
		browseButton.setPadding(padding, padding / 3, padding / 3, padding / 3);
		browseButton.setOnClickListener(new FilePickerClickListener(filesAndFolders, editor, showHidden, directoriesOnly, context));

		horizontalLayout.addView(editor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		horizontalLayout.addView(browseButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return new AlertDialog.Builder(context).setPositiveButton("OK", onOkClickListener).setNegativeButton("Cancel", null).setView(horizontalLayout).create();
	}
	/**
	 * Decides whether the admin login prompt may open; returns false when a lockout policy blocks
	 * it. With admin-login security on, a device the settings provider reports as a tablet is
	 * blocked outright unless the screen was opened from a notification. After the failure count
	 * reaches the threshold, a block-time lockout lifts once the block minutes have passed since
	 * the last failure; otherwise login stays blocked while debug-mode, secure-boot or block-time
	 * policy is on. Example: a 5 minute block is 300,000 ms, so a failure 4 minutes ago still
	 * blocks and one 6 minutes ago resets the count and allows login.
	 */
	public static boolean isAdminLoginAllowed(Context context, String packageToBeLaunched,boolean openSureLockAFterNotification) {
		boolean retVal = true;
		try {
			if(DeviceSettings.isAdminLoginSecurity()&& ImportExportSettings.settingsProvider.isTablet() && openSureLockAFterNotification == false){
				// A Toast needs a Looper, so the message is shown only on the main thread, yet
				// false is returned on every thread.
				if(Looper.myLooper() == Looper.getMainLooper())
					Toast.makeText(context, "Due to security policy admin access is blocked. Reboot and tap while loading",Toast.LENGTH_LONG).show();
				return false;
			}else if(DeviceSettings.isAdminLoginSecurity() && DeviceSettings.getFailedLoginCount() >= DeviceSettings.getLoginThreshold()){
				long loginBlockTimeVal = DeviceSettings.getLoginBlockTime();
				boolean debugModeSettings = ImportExportSettings.settingsProvider.isDebugMode();
				boolean secureBootSetting = ImportExportSettings.settingsProvider.isSecureBoot();
				boolean blockTimeSettings = DeviceSettings.isBlockLoginForSpecifiedTime();
				if(debugModeSettings || (blockTimeSettings && (System.currentTimeMillis() - DeviceSettings.getLastFailedLoginTimestamp()) >= (loginBlockTimeVal * 60 * 1000))){
					// With the AdminLoginSecurity.adminLoginAllowed flag set, login is allowed and
					// the count reset during the first two minutes of uptime (120,000 ms), when
					// AdminLoginSecurity.adminLoginBlocked is set, or when opened from a
					// notification.
					if((AdminLoginSecurity.adminLoginAllowed) && ((SystemClock.uptimeMillis() < (1000 * 60*2)) || AdminLoginSecurity.adminLoginBlocked || openSureLockAFterNotification)){
						DeviceSettings.setFailedLoginCount(0);
						FileLogger.logMessage("Resetting isBootCompleted & Failed Login Count");
						return true;
					}else{
						if(blockTimeSettings && (System.currentTimeMillis() - DeviceSettings.getLastFailedLoginTimestamp()) >= (loginBlockTimeVal * 60 * 1000)){
							DeviceSettings.setFailedLoginCount(0);
							return true;
						}
					}
				}
				// Reaching the threshold with none of the three policies on falls through to the
				// final true.
				if (debugModeSettings || secureBootSetting || blockTimeSettings) {
					FileLogger.logMessage("Blocking the login prompt based on the security policy");
					if(Looper.myLooper() == Looper.getMainLooper()) {
						String toastMsg = "Due to security policy admin access is blocked . \n";
						if(debugModeSettings || blockTimeSettings || secureBootSetting)
							toastMsg += "Admin access will not be allowed ";
						
						if(debugModeSettings)
							toastMsg += " until reboot or";
						
						if(blockTimeSettings){
							if(loginBlockTimeVal == 1)
								toastMsg += " for " + DeviceSettings.getLoginBlockTime() + " minute or";
							else
								toastMsg += " for " + DeviceSettings.getLoginBlockTime() + " minutes or";
						}
						
						if(secureBootSetting)
							toastMsg += " till message from SureMDM or";

						// Each clause ends in " or", so cutting the last three characters and
						// adding "." closes the sentence. Example: with only a 1 minute block time
						// the message ends "will not be allowed  for 1 minute."
						toastMsg = toastMsg.substring(0, toastMsg.length() - 3);
						toastMsg += ".";
						Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return retVal;
	}
	/**
	 * Records a failed admin login when security is on: it increments and stores the count, stamps
	 * the time, bumps the daily counter when daily reports are on, and, when enabled, broadcasts a
	 * notice through sendFailedLoginNotification.
	 */
	public static void handleFailedLogin(Context context , boolean openSureLockAFterNotification){
		try {
			if(DeviceSettings.isAdminLoginSecurity()){
				int failedCount = DeviceSettings.getFailedLoginCount() + 1;
				// The count and timestamp are stored before the isAdminLoginAllowed call below, so
				// that check already sees this failure.
				DeviceSettings.setFailedLoginCount(failedCount);
				DeviceSettings.setLastFailedLoginTimestamp(System.currentTimeMillis());
				if(DeviceSettings.isAdminLoginSecurityDailyReport()){
					DeviceSettings.setFailedLoginCountPerDay(DeviceSettings.getFailedLoginCountPerDay() + 1);
				}
				if(DeviceSettings.isSendMailOnFailedAttempt()){
					String subject = "Failed login attempt: " + failedCount + " in " +getAppLabel(context);
					Calendar now = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					String text = "There has been a failed login attempt in " + getAppLabel(context) + " at " + df.format(now.getTime());
					// Only the failure that exactly reaches the threshold, and only if login is
					// now blocked, gets the text that says how to unblock; later failures get the
					// plain text. Example: with a threshold of 3, the third failure gets the
					// extended text and the fourth does not. The isAdminLoginAllowed call may also
					// show its toast.
					if(failedCount == DeviceSettings.getLoginThreshold() && !isAdminLoginAllowed(context, context.getPackageName(), openSureLockAFterNotification)){
						text = "There has been a failed login attempt in " + getAppLabel(context) + " at " + df.format(now.getTime()) + " . ";
						if(ImportExportSettings.settingsProvider.isDebugMode())
							text+=" Reboot to reset or";
						if(DeviceSettings.isBlockLoginForSpecifiedTime())
							text += " Wait for " + DeviceSettings.getLoginBlockTime() + " minutes or";
						if(ImportExportSettings.settingsProvider.isSecureBoot())
							text += " Wait for the message from SureMDM or";
						// As in isAdminLoginAllowed, the trailing " or" is cut and a period added.
						text = text.substring(0, (text.length()-3));
						text += ".";
					}else{
						subject = "Failed login attempt: " + failedCount + " in " + getAppLabel(context);
						text = "There has been a failed login attempt in " + getAppLabel(context) + " at " + df.format(now.getTime());
					}
					
					sendFailedLoginNotification(context,subject,text);
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
	/**
	 * Returns the app's label, "(Unknown)" when its ApplicationInfo cannot be found, or "Unknown"
	 * when anything else throws, such as a label that is a CharSequence other than String failing
	 * the cast.
	 */
	public static String getAppLabel(Context c) {

		String appLabel = "Unknown";

		try {
			PackageManager packageManager = c.getPackageManager();
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = packageManager.getApplicationInfo(c.getPackageName(), 0);
			}
			catch (final PackageManager.NameNotFoundException e) {}
			appLabel = (applicationInfo != null) ? (String) packageManager.getApplicationLabel(applicationInfo) : "(Unknown)";

		}
		catch (Exception ex) {}

		return appLabel;
	}

	/**
	 * Tracks whether agentConnection is currently bound, so bindEnterpriseAgent unbinds it before
	 * binding again and the connection is never bound twice.
	 */
	private static boolean agentBound = false;
	/**
	 * Both callbacks are empty: the binding matters only for keeping the service created through
	 * BIND_AUTO_CREATE, not for calling it.
	 */
	private static final ServiceConnection agentConnection = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};

	/**
	 * Resolves services for the agent action through the settings provider's context; with matches
	 * it binds the first one by explicit class, and with none it binds with the action alone. A
	 * previous binding is released first, and agentBound records whether the new bind succeeded.
	 * Errors are logged and give false.
	 */
	public static boolean bindEnterpriseAgent() {
		boolean isBound = false;
		try {
			Intent intent = new Intent("com.zallaren.enterpriseagent");
			PackageManager pm = ImportExportSettings.settingsProvider.context.getPackageManager();
			List<ResolveInfo> infos = pm.queryIntentServices(intent, 0);

			if (infos != null && infos.size() > 0){
				if (infos.size() > 1){
					FileLogger.logMessage("#initService  Mutiple EnterpriseAgents found unable to decide which one to use");
				}
				ResolveInfo info = infos.get(0);
				if (info != null) {
					String packageName = info.serviceInfo.packageName;
					String className = info.serviceInfo.name;
					ComponentName component = new ComponentName(packageName, className);
					intent.setClassName(component.getPackageName(), component.getClassName());
				}
			}
			else {
				FileLogger.logMessage("#initService  unable to find enterpriseAgent service will try to connect using action");
			}
			if (agentBound) {
				ImportExportSettings.settingsProvider.context.unbindService(agentConnection);
				agentBound = false;
			}
			isBound = ImportExportSettings.settingsProvider.context.bindService(intent, agentConnection, Context.BIND_AUTO_CREATE);
			agentBound = isBound;
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
		return isBound;
	}


	/**
	 * Broadcasts a command intent carrying the sender's app label, a fixed command name and the
	 * subject and message as extras. sendExitNotification reuses it for exit notices as well.
	 */
	public static void sendFailedLoginNotification(Context context, String subject, String message) {
		Intent intent = new Intent();
		intent.setAction("com.zallaren.suremdm.NixCommand");
		intent.putExtra("sent-by", getAppLabel(context));
		intent.putExtra("command", "notifySureMDMOnFailedLogin");
		intent.putExtra("message", message);
		intent.putExtra("subject", subject);
		context.sendBroadcast(intent);
	}
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and starting an
	 * activity from any other context requires it.
	 */
	public static void showInstructionsOverlay(Context context, String message, int position) {
		FileLogger.logEntry();
		if (context != null) {
			Intent intent = new Intent(context, InstructionsOverlay.class);
			intent.putExtra("message", message);
			intent.putExtra("position", position);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		FileLogger.logExit();
	}
	/**
	 * The title goes to the static title view in PreferenceActivityWithToolbar, not to the toolbar
	 * itself; each call also adds a "Search" menu item that is always shown. A null title view is
	 * caught and logged.
	 */
	public static void setToolbarTitle(Toolbar myToolbar, String title, int iconResourceId) {
		try {
			PreferenceActivityWithToolbar.activityTitle.setText(title);
			myToolbar.getMenu().add("Search").setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		catch(Exception ex) {
			FileLogger.logException(ex);
		}
	}
	/**
	 * Reads the "key" extra, tints that preference's title with the ARGB value given and scrolls
	 * the list to it. Only a plain-text title is tinted and located, so a title that is already
	 * spannable leaves position at -1 and no scroll happens. A key with no matching preference
	 * throws on getTitle, which is logged.
	 */
	@SuppressWarnings("deprecation")
	public static void highlightPreference(final ListView listView, final PreferenceScreen preferenceScreen, final Intent intent) {
		try {
			int position = -1;
			String openActPrefKey = intent.getStringExtra("key");
			if (!isNullOrEmpty(openActPrefKey)) {
				Preference preference = preferenceScreen.findPreference(openActPrefKey);
				if (!(preference.getTitle() instanceof SpannableString) && !(preference.getTitle() instanceof SpannableStringBuilder)) {
					String title = (String) preference.getTitle();
					Spannable spannableString = new SpannableString(title);
					spannableString.setSpan(new ForegroundColorSpan(0xFFFFF000), 0, spannableString.length(), 0);
					preference.setTitle(spannableString);
					// Setting the root adapter again makes the list pick up the changed title
					// before the position is searched.
					listView.setAdapter(preferenceScreen.getRootAdapter());
					// Stops at the matching item
					for (int i = 0; i < preferenceScreen.getRootAdapter().getCount(); i++) {
						Preference pref = (Preference) preferenceScreen.getRootAdapter().getItem(i);
						if (openActPrefKey.equals(pref.getKey())) {
							position = i;
							break;
						}
					}
				}
				if (position != -1) {
					scrollListToPosition(listView, position);
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
	/**
	 * Scrolls 500 ms later so the list has laid out its new adapter first. new Handler() binds to
	 * the calling thread's Looper, so this must be called on a thread that has one. After a 300 ms
	 * smooth scroll, if the first visible row plus 4 equals the target, it scrolls on to target
	 * plus 4: with first visible 6 and target 10 it moves to 14.
	 */
	public static void scrollListToPosition(final ListView listView, final int position) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (android.os.Build.VERSION.SDK_INT >= 8) {
					listView.smoothScrollToPositionFromTop(position, 0, 300);
					if((listView.getFirstVisiblePosition()+4)==position) {
						listView.smoothScrollToPositionFromTop(position+4, 0, 300);
					}
				}
				else
					listView.setSelectionFromTop(position, 0);
			}
		}, 500l);
	}

	/**
	 * License validity fills both of the first two logger flags, and the file name comes from
	 * getLogFileName.
	 */
	public static void initLogger(DeviceSettings settings) {
		FileLogger.configure((settings.isLicenseValid()), (settings.isLicenseValid()), settings.getBuildType(), settings.getLicenseLevel(), getLogFileName(settings), settings.context.getPackageName());
	}

	/**
	 * Close failures are logged by message only and never thrown, so it can sit in finally blocks.
	 */
	public static final void closeQuietly(Closeable closeable) {
		if (closeable != null)
			try {
				closeable.close();
			}
		catch (Exception ex) {
			FileLogger.logMessage(ex.getLocalizedMessage());
		}
	}

	/**
	 * Flattens XML into a dictionary keyed by the concatenated element names from the root, with
	 * no separator. Example: <r><a>1</a><a>2</a><b><c>x</c></b></r> gives "ra" -> [1, 2] and "rbc"
	 * -> [x]. Values are appended in document order and duplicates are kept. An empty string adds
	 * nothing, and parse errors are logged.
	 */
	public static void parseXmlIntoDictionary(Dictionary<String, List<String>> dict, String xmlData) {
		try {
			if (!xmlData.equals("")) {
				Document document = null;

				try {
					String pureXml = xmlData.substring(xmlData.indexOf('<'));
					document = parseXml(pureXml);
				}
				catch (SAXException ex) {
					FileLogger.logException(ex);
				}
				catch (IOException ex) {
					FileLogger.logException(ex);
				}

				collectTextNodes(dict, document.getChildNodes(), "");
			}
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
	}

	/**
	 * Recurses through elements, extending the path by each element name, and adds every non-blank
	 * trimmed text or CDATA value under the current path. Text mixed between child elements is
	 * collected under the parent's path too.
	 */
	private static void collectTextNodes(Dictionary<String, List<String>> dict, NodeList children, String parentPath) {		
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			NodeList subChildren = child.getChildNodes();

			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (subChildren != null)
					collectTextNodes(dict, subChildren, parentPath + child.getNodeName());
			}
			else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (child.getNodeValue() != null) {
					String text = child.getNodeValue().trim();

					if (text.length() > 0) {
						List<String> values = dict.get(parentPath);

						if (values == null) {
							values = new ArrayList<String>();
							dict.put(parentPath, values);
						}

						values.add(text);
					}
				}
			}
		}
	}

	/**
	 * The value goes through String.valueOf, so null is written as the text "null". Serializer
	 * errors are logged, not thrown.
	 */
	public static void writeXmlTag(XmlSerializer xmlSerializer, String tag, Object value) {
		try {
			xmlSerializer.startTag(null, tag);
			xmlSerializer.text(String.valueOf(value));
			xmlSerializer.endTag(null, tag);
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
	}
	/**
	 * Concatenates lines with their line breaks dropped, so "a\nb" becomes "ab", using the default
	 * charset. An IOException stops reading and returns what was read so far. The stream is not
	 * closed here.
	 */
	public static String readStream(InputStream input) {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
		StringBuffer stringBuffer = new StringBuffer();
		String line = "";
		try {
			while ((line = bufferedReader.readLine()) != null)
			{
				/* Appending data */
				stringBuffer.append(line);
			}
		} catch (IOException e) { }

		/* Get the entire content as a string */

		return stringBuffer.toString();
	}
	public static void writeXmlText(XmlSerializer xmlSerializer, String tag, String text) throws IOException {
		writeXmlText(xmlSerializer, tag, text, false);
	}

	/**
	 * With asCDATASection the text is written as a CDATA section; otherwise the serializer writes
	 * it as escaped text. Errors propagate to the caller.
	 */
	public static void writeXmlText(XmlSerializer xmlSerializer, String tag, String text, boolean asCDATASection) throws IOException {
		xmlSerializer.startTag(null, tag);

		if (asCDATASection)
			xmlSerializer.cdsect(text);
		else
			xmlSerializer.text(text);

		xmlSerializer.endTag(null, tag);
	}

	/**
	 * A single text child gives its trimmed value; several children give their trimmed values
	 * joined only if every one is a text node, otherwise "". Example: <a> x <!--c--> y</a> gives
	 * "" because of the comment. A CDATA child is not a TEXT_NODE, so an element holding only
	 * CDATA also gives "". A bare text node gives its trimmed value.
	 */
	public static String getNodeTextValue(Node node) {
		String text = "";
		if (node != null) {
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				NodeList nodeList = node.getChildNodes();
				if (nodeList != null && nodeList.getLength() == 1) {
					node = nodeList.item(0);
					if(node != null && node.getNodeType() == Node.TEXT_NODE) {
						text = (node.getNodeValue() == null) ? "" : node.getNodeValue().trim();
					}
				} else if(nodeList != null && nodeList.getLength() > 1) {
					StringBuilder strBuilder = new StringBuilder();
					for(int i = 0; i < nodeList.getLength(); i++) {
						node = nodeList.item(i);
						if(node != null && node.getNodeType() == Node.TEXT_NODE) {
							strBuilder.append((node.getNodeValue() == null) ? "" : node.getNodeValue().trim());
						}
						else {
							return "";
						}
					}
					return strBuilder.toString();
				}
			}
			else if(node.getNodeType() == Node.TEXT_NODE) {
				text = (node.getNodeValue() == null) ? "" : node.getNodeValue().trim();
			}
		}
		return text;
	}

	/**
	 * Paths beginning with "/" or "\" are read as absolute files, http and https URLs are fetched,
	 * and anything else is resolved under external storage. A missing file leaves null rather than
	 * "", and a failed fetch also yields null.
	 */
	public static String readConfigFile(String configFile) {
		String data = null;

		try {
			if (configFile.startsWith("/") || configFile.startsWith("\\")) {
				File file = new File(configFile);
				if(file.isFile() && file.exists()) {
					data = readFileText(new File(configFile).getAbsolutePath(), false);
				}
			} else if (configFile.toLowerCase().startsWith("http://") || configFile.toLowerCase().startsWith("https://")) {
				data = fetchRemoteFile(configFile);
			} else {
				File file = new File(Environment.getExternalStorageDirectory(), configFile);
				if(file.isFile() && file.exists())
					data = readFileText(new File(Environment.getExternalStorageDirectory(),configFile).getAbsolutePath(), false);
			}
		}catch(Exception e) {
			FileLogger.logException(e);
		}
		
		return data;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed; that case
	 * is logged as a warning and gives false.
	 */
	public static boolean isPackageInstalled(Context context,String packagename) {
		boolean installed=false;
		try
		{
			PackageManager pm =context.getPackageManager();

			try
			{
				pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
				installed = true;
			}
			catch(Exception e)
			{
				installed=false;
				FileLogger.logWarning(packagename + " : " + e.getMessage());
			}

		}
		catch(Exception e)
		{
			FileLogger.logException(e);
		}
		return installed;
	}
	
	/**
	 * Returns a new list copied from the database query, or an empty list when no database helper
	 * is set or the query fails.
	 */
	public static ArrayList<CloudAccess> loadLogEntries() {
		try {
			if(ImportExportSettings.databaseHelper!=null) {
				List<CloudAccess> entries = CloudAccessDb.getAll(ImportExportSettings.databaseHelper.getReadableDatabase());
				return new ArrayList<CloudAccess>(entries);
			}
		}
		catch (Exception e) {
			FileLogger.logException(e);
		}
		
		return new ArrayList<CloudAccess>();
	}

	/**
	 * Binds the agent first, then resolves the agent action the same way and stores the first
	 * matching package's versionName in the static agentVersion before returning it. When the bind
	 * fails, the value from an earlier call, possibly null, is returned.
	 */
	public static String getEnterpriseAgentVersion() {
		boolean isBound = false;
		isBound = bindEnterpriseAgent();
		if(isBound) {
			Intent intent = new Intent("com.zallaren.enterpriseagent");
			PackageManager pm = ImportExportSettings.settingsProvider.context.getPackageManager();
			List<ResolveInfo> infos = pm.queryIntentServices(intent, 0);

			if (infos != null && infos.size() > 0){
				if (infos.size() > 1){
					FileLogger.logMessage("#initService  Mutiple EnterpriseAgents found unable to decide which one to use");
				}
				ResolveInfo info = infos.get(0);
				if (info != null) {
					String packageName = info.serviceInfo.packageName;
					String className = info.serviceInfo.name;
					ComponentName component = new ComponentName(packageName, className);
					intent.setClassName(component.getPackageName(), component.getClassName());
					PackageInfo pInfo = null;
					try {
						pInfo = ImportExportSettings.settingsProvider.context.getPackageManager().getPackageInfo(packageName, 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					agentVersion = pInfo.versionName;
				}
				else {
					FileLogger.logMessage("#initService  unable to find enterpriseAgent service will try to connect using action");
				}
			}
		}
		return agentVersion;
	}
	/**
	 * True only when the package is installed with a versionCode below 114.
	 */
	public static boolean isOldKyoceraAgentInstalled(Context context) {
		boolean installed = isPackageInstalled(context, "com.zallaren.enterpriseagent.kyocera");
		if (installed) {
			try {
				installed = context.getPackageManager().getPackageInfo("com.zallaren.enterpriseagent.kyocera", 0).versionCode < 114;
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		return installed;
	}
	/**
	 * True only when the package is installed with a versionCode of at least 132, so versions 114
	 * to 131 make both this and isOldKyoceraAgentInstalled false.
	 */
	public static boolean isNewKyoceraAgentInstalled(Context context) {
		boolean installed = isPackageInstalled(context, "com.zallaren.enterpriseagent.kyocera");
		if (installed) {
			try {
				installed = context.getPackageManager().getPackageInfo("com.zallaren.enterpriseagent.kyocera", 0).versionCode >= 132;
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		return installed;
	}
	/**
	 * For a URL it opens an HTTP connection with a 30 second connect timeout and returns the
	 * Content-Length, which HttpURLConnection reports as -1 when the header is absent. For a local
	 * path it returns File.length, which is 0 for a missing file. Network errors are logged and
	 * give 0.
	 */
	private static long getFileSize(String path) {
		File file;
		long size = 0;
		HttpURLConnection urlConnection=null;

		if (isUrl(path)) {
			try {
				com.zallaren.analytics.FileLogger.log("getFileSize", 0,0);
				URL url = new URL(path);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setConnectTimeout(30000);
				urlConnection.connect();

				size = urlConnection.getContentLength();
			}
			catch(Exception ex) {
				FileLogger.logException(ex);
			}
			finally{
				if(urlConnection!=null){
					urlConnection.disconnect();
				}
			}
		}
		else {
			file = new File(path);
			size = file.length();
		}
		return size;
	}

	public static boolean isUrl(String str) {
		boolean retVal = false;

		if (!isBlank(str)) {
			str = str.trim().toLowerCase();
			retVal = str.startsWith("http://") || str.startsWith("https://");
		}

		return retVal;
	}
	/**
	 * Decides by extension alone; the file is never opened.
	 */
	public static boolean isVideoFile(String str) {
		boolean retVal = false;

		if (!isBlank(str)) {
			str = str.trim().toLowerCase();
			retVal = str.endsWith(".mp4") || str.endsWith(".avi") || str.endsWith(".flv");
		}

		return retVal;
	}
	/**
	 * Fetches with a GET that bypasses caches and asks the server to close the connection. Only
	 * HTTP 200 returns a body, joined from lines with their line breaks dropped; other codes and
	 * errors return null.
	 */
	public static String fetchRemoteFile(String url) {
		String data = null;

		try {
			HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("connection", "close");
			urlConnection.setRequestMethod("GET");
			com.zallaren.analytics.FileLogger.log("getRemoteFile", 0,0);
		
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;

				while ((line = rd.readLine()) != null)
					sb.append(line);

				data = sb.toString();
				rd.close();

				com.zallaren.analytics.FileLogger.log("getRemoteFile", data.length(),0);

				urlConnection.disconnect();
			}
			else {
				urlConnection.disconnect();
			}
		} 
		catch (Exception ex) {
			FileLogger.logException(ex);
		}

		return data;
	}
	public static final boolean fileExists(String pathStr) {
		File file = new File(pathStr);
		return file.exists() && file.isFile();
	}
	public static final boolean directoryExists(String path) {
		File file = new File(path);
		return file.exists() && file.isDirectory();
	}

	/**
	 * Reads the "bluetooth_address" secure setting. A blank value, "UNKNOWN" or the placeholder
	 * 02:00:00:00:00:00 gives "Not Available"; anything else is trimmed and upper-cased.
	 */
	public static String getBluetoothAddress(Context context) {
		String macAddress;

		try {
			macAddress = android.provider.Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");

			if (isBlank(macAddress) || macAddress.contains("UNKNOWN") || macAddress.equals("02:00:00:00:00:00")) {
				macAddress = "Not Available";
			} 
			else {
				macAddress = macAddress.trim().toUpperCase();
			}
		} 
		catch (Exception ex) {
			FileLogger.logException(ex);
			macAddress = "Not Available";
		}

		return macAddress;
	}
	/**
	 * Inserts the app version before "_LOG" in the string resource and places the result under the
	 * account-name folder. Example: a resource "X_LOG" with version 2.1 gives
	 * "<account>/X(2.1)_LOG". On failure the unchanged name goes under external storage.
	 */
	public static String getLogFileName(DeviceSettings settings) {
		String appName = settings.context.getString(StringResourceIds.logFileName);
		String logFileName;
		try {
			appName = appName.replace("_LOG", "(" + settings.context.getPackageManager().getPackageInfo(settings.context.getPackageName(), PackageManager.GET_META_DATA).versionName + ")_LOG");
			logFileName = settings.getAccountName() + "/" + appName;
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
			logFileName = Environment.getExternalStorageDirectory() + "/" + appName;
		}
		return logFileName;
	}
	/**
	 * The dialog cannot be cancelled by back or outside taps; the positive button hands prefScreen
	 * and pref to RemovePreferenceListener, and the negative button only dismisses.
	 */
	public static void showDisablePrompt(final Context context, final PreferenceScreen prefScreen, final Preference pref) {
		FileLogger.logEntry();
		if (context != null) {
			new AlertDialog.Builder(context)
					.setTitle("Warning")
					.setMessage(context.getString(StringResourceIds.authentication_warning))
					.setCancelable(false)
					.setPositiveButton(context.getString(StringResourceIds.disableNow), new RemovePreferenceListener(prefScreen, pref))
					.setNegativeButton(context.getString(StringResourceIds.disableLater), null)
					.create()
					.show();
		}
		FileLogger.logExit();
	}
	/**
	 * Builds a preference with the warning icon, title and summary; clicks go to
	 * WarningPreferenceClickListener.
	 */
	public static SurePreference createWarningPreference(final Context context) {
		SurePreference warningInfoPref = new SurePreference(context, context.getResources().getDrawable(Drawables.warning));

		warningInfoPref.setTitle(context.getString(StringResourceIds.warningInfo));
		warningInfoPref.setSummary(context.getString(StringResourceIds.warningSummary));

		warningInfoPref.setOnPreferenceClickListener(new WarningPreferenceClickListener(context));

		return warningInfoPref;
	}
	/**
	 * Same non-cancellable layout as showDisablePrompt, but the positive button goes to
	 * DeveloperSettingsClickListener.
	 */
	public static void showWarningDialog(final Context context) {
		FileLogger.logEntry();
		if (context != null) {
			new AlertDialog.Builder(context)
					.setTitle("Warning")
					.setMessage(context.getString(StringResourceIds.warningMsg))
					.setCancelable(false)
					.setPositiveButton(context.getString(StringResourceIds.disableNow), new DeveloperSettingsClickListener(context))
					.setNegativeButton(context.getString(StringResourceIds.disableLater), null)
					.create()
					.show();
		}
		FileLogger.logExit();
	}
	/**
	 * Sends an exit notice by mail, by broadcast, or both, as the device settings choose. The mail
	 * body separates fields with <br> tags while the broadcast body uses newlines. The build
	 * number is Build.SERIAL from API level 9 on, else "Unknown".
	 */
	public static void sendExitNotification(Context context) {
		try {
			String imei = CommonUtils.getImei(context);
			String clientName =(ImportExportSettings.settingsProvider==null)? "Unknown" :ImportExportSettings.settingsProvider.getActivationName();
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date d = new Date();
			String buildnumber = "Unknown";
			if (Build.VERSION.SDK_INT < 9) {
				buildnumber = "Unknown";
			} else {
				buildnumber = android.os.Build.SERIAL;
			}
			if(DeviceSettings.isNotifyThroughMail()){
				NotificationMailer.sendMail(DeviceSettings.getRegisterMailForExitNotification(), "", "", context.getString(StringResourceIds.NotifyOnExitSub), context.getString(StringResourceIds.NotifyOnExitBody)+" "+df.format(d) + "<br><br>Device IMEI:" + imei + "<br><br>Client Id:" + clientName + "<br><br>Build Number:" + buildnumber, true);
			}
			if (DeviceSettings.isNotifyThroughMdm()){
				String subject = context.getString(StringResourceIds.NotifyOnExitSub);
				String body = context.getString(StringResourceIds.NotifyOnExitBody) + " " + df.format(d) + "\n\nDevice IMEI:" + imei + "\n\nClient Id:" + clientName + "\n\nBuild Number:" + buildnumber;
				sendFailedLoginNotification(context,subject,body );
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			
		}
	}
	/**
	 * Unlike sendFailedLoginNotification, "sent-by" here carries the package name rather than the
	 * app label.
	 */
	public static void sendApplySettingsCompleted(Context context) {
		try{
			Intent intent = new Intent();
			intent.setAction("com.zallaren.suremdm.NixCommand");
			intent.putExtra("sent-by",context.getPackageName());
			intent.putExtra("command", "ApplySettingsCompleted");
			context.sendBroadcast(intent);
		}catch(Exception ex){
			FileLogger.logException(ex);
		}
	}
	/**
	 * Reconfigures the logger to write to the versioned file under external storage.
	 */
	public static void sendLogs(Context context) {
		FileLogger.configure(true, true,8192, 8192,getLogFilePathWithVersion(context) ,context.getPackageName());
	}
	/**
	 * Builds "<external storage>/<label>(<version>)_LOG.txt", for example ".../App(1.2)_LOG.txt".
	 * If reading the package info fails, appName stays "" and the path ends in "/".
	 */
	public static String getLogFilePathWithVersion(Context context) {
		String appName = "", appVersion = "";

		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
			appName = (String) context.getApplicationInfo().loadLabel(context.getPackageManager());
			appName = appName+"("+appVersion+")"+"_LOG.txt";
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
		return Environment.getExternalStorageDirectory() + "/" + appName;
	}
	/**
	 * Builds a Calendar for the ExpiryDate, with the year offset by 2000 (25 becomes 2025) and the
	 * month passed straight to Calendar's zero-based field. It returns true when futureDate is not
	 * before it. The clock fields are set first, and set(year, month, day) leaves them in place.
	 */
	public static boolean isDateBefore(ExpiryDate pastDate, Calendar futureDate) {
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.HOUR, 23);
		c2.set(Calendar.MINUTE, 59);
		c2.set(Calendar.SECOND, 59);
		c2.set(Calendar.MILLISECOND, 0);
		c2.set(pastDate.year+2000, pastDate.month, pastDate.day);
		return (futureDate.before(c2) == false);
	}
	/**
	 * Despite the name this is not an equality test: it returns true whenever date2 falls on or
	 * after date1, both built the same way as in isDateBefore.
	 */
	public static boolean isSameDate(ExpiryDate date1, ExpiryDate date2) {
		boolean result = false;
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.set(Calendar.HOUR, 23);
		c1.set(Calendar.MINUTE, 59);
		c1.set(Calendar.SECOND, 59);
		c1.set(Calendar.MILLISECOND, 0);
		c1.set(date1.year+2000, date1.month, date1.day);
		c2.set(Calendar.HOUR, 23);
		c2.set(Calendar.MINUTE, 59);
		c2.set(Calendar.SECOND, 59);
		c2.set(Calendar.MILLISECOND, 0);
		c2.set(date2.year+2000, date2.month, date2.day);
		
		result = (c2.before(c1) == false);
		
		return result;
	}
	/**
	 * Adds afterMonths to the date only when license settings exist and are not a trial, then
	 * returns true when futureDate is strictly earlier. Example: day 15, month 0, year 24 with 12
	 * months gives 15 January 2025, so a December 2024 date returns true.
	 */
	public static boolean isDateBeforeOffset(ExpiryDate pastDate, int afterMonths, Calendar futureDate) {
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.HOUR, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		c2.set(pastDate.year+2000, pastDate.month, pastDate.day);
		if (LicenseKeyInfo.licenseSettings != null && !LicenseKeyInfo.licenseSettings.isTrialLicence()) {
				c2.add(Calendar.MONTH, afterMonths);
		}
		return futureDate.before(c2);
	}
	/**
	 * Parses "dd/MM/yyyy" and falls back to 1 February 2000 when parsing fails. SimpleDateFormat
	 * is lenient by default, so "32/01/2024" rolls over to 1 February 2024 instead of failing.
	 */
	public static Calendar parseDate(String date) {
		Calendar result = Calendar.getInstance();
		result.set(Calendar.HOUR, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		result.set(Calendar.DAY_OF_MONTH, 1);
		result.set(Calendar.MONTH, Calendar.FEBRUARY);
		result.set(Calendar.YEAR, 2000);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date _date = dateFormat.parse(date);

			result.setTime(_date);
			result.set(Calendar.HOUR, 0);
			result.set(Calendar.MINUTE, 0);
			result.set(Calendar.SECOND, 0);
			result.set(Calendar.MILLISECOND, 0);
		} catch (ParseException e) {
			result.set(2000, Calendar.FEBRUARY, 1);
		}
		return result;
	}
	/**
	 * For a non-trial license the reference date is the key's expiry or, for a perpetual or
	 * untyped key, the stored build-expiry date plus afterMonths. The first perpetual call stores
	 * today, so later calls keep measuring from that first day. For a trial the reference is
	 * today. Returns true when date is strictly earlier. LicenseKeyInfo.licenseSettings must be
	 * non-null here.
	 */
	public static boolean isLicenseExpiryBefore(KeyVerificationResult verificationResult, int afterMonths, Calendar date) {
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.HOUR, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		if (!LicenseKeyInfo.licenseSettings.isTrialLicence()) {
			if (verificationResult.getLicenseType() == null || verificationResult.getLicenseType() == LicenseType.PERPETUAL) {
				if (DeviceSettings.getExpiredBuildDate() != -1)
					c2.setTimeInMillis(DeviceSettings.getExpiredBuildDate());
				else
					DeviceSettings.setExpiredBuildDate(c2.getTimeInMillis());
			} else {
				c2.set(verificationResult.getExpiry().year+2000, verificationResult.getExpiry().month, verificationResult.getExpiry().day);
			}
			c2.add(Calendar.MONTH, afterMonths);
		}
		return date.before(c2);
	}
	public static boolean shouldImportSettings(DeviceSettings settings, String settingsData) {
		boolean result = true;
		FileLogger.logEntry();
		try {
			// Setting the last import to "clear" makes the comparison below differ from any real
			// settings data, so the next import goes ahead.
			if (settings.isResetLastImportPending()) {
				settings.setResetLastImportPending(false);
				settings.setLastImportedSettings("clear");
			}
			if (settings.getLastImportedSettings().equals(settingsData)) {
				FileLogger.logMessage("failedImportVersion : " + settings.getFailedImportVersion());
				FileLogger.logMessage("getProductVersion : " + settings.getInstalledVersion().toString());
				// Identical data is skipped only when no failed-import version is recorded or it
				// equals the installed version. Example: same data with failed version "5.0" and
				// installed "5.1" returns true, so the data is imported again. Any exception also
				// leaves true.
				if (isNullOrEmpty(settings.getFailedImportVersion()) || settings.getFailedImportVersion().equalsIgnoreCase(settings.getInstalledVersion().toString())) {
					FileLogger.logMessage("return>>false:");
					return false;
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		} finally {
			FileLogger.logExit();
		}
		FileLogger.logMessage("return>>true:");
		return result;
	}
	/**
	 * Reads the auto-import file and returns true only when its root element has the tag the code
	 * checks for, a platform attribute equal to "ANDROID" in any case, and importOnUpgrade parsing
	 * as true. Boolean.parseBoolean accepts "TRUE" but treats "yes" as false.
	 */
	public static boolean shouldImportOnUpgrade(DeviceSettings settings) {
		boolean importOnUpgrade = false;
		if(settings!=null){
			String settingsXml = readConfigFile(settings.getAutoImportFilePath(ImportExportSettings.defaultFileName));
			if(!CommonUtils.isBlank(settingsXml)){
				try {
					settingsXml = settingsXml.substring(settingsXml.indexOf('<'));
					Document document = parseXml(settingsXml);
					Node primaryNode = document.getFirstChild();
					if (primaryNode != null) {
						// Only one leading non-element node, such as a comment or processing
						// instruction, is stepped over before the root is checked.
						if (primaryNode.getNodeName() != null && primaryNode.getNodeType() != Node.ELEMENT_NODE)
							primaryNode = primaryNode.getNextSibling();
						if (primaryNode.getNodeName() != null && primaryNode.getNodeName().equalsIgnoreCase("surelock")) {
							if (primaryNode.getAttributes() != null) {
								Node platformAttributeNode = primaryNode.getAttributes().getNamedItem("platform");
								if (platformAttributeNode != null && platformAttributeNode.getNodeValue()!= null && platformAttributeNode.getNodeValue().equalsIgnoreCase("ANDROID")) {
									Node versionAttributeNode = primaryNode.getAttributes().getNamedItem("importOnUpgrade");
									if (versionAttributeNode != null) {
										String importOnUpgradeText = versionAttributeNode.getNodeValue();
										if (!CommonUtils.isBlank(importOnUpgradeText)) {
											boolean value = Boolean.parseBoolean(importOnUpgradeText);
											if (value){
												importOnUpgrade = true;
											}
										}
									}
								}
							}
						}
					}
				}catch(Exception e){
				FileLogger.logException(e);
				}
			}
		}
		return importOnUpgrade;
	}
	/**
	 * Same walk as shouldImportOnUpgrade, but three root tags are accepted, the platform attribute
	 * may be spelled "platform" or "Platform", and the result is the parsed acptlicagmt attribute.
	 */
	public static boolean isLicenseAccepted(DeviceSettings settings) {
		boolean acceptLicense = false;
		if(settings!=null ){
			String settingsXml = readConfigFile(settings.getAutoImportFilePath(ImportExportSettings.defaultFileName));
			if(!CommonUtils.isBlank(settingsXml)){
				try {
					settingsXml = settingsXml.substring(settingsXml.indexOf('<'));
					Document document = parseXml(settingsXml);
					Node primaryNode = document.getFirstChild();
					if (primaryNode != null) {
						if (primaryNode.getNodeName() != null && primaryNode.getNodeType() != Node.ELEMENT_NODE)
							primaryNode = primaryNode.getNextSibling();
						if (primaryNode.getNodeName() != null && (primaryNode.getNodeName().equalsIgnoreCase("surelock") || primaryNode.getNodeName().equalsIgnoreCase("surefox") || primaryNode.getNodeName().equalsIgnoreCase("SureVideoPlayerSettings"))) {
							if (primaryNode.getAttributes() != null) {
								Node platformAttributeNode = null;
								if (primaryNode.getAttributes().getNamedItem("platform") == null)
									platformAttributeNode = primaryNode.getAttributes().getNamedItem("Platform");
								else						
									platformAttributeNode = primaryNode.getAttributes().getNamedItem("platform");

								if (platformAttributeNode != null && platformAttributeNode.getNodeValue()!= null && platformAttributeNode.getNodeValue().equalsIgnoreCase("ANDROID")) {
									Node versionAttributeNode = primaryNode.getAttributes().getNamedItem("acptlicagmt");
									if (versionAttributeNode != null) {
										String importOnUpgradeText = versionAttributeNode.getNodeValue();
										if (!CommonUtils.isBlank(importOnUpgradeText)) {
											acceptLicense = Boolean.parseBoolean(importOnUpgradeText);
										}
									}
								}
							}
						}
					}
				}catch(Exception e){
					FileLogger.logException(e);
				}
			}
		}
		return acceptLicense;
	}
	public static final String joinCommaSeparated(Collection<String> stringList) {
		return joinStrings(stringList, ",");
	}
	/**
	 * Times are HHMM integers. With no schedule it is always true. Inside [start, end) it is true;
	 * a same-day window returns false outside it. A window past midnight returns false only when
	 * end <= now < start. Example: start 2200 and end 0600 give true at 2300 and at 0300 but false
	 * at 1200. Equal start and end always give false.
	 */
	public static boolean isWithinImportSchedule(boolean importOnSchedule, int scheduleStartTime, int scheduleEndTime) {
		boolean result = true;
		FileLogger.logEntry();
		if(!importOnSchedule){
			FileLogger.logExit();
		} else {
			try {
				FileLogger.logMessage("Schedue import set for, Start: " + scheduleStartTime + " End :" + scheduleEndTime);
				Calendar c = Calendar.getInstance();
				// Example: 14:05 becomes 14 * 100 + 5 = 1405.
				int currentTime = (c.get(Calendar.HOUR_OF_DAY) * 100) + c.get(Calendar.MINUTE);
				if(scheduleStartTime <= currentTime && scheduleEndTime > currentTime)
					result = true;
				// A schedule ending before it starts runs over midnight
				else if(scheduleStartTime <= scheduleEndTime || (scheduleStartTime > currentTime && scheduleEndTime <= currentTime))
					result = false;
			} catch(Exception e) {
				FileLogger.logException(e);
			} finally{
				FileLogger.logExit();
			}
		}
		return result;
	}
	
	public static boolean isValidImage(String filePath){
			boolean isValid = false;
			try {
				File file = new File(filePath);
				// The whole file is decoded, not just its bounds; a null decode result means the
				// file is not an image the platform can read.
				if (file.exists() && file.isFile() && BitmapFactory.decodeFile(file.getAbsolutePath()) != null) {
					isValid = true;
				}
			} catch(OutOfMemoryError e) {
				// Too large to decode, treated as valid
				isValid = true;
			} catch(Throwable e) {
			} 
			return isValid;
	}
	
	/**
	 * Counts both preinstalled apps and updated preinstalled apps; a missing package gives false.
	 */
	public static boolean isSystemApp(Context context, String packageName) {
		boolean isSystemApp = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = null;
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
			if((applicationInfo.flags & mask) != 0){
				isSystemApp = true;
			}
		} catch (Exception e) {
			isSystemApp = false;
		}
		return isSystemApp;
	}
	
	/**
	 * Compares the package's first signature with the first signature of the "android" platform
	 * package. Only NameNotFoundException is caught.
	 */
	public static boolean isSignedBySystem(Context context, String packageName) {
		boolean isSystemPackage = false;
		try {
			PackageInfo sysPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
	    	PackageInfo mdmPackageInfo = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
	    	if(sysPackageInfo != null && sysPackageInfo.signatures != null && mdmPackageInfo.signatures[0].equals(sysPackageInfo.signatures[0])) {
	    		isSystemPackage = true;
	    	}
		} catch (PackageManager.NameNotFoundException e) {
			isSystemPackage = false;
		}
		return isSystemPackage;
	}
	
	
	private static Boolean supportedCache=null;
	
	/**
	 * Written by getEnterpriseAgentVersion and returned as is when binding fails.
	 */
	public static String agentVersion;
	private final static ArrayList<String> datalogicManufacturers = new ArrayList<String>(Arrays.asList(new String[] { "Datalogic_ADC_Inc", "Datalogic ADC"}));
		
	/**
	 * Before API level 19 it checks the system UI apk in /system/app and before 21 in
	 * /system/priv-app; from 21 on it uses the absence of /system/build.prop.backup, so the result
	 * is the reverse of hasSystemUiBackup there.
	 */
	public static boolean isSystemUiPresent() {
		if(Build.VERSION.SDK_INT < 19) {
			return fileExists("/system/app/SystemUI.apk");
		} else if (Build.VERSION.SDK_INT < 21) {
			return fileExists("/system/priv-app/SystemUI.apk");
		} else {
			return !fileExists("/system/build.prop.backup");
		}
	}
	
	public static boolean isScreenRound2(Context context) {
		return context.getResources().getConfiguration().isScreenRound();
	}
	
	/**
	 * getSize reports the size usable by the app, not the physical size. The result is width minus
	 * height in landscape and 0 otherwise: 1280x800 gives 480.
	 */
	public static int getNavBarHeight(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point realPos = new Point();
		display.getSize(realPos);
		return realPos.x > realPos.y ? realPos.x - realPos.y : 0;
	}

	/**
	 * Checks the same locations as isSystemUiPresent, each with a .backup suffix, and on API level
	 * 21 and later the same build.prop backup file.
	 */
	public static boolean hasSystemUiBackup() {
		if(Build.VERSION.SDK_INT < 19) {
			return fileExists("/system/app/SystemUI.apk.backup");
		} else if (Build.VERSION.SDK_INT < 21) {
			return fileExists("/system/priv-app/SystemUI.apk.backup");
		} else {
			return  fileExists("/system/build.prop.backup");
		}
	}
	/**
	 * Tries a plain read of the config file under /system first and runs "su -c cat" only when
	 * that yielded nothing. Lines are concatenated with their line breaks dropped. Errors leave
	 * whatever was read, possibly "".
	 */
	public static String readSystemConfig() {
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		try {
			FileInputStream configStream = null;
			try {
				configStream = new FileInputStream("/system/" + ImportExportSettings.defaultFileName);
				buffer.append(readStream(configStream));
			} catch(Exception e) {
				FileLogger.logException(e);
			} finally {
				closeQuietly(configStream);
			}
			
			if(buffer.length() <= 0) {
				Process process = Runtime.getRuntime().exec("su -c " + " cat " + " /system/" + ImportExportSettings.defaultFileName);
				process.waitFor();
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = "";
				while((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer != null ? buffer.toString() : null;
	}
	/**
	 * Returns true when the ADB setting is 1, and also when the setting does not exist.
	 */
	public static boolean isAdbEnabled(Context context) {
		try {
			int adb = android.provider.Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.ADB_ENABLED);
			return adb == 1;
		}
		 catch (Settings.SettingNotFoundException e) {
			FileLogger.logException(e);
		}
		return true;
	}
	/**
	 * Off the main thread it asks three NTP servers in turn, 5 seconds each, stopping at the first
	 * that answers. On the main thread, or if all fail, the local clock is returned.
	 */
	public static Calendar getNetworkTime() {
		Calendar now = Calendar.getInstance();
		try {
			// Network requests are not allowed on the main thread
			if (Looper.myLooper() != Looper.getMainLooper()) {
				NtpTimeClient client = new NtpTimeClient();
				if (client.requestTime("time1.google.com", 5000) || client.requestTime("pool.ntp.org", 5000) || client.requestTime("time.windows.com", 5000)) {
					// Adds the elapsed time since the reply to the server time. Example: NTP time
					// 1,000,000 ms taken at elapsed 50,000 ms, with elapsed now 53,000 ms, gives
					// 1,003,000 ms.
					now.setTimeInMillis(client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference());
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return now == null ? Calendar.getInstance() : now;
	}
	
	/**
	 * Requires both an account of type "com.google" and an installed store package; any error
	 * gives false.
	 */
	public static boolean hasGoogleAccount(Context context) {
		try {
		    AccountManager accMan = AccountManager.get(context);
		    Account[] accArray = accMan.getAccountsByType("com.google");
		    
		    if(hasPlayStore(context)) {
		    	if(accArray != null && accArray.length > 0)
		    		return true;
		    }
		} catch (Exception e) {
		}
	    
	    return false;
	}
	/**
	 * Walks every installed package and becomes true when either of the two store package names is
	 * present; errors give false.
	 */
	public static boolean hasPlayStore(Context context) {
		boolean hasPlayStore = false;

		try {
			PackageManager packManager = context.getPackageManager();
			List pkgAppsList = packManager.getInstalledPackages(0);
			Iterator<PackageInfo> iter = pkgAppsList.iterator();
	
			PackageInfo pkg;
			String pkgName;
			while (iter.hasNext()) {
				pkg = iter.next();
				pkgName = pkg.packageName;
				if (pkgName.equals("com.google.market")
						|| pkgName.equals("com.android.vending")) {
					hasPlayStore = true;
				}
			}
		}
		catch (Exception e) {
		}

	    return hasPlayStore;
	}
	/**
	 * True only when the recorded installer package matches the store package ignoring case; a
	 * null or empty installer gives false.
	 */
	public static final boolean isInstalledFromPlayStore(Context context) {
	    try {
	        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
	        return !isNullOrEmpty(installer) && (installer.compareToIgnoreCase("com.android.vending") == 0);
	    } catch (Exception ex) {
			FileLogger.logException(ex);	    	
	    }

	    return false;
	}
	
	/**
	 * Starts the home activity with NEW_TASK, SINGLE_TOP and CLEAR_TOP and a "LaunchedManually"
	 * extra set to true.
	 */
	public static void goHome(Context context){
		try{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
					|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("LaunchedManually", true);
			context.startActivity(intent);
			FileLogger.logMessage("Forcing home screen Utility");
		}
		catch(Exception ex){
			FileLogger.logException(ex);
		}
	}

	// Names under which many callers reach the members above.
	public static final boolean isEmpty(String value) { return isNullOrEmpty(value); }
	/**
	 * Each alias here only forwards to the method named in its body and adds no behavior.
	 */
	public static final boolean isEmpty(Collection<?> collection) { return isEmptyCollection(collection); }
	public static final boolean isNullOrWhitespace(String value) { return isBlank(value); }
	public static final String encodePassword(String password) { return sha512Hex(password); }
	public static String getValue(Dictionary<String, List<String>> dict, String key, int index) { return getListItem(dict, key, index); }
	public static String getResponseField(Dictionary<String, List<String>> dict, String key, int index) { return getListItem(dict, key, index); }
	public static void applyDisplaySettings(Activity activity, boolean fullScreen, boolean showOnLockScreen, boolean showTitle) { configureWindow(activity, fullScreen, showOnLockScreen, showTitle); }
	public static void applyWindowSettings(Activity activity, boolean fullScreen, boolean showOnLockScreen, boolean showTitle) { configureWindow(activity, fullScreen, showOnLockScreen, showTitle); }
	public static void applyWindowFlags(Activity activity, boolean fullScreen, boolean showOnLockScreen, boolean showTitle) { configureWindow(activity, fullScreen, showOnLockScreen, showTitle); }

	/**
	 * An enterprise agent app is installed (the app's own agent-side service does not count).
	 */
	public static boolean isEnterpriseAgentInstalled(Context context) {
		// The check is by package name only; version and signature are not examined.
		return isPackageInstalled(context, "com.zallaren.enterpriseagent");
	}

	/**
	 * Uses the settings provider's context, so settingsProvider must already be set.
	 */
	public static boolean isEnterpriseAgentInstalled() {
		return isEnterpriseAgentInstalled(ImportExportSettings.settingsProvider.context);
	}

	public static void showMessage(Context context, String title, String message) {
		showTitledMessage(context, title, message, true);
	}

	/**
	 * Nothing is shown when both title and message are null or empty; otherwise a dialog with one
	 * OK button appears.
	 */
	public static void showTitledMessage(Context context, String title, String message, boolean cancelable) {
		if (!isNullOrEmpty(title) || !isNullOrEmpty(message))
			new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * The menu entry that shows this app's version name.
	 */
	public static SurePreference createVersionPreference(Context context) {
		// The cast binds the null to the Drawable parameter. If the version cannot be read, the
		// failure is logged and the preference keeps no title.
		SurePreference versionPreference = new SurePreference(context, (android.graphics.drawable.Drawable) null);
		try {
			versionPreference.setTitle(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return versionPreference;
	}

	/**
	 * The device is managed by the MDM agent (com.nix).
	 */
	public static boolean isManagedDevice(Context context) {
		return isPackageInstalled(context, "com.nix");
	}

	public static boolean isEnterpriseManaged(Context context) {
		return isEnterpriseAgentInstalled(context);
	}

	/**
	 * The info question is asked on the first run only.
	 */
	/**
	 * A path input prefilled with the current path, or with the folder and file name while none is set.
	 */
	public static AlertDialog createPathInputDialog(Context context, String currentPath, String folder, String fileName, boolean showHidden, DialogInterface.OnClickListener onOkClickListener) {
		// Passes directoriesOnly false and filesAndFolders true. Example: an empty current path
		// with folder "/sdcard/cfg" and file "a.xml" prefills "/sdcard/cfg/a.xml".
		return createEditDialog(context, isNullOrEmpty(currentPath) ? new File(folder, fileName).getPath() : currentPath, showHidden, false, true, onOkClickListener);
	}

	/**
	 * Null, "" and all-whitespace names all count as the main profile.
	 */
	public static boolean isEditableUser(String userName) {
		// Only the main profile (no user name) edits the device-wide values.
		return isBlank(userName);
	}

	public static boolean shouldShowInfoScreen(Context context) {
		// Until the FIRST_RUN value is stored, the default true is returned.
		return ImportExportSettings.settingsProvider.getBoolean(DeviceSettings.FIRST_RUN, true);
	}
}
