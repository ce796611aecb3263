/*
 * Holds a retry count, a timeout in milliseconds and range parameters next to the URL given to
 * BaseRequest; all three are set once in the constructor and only read afterwards.
 */
package unnamed;

public class RetryRequest extends BaseRequest {

    private RangeSpec requestParams;
    private int retryCount;
    private int timeoutMs;

    public RetryRequest(int retryCount, int timeoutMs, RangeSpec requestParams, String url) {
        super(false, url);
        this.retryCount = retryCount;
        this.timeoutMs = timeoutMs;
        this.requestParams = new RangeSpec(requestParams);
    }

    public RangeSpec getRequestParams() {
        return requestParams;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }
}
