package com.tortarex.phlebo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UploadDocumentApiResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.PreferenceHelper;

/**
 * Stores the time connectivity is lost. On reconnect, a stored non-empty time is paired with now
 * as a "start - end" span, which is sent to the app log and the stored time cleared.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent.getAction())) {
            if (AppUtils.isNetworkAvailable(context)) {
                String stamp = PreferenceHelper.getOfflineTime(context);
                if (!"".equalsIgnoreCase(stamp)) {
                    String timeSpanStr = stamp + " - " + (AppUtils.formatDateTime(new Date()));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Time Span", timeSpanStr);
                    logOfflineSpan(map);
                    PreferenceHelper.setOfflineTime(context, "");
                }
            } else {
                // Each disconnect overwrites the previously stored offline time.
                PreferenceHelper.setOfflineTime(context, AppUtils.formatDateTime(new Date()));
            }
        }
    }

    /** Sends the span where the app logs its other events (Common_api/logAppErrorsByKey), as the Tagbox receiver does. */
    private static void logOfflineSpan(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            PhleboGeneralRequest request = new PhleboGeneralRequest();
            request.setKey(entry.getKey());
            request.setValue(entry.getValue());
            RequestClass requestClass = new RequestClass();
            requestClass.setData(request);
            PhleboApplication.getVolleyQueue().add(new GenericRequest<>(null, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/logAppErrorsByKey", UploadDocumentApiResponse.class,
                    requestClass, response -> { }, error -> Logger.log("NetworkChangeReceiver", PaymentLinkHelper.getErrorMessage(error))));
        }
    }
}
