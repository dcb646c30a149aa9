/*
 * Static helpers backed by the private SharedPreferences file "dxusettings.xml": the REG flag
 * records plugin registration and TEXT holds a changeable string. Registration asks DxuClient to
 * register the action from Main.get() and then sets REG. The class also hashes passwords to hex
 * and keeps a single shared Context that setContext stores and getContext returns.
 */
package com.zallaren.datalogic.dxucomponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dorbenor.client.DxuClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DxuUtility {

	private DxuUtility() { }
	
	/**
	 * Returns the SHA-512 digest of the password bytes, encoded with the default charset, as 128
	 * lowercase hex characters. Returns null if SHA-512 is unavailable.
	 */
	public static final String getEncryptedPassword(String password) {
		String encrypted = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			md.update(password.getBytes());
			byte byteData[] = md.digest();
			StringBuilder sb = new StringBuilder(128);
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits so substring(1) keeps two with any leading
				// zero: byte 0x0A gives 266, then "10a", then "0a".
				String hex = Integer.toString((0xFF & byteData[i]) + 0x100, 16);
				sb.append(hex.substring(1));
			}
			encrypted = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	private static final String SETTINGS_FILE	= "dxusettings.xml";
	
	public static String getText(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		String text = settings.getString("TEXT", "This text can be changed from DXU");
		return text;
	}
	
	/**
	 * Stays false until setRegistered has committed REG.
	 */
	public static boolean isRegistered(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		boolean isRegistered = settings.getBoolean("REG", false);
		return isRegistered;
	}
	
	/**
	 * When Main.get() is null nothing is sent and REG stays unset, so a later non-override call
	 * tries again.
	 */
	private static void registerAsDxuPlugin(Context context) {
		Convertible main = Main.get();

		if (main != null) {
			DxuClient.register(context, main.getReceiverAction());
			setRegistered(context);
		} 
	}
	
	/**
	 * With override false, registration happens only while REG is unset.
	 */
	public static void registerAsDxuPlugin(Context context, boolean override) {
		if (override || isRegistered(context) == false) {
			registerAsDxuPlugin(context);
		}
	}

	public static void setRegistered(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("REG", true);
		// commit writes synchronously, so isRegistered sees true straight after this returns.
		editor.commit();
	}

	public static void setText(Context context, String text) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("TEXT", text);
		editor.commit();
	}
	
	public static final boolean isNullOrEmpty(String str) {
		return str == null || str.length() < 1;
	}
	
	/**
	 * A single static Context shared by all callers; it is null until setContext runs.
	 */
	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		DxuUtility.context = context;
	}
	
	
}
