package com.zallaren.diagnostics;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the given files, plus optional settings text, into one archive at outputPath.
 */
public class LogArchiver {
	private final int bufferSize = 2048;
	private ArrayList<String> filePaths;
	private String outputPath;
	private String settings = null;
	private String source = null;

	public LogArchiver(String[] filePaths, String plist, String outputPath, String source) {
		this.settings = plist;

		this.filePaths = new ArrayList<>();

		for (int i = 0; i < filePaths.length; i++) {
			this.filePaths.add(filePaths[i]);
		}

		this.outputPath = outputPath;
		this.source = source;
	}

	public Boolean createArchive() {
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(outputPath);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

			byte[] data = new byte[bufferSize];

			// source must not be null. For surelock sources, the external diagnostics log is
			// appended to the file list when it exists.
			if (source.contains("surelock")) {
				File surelockDiagFile = new File(Environment.getExternalStorageDirectory(), "surelock.diagnostics_log.txt");

				if (surelockDiagFile.exists()) {
					filePaths.add(surelockDiagFile.getAbsolutePath());
				}
			}

			for (String path : filePaths) {
				File f = new File(path);

				// Paths that do not exist are skipped without error.
				if (f.exists()) {
					FileInputStream fi = new FileInputStream(f);
					origin = new BufferedInputStream(fi, bufferSize);

					// The entry name is the text after the last slash. Two paths with the same
					// file name make putNextEntry throw, so the call returns false.
					ZipEntry entry = new ZipEntry(path.substring(path.lastIndexOf("/") + 1));

					out.putNextEntry(entry);
					int count;

					while ((count = origin.read(data, 0, bufferSize)) != -1) {
						out.write(data, 0, count);
					}
					origin.close();
				}
			}


			// store settings

			if (settings != null) {
				// The settings text is stored UTF-8 encoded as Settings.txt.
				InputStream isPlist = new ByteArrayInputStream(settings.getBytes("UTF-8"));
				origin = new BufferedInputStream(isPlist, bufferSize);
				ZipEntry entry = new ZipEntry("Settings.txt");
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, bufferSize)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
		} catch (Exception e) {
			// Any failure returns false.
			return false;
		}
		return true;
	}
}
