/*
 * Reads incoming SMS, runs text commands that set the device password or issue a one-time code,
 * and can block incoming SMS. onReceive joins the message parts into one body and passes it to
 * processSmsCommand. It then maps the numeric result to a log line and a status message, and
 * aborts the broadcast on success. The one-time code path stores a random six-digit code and hands
 * it to the home screen handler through sendOtpMessage.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

public class SMSReceiver extends BroadcastReceiver
{
  /**
   * Returns 1 when the password was set, 2 when an OTP was issued, -1 for a wrong or missing
   * command password, -3 when the password matched but no dpwd value followed, -2 for an unknown
   * subcommand, and 0 otherwise, including a caught Error.
   */
  private int processSmsCommand(String command)
  {
    FileLogger.logEntry();
    try
    {
      // Splits on '$', so "surelock$pwd$abc$dpwd$1234" gives five fields: prefix, subcommand,
      // command password, keyword and new device password.
      String[] cmdArgs = command.split("\\$");
      boolean incorrectFormat = true;
    
      if (cmdArgs.length >= 2)
      {
        if (cmdArgs[0].equals("surelock"))
        {
          String resetPassword = SureLockSettings.getSMSCommandPassword();
        
          if (cmdArgs[1].equals("pwd"))
          {
            incorrectFormat = false;
          
            // With no command password configured, pwd falls through the otp check and ends by
            // returning 0.
            if (!CommonUtils.isNullOrEmpty(resetPassword))
            {
              // A missing or mismatched third field yields -1.
              if (cmdArgs.length > 2 && cmdArgs[2].equals(resetPassword))
              {
                // The fourth field must be dpwd and a fifth must exist, or the result is -3;
                // fields after the fifth are ignored.
                if (cmdArgs.length > 4 && cmdArgs[3].equals("dpwd"))
                {
                  try {
                    String devicePassword = cmdArgs[4];
                    // The stored reset OTP is overwritten with an empty string before the password
                    // is set.
                    SureLockSettings.setResetOtp("");
                  
                    DeviceAdmin.setPassword(devicePassword);
                  
                    return 1;
                  } catch (Error e) {
                    FileLogger.logException(e);
                    return 0;
                  }
                } else {
                  return -3;
                }
              }
              return -1;
            }
          }
        
          if (cmdArgs[1].equals("otp"))
          {
            incorrectFormat = false;
            // Each otp command replaces the stored code with a new six-digit one.
            String resetOtp = SureLockHelper.randomDigits(6);
            SureLockSettings.setResetOtp(resetOtp);
          
            String otpId = null;
            try
            {
              otpId = cmdArgs[2];
            }
            catch (Exception e)
            {
              FileLogger.logException(e);
            }
          
            if (otpId == null) {
              otpId = "";
            }
          
            sendOtpMessage(otpId, resetOtp);
          
            return 2;
          }

          // Reached only when the subcommand is neither pwd nor otp.
          if (incorrectFormat)
          {
            return -2;
          }
        }
      }
    } catch (Error e) {
      FileLogger.logException(e);
      return 0;
    }
    // Also reached when the prefix is not surelock, there are fewer than two fields, or pwd
    // arrives with no command password configured.
    FileLogger.logExit();
    return 0;
  }

  /**
   * Posts message 128 carrying the id and code to the home screen handler after 3000 ms; if the
   * home screen or its handler is absent, the code stays stored but is not sent.
   */
  public void sendOtpMessage(String otpId, String otpToSend)
  {
    Bundle data = new Bundle();
    data.putString("OTPId", otpId);
    data.putString("OTPToSend", otpToSend);
    if((HomeScreen.getInstance() != null) && (HomeScreen.getInstance().getHandler() != null))
    {
      HomeScreen.getInstance().getHandler().sendMessageDelayed(HomeScreen.getInstance().getHandler()
        .obtainMessage(128, data), 3000L);
    }
  }
  
  public void onReceive(Context context, Intent intent) {
    // Acts only on SMS_RECEIVED, and only while services start and an app config exists.
    if ((SureLockHelper.startSureLockServices()) && 
      (intent != null) && (!CommonUtils.isNullOrEmpty(intent.getAction())) && 
      (SureLockSettings.appConfig != null) && 
      (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))) {
      String emailFrom = null;
      
      if (SureLockSettings.isEnableSMSCommand()) {
        // Each PDU becomes one SmsMessage and their bodies are joined in order, so a command split
        // across parts is parsed as one string.
        Object[] pdus = (Object[])intent.getExtras().get("pdus");
        SmsMessage[] messages = new SmsMessage[pdus.length];
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pdus.length; i++) {
          messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
          body.append(messages[i].isEmail() ? messages[i].getEmailBody() : messages[i].getMessageBody());
        }
        
        int result = -2;
        
        // Both branches parse the same body. They differ only in the sender: the email sender for
        // email messages, the originating address otherwise.
        if (messages[0].isEmail())
        {
          result = processSmsCommand(body.toString());
          emailFrom = messages[0].getEmailFrom();
        }
        else
        {
          result = processSmsCommand(body.toString());
          emailFrom = messages[0].getOriginatingAddress();
        }
       
        // Results 2 and 1 abort the ordered broadcast so the command is not passed on; failures
        // are only reported, and 0 posts nothing.
        if (result == 2) {
          abortBroadcast();
          FileLogger.logMessage("Device reset password OTP has been successfully set by: " + 
            emailFrom);
          HomeScreen.postStatusMessage("Device reset password OTP has been successfully set by: " + 
            emailFrom);
        } else if (result == 1) {
          abortBroadcast();
          FileLogger.logMessage("Your device password has been successfully changed by: " + emailFrom);
          HomeScreen.postStatusMessage("Your device password has been successfully changed by: " + 
            emailFrom);
        } else if (result == -1) {
          FileLogger.logMessage("Attempt to change device password from " + emailFrom + " has been denied, Authentication failure ");
          HomeScreen.postStatusMessage("SMS command authentication failure from: " + emailFrom);
        } else if (result == -2) {
          FileLogger.logMessage("Attempt to change device password from " + emailFrom + " without password ");
          HomeScreen.postStatusMessage("SMS command authentication required from: " + emailFrom);
        } else if (result == -3) {
          FileLogger.logMessage("Invalid Attempt to change device password from " + emailFrom);
          HomeScreen.postStatusMessage("Invalid attempt to change password using SMS command from: " + 
            emailFrom);
        }
      }
      
      // Blocking does not depend on the command feature and can abort the broadcast even after a
      // command already did.
      if (DeviceSettings.isBlockIncomingSms(context, DeviceSettings.currentUser)) {
        FileLogger.logMessage("Blocked SMS");
        abortBroadcast();
      }
    }
  }
}
