/*
 * Volley JSON request that serializes a request object as the body and parses the response text
 * into a given class with Gson, or returns it as-is when the class is String. Every call to
 * getHeaders rebuilds the headers from the current session, adding an HMAC checksum of the body.
 * When an activity is supplied, two response cases replace the body with a fixed failure JSON
 * before parsing: a zero phlebo_status, which also shows an error dialog, and an activity that is
 * finishing or destroyed.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GenericRequest<T> extends JsonRequest<T> {
    private final JsonSerializer gson = new JsonSerializer();

    private boolean retried = false;
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Object requestBody;

    /**
     * Only the activity-taking constructor sets this; while it is null, the phlebo_status check
     * and the lifecycle check in parseNetworkResponse are skipped.
     */
    Activity activity;

    public GenericRequest(Activity activity, int method, String url, Class<T> responseClass, Object param,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, responseClass, url, param, listener, errorListener, new HashMap<String, String>());
        this.activity = activity;
    }

    public GenericRequest(int method, String url, Class<T> responseClass, String requestBody, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        this(method, responseClass, url, requestBody, listener, errorListener, new HashMap<String, String>());
    }

    private GenericRequest(int method, Class<T> responseClass, String url, Object requestBody, Response.Listener<T> listener,
                           Response.ErrorListener errorListener, Map<String, String> headers) {
        // The body string is fixed here from AppUtils.buildGson, the same serializer getHeaders
        // uses for the checksum, so the checksum matches the bytes sent.
        super(method, url, AppUtils.buildGson().toJson(requestBody), listener, errorListener);
        Logger.debug("ApiRequest", "Request requestBody :" + requestBody);

        Logger.debug("ApiRequest", "Request url :" + url);
        this.requestBody = requestBody;
        try {
            // Only the header names are logged; the values carry the API token.
            Logger.debug("ApiRequest", "Request Header :" + new JsonSerializer().toJson(getHeaders().keySet()));
        } catch (Exception e) {
            Logger.debug("ApiRequest", "Request Header authFailureError :" + e.getMessage());
        }

        this.responseClass = responseClass;
        this.headers = headers;

        addDefaultRetryPolicy();
    }

    /**
     * Sets a {@link DefaultRetryPolicy}
     */
    private void addDefaultRetryPolicy() {
        // Allows a 20000 ms timeout, one retry and a backoff multiplier of 1, so the retry also
        // waits 20000 ms.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T result;
        JsonSerializer gson = new JsonSerializer();
        try {
            String jsonResponse = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));


            Logger.info("ApiRequest", "result  :  " + jsonResponse);
            Logger.info("ApiRequest", "result clazz  :  " + responseClass);
            // For String responses the raw text is returned without any JSON parsing or the checks
            // below.
            if (responseClass == String.class)
                return (Response<T>) Response.success(jsonResponse, HttpHeaderParser.parseCacheHeaders(response));

            // Any other response must be a JSON object; other JSON throws out of this method,
            // because only UnsupportedEncodingException is caught below.
            JsonObject jsonObject = JsonParser.parseString(jsonResponse).getAsJsonObject();

            // JsonElement.toString gives 0 for a numeric {"phlebo_status":0} but "0" with quotes
            // for a string value, so only the numeric form matches the first test.
            if (activity != null && jsonObject.get("phlebo_status") != null
                    && "0".equalsIgnoreCase(jsonObject.get("phlebo_status").toString()) && !AppUtils.isNotZero(String.valueOf(jsonObject.get("phlebo_status")))) {

                // parseNetworkResponse runs on a Volley worker thread, so the dialog must be
                // posted to the UI thread.
                activity.runOnUiThread(() -> showPhleboNotFound(jsonObject));

                // The replacement body still goes through the Gson parse below, so the listener
                // receives a status-false object instead of an error.
                jsonResponse = "{\"status\":false,\"message\":\"Phlebo does not exists.\",\"data\":null}";

            }

            try {
                if (activity != null) {
                    Logger.debug("Kiran", "mActivity : " + activity + " mActivity.isFinishing() " + activity.isFinishing() + " mActivity.isDestroyed()" + activity.isDestroyed());
                    // A finishing or destroyed activity gets an empty-message failure body; an
                    // exception thrown while checking becomes UnsupportedOperationException.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        Logger.debug("Kiran", "throw new UnsupportedOperationException();");
                        jsonResponse = "{\"status\":false,\"message\":\"\",\"data\":null}";
                    }
                }

            } catch (Exception ex) {
                throw new UnsupportedOperationException();
            }

            result = gson.fromJson(jsonResponse, responseClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read from the session on each call, so a token changed after construction
        // is still sent.
        HashMap<String, String> session = SessionManager.getInstance().getSessionDetails();
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put("X-API-TOKEN", session.get("X-API-TOKEN"));
        mHeaders.put("Content-Type", "application/json");
        Logger.info("ApiRequest", "GenericRequest getHeaders mParams:  " + new JsonSerializer().toJson(requestBody));

        // Requests built with a null body get no checksum header.
        if (requestBody != null)
            mHeaders.put("X-API-CHECKSUM", AppUtils.hmacSha256Hex(AppUtils.buildGson().toJson(requestBody)));
        return mHeaders;
    }

    private void showPhleboNotFound(JsonObject jsonObject) {
        JsonElement message = jsonObject.get("message");
        // Falls back to the fixed text when "message" is absent or is an object or array.
        DialogUtils.showErrorDialog(activity, message != null && message.isJsonPrimitive()
                ? message.getAsString() : "Phlebo does not exists.");
    }
}
