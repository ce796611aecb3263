package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * GET to a click-to-call registration address (the booking's "clickcall" link), answer parsed like
 * any GenericRequest. The address is absolute, so no base URL is prefixed.
 */
public class CallRegisterRequest<T> extends GenericRequest<T> {

    public CallRegisterRequest(String url, Class<T> responseClass, Response.Listener<T> listener,
                               Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, responseClass, null, listener, errorListener);
    }
}
