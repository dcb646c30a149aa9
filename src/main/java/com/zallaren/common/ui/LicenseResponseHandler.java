/*
 * Turns the license server's reply into messages on the billing thread's handler. What 1 carries
 * an error text, what 790 carries a success text after 200 ms, and what 2 follows every reply.
 * Network errors and any exception while reading the reply go to the purchase screen's activation
 * error report.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DataCallback;

import java.util.Dictionary;
import java.util.List;

/**
 * Server response listener class
 *
 */
class LicenseResponseHandler implements DataCallback {
	
	final SurePurchaseBillingThread holder;
	
	LicenseResponseHandler(SurePurchaseBillingThread thread){
		holder = thread;
	}

	@Override
	public void onError(Exception e) {
		holder.purchase.reportActivationError(holder.handler, e);
	}
	@Override
	public void onSuccess(Dictionary<String, List<String>> d) {

		try {
			// A missing result counts as "false"; only "true", ignoring case, counts as activated.
			boolean isActivated = CommonUtils.getListItemOrDefault(d,"ResponseResult", 0,String.valueOf(false)).equalsIgnoreCase("true");
			if (isActivated) {
				String name = CommonUtils.getListItem(d,"ResponseName",0);
				String licKey = CommonUtils.getListItem(d,"ResponseLicKey", 0);
				String isTrialLicense = CommonUtils.getListItem(d,"ResponseTrialLicense",0);
				
				// A key with a stored crash preference is refused, and $ERROR_CODE$ is filled with
				// the stored license error code, or UNKNOWN when no license info exists.
				if(ImportExportSettings.settingsProvider.hasCrashPreference(licKey)){
					final Message msg = Message.obtain(holder.handler,1);
					msg.obj= holder.purchase.getResources().getString(StringResourceIds.invalid_lic_key).replace("$ERROR_CODE$", ImportExportSettings.settingsProvider.getLicenseInfo()==null?"UNKNOWN":String.valueOf(ImportExportSettings.settingsProvider.getLicenseInfo().errorCode));
					holder.handler.sendMessage(msg);
				}else{
					// The activation code stored is the static SurePurchase.pendingMessage, not a
					// value from the reply.
					ImportExportSettings.settingsProvider.setActivationCode(SurePurchase.pendingMessage);
					ImportExportSettings.settingsProvider.setActivationName(name);
					// Only a non-blank value equal to "true", ignoring case, marks a trial
					// license.
					boolean isTrial = !CommonUtils.isBlank(isTrialLicense) && "true".equalsIgnoreCase(isTrialLicense);
					ImportExportSettings.settingsProvider.setTrialLicence(isTrial);
					final Message msg = Message.obtain(holder.handler,790);
					msg.obj= holder.purchase.getResources().getString(StringResourceIds.success_activate);
					// The success message is delayed 200 ms, while the what-2 message in finally
					// is sent at once, so the handler sees 2 before 790.
					holder.handler.sendMessageDelayed(
								msg, 200);
				}
			} else {
				String message = CommonUtils.getListItem(d,"ResponseMessage",0);
				String errorCode = CommonUtils.getListItem(d,"ResponseErrorCode", 0);
				final Message msg = Message.obtain(holder.handler,1);
				msg.obj= message.concat(holder.purchase.getResources().getString(StringResourceIds.error_code_concat)).concat(errorCode);
				holder.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			holder.purchase.reportActivationError(holder.handler, e);
		}finally {
			holder.handler.sendMessage(Message.obtain(holder.handler,2));
		}
	}

}
