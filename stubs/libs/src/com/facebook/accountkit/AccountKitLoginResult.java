package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Account Kit SDK's login result (the SDK is not part of the build; its sign-in
 * UI is not rebuilt). The caller reads it from the result extra "account_kit_log_in_result":
 * getError(), wasCancelled(), getAccessToken() (null in the code flow), getAuthorizationCode().
 * Only the members LoginActivity uses.
 */
public class AccountKitLoginResult implements Parcelable {

    /**
     * This token holds only the account id and is nested inside the result; the SDK's own
     * AccessToken is a separate class that also carries the token string and the application id.
     */
    public static class AccessToken {
        private final String accountId;

        public AccessToken(String accountId) {
            this.accountId = accountId;
        }

        public String getAccountId() {
            return accountId;
        }
    }

    private final AccountKitError error;
    private final boolean cancelled;
    private final AccessToken accessToken;
    private final String authorizationCode;

    public AccountKitLoginResult(AccountKitError error, boolean cancelled, AccessToken accessToken, String authorizationCode) {
        this.error = error;
        this.cancelled = cancelled;
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(error, flags);
        dest.writeInt(cancelled ? 1 : 0);
        dest.writeString(accessToken == null ? null : accessToken.getAccountId());
        dest.writeString(authorizationCode);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            AccountKitError error = in.readParcelable(AccountKitError.class.getClassLoader());
            boolean cancelled = in.readInt() == 1;
            String accountId = in.readString();
            return new AccountKitLoginResult(error, cancelled, accountId == null ? null : new AccessToken(accountId), in.readString());
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
