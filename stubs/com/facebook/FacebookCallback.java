package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback, as this code calls it.
 */
public interface FacebookCallback<RESULT> {

    /** The login has finished. */
    void onSuccess(RESULT result);
}
