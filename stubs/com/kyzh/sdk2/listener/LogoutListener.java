/*
 * Stand-in for the 3699 channel SDK (a sign-in and billing service, not to be had here): a logout's result.
 */
package com.kyzh.sdk2.listener;

public interface LogoutListener {
    void success();

    void error(String error);
}
