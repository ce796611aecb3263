package com.facebook.accountkit.ui;

/**
 * Stand-in for the Account Kit SDK's login type (the SDK is not part of the build; see the
 * other stand-ins of com.facebook.accountkit). LoginActivity asks for PHONE.
 */
public enum LoginType {
    PHONE,
    EMAIL
}
