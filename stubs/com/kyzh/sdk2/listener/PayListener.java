/*
 * Stand-in for the 3699 channel SDK (a sign-in and billing service, not to be had here): a payment's result.
 */
package com.kyzh.sdk2.listener;

public interface PayListener {
    void success(String msg);

    void error(String msg);
}
