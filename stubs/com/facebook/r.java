package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (r), as this code calls it.
 */
public interface r {

    /** The login has finished. */
    void a();
}
