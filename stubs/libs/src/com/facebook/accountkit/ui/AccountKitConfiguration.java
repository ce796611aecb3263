/*
 * Holds only the login type, response type, default country and two flags, and parcels just these
 * five in the fixed order createFromParcel reads back; the SDK's real configuration carries many
 * more settings, such as the UI manager and an initial phone number.
 */
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Account Kit SDK's configuration (the SDK is not part of the build). Built with
 * AccountKitConfigurationBuilder(loginType, responseType), then setDefaultCountryCode(country),
 * d(..), c(..) and build(). Only the members LoginActivity uses.
 */
public class AccountKitConfiguration implements Parcelable {

    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;
    private final String defaultCountry;
    private final boolean flagD;
    private final boolean flagC;

    AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType, String defaultCountry, boolean flagD, boolean flagC) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.defaultCountry = defaultCountry;
        this.flagD = flagD;
        this.flagC = flagC;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public AccountKitActivity.ResponseType getResponseType() {
        return responseType;
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private String defaultCountry;
        private boolean flagD;
        private boolean flagC;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String defaultCountry) {
            this.defaultCountry = defaultCountry;
            return this;
        }

        public AccountKitConfigurationBuilder d(boolean value) {
            this.flagD = value;
            return this;
        }

        public AccountKitConfigurationBuilder c(boolean value) {
            this.flagC = value;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType, defaultCountry, flagD, flagC);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType.name());
        dest.writeString(responseType.name());
        dest.writeString(defaultCountry);
        dest.writeInt(flagD ? 1 : 0);
        dest.writeInt(flagC ? 1 : 0);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel in) {
            return new AccountKitConfiguration(LoginType.valueOf(in.readString()), AccountKitActivity.ResponseType.valueOf(in.readString()),
                    in.readString(), in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };
}
