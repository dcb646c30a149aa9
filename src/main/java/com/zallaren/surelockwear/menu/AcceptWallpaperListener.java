/*
 * Validates the wallpaper path typed into the dialog's text field and stores it for one
 * orientation of the user held in ctx. On click it requests storage-write permission and reads the
 * text. For "landscape" or "portrait" it then either shows an invalid-image toast or updates the
 * matching preference summary and saves the path through DeviceSettings under ctx.userName. Any
 * other orientation string saves nothing. The dialog held by ctx is dismissed after either branch,
 * so a rejected entry also closes the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.CustomPreferences.PermissionHelper;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.R;

class AcceptWallpaperListener implements View.OnClickListener
    {
		final private EditWallpaperSettings ctx;
		final private EditText textField;
		/**
		 * Compared with equals against the exact strings "landscape" and "portrait", so case and
		 * spelling must match.
		 */
		final private String orientation;
		
		AcceptWallpaperListener(EditWallpaperSettings ctx, EditText textField, String orientation)
		{
			this.ctx = ctx;
			this.textField = textField;
			this.orientation = orientation;
		}
    	
		@Override
		public void onClick(View v)
        {
        	try
			{
				// The click goes on to validate and save in the same call, without checking the
				// outcome of this request.
				PermissionHelper.requestWriteStoragePermission(ctx, true);
				
				String wallpaperFile = textField.getText().toString();
                if(orientation.equals("landscape"))
                {
                	if (!CommonUtils.isBlank(wallpaperFile)
                            && (!CommonUtils.isUrl(wallpaperFile))
                            && (!CommonUtils.isValidImage(wallpaperFile)))
                    {
                        Toast.makeText(ctx, R.string.invalid_image, Toast.LENGTH_SHORT).show();
                    }
                	else
                	{
                		ctx.landscapePreference.setSummary(wallpaperFile);
                        DeviceSettings.setLandscapeWallpaperPath(SureLockSettings.appConfig.context, ctx.userName, wallpaperFile);
                	}
                	                    	
                }
                else if(orientation.equals("portrait"))
                {
                    if (!CommonUtils.isBlank(wallpaperFile)
                            && (!CommonUtils.isUrl(wallpaperFile))
                            && (!CommonUtils.isValidImage(wallpaperFile)))
                    {
                        Toast.makeText(ctx, R.string.invalid_image, Toast.LENGTH_SHORT).show();
                    }
                    else
                	{
                    	ctx.portraitPreference.setSummary(wallpaperFile);
                        DeviceSettings.setPortraitWallpaperPath(SureLockSettings.appConfig.context, ctx.userName, wallpaperFile);
                	}
                    
                    // Runs after either branch. If the stored portrait path is blank, for example
                    // because an empty entry was just saved, the summary falls back to the default
                    // wallpaper summary string.
                    if(CommonUtils.isBlank(DeviceSettings.getPortraitWallpaperPath(SureLockSettings.appConfig.context, ctx.userName)))
                    	ctx.portraitPreference.setSummary(R.string.wallpapersummary);
                                        
                }

                if(ctx.dialog != null)
        			ctx.dialog.dismiss();
			}
			catch (Exception e)
			{
				// An exception raised before the dismiss step is only logged, and the dialog then
				// stays open.
				FileLogger.logMessage("Caught Exception in accept wallpaper"+e);
			}
        }
    }
