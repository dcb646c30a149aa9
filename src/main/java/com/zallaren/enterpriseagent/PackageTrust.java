/*
 * Decides whether another installed package may be treated as trusted. The caller's own package
 * always passes; any other package must contain one of two fixed name fragments and then have a
 * signing certificate whose hash code, as a decimal string, is in a fixed list. Whether a package
 * offers a given activity is exposed as a separate check.
 */
package com.zallaren.enterpriseagent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zallaren.common.tool.FileLogger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 *  This class helps to verify if a particular third party apk can be trusted.
 *
 */

public class PackageTrust {

  /**
   * List of all trusted package signature hashes.
   */
  private static final ArrayList<String> trustedSignatureHashes = new ArrayList<>(Arrays.asList(
      "222187175",
      "-1367694193",
      "1446345413"));

  /**
   * Builds an explicit intent for that activity class in the given package and returns true only
   * if the package manager resolves it under MATCH_DEFAULT_ONLY.
   */
  public static boolean hasImportExportSettings(Context context, String packageName) {
    Intent nixImportAndExportActivity = new Intent();
    nixImportAndExportActivity.setClassName(packageName, "com.zallaren.common.ui.ImportExportSettings");
    return context.getPackageManager().resolveActivity(nixImportAndExportActivity, PackageManager.MATCH_DEFAULT_ONLY) != null;
  }

  public static boolean isTrustedPackage(Context context, String packageName) {

    // The calling app itself is always trusted
    if (context.getPackageName().equals(packageName)) {
      return true;
    }

    // Contains is a substring test, so a name with either fragment anywhere in it reaches the
    // signature check.
    if (!packageName.contains("gears42") && !packageName.contains("nixwear")) {
      // Only packages with names containing 'gears42' or 'nixwear' are trusted
      return false;
    } else if (hasImportExportSettings(context, packageName)) {
      return hasTrustedSignature(context, packageName);
    } else {
      return hasTrustedSignature(context, packageName);
    }
  }

  public static boolean hasTrustedSignature(Context context, String packageName) {
    try {
      Signature[] signatures = context.getPackageManager().getPackageInfo(
          packageName,
          PackageManager.GET_SIGNATURES).signatures;

      for (Signature signature : signatures) {
        // The int hash code becomes a decimal string, sign included, so it can be matched against
        // the string entries.
        String hashString = String.valueOf(signature.hashCode());

        if (trustedSignatureHashes.contains(hashString)) {
          return true;
        }
      }
    } catch (Exception e) {
      // Any lookup failure, such as a package that is not installed, is logged and ends in false.
      FileLogger.logException(e);
    }
    return false;
  }
}
