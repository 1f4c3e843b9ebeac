package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager, as this code calls it: logging in makes a current
 * token at once (no network) and calls the registered callback.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    /** The login manager. */
    public static LoginManager getInstance() {
        return instance;
    }

    /** Registers the callback told when a login finishes. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Logs in with the given read permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken();
        if (callback != null) {
            callback.onSuccess(new LoginResult());
        }
    }
}
