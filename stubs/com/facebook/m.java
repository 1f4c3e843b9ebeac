package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager (m), as this code calls it. The stand-in login
 * starts no activity, so no activity result is meant for it.
 */
public class m {

    m() {
    }

    /** Takes an activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
