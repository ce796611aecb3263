package unnamed;

import com.android.volley.VolleyError;

/**
 * The user-facing text for a failed request; the mapping itself is PaymentLinkHelper.getErrorMessage.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getErrorMessage(VolleyError error) {
        return PaymentLinkHelper.getErrorMessage(error);
    }

    public static String fromVolleyError(VolleyError error) {
        return PaymentLinkHelper.getErrorMessage(error);
    }
}
