/*
 * Stand-in for the 3699 channel SDK (a sign-in and billing service, not to be had here): the result of init.
 */
package com.kyzh.sdk2.listener;

public interface InitListener {
    void success();

    void error();
}
