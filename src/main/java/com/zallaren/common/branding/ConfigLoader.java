/*
 * Reads an encrypted OEM branding file from a fixed system path, verifies it and caches the result
 * as a SettingsHolder. getSettings calls loadFromFile, which passes the XML to parseSettings.
 * parseSettings picks the CONFIG entry whose product tag appears in the app's package name,
 * decrypts it with that tag as password, and keeps it only if its Adler32 checksum matches.
 * parseSureLock and parseSureFox then decrypt each child element with its own tag name as
 * password, and they reject the whole config on a manufacturer or platform signature mismatch.
 * getAppName and getBrandedString read the cached result, and failures end as null or an empty
 * string rather than an exception.
 */
package com.zallaren.common.branding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

import java.io.File;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigLoader {
	/**
	 * Cached result that stays null until a load succeeds, so each getSettings call retries the
	 * file read while it is null.
	 */
	private static SettingsHolder settings = null;

	/**
	 * Path of the settings file read by loadFromFile, built from bytes with the platform default
	 * charset.
	 */
	private static final String settingsPath = new String(new byte[] { 0x2f,
			0x73, 0x79, 0x73, 0x74, (byte) 0x65, 0x6d, 0x2f, 0x65, (byte) 0x74,
			0x63, 0x2f, 0x4f, 0x45, 0x4d, 0x53, (byte) 0x65, (byte) 0x74,
			(byte) 0x74, 0x69, (byte) 0x6e, 0x67, 0x73, 0x2e, 0x78, 0x6d, 0x6c

	});

	/**
	 * PBE salt used by decrypt with 8 iterations; it must stay 8 bytes long for PBEWithMD5AndDES,
	 * and changing it makes every existing encrypted value unreadable.
	 */
	private static final byte[] salt = "#Sample8".getBytes();

	/**
	 * Returns the cached holder or loads it on the first call; below API level 8 nothing is loaded
	 * and null comes back, and a failed load leaves the cache null so the next call tries again.
	 */
	public static SettingsHolder getSettings() {
		if (settings != null)
			return settings;
		else {
			if (Build.VERSION.SDK_INT >= 8)
				settings = loadFromFile();
			return settings;
		}
	}

	/*
	 * Each product config is decrypted and kept only if its checksum matches.
	 */
	private static SettingsHolder parseSettings(final String xml) {
		try {
			final Node doc = CommonUtils.parseXml(xml).getFirstChild();

			int version = -1;
			SureLockSettings lockSettings = null;
			SureFoxSettings foxSettings = null;

			if (doc != null) {
				Node containerNode = doc;

				// Only the document's first child is inspected; if it is not an element (a
				// comment, say), exactly one next sibling is tried before the root tag check.
				if ((containerNode.getNodeName() != null)
						&& (containerNode.getNodeType() != Node.ELEMENT_NODE)) {
					containerNode = containerNode.getNextSibling();
				}

				if ((containerNode.getNodeName() != null)
						&& (containerNode.getNodeName()
								.equals(SettingsTags.OEM_SETTINGS))) {

					// A missing or non-numeric VERSION attribute makes parseInt throw, and the
					// catch turns that into a null result.
					version = Integer.parseInt(getAttribute(containerNode,
							SettingsTags.VERSION));

					final NodeList children = containerNode.getChildNodes();
					if (children != null) {
						for (int i = 0; i < children.getLength(); ++i) {
							Node node = children.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE
									&& node.getNodeName().equals(
											SettingsTags.CONFIG)) {
								// Entries without a product attribute or with empty text are
								// skipped, while a missing or non-numeric checksum attribute
								// aborts the whole parse through the catch.
								final String product = getAttribute(node,
										SettingsTags.PRODUCT);
								if (product != null) {
									final String text = getNodeText(node);
									if (text != null && text.length() > 0) {
										final long checksum = Long
												.parseLong(getAttribute(node,
														SettingsTags.CHECKSUM_ATTRIBUTE));

										// Without a context no entry can be matched to the running
										// package, so nothing is decrypted and the result is null.
										if (ImportExportSettings.settingsProvider.context != null) {
											// An entry is used only when its product tag,
											// lowercased, occurs in the package name and matches
											// the product attribute; a later matching entry
											// replaces an earlier result, even with null when its
											// inner parse fails.
											if (ImportExportSettings.settingsProvider.context
													.getPackageName()
													.contains(
															SettingsTags.SURE_LOCK
																	.toLowerCase())
													&& product
															.equals(SettingsTags.SURE_LOCK)) {
												// The product tag itself is the password; if decrypt
												// returns null, checksum throws on it and the catch
												// makes the whole result null.
												final String decrypted = decrypt(
														text,
														SettingsTags.SURE_LOCK
																.toCharArray());
												// The stored checksum is the Adler32 of the
												// decrypted text, so data decrypted with the wrong
												// key or altered is dropped here.
												if (checksum(decrypted) == checksum) {
													lockSettings = parseSureLock(decrypted);
												}
											} else if (ImportExportSettings.settingsProvider.context
													.getPackageName()
													.contains(
															SettingsTags.SURE_FOX
																	.toLowerCase())
													&& product
															.equals(SettingsTags.SURE_FOX)) {
												final String decrypted = decrypt(
														text,
														SettingsTags.SURE_FOX
																.toCharArray());
												if (checksum(decrypted) == checksum) {
													foxSettings = parseSureFox(decrypted);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// A holder is built only with a positive version and at least one parsed product;
			// otherwise null is returned.
			if (version > 0
					&& (lockSettings != null || foxSettings != null)) {
				return new SettingsHolder(version, lockSettings, foxSettings);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the branded name, preferring SureLock settings over SureFox, or an empty string when
	 * nothing is loaded or the name is empty.
	 */
	public static String getAppName() {
		String appName = "";
		try {
			SettingsHolder settings = getSettings();
			if (settings != null) {
				BaseSettings baseSettings = null;
				if (settings.sureLock != null) {
					baseSettings = settings.sureLock;
				} else if (settings.sureFox != null) {
					baseSettings = settings.sureFox;
				}
				if (baseSettings != null
						&& !CommonUtils.isNullOrEmpty(baseSettings.name)) {
					appName = baseSettings.name;
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		return appName;
	}

	/*
	 * Returns the resource string; if a branded name is configured, "trial" is
	 * replaced by it and "version" is removed.
	 */
	public static String getBrandedString(int id, Context context) {
		String brandedString = "";
		try {
			brandedString = context.getResources().getString(id);

			String appName = getAppName();
			if (!CommonUtils.isNullOrEmpty(appName)) {
				// Matching is case-insensitive and literal: with app name Kiosk, "Trial Version
				// ended" becomes "Kiosk Version ended" and then "Kiosk  ended", keeping both
				// spaces. A missing resource id is caught and gives an empty string.
				brandedString = brandedString.replaceAll("(?i)"
						+ Pattern.quote("trial"), appName).replaceAll(
						"(?i)" + Pattern.quote("version"), "");
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return brandedString;
	}

	/**
	 * Decodes URL-safe, unwrapped, unpadded Base64, then decrypts it with a PBEWithMD5AndDES key
	 * from the password, the fixed salt and 8 iterations, reading the plaintext as UTF-8. Any
	 * failure, such as a wrong password or bad Base64, is printed and gives null, which every
	 * caller must expect.
	 */
	private static String decrypt(final String cipherText,
			final char[] password) {
		try {
			final SecretKeyFactory keyFac = SecretKeyFactory
					.getInstance("PBEWithMD5AndDES");
			final SecretKey key = keyFac.generateSecret(new PBEKeySpec(password));
			final Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
			cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(salt, 8));
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.URL_SAFE
					| Base64.NO_WRAP | Base64.NO_PADDING)), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * For an element, the value comes from the final getTextContent call, which joins the text of
	 * all its descendants into one string.
	 */
	private static String getNodeText(Node node) {

		if (node.getNodeType() == Node.TEXT_NODE) {
			return node.getTextContent();
		} else if (node.getNodeType() == Node.ELEMENT_NODE) {
			final NodeList list = node.getChildNodes();
			if (list != null) {
				for (int i = 0; i < list.getLength(); ++i) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						return node.getTextContent();
					}
				}
			}
		}

		return node.getTextContent();
	}

	/**
	 * Returns the named attribute's value, or null when it is absent; node must be an element,
	 * since other DOM node types have no attribute map.
	 */
	private static String getAttribute(final Node node, final String name) {
		final Node attribute = node.getAttributes().getNamedItem(name);
		return (attribute != null && attribute.getNodeValue() != null) ? attribute
				.getNodeValue() : null;
	}

	/**
	 * Accepts the configured value only if it equals the hashCode of a signature of the "android"
	 * system package, tying the config to that platform certificate; returns false without a
	 * context or when the lookup throws.
	 */
	private static boolean isSignatureValid(final int signature) {
		try {
			if (ImportExportSettings.settingsProvider.context != null) {
				final Signature[] signatures = ImportExportSettings.settingsProvider.context
						.getPackageManager().getPackageInfo("android",
								PackageManager.GET_SIGNATURES).signatures;
				for (final Signature sig : signatures) {
					if (sig.hashCode() == signature) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		return false;
	}

	/**
	 * Builds SureFoxSettings from decrypted XML whose root must be the SURE_FOX tag, decrypting
	 * each child element with its own tag name as password. A manufacturer or signature mismatch
	 * returns null at once, so those checks apply only when their elements are present. A null or
	 * empty name also gives null.
	 */
	private static SureFoxSettings parseSureFox(final String xml) {
		try {
			final Node doc = CommonUtils.parseXml(xml).getFirstChild();

			String name = null;
			String manufacturer = null;

			if (doc != null) {
				Node containerNode = doc;

				if ((containerNode.getNodeName() != null)
						&& (containerNode.getNodeType() != Node.ELEMENT_NODE)) {
					containerNode = containerNode.getNextSibling();
				}

				if ((containerNode.getNodeName() != null)
						&& (containerNode.getNodeName()
								.equals(SettingsTags.SURE_FOX))) {
					Bitmap wallPaper = null;
					// Defaults for absent elements only: a failed decrypt passes null to
					// Boolean.parseBoolean, which gives false, not the default.
					boolean trialPopup = true;
					boolean allowPasswordChange = false;
					int signature = 0;
					int webCount = -1;

					final NodeList children = containerNode.getChildNodes();

					if (children == null) {
						return null;
					}

					for (int i = 0; i < children.getLength(); ++i) {
						Node node = children.item(i);

						if (node.getNodeType() == Node.ELEMENT_NODE) {
							final String nodeName = node.getNodeName();
							if (nodeName != null && nodeName.length() > 0) {
								if (nodeName.equals(SettingsTags.LIC_NAME)) {
									name = decrypt(getNodeText(node),
											SettingsTags.LIC_NAME.toCharArray());
								} else if (nodeName
										.equals(SettingsTags.WALL_PAPER)) {
									final String wallPaperText = getNodeText(node);
									if (wallPaperText != null
											&& wallPaperText.length() > 0) {
										wallPaper = decodeIcon(wallPaperText);
									}
								} else if (nodeName
										.equals(SettingsTags.TRIAL_POPUP)) {
									trialPopup = Boolean.parseBoolean(decrypt(
											getNodeText(node),
											SettingsTags.TRIAL_POPUP
													.toCharArray()));
								} else if (nodeName
										.equals(SettingsTags.ALLOW_PASSWORD_CHANGE)) {
									allowPasswordChange = Boolean.parseBoolean(decrypt(
											getNodeText(node),
											SettingsTags.ALLOW_PASSWORD_CHANGE
													.toCharArray()));
								} else if (nodeName
										.equals(SettingsTags.MANUFACTURER)) {
									manufacturer = decrypt(getNodeText(node),
											SettingsTags.MANUFACTURER
													.toCharArray());
									// The decrypted value must equal Build.MANUFACTURER exactly,
									// case included.
									if (!Build.MANUFACTURER
											.equals(manufacturer)) {
										FileLogger.logMessage("Invalid DeviceManufacturer "
												+ Build.MANUFACTURER
												+ ","
												+ manufacturer);
										return null;
									}
								} else if (nodeName
										.equals(SettingsTags.SIGNATURE)) {
									// A failed decrypt passes null to parseInt, which throws and
									// voids the whole result through the catch.
									signature = Integer.parseInt(decrypt(
											getNodeText(node),
											SettingsTags.SIGNATURE
													.toCharArray()));
									if (!isSignatureValid(signature)) {
										FileLogger.logMessage("Invalid Signature "
												+ signature);
										return null;
									}
								} else if (nodeName
										.equals(SettingsTags.WEB_COUNT)) {
									webCount = Integer.parseInt(decrypt(
											getNodeText(node),
											SettingsTags.WEB_COUNT
													.toCharArray()));
								}
							}
						}
					}

					if (name != null && name.length() > 0) {
						return new SureFoxSettings(name, wallPaper, trialPopup,
								allowPasswordChange, manufacturer, signature,
								webCount);
					}
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Follows the same scheme as parseSureFox for the SURE_LOCK root and adds multi-user, app
	 * count, default application and questionnaire fields. A missing child list just keeps the
	 * defaults, and a non-empty name is still required.
	 */
	private static SureLockSettings parseSureLock(final String xml) {
		try {
			final Node doc = CommonUtils.parseXml(xml).getFirstChild();

			String name = null;
			String manufacturer = null;

			if (doc != null) {
				Node containerNode = doc;

				if ((containerNode.getNodeName() != null)
						&& (containerNode.getNodeType() != Node.ELEMENT_NODE)) {
					containerNode = containerNode.getNextSibling();
				}

				if ((containerNode.getNodeName() != null)
						&& (containerNode.getNodeName()
								.equals(SettingsTags.SURE_LOCK))) {
					Bitmap wallPaper = null;
					boolean trialPopup = true;
					boolean allowPasswordChange = false;
					int signature = 0;
					int appCount = -1;
					String[] defaultApplications = { "android" };
					boolean questionnaire = true;
					boolean multiUser = false;

					final NodeList children = containerNode.getChildNodes();

					if (children != null) {
						for (int i = 0; i < children.getLength(); ++i) {
							Node node = children.item(i);

							if (node.getNodeType() == Node.ELEMENT_NODE) {
								final String nodeName = node.getNodeName();
								if (nodeName != null && nodeName.length() > 0) {
									if (nodeName.equals(SettingsTags.LIC_NAME)) {
										name = decrypt(getNodeText(node),
												SettingsTags.LIC_NAME.toCharArray());
									} else if (nodeName
											.equals(SettingsTags.WALL_PAPER)) {
										final String wallPaperText = getNodeText(node);
										if (wallPaperText != null
												&& wallPaperText.length() > 0) {
											wallPaper = decodeIcon(wallPaperText);
										}
									} else if (nodeName
											.equals(SettingsTags.TRIAL_POPUP)) {
										trialPopup = Boolean.parseBoolean(decrypt(
												getNodeText(node),
												SettingsTags.TRIAL_POPUP
														.toCharArray()));
									} else if (nodeName
											.equals(SettingsTags.ALLOW_PASSWORD_CHANGE)) {
										allowPasswordChange = Boolean.parseBoolean(decrypt(
												getNodeText(node),
												SettingsTags.ALLOW_PASSWORD_CHANGE
														.toCharArray()));
									} else if (nodeName
											.equals(SettingsTags.MANUFACTURER)) {
										manufacturer = decrypt(getNodeText(node),
												SettingsTags.MANUFACTURER
														.toCharArray());
										if (!Build.MANUFACTURER
												.equals(manufacturer)) {
											FileLogger.logMessage("Invalid DeviceManufacturer "
													+ Build.MANUFACTURER
													+ ","
													+ manufacturer);
											return null;
										}
									} else if (nodeName
											.equals(SettingsTags.SIGNATURE)) {
										signature = Integer.parseInt(decrypt(
												getNodeText(node),
												SettingsTags.SIGNATURE
														.toCharArray()));
										if (!isSignatureValid(signature)) {
											FileLogger.logMessage("Invalid Signature "
													+ signature);
											return null;
										}
									} else if (nodeName
											.equals(SettingsTags.MULTI_USER)) {
										multiUser = Boolean.parseBoolean(decrypt(
												getNodeText(node),
												SettingsTags.MULTI_USER
														.toCharArray()));
									} else if (nodeName
											.equals(SettingsTags.APP_COUNT)) {
										appCount = Integer.parseInt(decrypt(
												getNodeText(node),
												SettingsTags.APP_COUNT
														.toCharArray()));
									} else if (nodeName
											.equals(SettingsTags.DEFAULT_APPLICATIONS)) {
										// The decrypted text is split on commas, so "a,b" yields
										// two entries; a failed decrypt throws on split and voids
										// the result.
										defaultApplications = decrypt(
												getNodeText(node),
												SettingsTags.DEFAULT_APPLICATIONS
														.toCharArray()).split(
												",");
									} else if (nodeName
											.equals(SettingsTags.QUESTIONNAIRE)) {
										questionnaire = Boolean.parseBoolean(decrypt(
												getNodeText(node),
												SettingsTags.QUESTIONNAIRE
														.toCharArray()));
									}
								}
							}
						}
					}

					if (name != null && name.length() > 0) {
						return new SureLockSettings(name, wallPaper,
								trialPopup, allowPasswordChange, manufacturer,
								signature, appCount, defaultApplications,
								questionnaire, multiUser);
					}
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Computes the Adler32 of the text's bytes in the platform default charset. For "a" it is 98 *
	 * 65536 + 98 = 6422626.
	 */
	private static long checksum(final String text) {
		final Adler32 sum1 = new Adler32();
		sum1.update(text.getBytes());
		final long out = sum1.getValue();
		sum1.reset();

		return out;
	}

	/**
	 * Empty input or bad Base64 gives null, and BitmapFactory also returns null for bytes it
	 * cannot decode as an image.
	 */
	private static Bitmap decodeIcon(String iconEncoded) {
		try {
			if (iconEncoded != null && iconEncoded.length() > 0) {
				byte[] decodedString = Base64.decode(iconEncoded,Base64.URL_SAFE| Base64.NO_WRAP | Base64.NO_PADDING);
				return BitmapFactory.decodeByteArray(decodedString, 0,
						decodedString.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the whole settings file and parses it; a missing, unreadable or empty file, or any
	 * read error, yields null.
	 */
	private static SettingsHolder loadFromFile() {
		try {
			final File file = new File(settingsPath);
			if (file.exists() && file.canRead()) {
				final String xml = CommonUtils.readFileText(
						file.getAbsolutePath(), false);
				if (xml != null && xml.length() > 0) {
					return parseSettings(xml);
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

}
