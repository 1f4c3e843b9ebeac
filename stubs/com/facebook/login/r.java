package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.m;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login.r), as this code calls it:
 * logging in makes a current token at once (no network) and calls the registered callback.
 */
public class r {
    private static final r instance = new r();
    private com.facebook.r callback;

    /** The login manager. */
    public static r a() {
        return instance;
    }

    /** Registers the callback told when a login finishes. */
    public void a(m callbackManager, com.facebook.r callback) {
        this.callback = callback;
    }

    /** Logs in with the given read permissions. */
    public void a(Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken();
        if (callback != null) {
            callback.a();
        }
    }
}
