/*
 * Shows the static cloudId as a QR code and lets the user save it as a PNG on external storage.
 * Callers set cloudId before they start the activity. onCreate sends the user back to the app's
 * launch activity if the settings provider is gone, and leaves through back if the id is too
 * short. Otherwise it inflates the layout, appends the id to the label and calls prepare to render
 * the code. saveToFile later reads the rendered drawable back out of qrCodeView.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zallaren.common.R;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CloudQRCodeGenerator extends Activity {

	/**
	 * Shared by every instance and empty until set from outside; an empty value makes onCreate
	 * leave at once.
	 */
	public static String cloudId = "";

	/**
	 * Returns the wrapped bitmap directly for a BitmapDrawable, which is what setImageBitmap in
	 * prepare produces. Otherwise it draws the drawable at its intrinsic size onto a new ARGB
	 * bitmap. A drawable with no intrinsic size reports -1, and createBitmap then throws.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap bitmap = Bitmap
				.createBitmap(drawable.getIntrinsicWidth(), drawable
						.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	private ImageView qrCodeView;

	/** Draws the QR code of cloudId into qrCodeView, one pixel a module. */
	private void prepare() {
		try {
			// Asking for 256 by 256 makes the writer scale the modules up and add a margin, so the
			// matrix is at least that size. A failed encode throws and is caught below.
			BitMatrix matrix = new QRCodeWriter().encode(cloudId, BarcodeFormat.QR_CODE, 256, 256);
			Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					// Set modules become black and clear ones white, so the bitmap has no
					// transparent pixels.
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			qrCodeView.setImageBitmap(bitmap);
		} catch (Exception e) {
			// Any encoding or bitmap error is logged and leaves the image view empty.
			FileLogger.logException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (ImportExportSettings.settingsProvider == null) {
			// if pref was null / destroyed go back to launch screens
			try {
				FileLogger.logMessage("Pref was null so going back to package launch><");

				String launchPackage = getApplicationContext().getPackageName();

				// Any failure here, for example no launch intent, is swallowed so that finish
				// below still runs.
				startActivity(getPackageManager().getLaunchIntentForPackage(
						launchPackage));

			} catch (Exception e) {
			}

			// go back to launch screen
			finish();
			return;
		}

		CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(),
				ImportExportSettings.settingsProvider.isLoginRequired(), false);

		// Ids under nine characters count as not set (the initial "" is length 0), and the screen
		// closes before any layout is set.
		if (cloudId.length() < 9) {
			onBackPressed();
			return;
		}

		setContentView(R.layout.cloudqrode);
		qrCodeView = (ImageView) findViewById(R.id.qrCode);
		TextView t = (TextView) findViewById(R.id.cloudTextView);
		// The id is appended to the text from the layout, e.g. "Cloud:" becomes "Cloud:
		// 123456789".
		t.setText(t.getText() + " " + cloudId);

		prepare();

	}

	public void onGoBackClick(View view) {
		onBackPressed();
	}

	public void saveToFile(View view) {
		try {
			// If prepare failed, the drawable is null, toBitmap throws, and the catch below only
			// prints the stack trace.
			Bitmap bmp = toBitmap(qrCodeView.getDrawable());
			File f = new File(Environment.getExternalStorageDirectory(),
					"qr_" + cloudId + ".png");
			FileOutputStream out = new FileOutputStream(f);
			try {
				// PNG is lossless, so the quality value 90 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			} finally {
				// finally closes the stream even when compress throws.
				out.close();
			}
			FileLogger.logMessage("Successfully exported to:" + f.getAbsolutePath());
			Toast.makeText(this,
					"Successfully exported to:" + f.getAbsolutePath(),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
