/*
 * Receives SMS Retriever broadcasts and forwards a one-time password to an OtpReceivedInterface
 * listener. On a SUCCESS status it takes the message text, removes a fixed opening phrase and a
 * string resource, trims what is left and passes it to onOtpReceived. On TIMEOUT it calls
 * onOtpTimeout. Other actions, missing extras or status, and other status codes end without a
 * callback. The listener comes only from the one-argument constructor.
 */
package com.tortarex.phlebo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.tortarex.phlebo.R;

import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.OtpReceivedInterface;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * With this constructor the listener stays null, so broadcasts are only logged.
     */
    public SmsBroadcastReceiver() {
    }
    OtpReceivedInterface listener;

    public SmsBroadcastReceiver(OtpReceivedInterface listener) {
        Logger.debug("SmsBroadcastReceiver", "SmsBroadcastReceiver(OtpReceivedInterface otpReceiveInterface)");
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("Jordan", "SmsBroadcastReceiver onReceive: ");
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Without extras there is neither a status nor a message to read.
            if (extras == null) return;
            Status mStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            Logger.debug("Jordan", "SmsBroadcastReceiver mStatus: " + new JsonSerializer().toJson(mStatus));

            try {
                Logger.debug("Jordan", "SmsBroadcastReceiver 1: ");
                if (mStatus == null) return;
                Logger.debug("Jordan", "SmsBroadcastReceiver 2: mStatus.getStatusCode(): " + mStatus.getStatusCode());
                switch (mStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        Logger.debug("Jordan", "SmsBroadcastReceiver 3: CommonStatusCodes.SUCCESS: " + CommonStatusCodes.SUCCESS);
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Logger.debug("Jordan", "SmsBroadcastReceiver : " + message);

                        if (listener != null && message != null) {
                            // For example, the phrase followed by 4821 and then the resource text
                            // leaves 4821 after both replaces and the trim.
                            message = message.replace("<#> Your One Time Password (OTP) for login is ", "");
                            message = message.replace(context.getResources().getString(R.string.hex_code), "");
                            listener.onOtpReceived(message.trim());
                        }
                        break;
                    // Waiting for the SMS timed out
                    case CommonStatusCodes.TIMEOUT:
                        // A timeout is reported even though no message exists.
                        if (listener != null) {
                            listener.onOtpTimeout();
                        }
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
