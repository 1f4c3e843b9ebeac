package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk, as this code calls it.
 */
public final class FacebookSdk {

    /** Initialises the SDK: nothing to load, as the current token stays in memory. */
    public static void sdkInitialize(Context context) {
    }
}
