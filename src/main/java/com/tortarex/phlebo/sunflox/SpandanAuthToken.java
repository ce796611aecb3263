/*
 * Holds one auth token string in a lazily created shared instance; the token stays null until
 * setAuthToken is called.
 */
package com.tortarex.phlebo.sunflox;

public class SpandanAuthToken {
    private static SpandanAuthToken mInstance;
    private String authToken;

    public static SpandanAuthToken getInstance() {
        if (mInstance == null) {
            mInstance = new SpandanAuthToken();
        }
        return mInstance;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
