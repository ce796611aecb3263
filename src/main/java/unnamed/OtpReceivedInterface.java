package unnamed;

/**
 * Callback of common/SmsBroadcastReceiver: the OTP read from a retrieved SMS, or the retriever's
 * timeout. Implemented by VerifyHealthPhoneActivity.
 */
public interface OtpReceivedInterface {

    void onOtpReceived(String otp);

    void onOtpTimeout();
}
