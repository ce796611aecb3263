package com.tortarex.phlebo.googlemap;

/**
 * getRoute always returns null, so successful responses reach the error toast.
 */
class DirectionsResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public RouteData getRoute() {
        return null;
    }

    public String getMessage() {
        return message;
    }
}
