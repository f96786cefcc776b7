/*
 * Stand-in for the 3699 channel SDK (a sign-in and billing service, not to be had here): a login's or an account switch's result.
 */
package com.kyzh.sdk2.listener;

public interface AccountListener {
    void success(String token, String uid);

    void error(String error);
}
