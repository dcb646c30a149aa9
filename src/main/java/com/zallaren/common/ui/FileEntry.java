/*
 * Holds one row of the file list with its display icons and its sort order. The File constructor
 * takes the name and directory flag from the file and picks a type icon by suffix. The other
 * constructor builds a row that has no file, from a given name and leading icon, and adds check
 * and close icons. Entries sort directories first, then by name ignoring case. Rows with a null
 * file are the ones the item click listener treats as going up a directory.
 */
package com.zallaren.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zallaren.common.Arrays2;
import com.zallaren.common.Drawables;

import java.io.File;

/**
 * A single entry of the file list
 *
 */
class FileEntry implements Comparable {
	
	private final boolean directory; //check whether it's a directory or not		
	private final File file; //the file path
	private final String name;	//gets the name of the file
	private final Drawable checkIcon;
	private final Drawable quitIcon;
	/**
	 * Set only by the File constructor; null for entries made by the name constructor.
	 */
	private Drawable typeIcon; 
	/**
	 * Set only by the name constructor; null for File-based entries.
	 */
	private Drawable selectedIcon;
	
	public FileEntry(File f, Context context) {
		super();
		file = f;	//get the file
		
		Resources res = context.getResources();
		// Both placeholders are blank for real files, so only name-based rows show check and close
		// images.
		quitIcon = res.getDrawable(Drawables.blank);
		checkIcon = res.getDrawable(Drawables.blank);
		name = f.getName();
		directory = f.isDirectory();


		if (f.isDirectory()) {
			typeIcon = res.getDrawable(Drawables.sfb_folder);

		} else {
			final String fn = f.getName();
			// Suffix groups are tried in this order and the first match wins, so a name whose
			// ending is listed in two groups gets the earlier group's icon; matching is
			// case-sensitive.
			if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingImage))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_image);
		
			} else if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingWebText))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_web);
		
			} else if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingPackage))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_zip);
	
			} else if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingAudio))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_audio);

			} else if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingVideo))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_video);
		
			} else if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingApplication))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_apk);
		
			} else if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingLicense))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_license);
		
			} else if (endsWithAny(fn,res.getStringArray(Arrays2.fileEndingDocument))) {
				
				typeIcon = res.getDrawable(Drawables.sfb_doc);		
			} else { 
				
			typeIcon = res.getDrawable(Drawables.sfb_other);
			}
		}
		
		// The cast requires every type icon resource to be a bitmap, or ClassCastException is
		// thrown; the icon is then scaled to 40 by 40 pixels with filtering.
		Bitmap b = ((BitmapDrawable)typeIcon).getBitmap();
		typeIcon = new BitmapDrawable(res, Bitmap.createScaledBitmap(b, 40, 40, true));
	}
	
	public FileEntry(String url, boolean directory,
			Drawable ic,Context context) {
		this.selectedIcon = ic; //image for icon
		this.name = url; //name of the folder/file
		this.directory = directory; //if its a directory---true
		this.file = null; //no file
		
		// The check image is shown at 50 by 50 pixels only while a file browser is active;
		// otherwise a blank image is used.
		if(AndroidFileBrowser.fileBrowserActive){ //from filebrowser
			Bitmap b = ((BitmapDrawable)context.getResources().getDrawable(Drawables.check)).getBitmap();
			checkIcon = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b, 50, 50, true));
		} else
			checkIcon = context.getResources().getDrawable(Drawables.blank);
		
		Bitmap b = ((BitmapDrawable)context.getResources().getDrawable(Drawables.quit)).getBitmap();
		quitIcon = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b, 40, 40, true));
	}
	/**
	 * Returns whether the name ends with one of the given endings.
	 */
	private static boolean endsWithAny(String check, String[] endings) {
		boolean returner = false;
		
		// An empty endings array returns false.
		for (String elem : endings) {
			if (check.endsWith(elem)) {
				returner = true;
				break;
			}
		}
		
		return returner;
	}
	
	public int compareEntries(FileEntry anotherEntry) {
		int returner = 0;
		
		// A null name on either side, or a null entry, throws IllegalArgumentException rather than
		// being sorted.
		if (name == null || anotherEntry == null || anotherEntry.getName() == null) {
			throw new IllegalArgumentException();
		}
		
		// Example: folder "zeta" sorts before file "Alpha"; files "b.txt" and "A.txt" compare in
		// lowercase, so "A.txt" comes first.
		if (directory && !anotherEntry.directory) {
			returner = -1;
		} else if (!directory && anotherEntry.directory) {
			returner = 1;
		} else { // both or none are directories
			returner = name.toLowerCase().compareTo(
					anotherEntry.getName().toLowerCase());
		}
		
		return returner;
		
	}
	
	
	public String getName() {
		return name;	
	}

	public Drawable getSelectedIcon() {
		return selectedIcon;
	}
	
	public Drawable getTypeIcon(){
		return typeIcon;
	}

	@Override
	public int compareTo(Object o) {
		// Casts, so comparing with any object that is not a FileEntry throws ClassCastException.
		return compareEntries((FileEntry)o);
	}
	
	public Drawable getCheckIcon(){
		return checkIcon;
	}

	public Drawable getQuitIcon(){
		return quitIcon;
	}

	public File getFile() {
		return file;
	}

}
