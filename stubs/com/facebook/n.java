package com.facebook;

/**
 * Stand-in for the Facebook SDK's CallbackManager.Factory (n), as this code calls it.
 */
public final class n {

    /** Makes a callback manager. */
    public static m a() {
        return new m();
    }
}
