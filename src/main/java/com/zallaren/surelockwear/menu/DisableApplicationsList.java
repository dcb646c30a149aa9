/*
 * Lists all applications so the user can pick packages to disable, working on a copy of the
 * blocked set. onCreate copies LicenseManager.blockedPackages into hiddenPackages and sends
 * message 129, which handleMessage turns into onRefresh, a background load whose result is bound
 * to the list. onOKClick copies hiddenPackages back, saves them comma-joined and starts
 * ApplyAppListThread; onCancel only goes back, leaving blockedPackages unchanged.
 */
package com.zallaren.surelockwear.menu;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.Set;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.MessageHandler;
import com.zallaren.common.tool.WeakTargetHandler;
import com.zallaren.surelockwear.AppCategory;
import com.zallaren.surelockwear.AppListLoadTask;
import com.zallaren.surelockwear.NamedItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SelectionListener;
import com.zallaren.surelockwear.common.SureLockHelper;

public class DisableApplicationsList extends ListActivity implements
		MessageHandler {

	/**
	 * Static handler whose target is set in onCreate; message 129 makes it reload the list.
	 */
	public static WeakTargetHandler<DisableApplicationsList> handler = new WeakTargetHandler<DisableApplicationsList>();

	private void saveInBackground() {
		new ApplyAppListThread(this).start();
	}

	public void onRefresh() {
		// Loads all apps in the background and, once they are delivered, binds them as an array in
		// the set's iteration order.
		new AppListLoadTask(this, new SelectionListener() {
			@Override
			public void onItemsSelected(Set<NamedItem> apps) {
				setListAdapter(new ApplicationListAdapter(DisableApplicationsList.this, apps.toArray(new NamedItem[0]), AppCategory.ALL));
			}
		}, AppCategory.ALL).execute();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 129:
			onRefresh();
			break;
		}
	}
	
	public void onCancel(View v) {
		onBackPressed();
	}

	/** {@inheritDoc} */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.configureWindow(this, SureLockSettings.appConfig.isKioskModeEnabled(),
				SureLockSettings.appConfig.isLoginRequired(), true);
		setContentView(R.layout.application_list);
		
		handler.setTarget(this);
		activityContext = this;
		
		setTitle(getResources().getString(R.string.disableAppsSummary));

		
		getListView();

		SureLockHelper.loadAppLists(false);
		// Sends message 129 through the handler, which reaches handleMessage and reloads the list.
		handler.sendEmptyMessage(129);

		// hiddenPackages starts as a copy of the blocked packages, so edits stay apart until
		// onOKClick copies them back.
		LicenseManager.hiddenPackages.clear();
		for (String pkg : LicenseManager.blockedPackages) {
			LicenseManager.hiddenPackages.add(pkg);
		}

	}

	public static Context activityContext;

	@Override
	protected void onDestroy() {
		// Cleared only if it still points to this instance, so a newer instance's reference
		// survives.
		if (activityContext == this)
			activityContext = null;
		super.onDestroy();
	}

	public void onOKClick(View v) {
		try {

			// Replaces the blocked set with the edited copy before saving it as one
			// comma-separated string.
			LicenseManager.blockedPackages.clear();
			for (String pkg : LicenseManager.hiddenPackages) {
				LicenseManager.blockedPackages.add(pkg);
			}

			SureLockSettings.setDisabledPackages(SureLockHelper.joinWithComma(LicenseManager.blockedPackages));

			saveInBackground();
			Toast.makeText(this, "Settings Applied", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
