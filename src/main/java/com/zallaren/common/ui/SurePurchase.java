/*
 * Runs a purchase-and-activate screen: the user enters organization, e-mail and phone, buys an
 * in-app product through the Play Billing Library, and the purchase is exchanged with an
 * activation server for a license code, which is then activated on the device. Control runs from
 * the buy button through validateForm, confirmDetails, fetchSkuForProduct and launchBilling. The
 * billing result arrives in onPurchasesUpdated, passes through processPurchaseResult and
 * handlePurchase, and reaches verifyActivation and startActivation. startActivation shows the
 * activating dialog, and onPrepareDialog runs the device activation thread. Network work happens
 * on plain threads, which reach the UI only by posting to messageHandler or to a handler built in
 * onPrepareDialog. skuId, purchase and the static activationCode, dialogTitle and dialogMessage
 * carry state between these steps.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zallaren.common.R;
import com.zallaren.common.tool.HttpPostClient;
import com.zallaren.common.tool.SettingsResultListener;
import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is registered as the billing client's PurchasesUpdatedListener in
 * setupBillingClient, so every result of a launched purchase flow is delivered to
 * onPurchasesUpdated.
 */
public class SurePurchase extends Activity implements  com.android.billingclient.api.PurchasesUpdatedListener {

    // dialog types
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    /**
     * These ids are passed to showDialog. The success id 790 is also used as a message code, and
     * both handlers switch on 790 to show the success dialog.
     */
    private static final int DIALOG_ACTIVATING_LICENSE_ID = 786;
    private static final int DIALOG_DEACTIVATING_LICENSE_ID = 787;
    private static final int DIALOG_ACTIVATION_FAILED_ID = 788;
    private static final int DIALOG_ACTIVATION_SUCCEEDED_ID = 790;

    /**
     * Static, so it outlives the instance. startActivation writes it, whether it comes from the
     * server or is typed by the user, and the activation thread in onPrepareDialog reads it and
     * stores it in settings on success.
     */
    private static String activationCode = "";
    /**
     * dialogTitle and dialogMessage are set just before showDialog for the failure dialog. They
     * are read again by that dialog's show listener, so a cached dialog displays the latest text.
     */
    private static String dialogTitle;
    private static String dialogMessage;
    /**
     * Set by startActivation from the settings provider's package name and used to build the store
     * links in the success dialog. It stays null if none of the package checks match.
     */
    private static String appPackageName;
    private com.android.billingclient.api.BillingClient billingClient;
    private CircledImageView buyNowButton;
    private CircledImageView closeButton;
    private TextView alreadyBoughtView;

    /**
     * These three are filled and trimmed by validateForm, then sent in every request to the
     * activation server.
     */
    private String orgName;
    private String workPhone;
    private String userMail;
    /**
     * Created lazily by message 1001 and dismissed by messages 2, 1002 and 1003. Only 1002 clears
     * the reference.
     */
    private ProgressDialog progressDialog;
    /**
     * The purchase whose SKU matched skuId, remembered by handlePurchase. It is acknowledged
     * either on a server rejection or when the success dialog is first created.
     */
    private Purchase purchase = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * these cases run on the UI thread. Codes: 1 shows the activation failure dialog with msg.obj
     * as text, 2 dismisses progress, 790 shows success, 1001 shows or retitles progress, 1002
     * dismisses and forgets progress, and 1003 shows a warning.
     */
    private final Handler messageHandler = new Handler() {
	@Override
	public synchronized void handleMessage(Message msg) {
	    FileLogger.logEntry();

	    try {
		FileLogger.logMessage("MSG" + msg.what);
		switch (msg.what) {
		case 1:
		    try {
			dialogTitle = getResources().getString(
				R.string.activation);
			// msg.obj must be a String here. A different type throws, and the inner catch only
			// logs it.
			dialogMessage = (String) msg.obj;
			showDialog(DIALOG_ACTIVATION_FAILED_ID);
		    } catch (Exception activationFailed) {
			FileLogger.logException(activationFailed);
		    }

		    break;
		case 2:

		    try {
			// Unlike 1002, the reference is kept, so a later 1001 retitles this same dialog
			// instance instead of creating a new one.
			if (progressDialog != null) {
			    progressDialog.dismiss();
			}
		    } catch (Exception e) {
			FileLogger.logException(e);
		    }
		    break;
		case 790:
		    try {
			showDialog(DIALOG_ACTIVATION_SUCCEEDED_ID);
		    } catch (Exception activationFailed) {
			FileLogger.logException(activationFailed);
		    }
		    break;
		case 1001:

		    final String message = (String) msg.obj;
		    // A blank text is ignored. When a dialog already exists only its title changes;
		    // otherwise a new indeterminate, non-cancelable dialog is created with the text as its
		    // title.
		    if (!CommonUtils.isBlank(message)) {
			if (progressDialog != null) {
			    progressDialog.setTitle(message);
			} else {
			    progressDialog = ProgressDialog.show(
				    SurePurchase.this, message, "Please wait...",
				    true);
			    progressDialog.setCancelable(false);
			    progressDialog.show();
			}
		    }
		    break;
		case 1002:
		    // The field is cleared after dismissing, so the next 1001 builds a fresh dialog.
		    if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		    }
		    break;

		case 1003:
		    final String msg1 = (String) msg.obj;
		    // Any progress dialog is hidden first so the warning is not shown underneath it. The
		    // warning's button only closes the warning.
		    if (progressDialog != null) {
			progressDialog.dismiss();
		    }
		    new AlertDialog.Builder(SurePurchase.this)
		    .setTitle("Warning!!")
		    .setMessage(msg1)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        }
		     })
		    .show();

		    break;
		}
	    } catch (Exception exception) {
		// Ignored
	    }
	}
    };

    /**
     * Filled by fetchSkuForProduct once the server answers. While it is still empty,
     * handlePurchase matches no purchase because no SKU list contains an empty id.
     */
    private String skuId = "";
    
    /**
     * title and html are string resource ids. The Learn More button opens the localized help URL
     * in whatever app handles ACTION_VIEW for it.
     */
    private Dialog buildHelpDialog(int title, int html) {
	String baseUrl = getString(R.string.help_url_2);

	// Use URL Localization to determine which help file to use based on
	// language and region.
	baseUrl = localizeUrl(baseUrl);
	FileLogger.logMessage(baseUrl);

	final Uri helpUrl = Uri.parse(baseUrl);
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	Dialog dialog = builder
		.setTitle(title)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(html)
		.setCancelable(false)

		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R.string.learn_more,
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface arg0, int arg1) {
				// Launch the Instructions web page for
				// in application billing.
				Intent intent = new Intent(Intent.ACTION_VIEW,
					helpUrl);
				startActivity(intent);
			    }
			}).create();

	return dialog;
    }

    /**
     * Dismiss the specified dialog. If the dialog has already been dismissed,
     * then this method does nothing.
     * 
     * @param dialog
     *            the dialog to dismiss
     */
    private void dismissDialog(final Dialog dialog) {
	// Dismissal is posted to the handler so it runs on the UI thread from any caller. The null and
	// isShowing checks make repeated calls and a never-created dialog harmless.
	messageHandler.post(new Runnable() {
	    @Override
	    public void run() {
		try {
		    if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		    }
		} catch (Exception e) {
		    FileLogger
			    .logMessage("SurePurchaseBillingClient:Error in dismissing dialog dismissOutDialog");
		}
	    }
	});
    }

    /**
     * Converts an exception into a code 1 failure message on the given handler. ProtocolException
     * is tested before IOException because it is a subclass of IOException and would otherwise get
     * the generic network text.
     */
    private void sendActivationError(final Handler handler, Exception ex) {
	try {
	    if (ex instanceof ProtocolException) {
		handler.sendMessage(Message.obtain(handler, 1, getResources()
			.getString(R.string.activation_error1)));
	    } else if (ex instanceof IOException) {
		handler.sendMessage(Message.obtain(handler, 1, getResources()
			.getString(R.string.activation_error2)));
	    } else {
		// For any other exception its own message is used, falling back to a resource string when
		// that is null or empty.
		String errorMsg = ex.getMessage();
		if (CommonUtils.isNullOrEmpty(errorMsg)) {
		    errorMsg = getResources()
			    .getString(R.string.activation_error3);
		}
		handler.sendMessage(Message.obtain(handler, 1, errorMsg));
		FileLogger.logException(ex);
		// The finally block still runs after this return, so code 2 is sent in every path and the
		// progress dialog is always dismissed.
		return;
	    }
	} catch (Exception e) {
	    // When building the message itself fails, only the original exception is logged; code 2
	    // still follows from finally.
	    FileLogger.logException(ex);
	} finally {
	    handler.sendMessage(Message.obtain(handler, 2));
	}
    }

    private void handlePurchase(com.android.billingclient.api.Purchase purchase) {
	FileLogger.logMessage("SurePurchaseBillingClient:Purchase successful.");
	// Null purchases and purchases without SKUs are logged and skipped. Only a purchase whose SKU
	// list contains skuId goes on to verification.
	if (purchase == null || CommonUtils.isEmptyCollection(purchase.getSkus())) {
	    FileLogger.logMessage("SurePurchaseBillingClient:purchase is::" + purchase
		    + " or getSkus is empty");
	    return;
	}

	if (purchase.getSkus().contains(skuId)) {
            SurePurchase.this.purchase = purchase;
	    // The order id and token are written to settings before verification starts.
	    // confirmDetails cleared both, so these are the values for this purchase.
	    ImportExportSettings.settingsProvider.setGoogleInAppOrderId(purchase.getOrderId());
	    ImportExportSettings.settingsProvider.setGoogleInAppPurchaseToken(purchase.getPurchaseToken());

	    verifyActivation(purchase.getPurchaseToken(), purchase
		    .getOrderId());
	}
    }

 
    /**
     * Shows a Verifying progress dialog, then on a new thread posts the form fields, the purchase
     * token, the order id and the product id to the server. On success it passes the returned
     * activation code to startActivation; otherwise it acknowledges the stored purchase and shows
     * the server's reason.
     */
    private final void verifyActivation(final String googleToken,
	    final String googleOrder) {
	this.messageHandler.sendMessage(Message.obtain(this.messageHandler,
		1001, "Verifying"));

	new Thread() {
	    @Override
	    public void run() {
		try {
		    Map<String, String> params = new HashMap<String, String>();
		    params.put("OrgName", orgName);
		    params.put("UserMail", userMail);
		    params.put("WorkPhone", workPhone);
		    params.put("GoogleToken", googleToken);
		    params.put("GoogleOrder", googleOrder);
		    params.put("ProductID", getProductId());
		    HttpPostClient
			    .postRequest(ActivationClient
				    .getActivationServerUrl() + "getmeactivationbygoogletoken.ashx", params,
				    new SettingsResultListener() {
					@Override
					public void onError(Exception e) {
					    showError(e.getMessage());
					}

					@Override
					public void onSettingsReceived(
						final Dictionary<String, List<String>> results) {
					    try {
						messageHandler
							.sendEmptyMessage(1002);

						// Only the first ResponseResult value counts, and it is compared ignoring
						// case. A missing key defaults to "false", which takes the failure branch.
						if (CommonUtils
							.getListItemOrDefault(
								results,
								"ResponseResult",
								0, String.valueOf(false))
							.equalsIgnoreCase("true")) {

						    // A missing code becomes INVALID and is still handed to
						    // startActivation, leaving the activation server to reject it.
						    String code = CommonUtils
							    .getListItemOrDefault(
								    results,
								    "ResponseActivationCode",
								    0,
								    "INVALID");

						    startActivation(code);
						} else {
						    final String errorMessage = CommonUtils
							    .getListItem(results,
								    "ResponseReason",
								    0);
						    // Acknowledgement is posted to the UI thread. The purchase field is
						    // read when the runnable runs, not when it is posted.
						    messageHandler
							    .post(new Runnable() {
								@Override
								public void run() {
								    if (purchase != null)
									acknowledgePurchase(purchase.getPurchaseToken());
								}

							    });

						    // showError ignores a blank reason, so a missing ResponseReason
						    // produces no warning.
						    showError(errorMessage);

						}
					    } catch (Exception e) {
						showError(e.getMessage());
					    }
					}
				    });
		} catch (Exception e) {
		    showError(e.getMessage());
		}

	    }
	}.start();
    }

    /**
     * The flag decides whether a purchase follows the SKU lookup. setupBillingClient passes false
     * only to fill skuId, and confirmDetails passes true to continue into billing.
     */
    private final void fetchSkuForProduct(final boolean purchase) {

	new Thread() {
	    @Override
	    public void run() {
		try {
		    Map<String, String> params = new HashMap<String, String>();
		    params.put("OrgName", orgName);
		    params.put("UserMail", userMail);
		    params.put("WorkPhone", workPhone);

		    HttpPostClient
			    .postRequest(ActivationClient
				    .getActivationServerUrl()
				    + "getskubypid.ashx?pid=" + getProductId(), params,
				    new SettingsResultListener() {
					@Override
					public void onError(Exception e) {
					    showError(e.getMessage());
					}

					@Override
					public void onSettingsReceived(
						final Dictionary<String, List<String>> results) {
					    try {

						if (CommonUtils
							.getListItemOrDefault(results, "ResponseResult", 0,
								String
									.valueOf(false))
							.equalsIgnoreCase("true")) {

						    skuId = CommonUtils.getListItemOrDefault(results, "Responseskuid", 0,"Unknown");

						    // The SKU returned by the server is replaced by a fixed in-app product id.
						    skuId="com.zallaren.surelockwear.inapp1";

						    // With purchase set, the history query runs first. Its callback then
						    // checks the locally cached in-app purchases: if any exist they are
						    // processed like a fresh result and no new flow starts; otherwise a
						    // new purchase flow is launched.
						    if (purchase)
                                billingClient.queryPurchaseHistoryAsync("inapp",
							new com.android.billingclient.api.PurchaseHistoryResponseListener() {

								@Override
								public void onPurchaseHistoryResponse(
									com.android.billingclient.api.BillingResult billingResult,
									List<com.android.billingclient.api.PurchaseHistoryRecord> purchaseHistoryRecordList) {
								    // Process already owned purchases if any, otherwise start a new purchase.
								    if (null != billingResult) {
									Purchase.PurchasesResult purchasesResult = billingClient
										.queryPurchases("inapp");
									if (!CommonUtils.isEmptyCollection(purchasesResult.getPurchasesList())) {
									    // The history callback's billingResult is passed on, so
									    // for response code OK every owned purchase is run through
									    // handlePurchase and verified against skuId.
									    processPurchaseResult(billingResult, purchasesResult.getPurchasesList());
									    return;
									}
								    }

								    // Reached when billingResult is null or no owned in-app
								    // purchases were found; in both cases a new purchase flow
								    // starts.
								    FileLogger
									    .logMessage("SurePurchaseBillingClient purchasesResult is null in queryPurchaseHistoryAsync");
								    launchBilling(skuId);

								}
							});
						} else {
						    String errorMessage = CommonUtils
							    .getListItem(results, "ResponseReason", 0);
						    showError(errorMessage);
						}
					    } catch (Exception e) {
						showError(e.getMessage());
					    }
					}
				    });
		} catch (Exception e) {
		    showError(e.getMessage());
		}

	    }
	}.start();

    }


    /**
     * Package-private accessor used by the failure dialog's show listener to refresh its title.
     */
    static String getDialogTitle() {
	return dialogTitle;
    }

    /**
     * Maps a billing result to a user-facing failure message, or null when nothing should be
     * shown. OK with a list verifies each purchase; OK with a null list shows its own warning and
     * returns null. ERROR, FEATURE_NOT_SUPPORTED and ITEM_NOT_OWNED fall through to default,
     * giving "Result Code: " followed by the number.
     */
    private String processPurchaseResult(final com.android.billingclient.api.BillingResult billingResult,
                                         final List<com.android.billingclient.api.Purchase> purchases) {
	String failureMessage = null;
	switch (billingResult.getResponseCode()) {
	    case BillingClient.BillingResponseCode.OK:
		if (purchases == null) {
		    FileLogger
			    .logMessage("SurePurchaseBillingClient:onPurchasesUpdated: null purchase list");
		    // progressDialog may be null here; dismissDialog tolerates that.
		    dismissDialog(progressDialog);
		    showError("Transaction Failed \n" 
				+ "Reason: Purchase List is null\n" 
				+"Result Code:"+billingResult.getResponseCode()+"\n"
				+"Message: "+billingResult.getDebugMessage());
		} else {
			for (Purchase billingPurchase : purchases) {
			    handlePurchase(billingPurchase);
			}
		}
		break;
	    case BillingClient.BillingResponseCode.USER_CANCELED:
		FileLogger.logMessage("SurePurchaseBillingClient:onPurchasesUpdated: User canceled the purchase");
		// The field is not cleared here, so a later 1001 retitles the dismissed instance.
		dismissDialog(progressDialog);
		failureMessage ="Payment Failed" +"\n"
				+ "Reason:User canceled the purchase";
		
		break;
		case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
	    // process for Item already owned problem.
		FileLogger.logMessage("SurePurchaseBillingClient:onPurchasesUpdated: The user already owns this item");
		// Re-verification uses the token and order id read back from settings, not values from the
		// purchase list. The list only has to be non-null.
		if (purchases != null) {
		    verifyActivation(
			    ImportExportSettings.settingsProvider.getGoogleToken(),
                    ImportExportSettings.settingsProvider.getGoogleInAppOrderId());
		}
		break;
	    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
		failureMessage = "Error: SERVICE_UNAVAILABLE";
		break;
	    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
		failureMessage = "Error: BILLING_UNAVAILABLE";
		break;
	    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
		failureMessage = "Error: ITEM_UNAVAILABLE";
		break;
	    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
		FileLogger.logMessage("SurePurchaseBillingClient:onPurchasesUpdated: "
			+ "Developer error means that Google Play "
			+ "does not recognize the configuration. If you are just getting started, "
			+ "make sure you have configured the application correctly in the "
			+ "Google Play Console. The SKU product ID must match and the APK you "
			+ "are using must be signed with release keys."
		
			);

		failureMessage =
			"Developer error means that Google Play "
			+ "does not recognize the configuration. If you are just getting started, "
			+ "make sure you have configured the application correctly in the "
			+ "Google Play Console. The SKU product ID must match and the APK you "
			+ "are using must be signed with release keys."
		
			;
		
		break;
	    // These cases share the default branch.
	    case BillingClient.BillingResponseCode.ERROR:
		
	    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
		
	    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
		
	    default:
		failureMessage = "Result Code: " + billingResult.getResponseCode();
	}

	return failureMessage;
    }

    /**
     * Chooses the activity title and the store package id from the settings provider's package
     * name, stores the code in the static field, and posts showDialog to the UI thread. Posting
     * lets the network thread from verifyActivation call this. Showing the activating dialog
     * triggers onPrepareDialog, which performs the activation.
     */
    private final void startActivation(String code) {

	if (ImportExportSettings.settingsProvider.getClass().getPackage().getName()
		.contains("surelock")) {
	    this.setTitle(R.string.about_surelock);
	    appPackageName = "com.zallaren.surelockwear";
	} else if (ImportExportSettings.settingsProvider.getClass().getPackage()
		.getName().contains("surefox")) {
	    this.setTitle(R.string.about_surefox);
	    appPackageName = "com.zallaren.surefox";
	} else if (ImportExportSettings.settingsProvider.getClass().getPackage()
		.getName().contains("surevideo")) {
	    this.setTitle(R.string.about_surevideo);
	    appPackageName = "com.zallaren.surevideo";
	}

    
	activationCode = code;
	messageHandler.post(new Runnable() {
	    @Override
	    public void run() {
		showDialog(DIALOG_ACTIVATING_LICENSE_ID);
	    }
	});

    }

    /**
     * Reads the three fields and checks them in order: organization, then e-mail containing "@",
     * then phone. The first failure shows a warning and focuses that field. Values are trimmed
     * only once all checks pass, e.g. " a@b " passes and is stored as "a@b".
     */
    private final void validateForm() {
	EditText orgEditText = (EditText) findViewById(R.id.orgEditText);
	EditText emailEditText = (EditText) findViewById(R.id.emailEditText);
	EditText phonEditText = (EditText) findViewById(R.id.phoneEditText);
	if (orgEditText.getText() != null)
	    orgName = orgEditText.getText().toString();
	if (emailEditText.getText() != null)
	    userMail = emailEditText.getText().toString();
	if (phonEditText.getText() != null)
	    workPhone = phonEditText.getText().toString();

	if (CommonUtils.isBlank(orgName)) {
	    showError("Please enter organization name");
	    orgEditText.requestFocus();

	} else if (CommonUtils.isBlank(userMail)
		|| !userMail.contains("@")) {
	    showError("Please enter valid e-mail address.");
	    emailEditText.requestFocus();

	} else if (CommonUtils.isBlank(workPhone)) {
	    showError("Please enter phone number.");
	    phonEditText.requestFocus();

	} else {

	    // Trimming happens after validation, so an all-space entry has already been rejected by
	    // isBlank.
	    userMail = userMail.trim();
	    workPhone = workPhone.trim();
	    orgName = orgName.trim();
	    confirmDetails();

	}

    }

    /**
     * Displays errorMessage to the user in a warning dialog.
     * 
     * @param errorMessage
     *            the error message to display
     */
    private final void showError(final String errorMessage) {

	// Posting lets any thread call this. Removing pending 1003 messages keeps only the newest
	// warning queued, and blank messages are dropped.
	this.messageHandler.post(new Runnable() {
	    @Override
	    public void run() {
		if (messageHandler == null) {
		    return;
		}
		if (!CommonUtils.isBlank(errorMessage)) {
		    messageHandler.removeMessages(1003);
		    messageHandler.sendMessage(Message.obtain(messageHandler,
			    1003, errorMessage));
		}

	    }
	});
    }

    

    /**
     * Replaces the tags "%lang%" and "%region%" in the passed in URL string,
     * if present, with the lower-case language and country of the default
     * locale.
     * 
     * @param url
     *            The URL to be localized.
     * @return the localized URL
     */
    private String localizeUrl(String url) {
	// For the default locale en_US, "…/%lang%/%region%/help" becomes "…/en/us/help". URLs without
	// either tag are returned unchanged.
	if (url.contains("%lang%") || url.contains("%region%")) {
	    Locale loc = Locale.getDefault();
	    return url.replace("%lang%", loc.getLanguage().toLowerCase())
		    .replace("%region%", loc.getCountry().toLowerCase());
	} else {
	    return url;
	}

    }

    /**
     * Shows the entered values for confirmation. Yes shows a Loading progress dialog, saves the
     * values, clears any previous token and order id, and starts the SKU lookup that leads into
     * billing; No leaves the form as it is.
     */
    private final void confirmDetails() {
	String details = "\nOrganization: " + orgName + "\n" + "E-Mail: "
		+ userMail + "\n" + "Phone: " + workPhone + "\n\n"
		+ "Do you want to continue?";

	new AlertDialog.Builder(this).setTitle("Confirm Details").setMessage(
		details).setPositiveButton("Yes",
		new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			messageHandler.sendMessage(Message.obtain(
				messageHandler, 1001, "Loading"));
			ImportExportSettings.settingsProvider.setGoogleInAppOrgName(orgName);
			ImportExportSettings.settingsProvider.setGoogleInAppEmailAddress(userMail);
			ImportExportSettings.settingsProvider.setGoogleInAppPhone(workPhone);
			// Cleared here; handlePurchase writes the new token and order id once a matching
			// purchase arrives.
			ImportExportSettings.settingsProvider.setGoogleInAppPurchaseToken("");
			ImportExportSettings.settingsProvider.setGoogleInAppOrderId("");
			
			fetchSkuForProduct(true);
			dialog.dismiss();
			

		    }
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
		// do nothing
	    }
	}).show();

    }

    /**
     * Returns the product id stored in the settings.
     * 
     * @return the product id
     */
    private String getProductId() {
	// Read from the settings provider on each call; used in both server requests.
	return ImportExportSettings.settingsProvider.getProductId();
    }
   

    /**
     * A client that is not ready is only logged; the launch is still attempted. The returned code
     * is used only for logging, while the real outcome arrives later in onPurchasesUpdated.
     */
    public int launchBillingFlow(final com.android.billingclient.api.BillingFlowParams params) {
        FileLogger.logMessage("SurePurchaseBillingClient:launchBillingFlow: sku: " + skuId);

        if (!billingClient.isReady()) {
            FileLogger.logMessage("SurePurchaseBillingClient:launchBillingFlow: BillingClient is not ready");
        }
        com.android.billingclient.api.BillingResult billingResult = billingClient.launchBillingFlow(this, params);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        FileLogger.logMessage(
            "SurePurchaseBillingClient:launchBillingFlow: BillingResponse " + responseCode + " "
                + debugMessage);
        return responseCode;

    }

    
    /**
     * Builds a new client on every call, with pending purchases enabled and this activity as the
     * listener, then connects. When setup succeeds, a history query with an empty callback runs
     * and the SKU is fetched without purchasing. Any other response shows a warning. It is called
     * from onCreate and on every buy click, each time replacing the field.
     */
    public void setupBillingClient() {	
    	billingClient= com.android.billingclient.api.BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
    	 // A freshly built client is normally not yet connected, so the connection is started
    	 // here.
    	 if (!billingClient.isReady()) {
    	    billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {

    	        @Override
    	        public void onBillingServiceDisconnected() {
    	            FileLogger.logMessage("SurePurchaseBillingClient:Billing service disconnected.");
    	        }

    	        @Override
    	        public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {

    	            int responseCode = billingResult.getResponseCode();
    	            String debugMessage = billingResult.getDebugMessage();
    	            FileLogger.logMessage("SurePurchaseBillingClient:onBillingSetupFinished: " + responseCode + " "
    	                    + debugMessage);
    	            if (responseCode == BillingClient.BillingResponseCode.OK) {
        	            billingClient.queryPurchaseHistoryAsync("inapp", new com.android.billingclient.api.PurchaseHistoryResponseListener() {
        		            
        			@Override
        			public void onPurchaseHistoryResponse(final com.android.billingclient.api.BillingResult billingResult,
        				final List<com.android.billingclient.api.PurchaseHistoryRecord> purchaseHistoryRecordList) {

        			}
        		    });
        	            // Fills skuId ahead of time so purchases reported later can be matched.
        	            fetchSkuForProduct(false);
    	            } else {
    	                showError("Problem setting up in-app billing: " + responseCode + " "
    	                        + debugMessage);
    	                FileLogger.logMessage("SurePurchaseBillingClient:Subscriptions NOT AVAILABLE. Response: " + responseCode
    	                        + " " + debugMessage);
    	            }

    	        }
    	    });
    	 }
           
    }
    
    /**
     * A null result is logged and ignored. Otherwise the result is processed, and any failure
     * message it returns is shown as a warning.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> list) {
	if (billingResult == null) {
	    FileLogger
		    .logMessage("SurePurchaseBillingClient:onPurchasesUpdated: null BillingResult");
	    return;
	} else {
	    FileLogger.logMessage("SurePurchaseBillingClient:onPurchasesUpdated: "
		    + billingResult.getResponseCode()
		    + " , debugMessage: " + billingResult.getDebugMessage());
	}

	String errorMsg=processPurchaseResult(billingResult, list);
	
	if(!CommonUtils.isNullOrEmpty(errorMsg)){
	    showError(errorMsg);
	}

    }

    /**
     * Acknowledges asynchronously; the outcome is only logged. It is called on a server rejection
     * and when the success dialog is first created.
     */
    public void acknowledgePurchase(final String purchaseToken) {
	FileLogger.logMessage("SurePurchaseBillingClient:acknowledgePurchase");
	com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = 
	        com.android.billingclient.api.AcknowledgePurchaseParams
	            .newBuilder()
	            .setPurchaseToken(purchaseToken)
	            .build();
	billingClient.acknowledgePurchase(acknowledgePurchaseParams,
	            new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
	                @Override
	                public void onAcknowledgePurchaseResponse(final com.android.billingclient.api.BillingResult billingResult) {
            		    FileLogger.logMessage("SurePurchaseBillingClient:acknowledgePurchase: " +
            		            billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
	                }
	            });
	}
 

    /**
     * Queries details for the single SKU. On response code 0 (OK) it launches the purchase flow
     * for the first details entry. Exceptions thrown while building the query are logged here; the
     * callback runs later, outside this try.
     */
    void launchBilling(final String skuId) {

        try {
            List<String> skuList = new ArrayList<>();
            skuList.add(skuId);
            com.android.billingclient.api.SkuDetailsParams params = com.android.billingclient.api.SkuDetailsParams.newBuilder()
                    .setSkusList(skuList).setType("inapp").build();

           
            billingClient.querySkuDetailsAsync(params, new com.android.billingclient.api.SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
                    // Process the result.
                    if (billingResult.getResponseCode() == 0) {
                        FileLogger.logMessage("SurePurchaseBillingClient:onSkuDetailsResponse :: "+ skuDetailsList);
                        com.android.billingclient.api.BillingFlowParams billingFlowParams = 
                                com.android.billingclient.api.BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();
                        FileLogger.logMessage(
                                "SurePurchaseBillingClient:launchBilling result :: " + launchBillingFlow(billingFlowParams));
                    } else {
                        showError(" Billing client respone : Not Successful");
                    }
                }
            });


        } catch (Exception e) {
            FileLogger.logMessage("SurePurchaseBillingClient:Error in launchBilling");
            FileLogger.logException(e);
        }

    }
  

    /**
     * If the settings provider is missing, it relaunches the app's launch activity and finishes,
     * returning before a layout is set. Otherwise it configures the window, loads the layout,
     * wires the three controls and connects billing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	if (ImportExportSettings.settingsProvider == null) {
	    try {
		FileLogger.logMessage("Pref was null so going back to package launch><");
		String PACKAGE_NAME = getApplicationContext().getPackageName();
		Intent launch = getPackageManager()
			.getLaunchIntentForPackage(PACKAGE_NAME);
		startActivity(launch);
	    } catch (Exception e) {
		// Ignored
	    }
	    this.finish();
	    return;
	}

	CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(), ImportExportSettings.settingsProvider
		.isLoginRequired(), false);
	setContentView(R.layout.purchase);

	buyNowButton = (CircledImageView) findViewById(R.id.buyNowButton);

	buyNowButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
			// Billing is set up again on each click, before the activation check.
			setupBillingClient();
		// isNotActivated true means a purchase is still needed, so the form is validated.
		// Otherwise the user is told the app is already activated and the screen closes on OK.
		if (ImportExportSettings.settingsProvider.isNotActivated()) {
		    validateForm();
		} else {
		    new AlertDialog.Builder(SurePurchase.this)
			    .setTitle("Already Avtivated!!")
			    .setMessage(
				    "You are already running on activated version, no need to buy again.")
			    .setPositiveButton(android.R.string.yes,
				    new DialogInterface.OnClickListener() {
					public void onClick(
						DialogInterface dialog,
						int which) {
					    SurePurchase.this.finish();
					}
				    }).show();
		}

	    }
	});

	closeButton = (CircledImageView) findViewById(R.id.closeButton);
	closeButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
			SurePurchase.this.finish();
	    }
	});

	alreadyBoughtView = (TextView) findViewById(R.id.alreadyboughtTextView);
	// Lets a user who already has a code enter it directly, bypassing billing. finish() does not
	// end this listener, so the prompt is still built when already activated.
	alreadyBoughtView.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (!ImportExportSettings.settingsProvider.isNotActivated()) {
		    SurePurchase.this.finish();
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(
			SurePurchase.this);

		alert.setTitle("Activation Code");
		alert.setMessage("Enter Activation Code");

		// Set an EditText view to get user input
		final EditText input = new EditText(SurePurchase.this);
		alert.setView(input);

		alert.setPositiveButton("Ok",
			new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog,
				    int whichButton) {
				String userValue = "";
				if (input.getText() != null) {
				    userValue = input.getText().toString();
				}
				// An empty entry only shows a toast. A non-empty code goes straight to
				// startActivation as if the server had returned it.
				if (CommonUtils.isNullOrEmpty(userValue)) {
				    Toast.makeText(SurePurchase.this,
					    "Invalid Activation code!",
					    Toast.LENGTH_SHORT).show();
				} else {
				    startActivation(userValue);
				    dialog.dismiss();
				}
			    }
			});

		alert.setNegativeButton("Close",
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,
				    int whichButton) {
				// Canceled.
				dialog.dismiss();
			    }
			});

		alert.show();
	    }
	});
	setupBillingClient();
    }

    /**
     * Managed dialogs are created once per id and then reused, so this runs on the first
     * showDialog for an id. Per-show work belongs in onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
	switch (id) {
	case DIALOG_CANNOT_CONNECT_ID:
	    return buildHelpDialog(
		    R.string.cannot_connect_title,
		    R.string.cannot_connect_message);
	case DIALOG_BILLING_NOT_SUPPORTED_ID:
	    return buildHelpDialog(
		    R.string.billing_not_supported_title,
		    R.string.billing_not_supported_message);
	case DIALOG_ACTIVATION_SUCCEEDED_ID:
	    // Because of that caching, acknowledgement from here happens only when the success dialog
	    // is first built.
	    if (purchase != null)
            acknowledgePurchase(purchase.getPurchaseToken());
	    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	    builder1
		    .setView(
			    getLayoutInflater().inflate(R.layout.rating_dialog,
				    null))
		    .setPositiveButton("Rate Now",
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int id) {

				    // The market: URI is tried first. If no app handles it, startActivity throws
				    // and the web store page is opened instead.
				    try {
					dialog.dismiss();
					// Try Google play
					Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri
							.parse("market://details?id="
								+ appPackageName));
					intent
						.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				    } catch (Exception anfe) {
					// Market (Google play) app seems not
					// installed,
					// let's try to open a webbrowser
					Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri
							.parse("https://play.google.com/store/apps/details?id="
								+ appPackageName));
					intent
						.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					FileLogger.logException(anfe);
				    }

				}
			    })
		    .setNegativeButton("Close",
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					dialog.dismiss();
					SurePurchase.this.finish();
				}
			    });
	    return builder1.create();
	case DIALOG_ACTIVATING_LICENSE_ID:
	case DIALOG_DEACTIVATING_LICENSE_ID:
	    // This local shadows the progressDialog field, so messages 2, 1002 and 1003 do not affect
	    // this dialog.
	    ProgressDialog progressDialog = new ProgressDialog(this);
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

	    if (id == DIALOG_ACTIVATING_LICENSE_ID) {
		progressDialog.setTitle(R.string.activation);
		progressDialog.setMessage(getResources().getString(
			R.string.activating_license));
	    } else {
		progressDialog.setTitle(R.string.deactivation);
		progressDialog.setMessage(getResources().getString(
			R.string.deactivating_license));
	    }

	    return progressDialog;
	case DIALOG_ACTIVATION_FAILED_ID:
	    AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
		    dialogTitle).setMessage(dialogMessage).setPositiveButton(
		    "Ok", null).create();

	    // setOnShowListener exists from API level 8. The listener refreshes title and message on
	    // each show, because the cached dialog would otherwise keep its first text.
	    if (Build.VERSION.SDK_INT > 7) {
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		    @Override
		    public void onShow(DialogInterface dialogInterface) {
			AlertDialog alertDialog = (AlertDialog) dialogInterface;
			alertDialog.setTitle(getDialogTitle());
			alertDialog.setMessage(dialogMessage);
		    }
		});
	    }

	    return dialog;

	}

	// Ids not handled above get no dialog.
	return null;
    }

    /**
     * Ends the connection only when the client is ready; an unconnected client is left as it is.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (billingClient != null && billingClient.isReady()) {
        FileLogger.logMessage("SurePurchaseBillingClient:BillingClient can only be used once -- closing connection");
        billingClient.endConnection();
	}
    }

    /**
     * Runs every time the activating dialog is shown, so each show starts a new activation thread.
     * The local handler is created on the UI thread: code 1 shows failure, 2 dismisses this
     * dialog, and 790 shows success.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
	if (id == DIALOG_ACTIVATING_LICENSE_ID) {
		final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	
		    super.handleMessage(msg);
		    switch (msg.what) {
		    case 1:
	
			try {
			    dialogTitle = getResources().getString(
				    R.string.activation);
			    dialogMessage = (String) msg.obj;
			    showDialog(DIALOG_ACTIVATION_FAILED_ID);
			} catch (Exception activationFailed) {
			    FileLogger.logException(activationFailed);
			}

			break;
		    case 2:
			try {
			    if (dialog != null) {
				dialog.dismiss();
			    }
			} catch (Exception e) {
			    FileLogger.logException(e);
			}
			break;
		    case DIALOG_ACTIVATION_SUCCEEDED_ID:

	
			try {
			    showDialog(DIALOG_ACTIVATION_SUCCEEDED_ID);
			} catch (Exception activationFailed) {
			    FileLogger.logException(activationFailed);
			}
			break;
		    }
		}
	    };	
	    new Thread() {
		@Override
		public void run() {
		    try {
			// The device is activated with the static activationCode, the device identity from
			// settings, and this activity as context. The result arrives in the callback below.
			ActivationClient.activateDevice(activationCode,
				ImportExportSettings.settingsProvider.getActPrefIdType(),
				ImportExportSettings.settingsProvider.getDeviceName(),
				ImportExportSettings.settingsProvider.getDeviceModel(),
				SurePurchase.this, ImportExportSettings.settingsProvider,
				new DataCallback() {
				    @Override
				    public void onError(Exception asyncEx) {
					sendActivationError(handler,
						asyncEx);
				    }
	
				    @Override
				    public void onSuccess(
					    Dictionary<String, List<String>> data) {
					try {
	
					    // Success requires the first ResponseResult value to equal "true" ignoring
					    // case; otherwise the server's message and error code are reported.
					    if (CommonUtils
						    .getListItemOrDefault(
							    data,
							    "ResponseResult",
							    0,
							    String
								    .valueOf(false))
						    .equalsIgnoreCase("true")) {
						String name = CommonUtils.getListItem(data,
							"ResponseName", 0);
						String lic = CommonUtils.getListItem(data,
							"ResponseLicKey", 0);
						String isTrial = CommonUtils.getListItem(data,
							"ResponseTrialLicense",
							0);
	
						// A rejected license key ends with a failure message in which $ERROR_CODE$
						// is replaced by the stored license error code, or UNKNOWN when no license
						// info exists. The finally block still sends code 2 after this return.
						if (ImportExportSettings.settingsProvider
							.isInvalidLicenseKey(lic)) {
						    handler
							    .sendMessage(Message
								    .obtain(
									    handler,
									    1,
									    getResources()
										    .getString(
											    R.string.invalid_lic_key)
										    .replace(
											    "$ERROR_CODE$",
											    ImportExportSettings.settingsProvider
												    .getLicenseInfo() == null ? "UNKNOWN"
												    : String
													    .valueOf(ImportExportSettings.settingsProvider
														    .getLicenseInfo().errorCode))));
						    return;
						}
	
						// Code and name are persisted only after the key check passes. The trial
						// flag is true only for a value equal to "true" ignoring case.
						ImportExportSettings.settingsProvider.setActivationCode(activationCode);
						ImportExportSettings.settingsProvider.setActivationName(name);
						ImportExportSettings.settingsProvider
						.setTrialLicence((!CommonUtils.isBlank(isTrial) && "true".equalsIgnoreCase(isTrial)));
						// Success is delayed 200 ms, while code 2 from finally is sent at once, so
						// the progress dialog is dismissed before the success dialog appears.
						handler
							.sendMessageDelayed(
								Message
									.obtain(
										handler,
										DIALOG_ACTIVATION_SUCCEEDED_ID,
										getResources()
											.getString(
												R.string.success_activate)),
								200);
	
					    } else {
						String errorMsg = CommonUtils.getListItem(
							data, "ResponseMessage", 0);
						String error = CommonUtils.getListItem(data,
							"ResponseErrorCode", 0);
	
						handler.sendMessage(Message
							.obtain(handler, 1, errorMsg
								.concat(getResources()
									.getString(
										R.string.error_code_concat))
								.concat(error)));
					    }
	
					} catch (Exception e) {
	
					    // sendActivationError sends its own code 2 as well. A second dismiss of a
					    // closed dialog has no visible effect.
					    sendActivationError(handler, e);
					} finally {
					    handler
						    .sendMessage(Message
							    .obtain(handler, 2));
					}
				    }
				});
	
		    } catch (Exception e) {
			// This catches failures raised while starting the activation call itself, as opposed
			// to errors delivered through onError.
			sendActivationError(handler, e);
		    }
		}
	    }.start();
	
	}
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * When activated, the form and buy button are disabled and hidden. Saved form values are then
     * always restored into the fields.
     */
    @Override
    protected void onResume() {
	super.onResume();
	final EditText orgEditText = (EditText) findViewById(R.id.orgEditText);
	final EditText emailEditText = (EditText) findViewById(R.id.emailEditText);
	final EditText phonEditText = (EditText) findViewById(R.id.phoneEditText);
	if (orgEditText == null || emailEditText == null
		|| phonEditText == null || buyNowButton == null) {
	    // Covers the early-finish path in onCreate: with no layout set the fields are not found,
	    // so nothing is restored.
	    return;
	}

	if (ImportExportSettings.settingsProvider != null
		&& !ImportExportSettings.settingsProvider.isNotActivated()) {
	    orgEditText.setEnabled(false);
	    orgEditText.clearFocus();
	    emailEditText.setEnabled(false);
	    emailEditText.clearFocus();
	    phonEditText.setEnabled(false);
	    phonEditText.clearFocus();
	    buyNowButton.setVisibility(View.GONE);
	    buyNowButton.clearFocus();
	}

	orgEditText.setText(ImportExportSettings.settingsProvider.getGoogleInAppOrgName());
	emailEditText.setText(ImportExportSettings.settingsProvider.getGoogleInAppEmailAddress());
	phonEditText.setText(ImportExportSettings.settingsProvider.getGoogleInAppPhone());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
	super.onStart();

    }

    /**
     * Only defers to the superclass; the billing connection is closed in onDestroy, not here.
     */
    @Override
    protected void onStop() {
	super.onStop();
    }
}
