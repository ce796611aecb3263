package com.tortarex.phlebo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.PreferenceHelper;

/**
 * Stores the time connectivity is lost. On reconnect, a stored non-empty time is paired with now
 * as a "start - end" span.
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
                }
            } else {
                // Each disconnect overwrites the previously stored offline time.
                PreferenceHelper.setOfflineTime(context, AppUtils.formatDateTime(new Date()));
            }
        }
    }

}
