package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.tortarex.phlebo.NotificationCenterFragment;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.model.NotificationCenterModel;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

/**
 * Written for this build (the original class is not in the sources): refreshes the count on the
 * toolbar bell from the first page of the notification list (data.notificationCount = unseen
 * notifications). A count of zero hides the badge. When the notification list itself is open, it
 * is told to reload when it is next resumed.
 */
public class NotificationBadge {

    private NotificationBadge() {
    }

    public static void updateBadge(Activity activity, TextView countView, NotificationCenterFragment fragment) {
        if (activity == null || countView == null) {
            return;
        }
        if (fragment != null) {
            fragment.refreshOnResume = true;
        }
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setOffset("0");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<NotificationCenterModel> countRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Notification_center/getNotificationList",
                NotificationCenterModel.class, requestClass,
                response -> showCount(countView, response),
                error -> Logger.log("NotificationBadge", "count not loaded: " + error));
        PhleboApplication.getVolleyQueue().add(countRequest);
    }

    private static void showCount(TextView countView, NotificationCenterModel response) {
        String count = response != null && response.getData() != null ? response.getData().getNotificationCount() : null;
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setText(count);
            countView.setVisibility(View.VISIBLE);
        }
    }
}
