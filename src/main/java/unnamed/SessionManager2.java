package unnamed;

import com.android.volley.Request;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.model.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend configuration every request uses: the base URL (a setting, see
 * AppPreferences KEY_BASE_URL), the API mode and the default headers; also the current user and
 * the request queue, so that callers holding only this object can send requests.
 */
public class SessionManager2 {
    private static SessionManager2 instance;
    private String baseUrl = "";
    private String apiMode = "";
    private Map<String, String> headers = new HashMap<>();

    public static synchronized SessionManager2 getInstance() {
        if (instance == null) {
            instance = new SessionManager2();
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    public String getApiMode() {
        return apiMode;
    }

    public void setApiMode(String apiMode) {
        this.apiMode = apiMode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public UserData.User getUser() {
        return PhleboApplication.getUserData().getUser();
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return PhleboApplication.getVolleyQueue().add(request);
    }
}
