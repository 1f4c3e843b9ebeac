package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (y), as this code calls it.
 */
public final class y {

    /** Initialises the SDK: loads the stored access token. */
    public static void a(Context context) {
        AccessToken.load(context);
    }
}
