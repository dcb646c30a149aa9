/*
 * Filter for a file chooser that writes the chosen file's absolute path into the path field of the
 * WallpaperBrowseClickListener and moves the cursor to the end of the text. accept always records
 * the file and returns true. acceptWithHidden does so only when ctx.extra and showHidden are both
 * true.
 */
package com.zallaren.surelockwear.menu;

import java.io.File;

import com.zallaren.common.ui.FileAcceptFilter;

class FileChooserListener implements FileAcceptFilter
    {
		final private WallpaperBrowseClickListener ctx;
		
		FileChooserListener(WallpaperBrowseClickListener ctx)
		{
			this.ctx = ctx;
		}
		
		@Override
		public boolean acceptWithHidden(File file,boolean showHidden)
		{
			if(ctx.extra)
			{
				if(showHidden)
	    		{	
	    			ctx.pathField.setText(file.getAbsolutePath());
	        		ctx.pathField.setSelection(ctx.pathField.getText().length());
	    		}	
			}
			else
			{
				// Without ctx.extra the method returns false whatever showHidden was; with
				// ctx.extra the result is showHidden unchanged.
				showHidden = false;
			}
    		
            return showHidden;
		}
		
		@Override
	    public boolean accept(File file)
	    {
			ctx.pathField.setText(file.getAbsolutePath());
    		ctx.pathField.setSelection(ctx.pathField.getText().length());
	    	
	    	return true;
	    }
    }
