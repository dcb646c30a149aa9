package com.zallaren.common.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.zallaren.analytics.FileLogger;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * <p>
 * The FileDownloadTask Class used to download APK file in background.
 * </p>
 */
public class FileDownloadTask extends AsyncTask<String, String, String> {

	/**
	 * Instance variable for Context.
	 */
	private final Context context;

	/**
	 * Instance variable for APK URL File name.
	 */
	private String fileName = null;

	/**
	 * Instance variable for Status Message.
	 */
	private static String statusMessage = "Unknown Error";

	/**
	 * Constructor of FileDownloadTask.
	 * 
	 * @param context
	 *            -Instance of {@link Context}
	 * @param file
	 *            -name of the downloaded file
	 */
	FileDownloadTask(Context context, String file) {
		this.context = context;
		this.fileName = file;
	}

	/**
	 * Downloads file from url and writes to Stream.
	 * 
	 * @param fileLocation
	 *            -file url and target file name
	 * @return status message
	 */
	protected String downloadFile(String... fileLocation) {
		InputStream input = null;
		OutputStream output = null;
		try {
			FileLogger.log("DownloadFileAsync", 0, 0);

			URL url = new URL(fileLocation[0]);

			// setup connection
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(30000);
			connection.connect();

			int totalFileSize = connection.getContentLength();

			input = new BufferedInputStream(url.openStream());

			output = new FileOutputStream(Environment
					.getExternalStorageDirectory()
					+ "/"
					+ fileLocation[1]);

			byte data[] = new byte[1024];

			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;

				// Update the progress bar
				if (totalFileSize > 0) {
					String progress = "" + (int) ((total*100) / totalFileSize);
					publishProgress(progress);
				}

				output.write(data, 0, count);
			}

			// clearing all the buffers
			output.flush();
			output.close();
			input.close();

			statusMessage = "Completed";
		} catch (Exception e) {
			if (LicenseKeyInfo.progressDialog != null) {
				LicenseKeyInfo.progressDialog.dismiss();
			}

			// Check the file name
			boolean enterpriseAgent = "EnterpriseAgent.apk"
					.equalsIgnoreCase(fileName);

			if (enterpriseAgent) {
				InstallEnterpriseAgent.finishRequested = true;
			}

			statusMessage = "Error downloading "
					+ (enterpriseAgent ? "EnterpriseAgent" : "diagnostic tool")
					+ ",please try again later.";
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception ignored) {
			}
			if ("EnterpriseAgent.apk".equalsIgnoreCase(fileName)) {
				InstallEnterpriseAgent.finishRequested = true;
			}
		}

		return statusMessage;
	}

	/**
	 * Used to determine if the file downloaded successfully or not.
	 * 
	 * @param message
	 *            -Instance of {@link String}
	 */
	protected void onDownloadResult(String message) {
		if (LicenseKeyInfo.progressDialog != null)
			LicenseKeyInfo.progressDialog.dismiss();

		if (message.equals("Completed")) {
			LicenseKeyInfo.openApkFile(context, fileName);
			int version = 0;
			try {
				version = Settings.Secure.getInt(context.getContentResolver(),
						Settings.Secure.INSTALL_NON_MARKET_APPS);
				if (version == 0) {
					LicenseKeyInfo.pendingFileName = fileName;

				}

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();

			}

		} else {
			LicenseKeyInfo.showWarningDialog(context, message);

		}
	}

	/**
	 * On download progress.
	 * 
	 * @param progress
	 *            the progress
	 */
	protected void onDownloadProgress(String... progress) 
	{
		Log.d("ANDRO_ASYNC", progress[0]);
		if (LicenseKeyInfo.progressDialog != null)
			LicenseKeyInfo.progressDialog.setProgress(Integer
					.parseInt(progress[0]));

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(String... files) {
		return downloadFile(files);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String message) {
		onDownloadResult(message);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LicenseKeyInfo.showDownloadProgress(context);

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(String... progress) {
		onDownloadProgress(progress);

	}
}
