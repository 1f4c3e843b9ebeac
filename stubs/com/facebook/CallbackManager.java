package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager, as this code calls it. The stand-in login
 * starts no activity, so no activity result is meant for it.
 */
public interface CallbackManager {

    /** Takes an activity result; none is meant for this manager. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Stand-in for the Facebook SDK's CallbackManager.Factory, as this code calls it. */
    class Factory {

        /** Makes a callback manager. */
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
