/*
 * Lets the user compose an Android intent field by field (action, categories, component, data URI,
 * typed extras, flags), try it out, and save it as a shortcut, or edit or delete an existing one.
 * onCreate wires up the widgets and autocomplete lists, then loadShortcut and fillForm render a
 * stored ShortcutDetails into text through flagsToString and extrasToString. buildIntent parses
 * the fields back into shortcutIntent with applyAction, addCategories, addExtras and addFlags.
 * onClickSaveShortcut and onClickTestShortcut both call buildIntent before using shortcutIntent.
 * The three lookup maps let names such as FLAG_ACTIVITY_NEW_TASK and raw platform values be used
 * interchangeably in the form.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.FileAcceptFilter;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.TouchFeedback;
import com.zallaren.surelockwear.service.InstallShortcutReceiver;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Activity for creating or editing a custom shortcut.
 */
public class CreateShortcut extends Activity implements FileAcceptFilter {
	/**
	 * Intent under edit. fillForm sets it from a stored shortcut, and each buildIntent call
	 * replaces it with a new Intent. buildIntent sets it to null when the action is rejected, and
	 * callers check for null before saving or testing.
	 */
	private Intent shortcutIntent;
	private EditText nameField;
	/**
	 * Kept as a field rather than a local so the catch block in onClickSaveShortcut can still read
	 * it to choose its error toast.
	 */
	private String savedName;
	/**
	 * Disabled in onCreate when multi-user mode is on. onClickRunAtStartUp then shows a toast
	 * instead of toggling it.
	 */
	private CheckBox runAtStartUpBox;
	/**
	 * When checked, the shortcut is sent as a broadcast rather than started as an activity.
	 * buildIntent also skips lowercasing the action before its rejection check.
	 */
	private RadioButton broadcastRadio;
	/**
	 * Name of the shortcut last passed to fillForm. onClickSaveShortcut falls back to it when the
	 * name field is empty and no stored shortcut is being edited, for example after picking an app
	 * shortcut.
	 */
	String shortcutName;
	/**
	 * Read from the "UserName" launch extra in onCreate and passed to
	 * DeviceSettings.isSingleAppMode.
	 */
	String userName = "";
	CheckBox hideIconBox;
	/**
	 * Result of SureLockHelper.getFolderPathsForMenu. onCreate casts element 0 to String[] and
	 * element 1 to Integer[].
	 */
	Object[] pathInfo;

	/**
	 * Renders intent flags as a comma-separated list of flagMap names, in the map's insertion
	 * order. Example: NEW_TASK|CLEAR_TOP gives "FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_NEW_TASK".
	 * If any set bit has no name, it returns the plain decimal value instead. buildIntent parses
	 * either form back.
	 */
	private String flagsToString(int flags) {
		// Zero leaves the flags field blank, so buildIntent sets no flags at all.
		if (flags == 0)
			return "";
	
		// Union of the bits matched by name, compared with the input afterwards to detect unnamed
		// bits.
		int consumedFlags = 0;
		StringBuffer sb = new StringBuffer();
		for (String key : flagMap.keySet()) {
			int val = flagMap.get(key);
			if ((flags & val) != 0) {
				consumedFlags |= val;
				sb.append(", " + key);
			}
		}
		// Names are used only when they account for every set bit. Otherwise a partial list would
		// silently drop bits on the next save, so the raw number is returned and later read back
		// by Integer.parseInt.
		if (consumedFlags == flags) {
			String s = sb.toString();
			// Removes the leading ", " added before the first name.
			return s.length() > 2 ? s.substring(2) : "";
		}
	
		FileLogger.logMessage("Original Value = " + flags + " , "
				+ "Computed Value = " + consumedFlags);
		return String.valueOf(flags);
	}

	/**
	 * Serialises intent extras as "type:key=value" entries joined by ';', the format
	 * putExtraFromString parses. Example: int "count"=3 and boolean "x"=true give
	 * "int:count=3;boolean:x=true", in keySet order. Values of other types are logged and left
	 * out, so they are not kept when the form is saved again. Null values are skipped without a
	 * log.
	 */
	private String extrasToString(Bundle extras) {
		String extrasString = "";
		if (extras == null || extras.isEmpty())
			return extrasString;
		
		StringBuffer sb = new StringBuffer();
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
	
			if (value instanceof Double) {
				sb.append(";double:" + key + "=" + extras.getDouble(key));
			} else if (value instanceof Integer) {
				sb.append(";int:" + key + "=" + extras.getInt(key));
			} else if (value instanceof String) {
				// String is tested before CharSequence because every String is also a
				// CharSequence. Plain strings therefore come out tagged "string" and not
				// "charsequence".
				sb.append(";string:" + key + "=" + extras.getString(key));
			} else if (value instanceof CharSequence) {
				sb.append(";charsequence:" + key + "=" + extras.getCharSequence(key));
			} else if (value instanceof Character) {
				sb.append(";char:" + key + "=" + extras.getChar(key));
			} else if (value instanceof Float) {
				sb.append(";float:" + key + "=" + extras.getFloat(key));
			} else if (value instanceof Long) {
				sb.append(";long:" + key + "=" + extras.getLong(key));
			} else if (value instanceof Boolean) {
				sb.append(";boolean:" + key + "=" + extras.getBoolean(key));
			} else if (value instanceof Short) {
				sb.append(";short:" + key + "=" + extras.getShort(key));
			} else if (value != null) {
				FileLogger.logWarning("Unsupported extra found. DataType = " + value.getClass().getName() + " Key = " + key);
			}
		}
	
		String extraString = sb.toString();
		// substring(1) drops the ';' that precedes the first entry.
		if (extraString != null && extraString.length() > 0)
			extrasString = extraString.substring(1);
	
		return extrasString;
	}

	/**
	 * Fills the shortcut details into the form.
	 * 
	 * @param shortcut
	 */
	private void fillForm(ShortcutDetails shortcut) {
		/**
		 * Below Android 3.x, disabling the checkbox.
		 */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			;
		else
			((CheckBox) findViewById(R.id.cbFreshLaunch)).setEnabled(false);	


		// A null shortcut means a new one is being created. Only the delete button is disabled,
		// and the layout's default field values stay. The fresh-launch checkbox is handled above
		// in both cases.
		if (shortcut == null) {
			findViewById(R.id.deleteShortcut).setEnabled(false);
			return;
		}

		// Clears first so fields from an earlier fill, such as an app-picker result, don't mix
		// with the new values. The password field and the run-at-startup box are not cleared here,
		// but both are set below.
		clearForm();

		// A shortcut without an intent leaves the form empty and shortcutIntent null.
		shortcutIntent = shortcut.getIntent();
		if (shortcutIntent == null)
			return;

		// Stored for onClickSaveShortcut's fallback when the user empties the name field.
		shortcutName = shortcut.getName();
		((EditText) findViewById(R.id.shortcutName)).setText(shortcutName);
		((EditText) findViewById(R.id.tbSetIcon)).setText(shortcut.getIconPath());
		((CheckBox) findViewById(R.id.cbFreshLaunch)).setChecked(shortcut.restart);
		((CheckBox) findViewById(R.id.cbShortcutHideIcon)).setChecked(shortcut.hideIcon);

		((EditText) findViewById(R.id.shortcutAction)).setText(shortcutIntent
				.getAction());
		((EditText) findViewById(R.id.shortcutCategory))
				.setText(SureLockHelper.joinWithSeparator(
						shortcutIntent.getCategories(), ", "));
		// Package and class are filled only for explicit intents. Otherwise clearForm has already
		// emptied them, and buildIntent then sets no component.
		ComponentName componentName = shortcutIntent.getComponent();
		if (componentName != null) {
			((EditText) findViewById(R.id.shortcutPackage))
					.setText(componentName.getPackageName());
			((EditText) findViewById(R.id.shortcutClass))
					.setText(componentName.getClassName());
		}
		((EditText) findViewById(R.id.shortcutUri)).setText(shortcutIntent
				.getDataString());
		((EditText) findViewById(R.id.shortcutExtras)).setText(extrasToString(shortcutIntent
				.getExtras()));
		((EditText) findViewById(R.id.shortcutFlags)).setText(flagsToString(shortcutIntent.getFlags()));

		((EditText) findViewById(R.id.shortcutPassword)).setText(shortcut.shortcutPassword);

		// runAtStartUpBox is assigned in onCreate before loadShortcut runs, so it is not null
		// here.
		runAtStartUpBox.setChecked(shortcut.runAtStartup);

		// Both radio buttons are set explicitly in each branch, so the result does not depend on
		// them being grouped in the layout.
		if (shortcut.sendBroadcast) {
			((RadioButton) findViewById(R.id.broadcastButton)).setChecked(true);
			((RadioButton) findViewById(R.id.activityButton)).setChecked(false);
		} else {
			((RadioButton) findViewById(R.id.broadcastButton)).setChecked(false);
			((RadioButton) findViewById(R.id.activityButton)).setChecked(true);
		}
	}

	/**
	 * Maps a symbolic name such as "ACTION_VIEW" to the platform action string. Any other text is
	 * trimmed and used as a literal action. Requires shortcutIntent to be non-null, which
	 * buildIntent ensures by creating it first.
	 */
	private void applyAction(String action) {
		String macro = actionMap.get(action.trim());
		if (macro != null) {
			shortcutIntent.setAction(macro);
		} else {
			FileLogger.logMessage("Custom ACTION found: " + action.trim());
			shortcutIntent.setAction(action.trim());
		}
	}

	/**
	 * Packs the shortcut into the standard EXTRA_SHORTCUT_* extras plus this app's own keys. It
	 * then calls InstallShortcutReceiver.onReceive directly on this thread, with this activity as
	 * context, instead of broadcasting.
	 */
	private void sendInstallBroadcast(String shortcutName, Bitmap b, String iconPath, boolean restartEnabled, String password, boolean runatstartup, boolean sendBroadcast, boolean hideicon) {
		Intent intent = new Intent();

		// The standard intent, name and icon extras are added only when non-null. The app-specific
		// extras below are always present, even when empty or false.
		if (shortcutIntent != null)
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		if (shortcutName != null)
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

		if (b != null)
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, b);
		
		// folderId is -1 unless onCreate picked the first multi-user folder, or it was changed
		// after that.
		intent.putExtra("folderID", folderId);
		intent.putExtra("IsCreatedBySurelock", true);
		intent.putExtra("Restart", restartEnabled);
		intent.putExtra("iconPath", iconPath);
		intent.putExtra("hideIcon", hideicon);
		intent.putExtra("shortcutPassword", password);
		intent.putExtra("runatstartup", runatstartup);
		intent.putExtra("sendBroadcast", sendBroadcast);
				
		new InstallShortcutReceiver().onReceive(this, intent);
	}

	/**
	 * Loads the Shortcut details from the intent.
	 * 
	 * @return
	 */
	private ShortcutDetails loadShortcutFromIntent() {
		// A missing or -1 "SHORTCUT" extra means a new shortcut. Any other value is taken as the
		// id of a stored shortcut to edit.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			int shortcutId = extras.getInt("SHORTCUT", -1);
			if (shortcutId != -1) {
				return new ShortcutDetails(shortcutId);
			}
		}
		return null;
	}

	/**
	 * Splits the category text on commas, skips blank tokens and adds each trimmed token as a
	 * category. Names in categoryMap are mapped first. Example: "CATEGORY_LAUNCHER, my.custom.CAT"
	 * adds Intent.CATEGORY_LAUNCHER and then "my.custom.CAT" as given.
	 */
	private void addCategories(String categoryString) {
		String[] categories = categoryString.split(",");
		if (categories != null) {
			for (String category : categories) {
				if (!CommonUtils.isBlank(category)) {
					String macro = categoryMap.get(category.trim());
					if (macro != null) {
						shortcutIntent.addCategory(macro);
					} else {
						FileLogger.logMessage("Custom CATEGORY found: "
								+ category);
						shortcutIntent.addCategory(category.trim());
					}
				}
			}
		}
	}

	/**
	 * Loads the shortcut details to be edited from the intent.
	 * 
	 */
	private void loadShortcut() {
		// The shortcut field decides later whether saving installs or updates, and whether delete
		// does anything.
		ShortcutDetails shortcut = loadShortcutFromIntent();
		this.shortcut = shortcut; 
		fillForm(shortcut);
	}

	/**
	 * Used when the flags text is not a plain integer. Each comma-separated name found in flagMap
	 * is ORed into the intent. Unknown names are logged and skipped, so one typo does not block
	 * the rest.
	 */
	private void addFlags(String flagsString) {
		String[] flags = flagsString.split(",");
		if (flags != null) {
			for (String flag : flags) {
				if (!CommonUtils.isBlank(flag)) {
					Integer f = flagMap.get(flag.trim());
					if (f != null) {
						shortcutIntent.addFlags(f);
					} else {
						FileLogger.logMessage("FLAG Text: " + flag
								+ "could not be converted into integer flag");
					}
				}
			}
		}
	}

	/**
	 * Clears the contents of the form.
	 */
	final void clearForm() {
		((EditText) findViewById(R.id.shortcutName)).setText("");
		((EditText) findViewById(R.id.tbSetIcon)).setText("");
		((EditText) findViewById(R.id.shortcutAction)).setText("");
		((EditText) findViewById(R.id.shortcutCategory)).setText("");
		((EditText) findViewById(R.id.shortcutPackage)).setText("");
		((EditText) findViewById(R.id.shortcutClass)).setText("");
		((EditText) findViewById(R.id.shortcutUri)).setText("");
		((EditText) findViewById(R.id.shortcutExtras)).setText("");
		((EditText) findViewById(R.id.shortcutFlags)).setText("");

		((CheckBox) findViewById(R.id.cbFreshLaunch)).setChecked(false);
		((RadioButton) findViewById(R.id.activityButton)).setChecked(true);
		((RadioButton) findViewById(R.id.broadcastButton)).setChecked(false);
	}

	/**
	 * Splits on ';' and passes each non-blank entry to putExtraFromString. That method catches its
	 * own parse errors, so one bad entry does not stop the later ones.
	 */
	private void addExtras(String extrasString) {
		String[] extras = extrasString.split(";");
		if (extras != null) {
			for (String extra : extras) {
				if (!CommonUtils.isBlank(extra)) {
					putExtraFromString(extra);
				}
			}
		}
	}

	/**
	 * Deletes the shortcut which needs to be edited.
	 */
	final void deleteShortcut() {
		// Does nothing while creating a new shortcut, and the activity stays open. Widget entries
		// whose packageName equals the shortcut id as a decimal string are deleted along with the
		// shortcut.
		if (shortcut != null) {
			for (WidgetInfo w : WidgetInfo.getAllWidgets()) {
				if (w.packageName.equals(Integer.toString(shortcut
						.getShortcutId()))) {
					w.delete();
				}
			}
			shortcut.delete();
			// Set so the shortcut list and the home screen reload the next time they check these
			// flags.
			ManageShortcuts.refreshPending = true;
			HomeScreen.needsRefresh = true;
			finish();
		}
	}

	/**
	 * Parses one "type:key=value" entry. The type is the text before the first ':', the key runs
	 * up to the first '=', and the value is everything after it. Example: "string:url=a=b" gives
	 * key "url" and value "a=b"; "INT:count=42" gives int 42, because the type is lowercased.
	 * Unknown types are ignored without a log. Parse failures, such as "int:x=abc" or an empty
	 * char value, are caught and logged.
	 */
	private void putExtraFromString(String kvp) {
		if (kvp != null) {
			try {
				int colonIdx = kvp.indexOf(":");
				int equalIdx = kvp.indexOf("=");

				// Rejects entries missing either separator, or with '=' before ':' such as
				// "x=1:int", because the substrings below would be wrong.
				if (colonIdx == -1 || equalIdx == -1 || equalIdx <= colonIdx)
					return;

				String type = kvp.substring(0, colonIdx).toLowerCase();
				String key = kvp.substring(colonIdx + 1, equalIdx);
				String val = kvp.substring(equalIdx + 1);
				if (type.equals("double")) {
					shortcutIntent.putExtra(key, Double.parseDouble(val));
				} else if (type.equals("int") || type.equals("integer")) {
					shortcutIntent.putExtra(key, Integer.parseInt(val));
				} else if (type.equals("charsequence")) {
					shortcutIntent.putExtra(key, (CharSequence) val);
				} else if (type.equals("char")) {
					shortcutIntent.putExtra(key, val.charAt(0));
				} else if (type.equals("float")) {
					shortcutIntent.putExtra(key, Float.parseFloat(val));
				} else if (type.equals("long")) {
					shortcutIntent.putExtra(key, Long.parseLong(val));
				} else if (type.equals("boolean")) {
					shortcutIntent.putExtra(key, Boolean.parseBoolean(val));
				} else if (type.equals("short")) {
					shortcutIntent.putExtra(key, Short.parseShort(val));
				} else if (type.equals("string")) {
					shortcutIntent.putExtra(key, val);
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}

	/**
	 * Human-readable labels mapped to Settings actions for the preset dialog. LinkedHashMap keeps
	 * insertion order, so the dialog lists the entries in this order.
	 */
	private Map<String, String> settingsActionMap() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("Accessibility Settings", Settings.ACTION_ACCESSIBILITY_SETTINGS);
		map.put("Add Account Settings", Settings.ACTION_ADD_ACCOUNT);
		map.put("Airplane Mode Settings", Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		map.put("APN Settings", Settings.ACTION_APN_SETTINGS);
		map.put("Application Details Settings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		map.put("Application Development Settings", Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		map.put("Application Settings", Settings.ACTION_APPLICATION_SETTINGS);
		map.put("Bluetooth Settings", Settings.ACTION_BLUETOOTH_SETTINGS);
		map.put("Data Roaming Settings", Settings.ACTION_DATA_ROAMING_SETTINGS);
		map.put("Date Settings", Settings.ACTION_DATE_SETTINGS);
		map.put("Device Info Settings", Settings.ACTION_DEVICE_INFO_SETTINGS);
		map.put("Display Settings", Settings.ACTION_DISPLAY_SETTINGS);
		map.put("Keyboard Settings", Settings.ACTION_INPUT_METHOD_SETTINGS);
		map.put("Advanced Keyboard Settings", Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
		map.put("Internal Storage Settings", Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
		map.put("Locale Settings", Settings.ACTION_LOCALE_SETTINGS);
		map.put("Location Source Settings", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		map.put("Manage All Applications", Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
		map.put("Manage Application Settings", Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		map.put("Memory Card Settings", Settings.ACTION_MEMORY_CARD_SETTINGS);
		map.put("Network Operator Settings", Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
		map.put("NFC Sharing Settings", Settings.ACTION_NFCSHARING_SETTINGS);
		map.put("NFC Settings", Settings.ACTION_NFC_SETTINGS);
		map.put("Privacy Settings", Settings.ACTION_PRIVACY_SETTINGS);
		map.put("Quick Launch Settings", Settings.ACTION_QUICK_LAUNCH_SETTINGS);
		map.put("Search Settings", Settings.ACTION_SEARCH_SETTINGS);
		map.put("Security Settings", Settings.ACTION_SECURITY_SETTINGS);
		map.put("Settings", Settings.ACTION_SETTINGS);
		map.put("Sound Settings", Settings.ACTION_SOUND_SETTINGS);
		map.put("Sync Settings", Settings.ACTION_SYNC_SETTINGS);
		map.put("Dictionary Settings", Settings.ACTION_USER_DICTIONARY_SETTINGS);
		map.put("WiFi IP Settings", Settings.ACTION_WIFI_IP_SETTINGS);
		map.put("WiFi Settings", Settings.ACTION_WIFI_SETTINGS);
		map.put("Wireless Settings", Settings.ACTION_WIRELESS_SETTINGS);
		return map;
	}

	/**
	 * Symbolic action names mapped to platform action strings. applyAction uses it to translate
	 * names, and onCreate offers both keys and values as autocomplete for the action field.
	 */
	private LinkedHashMap<String, String> actionMap() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("ACTION_ACCESSIBILITY_SETTINGS", Settings.ACTION_ACCESSIBILITY_SETTINGS); 
		map.put("ACTION_ADD_ACCOUNT", Settings.ACTION_ADD_ACCOUNT);
		map.put("ACTION_AIRPLANE_MODE_SETTINGS", Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		map.put("ACTION_APN_SETTINGS", Settings.ACTION_APN_SETTINGS);
		map.put("ACTION_APPLICATION_DETAILS_SETTINGS", Settings.ACTION_APPLICATION_DETAILS_SETTINGS); 
		map.put("ACTION_APPLICATION_DEVELOPMENT_SETTINGS", Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS); 
		map.put("ACTION_APPLICATION_SETTINGS", Settings.ACTION_APPLICATION_SETTINGS); 
		map.put("ACTION_BLUETOOTH_SETTINGS", Settings.ACTION_BLUETOOTH_SETTINGS); 
		map.put("ACTION_DATA_ROAMING_SETTINGS", Settings.ACTION_DATA_ROAMING_SETTINGS); 
		map.put("ACTION_DATE_SETTINGS", Settings.ACTION_DATE_SETTINGS); 
		map.put("ACTION_DEVICE_INFO_SETTINGS", Settings.ACTION_DEVICE_INFO_SETTINGS);
		map.put("ACTION_DISPLAY_SETTINGS", Settings.ACTION_DISPLAY_SETTINGS); 
		map.put("ACTION_INPUT_METHOD_SETTINGS", Settings.ACTION_INPUT_METHOD_SETTINGS); 
		map.put("ACTION_INPUT_METHOD_SUBTYPE_SETTINGS", Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS); 
		map.put("ACTION_INTERNAL_STORAGE_SETTINGS", Settings.ACTION_INTERNAL_STORAGE_SETTINGS); 
		map.put("ACTION_LOCALE_SETTINGS", Settings.ACTION_LOCALE_SETTINGS); 
		map.put("ACTION_LOCATION_SOURCE_SETTINGS", Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
		map.put("ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS", Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS); 
		map.put("ACTION_MANAGE_APPLICATIONS_SETTINGS", Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS); 
		map.put("ACTION_MEMORY_CARD_SETTINGS", Settings.ACTION_MEMORY_CARD_SETTINGS); 
		map.put("ACTION_NETWORK_OPERATOR_SETTINGS", Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
		map.put("ACTION_NFCSHARING_SETTINGS", Settings.ACTION_NFCSHARING_SETTINGS);
		map.put("ACTION_NFC_SETTINGS", Settings.ACTION_NFC_SETTINGS);
		map.put("ACTION_PRIVACY_SETTINGS", Settings.ACTION_PRIVACY_SETTINGS); 
		map.put("ACTION_QUICK_LAUNCH_SETTINGS", Settings.ACTION_QUICK_LAUNCH_SETTINGS);
		map.put("ACTION_SEARCH_SETTINGS", Settings.ACTION_SEARCH_SETTINGS); 
		map.put("ACTION_SECURITY_SETTINGS", Settings.ACTION_SECURITY_SETTINGS); 
		map.put("ACTION_SETTINGS", Settings.ACTION_SETTINGS);
		map.put("ACTION_SOUND_SETTINGS", Settings.ACTION_SOUND_SETTINGS); 
		map.put("ACTION_SYNC_SETTINGS", Settings.ACTION_SYNC_SETTINGS); 
		map.put("ACTION_USER_DICTIONARY_SETTINGS", Settings.ACTION_USER_DICTIONARY_SETTINGS); 
		map.put("ACTION_WIFI_IP_SETTINGS", Settings.ACTION_WIFI_IP_SETTINGS); 
		map.put("ACTION_WIFI_SETTINGS", Settings.ACTION_WIFI_SETTINGS); 
		map.put("ACTION_WIRELESS_SETTINGS", Settings.ACTION_WIRELESS_SETTINGS); 
		
		map.put("ACTION_MAIN" , Intent.ACTION_MAIN);
		map.put("ACTION_VIEW" , Intent.ACTION_VIEW);
		map.put("ACTION_ATTACH_DATA" , Intent.ACTION_ATTACH_DATA);
		map.put("ACTION_EDIT" , Intent.ACTION_EDIT);
		map.put("ACTION_PICK" , Intent.ACTION_PICK);
		map.put("ACTION_GET_CONTENT" , Intent.ACTION_GET_CONTENT);
		map.put("ACTION_DIAL" , Intent.ACTION_DIAL);
		map.put("ACTION_CALL" , Intent.ACTION_CALL);
		map.put("ACTION_SEND" , Intent.ACTION_SEND);
		map.put("ACTION_SENDTO" , Intent.ACTION_SENDTO);
		map.put("ACTION_ANSWER" , Intent.ACTION_ANSWER);
		map.put("ACTION_INSERT" , Intent.ACTION_INSERT);
		map.put("ACTION_DELETE" , Intent.ACTION_DELETE);
		map.put("ACTION_RUN" , Intent.ACTION_RUN);
		map.put("ACTION_SYNC" , Intent.ACTION_SYNC);
		map.put("ACTION_PICK_ACTIVITY" , Intent.ACTION_PICK_ACTIVITY);
		map.put("ACTION_SEARCH" , Intent.ACTION_SEARCH);
		map.put("ACTION_WEB_SEARCH" , Intent.ACTION_WEB_SEARCH);
		map.put("ACTION_FACTORY_TEST" , Intent.ACTION_FACTORY_TEST);
		map.put("ACTION_TIME_TICK" , Intent.ACTION_TIME_TICK);
		map.put("ACTION_TIME_CHANGED" , Intent.ACTION_TIME_CHANGED);
		map.put("ACTION_TIMEZONE_CHANGED" , Intent.ACTION_TIMEZONE_CHANGED);
		map.put("ACTION_BOOT_COMPLETED" , Intent.ACTION_BOOT_COMPLETED);
		map.put("ACTION_PACKAGE_ADDED" , Intent.ACTION_PACKAGE_ADDED);
		map.put("ACTION_PACKAGE_CHANGED" , Intent.ACTION_PACKAGE_CHANGED);
		map.put("ACTION_PACKAGE_REMOVED" , Intent.ACTION_PACKAGE_REMOVED);
		map.put("ACTION_PACKAGE_RESTARTED" , Intent.ACTION_PACKAGE_RESTARTED);
		map.put("ACTION_PACKAGE_DATA_CLEARED" , Intent.ACTION_PACKAGE_DATA_CLEARED);
		map.put("ACTION_UID_REMOVED" , Intent.ACTION_UID_REMOVED);
		map.put("ACTION_BATTERY_CHANGED" , Intent.ACTION_BATTERY_CHANGED);
		map.put("ACTION_POWER_CONNECTED" , Intent.ACTION_POWER_CONNECTED);
		map.put("ACTION_POWER_DISCONNECTED" , Intent.ACTION_POWER_DISCONNECTED);
		map.put("ACTION_SHUTDOWN" , Intent.ACTION_SHUTDOWN);

		return map;
	}

	/**
	 * Symbolic category names mapped to platform category strings. addCategories uses it, and
	 * onCreate offers both sides as autocomplete for the category field.
	 */
	private LinkedHashMap<String, String> categoryMap() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("CATEGORY_DEFAULT" , Intent.CATEGORY_DEFAULT);
		map.put("CATEGORY_BROWSABLE" , Intent.CATEGORY_BROWSABLE);
		map.put("CATEGORY_TAB" , Intent.CATEGORY_TAB);
		map.put("CATEGORY_ALTERNATIVE" , Intent.CATEGORY_ALTERNATIVE);
		map.put("CATEGORY_SELECTED_ALTERNATIVE" , Intent.CATEGORY_SELECTED_ALTERNATIVE);
		map.put("CATEGORY_LAUNCHER" , Intent.CATEGORY_LAUNCHER);
		map.put("CATEGORY_INFO" , Intent.CATEGORY_INFO);
		map.put("CATEGORY_HOME" , Intent.CATEGORY_HOME);
		map.put("CATEGORY_PREFERENCE" , Intent.CATEGORY_PREFERENCE);
		map.put("CATEGORY_TEST" , Intent.CATEGORY_TEST);
		map.put("CATEGORY_CAR_DOCK" , Intent.CATEGORY_CAR_DOCK);
		map.put("CATEGORY_DESK_DOCK" , Intent.CATEGORY_DESK_DOCK);
		map.put("CATEGORY_LE_DESK_DOCK" , Intent.CATEGORY_LE_DESK_DOCK);
		map.put("CATEGORY_HE_DESK_DOCK" , Intent.CATEGORY_HE_DESK_DOCK);
		map.put("CATEGORY_CAR_MODE" , Intent.CATEGORY_CAR_MODE);
		map.put("CATEGORY_APP_MARKET" , Intent.CATEGORY_APP_MARKET);

		return map;
	}

	/**
	 * Flag names mapped to bit values. Its insertion order sets the order of names produced by
	 * flagsToString, and addFlags uses it to turn names back into bits.
	 */
	private LinkedHashMap<String, Integer> flagMap() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put("FLAG_ACTIVITY_BROUGHT_TO_FRONT" , Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		map.put("FLAG_ACTIVITY_CLEAR_TASK" , Intent.FLAG_ACTIVITY_CLEAR_TASK);
		map.put("FLAG_ACTIVITY_CLEAR_TOP" ,  Intent.FLAG_ACTIVITY_CLEAR_TOP);
		map.put("FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET" ,  Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		map.put("FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS" , Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		map.put("FLAG_ACTIVITY_FORWARD_RESULT" , Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		map.put("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY" , Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		map.put("FLAG_ACTIVITY_MULTIPLE_TASK" , Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		map.put("FLAG_ACTIVITY_NEW_TASK" , Intent.FLAG_ACTIVITY_NEW_TASK);
		map.put("FLAG_ACTIVITY_NO_ANIMATION" , Intent.FLAG_ACTIVITY_NO_ANIMATION);
		map.put("FLAG_ACTIVITY_NO_HISTORY" , Intent.FLAG_ACTIVITY_NO_HISTORY);
		map.put("FLAG_ACTIVITY_NO_USER_ACTION" , Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		map.put("FLAG_ACTIVITY_PREVIOUS_IS_TOP" , Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		map.put("FLAG_ACTIVITY_REORDER_TO_FRONT" , Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		map.put("FLAG_ACTIVITY_RESET_TASK_IF_NEEDED" , Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		map.put("FLAG_ACTIVITY_SINGLE_TOP" , Intent.FLAG_ACTIVITY_SINGLE_TOP);
		map.put("FLAG_ACTIVITY_TASK_ON_HOME" , Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		map.put("FLAG_DEBUG_LOG_RESOLUTION" , Intent.FLAG_DEBUG_LOG_RESOLUTION);
		map.put("FLAG_EXCLUDE_STOPPED_PACKAGES" , Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
		map.put("FLAG_FROM_BACKGROUND" , Intent.FLAG_FROM_BACKGROUND);
		map.put("FLAG_GRANT_READ_URI_PERMISSION" , Intent.FLAG_GRANT_READ_URI_PERMISSION);
		map.put("FLAG_GRANT_WRITE_URI_PERMISSION" , Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		map.put("FLAG_INCLUDE_STOPPED_PACKAGES" , Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		map.put("FLAG_RECEIVER_FOREGROUND" , Intent.FLAG_RECEIVER_FOREGROUND);
		map.put("FLAG_RECEIVER_REGISTERED_ONLY" , Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		map.put("FLAG_RECEIVER_REPLACE_PENDING" , Intent.FLAG_RECEIVER_REPLACE_PENDING);

		return map;
	}

	/**
	 * Built once per instance during construction, before onCreate. Every method that reads these
	 * maps therefore sees them filled.
	 */
	final private LinkedHashMap<String, Integer> flagMap = flagMap();
	final private LinkedHashMap<String, String> categoryMap = categoryMap();
	final private LinkedHashMap<String, String> actionMap = actionMap();	

	public final synchronized void OnBackButtonClick(View v) {
		onBackPressed();
	}

	/**
	 * Rebuilds shortcutIntent from the form fields. It first rejects chooser actions and a bare
	 * MAIN action with no component, where the category is blank or a single "home" suffix.
	 * Example: "android.intent.action.MAIN" with empty package and class and category
	 * "android.intent.category.HOME" is refused with a toast and a null intent.
	 */
	public void buildIntent() {

		try {
			String action = ((EditText) findViewById(R.id.shortcutAction))
					.getText().toString();
			String packageName = ((EditText) findViewById(R.id.shortcutPackage))
					.getText().toString();
			String className = ((EditText) findViewById(R.id.shortcutClass))
					.getText().toString();
			String category = ((EditText) findViewById(R.id.shortcutCategory))
					.getText().toString();
			if (action != null) {
				// In activity mode the action is lowercased so the checks below ignore case. In
				// broadcast mode the text is compared as typed.
				String checkedAction = broadcastRadio.isChecked() ? action : action
						.toLowerCase();
				// The MAIN check also requires "action" to occur only once in the text, via
				// indexOf equal to lastIndexOf. The home-category check likewise requires a single
				// "home" at the end.
				if (((checkedAction.contains("action.chooser")))
						|| ((checkedAction.indexOf("action.main") != -1)
								&& (checkedAction.indexOf("action") == checkedAction
										.lastIndexOf("action"))
								&& (packageName.trim().length() == 0)
								&& (className.trim().length() == 0) && (CommonUtils
								.isBlank(category)
								|| (category.toLowerCase().endsWith("home") && (category
										.toLowerCase().indexOf("home") == category.toLowerCase()
										.lastIndexOf("home")))))) {
					Toast.makeText(this,
							"You can not create intent of this kind.",
							Toast.LENGTH_SHORT).show();
					shortcutIntent = null;
					return;
				}
			}
			String categories = ((EditText) findViewById(R.id.shortcutCategory))
					.getText().toString();
			String uriString = ((EditText) findViewById(R.id.shortcutUri))
					.getText().toString();
			String extras = ((EditText) findViewById(R.id.shortcutExtras))
					.getText().toString();
			String flags = ((EditText) findViewById(R.id.shortcutFlags))
					.getText().toString();
			// Read before the intent is replaced, so a MIME type from an earlier fill or build is
			// carried over. It is "" when there was no intent.
			String mimeType = shortcutIntent != null ? shortcutIntent.getType() : "";

			// Initialization
			shortcutIntent = new Intent();

			// ACTION
			if (!CommonUtils.isBlank(action)) {
				applyAction(action);
			}

			// CATEGORY(S)
			if (!CommonUtils.isBlank(categories)) {
				addCategories(categories);
			}

			// COMPONENT
			if (!CommonUtils.isBlank(packageName)
					&& !CommonUtils.isBlank(className)) {
				// A component is set only when both package and class are given; a lone package or
				// class is ignored.
				shortcutIntent.setClassName(packageName, className);
			}

			// DATA
			if (!CommonUtils.isBlank(uriString)) {
				// When no type was carried over, ShortcutDetails.getMimeType guesses one from the
				// URI. setDataAndType is used because Intent.setData clears the type and
				// Intent.setType clears the data.
				if (CommonUtils.isBlank(mimeType) && CommonUtils.isBlank(shortcutIntent.getType())) {
					mimeType = ShortcutDetails.getMimeType(uriString);
				}
				shortcutIntent.setDataAndType(Uri.parse(uriString), mimeType);
			} else if (!CommonUtils.isBlank(mimeType)) {
				shortcutIntent.setType(mimeType);
			}

			// EXTRAS
			if (!CommonUtils.isBlank(extras)) {
				addExtras(extras);
			}

			// FLAGS
			if (!CommonUtils.isBlank(flags)) {
				// A plain number, such as the decimal fallback from flagsToString, replaces the
				// flags as a whole. Named text fails Integer.parseInt and falls through to
				// addFlags. Example: "268435456" is set directly, while "FLAG_ACTIVITY_NEW_TASK"
				// goes through the map.
				try {
					int f = Integer.parseInt(flags);
					shortcutIntent.setFlags(f);
				} catch (Exception e) {
					addFlags(flags);
				}
			}
		} catch (Exception ex) {
			// Any failure after the new Intent was created leaves shortcutIntent holding only the
			// steps done before it.
			FileLogger.logException(ex);
		}
	}


	/**
	 * File-browser callback. A valid image path is written into the icon field and accepted;
	 * anything else shows a toast and is refused.
	 */
	@Override
	public boolean accept(File f) {
		if (CommonUtils.isValidImage(f.getAbsolutePath()))
		{
			TextView iconLoc = ((TextView) findViewById(R.id.tbSetIcon));
			iconLoc.setText(f.getAbsolutePath());

			return true;
		} else {
			Toast.makeText(this, R.string.invalid_image, Toast.LENGTH_SHORT).show();
		}

		return false;
	}

	/**
	 * Always refuses, whatever the file or the showHidden argument.
	 */
	@Override
	public boolean acceptWithHidden(File f, boolean showHidden) {
		return false;
	}

	@Override
	public void finish() {
		// Unregisters this activity from CommonUtils before the normal finish, on every path that
		// closes it.
		CommonUtils.unregisterActivity(this);
		super.finish();
	}

	/**
	 * Handles results for every request code, but only RESULT_OK. The picked shortcut's intent and
	 * name are wrapped with the current checkbox states and shown through fillForm. The shortcut
	 * field is not changed, so saving afterwards still follows the install or update path chosen
	 * when the activity opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Parcelable icon = ShortcutDetails.getExtraIcon(bundle);
				ShortcutDetails shortcut = new ShortcutDetails(
						(Intent) bundle.get(Intent.EXTRA_SHORTCUT_INTENT), icon,
						(String) bundle.get(Intent.EXTRA_SHORTCUT_NAME), true, false, "", runAtStartUpBox.isChecked(), broadcastRadio.isChecked(), -1, hideIconBox.isChecked());
				shortcut.isBySl = true;
				fillForm(shortcut);
			}
			break;
		}
	}

	/**
	 * Initiating the process to create shortcut to launch application.
	 */
	public synchronized void onClickAppShortcut(View view) {
		// Offers the system's ACTION_CREATE_SHORTCUT providers through a chooser. The result comes
		// back in onActivityResult.
		Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		Intent pickIntent = Intent.createChooser(shortcutIntent,
				"Add SureLock Shortcut");
		startActivityForResult(pickIntent, 121); 
	}

	/**
	 * Dont create shortcut, just finish.
	 */
	public synchronized void onClickCancelShortcutSettings(View view) {
		finish();
	}



	/**
	 * Deletes the shortcut
	 */
	public synchronized void onClickDeleteShortcut(View view) {
		// When single app mode is on for userName and the edited shortcut's icon is visible, a
		// confirmation dialog is shown first, with its own click listeners. Otherwise the shortcut
		// is deleted at once.
		boolean isSPMEditExisting = false;

		if (DeviceSettings.isSingleAppMode(this, userName) && shortcut.hideIcon == false) {
			isSPMEditExisting = true;
		}

		if (isSPMEditExisting) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.enableSPMLabel)
			.setMessage(R.string.sam_disabled)
			.setCancelable(false)
			.setPositiveButton(R.string.ok, new SaveShortcutClickListener(this))
			.setNegativeButton(R.string.cancel, new CancelShortcutClickListener(this)).create().show();

		} else {
			deleteShortcut();
		}
	}

	/**
	 * Enables or disables run at startup flag
	 */
	public final synchronized void onClickRunAtStartUp(View view) {
		FileLogger.logEntry();
		// The label tap goes through performClick, so the checkbox's own click handling runs as if
		// it were tapped directly. When multi-user mode has disabled the box, a toast is shown
		// instead.
		if(runAtStartUpBox.isEnabled()) {
			runAtStartUpBox.performClick();
		} else {
			Toast.makeText(this, R.string.disableMultiUserModeForUsingSingleApp, Toast.LENGTH_LONG).show();
		}

		FileLogger.logExit();
	}

	/**
	 * Saves the shortcut: installs a new one or updates the edited one.
	 */
	public synchronized void onClickSaveShortcut(View view) {
		// Saves the form. The name is the field text if non-empty, otherwise the edited shortcut's
		// stored name, or else shortcutName. Example: after picking an app shortcut named "Camera"
		// and blanking the field, "Camera" is saved. The intent is then rebuilt and checked, and
		// either installed new or written back to the stored shortcut.
		try {
			nameField = (EditText) findViewById(R.id.shortcutName);

			savedName =  CommonUtils.isNullOrEmpty(nameField.getText().toString())? (shortcut == null ? shortcutName
					: shortcut.getName()) : nameField.getText().toString();
			if (savedName == null || savedName.equals("")) {
				Toast.makeText(getApplicationContext(),
						"Shortcut Name cannot be empty !", Toast.LENGTH_LONG)
						.show();
				return;
			}
			String iconPath = ((EditText) findViewById(R.id.tbSetIcon)).getText()
					.toString();
			boolean restart = ((CheckBox) findViewById(R.id.cbFreshLaunch))
					.isChecked();
			String shortcutPassword = ((EditText) findViewById(R.id.shortcutPassword)).getText().toString();

			// The icon is loaded at the launcher icon size. When loading yields null,
			// sendInstallBroadcast leaves out the icon extra.
			int imageSize = SureLockHelper.getIconSize();
			Bitmap b = CommonUtils.loadCachedBitmap(iconPath, imageSize,
					imageSize, SureLockSettings.instance.context, null);


			{
				// build the intent
				buildIntent();

				// if intent can be created
				if (shortcutIntent != null) {
					// check if the created intent can be resolved
					if (((RadioButton) findViewById(R.id.activityButton))
							.isChecked()) {
						// Only activity shortcuts must resolve, and broadcasts are saved without a
						// check. MATCH_DEFAULT_ONLY matches only activities with the default category.
						List<ResolveInfo> list = getPackageManager()
								.queryIntentActivities(shortcutIntent, PackageManager.MATCH_DEFAULT_ONLY);
						// An activity intent that matches nothing is not saved. The user stays on
						// the form to correct it, while broadcast shortcuts skip this check.
						if (list.size() <= 0) {
							Toast.makeText(getApplicationContext(),
									"Cannot Save Shortcut.\n\nError Message: "
											+ "Activity not found",
									Toast.LENGTH_SHORT).show();							
							return;
						}
					}

					/**
					 * Installs a new shortcut, else updates the existing one.
					 */
					if (shortcut == null) {
						// New shortcuts are installed through InstallShortcutReceiver, with the
						// folder and options from the form.
						sendInstallBroadcast(savedName, b, iconPath, restart, shortcutPassword, runAtStartUpBox.isChecked(), broadcastRadio.isChecked(), hideIconBox.isChecked());
					} else {
						shortcut.setName(savedName);
						shortcut.setIntent(shortcutIntent);
						shortcut.setIconPath(iconPath);
						shortcut.isBySl = true;
						shortcut.restart = restart;
						shortcut.shortcutPassword = shortcutPassword;
						shortcut.runAtStartup = runAtStartUpBox.isChecked();
						shortcut.sendBroadcast = broadcastRadio.isChecked();
					    shortcut.hideIcon = hideIconBox.isChecked();
						shortcut.setShortcutId(shortcut.getShortcutId());
						// Edited shortcuts are written directly to the database. The refresh flags
						// below make the list and the home screen reload them.
						shortcut.saveToDatabase();
						ManageShortcuts.refreshPending = true;
						HomeScreen.needsRefresh = true;
					}
					// Reached only after a successful install or update. A null intent from
					// buildIntent returns without finishing, after its own toast.
					finish();

				}
			}
		} catch (Exception ex) {
			FileLogger.logException(ex);
			// savedName tells whether the failure happened before a name was resolved, which picks
			// the message shown.
			if (savedName == null || savedName.equals("")) {
				Toast.makeText(getApplicationContext(),
						"Shortcut Name cannot be empty !", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(this, "Shortcut Creation Failed",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Common intent/action shortcuts
	 */
	
	public synchronized void onClickSettingsShortcut(View view) {
		// Lists the preset labels in insertion order. PresetSelectListener receives both the
		// labels and the map to turn a choice into an action.
		final Map<String, String> actions = settingsActionMap();			
		String[] options = actions.keySet().toArray(new String[0]);		
		String title = "Shortcut for Android Settings";
		 AlertDialog.Builder builder=new AlertDialog.Builder(this)
		.setTitle(title)
		.setItems(options, new PresetSelectListener(this,options,actions));
		builder.show();
	}

	
	/**
	 * Tests the shortcut if is working.
	 */
	 
	public synchronized void onClickTestShortcut(View view) {
		try {
			// Rebuilds the intent and launches it once. The flags are replaced with a fixed set
			// (new task, single top, no history, cleared task, excluded from recents), so the test
			// starts fresh. Save calls buildIntent again, so the flags typed in the form are still
			// the ones saved.
			buildIntent();
			if (shortcutIntent != null) {
				shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if (((RadioButton) findViewById(R.id.broadcastButton))
						.isChecked()) {
					sendBroadcast(shortcutIntent);
				} else {
					startActivity(shortcutIntent);
                 }				
			}
    	} catch (Exception ex) {
    		
    		// Retry path, taken only when the intent has a MIME type. A broadcast is sent again
    		// unchanged. An activity is retried with the type removed but the data kept, for
    		// example when no app handles a URI typed "image/png" but one handles the bare URI.
    		try {
    			if (shortcutIntent != null && !CommonUtils.isNullOrEmpty(shortcutIntent.getType())) {
        			if (((RadioButton) findViewById(R.id.broadcastButton)).isChecked()) {
        				sendBroadcast(shortcutIntent);
        			} else {
        				shortcutIntent.setDataAndType(shortcutIntent.getData(), null);
        				startActivity(shortcutIntent);
        			}
        		} else {
        			FileLogger.logException(ex);

    				// Without a MIME type there is nothing to retry, so the original exception is
    				// logged and shown.
    				Toast.makeText(
							this,
							"Cannot Launch Shortcut.\n\nError Message: "
									+ ex.getClass().getSimpleName() + "\n\n"
									+ ex.getLocalizedMessage(),
							Toast.LENGTH_LONG).show();
        		}	
			} catch (Exception ex2) {
				FileLogger.logException(ex2);

				// The retry failed too. The toast still reports the first exception, while the log
				// records the second.
				Toast.makeText(
						this,
						"Cannot Launch Shortcut.\n\nError Message: "
								+ ex.getClass().getSimpleName() + "\n\n"
								+ ex.getLocalizedMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Toggles the fresh launch checkbox.
	 */
	public final synchronized void onClickTxtFreshLaunch(View view) {
		FileLogger.logEntry();

		CheckBox freshLaunchchkBox = (CheckBox) findViewById(R.id.cbFreshLaunch);
		// The label toggles the box only above Honeycomb and while it is enabled. fillForm
		// disables the box on older releases.
		if(Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB && freshLaunchchkBox.isEnabled()) {
			freshLaunchchkBox.performClick();
		}

		FileLogger.logExit();
	}

	/**
	 * Toggles the hide icon checkbox.
	 */
	public final synchronized void onClickTxtShowIcon(View view) {
		FileLogger.logEntry();
		// Looks the checkbox up again before toggling. performClick also fires the
		// SamToggleListener attached in onCreate.
		hideIconBox = (CheckBox) findViewById(R.id.cbShortcutHideIcon);
		if(hideIconBox.isEnabled())  {
			hideIconBox.performClick();
		}
		FileLogger.logExit();
	}

	/** Sets up the shortcut form and the folder chooser. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without settings or an active lock, control is sent to HomeScreen with
		// "LaunchedManually" set, and this activity closes. Otherwise the "UserName" extra is read
		// from getIntent().getExtras().
		super.onCreate(savedInstanceState);

		if(SureLockSettings.instance == null || !HomeScreen.isLockActive()) {
			startActivity(new Intent(this,HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
		} else {
			userName = getIntent().getExtras().getString("UserName");
			CommonUtils.configureWindow(this, SureLockSettings.instance.isKioskModeEnabled(), SureLockSettings.instance.isLoginRequired(),true);		
			// requestWindowFeature must come before setContentView, or Android throws an
			// exception.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.add_shortcut);

			// These widgets are looked up before loadShortcut because fillForm uses
			// runAtStartUpBox and the save path uses the other two.
			runAtStartUpBox = (CheckBox) findViewById(R.id.cbRunAtStartUp);
			runAtStartUpBox.setEnabled(!SureLockSettings.instance.isMultiUserMode());
			broadcastRadio = (RadioButton) findViewById(R.id.broadcastButton);
			hideIconBox = (CheckBox) findViewById(R.id.cbShortcutHideIcon);
			loadShortcut();
			// Attached after loadShortcut so the checked state restored by fillForm does not
			// trigger the toggle listener.
			hideIconBox.setOnCheckedChangeListener(new SamToggleListener(this));

			// Offers both symbolic names and raw strings. LinkedHashSet drops duplicates and keeps
			// map order. Flags below offer names only, since their values are integers.
			LinkedHashSet<String> categories = new LinkedHashSet<String>();
			categories.addAll(categoryMap.keySet());
			categories.addAll(categoryMap.values());

			LinkedHashSet<String> actions = new LinkedHashSet<String>();
			actions.addAll(actionMap.keySet());
			actions.addAll(actionMap.values());

			MultiAutoCompleteTextView multiTextView = (MultiAutoCompleteTextView) findViewById(R.id.shortcutCategory);
			multiTextView.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, categories
							.toArray(new String[0])));
			// CommaTokenizer matches the comma splitting in addCategories and addFlags, so several
			// completed entries parse correctly.
			multiTextView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

			multiTextView = (MultiAutoCompleteTextView) findViewById(R.id.shortcutFlags);
			multiTextView.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, flagMap.keySet()
							.toArray(new String[0])));
			multiTextView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

			AutoCompleteTextView singleTextView = (AutoCompleteTextView) findViewById(R.id.shortcutAction);
			singleTextView.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, actions
							.toArray(new String[0])));


			ImageView browseIcon = (ImageView) findViewById(R.id.browseIcon);

			browseIcon.setOnTouchListener(new FileBrowserTouchListener2(this));

			currentPathView = (TextView) findViewById(R.id.currentPath);
			pathInfo = SureLockHelper.getFolderPathsForMenu();
			
			// For a new shortcut in multi-user mode, the first folder id from pathInfo[1] becomes
			// folderId when present; otherwise it stays -1. An edited shortcut instead shows the
			// path of its own parentId.
			if (shortcut == null) {
				if( SureLockSettings.instance.isMultiUserMode() && pathInfo.length == 2 && ((Integer[])pathInfo[1]).length > 0){
					folderId = ((Integer[])pathInfo[1])[0];
				}
				currentPathView.setText("Current Path: " + SureLockHelper.getFolderPath(folderId));
			} else {
				currentPathView.setText("Current Path: "
						+ SureLockHelper.getFolderPath(shortcut.parentId));
			}
			// The folder chooser is enabled only when more than one folder path exists. Otherwise
			// its row is disabled and its label tells the user to add folders.
			if (((String[]) pathInfo[0]).length > 1) {
				LinearLayout changePathLayout = (LinearLayout) findViewById(R.id.changePath);
				changePathLayout.setEnabled(true);
				changePathLayout.setLongClickable(false);
				changePathLayout.setOnTouchListener(TouchFeedback.getTouchListener());
				changePathLayout.setOnClickListener(new FolderChooserClickListener(this));
			} else {
				findViewById(R.id.changePath).setEnabled(false);
				((TextView) findViewById(R.id.moveShortcut))
						.setText("Add folders to enable this option");
			}
		}
	}

	/**
	 * Stored shortcut being edited, or null for a new one. It decides install versus update on
	 * save and whether delete acts.
	 */
	ShortcutDetails shortcut = null;
	/**
	 * Folder for a new shortcut, sent as the "folderID" extra. It is -1 unless onCreate set it
	 * from pathInfo.
	 */
	int folderId = -1;
	TextView currentPathView;
}
