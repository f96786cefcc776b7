/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: the step an error is reported under.
 */
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
