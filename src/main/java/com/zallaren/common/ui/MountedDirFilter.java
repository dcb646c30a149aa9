/*
 * Accepts every entry except a directory whose parent path is exactly "/mnt" and whose listing is
 * null or empty; for example, an empty /mnt/usb is hidden.
 */
package com.zallaren.common.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter that hides empty directories directly under /mnt
 *
 */
class MountedDirFilter implements FileFilter {
	
	final AndroidFileBrowser browser;
	
	MountedDirFilter(AndroidFileBrowser b){
		browser = b;
	}

	@Override
	public boolean accept(File pathname) {
		return ((pathname.getParent() == null)
				|| !pathname.getParent().equals("/mnt")
				|| !pathname.isDirectory()
				|| (pathname.list() != null
				&& pathname.list().length != 0));
	}	
}
