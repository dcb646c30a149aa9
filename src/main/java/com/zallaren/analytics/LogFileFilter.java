/*
 * Accepts only file names that begin with the NixLogBook prefix FileLogger uses for its log files.
 */
package com.zallaren.analytics;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("NixLogBook");
	}

}
