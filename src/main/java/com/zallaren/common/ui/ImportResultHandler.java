/*
 * Main-thread handler that turns an import result into the summary of the import preference.
 * Message 1006 carries a StatusCode in obj; both the file import thread and the cloud download
 * callback send it. Failure codes also get an error toast, and the import progress dialog is then
 * dismissed.
 */
package com.zallaren.common.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.StatusCode;

class ImportResultHandler extends Handler {
    // Holds the instance of ImportExportSettings
    final ImportExportSettings settings;
    
    ImportResultHandler(final ImportExportSettings settings){
        this.settings = settings;
    }
    
    @Override
    public synchronized void handleMessage(Message msg)
     {
    	switch(msg.what)
    	{
    	
    	case 1006:
    		try
    		{
        		// A null or non-StatusCode obj, for example when the settings snapshot returned no
        		// status, shows the cannot-read summary instead.
        		if(msg.obj!=null && msg.obj instanceof StatusCode) {
        			StatusCode currCode = (StatusCode)msg.obj;

        			switch(currCode) {
        			case SUCCESS:
        				ImportExportSettings.importSettingsPref.setSummary(StringResourceIds.import_success);
        				break;

        			case FILE_NOT_FOUND:
        				ImportExportSettings.importSettingsPref.setSummary(StringResourceIds.import_file_not_found);
        				break;

        			case FILE_IS_EMPTY:
        				ImportExportSettings.importSettingsPref.setSummary(StringResourceIds.import_file_is_empty);
        				break;


        			// Any other code sets the summary to the error label, ": " and that code's
        			// result message, and shows the same text in a short toast.
        			default:
        				ImportExportSettings.importSettingsPref.setSummary(settings.getResources().getString(StringResourceIds.error) + ": " + ImportExportSettings.getResultMessage(settings, currCode));
        				Toast.makeText(settings,
        						settings.getResources().getString(StringResourceIds.error) + ": " + ImportExportSettings.getResultMessage(settings, currCode), Toast.LENGTH_SHORT).show();
        				break;
        			}
        		}
        		else
        			ImportExportSettings.importSettingsPref.setSummary(StringResourceIds.cannot_read_settings);
		   
    		}
            catch (Exception e) {
                FileLogger.logException(e);
            }
            finally {
            	
                // Runs in finally, so the progress dialog closes even if setting the summary
                // threw; a failure of dismiss is logged separately and does not escape.
                if(settings.importProgressDialog != null){
                    
                    try
                    {                  	
                        settings.importProgressDialog.dismiss();                        
                    }
                    catch (Exception e) {
                        FileLogger.logException(e);
                    }		
              
                }
                            
            }
  	      
  	                    
    		break;
    	// Codes other than 1006 go to the default Handler behaviour.
    	default:
    		super.handleMessage(msg);
    		break;
     }
    }
}
