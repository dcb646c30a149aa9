/*
 * Sends the reset OTP mail off the UI thread; HomeScreenHandler starts it for message 128 with the
 * id and value read from the message's Bundle.
 */
package com.zallaren.surelockwear;

import com.zallaren.surelockwear.common.SureLockHelper;

class OtpSendThread extends Thread {

	private final HomeScreenHandler handler;
	private final String otpId;
	private final String otpToSend;

	OtpSendThread(HomeScreenHandler handler, String otpId, String otpToSend) {
		this.handler = handler;
		this.otpId = otpId;
		this.otpToSend = otpToSend;
	}

	@Override
	public synchronized void run() {
		SureLockHelper.sendResetOtpMail(otpId, otpToSend);
	}

}
