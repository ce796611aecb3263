// Stand-in for the health-monitor vendor's account service (its cloud SDK is not in this project and no
// registry serves it): accounts are kept in memory, set by the monitor's register / reset-password screen.
package unnamed;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginService {
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();

    private LoginService() {
    }

    /** Registers the mobile number, or sets a new password for it. */
    public static void setAccount(String mobileNo, String password) {
        ACCOUNTS.put(mobileNo, password);
    }

    public static Call login(String mobileNo, String password) {
        return new Call(mobileNo, password);
    }

    /** A login request; subscribe() sends it and answers the callback. */
    public static final class Call {
        private final String mobileNo;
        private final String password;

        Call(String mobileNo, String password) {
            this.mobileNo = mobileNo;
            this.password = password;
        }

        public void subscribe(LoginCallback<String> callback) {
            String known = mobileNo == null ? null : ACCOUNTS.get(mobileNo);
            if (known == null || !known.equals(password)) {
                callback.onFailure(401);
                return;
            }
            callback.onSuccess(UUID.randomUUID().toString());
            callback.onComplete();
        }
    }
}
