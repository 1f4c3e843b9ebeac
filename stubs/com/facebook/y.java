package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (y), as this code calls it.
 */
public final class y {

    /** Initialises the SDK: nothing to load, as the current token stays in memory. */
    public static void a(Context context) {
    }
}
