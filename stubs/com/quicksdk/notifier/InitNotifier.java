/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: the game's init notifier.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
