/*
 * Dialog button handler that opens its given URI with a view intent started from the purchase
 * activity.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SurePurchaseViewUriListener implements DialogInterface.OnClickListener {

	final SurePurchase purchase;
	final Uri uri;
	
	SurePurchaseViewUriListener(SurePurchase purchase, Uri uri) {
		this.purchase = purchase;
		this.uri = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent catalog = new Intent(Intent.ACTION_VIEW, uri);
		purchase.startActivity(catalog);
	}
}
