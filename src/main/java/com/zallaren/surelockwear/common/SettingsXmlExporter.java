/*
 * Builds the settings export document as an XML string. generateXml writes root attributes for the
 * device and license, then one filter-applications section for the default profile and, when
 * multi-user mode is on, another inside each user element. writeFilterApplications emits the
 * launch items and the display, password, admin and mode options read for a given user name; an
 * empty name means the default profile and adds device-wide entries. The finished text passes
 * through commentOutSections, which wraps a fixed set of elements in XML comments before returning
 * it.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Xml;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.PasswordCipher2;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xmlpull.v1.XmlSerializer;

public class SettingsXmlExporter {

    /**
     * Serializes into an in-memory writer and returns the text. If any step throws, the error is
     * logged and an empty string is returned, since commentOutSections leaves empty input
     * unchanged.
     */
    public static String generateXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            // Turns on indented output so the exported file is readable; it is set before the
            // first tag is written.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "surelock");

            // The version attribute is always the constant "2".
            String version = String.valueOf(2);
            serializer.attribute(null, "platform", "ANDROID");
            serializer.attribute(null, "version", version);
            serializer.attribute(null, "productdetail", FileLogger.getDeviceInfo());

            // The encrypted activation code is written only when isLicenseValid returns false and
            // the export-key option is on; otherwise the attribute is left out.
            if (!LicenseManager.isLicenseValid() && SureLockSettings.deviceSettings.isExportKey()) {
                String keyString = SureLockSettings.deviceSettings.getActivationCode();
                keyString = PasswordCipher2.encrypt(keyString);
                serializer.attribute(null, "activationcode", keyString);
            }

            serializer.attribute(null, "actPrefIdType", SureLockSettings.deviceSettings.getActPrefIdType() + "");
            serializer.attribute(null, "forceActivateLicense", SureLockSettings.deviceSettings.isForceActivateLicense() + "");
            // mode is always exported as strict, followed by an XML comment listing the three mode
            // names.
            serializer.attribute(null, "mode", "strict");
            serializer.attribute(null, "iconScaleValue", SureLockSettings.getIconScaleValue() + "");
            serializer.comment("modes: strict, flexible, partial");

            // An empty user name selects the default profile's launch items and options.
            writeFilterApplications(SureLockSettings.deviceSettings.context, "", serializer);

            if (SureLockSettings.isMultiUserMode()) {
                serializer.startTag(null, "multiusersettings");
                serializer.attribute(null, "enabled", String.valueOf(SureLockSettings.isMultiUserMode()));
                // Each user gets its own user element holding a full filter-applications section
                // read for that name.
                String[] userList = SureLockSettings.getMultiUserNames();
                for (String userName : userList) {
                    serializer.startTag(null, "user");
                    serializer.attribute(null, "name", userName);
                    writeFilterApplications(SureLockSettings.deviceSettings.context, userName, serializer);
                    serializer.endTag(null, "user");
                }
                serializer.endTag(null, "multiusersettings");
            }
            serializer.endTag(null, "surelock");
            serializer.endDocument();
            serializer.flush();
            // Comment wrapping is applied to the finished text, after the serializer has closed
            // every tag.
            return commentOutSections(writer.toString());
        } catch (Exception e) {
            FileLogger.logException(e);
        }

        return commentOutSections("");
    }

    /**
     * Replaces the exact start and end tags of each listed element, so
     * <WifiSettings>x</WifiSettings> becomes <!-- <WifiSettings>x</WifiSettings> -->. Tags with
     * attributes and self-closing forms are not matched and stay active.
     */
    private static String commentOutSections(String xml){
        String tagsToComment[]={
                "errorlogmaxsize","WifiSettings","watchDogThreadSleepTime","suppressSystemWindowsTime"
        };
        for(int i=0;i<tagsToComment.length;i++){
            String tag=tagsToComment[i];
            String startTag="<"+tag+">";
            String closeTag="</"+tag+">";
            String replacement="<!-- <"+tag+">";
            xml=xml.replace(startTag,replacement);
            replacement="</"+tag+"> -->";
            xml=xml.replace(closeTag,replacement);
        }
        return xml;
    }

    /**
     * Writes one profile's section. The caller must already have started the document and any
     * enclosing user element, and the serializer is left positioned after the closing options tag.
     */
    private static void writeFilterApplications(Context context, String userName, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "filterapplications");
        // The attribute carries the display dpi pair from getDisplayDpiString, not a pixel size.
        serializer.attribute(null, "screenresulution", getDisplayDpiString());
        java.util.Set<LaunchItem> items = SureLockHelper.loadItemsFromPrefs(context, userName);
        String activityName = null;
        String packageName = null;
        String landscapeWallpaperPath = null;

        // Each launch item becomes an application element with package, class and display name;
        // optional parts follow only when they are set.
        for (LaunchItem item : items) {
            serializer.startTag(null, "application");
            packageName = item.packageName;
            activityName = item.activityName;
            CommonUtils.writeXmlTag(serializer, "package", packageName);
            CommonUtils.writeXmlTag(serializer, "class", activityName);
            CommonUtils.writeXmlTag(serializer, "name", item.getDisplayName());

            if (!CommonUtils.isBlank(item.getTitle()))
                CommonUtils.writeXmlTag(serializer, "icon", item.getTitle());

            // A value of -1 or below means no position or folder, and the tag is left out.
            if (item.landscapePosition > -1)
                CommonUtils.writeXmlTag(serializer, "landscapeposition", item.landscapePosition);

            if (item.portraitPosition > -1)
                CommonUtils.writeXmlTag(serializer, "portraitposition", item.portraitPosition);

            if (item.index > -1)
                CommonUtils.writeXmlTag(serializer, "folderID", item.index);

            // Items whose package name starts with FOLDER$ also export three wallpaper tags,
            // filled from the parent id, the folder name and the extra value in that order, each
            // XML-escaped.
            if(item.packageName.startsWith("FOLDER$"))
            {
                landscapeWallpaperPath = item.getParentId();
                CommonUtils.writeXmlTag(serializer, "wallpaper", StringEscapeUtils.escapeXml(landscapeWallpaperPath));
            }
            if(item.packageName.startsWith("FOLDER$"))
            {
                landscapeWallpaperPath = item.getFolderName();
                CommonUtils.writeXmlTag(serializer, "landscapewallpaper", StringEscapeUtils.escapeXml(landscapeWallpaperPath));
            }
            if(item.packageName.startsWith("FOLDER$"))
            {
                landscapeWallpaperPath = item.getExtra();
                CommonUtils.writeXmlTag(serializer, "portraitwallpaper", StringEscapeUtils.escapeXml(landscapeWallpaperPath));
            }

            // The blocked windows element appears only when the item lists at least one activity
            // name.
            if (item.activityNames != null && item.activityNames.size() > 0) {
                serializer.startTag(null, "blockedwindows");
                for(String name : item.activityNames) {
                    CommonUtils.writeXmlTag(serializer, "window", name);
                }
                serializer.endTag(null, "blockedwindows");
            }
            serializer.endTag(null, "application");
        }
        serializer.endTag(null, "filterapplications");

        // The shared watch list is replaced rather than appended to, so repeated exports or
        // several users do not pile up duplicate blocked numbers.
        LicenseManager.watchItems.clear();
        LicenseManager.watchItems.addAll(BlockedNumber.loadAll());

        serializer.startTag(null, "options");
        serializer.startTag(null, "displayoptions");
        CommonUtils.writeXmlTag(serializer, "wallpaperpath", StringEscapeUtils.escapeXml(DeviceSettings.getWallpaperPath(context, userName)));
        CommonUtils.writeXmlTag(serializer, "landscapewallpaperpath", StringEscapeUtils.escapeXml(DeviceSettings.getLandscapeWallpaperPath(context, userName)));
        CommonUtils.writeXmlTag(serializer, "portraitwallpaperpath", StringEscapeUtils.escapeXml(DeviceSettings.getPortraitWallpaperPath(context, userName)));
        CommonUtils.writeXmlTag(serializer, "wallpaperposition", DeviceSettings.getWallpaperAlignment(context, userName));
        // Each numeric option is followed by an XML comment listing the entries of the matching
        // string-array resource, so an editor sees the available choices next to the stored value.
        serializer.comment("WALLPAPER POSITIONS: " + CommonUtils.formatStringArray(R.array.wallpaperPosition, context));
        CommonUtils.writeXmlTag(serializer, "iconsize", DeviceSettings.getHomeIconSizeClamped(context, userName));
        serializer.comment("ICON SIZES: " + CommonUtils.formatStringArray(R.array.iconSizes, context));
        CommonUtils.writeXmlTag(serializer, "customiconsize", SureLockSettings.getCustomIconSize());
        CommonUtils.writeXmlTag(serializer, "fontsize", DeviceSettings.getHomeFontSize(context, userName));
        serializer.comment("FONT SIZES: " + CommonUtils.formatStringArray(R.array.fontSizes, context));
        CommonUtils.writeXmlTag(serializer, "customfontsize", SureLockSettings.getCustomFontSize());
        // The label colour is exported as the number from colorToIndex, not as a colour value.
        CommonUtils.writeXmlTag(serializer, "textcolor", SureLockHelper.colorToIndex(userName));
        serializer.comment("TEXT COLORS: " + CommonUtils.formatStringArray(R.array.labelColor, context));
        CommonUtils.writeXmlTag(serializer, "hideAppTitle", SureLockSettings.deviceSettings.isHideAppName());
        serializer.endTag(null, "displayoptions");

        serializer.startTag(null, "settings");

        // The password is written exactly as returned for this user. The admin passwords that
        // follow come from AdminUser.loadAll, which takes no user, so every profile repeats the
        // same list.
        String password = DeviceSettings.getPassword(context, userName);
        CommonUtils.writeXmlTag(serializer, "password", password);
        serializer.comment("password is encrypted");
        List<AdminUser> users = AdminUser.loadAll();
        for (AdminUser u : users) {
            serializer.startTag(null, "adminpassword");
            serializer.attribute(null, "name", u.name);
            serializer.attribute(null, "desc", u.desc);
            serializer.attribute(null, "password", u.password);
            serializer.endTag(null, "adminpassword");
        }

        // MultiUserMode is exported only when a global config is loaded and that config enables
        // multi-user support.
        if (SureLockHelper.isGlobalConfigLoaded()) {
            if (ConfigLoader.getSettings().sureLock.multiUser)
                CommonUtils.writeXmlTag(serializer, "MultiUserMode", SureLockSettings.deviceSettings.isMultiUserMode());
        }

        CommonUtils.writeXmlTag(serializer, "singleappmode", DeviceSettings.isSingleAppMode(context, userName));
        CommonUtils.writeXmlTag(serializer, "singleappdelay", DeviceSettings.getSingleAppDelay(context, userName));
        CommonUtils.writeXmlTag(serializer, "enablewatchFace",SureLockSettings. isWatchFace());

        // Device-wide entries, such as the tap count for opening settings and the export flags,
        // are written only for the default profile, whose user name is null or empty.
        if (CommonUtils.isNullOrEmpty(userName)) {
            serializer.startTag(null, "menuaccess");
            CommonUtils.writeXmlTag(serializer, "numtaps", SureLockSettings.getEnterSettingsNumTaps());
            serializer.endTag(null, "menuaccess");
        }

        CommonUtils.writeXmlTag(serializer, "UseSDPCalculation", DeviceSettings.isUseSDPCalculation(context, userName));

        serializer.endTag(null, "settings");

        if (CommonUtils.isNullOrEmpty(userName)) {
            CommonUtils.writeXmlTag(serializer, "exportlicensekey", SureLockSettings.deviceSettings.isExportKey());
            CommonUtils.writeXmlTag(serializer, "exportAutoImportSettings", ImportExportSettings.settingsProvider.isExportAutoImportSettings());
            String autoImportXml = String.format(Locale.getDefault(), "<autoimport>\n" +
                            "<enableautoimport>%b</enableautoimport>\n" +
                            "<autoimportsource>%d</autoimportsource>\n" +
                            "<importpath>%s</importpath>\n" +
                            "<importcloud>%s</importcloud>\n" +
                            "<importfrequency>%d</importfrequency>\n" +
                            "<scheduleautoimport>%b</scheduleautoimport>\n" +
                            "<scheduleautoimportstart>%d</scheduleautoimportstart>\n" +
                            "<scheduleautoimportend>%d</scheduleautoimportend>\n" +
                            "</autoimport>",
                    SureLockSettings.deviceSettings.isAutoImport(),
                    SureLockSettings.deviceSettings.getAutoImportSource(),
                    StringEscapeUtils.escapeXml(SureLockSettings.deviceSettings.getAutoImportFilePath(ImportExportSettings.defaultFileName)),
                    SureLockSettings.deviceSettings.getAutoImportCloudId(),
                    SureLockSettings.deviceSettings.getAutoImportTime(),
                    SureLockSettings.deviceSettings.isScheduleAutoImport(),
                    SureLockSettings.deviceSettings.getScheduleAutoImportStart(),
                    SureLockSettings.deviceSettings.getScheduleAutoImportEnd());
        }

        serializer.endTag(null, "options");
    }

    /**
     * Puts the larger dpi first, so xdpi 240.0 and ydpi 320.0 give "320.0X240.0". Returns an empty
     * string if the metrics cannot be read.
     */
    public static String getDisplayDpiString() {
        String str = "";
        try {
            DisplayMetrics metrics = SureLockSettings.deviceSettings.context.getResources().getDisplayMetrics();
            if (metrics.xdpi > metrics.ydpi) {
                str = metrics.xdpi + "X" + metrics.ydpi;
            } else {
                str = metrics.ydpi + "X" + metrics.xdpi;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return str;
    }

    /**
     * Puts the larger dimension first, so displayWidth 480 and screenHeight 800 give "800X480";
     * equal values take the else branch with the same result.
     */
    public static String getScreenResolution(){
        if(SureLockSettings.displayWidth>SureLockSettings.screenHeight){
            return SureLockSettings.displayWidth+"X"+SureLockSettings.screenHeight;
        }else{
            return SureLockSettings.screenHeight+"X"+SureLockSettings.displayWidth;
        }
    }


}
