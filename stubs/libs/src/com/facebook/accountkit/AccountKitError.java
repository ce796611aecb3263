package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Account Kit SDK's error (the SDK is not part of the build). getErrorType() is
 * the error type with its message; getUserFacingMessage() the user-facing text. Only the members
 * LoginActivity uses.
 */
public class AccountKitError implements Parcelable {

    public static class Type {
        private final String message;

        public Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type type;
    private final String userFacingMessage;

    public AccountKitError(String typeMessage, String userFacingMessage) {
        this.type = new Type(typeMessage);
        this.userFacingMessage = userFacingMessage;
    }

    public Type getErrorType() {
        return type;
    }

    public String getUserFacingMessage() {
        return userFacingMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.getMessage());
        dest.writeString(userFacingMessage);
    }

    public static final Creator<AccountKitError> CREATOR = new Creator<AccountKitError>() {
        @Override
        public AccountKitError createFromParcel(Parcel in) {
            return new AccountKitError(in.readString(), in.readString());
        }

        @Override
        public AccountKitError[] newArray(int size) {
            return new AccountKitError[size];
        }
    };
}
