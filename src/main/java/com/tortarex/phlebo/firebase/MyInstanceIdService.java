package com.tortarex.phlebo.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.Logger;
import unnamed.PreferenceHelper;

/**
 * Only token refreshes are overridden here; incoming messages keep the base service behaviour.
 */
public class MyInstanceIdService extends FirebaseMessagingService {

    public MyInstanceIdService() {
        super();
    }

    /*
    Called when a new token is generated for the device; the token is stored in preferences.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Logger.log("TortarexInstance", "refreshedToken received");
        PreferenceHelper.setAndroidTokenKey(getApplicationContext(), refreshedToken);
    }
}
