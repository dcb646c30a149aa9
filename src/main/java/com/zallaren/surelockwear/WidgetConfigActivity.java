/*
 * Lets the user add the one widget chosen on the home screen. onCreate names that widget and opens
 * the system widget picker with a newly allocated id. onActivityResult first checks that the
 * picked provider matches HomeScreen.selectedWidget and finishes on a mismatch. A widget with a
 * configure activity is sent there, and its result returns as REQUEST_CREATE_APPWIDGET. Without
 * one, or after configuring, bindWidget stores the id on the saved WidgetInfo, flags the home
 * screen to reload, and finishes.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.ArrayList;

public class WidgetConfigActivity extends Activity {
	private void configureWidget(Intent data) {
		FileLogger.logEntry();
		// Reads the widget id returned by the picker, or -1 if the extra is absent.
		int appWidgetId =  data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		AppWidgetProviderInfo appWidget = LicenseManager.appWidgetManager.getAppWidgetInfo(appWidgetId);
		if (appWidget.configure != null) {
			// start the widget configuration.
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(appWidget.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			try {
				// If no activity handles the configure intent, a toast is shown and the activity
				// stays open without binding.
				startActivityForResult(intent, R.id.REQUEST_CREATE_APPWIDGET);
			}
			catch(Exception e) {
				Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// no configuration needed, bind directly
			Toast.makeText(this,"Please wait while we load Widget...", Toast.LENGTH_SHORT).show();
			bindWidget(data);
		}		
		FileLogger.logExit();
	}
	
	/**
	 * initAppWidgetHost runs first so that appWidgetHost exists before an id is allocated from it.
	 */
	void pickWidget() {
		FileLogger.logEntry();
		HomeScreen.initAppWidgetHost();

		int appWidgetId = LicenseManager.appWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		addCustomExtras(pickIntent);
		startActivityForResult(pickIntent, R.id.REQUEST_PICK_APPWIDGET);
		FileLogger.logExit();
	}
	
	/**
	 * Adds empty custom-info and custom-extras lists, so the picker is given no custom entries.
	 */
	void addCustomExtras(Intent intent) {
		FileLogger.logEntry();
		ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
        intent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
        intent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
        FileLogger.logExit();
    }
	
	/**
	 * Returns true only if selectedWidget is set and the picked provider has the same package and
	 * class name. Otherwise it shows a toast and finishes, so callers must stop on false.
	 */
	public final boolean isSelectedWidget(Intent data) 
	{
		boolean selectedCorrectWidge=false;
		int appWidgetId =  data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		AppWidgetProviderInfo appWidget = LicenseManager.appWidgetManager.getAppWidgetInfo(appWidgetId);
		ComponentName pkg = appWidget.provider;
		if(HomeScreen.selectedWidget!=null && pkg.getClassName().equals(HomeScreen.selectedWidget.className) && pkg.getPackageName().equals(HomeScreen.selectedWidget.packageName))
			selectedCorrectWidge =true;
		else
		{
			Toast.makeText(this, "Wrong widget selected", Toast.LENGTH_SHORT).show();
			finish();
		}
		return selectedCorrectWidge;
	}

	public void bindWidget(Intent data) {
		FileLogger.logEntry();
		int appWidgetId =  data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// Finds the stored widget by the selected widget's database id and saves the new
		// appWidgetId on it; pendingReload tells the home screen to rebuild.
		WidgetInfo item = SureLockHelper.findItemById(HomeScreen.selectedWidget.getDbId());
		item.setAppWidgetId(appWidgetId);
		item.save();
		HomeScreen.pendingReload = true;
		FileLogger.logExit();
		finish();
	}
	
	@Override
	public final void finish() {
		// unregister activity
		CommonUtils.unregisterActivity(this);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FileLogger.logEntry();
		if (resultCode == RESULT_OK) {
			if (requestCode == R.id.REQUEST_PICK_APPWIDGET) {
				if(isSelectedWidget(data)){
				configureWidget(data);}
			}
			else if (requestCode == R.id.REQUEST_CREATE_APPWIDGET) {
				if(isSelectedWidget(data)){
				Toast.makeText(this,"Please wait while we load Widget...", Toast.LENGTH_SHORT).show();
				bindWidget(data);}
			}
		}
		else if (resultCode == RESULT_CANCELED && data != null) {
			// Reached only for a cancel that carries a data intent; a cancel with null data leaves
			// the activity open.
			finish();
		}
		FileLogger.logExit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// register activity
		CommonUtils.registerActivity(this);
		// The toast names the expected widget before the picker opens; isSelectedWidget later
		// rejects any other choice.
		if(HomeScreen.selectedWidget!=null)
			Toast.makeText(this, "Please select \""+HomeScreen.selectedWidget.label+"\" only", Toast.LENGTH_SHORT).show();			
		pickWidget();
	}
}
