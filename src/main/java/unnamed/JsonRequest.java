package unnamed;

import android.app.Activity;

import com.android.volley.Response;

/**
 * The name some screens use for GenericRequest: a JSON body with the app's headers, the reply parsed
 * into responseClass.
 */
public class JsonRequest<T> extends GenericRequest<T> {

    public JsonRequest(Activity activity, int method, String url, Class<T> responseClass, Object param,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(activity, method, url, responseClass, param, listener, errorListener);
    }
}
