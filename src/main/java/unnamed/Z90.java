package unnamed;

/**
 * Stand-in for the Account Kit SDK's login type (the SDK is not part of the build; see
 * com.facebook.accountkit). LoginActivity asks for PHONE.
 */
public enum Z90 {
    PHONE,
    EMAIL
}
