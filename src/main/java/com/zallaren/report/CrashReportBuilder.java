/*
 * Builds HTML crash reports laid out as a single table, either from a system ProcessErrorStateInfo
 * for an ANR or from a Throwable raised in this process, and can write a report to a file. Both
 * builders emit the same rows through appendRow and appendPackageInfo. Both get a location string
 * from fetchLocation, which downloads a page over HTTP and caches it, so building a report can
 * block on the network up to the connect and read timeouts. Failures in the download, the package
 * lookup or file writing are logged instead of thrown.
 */
package com.zallaren.report;

import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.zallaren.common.tool.FileLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class CrashReportBuilder {
	
	/**
	 * Cached location of the device, if a lookup succeeded
	 */
	private static String cachedLocation = null;

	/*
	 * Looks up the location from the device's public IP; a cached result is
	 * reused only if it contains a country.
	 */
    private static String fetchLocation() {
		// A cached value without "Country", including the empty string left by a failed download,
		// makes every call download again.
		if (!TextUtils.isEmpty(cachedLocation) && cachedLocation.contains("Country")) {
			return cachedLocation;
		} else {
			// trim removes the trailing newline that downloadPage appends after each line.
			cachedLocation = downloadPage("http://api.hostip.info/get_html.php").trim();
			return cachedLocation;
		}

	}
	
	/**
	 * Crash report for ANR issue
	 */
	public static String buildAnrReport(final ProcessErrorStateInfo error, final Context context) {
		final String type;
		// The title suffix comes from the condition: NO_ERROR and NOT_RESPONDING have their own
		// words, and every other code, CRASHED included, becomes " crash report".
		if (error.condition == ProcessErrorStateInfo.NO_ERROR) {
			type = " error report";
		} else if (error.condition == ProcessErrorStateInfo.NOT_RESPONDING) {
			type = " ANR report";
		} else {
			type = " crash report";
		}
		final StringBuffer buffer = new StringBuffer();
		buffer.append("<html><head><title>");
		buffer.append(error.processName + type);
		buffer.append("</title></head><body>");
		buffer.append("<table style='border-collapse: collapse;'>");
		appendRow(buffer, "Application Package", error.processName);
		appendPackageInfo(buffer, error.processName, context);
		appendRow(buffer, "Time of crash", new Date().toString());
		buffer.append("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
		appendRow(buffer, "Device Model", android.os.Build.MODEL);
		appendRow(buffer, "Device Brand", android.os.Build.BRAND);
		appendRow(buffer, "Device Manufacturer", android.os.Build.MANUFACTURER);
		appendRow(buffer, "Android Version", String.valueOf(android.os.Build.VERSION.SDK_INT));
		// Only the location is HTML-encoded; every other value is appended as given.
		appendRow(buffer, "Location", TextUtils.htmlEncode(fetchLocation()));
		buffer.append("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
		appendRow(buffer, "Exception", error.shortMsg);
		// Windows line ends are replaced first so each becomes one break: "a\r\nb" gives "a<br
		// />b", whereas replacing "\n" first would leave "a\r<br />b" and the lone "\r" would then
		// add a second break.
		appendRow(
				buffer,
				"Error Details",
				error.longMsg == null ? "NULL" : error.longMsg.replace("\r\n", "<br />").replace("\n\r", "<br />")
						.replace("\n", "<br />").replace("\r", "<br />"));
		switch (error.condition) {
		case ProcessErrorStateInfo.NO_ERROR:
			appendRow(buffer, "Application Condition", "No Error");
			break;
		case ProcessErrorStateInfo.CRASHED:
			appendRow(buffer, "Application Condition", "Crashed");
			break;
		case ProcessErrorStateInfo.NOT_RESPONDING:
			appendRow(buffer, "Application Condition", "Not Responding");
			break;
		default:
			// Condition codes outside the three known ones are shown as their numeric value.
			appendRow(buffer, "Application Condition", String.valueOf(error.condition));
			break;
		}
		appendRow(buffer, "Process ID", String.valueOf(error.pid));
		appendRow(buffer, "TAG", error.tag);
		appendRow(buffer, "UID", String.valueOf(error.uid));
		if (error.stackTrace == null) {
			appendRow(buffer, "StackTrace", "No STACKTRACE");
		} else {
			appendRow(
					buffer,
					"StackTrace",
					error.stackTrace.replace("\r\n", "<br />").replace("\n\r", "<br />").replace("\n", "<br />")
							.replace("\r", "<br />"));
		}
		buffer.append("</table></body></html>");
		return buffer.toString();
	}

    /**
     * On HTTP 200 returns the whole body with "\n" after each line; any other status, or any
     * exception including a 15 s connect or 10 s read timeout, returns "".
     */
    private static String downloadPage(String src)
    {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try
        {
            com.zallaren.analytics.FileLogger.log("MailPerformGet", 0, 0);

            String line;
            StringBuffer response = new StringBuffer();
            URL url = new URL(src);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            int responsecode = conn.getResponseCode();
            if (responsecode == HttpURLConnection.HTTP_OK)
            {
                reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(conn.getInputStream())));
                while ((line = reader.readLine()) != null) { response.append(line); response.append("\n"); }
                return response.toString();
            }
        }
        catch (Exception e)
        {
            com.zallaren.common.tool.FileLogger.logException(e);
        }
        finally
        {
            // Runs on every path, including the early return, so the reader and connection are
            // always released.
            closeQuietly(reader);
            if (conn != null) conn.disconnect();
        }
        
        return "";
    }

	/**
	 * Crash report for crashed issue
	 */
	public static String buildCrashReport(final Throwable issue, final Context context) {
		String type;
		String className = issue.getClass().getSimpleName();
		if (className.equals("ANRError")) {
			type = " ANR report";
		} else {
			type = " Crash report";
		}

		final StringBuffer buffer = new StringBuffer();
		buffer.append("<html><head><title>");
		buffer.append(context.getPackageName() + type);
		buffer.append("</title></head><body>");
		buffer.append("<table style='border-collapse: collapse;'>");
		appendRow(buffer, "Application Package", context.getPackageName());
		appendPackageInfo(buffer, context.getPackageName(), context);
		appendRow(buffer, "Time of crash", new Date().toString());
		buffer.append("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
		appendRow(buffer, "Device Model", android.os.Build.MODEL);
		appendRow(buffer, "Device Brand", android.os.Build.BRAND);
		appendRow(buffer, "Device Manufacturer", android.os.Build.MANUFACTURER);
		appendRow(buffer, "Android Version", String.valueOf(android.os.Build.VERSION.SDK_INT));
		appendRow(buffer, "Location", TextUtils.htmlEncode(fetchLocation()));
		buffer.append("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
		appendRow(buffer, "Exception", issue.getMessage());
		appendRow(
				buffer,
				"Error Details",
				issue.getLocalizedMessage() == null ? "NULL" : issue.getLocalizedMessage().replace("\r\n", "<br />")
						.replace("\n\r", "<br />").replace("\n", "<br />").replace("\r", "<br />"));
		if (type.equals(" Crash report")) {
			appendRow(buffer, "Application Condition", "Crashed");
		} else {
			appendRow(buffer, "Application Condition", "Not Responding");
		}
		// A Throwable carries no process details, so the pid and uid come from the current process
		// and the TAG row is left empty.
		appendRow(buffer, "Process ID", String.valueOf(Process.myPid()));
		appendRow(buffer, "TAG", "");
		appendRow(buffer, "UID", String.valueOf(Process.myUid()));

		String stack = FileLogger.stackTraceToString(issue);
		if (stack == null) {
			appendRow(buffer, "StackTrace", "No STACKTRACE");
		} else {
			appendRow(
					buffer,
					"StackTrace",
					stack.replace("\r\n", "<br />").replace("\n\r", "<br />").replace("\n", "<br />")
							.replace("\r", "<br />"));
		}
		buffer.append("</table></body></html>");
		return buffer.toString();
	}

	/**
	 * Close failures are logged, not rethrown, so cleanup in a finally block cannot replace an
	 * earlier exception.
	 */
	private static void closeQuietly(Closeable reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (Exception e) {
				com.zallaren.common.tool.FileLogger.logException(e);
			}
		}
	}

	/**
	 * Writes the provided report to the file
	 */
	public static void writeToFile(File file, String report) {
		// FileWriter replaces any existing file content. The writer is closed in the try so the
		// report is flushed, and closed again in finally for the failure paths; closing an already
		// closed BufferedWriter has no effect.
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(report);
			writer.close();
		} catch (Exception e) {
			com.zallaren.common.tool.FileLogger.logException(e);
		} finally {
			closeQuietly(writer);
		}
	}

	/**
	 * getPackageInfo throws for a package that is not installed; the exception is caught, so the
	 * package rows are simply omitted.
	 */
	private static void appendPackageInfo(StringBuffer buffer, String packageName, final Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);

			if (info != null) {
				appendRow(buffer, "Application Name", pm.getApplicationLabel(info.applicationInfo).toString());
				appendRow(buffer, "Version Name", info.versionName);
				appendRow(buffer, "Version Code", String.valueOf(info.versionCode));
				// Install and update times are added only above API level 8, where PackageInfo
				// provides those fields.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
					appendRow(buffer, "Installed On", new Date(info.firstInstallTime).toString());
					appendRow(buffer, "Last Updated", new Date(info.lastUpdateTime).toString());
				}
			}
		} catch (Exception e) {
			com.zallaren.common.tool.FileLogger.logException(e);
		}
	}

	/**
	 * Heading and value are concatenated straight into the cell markup, so a null value appears as
	 * the text "null".
	 */
	private static void appendRow(StringBuffer buffer, String heading, String value) {
		buffer.append("<tr style='border: 1px solid grey;'>");
		buffer.append("<td style='font-weight: bold; border: 1px solid lightgrey;'>" + heading + "</td>");
		buffer.append("<td style='border: 1px solid lightgrey;'>" + value + "</td>");
		buffer.append("</tr>");
	}
}
