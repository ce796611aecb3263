package unnamed;

/**
 * Answer of a health-monitor account login (LoginService.login): onSuccess with the session token
 * then onComplete, onFailure with the server's code (-1 = no network, 401 = wrong account or
 * password), or onError when the call itself fails.
 */
public interface LoginCallback<T> {
    void onSuccess(T result);

    void onComplete();

    void onError(Throwable t);

    void onFailure(int code);
}
