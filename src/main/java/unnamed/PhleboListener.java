/*
 * Extends BaseListener with setters for retry count, timeout, token, key material, profile and
 * device info, plus error and result callbacks; every implementer must provide them all.
 */
package unnamed;

public interface PhleboListener extends BaseListener {
    void setRetryCount(int retryCount);
    void setRequestListener(RequestEvent listener);
    void setKeyMaterial(byte[] key, byte[] iv, byte[] payload, boolean flag);
    void setToken(String token);
    void setUserProfile(UserProfile userProfile);
    void setEnabled(boolean enabled);
    void setTimeout(int timeout);
    void onError(int code, String message);
    void onResult(boolean success, ResultCallback callback);
    void setDeviceInfo(DeviceInfo deviceInfo);
}
