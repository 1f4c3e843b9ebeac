package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken, as this code calls it: the current sign-in token,
 * made by the stand-in login (no network) and kept in memory for the rest of the process.
 */
public final class AccessToken {
    private static AccessToken current;

    private AccessToken() {
    }

    /** The current token, or null when nobody is logged in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes a new token the current one. */
    public static void setCurrentAccessToken() {
        current = new AccessToken();
    }
}
