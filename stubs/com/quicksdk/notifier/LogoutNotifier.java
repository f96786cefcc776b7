/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: the game's logout notifier.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
