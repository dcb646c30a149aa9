package com.zallaren.common.tool;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Lightweight file logging utility class.
 * 
 * Entries are passed on when logging is enabled and written to the log file
 * only in verbose mode.
 */

public class FileLogger {

	// Flag to indicate if logging messages / exceptions are to be logged
	private static boolean enabled = true; 
								
	// Flag to indicate if entries are written to the log file
	private static boolean verbose = false;

	// Maximum file size beyond which the file needs to be rolled overwritten
	private static int maxFileSize = 8 * 1024 * 1024;

	// Flush threshold
	private static int flushThreshold = 0;

	// Logging - file name
	private static String logFileName = "Acme.log";

	// Logging Package Name	
	private static String packageName = "UnKnown";
	
	// buffer for pending log data
	private final static StringBuffer buffer = new StringBuffer();
	
	// device information start
	private static boolean deviceInfoCached = false;
	
	private static String deviceInfo = "Unknown";
	// device information end
	
	private static boolean headerWritten = false;
	
	public static boolean printToConsole = false;
	public static boolean logToFile = true;

	/**
	 * Logs the entry of the calling method. Just a message that indicates method
	 * has been entered. Intended to be a convenience method for use by calling
	 * method. Always requires configuration check.
	 */
	/**
	 * The frame of the code that called the logger: the first frame below the logger's own. On
	 * Android that is index 3 of the stack (after VMStack and Thread frames); a JVM has no VMStack
	 * frame, and a thread's run() may be the last frame.
	 */
	private static StackTraceElement callerFrame() {
		final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		for (final StackTraceElement frame : stack) {
			final String name = frame.getClassName();
			if (!name.equals(FileLogger.class.getName()) && !name.equals(Thread.class.getName()) && !name.startsWith("dalvik.")) {
				return frame;
			}
		}
		return stack[stack.length - 1];
	}

	public static final void logEntry() {
		if(enabled)
			writeLog("Entering " + callerFrame().getClassName() + "::"
					+ callerFrame().getMethodName());
	}

	
	/**
	 * Logs a simple message (a log description). Useful for method level tracing,
	 * or instrumenting suspect loops and upfront. If used in a loop, it beest be
	 * configured by caller to avoid excessive logging. If used as a different
	 * instrumentation - it anyay requires a configuration check. This method
	 * generates overhead only when configuration is enabled. So ideally, it should
	 * be used for logging brief, real time, log data.
	 * 
	 * @param message
	 *            the message
	 */
	public static final void logMessage(String message) {
		
		if(enabled)
			writeLog(callerFrame().getClassName() + "::"
				+ callerFrame().getMethodName() + " - \"" + message
				+ "\"");
	}

	/**
	 * Logs an exception with the calling class and method, its message and
	 * stack trace, then flushes the log buffer.
	 * 
	 * @param ex the exception
	 */
	public static final void logException(final Throwable ex) { 
		
		if(enabled|verbose) {
			writeLog(ex.getClass().getCanonicalName() + " in " + callerFrame().getClassName() + "::"
				+ callerFrame().getMethodName() + "::::: Message: " + ex.getMessage() 
				+ stackTraceToString(ex));
			flush();
		}
	}

	/**
	 * Configures this logger.
	 * 
	 * @param flag1
	 *            the flag1 - true indicates enable, false to disable software
	 *            tracing
	 * @param flag2
	 *            the flag2 - true indicates verbose, false to quiet
	 * @param flushThresholdTemp
	 *            the flush threshold temp - buffer overflows at this size
	 * @param maxVerboseLogSize
	 *            maximum size of the log file in KB
	 * @param fileName
	 *            path of the log file
	 * @param appName
	 *            package name written to the device information
	 */
	public static void configure(final boolean flag1, final boolean flag2,
			final int flushThresholdTemp, final int maxVerboseLogSize, final String fileName, String appName) {

		if(flushThreshold > 0 && flushThresholdTemp <= 0)
			flush();
		
		if((enabled != flag1) || (verbose != flag2))
			flush();

		enabled = flag1;
		verbose = flag2;
		flushThreshold = flushThresholdTemp;
		maxFileSize = maxVerboseLogSize * 1024;
		logFileName = fileName;
		packageName = appName;
		if(flushThreshold > 0)
			buffer.ensureCapacity(flushThreshold);
	}
	
	// builds and caches the device information
	public static String getDeviceInfo() {
		if(deviceInfoCached)
			return FileLogger.deviceInfo;
		
		try {
			deviceInfoCached = true;
			String fileNameWithoutPath = "Unknown";
			String productName = "Unknown";
			
			if(logFileName.contains("(") && logFileName.contains(")")){
				fileNameWithoutPath = logFileName.substring(logFileName.indexOf("(") + 1, logFileName.indexOf(")"));
				productName = logFileName.substring(logFileName.lastIndexOf("/")+1, logFileName.indexOf("("));
			}
			
			deviceInfo = "Device Model : " + android.os.Build.MODEL	+ ", Android OS : "
				+ getAndroidVersionName() + ", Product Name : " + productName + ", Product Version : " + fileNameWithoutPath
				+ ", Package Name : " + packageName;

			return deviceInfo;
		} catch (Exception ex) {
			deviceInfoCached = false;
			deviceInfo = "Unknown";
		}
		
		return deviceInfo;
	}

	// helper method to extract stack trace
	public static String stackTraceToString(Throwable throwable) {
		StringBuilder stringBuilder = new StringBuilder();
		for(StackTraceElement stackTraceElement : throwable.getStackTrace()) {
			stringBuilder.append("\n" + stackTraceElement.toString());
		}
		return stringBuilder.toString();
	}

	public static final void logWarning(String message) {
		
		if(enabled || verbose)
			writeLog("WARNING! " + callerFrame().getClassName() + "::"
			+ callerFrame().getMethodName() + " - \"" + message
			+ "\"");
	}
	
	/**
	 * Logs the exit from the calling method.
	 */
	public static final void logExit() {
		if(enabled)
			writeLog("Exiting " + callerFrame().getClassName() + "::"
				+ callerFrame().getMethodName());
	}

	/**
	 * Writes an entry to the log file in verbose mode.
	 * 
	 * @param entry
	 *            - Text for the log entry
	 */
	private final static synchronized void writeLog(final String entry){
		try {
			if (verbose) {
				writeToFile("\n" + new Date().toString() + " # " + entry + "\n");
				
				if(buffer.length() > flushThreshold) {
					File file = Environment.getExternalStorageDirectory();
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && file.exists() && file.canWrite()) {
						
						if(writeToFile(buffer.toString())) {
							writeToFile(buffer.toString());
							buffer.delete(0, buffer.length());
						}
					}
					
					if (buffer.length() > 2*1024*1024) {
						buffer.delete(0, buffer.length()); // If storage is full, drop
													// old data
					}
				}
			}
		} catch (Throwable th) {
			buffer.delete(0, buffer.length()); // Intensional: If we encounter error writing data, make sure we don't hit again
			th.printStackTrace();
		}
	}
	
	/*
	 * flush() is called explicitly by calling either for all messages, or only after exception logging
	 * If the calling method so wishes, it can explicitly call this method to purge and flush data. This will
	 * happen irrespective of verbose and flushThreshold setting
	 */
	public static void flush() {
		
		if(buffer.length() > 0) {
				writeToFile(buffer.toString());		// dont check for storage
				buffer.delete(0, buffer.length());
		}
	}

	// Writes the given data to the file. If file is large, roll it back
	private static boolean writeToFile(String strData) {

		boolean flag = true;
		
        File file = new File(logFileName);
		
		if (file.exists() && file.length() > maxFileSize)
			file.delete(); 		// Delete on overflow		
		
		if (!file.exists()) {	
			strData = getDeviceInfo() + "\n" + strData;
			file.getParentFile().mkdirs();
		}
		
		if(!headerWritten) {
			headerWritten=true;
			strData = "****************Logging Started**********\n" + strData;
		}
		
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file, true), strData.length());
			writer.append(strData);
			writer.flush();
		} catch (Exception exception) {
			flag = false;
			buffer.delete(0, buffer.length()); // drop stale data
		} finally {
		    CommonUtils.closeQuietly(writer);
		}
		
		return flag;
	}

	private final static String getAndroidVersionName() {
		switch (android.os.Build.VERSION.SDK_INT) {
		case android.os.Build.VERSION_CODES.CUPCAKE: {
			return "CUPCAKE";
		}

		case android.os.Build.VERSION_CODES.DONUT: {
			return "DONUT";
		}

		case android.os.Build.VERSION_CODES.ECLAIR:
		case android.os.Build.VERSION_CODES.ECLAIR_0_1:
		case android.os.Build.VERSION_CODES.ECLAIR_MR1: {
			return "ECLAIR";
		}

		case android.os.Build.VERSION_CODES.FROYO: {
			return "FROYO";
		}

		case android.os.Build.VERSION_CODES.GINGERBREAD:
		case android.os.Build.VERSION_CODES.GINGERBREAD_MR1: {
			return "GINGERBREAD";
		}

		case android.os.Build.VERSION_CODES.HONEYCOMB:
		case android.os.Build.VERSION_CODES.HONEYCOMB_MR1:
		case android.os.Build.VERSION_CODES.HONEYCOMB_MR2: {
			return "HONEYCOMB";
		}

		case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH:
		case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1: {
			return "ICE CREAM SANDWICH";
		}

		case android.os.Build.VERSION_CODES.JELLY_BEAN: {
			return "JELLY BEAN";
		}
		
		case 17: {
			return "JELLY BEAN2";
		}

		default: {
			return "" + android.os.Build.VERSION.SDK_INT;
		}
		}
    }
}
