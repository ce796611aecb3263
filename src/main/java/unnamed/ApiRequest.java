package unnamed;

import android.app.Activity;

import com.android.volley.Response;

/**
 * The name the device screens use for GenericRequest: a JSON body with the app's headers, the reply
 * parsed into responseClass.
 */
public class ApiRequest<T> extends GenericRequest<T> {

    public ApiRequest(Activity activity, int method, String url, Class<T> responseClass, Object param,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(activity, method, url, responseClass, param, listener, errorListener);
    }
}
