package com.zallaren.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Offers to install the enterprise agent (MainMenu starts it when the agent is missing; extras
 * "Download_link" and "ShowSignUpPage"): Install downloads the APK from the link (or installs the
 * one already downloaded), Not now closes it and, for a trial, opens the sign-up page.
 */
public class InstallEnterpriseAgent extends Activity {
	static final String APK_NAME = "EnterpriseAgent.apk";
	static Dialog enterpriseDialog;
	static boolean finishRequested;
	String downloadLink;
	boolean showSignUpPage;
	final File apkFile = new File(Environment.getExternalStorageDirectory(), APK_NAME);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadLink = getIntent().getStringExtra("Download_link");
		showSignUpPage = getIntent().getBooleanExtra("ShowSignUpPage", false);
		finishRequested = false;

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText("The enterprise agent is needed for this feature. Install it now?");
		Button install = new Button(this);
		install.setText("Install");
		install.setOnClickListener(new InstallAgentClickListener(this, APK_NAME));
		Button later = new Button(this);
		later.setText("Not now");
		later.setOnClickListener(new TrialDialogClickListener(this));
		layout.addView(message);
		layout.addView(install);
		layout.addView(later);
		enterpriseDialog = new Dialog(this);
		enterpriseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		enterpriseDialog.setContentView(layout);
		enterpriseDialog.setCancelable(false);
		enterpriseDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the installer (or a failed download): nothing is left to do here.
		if (finishRequested) {
			finish();
		}
	}

	/** A downloaded APK is usable when it is a readable zip archive. */
	boolean isValidJar(File file) {
		try {
			new ZipFile(file).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Before a fresh download, a partial or broken file of an earlier one is removed. */
	void directDownloadClick() {
		apkFile.delete();
	}
}
