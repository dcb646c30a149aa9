/*
 * Appends timestamped, tab-separated lines to a log file in external storage, optionally followed
 * by download and upload byte totals for the uid held in the uid field. log opens a writer lazily
 * while logging is enabled, picking the file through nextLogFileName, and writes through
 * writeEntry. Once the file passes 1 MiB, log closes the writer so the next call opens a fresh
 * file. All state is static, so every caller shares one open file.
 */
package com.zallaren.analytics;

import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class FileLogger {

	private static BufferedWriter writer = null;
	private static File logFile = null;
	/**
	 * Traffic columns are added only while this is greater than zero; at 0 no TrafficStats call is
	 * made.
	 */
	public static int uid = 0;
	private static boolean loggingEnabled = false;

	private static String buildTrafficSummary() {

		try {

			if (uid > 0) {

				// On API 18 and up the combined per-uid counters are read; older devices sum the
				// TCP and UDP counters instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					return uidTrafficSummary();
				} else {
					return tcpUdpTrafficSummary();
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// A null result makes writeEntry leave out the traffic column.
		return null;

	}

	/**
	 * Each line is the date, a tab, the entry, an optional tab plus traffic summary, and a
	 * newline. The flush after every line keeps logFile.length() in log up to date for the size
	 * check.
	 */
	private static void writeEntry(String entry) {

		if (writer != null) {

			try {
				writer.append(new Date().toString() + "\t" + entry);
				String summary = buildTrafficSummary();
				if (summary != null) {
					writer.append("\t" + summary);
				}
				writer.newLine();
				writer.flush();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Dropping the writer after a failed write makes the next log call reopen a file.
				writer = null;
			}

		}

	}

	public static void log(String msg, int fileOpCount, int fileReadCount) {

		try {

			if (loggingEnabled == true) {

				if (writer == null) {

					try {
						logFile = new File(Environment.getExternalStorageDirectory(), nextLogFileName());
						writer = new BufferedWriter(new FileWriter(logFile, true), 1024);
						// Every newly opened file session starts with a "Started Logging" line
						// before the caller's message.
						writeEntry("Started Logging");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

				// If opening failed, writer is still null and this write does nothing.
				writeEntry(msg + "\t" + fileOpCount + "\t" + fileReadCount);

				if (logFile != null) {
					// The limit is 1,048,576 bytes. After the reset, the next call asks
					// nextLogFileName again, which skips files already at this size.
					if (logFile.length() > 1024 * 1024) {
						try {
							writer.close();
							writer = null;
							logFile = null;
						} catch (Exception ex) {
							writer = null;
							logFile = null;
						}
					}
				}

			}

		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * Strips the prefix and ".txt" and parses the rest, so "NixLogBook3.txt" gives 3; a name that
	 * doesn't parse gives 0.
	 */
	private static int parseLogIndex(String filename) {

		int index = 0;
		try {

			String idx = filename.replace("NixLogBook", "").replace(".txt", "");
			index = Integer.parseInt(idx);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return index;

	}

	private static String uidTrafficSummary() {

		long rx = TrafficStats.getUidRxBytes(uid);
		long tx = TrafficStats.getUidTxBytes(uid);
		return "Download:\t" + rx + "\tUpload:\t" + tx;

	}

	private static String tcpUdpTrafficSummary() {

		long tcpDown = TrafficStats.getUidTcpRxBytes(uid);
		long udpDown = TrafficStats.getUidUdpRxBytes(uid);
		long tcpUp = TrafficStats.getUidTcpTxBytes(uid);
		long udpUp = TrafficStats.getUidUdpTxBytes(uid);
		return "Download:\t" + (tcpDown + udpDown) + "\tUpload:\t" + (tcpUp + udpUp);

	}

	/**
	 * Picks the log file to append to: the first listed file under 1 MiB, otherwise a name one
	 * past the highest index found.
	 */
	private static String nextLogFileName() {

		File dir = Environment.getExternalStorageDirectory();
		File[] files = dir.listFiles(new LogFileFilter());

		// With no matching files, numbering starts at "NixLogBook0.txt".
		if (files == null || files.length < 1) {
			return "NixLogBook0.txt";
		}

		// Try deleting older logs.
		if (files != null && files.length > 8) {
			for (File lf : files) {
				// Seven days is 604,800,000 ms, which still fits in an int. Files are pruned only
				// when more than 8 logs exist.
				if (new Date().getTime() - lf.lastModified() > 7 * 24 * 3600 * 1000) {
					lf.delete();
				}
			}
		}

		int maxIndex = 0;
		for (File lf : files) {

			// Reuses the first listed file that still has room. listFiles gives no guaranteed
			// order.
			if (lf.length() < 1024 * 1024) {
				return lf.getName();
			}

			maxIndex = Math.max(maxIndex, parseLogIndex(lf.getName()));

		}

		// For example, if NixLogBook0 to NixLogBook2 are all full, this returns "NixLogBook3.txt".
		return "NixLogBook" + (maxIndex + 1) + ".txt";

	}

}
