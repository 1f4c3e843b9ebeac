package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult, as this code calls it: what a finished login hands
 * to its callback.
 */
public class LoginResult {

    LoginResult() {
    }
}
