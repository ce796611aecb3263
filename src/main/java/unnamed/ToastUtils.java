package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * This method shows a toast message for the resource id provided
     *
     * @param context  : Calling context
     * @param resource : Resource contains string
     * @param length   : Length for which the toast is displayed
     */
    public static void showToastRes(Context context, int resource, int length) {
        // A null context is ignored and nothing is shown.
        if (context == null) return;
        Toast.makeText(context, resource, length).show();
    }

    public static void showToastMessage(Context context, String message, int length) {
        if (context == null) return;
        // A null or empty message shows no toast.
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, length).show();
    }

    /*
     * @param context: Calling context
     * @param text to be shown
     */
    public static void showShortToast(Context context, String text) {
        // This method checks neither context nor text for null, unlike the two methods above.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message, int length) {
        showToastMessage(context, message, length);
    }

    public static void showToast(Context context, String message) {
        showToastMessage(context, message, Toast.LENGTH_SHORT);
    }

    /** Same as showToastMessage, under the name most screens call it by. */
    public static void showMessage(Context context, String message, int length) {
        showToastMessage(context, message, length);
    }

    /** Same as showToastRes, under the name most screens call it by. */
    public static void showMessageRes(Context context, int resource, int length) {
        showToastRes(context, resource, length);
    }

    public static void showToast(Context context, String message, int length) {
        showToastMessage(context, message, length);
    }
}
