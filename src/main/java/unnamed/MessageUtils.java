/*
 * Shows a string resource as a short toast by passing it on to ToastUtils.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of string resources.
 */
public class MessageUtils {

    public static void showToast(Context context, int resId) {
        ToastUtils.showToastRes(context, resId, Toast.LENGTH_SHORT);
    }
}
