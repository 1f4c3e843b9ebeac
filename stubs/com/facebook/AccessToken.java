package com.facebook;

import android.content.Context;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's AccessToken, as this code calls it: the current sign-in token,
 * made by the stand-in login (no network) and kept in the app's preferences like the SDK's cache.
 */
public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";
    private static AccessToken current;
    private final Set<String> permissions;

    AccessToken(Collection<String> permissions) {
        this.permissions = new HashSet<String>(permissions);
    }

    /** The current token, or null when nobody is logged in. */
    public static AccessToken a() {
        return current;
    }

    /** Makes a token with the given permissions the current one and stores it. */
    public static void setCurrentAccessToken(Context context, Collection<String> permissions) {
        current = new AccessToken(permissions);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet("permissions", current.permissions).apply();
    }

    /** Loads the stored token, or none. */
    static void load(Context context) {
        Set<String> permissions = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("permissions", null);
        current = permissions != null ? new AccessToken(permissions) : null;
    }
}
